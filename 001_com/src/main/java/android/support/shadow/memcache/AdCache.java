/*
 * Holds a bounded list of ads for one slot. Inserts evict when the list is full, and reads take
 * from the front. addAd evicts the first ad that is already exposed or expired, falling back to
 * the head of the list, then inserts at the tail or the head. The lastPickedTime stamp set on
 * insert is read by pollAd, which hands out the head ad only once more than 100 ms have passed
 * since that stamp.
 */
package android.support.shadow.memcache;

import android.support.shadow.bean.AbstractAd;
import android.support.shadow.utils.DebugLogger;

import java.util.LinkedList;

/**
 * Function : 广告缓存容器
 */
public class AdCache<T extends AbstractAd> {
    public static final int DEFAULT_CAPACITY = 4;
    private LinkedList<T> ads;

    //槽位缓存容量
    private int capacity;
    //标签
    private String tag;


    /**
     * 构造函数
     *
     * @param tag      广告位区分不同的缓存
     * @param capacity 槽位缓存容量
     */
    public AdCache(String tag, int capacity) {
        ads = new LinkedList<>();
        this.capacity = capacity;
        this.tag = tag;
    }

    /**
     * 添加广告资源到缓存中
     *
     * @param ad          加入缓存的广告
     * @param addToTail   true表示添加到链表尾部，false表示头部
     */
    public void addAd(T ad, boolean addToTail) {
        if (ad == null) return;
        // Example: capacity 4 holding four ads, none exposed or expired, so the head is removed
        // and the new ad brings the count back to four.
        if (ads.size() >= capacity) {
            T abandon = null;
            for (T ad1 : ads)
                if (ad1.isExposured() || ad1.isExpired()) {
                    abandon = ad1;
                    break;
                }
            if (abandon != null) {
                ads.remove(abandon);
                DebugLogger.logDebug(tag, "移入缓存，in=" + ad.getTopic() + ",out=" + abandon.getTopic() + ",当前缓存: " + capacity);
            } else {
                T t = ads.removeFirst();
                DebugLogger.logDebug(tag, "移入缓存，in=" + ad.getTopic() + ",out=" + t.getTopic() + ",当前缓存:" + capacity
                        + "  移除广告没有被展现过，浪费了");
            }
        } else {
            DebugLogger.logDebug(tag, "移入缓存，in=" + ad.getTopic() + ",无需移除，当前缓存：" + (ads.size() + 1));
        }
        // A tail insert stamps the current time, so that ad cannot be polled for 100 ms once it
        // reaches the head. A head insert stamps 0, so it can be polled at once.
        if (addToTail) {//尾部
            ad.setLastPickedTime(System.currentTimeMillis());
            ads.add(ad);
        } else {//头部
            ad.setLastPickedTime(0);
            ads.addFirst(ad);
        }
    }

    /**
     * 判断广告缓存区是否有可用的广告
     *
     * @return 缓存区有资源而且该素材没有过期且没有被曝光
     * true 缓存区有可用的广告；
     * false 缓存区无可用广告
     */
    public boolean hasValidAd() {
        // Only the head ad is checked; a usable ad further back does not make this true.
        T ad = peekAd();
        return ad != null && !ad.isExposured() && !ad.isExpired();
    }


    /**
     * 查看广告缓存区队首的广告，缓存为空时返回null
     *
     * @return T ad
     */
    private T peekAd() {
        if (ads.isEmpty()) return null;
        else return ads.peek();
    }

    /**
     * 取出队首广告；距上次取出不超过100ms时不取出，返回null
     */
    public T pollAd() {
        if (ads.isEmpty()) return null;
        else {
            T ad = ads.peek();
            long now = System.currentTimeMillis();
            // Example: an ad stamped at 1000 is returned only when now is 1101 or later. At 1100
            // the call returns null and leaves the ad in place; a returned ad is re-stamped with
            // now.
            if (ad.getLastPickedTIme() + 100 < now) {
                ad = ads.removeFirst();
                ad.setLastPickedTime(now);
                return ad;
            }
        }
        return null;
    }

}
