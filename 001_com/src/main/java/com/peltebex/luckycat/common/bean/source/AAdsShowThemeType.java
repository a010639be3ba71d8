package com.peltebex.luckycat.common.bean.source;

/**
 * 广告主题
 *
 * @see TAdsShowThemeType
 */
public @interface AAdsShowThemeType {
}
