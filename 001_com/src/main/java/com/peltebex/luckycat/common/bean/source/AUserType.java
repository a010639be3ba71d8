package com.peltebex.luckycat.common.bean.source;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 用户的类型
 *
 * @see TUserType
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AUserType {
}
