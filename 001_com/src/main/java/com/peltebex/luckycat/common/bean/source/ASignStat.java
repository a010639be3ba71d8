package com.peltebex.luckycat.common.bean.source;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 签到的状态
 *
 * @see TSignStat
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ASignStat {

}
