/*
 * Event action names for the action argument of ReportProxy.report2.
 */
package com.peltebex.ble.sdk.report;

public interface ReportConstants
{
    String EVENT_SHOW = "show"; //显示
    String EVENT_MOP_10220 = "mop_10220";
    String EVENT_MOP_10221 = "mop_10221";
}
