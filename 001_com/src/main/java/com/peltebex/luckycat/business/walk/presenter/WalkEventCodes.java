/*
 * These are event codes that the walk page passes to its presenter's handleEvent switch.
 */
package com.peltebex.luckycat.business.walk.presenter;

public interface WalkEventCodes {

    int EVENT_BASE = 10001;

    int EVENT_RECEIVE_REWARD = 1002;

    int EVENT_LOGIN = 1003;

    // banner 跳转
    int EVENT_BANNER_PUSH = 1004;
}
