package android.support.shadow.rewardvideo.callback;

public interface ValueCallback2<T> {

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
    void onResult(T entity);

}
