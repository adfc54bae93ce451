/*
 * Shows a cancelable dialog with three stacked text options, plus an optional fourth. showDialog
 * opens it: it shows the dialog, sets its layout and texts, then routes the clicks to onClick.
 * onClick dismisses the dialog and reports the second or third choice through the registered
 * interface, while the first option only dismisses it. setFourChoiceListener works only after
 * showDialog, because the fourth row is looked up in the layout that showDialog sets.
 */
package com.rallevel.assistproject.wiget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.assistproject.R;

/**
 * 包含竖向排列的三个选项按钮的Dialog
 */
@NBSInstrumented
public class ThreeVerticalChoiceItemDailog extends Dialog implements View.OnClickListener {

    public ThreeVerticalChoiceItemDailog(Context context) {
        this(context, R.style.activity_dialog);
    }

    public ThreeVerticalChoiceItemDailog(Context context, int theme) {
        super(context, theme);
    }

    private TextView mTextViewOne, mTextViewTwo, mTextViewThree;

    public void showDialog(String textViewOneMsg, String textViewTwoMsg, String textViewThreeMsg) {
        show();
        // The layout and texts are set again on each call, so reopening the dialog can show new
        // labels.
        initView(textViewOneMsg, textViewTwoMsg, textViewThreeMsg);
        initListener();
    }

    private void initView(String textViewOneMsg, String textViewTwoMsg, String textViewThreeMsg) {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_threeverticalchoiceitem);
        mTextViewOne = (TextView) findViewById(R.id.textViewOne);
        mTextViewTwo = (TextView) findViewById(R.id.textViewTwo);
        mTextViewThree = (TextView) findViewById(R.id.textViewThree);

        // String.valueOf turns a null message into the text "null" instead of an empty label.
        mTextViewOne.setText(String.valueOf(textViewOneMsg));
        mTextViewTwo.setText(String.valueOf(textViewTwoMsg));
        mTextViewThree.setText(String.valueOf(textViewThreeMsg));

    }

    private void initListener() {
        mTextViewOne.setOnClickListener(this);
        mTextViewTwo.setOnClickListener(this);
        mTextViewThree.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int Id = v.getId();
        // The dialog closes for any of the three options, including the first, and also when no
        // interface is set.
        dismiss();
        if (mOnThreeChoiceDialogInterface != null) {
            if (Id == R.id.textViewTwo) {
                mOnThreeChoiceDialogInterface.textViewTwoClick();
            } else if (Id == R.id.textViewThree) {
                mOnThreeChoiceDialogInterface.textViewThreeClick();
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private OnThreeChoiceDialogInterface mOnThreeChoiceDialogInterface;

    public interface OnThreeChoiceDialogInterface {
        void textViewTwoClick();

        void textViewThreeClick();
    }

    public void setOnThreeChoiceDialogInterface(OnThreeChoiceDialogInterface onThreeChoiceDialogInterface) {
        mOnThreeChoiceDialogInterface = onThreeChoiceDialogInterface;
    }

    public void setFourChoiceListener(String textViewOneMsg, View.OnClickListener onClickListener) {
        findViewById(R.id.line_four).setVisibility(View.VISIBLE);
        TextView tv = (TextView) findViewById(R.id.textViewFour);
        tv.setText(String.valueOf(textViewOneMsg));
        tv.setVisibility(View.VISIBLE);
        // The caller's listener is attached directly to this row, so tapping it neither dismisses
        // the dialog nor goes through onClick or the interface.
        tv.setOnClickListener(onClickListener);
    }

}
