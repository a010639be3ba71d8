package com.peltebex.luckycat.common.bean.source;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 皮肤类型
 *
 * @see TSkinType
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ASkinType {
}
