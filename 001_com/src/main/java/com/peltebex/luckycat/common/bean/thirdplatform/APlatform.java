package com.peltebex.luckycat.common.bean.thirdplatform;

/**
 *  当前第三方登录的平台
 * */
public @interface APlatform {
}
