/*
 * Serializable description of one ad slot: channel, app id, position id, mode and requested count,
 * plus an optional shield code and picture style.
 */
package android.support.shadow.model;

import java.io.Serializable;

/**
 * 广告位信息
 */
public class AdPosition implements Serializable {
    public int adCount;
    public String appId;
    public String channel;
    public String mode;
    public String positionId;
    public String shieldCode;//屏蔽源
    public int picType;//展示样式

    public AdPosition(String adChannel, String appId, String adPositionId,
                      String mode, int adCount) {
        this.channel = adChannel;
        this.appId = appId;
        this.positionId = adPositionId;
        this.mode = mode;
        this.adCount = adCount;
    }

    /**
     * Same as the five-argument constructor but also sets shieldCode; none of the three
     * constructors sets picType, so it stays 0.
     */
    public AdPosition(String channel, String appId, String positionId, String mode, int adCount, String shieldCode) {
        this.channel = channel;
        this.appId = appId;
        this.positionId = positionId;
        this.mode = mode;
        this.adCount = adCount;
        this.shieldCode = shieldCode;
    }

    /**
     * Leaves every field at its default, for code that fills the fields after construction.
     */
    public AdPosition() {
    }

    @Override
    public String toString() {
        // shieldCode and picType are left out of this text.
        return "AdPosition{" +
                "adCount=" + adCount +
                ", appId='" + appId + '\'' +
                ", channel='" + channel + '\'' +
                ", mode='" + mode + '\'' +
                ", positionId='" + positionId + '\'' +
                '}';
    }
}
