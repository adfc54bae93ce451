/*
 * Helpers that read image files or content Uris at reduced size, scale bitmaps, save them as PNG
 * or JPEG, and draw a view into a bitmap. File and Uri reads decode twice: once for the bounds
 * only, then with a power-of-two sample size from sampleSize. An exact scale is applied
 * afterwards.
 */
package com.rallevel.yzg.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片缩放、读取和保存
 */
public class BitmapUtil {

    /**
     * 等比缩小到最长边不超过 maxSize，本来就小的原样返回
     */
    public static Bitmap resizeImage(Bitmap bitmap, int maxSize) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        if (Math.max(w, h) <= maxSize) {
            return bitmap;
        }
        // 4000x3000 with maxSize 1000 gives scale 0.25 and 1000x750; Math.max(1, …) keeps a thin
        // side from rounding to zero.
        float scale = (float) maxSize / Math.max(w, h);
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true);
    }

    /**
     * 读取图片文件并缩小到最长边不超过 maxSize，读不出时返回 null
     */
    public static Bitmap resizeImage(String path, int maxSize) {
        // A 4000x3000 file at maxSize 1000 decodes at sample 2 as 2000x1500 and then scales to
        // 1000x750; a failed decode passes through as null.
        return resizeImage(decodeSampled(path, maxSize, maxSize), maxSize);
    }

    /**
     * 读取图片文件，等比缩放到放得进 width x height
     */
    public static Bitmap GetBitmap(String path, int width, int height) {
        Bitmap bitmap = decodeSampled(path, width, height);
        if (bitmap == null) {
            return null;
        }
        // The smaller ratio makes both sides fit and keeps the aspect: 2000x1500 into 500x500
        // gives 0.25 and 500x375. Smaller images are scaled up.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /**
     * 读取相册等 Uri 指向的图片，最长边不超过 maxSize
     */
    public static Bitmap getBitmap(Context context, Uri uri, int maxSize) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass only reads the dimensions into options.
            options.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = sampleSize(options, maxSize, maxSize);
            options.inJustDecodeBounds = false;
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return resizeImage(bitmap, maxSize);
        } catch (IOException | RuntimeException e) {
            // A missing Uri, a read error or a decode failure all come back as null.
            return null;
        }
    }

    /**
     * 保存图片，.png 结尾存 PNG，否则存 JPEG
     *
     * @return 文件路径，失败返回 null
     */
    public static String writeBimapToFile(Bitmap bitmap, String path, int quality) {
        if (bitmap == null || path == null) {
            return null;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            // Creates missing parent directories so writing into a new folder does not fail.
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The extension is matched case-insensitively; PNG is lossless, so quality only
            // affects JPEG.
            bitmap.compress(path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG,
                    quality, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 把控件当前的样子画成图片；还没布局过的先按内容大小布局
     */
    public static Bitmap loadBitmapFromView(View view) {
        // A view that was never laid out has zero size, so it is measured without constraints and
        // laid out at its content size first.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // createBitmap rejects zero sizes, so each side is at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static Bitmap decodeSampled(String path, int width, int height) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private static int sampleSize(BitmapFactory.Options options, int width, int height) {
        int sample = 1;
        // Keeps doubling while a further halving still meets both targets, so the decode never
        // drops below the requested size unless the source is already smaller.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        return sample;
    }
}
