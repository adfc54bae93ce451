/*
 * Shows a square grid of mCount by mCount GestureLockShowView cells that only mirrors cells chosen
 * by the caller. The cells are created once, in the first measure pass, sized from the smaller
 * side and chained with RelativeLayout rules. setSelectView marks one cell by its 1-based id and
 * clearView unmarks them all, so both must run after the first onMeasure has built the grid.
 */
package com.rallevel.assistproject.wiget.gesture;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 和GestureLockViewGroup分开，防止使用一个ViewGroup增加耦合度
 *
 */
public class GestureLockShowViewGroup extends RelativeLayout {
    private static final String TAG = GestureLockShowViewGroup.class.getSimpleName();
    private int mStrokeWidth = 2;
    /**
     * 每个格子的宽度
     */
    private int mGestureLockViewWidth;
    /**
     * 每个格子的margin
     */
    private int mMarginBetweenLockView = 50;
    /**
     * 格子的个数
     */
    private int mCount = 3;
    /**
     * 所有的格子
     */
    private GestureLockShowView[] mGestureShowView;
    private Paint mPaint;
    private int mWidth;
    private int mHeight;
    private int mRadius;

    private int mCenterX, mCenterY;

    public GestureLockShowViewGroup(Context context) {
        this(context, null);
        init();
    }


    public GestureLockShowViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);//抗锯齿
        mPaint.setStrokeCap(Paint.Cap.ROUND);//拐角
        mPaint.setStrokeJoin(Paint.Join.ROUND);//拐角
        mPaint.setColor(Color.RED);
        // Placeholder width; onMeasure replaces it with a tenth of the cell width.
        mPaint.setStrokeWidth(3);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Only the cell sizing uses this square side; the group's own measured size is whatever
        // super.onMeasure set.
        mWidth = mWidth < mHeight ? mWidth : mHeight;
        mHeight = mWidth;


        // Built once, so later measure passes keep the first cell size. With n cells of width w
        // and a gap of w/4 at each outer edge and between cells, n*w + (n+1)*w/4 = w*(5n+1)/4
        // fills the side; for n=3 and side 800, w = 3200/16 = 200 and the gap is 50.
        if (mGestureShowView == null) {
            //格子数组的初始化
            mGestureShowView = new GestureLockShowView[mCount * mCount];
            //计算每个格子的宽度，间距按格子宽度的1/4计算
            //格子的宽度
            mGestureLockViewWidth = (int) (4 * mWidth * 1.0f / (mCount * 5 + 1));
            //格子之间的间距
            mMarginBetweenLockView = (int) (mGestureLockViewWidth * 0.25);
            //设置画笔的宽度
            mPaint.setStrokeWidth(mGestureLockViewWidth * 0.1f);
            //格子的初始化
            for (int i = 0; i < mGestureShowView.length; i++) {
                //初始化每个格子
                mGestureShowView[i] = new GestureLockShowView(getContext());
                // Ids start at 1 to match setSelectView's cId - 1 indexing, and each RIGHT_OF or
                // BELOW rule points at a cell already added.
                mGestureShowView[i].setId(i + 1);//设定格子的ID，方便找到点中的格子
                //设定格子的布局属性
                RelativeLayout.LayoutParams lockerParams = new RelativeLayout.LayoutParams(mGestureLockViewWidth, mGestureLockViewWidth);

                // 设置依赖关系，因为是从左到右，从上到下，所以只需要设置第一个之后格子的位置关系
                if (i % mCount != 0) {
                    lockerParams.addRule(RelativeLayout.RIGHT_OF, mGestureShowView[i - 1].getId());
                }
                // Cells past the first row sit below the cell mCount places earlier; with mCount
                // 3, cell i=4 is right of id 4 and below id 2.
                if (i > mCount - 1) {
                    lockerParams.addRule(RelativeLayout.BELOW, mGestureShowView[i - mCount].getId());
                }
                //设置外边距
                // 每个格子都设置右margin
                int rightMargin = mMarginBetweenLockView;
                // 只有每行的第一个设置左边的margin
                int leftMagin = 0;
                // 只有第一排设置上边的margin
                int topMargin = 0;
                int bottomMargin = mMarginBetweenLockView;
                // 如果是第一行
                if (i >= 0 && i < mCount) {
                    topMargin = mMarginBetweenLockView;
                }
                // 如果是第一列
                if (i % mCount == 0) {
                    leftMagin = mMarginBetweenLockView;
                }
                // Every cell has right and bottom margins, and only the first row and column add
                // top and left ones, so each outer edge and each gap is one margin wide.
                lockerParams.setMargins(leftMagin, topMargin, rightMargin, bottomMargin);
                this.addView(mGestureShowView[i], lockerParams);
            }
        }

    }

    /**
     * Ids outside 1..mCount*mCount are ignored.
     */
    public void setSelectView(int cId) {
        // 格子的ID从1开始
        if (cId < 1 || cId > mGestureShowView.length) {
            return;
        }
        mGestureShowView[cId - 1].setSelectView(true);
    }

    public void clearView(boolean isCache ) {
        // Cells are reset only when isCache is true; false leaves every mark in place.
        if (isCache) {
            for (GestureLockShowView showView : mGestureShowView) {
                showView.setSelectView(false);
            }
        }
    }
}
