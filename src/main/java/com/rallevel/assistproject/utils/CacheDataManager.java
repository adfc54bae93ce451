/*
 * Reports and clears the app's internal cache directory and, when external storage is mounted, its
 * external cache directory. Size is summed recursively over every file and formatted as a short
 * string. Clearing goes through DiskCache, which empties each directory but keeps it.
 */
package com.rallevel.assistproject.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 应用缓存（内部与外部cache目录）的大小和清除
 */
public class CacheDataManager {

    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        // The external cache is counted only while storage is mounted; if getExternalCacheDir
        // returns null, getFolderSize counts 0.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        DiskCache.clearCache(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            DiskCache.clearCache(context.getExternalCacheDir());
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                // Recurses into subdirectories; a directory whose listFiles returns null counts as
                // 0.
                size += getFolderSize(f);
            }
        }
        return size;
    }

    /**
     * 不足1KB为"0K"，其余保留两位小数，例如 1536 为 1.50KB
     */
    public static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = kiloByte;
        int i = 0;
        // Divides by 1024 until the value is below 1024 or the unit is TB; 3221225472 bytes is
        // 3145728 KB, then 3072 MB, then 3 GB, giving 3.00GB.
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        // Rounds half up to two places; toPlainString avoids scientific notation.
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[i];
    }
}
