/*
 * A full-screen dialog that pages through image URLs in a ViewPager. Each page is an ImageView
 * with a PhotoViewAttacher for pinch zoom, and a tap on an image closes the dialog. Pages removed
 * by the pager go into a pool and are reused; before reuse, the attacher tied to the view in a map
 * is cleaned up and a new one is made. A text indicator shows the page number over the total while
 * scrolling.
 */
package com.rallevel.assistproject.wiget;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.assistproject.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 显示图片 的dialog
 */

public class ShowPicuturesZoomDialog extends Dialog implements PhotoViewAttacher.OnViewTapListener {

    private Context mContext;
    private ViewPager mViewPager;
    private InnerPageAdapter mAdapter;
    private TextView mTestViewIndicator;

    /**
     * Pool of detached page views. The map keeps each view's current attacher so a reused view can
     * be cleaned up before it gets a new one.
     */
    private List<ImageView> mViewLists = new ArrayList<>();
    private Map<ImageView, PhotoViewAttacher> mAttachers = new HashMap<>();
    private List<String> mPicutreUrls = new ArrayList<>();
    /**
     * The requested start page, checked against the URL count in initView.
     */
    private int mIndex;//显示的是第几张图

    public ShowPicuturesZoomDialog(Context context) {
        this(context, R.style.activity_dialog);
    }

    public ShowPicuturesZoomDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    /**
     * URLs and index are stored before initView, because the adapter and setCurrentItem read them.
     */
    public void showDialog(List<String> pictureUrls, int index) {
        mPicutreUrls = pictureUrls;
        mIndex = index;

        show();
        initView();
    }

    private void initView() {
        Window win = getWindow();

        if (null != win) {
            win.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            win.setAttributes(lp);
            win.setWindowAnimations(R.style.dialogWindowAnim);
        }

        setContentView(R.layout.dialog_showpictureszoom);

        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mTestViewIndicator = (TextView) findViewById(R.id.tv_indicator);

        mAdapter = new InnerPageAdapter();
        mViewPager.setAdapter(mAdapter);
        // ViewPager raises a limit below 1 to 1, so one page on each side stays built.
        mViewPager.setOffscreenPageLimit(0);
        mViewPager.addOnPageChangeListener(new InnerPageChangeListener());
        // An out-of-range index opens the first page; for example, index 5 with 3 URLs shows page
        // 0.
        mViewPager.setCurrentItem((mIndex >= 0 && mIndex < mPicutreUrls.size()) ? mIndex : 0);
    }

    /**
     * A tap on any image closes the dialog.
     */
    @Override
    public void onViewTap(View view, float x, float y) {
        dismiss();
    }

    private class InnerPageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mPicutreUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        //回收
        @Override
        public void destroyItem(View container, int position, Object object) {
            // The removed view is pooled for the next instantiateItem.
            ImageView imageView = (ImageView) object;
            mViewLists.add((ImageView) object);
            ((ViewPager) container).removeView(imageView);
        }

        //展示
        @Override
        public Object instantiateItem(View container, int position) {
            ImageView imageView;
            // A new view is created only when the pool is empty; otherwise the oldest pooled view
            // is taken.
            if (mViewLists.size() == 0) {
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                imageView = new ImageView(mContext);
                imageView.setLayoutParams(params);
            } else {
                imageView = mViewLists.remove(0);
                PhotoViewAttacher oldAttacher = mAttachers.remove(imageView);
                if (oldAttacher != null) {
                    oldAttacher.cleanup();
                }
            }
            final PhotoViewAttacher attacher = new PhotoViewAttacher(imageView);
            mAttachers.put(imageView, attacher);
            attacher.setOnViewTapListener(ShowPicuturesZoomDialog.this);
            // Allows zoom up to ten times the fitted size.
            attacher.setMaximumScale(10);

            String imageUrl = mPicutreUrls.get(position);
            // Loads a thumbnail at 2% size first, cross-fades to the full image and skips the
            // memory cache. update() runs once the drawable is set, so the zoom matrix fits the
            // new image's size.
            if (imageUrl != null && imageUrl.length() > 0) {
                Glide.with(mContext)
                        .load(imageUrl)
                        .crossFade()
                        .thumbnail(0.02f)
                        .skipMemoryCache(true)
                        .into(new GlideDrawableImageViewTarget(imageView) {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                                super.onResourceReady(resource, animation);
                                attacher.update();
                            }
                        });
            } else {
                // For a null or empty URL, any pending load on a reused view is cleared and the
                // logo is shown as a background.
                Glide.clear(imageView);
                imageView.setImageDrawable(null);
                imageView.setBackgroundResource(R.drawable.start_logo);
            }

            ((ViewPager) container).addView(imageView);
            return imageView;
        }
    }

    @NBSInstrumented
    private class InnerPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {//滑动过程中

            // position is the page at the left edge, so partway from page index 1 to 2 out of 4,
            // this reads "2/4".
            mTestViewIndicator.setText(String.valueOf((position + 1)) + "/" + mPicutreUrls.size());
        }

        /**
         * Only trace calls; the indicator is updated in onPageScrolled.
         */
        @Override
        public void onPageSelected(int position) {
            NBSEventTraceEngine.onPageSelectedEnter(position, this);
            NBSEventTraceEngine.onPageSelectedExit();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
