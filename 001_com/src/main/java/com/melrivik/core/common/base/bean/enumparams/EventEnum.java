package com.melrivik.core.common.base.bean.enumparams;

/**
 * 广播事件定义
 */

public enum EventEnum {
    /**
     * 关闭子activity finish
     */
    ACTIVITY_LIFE_CYCLE_FINISH,
    /**
     * selector result
     */
    IMAGE_PICKER_RESULT,
    /**
     * selector cancel
     */
    IMAGE_PICKER_RESULT_CANCEL,
    /**
     * 登录成功
     */
    LOGIN_SUCCESS,
    /**
     * 注册成功
     */
    REGISTER_SUCCESS,
    /**
     * 自动注销登录
     */
    LOGOUT_AUTO,
    /**
     * 用户主动注销登录
     */
    LOGOUT_ACTIVE,
    /**
     * push 帮助 数据跳转
     */
    PUSH_HELP_JUMP,
    /**
     * 用户编辑
     */
    USER_MODIFY,
    /**
     * 扫码成功
     */
    SCAN_QR_RESULT,
    /**
     * 欢迎页结束
     */
    WELCOME_DISMISS,
    /**
     * 进入APP
     **/
    HOME_MAIN,

    /**
     * 关闭商品详情
     */
    CLOSE_COMMODITY_DETAIL_PAGE,
    /**
     * Entries here are matched by identity. Inserting a new constant shifts the ordinal() of every
     * later one, so add new constants at the end if ordinals are stored anywhere.
     */
    CLOSE_SELF_COMMODITY_DETAIL_PAGE,
    LOGIN_CANCEL,
    LOGIN_CANCEL_ONLINE,
    /**
     * 完善基础信息完成
     */
    BASEINFO_MODIFY_SUCCESS,
    /**
     * 刷新搜索历史
     */
    REFRESH_SEARCH_HISTORY,
    /**
     * 从详情返回首页
     */
    DETAIL_BACK_TO_HOME,
    /**
     * 商品无效
     */
    COMMODITY_INVALID,

    /**
     * 模板改变
     */
    TEMPLATE_CHANGED,
    /**
     * 改变状态栏banner颜色
     */
    UPDATE_STATUS_BAR_BANNER_COLOR,

    /**
     * 首页标签相关
     */
    HOME_TASK_CENTER,
    /**
     * These constants, up to HOME_MINE, belong to the home-tab group commented above;
     * HOME_TASK_REFRESH_TAG and ORDER_REFRESH come after that group.
     */
    HOME_GAME_CENTER,
    HOME_MAKE_MONEY_PLAN,
    HOME_HOME,
    HOME_TEST,
    HOME_MINE,

    HOME_TASK_REFRESH_TAG,

    ORDER_REFRESH,
    /**
     * 支付成功
     */
    PAY_SUCCESS,
    /**
     * 支付处理中，支付结果未知
     */
    PAY_HANDING,
    /**
     * 支付失败
     */
    PAY_FAIL,
    /**
     * 取消支付
     */
    PAY_CANCEL,
    /**
     * 选择地址
     */
    CHOOSE_ADDRESS,
    /**
     * 网络改变
     */
    NET_WORK_STATE_CHANGED,

    /**
     * 关闭视频播放
     */
    CLOSE_VIDEO_ACTIVITY,
    /**
     * 关闭视频列表播放
     */
    CLOSE_VIDEO_LIST_ACTIVITY,
    SEARCH_RESULT_TOP_TAG_CHANGED,

    /**
     * 支付宝授权登录
     */
    ALI_LOGIN,
    /**
     * 退出支付宝授权登录
     */
    ALI_LOGOUT,

    /**
     * 手机绑定完成
     */
    MOBILE_BIND_SUCCESS,
    /**
     * 主界面 蒙版
     */
    UPDATE_MAIN_BOTTOM_MASK,
    UPDATE_MAIN_TAB_BAR_TXT,
    /**
     * 领取现金成功
     */
    HOME_RED_PACKET_MONEY_RECEIVE_SUCCESS,
    /**
     * 红包页面 finish
     */
    HOME_RED_PACKET_PAGE_FINISH,
    /**
     * 签到成功
     */
    SIGN_SUCCESS,
    /**
     * This constant has no description; its meaning is fixed only by whoever posts and receives
     * it.
     */
    APP_IN_PASS,
    /**
     * 绑定邀请码成功
     */
    SUCCESS_INVITE_BIND,

    //创建群成功
    CREATE_GROUP_SUCCESS,

    //退出群成功
    EXIT_GROUP_SUCCESS,

    //删除群成功
    DELETE_GROUP_SUCCESS,

    //加群成功
    JOIN_GROUP_SUCCESS,

    //修改群信息
    MODIFY_GROUP_SUCCESS,

    //移除群成员
    REMOVE_GROUP_MEMBER_SUCCESS,

    //添加群成员
    ADD_GROUP_MEMBER_SUCCESS,

    /**
     * 点赞状态改变
     */
    LIKE_STATUS_CHANGED,
}
