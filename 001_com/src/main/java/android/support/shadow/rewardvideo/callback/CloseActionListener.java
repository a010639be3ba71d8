package android.support.shadow.rewardvideo.callback;

public interface CloseActionListener {
    /**
     * 用户点击放弃
     */
    void onGiveUp();

    /**
     * 用户选择继续
     */
    void onContinue();

}
