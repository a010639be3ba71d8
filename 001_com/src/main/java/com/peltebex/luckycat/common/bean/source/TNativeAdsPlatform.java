package com.peltebex.luckycat.common.bean.source;

/**
 * 广告平台
 */
public interface TNativeAdsPlatform {
    /**
     * 联盟
     */
    String UNION = "UNION";
    /**
     * GDT
     */
    String GDT = "GDT";
    /**
     * 字节
     */
    String BYTE_DANCE = "BYTE_DANCE";
    /**
     * 聚合
     */
    String JUHE = "JUHE";
    /**
     * DSP
     */
    String DSP = "DSP";
    /**
     * 中介
     */
    String MEDIATION = "MEDIATION";
}
