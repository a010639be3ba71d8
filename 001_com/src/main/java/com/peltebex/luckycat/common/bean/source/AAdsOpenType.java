package com.peltebex.luckycat.common.bean.source;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 广告打开方式
 *
 * @see TAdsOpenType
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AAdsOpenType {
}
