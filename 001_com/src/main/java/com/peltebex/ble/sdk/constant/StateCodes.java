/*
 * Numeric device state codes for idle, active and paired, valued 0 to 2.
 */
package com.peltebex.ble.sdk.constant;

/**
 * describe: 状态码
 */
public class StateCodes {

    public static final int STATE_IDLE = 0x00;

    public static final int STATE_ACTIVE = 0x01;

    public static final int STATE_PAIRED = 0x02;

}
