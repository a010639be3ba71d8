package android.support.shadow.rewardvideo.callback;

public interface DialogLifecycleListener {

    /**
     * 弹框显示时的回调
     */
    void onShow();

    /**
     * 弹框销毁时的回调
     */
    void onDismiss();
}
