package com.peltebex.luckycat.common.bean.source;

/**
 * 皮肤的类型
 */
public interface TSkinType {
    /**
     * 无皮肤
     */
    int TYPE_NONE = 0;
    /**
     * 一般皮肤
     */
    int TYPE_NORMAL = 1;
    /**
     * 普通皮肤
     */
    int TYPE_COMMON = 3;
    /**
     * 已领取的皮肤
     */
    int TYPE_BOUND = 2;
}
