/*
 * Wraps the Universal Image Loader singleton. init builds its global configuration from the
 * device's memory class and CPU count, and the display methods then pass a URI and an ImageView to
 * it. A static options field is shared between the two display overloads: the overload taking a
 * placeholder resource and setNoCache both replace it, and the two-argument overload uses whatever
 * it last held. Helpers also build size query suffixes, size a view to the screen width and clear
 * both caches.
 */
package com.rallevel.assistproject.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class ImageUtils {

    /**
     * Size codes accepted by getImageType: 0 to 2 pick growing square sizes, and 3 asks for no
     * size suffix.
     */
    private static final int PICTURE_SMALL = 0;

    private static final int PICTURE_MIDDLLE = 1;

    private static final int PICTURE_BIG = 2;

    private static final int PICTURE_PRIMAY = 3;

    /**
     * 显示图片的配置
     */
    private static DisplayImageOptions options;
    /**
     * Process-wide singleton; init configures it, and every display and clearCache call goes
     * through this reference.
     */
    protected static ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * @param uri        图片地址
     * @param iv         ImageView 控件
     * @param resouceId 默认图片的资源Id
     */
    public static void display(String uri, ImageView iv, int resouceId) {
        // Replaces the shared options, so later calls to the two-argument display also use this
        // placeholder.
        options = getAllOptions(resouceId);
        imageLoader.displayImage(uri, iv, options);
    }

    /**
     * @param uri 图片地址
     * @param iv  ImageView 控件
     */
    public static void display(String uri, ImageView iv) {
        // Uses whatever options were last stored by the three-argument display or by setNoCache;
        // until either runs, the field is null.
        imageLoader.displayImage(uri, iv, options, CustomDisplayImageOptions.getImageLoadingListener());
    }

    /**
     * One placeholder is shown while loading, for an empty URI and on failure. Images are cached
     * in memory and on disk, downsampled by powers of two and decoded as RGB_565 at two bytes per
     * pixel.
     */
    public static DisplayImageOptions getAllOptions(int resouceId) {
        // 显示图片的配置
        return new DisplayImageOptions.Builder().showImageOnLoading(resouceId) //
                .showImageForEmptyUri(resouceId) //
                .showImageOnFail(resouceId) //
                .cacheInMemory(true) //
                .cacheOnDisk(true) //
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)//
                .bitmapConfig(Bitmap.Config.RGB_565) //
                .build();
    }

    // 初始化
    public static void init(Context context) {

        // The memory class is the per-app heap limit in megabytes.
        int memClass = ((ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();

        int CPU_COUNT = Runtime.getRuntime().availableProcessors();
        // One loader thread per core plus one; for example, 4 cores give 5 threads.
        int CORE_POOL_SIZE = CPU_COUNT + 1;

        // A 64 MB class is capped to 32, giving 32*1024*1024/8 = 4,194,304 bytes of cache; a 16 MB
        // class gives 2 MB.
        if (memClass > 32) {
            memClass = 32;
        }
        // 使用可用内存（最多32M）的1/8作为图片缓存的大小。
        final int memoryCacheSize = 1024 * 1024 * memClass / 8;
        // These defaults apply to any displayImage call made without its own options.
        DisplayImageOptions options = CustomDisplayImageOptions
                .getDisplayImageOptions(true);

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .threadPoolSize(CORE_POOL_SIZE)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new WeakMemoryCache())
                .memoryCacheSize(memoryCacheSize)
                .defaultDisplayImageOptions(options).build();

        // Must run before any display or clearCache call, since all of them use this singleton.
        ImageLoader.getInstance().init(config);
    }

    private static RequestManager getRequestManager(Context context) {
        return Glide.with(context);
    }

    /**
     * Returns a query suffix for an image URL: 1 gives "&w=400&h=400", while 3 and any unknown
     * code give an empty string.
     */
    public static String getImageType(int position) {
        String type = "";
        if (position == PICTURE_SMALL) {
            type = "&w=200&h=200";
        }

        if (position == PICTURE_MIDDLLE) {
            type = "&w=400&h=400";
        }

        if (position == PICTURE_BIG) {
            type = "&w=800&h=800";
        }

        if (position == PICTURE_PRIMAY) {
            type = "";
        }

        return type;
    }

    public static void clearCache() {
        imageLoader.clearMemoryCache();
        imageLoader.clearDiskCache();
    }

    // 先确定要显示的图片的宽度
    public static void setViewWH(Context context, View view, float l) {
        // Height is the screen width times l, truncated; a 1080-pixel screen with l = 0.5 gives
        // 1080 x 540.
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = (int) (width * l);
        // Replaces the view's layout params with LinearLayout params.
        view.setLayoutParams(new LinearLayout.LayoutParams(width, height));
    }

    public static void setNoCache(boolean isCache) {
        // Only display(uri, iv) reads the options stored here, and the three-argument display
        // overwrites them again.
        options = CustomDisplayImageOptions.getDisplayImageOptions(isCache);
    }

}
