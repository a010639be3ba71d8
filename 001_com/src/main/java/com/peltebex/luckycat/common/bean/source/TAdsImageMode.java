/*
 * String constants for ad image modes, each equal to its own name.
 */
package com.peltebex.luckycat.common.bean.source;

public interface TAdsImageMode {
    /**
     * 大图
     */
    String PIC_BIG = "PIC_BIG";

    /**
     * 小图
     */
    String PIC_SMALL = "PIC_SMALL";

    /**
     * 组图ad
     */
    String PIC_GROUP = "PIC_GROUP";
}
