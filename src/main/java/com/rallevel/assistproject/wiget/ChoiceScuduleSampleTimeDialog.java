/*
 * Dialog offering preset reminder delays of 30 minutes and 1 to 4 hours, a custom option and
 * cancel. showDialog shows the window, inflates the layout, binds the buttons, then registers this
 * class as the click listener for all of them. onClick dismisses first. If a listener was set
 * through setSampleTimeClick, it then reports a label and a delay in milliseconds, with -1 meaning
 * the custom choice. setChocieItem highlights the button matching a given delay and only works
 * after showDialog, since the button fields are assigned in initView.
 */
package com.rallevel.assistproject.wiget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.assistproject.R;

/**
 * 选择dialog
 * 选择提醒时间
 *
 */
@NBSInstrumented
public class ChoiceScuduleSampleTimeDialog extends Dialog implements View.OnClickListener {

    /**
     * Assigned in initView, so they stay null until showDialog has run.
     */
    private Button mButton30min;
    private Button mButton1hour;
    private Button mButton2hour;
    private Button mButton3hour;
    private Button mButton4hour;
    private Button mButtonother;

    private Button mButtonCancel;

    private TextView mTextViewTitle;


    /**
     * Set through setSampleTimeClick; while null, clicks only close the dialog.
     */
    private OnSampleTimeClickInterface mOnSampleTimeClickInterface;

    public ChoiceScuduleSampleTimeDialog(Context context) {
        this(context, R.style.activity_dialog);
    }


    public ChoiceScuduleSampleTimeDialog(Context context, int theme) {
        super(context, theme);// 主题
    }

    /**
     * 方法说明  展示dialog
     */
    public void showDialog(String title) {
        show();
        initView();
        mTextViewTitle.setText(String.valueOf(title));
        initListener();
    }

    /**
     * Highlights the preset whose delay in milliseconds equals itemType: 3,600,000 marks the
     * 1-hour button and -1 marks the custom one. Any other value, including 0, leaves every button
     * unchanged. The int products are at most 14,400,000, so they fit before being widened to long
     * for the comparison.
     */
    public void setChocieItem(long itemType) {
        if (itemType == -1) {
            mButtonother.setBackgroundResource(R.drawable.shape_btn_bg_red_radius_60);
            mButtonother.setTextColor(Color.WHITE);
        } else if (itemType == 30 * 60 * 1000) {
            mButton30min.setBackgroundResource(R.drawable.shape_btn_bg_red_radius_60);
            mButton30min.setTextColor(Color.WHITE);
        } else if (itemType == 60 * 60 * 1000) {
            mButton1hour.setBackgroundResource(R.drawable.shape_btn_bg_red_radius_60);
            mButton1hour.setTextColor(Color.WHITE);
        } else if (itemType == 60 * 60 * 2 * 1000) {
            mButton2hour.setBackgroundResource(R.drawable.shape_btn_bg_red_radius_60);
            mButton2hour.setTextColor(Color.WHITE);
        } else if (itemType == 60 * 60 * 3 * 1000) {
            mButton3hour.setBackgroundResource(R.drawable.shape_btn_bg_red_radius_60);
            mButton3hour.setTextColor(Color.WHITE);
        } else if (itemType == 60 * 60 * 4 * 1000) {
            mButton4hour.setBackgroundResource(R.drawable.shape_btn_bg_red_radius_60);
            mButton4hour.setTextColor(Color.WHITE);
        }
    }

    /**
     * 方法说明 初始化控件
     */
    private void initView() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // The fields found below come from this layout, so setChocieItem and onClick depend on it
        // being set first.
        setContentView(R.layout.choice_sudule_sampletime);

        mTextViewTitle = findViewById(R.id.textViewTitle);

        mButton30min = findViewById(R.id.button30min);
        mButton1hour = findViewById(R.id.button1hour);
        mButton2hour = findViewById(R.id.button2hour);
        mButton3hour = findViewById(R.id.button3hour);
        mButton4hour = findViewById(R.id.button4hour);
        mButtonother = findViewById(R.id.buttonother);

        mButtonCancel = findViewById(R.id.buttonCancel);
    }

    /**
     * 方法说明 初始化事件
     */
    private void initListener() {
        // Every button shares this dialog's onClick, which tells them apart by view id.
        mButtonCancel.setOnClickListener(this);
        mButton30min.setOnClickListener(this);
        mButton1hour.setOnClickListener(this);
        mButton2hour.setOnClickListener(this);
        mButton3hour.setOnClickListener(this);
        mButton4hour.setOnClickListener(this);
        mButtonother.setOnClickListener(this);
        mButtonCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Dismissing before the listener check means every click closes the dialog, even when no
        // listener is set.
        dismiss();

        if (mOnSampleTimeClickInterface == null) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }

        switch (v.getId()) {
            // 30 * 60 * 1000 = 1,800,000 ms; the hour cases scale 3,600,000 ms by 1 to 4.
            case R.id.button30min:

                mOnSampleTimeClickInterface.sampleTimeClick("30分钟后", 30 * 60 * 1000);
                break;
            case R.id.button1hour:
                mOnSampleTimeClickInterface.sampleTimeClick("1小时后", 60 * 60 * 1000);
                break;
            case R.id.button2hour:
                mOnSampleTimeClickInterface.sampleTimeClick("2小时后", 60 * 60 * 2 * 1000);
                break;
            case R.id.button3hour:
                mOnSampleTimeClickInterface.sampleTimeClick("3小时后", 60 * 60 * 3 * 1000);
                break;
            case R.id.button4hour:
                mOnSampleTimeClickInterface.sampleTimeClick("4小时后", 60 * 60 * 4 * 1000);
                break;
            // -1 stands for the custom choice, matching the -1 case in setChocieItem.
            case R.id.buttonother:
                mOnSampleTimeClickInterface.sampleTimeClick("自定义", -1);
                break;

            // Cancel reports nothing to the listener.
            case R.id.buttonCancel:
                dismiss();
                break;

            // Any other id reports the on-time label with a zero delay.
            default:
                mOnSampleTimeClickInterface.sampleTimeClick("准点提醒", 0);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public void setSampleTimeClick(OnSampleTimeClickInterface onSampleTimeClickInterface) {
        this.mOnSampleTimeClickInterface = onSampleTimeClickInterface;
    }

    /**
     * itemName is the shown label; timeMills is the delay in milliseconds, -1 for custom and 0 for
     * the on-time default.
     */
    public interface OnSampleTimeClickInterface {
        public void sampleTimeClick(String itemName, long timeMills);
    }

}
