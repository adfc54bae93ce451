/*
 * Builds a banner carousel from a ViewPager that fills the frame, with a row of dots laid over it
 * at the bottom centre. Pages come from the BaseSliderView list. The adapter asks each slider for
 * its view and records it by position, so the page-change listener can run the caption animation
 * on the view that became current. Adding or clearing sliders rebuilds the pages and the dots.
 * Auto-cycling is a main-thread Runnable that reposts itself, advances one page per interval and
 * wraps to the first page.
 */
package com.rallevel.assistproject.slider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.rallevel.assistproject.slider.Animations.DescriptionAnimation;
import com.rallevel.assistproject.slider.SliderTypes.BaseSliderView;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：ViewPager显示各页，底部圆点指示当前页，可以自动循环切换
 */
public class SliderLayout extends FrameLayout {

    private ViewPager mViewPager;
    private LinearLayout mIndicator;
    private List<BaseSliderView> mSliders = new ArrayList<BaseSliderView>();
    /** 已生成的页，按位置索引 */
    private SparseArray<View> mPageViews = new SparseArray<View>();
    private DescriptionAnimation mCustomAnimation;
    /**
     * Auto-cycle interval in milliseconds, read each time the runnable reposts itself.
     */
    private long mDuration = 4000;
    /**
     * Whether auto-cycling is on; setDuration restarts the timer only while this is true.
     */
    private boolean mAutoCycle;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private Runnable mCycleRunnable = new Runnable() {
        @Override
        public void run() {
            // With zero or one page there is nothing to advance, but the runnable still reposts,
            // so cycling resumes once more pages are added.
            if (mSliders.size() > 1) {
                // Wraps to the start: with 3 pages, item 2 goes to (2+1)%3 = 0.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mSliders.size(), true);
            }
            mHandler.postDelayed(this, mDuration);
        }
    };

    private PagerAdapter mAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return mSliders.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Uses whatever view the slider's getView returns; TextSliderView builds a new one on
            // every call, so a recreated page gets a fresh view and reloads its image.
            View view = mSliders.get(position).getView();
            container.addView(view);
            mPageViews.put(position, view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // Clears the entry only if it still holds this view, so a newer view already recorded
            // for the same position is kept.
            if (mPageViews.get(position) == object) {
                mPageViews.remove(position);
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // 数据变化后重新生成所有页
            return POSITION_NONE;
        }
    };

    public SliderLayout(Context context) {
        this(context, null);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        // The adapter is set before any slider exists, so getCount is 0 until addSlider.
        mViewPager.setAdapter(mAdapter);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        // Added after the pager, so the dots draw on top of the pages.
        addView(mIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
                // Views are recorded in instantiateItem; a selected page with no recorded view is
                // skipped.
                if (mCustomAnimation != null && mPageViews.get(position) != null) {
                    mCustomAnimation.onNextItemAppear(mPageViews.get(position));
                }
            }
        });
    }

    public void addSlider(BaseSliderView slider) {
        mSliders.add(slider);
        // Each add rebuilds every page and every dot, so adding N sliders one at a time redraws N
        // times.
        mAdapter.notifyDataSetChanged();
        updateIndicator();
    }

    public void removeAllSliders() {
        mSliders.clear();
        mAdapter.notifyDataSetChanged();
        // After clearing, no dots remain, because fewer than two pages leave the indicator empty.
        updateIndicator();
    }

    /** 只有Default：ViewPager自带的平移切换 */
    public void setPresetTransformer(Transformer transformer) {
        // Clears any page transformer and keeps the pager's default sliding; the argument is not
        // read.
        mViewPager.setPageTransformer(false, null);
    }

    /** 只有Center_Bottom：指示器在底部居中（构造时已经这样摆放） */
    public void setPresetIndicator(PresetIndicators indicator) {
    }

    public void setCustomAnimation(DescriptionAnimation animation) {
        mCustomAnimation = animation;
    }

    /** 自动切换的间隔（毫秒） */
    public void setDuration(long duration) {
        mDuration = duration;
        // Restarting schedules the next step at the new interval instead of waiting out the old
        // one.
        if (mAutoCycle) {
            startAutoCycle();
        }
    }

    public void startAutoCycle() {
        // Removing first keeps at most one pending runnable, so repeated calls never stack into
        // faster cycling.
        mHandler.removeCallbacks(mCycleRunnable);
        mAutoCycle = true;
        mHandler.postDelayed(mCycleRunnable, mDuration);
    }

    public void stopAutoCycle() {
        mAutoCycle = false;
        mHandler.removeCallbacks(mCycleRunnable);
    }

    /** 每页一个圆点，当前页为白色 */
    private void updateIndicator() {
        mIndicator.removeAllViews();
        // With one page or none, no dots are shown.
        if (mSliders.size() < 2) {
            return;
        }
        // 6dp in pixels is the dot diameter, with half of it as the side gap and the full size
        // above and below; at density 3 that is 18px dots with 9px side gaps.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mSliders.size(); i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            // Highlights the pager's current item. All dots are recreated on each page change
            // rather than recoloured.
            shape.setColor(i == mViewPager.getCurrentItem() ? Color.WHITE : 0x88FFFFFF);
            dot.setBackgroundDrawable(shape);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, size, size / 2, size);
            mIndicator.addView(dot, lp);
        }
    }

    /** 页面切换效果 */
    public enum Transformer {
        Default
    }

    /** 指示器位置 */
    public enum PresetIndicators {
        Center_Bottom
    }
}
