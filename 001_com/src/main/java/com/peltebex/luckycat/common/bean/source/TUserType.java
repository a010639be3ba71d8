package com.peltebex.luckycat.common.bean.source;

/**
 * 用户类型
 */
public interface TUserType {
    /**
     * 未登陆
     */
    int TYPE_UN_LOGIN = -1;
    /**
     * 游客
     */
    int TYPE_VISITOR = 0;
    /**
     * 微信登录
     */
    int TYPE_WX = 2;
    /**
     * QQ登录
     */
    int TYPE_QQ = 3;
    /**
     * 手机号登录
     */
    int TYPE_MOBILE = 1;
}
