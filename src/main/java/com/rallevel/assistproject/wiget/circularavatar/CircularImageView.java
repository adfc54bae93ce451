/*
 * Makes a square bitmap the size of the view and paints one image as a full circle, or up to five
 * images as equal small circles touching in a ring. The result is shown with setImageBitmap. The
 * keyed overload checks BitmapCacheUtils first and composes only on a miss. addBitmapToMemoryCache
 * stores the last shown bitmap under a key, so callers compose first and cache afterwards.
 */
package com.rallevel.assistproject.wiget.circularavatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.rallevel.assistproject.utils.BitmapCacheUtils;

import java.util.ArrayList;

/**
 * 组合头像：一张图显示为圆形，多张（最多5张）显示为排成一圈的小圆（群聊头像）。
 * 组合好的图片可以按key放入BitmapCacheUtils的内存缓存。
 */
public class CircularImageView extends ImageView {

    private static final int MAX_COUNT = 5;
    /** 还没有测量时组合图片的边长 */
    private static final int DEFAULT_SIZE = 100;

    /**
     * Last bitmap shown, composed or taken from the cache; this is what addBitmapToMemoryCache
     * stores.
     */
    private Bitmap mBitmap;

    public CircularImageView(Context context) {
        super(context);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageBitmaps(ArrayList<Bitmap> bitmaps) {
        mBitmap = compose(bitmaps);
        setImageBitmap(mBitmap);
    }

    /**
     * 缓存中有cacheKey对应的组合图片时直接显示缓存，否则组合bitmaps显示
     */
    public void setImageBitmaps(ArrayList<Bitmap> bitmaps, String cacheKey) {
        Bitmap cache = getCacheBitmap(cacheKey);
        if (cache != null) {
            mBitmap = cache;
            setImageBitmap(cache);
        } else {
            setImageBitmaps(bitmaps);
        }
    }

    public Bitmap getCacheBitmap(String cacheKey) {
        // A null or empty key always misses, so composition runs.
        if (cacheKey == null || cacheKey.length() == 0) {
            return null;
        }
        return BitmapCacheUtils.getInstance().get(cacheKey);
    }

    /** 把当前显示的组合图片按cacheKey放入缓存 */
    public void addBitmapToMemoryCache(String cacheKey) {
        if (cacheKey != null && cacheKey.length() > 0 && mBitmap != null) {
            BitmapCacheUtils.getInstance().put(cacheKey, mBitmap);
        }
    }

    private Bitmap compose(ArrayList<Bitmap> bitmaps) {
        // Uses the laid-out size, so composing before layout gives a 100px bitmap.
        int size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            size = DEFAULT_SIZE;
        }
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // With no images the result is a blank transparent bitmap rather than null.
        if (bitmaps == null || bitmaps.isEmpty()) {
            return result;
        }
        // Images past the fifth are ignored.
        int count = Math.min(bitmaps.size(), MAX_COUNT);
        Canvas canvas = new Canvas(result);
        float bigRadius = size / 2f;
        if (count == 1) {
            drawCircle(canvas, bitmaps.get(0), bigRadius, bigRadius, bigRadius);
            return result;
        }
        // n个相切的小圆排在大圆内：r = R*sin(π/n)/(1+sin(π/n))，圆心距大圆心 R-r
        double sin = Math.sin(Math.PI / count);
        // For 5 images in a 100px square, R = 50 and sin 36° ≈ 0.588, so r ≈ 18.5 and centres lie
        // about 31.5px from the middle. For 2 images, r is R / 2.
        float radius = (float) (bigRadius * sin / (1 + sin));
        for (int i = 0; i < count; i++) {
            // Starts at the top (-90°) and steps clockwise, since y grows downward on a canvas.
            double angle = -Math.PI / 2 + 2 * Math.PI * i / count;
            float cx = (float) (bigRadius + (bigRadius - radius) * Math.cos(angle));
            float cy = (float) (bigRadius + (bigRadius - radius) * Math.sin(angle));
            drawCircle(canvas, bitmaps.get(i), cx, cy, radius);
        }
        return result;
    }

    private void drawCircle(Canvas canvas, Bitmap bitmap, float cx, float cy, float radius) {
        // Null or empty images leave their slot blank.
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return;
        }
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // 居中裁剪缩放到圆的外接正方形
        float scale = 2 * radius / Math.min(bitmap.getWidth(), bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(cx - bitmap.getWidth() * scale / 2, cy - bitmap.getHeight() * scale / 2);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        canvas.drawCircle(cx, cy, radius, paint);
    }
}
