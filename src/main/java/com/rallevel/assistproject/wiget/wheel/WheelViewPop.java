/*
 * Shows a bottom popup with up to three WheelView columns and reports their selected item indexes
 * through WheelDataChangeListener. The constructor inflates the layout and configures the window,
 * then initView binds the views and initHouseType fills the wheels by type: 1 shows one wheel from
 * the caller's list, 2 shows two wheels (1 to 5 and 0 to 5), and any other type three wheels (0 to
 * 9, 0 to 5, 0 to 5). Each wheel change stores its index and passes all three current indexes to
 * the listener, so setOnWheelDataChangeListener must be called before the user scrolls.
 */
package com.rallevel.assistproject.wiget.wheel;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rallevel.assistproject.R;
import com.rallevel.assistproject.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择时间的弹出框
 */
public class WheelViewPop extends PopupWindow {
    // 弹出窗口视图
    private View layout_2;
    // 完成按钮
    private TextView mTvFinish;
    // 选择的单位
    private TextView mTvYear, mTvMonth, mTvDay, mTvTitle;

    /**
     * Holds this popup so the finish button's anonymous listener can dismiss it.
     */
    private WheelViewPop pop;
    private Context mContext;

    private LayoutInflater mInflater;
    private WheelView wvYear, wvMouth, wvDay;
    private int yearScroll = 0;
    private int mouthScroll = 0;
    private int dayScroll = 0;
    private List<String> tempList;
    /**
     * 1 shows one column from tempList, 2 shows two columns, and 3 or any other value shows all
     * three.
     */
    private int type = 0; //1为只显示一列，数据为传入的列表

    public WheelViewPop(Context context, int type, List<String> list) {
        this.type = type;
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        tempList = list;
        // 设置弹出框视图内容
        layout_2 = mInflater.inflate(R.layout.wheelview_pop_style, null);
        this.setContentView(layout_2);

        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置弹出窗体可点击
        this.setFocusable(true);
        // A background drawable is set so the window can be dismissed by touches outside it, as
        // setOutsideTouchable needs on platform versions that require a background.
        ColorDrawable dw = new ColorDrawable(0xCCCCCC);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.menushow);
        // 设置点击窗口外边窗口消失
        this.setOutsideTouchable(true);
        this.update();
        pop = this;
        initView();
    }

    public interface WheelDataChangeListener {
        /**
         * Receives item indexes, not item text; a hidden wheel keeps reporting its starting index
         * 0.
         */
        void HouseTypeChange(int year, int month, int day);
    }

    private WheelDataChangeListener mWheelDataChangeListener;


    private void initView() {
        wvYear = (WheelView) layout_2.findViewById(R.id.wv_year);
        wvMouth = (WheelView) layout_2.findViewById(R.id.wv_mouth);
        wvDay = (WheelView) layout_2.findViewById(R.id.wv_day);
        mTvFinish = (TextView) layout_2.findViewById(R.id.tv_finish);
        mTvYear = (TextView) layout_2.findViewById(R.id.tvHouse);
        mTvMonth = (TextView) layout_2.findViewById(R.id.tvTing);
        mTvDay = (TextView) layout_2.findViewById(R.id.tvWei);
        mTvTitle = (TextView) layout_2.findViewById(R.id.tvTitle);
        mTvFinish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        initHouseType();

    }

    public void setTitle(String title) {
        mTvTitle.setText(title);

    }

    private void initHouseType() {
        // Starting indexes: for type 2 index 1 selects item "2" of 1 to 5, for the three-wheel
        // types it selects "1" of 0 to 9; type 1 resets it to 0, the first list entry.
        yearScroll = 1;
        mouthScroll = 0;
        dayScroll = 0;

        wvYear.setVisibleItems(3);
        wvYear.setWheelBackground(R.color.white);
        wvYear.setWheelForeground(R.color.black);
        if (type == 1) {
            yearScroll = 0;
            wvYear.setViewAdapter(new ArrayWheelAdapter<String>(mContext, tempList));
            wvMouth.setVisibility(View.GONE);
            wvDay.setVisibility(View.GONE);
            mTvYear.setVisibility(View.GONE);
            mTvMonth.setVisibility(View.GONE);
            mTvDay.setVisibility(View.GONE);
        } else if (type == 2) {
            wvYear.setViewAdapter(new ArrayWheelAdapter<String>(mContext, getDateList(1, 5, "")));
            wvDay.setVisibility(View.GONE);
            mTvDay.setVisibility(View.GONE);
        } else if (type == 3) {
            wvYear.setViewAdapter(new ArrayWheelAdapter<String>(mContext, getDateList(0, 9, "")));
        } else {
            wvYear.setViewAdapter(new ArrayWheelAdapter<String>(mContext, getDateList(0, 9, "")));
        }
        OnWheelChangedListener yearChange = new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Each listener updates only its own column, then reports the latest stored index
                // of all three.
                yearScroll = newValue;
                mWheelDataChangeListener.HouseTypeChange(yearScroll, mouthScroll, dayScroll);
            }
        };

        wvMouth.setVisibleItems(3);
        wvMouth.setWheelBackground(R.color.white);
        wvMouth.setWheelForeground(R.color.black);
        wvMouth.setViewAdapter(new ArrayWheelAdapter<String>(mContext, getDateList(0, 5, "")));
        OnWheelChangedListener mouthChange = new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                mouthScroll = newValue;
                mWheelDataChangeListener.HouseTypeChange(yearScroll, mouthScroll, dayScroll);
            }
        };

        wvDay.setVisibleItems(3);
        wvDay.setWheelBackground(R.color.white);
        wvDay.setWheelForeground(R.color.black);
        wvDay.setViewAdapter(new ArrayWheelAdapter<String>(mContext, getDateList(0, 5, "")));
        OnWheelChangedListener dayChange = new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                dayScroll = newValue;
                mWheelDataChangeListener.HouseTypeChange(yearScroll, mouthScroll, dayScroll);
            }
        };

        // Starting positions are set before the listeners are added, so this initial selection
        // does not call the listener.
        wvYear.setCurrentItem(yearScroll);
        wvMouth.setCurrentItem(mouthScroll);
        wvDay.setCurrentItem(dayScroll);
        wvYear.addChangingListener(yearChange);
        wvMouth.addChangingListener(mouthChange);
        wvDay.addChangingListener(dayChange);

    }

    /**
     * Both ends are inclusive and desc is appended to each number; getDateList(1, 5, "") gives "1"
     * through "5".
     */
    private List<String> getDateList(int startIndex, int endIndex, String desc) {
        List<String> listDate = new ArrayList<String>();
        for (int i = startIndex; i < endIndex + 1; i++) {
            listDate.add(i + desc);
        }
        return listDate;
    }

    /**
     * Toggles the popup: shows it anchored at the bottom centre when hidden, dismisses it when
     * showing. The cast requires mContext to be an Activity, and the keyboard is hidden first so
     * it does not cover the popup.
     */
    public void showPopupWindow(View parent) {
        CommonUtils.hideKeyboard((Activity) mContext);
        if (!this.isShowing()) {
            // 在底部显示popupwindow
            this.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            this.showAsDropDown(parent, 0, 0);
        } else {
            this.dismiss();
        }

    }

    public void setOnWheelDataChangeListener(WheelDataChangeListener wheelDataChangeListener) {
        mWheelDataChangeListener = wheelDataChangeListener;

    }
}
