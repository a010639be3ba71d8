/*
 * An LruCache of bitmaps whose entries are sized by their byte count, so the maxSize passed to the
 * constructor is a byte budget, not an entry count.
 */
package android.support.shadow.memcache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Function : 自定义图片的缓存策略，目前的做法是计算Bitmap占用内存大小
 *            来分配内存
 */
public class BitmapLruCache extends LruCache<String, Bitmap> {

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        return getBitmapSize(key, bitmap);
    }

    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    /**
     * 测量图片占用内存
     */
    protected int getBitmapSize(String key, Bitmap bitmap) {
        return bitmap.getByteCount();
    }
}
