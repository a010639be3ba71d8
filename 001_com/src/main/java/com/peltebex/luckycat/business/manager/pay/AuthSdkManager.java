/*
 * Runs Alipay authorisation in three hops. authorize asks PayAccountApi for the auth string,
 * runAuthTask hands it to Alipay's AuthTask on a background thread, and notifyResult posts the
 * outcome to the main thread. Both server answers and the Alipay result go through notifyResult,
 * which picks onSuccess or onFailure. All calls share the single instance and its main-thread
 * handler.
 */
package com.peltebex.luckycat.business.manager.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.AuthTask;
import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.manager.pay.callback.AuthSdkCallback;
import com.peltebex.luckycat.business.manager.pay.result.AuthSdkResult;
import com.peltebex.luckycat.common.util.ThreadManager;
import com.peltebex.luckycat.serverbean.ServerAliPayData;

import java.util.Map;

import okhttp3.Response;

/**
 * Alipay authorisation for withdrawal: asks the server for the signed authorisation request
 * (ALIPAY_AUTH_INFO), hands it to the Alipay client, and reports the auth code it returns.
 */
public class AuthSdkManager {

    /**
     * Created lazily by the synchronized getInstance, so concurrent first calls share one object.
     */
    private static AuthSdkManager instance;

    /**
     * Bound to the main looper, so callbacks reach the UI thread whichever thread produced the
     * result.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AuthSdkManager() {
    }

    public static synchronized AuthSdkManager getInstance() {
        if (instance == null) {
            instance = new AuthSdkManager();
        }
        return instance;
    }

    /**
     * Runs the authorisation. An empty authorisation request from the server, a failed request or
     * a refused authorisation all end in onFailure.
     */
    public void authorize(final Activity activity, final AuthSdkCallback callback) {
        // The activity's hash code is passed to the request as its first argument. The activity
        // itself is kept for AuthTask.
        PayAccountApi.getInstance().queryAlipayAuthInfo(activity.hashCode(),
                new ResponseCallback<ServerAliPayData, String>() {
                    @Override
                    public void onSuccess(String authInfo, ServerAliPayData data, Response response) {
                        // An empty auth string never reaches Alipay; it is reported as a failure
                        // through a null result.
                        if (CommonUtil.isEmpty(authInfo)) {
                            notifyResult(callback, null);
                            return;
                        }
                        runAuthTask(activity, authInfo, callback);
                    }

                    @Override
                    public void onError(String code, String msg, Response response, Exception e) {
                        notifyResult(callback, null);
                    }
                });
    }

    /**
     * The Alipay client blocks while the user decides, so it runs off the main thread.
     */
    private void runAuthTask(final Activity activity, final String authInfo, final AuthSdkCallback callback) {
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                // The raw result map is parsed by AuthSdkResult before it is reported. A null map
                // gives a result that is not successful.
                Map<String, String> raw = new AuthTask(activity).authV2(authInfo, true);
                notifyResult(callback, new AuthSdkResult(raw));
            }
        });
    }

    private void notifyResult(final AuthSdkCallback callback, final AuthSdkResult result) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null result from the server paths and a parsed result that fails isSuccess
                // both lead to onFailure.
                if (result != null && result.isSuccess()) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailure();
                }
            }
        });
    }
}
