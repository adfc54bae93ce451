/*
 * Lets the image selector display pictures through Glide, cropped to fill each ImageView.
 */
package com.rallevel.yzg.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.yancy.imageselector.ImageLoader;

/**
 * 图片选择器用 Glide 加载本地图片
 */
public class GlideLoader implements ImageLoader {

    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        // centerCrop fills the view and cuts off the overflow, so the cells stay even.
        Glide.with(context).load(path).centerCrop().into(imageView);
    }
}
