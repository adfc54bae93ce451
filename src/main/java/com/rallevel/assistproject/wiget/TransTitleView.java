/*
 * Builds a title bar in code as three children of a RelativeLayout: a back button pinned left, a
 * single-line title centred in the parent and an initially empty button pinned right, all with
 * white text. No background is set here. Clicks on the side buttons go through fixed handlers that
 * forward to whichever listener is set at that moment, so listeners can be set or replaced after
 * construction.
 */
package com.rallevel.assistproject.wiget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 透明背景的标题栏：左侧返回、中间标题、右侧按钮，用法同TitleView
 */
public class TransTitleView extends RelativeLayout {

    private ImgTxtButton mLeftView;
    private TextView mCenterView;
    private ImgTxtButton mRightView;

    private OnLeftViewListener mLeftViewListener;
    private OnRightViewListener mRightViewListener;

    public TransTitleView(Context context) {
        this(context, null);
    }

    public TransTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12dp in pixels. It is the side padding of both buttons and, times four, the 48dp minimum
        // height.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setMinimumHeight(padding * 4);

        mLeftView = new ImgTxtButton(context);
        mLeftView.setText("返回");
        mLeftView.setTextColor(Color.WHITE);
        mLeftView.setPadding(padding, 0, padding, 0);
        // The side buttons fill the bar's height, so their touch area is as tall as the bar.
        LayoutParams leftLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftLp.addRule(ALIGN_PARENT_LEFT);
        addView(mLeftView, leftLp);

        mCenterView = new TextView(context);
        mCenterView.setTextColor(Color.WHITE);
        mCenterView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mCenterView.setSingleLine(true);
        mCenterView.setGravity(Gravity.CENTER);
        LayoutParams centerLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centred on the whole bar, independent of the buttons' widths.
        centerLp.addRule(CENTER_IN_PARENT);
        addView(mCenterView, centerLp);

        // Gets no text here, so it starts empty.
        mRightView = new ImgTxtButton(context);
        mRightView.setTextColor(Color.WHITE);
        mRightView.setPadding(padding, 0, padding, 0);
        LayoutParams rightLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightLp.addRule(ALIGN_PARENT_RIGHT);
        addView(mRightView, rightLp);

        mLeftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check lets clicks arrive before any listener is set.
                if (mLeftViewListener != null) {
                    mLeftViewListener.onLeftViewonClick(v);
                }
            }
        });
        mRightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRightViewListener != null) {
                    mRightViewListener.OnRightViewonClick(v);
                }
            }
        });
    }

    /**
     * Only the title text can be changed from outside; the buttons keep the text and colour set in
     * the constructor.
     */
    public void setmCenterDesc(String centerDesc) {
        mCenterView.setText(centerDesc);
    }

    public void setOnLeftViewListener(OnLeftViewListener listener) {
        mLeftViewListener = listener;
    }

    public void setOnRightViewListener(OnRightViewListener listener) {
        mRightViewListener = listener;
    }

    public interface OnLeftViewListener {
        void onLeftViewonClick(View v);
    }

    public interface OnRightViewListener {
        void OnRightViewonClick(View v);
    }
}
