/*
 * Keeps bitmaps in memory keyed by URL in a BitmapLruCache whose budget is counted in bytes.
 * getInstance creates a shared instance lazily with double-checked locking. The constructor is
 * public as well, so separate instances with their own caches can exist.
 */
package android.support.shadow.memcache;

import android.graphics.Bitmap;
import android.text.TextUtils;

/**
 * Function : 图片的内存缓存
 */
public class BitmapCache {

    private BitmapLruCache cache;
    private static BitmapCache getInstance;

    /**
     * 单例模式
     *
     * @return BitmapCache
     */
    public static BitmapCache getInstance() {
        if (getInstance == null) {
            synchronized (BitmapCache.class) {
                if (getInstance == null) {
                    getInstance = new BitmapCache();
                }
            }
        }
        return getInstance;
    }

    /**
     * 使用最大内存的1/8作为缓存空间，但是不超过200M
     */
    public BitmapCache() {
        // Example: a 512 MB heap limit gives a 64 MB budget, while a 2 GB limit gives 256 MB,
        // which is capped to 200 MB. The capped value always fits the int cast.
        long maxMemory = Runtime.getRuntime().maxMemory() / 8;
        long maxCount = 1024 * 1024 * 200;
        long maxSize = Math.min(maxMemory, maxCount);
        cache = new BitmapLruCache((int) maxSize);
    }

    /**
     * 获取图片
     */
    public Bitmap getBitmap(String url) {
        if (url == null) {
            return null;
        }
        return cache.get(url);
    }

    /**
     * 存储图片
     */
    public synchronized void putBitmap(String url, Bitmap bitmap) {
        if (TextUtils.isEmpty(url) || bitmap == null) {
            return;
        }
        cache.put(url, bitmap);
    }
}
