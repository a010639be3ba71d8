package com.peltebex.ble.sdk.report;

/**
 * 描述：事件上报接口
 */
public interface ReportProxy
{
    /**
     * 事件上报
     *
     * @param category 统计类别
     * @param action   统计行为，如 {@link ReportConstants#EVENT_SHOW}
     * @param label    统计标签
     * @param value    统计值
     */
    void report2(String category, String action, String label, String value);
}
