package com.peltebex.luckycat.common.bean.source;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 原生广告平台
 *
 * @see TNativeAdsPlatform
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ANativeAdsPlatform {
}
