/*
 * Callback for a health-report request: a code and message on failure, or the parsed report on
 * success.
 */
package com.peltebex.libdetect.listener;

import com.peltebex.libdetect.bean.HealthReport;

/**
 * Receives the outcome of HealthDetectManager.getHealthReport: exactly one of the two calls.
 */
public interface HealthReportListener {

    void onError(int code, String msg);

    void onSuccess(HealthReport report);
}
