/*
 * Holds a single marker constant, REWARD, whose value is its own name.
 */
package com.peltebex.luckycat.common.bean.temp;

/**
 * 一些特殊的标记
 **/
public interface BannerShowType {
    String REWARD = "REWARD";
}
