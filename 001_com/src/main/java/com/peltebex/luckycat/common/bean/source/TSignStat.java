package com.peltebex.luckycat.common.bean.source;

/**
 * 签到的状态
 *
 */
public interface TSignStat {

    /**
     * Four distinct int states, 0 to 3; ASignStat points to this set.
     */
    int TYPE_UNSIGNED = 0;//未签到
    int TYPE_SIGNED_DONE = 1;//签过了
    int TYPE_SIGNED_IN_DOUBLE = 2;//双签
    int TYPE_SECURITY_BOX=3;//安全箱

}
