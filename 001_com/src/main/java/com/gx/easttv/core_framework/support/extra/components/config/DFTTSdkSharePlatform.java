/*
 * Maps each share target to a fixed int from 0 to 5; getValue returns it, and DEFAULT is 0.
 */
package com.gx.easttv.core_framework.support.extra.components.config;

public enum DFTTSdkSharePlatform {

    DEFAULT(0),
    QQ(1),
    QZONE(2),
    WX(3),
    WX_TIMELINE(4),
    WEIBO(5);

    private final int value;

    DFTTSdkSharePlatform(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
