package android.support.shadow.rewardvideo.callback;

import android.support.shadow.rewardvideo.result.CacheEntry;

public interface DataCallback<T> {

    /**
     * 过程中出现消息
     */
    void onMessage(String msg);

    /**
     * 改变过程状态
     */
    void onStatus(boolean ok);

    /**
     * 结果
     */
    void onData(CacheEntry<T> entry);

}
