/*
 * Process-wide in-memory bitmap cache keyed by string. It is created lazily as a synchronized
 * singleton and backed by an LruCache that evicts the least recently used entries once the byte
 * budget is exceeded.
 */
package com.rallevel.assistproject.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 头像图片的内存缓存（消息列表单聊、群聊的组合头像）
 */
public class BitmapCacheUtils {

    private static BitmapCacheUtils mInstance;
    private LruCache<String, Bitmap> mCache;

    private BitmapCacheUtils() {
        // 最多占用可用内存的1/8
        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        mCache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Measures entries in bytes, so the limit above is a byte budget; a 100×100
                // ARGB_8888 bitmap counts as 40000.
                return value.getByteCount();
            }
        };
    }

    /**
     * synchronized ensures concurrent first calls create only one instance.
     */
    public static synchronized BitmapCacheUtils getInstance() {
        if (mInstance == null) {
            mInstance = new BitmapCacheUtils();
        }
        return mInstance;
    }

    public Bitmap get(String key) {
        // Null keys are ignored here and in put, because LruCache rejects them.
        return key == null ? null : mCache.get(key);
    }

    public void put(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            mCache.put(key, bitmap);
        }
    }

    public void clear() {
        mCache.evictAll();
    }
}
