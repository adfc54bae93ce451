/*
 * Holds one carousel page's settings: image URL, caption, click listener and an extra Bundle, set
 * through chainable methods that return the same object. Subclasses build the page view in getView
 * and call bindEventAndShow to attach the click handler and start loading the image with Glide.
 */
package com.rallevel.assistproject.slider.SliderTypes;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 轮播图中的一页：图片地址、描述、点击监听和附加数据
 */
public abstract class BaseSliderView {

    /**
     * Used by subclasses to create views and by Glide to tie the image load to this context.
     */
    protected Context mContext;
    private String mDescription;
    private String mUrl;
    private OnSliderClickListener mOnSliderClickListener;
    private Bundle mBundle;

    protected BaseSliderView(Context context) {
        mContext = context;
    }

    public BaseSliderView description(String description) {
        mDescription = description;
        return this;
    }

    public BaseSliderView image(String url) {
        mUrl = url;
        return this;
    }

    /** 只有Fit（拉伸填满） */
    public BaseSliderView setScaleType(ScaleType type) {
        return this;
    }

    public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener) {
        mOnSliderClickListener = listener;
        return this;
    }

    public BaseSliderView bundle(Bundle bundle) {
        mBundle = bundle;
        return this;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    public String getDescription() {
        return mDescription;
    }

    /** 生成这一页的View */
    public abstract View getView();

    /**
     * 设置点击事件并加载图片
     */
    protected void bindEventAndShow(View view, ImageView imageView) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after the view is built still
                // takes effect.
                if (mOnSliderClickListener != null) {
                    mOnSliderClickListener.onSliderClick(BaseSliderView.this);
                }
            }
        });
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // A null or empty URL leaves the image view blank and starts no load.
        if (mUrl != null && mUrl.length() > 0) {
            Glide.with(mContext).load(mUrl).into(imageView);
        }
    }

    public enum ScaleType {
        Fit
    }

    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }
}
