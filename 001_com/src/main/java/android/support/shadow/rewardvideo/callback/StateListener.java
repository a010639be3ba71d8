package android.support.shadow.rewardvideo.callback;

public interface StateListener {

    /**
     * 过程中状态改变
     */
    void onStateChanged(boolean state);

    void onFinish();

}
