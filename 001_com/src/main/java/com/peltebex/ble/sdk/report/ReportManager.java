package com.peltebex.ble.sdk.report;

import com.peltebex.ble.sdk.util.CommonUtil;
import com.peltebex.ble.sdk.util.LogUtil;

/**
 * 描述：事件上报
 */
public class ReportManager implements ReportProxy
{
    private static final String TAG = "ReportManager";
    /**
     * Null until setReportProxy is called. While null, every report is dropped.
     */
    private ReportProxy reportProxy;


    private ReportManager()
    {
    }

    /**
     * 手动调用的统计, 转交给已设置的上报实现
     *
     * @param category 统计类别
     * @param action   统计行为，如 {@link ReportConstants#EVENT_SHOW}
     * @param label    统计标签
     * @param value    统计值
     */
    @Override
    public void report2(String category, String action, String label, String value)
    {
        // With no proxy set, the event is not queued or retried. It is dropped, and the error only
        // shows when LogUtil is enabled.
        if (!CommonUtil.isNull(this.reportProxy)){
            this.reportProxy.report2(category, action, label, value);
        }else {
            LogUtil.error(TAG, "未设置事件上报实现. 请使用 ReportManager.getInstance().setReportProxy 设置.");
        }
    }

    /**
     * @return ReportManager 实例
     */
    public static ReportManager getInstance()
    {
        return Holder.INSTANCE;
    }

    /**
     * 设置事件上报接口实现
     * @param reportProxy 实现类
     */
    public void setReportProxy(ReportProxy reportProxy)
    {
        // Passing null turns reporting back off. Later events are dropped with a logged error.
        this.reportProxy = reportProxy;
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialization
     * makes that creation thread-safe.
     */
    private static final class Holder
    {
        private static final ReportManager INSTANCE = new ReportManager();
    }
}
