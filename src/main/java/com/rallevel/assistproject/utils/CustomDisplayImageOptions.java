/*
 * Supplies Universal Image Loader display settings and a completion listener. The options decode
 * with power-of-two downsampling into RGB_565 and cache only when asked. The listener fades an
 * ImageView in the first time each URI finishes loading in this process, tracked in a shared
 * synchronized set.
 */
package com.rallevel.assistproject.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * universal-image-loader的显示配置
 */
public class CustomDisplayImageOptions {

    /** 已经显示过的图片地址，只有第一次显示时淡入 */
    private static final Set<String> mDisplayedImages = Collections.synchronizedSet(new HashSet<String>());

    /**
     * isCache为true时缓存到内存和磁盘
     */
    public static DisplayImageOptions getDisplayImageOptions(boolean isCache) {
        // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha; power-of-two sampling
        // halves the dimensions until the image fits its target.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(isCache)
                .cacheOnDisk(isCache)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public static ImageLoadingListener getImageLoadingListener() {
        return new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Set.add returns false for a URI already seen, so later loads of the same image
                // appear without the fade.
                if (loadedImage != null && view instanceof ImageView && mDisplayedImages.add(imageUri)) {
                    FadeInBitmapDisplayer.animate(view, 500);
                }
            }
        };
    }
}
