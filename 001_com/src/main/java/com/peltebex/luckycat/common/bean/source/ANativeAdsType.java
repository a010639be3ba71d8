package com.peltebex.luckycat.common.bean.source;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 原生广告类型
 *
 * @see TNativeAdsType
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ANativeAdsType {
}
