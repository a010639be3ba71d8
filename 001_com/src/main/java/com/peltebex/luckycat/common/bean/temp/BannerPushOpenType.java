/*
 * Names the in-app destinations that a banner or push can point to, as implicitly public static
 * final string constants. Each constant's value is the same as its name. They cover app pages, a
 * notification, inner and outer web pages, a game area, waking another app, step history and a
 * new-user reward.
 */
package com.peltebex.luckycat.common.bean.temp;

/**
 * 推送到app内部渠道标记类型
 **/
public interface BannerPushOpenType {
    //首页
    String PAGE_HOME = "PAGE_HOME";
    //饮水提醒
    String NOTIFY_HEALTH_DRINK_WATER = "NOTIFY_HEALTH_DRINK_WATER";
    //home--health--饮水Page
    String PAGE_HEALTH_DRINK_WATER = "PAGE_HEALTH_DRINK_WATER";
    //home--health--肩部运动页
    String PAGE_HEALTH_SHOULDER_MOTION = "PAGE_HEALTH_SHOULDER_MOTION";
    //home--health--深蹲页
    String PAGE_HEALTH_SQUAT = "PAGE_HEALTH_SQUAT";
    //home--health--测试页
    String PAGE_HEALTH_TEST = "PAGE_HEALTH_TEST";
    //任务中心
    String PAGE_TASK = "PAGE_TASK";
    //我的
    String PAGE_MINE = "PAGE_MINE";
    //蓝牙模式
    String BLE_MODULE = "BLE_MODULE";
    //内部web页
    String WEB = "WEB";
    //外部web页
    String WEB_OUTER = "WEB_OUTER";
    //游戏圈部分
    String WEB_GAME_CENTER = "WEB_GAME_CENTER";
    /**
     * Belongs to the game-area group under the comment above, next to WEB_GAME_CENTER.
     */
    String WEB_GAME = "WEB_GAME";
    //跳转第三方应用
    String SCHEME_WAKEUP_APP = "SCHEME_WAKEUP_APP";
    // 步数页面
    String WALK_DATA_HISTORY = "WALK_DATA_HISTORY";
    //新人领红包
    String NEW_USER_RED_BAG = "NEW_USER_RED_BAG";
}
