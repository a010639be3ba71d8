package android.support.shadow.rewardvideo.result;

import android.support.shadow.utils.StringUtils2;

public class CacheKey {
    public String posId;
    public int hash;

    public CacheKey(String hostHash, String posId) {
        this.hash = StringUtils2.toInt(hostHash);
        this.posId = posId;
    }
}
