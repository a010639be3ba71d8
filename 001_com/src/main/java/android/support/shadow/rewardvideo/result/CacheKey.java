/*
 * Pairs a position id with an int hash, converted from the host hash string by StringUtils2.toInt.
 */
package android.support.shadow.rewardvideo.result;

import com.gx.easttv.core_framework.utils.text.StringUtils2;

public class CacheKey {
    public String posId;
    public int hash;

    public CacheKey(String hostHash, String posId) {
        this.hash = StringUtils2.toInt(hostHash);
        this.posId = posId;
    }
}
