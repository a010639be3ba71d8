/*
 * Queues tracking events as tab-separated lines in a local log store and uploads them in batches.
 * Writes run through LogHandler.post2; once the store holds ten or more entries, an upload reads
 * up to ten on a background thread and sends them as one JSON array. The static uploading flag
 * allows one upload at a time and is cleared on every exit: empty store, request failure, null or
 * non-"0" status, or after the sent entries are deleted.
 */
package com.peltebex.luckycat.business.statics.report;

import android.text.TextUtils;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.utils.text.StringUtils;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.statics.report2.StatReporter;
import com.peltebex.luckycat.business.statics.db.PageOnlineLogStore;
import com.peltebex.luckycat.business.statics.helper2.LogHandler;
import com.peltebex.luckycat.common.bean.StateAndMsg;
import com.peltebex.luckycat.common.util.CommonUtils;
import com.peltebex.luckycat.common.util.ThreadManager;
import com.peltebex.luckycat.serverbean.ServerStateAndMsg;

import okhttp3.Response;

import org.json.JSONArray;

public class StatsUploader {

    private static final String placeholder = "";

    private static final int BATCH_SIZE = 10; //客户端攒够十条埋点数据，触发一次上报
    /**
     * Set before the worker is started, so a call made while an upload is running returns at once.
     */
    private static boolean uploading;

    public static void uploadPendingStats() {
        if (uploading) {
            return;
        }
        uploading = true;
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                final PageOnlineLogStore logStore = PageOnlineLogStore.getInstance(CommonUtils.getAppContext());
                // Reads at most BATCH_SIZE entries, so a larger backlog needs several uploads.
                final JSONArray jsonArray = logStore.queryLogs(BATCH_SIZE);
                if (jsonArray == null || jsonArray.length() == 0) {
                    uploading = false;
                    return;
                }
                StatReporter.getInstance().reportExtraParams(jsonArray.toString(), new ResponseCallback<ServerStateAndMsg, StateAndMsg>() {
                    @Override
                    public void onSuccess(StateAndMsg stateAndMsg, ServerStateAndMsg serverStateAndMsg, Response response) {
                        if (!CommonUtil.isNull(serverStateAndMsg)) {
                            // Only status "0" counts as success; any other status leaves the
                            // entries stored for a later upload.
                            if (StringUtils.equals("0", serverStateAndMsg.status)) {
                                // 上传成功, 从数据库中删除已上报的日志信息
                                LogHandler.post2(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Deletes as many of the oldest entries as were sent, e.g.
                                        // 7 sent means 7 removed, posted through the same handler
                                        // as the inserts.
                                        logStore.removeOldest(jsonArray.length());
                                        uploading = false;
                                    }
                                });
                            } else {
                                uploading = false;
                            }
                        } else {
                            uploading = false;
                        }
                    }

                    @Override
                    public void onFailure(String responseCode, String message, Response response, Exception e) {
                        uploading = false;
                    }
                });
            }
        });
    }

    /**
     * 保存一个统计事件
     */
    public static void saveStatEvent(final String event, final String logcode, final long positons) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        // Example: event "click", empty logcode, positions 3 gives "click\tnull\t3".
        final String f = event + "\t" +
                (TextUtils.isEmpty(logcode) ? "null" : logcode) + "\t" +
                positons;
        LogHandler.post2(new Runnable() {
            @Override
            public void run() {
                final PageOnlineLogStore logStore = PageOnlineLogStore.getInstance(CommonUtils.getAppContext());
                logStore.insertLog(f);
                // Checked after each insert; if an upload is already running the call returns at
                // once, and the next insert tries again.
                if (logStore.getCount() >= BATCH_SIZE) {
                    uploadPendingStats();
                }
            }
        });
    }
}
