/*
 * Sends one detection event made of function, parameter and label codes plus a sub-label through
 * the shared StatReporter. Both callback methods are empty, so the result, success or failure, is
 * ignored and nothing is retried.
 */
package com.peltebex.luckycat.business.statics.report;

import com.peltebex.luckycat.business.statics.report2.StatReporter;
import com.peltebex.luckycat.common.bean.StateAndMsg;
import com.peltebex.luckycat.serverbean.ServerStateAndMsg;

/**
 * 事件上报
 */
public class StatsReporter {

    public static void report(int function, int parameter, int label, String sub_label) {

        StatReporter.getInstance().reportDetection(function, parameter, label, sub_label, new com.gx.easttv.core_framework.common.net.callback.ResponseCallback<ServerStateAndMsg, StateAndMsg>() {
            @Override
            public void onSuccess(final StateAndMsg stateAndMsg, ServerStateAndMsg serverStateAndMsg, okhttp3.Response rawResponse) {
            }

            @Override
            public void onFailure(String responseCode, final String message, okhttp3.Response rawResponse, Exception e) {

            }
        });
    }
}
