/*
 * Bounded list of cached ad entries checked against a 30-minute freshness rule. add drops the head
 * entry once the size reaches capacity, then appends the new entry at the tail or pushes it at the
 * head. takeValid walks from the head, removes every entry it inspects and returns the first one
 * that passes its check. Stale entries are therefore discarded as a side effect, and the returned
 * entry also leaves the cache.
 */
package android.support.shadow.rewardvideo.result;

import android.os.SystemClock;
import android.support.shadow.rewardvideo.loader.VastRewardAd;
import android.support.shadow.utils.DebugLogger;

import com.qq.e.ads.rewardvideo.RewardVideoAD;

import java.util.Iterator;
import java.util.LinkedList;

public class AdCache {
    public static long validMillis = 30 * 60 * 1000;//有效期30分钟

    private int capacity;
    private String tag;
    private LinkedList<CacheEntry> entries = new LinkedList();

    public AdCache(int capacity, String tag) {
        this.capacity = capacity;
        this.tag = tag;
    }

    /**
     * With capacity 3 and three entries, adding a fourth removes the head first, so there are
     * still 3 afterwards. When isAppend is false the new entry goes to the head, making it both
     * the next one taken and the next one evicted.
     */
    public void add(CacheEntry newEntry, boolean isAppend) {
        if (newEntry == null)
            return;

        // 缓存已满时移除队首的一条
        if (entries.size() >= capacity) {
            CacheEntry last = null;
            for (CacheEntry p : entries) {
                last = p;
            }
            if (last != null) {
                CacheEntry out = entries.removeFirst();
                DebugLogger.logDebug(tag, "" + newEntry.requestType + ",out=" + out.requestType + "" + capacity + "  移除广告没有被展现过，浪费了");
            }
        } else {
            DebugLogger.logDebug(tag, "" + newEntry.requestType + ",无需移除，当前缓存：" + (entries.size() + 1));
        }

        if (isAppend) {
            entries.add(newEntry);
        } else {
            entries.addFirst(newEntry);
        }
    }

    /**
     * 取出有效的缓存
     *
     * @return result
     */
    public CacheEntry takeValid() {
        if (entries.size() > 0) {
            Iterator<CacheEntry> iterator = entries.iterator();
            while (iterator.hasNext()) {
                CacheEntry p = iterator.next();
                // Each entry is removed before it is checked, so an invalid entry never stays
                // behind and a returned entry is no longer cached.
                iterator.remove();
                if ("".equals(p.requestType)) {
                    // An entry cached 29 minutes ago gives 1,740,000 < 1,800,000 and is returned;
                    // one cached 30 minutes or more ago is dropped.
                    if (System.currentTimeMillis() - p.cachedTime < validMillis) {
                        return p;
                    }
                } else if ("".equals(p.requestType)) {
                    if (p.ad != null && p.ad instanceof VastRewardAd) {
                        if (((VastRewardAd) p.ad).isValid(p.cachedTime)) {
                            return p;
                        }
                    }
                } else if ("".equals(p.requestType)) {
                    if (p.ad != null && p.ad instanceof RewardVideoAD) {
                        RewardVideoAD ad = (RewardVideoAD) p.ad;
                        if (!ad.hasShown()) {
                            if (SystemClock.elapsedRealtime() < ad.getExpireTimestamp() - 1000) {
                                return p;
                            }
                        }
                    }
                }
            }
        }

        // Null when the cache is empty or no entry passed, and by then every inspected entry has
        // been removed.
        return null;
    }

}
