/*
 * Locates the app's folder under the external storage root, creates it when missing, and
 * recursively deletes what a given directory contains.
 */
package com.rallevel.assistproject.utils;

import android.os.Environment;

import java.io.File;

/**
 * 应用在存储卡上的缓存目录（YZG）
 */
public class DiskCache {

    public static File getCacheDir() {
        return new File(Environment.getExternalStorageDirectory(), "YZG");
    }

    /** 缓存目录不存在时创建 */
    public static void openCache() {
        File dir = getCacheDir();
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /** 删除目录下的所有内容，目录本身保留 */
    public static void clearCache(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Children are cleared first because File.delete fails on a non-empty directory.
                clearCache(file);
            }
            file.delete();
        }
    }
}
