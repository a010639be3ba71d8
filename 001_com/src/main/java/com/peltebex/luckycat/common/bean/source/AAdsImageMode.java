package com.peltebex.luckycat.common.bean.source;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 广告图片模式
 *
 * @see TAdsImageMode
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AAdsImageMode {
}
