/*
 * Fetches the user's Body from the server through HealthApi2 and relays either the parsed Body or
 * the failure message to a BodyCallback. The callback may be null, in which case results are
 * dropped.
 */
package com.peltebex.luckycat.business.body.measure;

import android.content.Context;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.utils.ContextUtils;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.health.api.HealthApi2;
import com.peltebex.luckycat.common.bean.Body;
import com.peltebex.luckycat.serverbean.ServerBodyData;

import okhttp3.Response;

public class BodyLoader {

    /**
     * Receives the parsed Body on success, or the server's message on failure.
     */
    public interface BodyCallback {
        void onSuccess(Body body);

        void onError(String msg);
    }

    /**
     * Always runs the finished-context check, so a closed screen gets onError with an empty
     * message instead of a request.
     */
    public static void loadBody(Context context, BodyCallback callback) {
        loadBodyIfNeeded(true, context, callback);
    }

    public static void loadBodyIfNeeded(boolean force, Context context, BodyCallback callback) {
        // With force false, the request is sent even when the context is already finished.
        if (ContextUtils.isFinished(context) && force) {
            if (!CommonUtil.isNull(callback)) {
                callback.onError("");
            }
            return;
        }
        HealthApi2.getInstance().fetchBodyData(context.hashCode(), new ResponseCallback<ServerBodyData, Body>() {
            @Override
            public void onSuccess(Body body, ServerBodyData serverBodyData, Response response) {
                if (!CommonUtil.isNull(callback)) {
                    callback.onSuccess(body);
                }
            }

            @Override
            public void onFailure(String code, String msg, Response response, Exception e) {
                if (!CommonUtil.isNull(callback)) {
                    callback.onError(msg);
                }
            }
        });
    }
}
