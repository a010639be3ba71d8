package android.support.shadow.rewardvideo.callback;

public interface RewardCounter {

    /**
     * 设置最大值
     */
    void setMax(int max);

    /**
     * 设置超额值
     */
    void setOverage(int overage);

    /**
     * 更新可见性
     */
    void setVisibility(int visibility);

}
