package android.support.shadow.rewardvideo.callback;

import android.support.shadow.model.TouchTracker;

public interface ClickListener {

    /**
     * 关闭按钮被点击
     */
    void onClose();

    /**
     * 广告区域被点击
     *
     * @param adModel 广告数据模型
     */
    void onClick(TouchTracker adModel, boolean muted);
}
