/*
 * Builds a new page view on each call: a full-size image with a one-line white caption bar
 * anchored to its bottom. It then hands both views to the base class for click handling and image
 * loading.
 */
package com.rallevel.assistproject.slider.SliderTypes;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 图片底部带描述文字的轮播页
 */
public class TextSliderView extends BaseSliderView {

    public TextSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        FrameLayout layout = new FrameLayout(mContext);
        ImageView imageView = new ImageView(mContext);
        // Added first so the caption added later draws over the image.
        layout.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        TextView description = new TextView(mContext);
        // DescriptionAnimation按这个id找描述
        description.setId(android.R.id.text1);
        description.setText(getDescription());
        description.setTextColor(Color.WHITE);
        description.setBackgroundColor(0x77000000);
        int padding = (int) (8 * mContext.getResources().getDisplayMetrics().density);
        // 8dp padding on the sides, half of that on top and double at the bottom; at density 2
        // that is 16, 8, 16 and 32 px.
        description.setPadding(padding, padding / 2, padding, padding * 2);
        description.setSingleLine(true);
        // GONE takes no space, so an image with no caption shows no dark bar.
        if (getDescription() == null || getDescription().length() == 0) {
            description.setVisibility(View.GONE);
        }
        layout.addView(description, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        bindEventAndShow(layout, imageView);
        return layout;
    }
}
