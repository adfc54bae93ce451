/*
 * Converts strings to and from Base64 through their UTF-8 bytes, and writes a Bitmap to a PNG
 * file, reporting success as a boolean.
 */
package com.rallevel.assistproject.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;

public class Base64Utils {

    /** UTF-8字符串转Base64（不换行） */
    public static String getBase64(String str) {
        try {
            // NO_WRAP keeps the output on one line, with no line breaks inserted.
            return Base64.encodeToString(str.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    /** Base64解码为UTF-8字符串 */
    public static String getFromBase64(String str) {
        try {
            return new String(Base64.decode(str, Base64.DEFAULT), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 把图片以PNG保存到path，目录不存在时创建
     */
    public static boolean saveBitmap2file(Bitmap bmp, String path) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Returns compress's own result; PNG is lossless, so the quality value 100 has no
            // effect.
            return bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            // Any failure, such as a path that cannot be written, is logged and reported as false.
            LogUtils.e("saveBitmap2file " + path + " : " + e);
            return false;
        } finally {
            try {
                if (out != null) out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
