/*
 * Bridges calls from an H5 page into native Android code. Each @JavascriptInterface method takes
 * the page's argument (a JSON string, JSONObject or JSONArray) and checks the context, the login
 * state and the required fields. It then does the work and answers through the page's
 * CompletionHandler with a Gson-built envelope such as {"status":1,"data":...}. These methods are
 * entered on the WebView bridge thread, so work that touches views, dialogs, permissions or
 * activities is posted to mainHandler, and the reply is sent later from that callback. Page-level
 * effects go through the JsApiHost given to setHost, while flows that open another screen register
 * a LifecycleHandler under a generated key and answer when that screen reports back. release()
 * drops the context, any pending posts and the stored page type.
 */
package com.peltebex.luckycat.common.jsapi;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.easypermission.model.Permission;
import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.utils.ContextUtils;
import com.gx.easttv.core_framework.utils.HashUtils;
import com.gx.easttv.core_framework.utils.SafeHandler;
import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.brinotro.chocolateime.game.GameListBean;
import com.brinotro.chocolateime.game.liebao.api.CommonParams;
import com.brinotro.chocolateime.game.liebao.api.Crc32Util;
import com.melrivik.core.common.base.bean.enumparams.EventEnum;
import com.melrivik.core.common.dispatch.ActivityHandlerRegistry;
import com.melrivik.core.common.dispatch.handler.LifecycleHandler;
import com.melrivik.core.common.dsbridge.CompletionHandler;
import com.melrivik.core.common.util.BitmapUtils;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.util.DisplayUtil;
import com.melrivik.core.common.util.FileCacheUtils;
import com.melrivik.core.toast.ToastUtils;
import com.peltebex.libdetect.HealthDetectManager;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.ads_manager.BaseAdsManager;
import com.peltebex.luckycat.business.ads_manager.config.H5AdsConfig;
import com.peltebex.luckycat.business.ads_v2.AdsVideoManagerV2;
import com.peltebex.luckycat.business.applink.dispatch.AppLinkParser;
import com.peltebex.luckycat.business.applink.dispatch.AppLinkRouter;
import com.peltebex.luckycat.business.banner_push.BannerPushNavigator;
import com.peltebex.luckycat.business.ble.BleStepManager;
import com.peltebex.luckycat.business.blessing.BlessingManager;
import com.peltebex.luckycat.business.calendar.CalendarReminder;
import com.peltebex.luckycat.business.health.ui.HealthDrinkWaterActivity;
import com.peltebex.luckycat.business.health.ui.HealthShoulderMotionActivity;
import com.peltebex.luckycat.business.health.ui.HealthSquatActivity;
import com.peltebex.luckycat.business.integral_wall_task.IntegralWallTaskInstaller;
import com.peltebex.luckycat.business.login.api.LoginManager;
import com.peltebex.luckycat.business.main.presenter.TopActivityTracker;
import com.peltebex.luckycat.business.manager.BodyInfoManager;
import com.peltebex.luckycat.business.manager.NotificationSwitch;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.business.manager.virtualmoney.VirtualMoneyManager;
import com.peltebex.luckycat.business.mine.presenter.AccountHelper;
import com.peltebex.luckycat.business.mine.presenter.ThirdPlatformBinder;
import com.peltebex.luckycat.business.mine.presenter.UserInfoLoader;
import com.peltebex.luckycat.business.mine.remote.UserInfoApi;
import com.peltebex.luckycat.business.network.ConfigApi;
import com.peltebex.luckycat.business.share.ShareHelper;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.business.ttnews.auth.TtnewsAuth;
import com.peltebex.luckycat.business.withdraw.presenter.WithdrawAuthHelper;
import com.peltebex.luckycat.common.bean.AdsExtra;
import com.peltebex.luckycat.common.bean.Game;
import com.peltebex.luckycat.common.bean.IntegralWallTask;
import com.peltebex.luckycat.common.bean.ShareInfo;
import com.peltebex.luckycat.common.bean.User;
import com.peltebex.luckycat.common.bean.VitalDetectConfig;
import com.peltebex.luckycat.common.bean.Wallet;
import com.peltebex.luckycat.common.bean.temp.AppConfig;
import com.peltebex.luckycat.common.bean.temp.CalendarConfig;
import com.peltebex.luckycat.common.bean.temp.ImagePickerConfig;
import com.peltebex.luckycat.common.bean.temp.MainBottomMaskConfig;
import com.peltebex.luckycat.common.cache.AppConfigCache;
import com.peltebex.luckycat.common.event.listener.AppConfigCallback;
import com.peltebex.luckycat.common.click.ParamCallback;
import com.peltebex.luckycat.common.image.ImageLoader;
import com.peltebex.luckycat.common.image.ImageSaveCallback;
import com.peltebex.luckycat.common.location.LocationHelper;
import com.peltebex.luckycat.common.net.DeviceInfo;
import com.peltebex.luckycat.common.permission.PermissionManager;
import com.peltebex.luckycat.common.permission.PermissionSettingsHelper;
import com.peltebex.luckycat.common.util.CatPreferences;
import com.peltebex.luckycat.common.util.ClipboardUtils;
import com.peltebex.luckycat.common.util.CommonUtils;
import com.peltebex.luckycat.common.util.IntentNavigator;
import com.peltebex.luckycat.common.util.MediaUtils;
import com.peltebex.luckycat.serverbean.ServerUserBean;

import net.gaoxin.easttv.thirdplatform.share.util.Base64ImageSaver;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsApi {
    protected static final String JS_INTERFACE_NAME = "MakeMoneySportJsNative";

    /**
     * 页面类型
     */
    private String pageType;
    /**
     * Set in the constructor and cleared by release(). When it is empty, getAppInfo,
     * getSceenConfig, toLoginPage and toMobileLoginPage refill it with the application context,
     * while every other method that checks it answers with the failure status instead.
     */
    protected Context context;
    /**
     * Handler on the main looper. Posting here moves work off the JavaScript bridge thread, so
     * Android UI, dialog and permission APIs run on the thread they require. release() empties its
     * queue.
     */
    protected SafeHandler mainHandler;

    /**
     * Page container supplied through setHost. It may be null, so every host call below is
     * guarded, and getActivity and getContentView return null without it.
     */
    protected JsApiHost host;

    /**
     * mainHandler is bound to the main looper here, so a JsApi can be built on any thread and
     * still post its UI work correctly.
     */
    public JsApi(Context context) {
        this.context = context;
        this.mainHandler = new SafeHandler(Looper.getMainLooper());
    }

    /**
     * Normalises the bridge argument to JSON text. A String is returned as is, and a JSONObject or
     * JSONArray is serialised. Anything CommonUtil.isEmpty reports empty, and any other type such
     * as a number or a boolean, yields null, which callers treat as blank input and answer with
     * the failure status.
     */
    protected String toJsonString(Object object) {
        if (CommonUtil.isEmpty(object)) {
            return null;
        }
        if (object instanceof String) {
            return (String) object;
        }
        if (object instanceof JSONObject) {
            return ((JSONObject) object).toString();
        }
        if (object instanceof JSONArray) {
            return ((JSONArray) object).toString();
        }
        return null;
    }

    /**
     * Detaches the bridge from its page. Afterwards, methods that check the context fail, and
     * queued Runnables that have not run yet are removed, so those calls never reply. getPageType
     * returns null until h5PageType runs again. host is left as it is.
     */
    public void release() {
        this.context = null;
        if (!CommonUtil.isEmpty(mainHandler)) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        this.pageType = null;
    }


    /**
     * Shorthand for the plain success envelope. callWithData with null data produces {"status":1}
     * without a data key.
     */
    protected void callSuccess(CompletionHandler<String> handler) {
        callWithData(1, null, handler);
    }

    /**
     * Sends a status-only reply; for example, callStatus(h, -10001) completes with
     * {"status":-10001}. A null handler is ignored here, unlike callWithMap, which calls complete
     * without checking.
     */
    protected void callStatus(CompletionHandler<String> handler, int status) {
        if (CommonUtil.isEmpty(handler)) {
            return;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("status", status);
        String json = new Gson().toJson(map);
        LogHelper.e("json>>" + json);
        handler.complete(json);
    }

    /**
     * Posted Runnables read this field when they execute, not when they were posted. Replacing or
     * clearing the host therefore also changes what pending calls act on.
     */
    public void setHost(JsApiHost host) {
        this.host = host;
    }

    protected void callSuccessWithData(Object data, CompletionHandler<String> handler) {
        callWithData(1, data, handler);
    }

    /**
     * Builds the reply envelope in insertion order, status first. Data that CommonUtil.isEmpty
     * reports empty leaves out the data key. A Map is copied into a LinkedHashMap. Anything else
     * is stored as is, so a String becomes a quoted JSON string. Example: status 10 with a map
     * holding ads_tag_origin a and ads_tag b gives
     * {"status":10,"data":{"ads_tag_origin":"a","ads_tag":"b"}}, with the key order taken from the
     * source map.
     */
    protected void callWithData(Object status, Object data, CompletionHandler<String> handler) {
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("status", status);
        if (CommonUtil.isEmpty(data)) {
            callWithMap(paramsMap, handler);
            return;
        }
        if (data instanceof Map) {
            Map<String, Object> params = new LinkedHashMap<>();
            if (!CommonUtil.isEmpty(data)) {
                params.putAll((Map<? extends String, ?>) data);
            }
            paramsMap.put("data", params);
        } else {
            paramsMap.put("data", data);
        }
        callWithMap(paramsMap, handler);
    }

    /**
     * Pushes a script string to the page through the handler's callJs instead of completing the
     * call. doIntegralWallTask uses it for progress updates after the original call has already
     * been answered.
     */
    protected void callJs(String json, CompletionHandler<String> handler) {
        LogHelper.e("json>>callJs" + json);
        handler.callJs(json);
    }

    /**
     * Serialises any Map with a fresh Gson and completes the handler with it. The handler must be
     * non-null here, because no check is made before complete.
     */
    protected void callWithMap(Map map, CompletionHandler<String> handler) {
        String json = new Gson().toJson(map);
        LogHelper.e("json>>" + json);
        handler.complete(json);
    }


    /**
     * -10000 is the generic failure status used throughout this class, including the explicit
     * callStatus(handler, -10000) calls in some catch blocks.
     */
    protected void callFailure(CompletionHandler<String> handler) {
        callStatus(handler, -10000);
    }

    /**
     * 针对结果是json字符串的case
     */
    protected void callStringOrFailure(String string, CompletionHandler<String> handler) {
        // The string goes back unchanged, with no status envelope, so the page receives the raw
        // body; requestServer relies on this. Only an empty string is replaced by
        // {"status":-10000}.
        if (CommonUtil.isEmpty(string)) {
            callFailure(handler);
            return;
        }
        handler.complete(string);
    }

    /**
     * Adds the calendar event described by the page's JSON. It needs a context, a logged-in user
     * (-10001 otherwise) and a non-blank argument. CalendarConfig.parse and CalendarReminder run
     * on the main thread, and the reply waits for the reminder callback's boolean: true gives
     * status 1, false gives -10000.
     */
    @JavascriptInterface
    public void addCalendarEventWithPermissions(Object argJson, final CompletionHandler<String> handler) {
        LogHelper.e("argJson>>" + argJson);
        if (CommonUtil.isEmpty(context)) {
            callFailure(handler);
            return;
        }
        UserManager userManager = UserManager.getInstance();
        if (!userManager.isLoggedIn()) {
            callStatus(handler, -10001);
            return;
        }
        // The argument must normalise to non-blank JSON text. The Runnable captures that text and
        // parses it only when it runs on the main thread.
        final String json = toJsonString(argJson);
        if (CommonUtil.isBlank(json)) {
            callFailure(handler);
            return;
        }
        try {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    CalendarReminder.addConfigEvent(context, CalendarConfig.parse(json), new CalendarReminder.ReminderResultCallback() {
                        @Override
                        public void onResult(boolean success) {
                            if (success) {
                                callSuccess(handler);
                            } else {
                                callFailure(handler);
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callFailure(handler);
        }
    }

    /**
     * Returns the value last parsed by h5PageType, or null before that call and after release().
     */
    public String getPageType() {
        return pageType;
    }


    /**
     * Runs the mobile-binding flow. It answers -10001 when the user is not logged in, -10002 when
     * userManager.isVip() is false, and -10000 for a blank argument or when the context is gone.
     */
    @JavascriptInterface
    public void bindMobile(Object argJson, final CompletionHandler<String> handler) {
        LogHelper.e("argJson>>" + argJson);
        if (CommonUtil.isEmpty(context)) {
            callFailure(handler);
            return;
        }
        UserManager userManager = UserManager.getInstance();
        if (!userManager.isLoggedIn()) {
            callStatus(handler, -10001);
            return;
        }
        if (!userManager.isVip()) {
            callStatus(handler, -10002);
            return;
        }
        final String json = toJsonString(argJson);
        if (CommonUtil.isBlank(json)) {
            callFailure(handler);
            return;
        }
        try {
            // The outer try only covers posting the Runnable. The inner try covers exceptions
            // thrown while the flow starts on the main thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // AccountHelper reports four outcomes: onSuccess maps to status 1,
                        // onCancel and onError to -10000, and onComplete to status 201 with no
                        // data key.
                        AccountHelper.bindMobile(context, true,
                                new AccountHelper.AccountSuccessCallback() {
                                    @Override
                                    public void onSuccess(User user) {
                                        callSuccess(handler);
                                    }

                                    @Override
                                    public void onCancel() {
                                        callFailure(handler);
                                    }

                                    @Override
                                    public void onError(String s, String s1) {
                                        callFailure(handler);
                                    }

                                    @Override
                                    public void onComplete() {
                                        callWithData(201, null, handler);
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                        callFailure(handler);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callFailure(handler);
        }
    }

    /**
     * Same checks and status mapping as bindMobile (1, -10000, 201), but the flow runs through
     * AccountHelper.bindMobileV2.
     */
    @JavascriptInterface
    public void bindMobilev2(Object argJson, final CompletionHandler<String> handler) {
        LogHelper.e("argJson>>" + argJson);
        if (CommonUtil.isEmpty(context)) {
            callFailure(handler);
            return;
        }
        UserManager userManager = UserManager.getInstance();
        if (!userManager.isLoggedIn()) {
            callStatus(handler, -10001);
            return;
        }
        if (!userManager.isVip()) {
            callStatus(handler, -10002);
            return;
        }
        final String json = toJsonString(argJson);
        if (CommonUtil.isBlank(json)) {
            callFailure(handler);
            return;
        }
        try {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        AccountHelper.bindMobileV2(context, true,
                                new AccountHelper.AccountSuccessCallback() {
                                    @Override
                                    public void onSuccess(User user) {
                                        callSuccess(handler);
                                    }

                                    @Override
                                    public void onCancel() {
                                        callFailure(handler);
                                    }

                                    @Override
                                    public void onError(String s, String s1) {
                                        callFailure(handler);
                                    }

                                    @Override
                                    public void onComplete() {
                                        callWithData(201, null, handler);
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                        callFailure(handler);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callFailure(handler);
        }
    }


    /**
     * Binds third-party platform 2 for a logged-in user who passes the isVip check. onSuccess
     * gives status 1, cancel or failure gives -10000, and onBound gives status 301 with no data.
     */
    @JavascriptInterface
    public void bindWX(Object argJson, final CompletionHandler<String> handler) {
        LogHelper.e("argJson>>" + argJson);
        if (CommonUtil.isEmpty(context)) {
            callFailure(handler);
            return;
        }
        UserManager userManager = UserManager.getInstance();
        if (!userManager.isLoggedIn()) {
            callStatus(handler, -10001);
            return;
        }
        if (!userManager.isVip()) {
            callStatus(handler, -10002);
            return;
        }
        final String json = toJsonString(argJson);
        if (CommonUtil.isBlank(json)) {
            callFailure(handler);
            return;
        }
        try {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Platform id 2 is the same id callUserInfo checks with
                        // ThirdPlatformBinder.isPlatformBound for its bind_account_type_wx flag.
                        ThirdPlatformBinder.bindThirdPlatform(context,
                                2,
                                new ThirdPlatformBinder.BoundCallback() {
                                    @Override
                                    public void onSuccess(User user) {
                                        callSuccess(handler);
                                    }

                                    @Override
                                    public void onCancel() {
                                        callFailure(handler);
                                    }

                                    @Override
                                    public void onFailure(String s, String s1) {
                                        callFailure(handler);
                                    }

                                    @Override
                                    public void onBound() {
                                        callWithData(301, null, handler);
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                        callFailure(handler);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callFailure(handler);
        }
    }

    /**
     * Starts a band measurement without context or login checks. The result code goes through
     * BleStepManager.getErrorCode, and the message becomes the data string.
     */
    @JavascriptInterface
    public void bleMeasurement(Object argJson, final CompletionHandler<String> handler) {
        LogHelper.e("argJson>>" + argJson);
        final String json = toJsonString(argJson);
        try {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        long delay = 0;
                        // No argument, or a blank one, leaves delay at 0 instead of failing. With
                        // {"delay":"1500"} or {"delay":1500}, optString yields "1500", which is
                        // parsed as a long, with 0L passed as the fallback.
                        if (!CommonUtil.isBlank(json)) {
                            JSONObject object = new JSONObject(json);
                            delay = NumberParser.parseLong(object.optString("delay"), 0L);
                        }
                        BleStepManager.getInstance().measure(delay, new BleStepManager.Callback2<Integer, String>() {
                            @Override
                            public void onResult(Integer code, String message) {
                                callWithData(BleStepManager.getErrorCode(code), message, handler);
                            }
                        });
                    } catch (Exception e) {
                        callFailure(handler);
                    }
                }
            });
        } catch (Exception e) {
            callFailure(handler);
        }
    }

    /**
     * Shows the close-confirmation step for the calendar sign reminder and answers with its
     * boolean result. It needs a context and a logged-in user (-10001 otherwise).
     */
    @JavascriptInterface
    public void closeSignRemind(Object argJson, final CompletionHandler<String> handler) {
        LogHelper.e("argJson>>" + argJson);
        if (CommonUtil.isEmpty(context)) {
            callFailure(handler);
            return;
        }
        UserManager userManager = UserManager.getInstance();
        if (!userManager.isLoggedIn()) {
            callStatus(handler, -10001);
            return;
        }
        try {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    CalendarReminder.showCloseConfirmDialog(context, new CalendarReminder.ReminderResultCallback() {
                        @Override
                        public void onResult(boolean success) {
                            if (success) {
                                callSuccess(handler);
                            } else {
                                callFailure(handler);
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callFailure(handler);
        }
    }

    /**
     * Connects the band without context or login checks. The result code is mapped by
     * BleStepManager.mapErrorCode, and the callback's message is dropped in favour of an empty
     * string.
     */
    @JavascriptInterface
    public void connectBleDevice(Object argJson, final CompletionHandler<String> handler) {
        try {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    BleStepManager.getInstance().connectBleDevice(new BleStepManager.Callback2<Integer, String>() {
                        @Override
                        public void onResult(Integer integer, String message) {
                            callWithData(BleStepManager.mapErrorCode(integer), "", handler);
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callFailure(handler);
        }
    }

    /**
     * Hands an integral-wall task to IntegralWallTaskInstaller and answers with success right
     * after dispatching. Later progress is pushed to the page by calling the JavaScript function
     * named in callbackJsMethodName. id and packageName are required; the other fields default to
     * empty strings through optString.
     */
    @JavascriptInterface
    public void doIntegralWallTask(Object argJson, final CompletionHandler<String> handler) {
        LogHelper.e("argJson>>" + argJson);
        if (CommonUtil.isEmpty(context)) {
            callFailure(handler);
            return;
        }
        UserManager userManager = UserManager.getInstance();
        if (!userManager.isLoggedIn()) {
            callStatus(handler, -10001);
            return;
        }
        String json = toJsonString(argJson);
        if (CommonUtil.isBlank(json)) {
            callFailure(handler);
            return;
        }
        try {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject object = new JSONObject(json);
                        String operateType = object.optString("operateType");
                        String id = object.optString("id");
                        String downLoadUrl = object.optString("downLoadUrl");
                        String openUrl = object.optString("openUrl");
                        String packageName = object.optString("packageName");
                        String logo = object.optString("logo");
                        String desc = object.optString("desc");
                        String title = object.optString(" title");
                        String callbackName = object.optString("callbackJsMethodName");
                        // A task without an id or a package name is rejected on the main thread
                        // before anything is dispatched.
                        if (CommonUtil.isBlank(id) || CommonUtil.isBlank(packageName)) {
                            callFailure(handler);
                            return;
                        }
                        IntegralWallTask task = new IntegralWallTask(operateType, id, downLoadUrl, openUrl, packageName, logo, desc, title);
                        // The installer receives the application context rather than the page
                        // context, and it reports back through the listener below.
                        IntegralWallTaskInstaller.getInstance().dispatchTask(context.getApplicationContext(), task, new IntegralWallTaskInstaller.TaskListener() {
                            @Override
                            public void onTaskUpdate(IntegralWallTask task) {
                                if (CommonUtil.isEmpty(task)) {
                                    return;
                                }
                                // Updates are dropped silently when there is no callback name or
                                // once the page context is destroyed.
                                if (CommonUtil.isBlank(callbackName)) {
                                    return;
                                }
                                if (ContextUtils.isDestroyed(context)) {
                                    return;
                                }
                                Map<String, Object> params = new HashMap<>();
                                params.put("taskId", task.getId());
                                params.put("taskStatus", task.getTaskStatus());
                                params.put("progress", task.getProgress());
                                String json = new Gson().toJson(params);
                                // Builds a string of the form javascript:onTask({...}) holding
                                // taskId, taskStatus and progress as serialised by Gson. The key
                                // order comes from a HashMap and is not fixed.
                                String methodStr = "javascript:" + callbackName + "(" + json + ")";
                                callJs(methodStr, handler);
                            }

                            @Override
                            public void onAllDone() {
                                // onAllDone reports the failure status through the same handler
                                // that already received the success reply.
                                callFailure(handler);
                            }
                        });
                        // The success reply is sent as soon as dispatchTask returns, before any
                        // progress update.
                        callSuccess(handler);
                    } catch (Exception e) {
                        callFailure(handler);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callFailure(handler);
        }
    }

    /**
     * Answers success first, then asks the host to close the page on the main thread, so the reply
     * goes out while the page still exists. Without a host nothing closes, but the reply has
     * already been sent.
     */
    @JavascriptInterface
    public void finishPage(Object argJson, final CompletionHandler<String> handler) {
        callSuccess(handler);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!CommonUtil.isEmpty(host)) {
                    host.finishPage2();
                }
            }
        });
    }

    /**
     * Parses the argument on the bridge thread. Failure is sent for a missing context, a blank
     * argument or malformed JSON.
     */
    @JavascriptInterface
    public void forceForbidBack(Object argJson, final CompletionHandler<String> handler) {
        LogHelper.e("argJson>>" + argJson);
        String json = toJsonString(argJson);
        if (CommonUtil.isEmpty(context)) {
            callFailure(handler);
            return;
        }
        if (CommonUtil.isBlank(json)) {
            callFailure(handler);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            String is_force_forbid_back = jsonObject.optString("is_force_forbid_back");
            // Both the string "1" and the number 1 enable forbidding, since optString turns 1 into
            // "1". Any other value, or a missing key, disables it.
            final boolean forbid = StringUtils2.equals("1", is_force_forbid_back);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!CommonUtil.isEmpty(host)) {
                        host.forceBack(forbid);
                    }
                    callSuccess(handler);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            callFailure(handler);
        }
    }

    /**
     * Returns DeviceInfo.buildNetParams as the data string. Because it is embedded as a JSON
     * string value, the page must parse data a second time to read its fields. After release() it
     * falls back to the application context.
     */
    @JavascriptInterface
    public void getAppInfo(Object argJson, final CompletionHandler<String> handler) {
        if (CommonUtil.isEmpty(context)) {
            context = CommonUtils.getAppContext();
        }
        if (CommonUtil.isEmpty(context)) {
            callFailure(handler);
            return;
        }
        String appInfo = DeviceInfo.buildNetParams(context, true, true);
        callSuccessWithData(appInfo, handler);
    }

    /**
     * Waits for AppConfigCache to deliver a config. It then answers approval_status "0" when
     * cache.isAdsOpen() is true and "1" otherwise, both as strings inside a nested data object.
     */
    @JavascriptInterface
    public void getApprovalStatus(Object argJson, final CompletionHandler<String> handler) {
        LogHelper.e("argJson>>" + argJson);
        if (CommonUtil.isEmpty(context)) {
            callFailure(handler);
            return;
        }
        try {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        AppConfigCache.getInstance().register(new AppConfigCallback() {
                            // The callback removes itself on the first config, so a later config
                            // update cannot answer the same handler again.
                            private void unregisterSelf() {
                                AppConfigCache.getInstance().unregister(this);
                            }

                            @Override
                            public void onConfig(AppConfig config) {
                                super.onConfig(config);
                                unregisterSelf();
                                Map<String, String> map = new HashMap<>();
                                AppConfigCache cache = AppConfigCache.getInstance();
                                boolean isOpen = cache.isAdsOpen();
                                map.put("approval_status", isOpen ? "0" : "1");
                                callSuccessWithData(map, handler);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        callFailure(handler);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callFailure(handler);
        }
    }

    /**
     * Reads the band battery without context or login checks. The result code is mapped with
     * mapErrorCode, and the message is returned as the data string.
     */
    @JavascriptInterface
    public void getBleDevicesBattery(Object argJson, CompletionHandler<String> handler) {
        try {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    BleStepManager.getInstance().readBattery(new BleStepManager.Callback2<Integer, String>() {
                        @Override
                        public void onResult(Integer code, String message) {
                            callWithData(BleStepManager.mapErrorCode(code), message, handler);
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callFailure(handler);
        }
    }

    /**
     * The connection state is reported from a current-step request: only the mapped result code is
     * returned, and the message is replaced by an empty string.
     */
    @JavascriptInterface
    public void getBleDevicesConnectStatus(Object argJson, CompletionHandler<String> handler) {
        try {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    BleStepManager.getInstance().requestCurrentStep(new BleStepManager.Callback2<Integer, String>() {
                        @Override
                        public void onResult(Integer code, String message) {
                            callWithData(BleStepManager.mapErrorCode(code), "", handler);
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callFailure(handler);
        }
    }

    /**
     * Requests the camera permission group with a rationale text, answering 1 on grant and -10000
     * on denial. The reply comes only after the user answers the permission prompt.
     */
    @JavascriptInterface
    public void getCameraPermission(Object argJson, CompletionHandler<String> handler) {
        LogHelper.e("argJson>>" + argJson);
        if (CommonUtil.isEmpty(context)) {
            callFailure(handler);
            return;
        }
        try {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    PermissionManager.getInstance();
                    PermissionManager.requestPermissionsWithRationale(context, "当前功能需要拍照,请您授权相机权限",
                            new PermissionManager.PermissionCallbackAdapter() {
                                @Override
                                public void onGranted() {
                                    callSuccess(handler);
                                }

                                @Override
                                public void onDenied() {
                                    callFailure(handler);
                                }
                            }, Permission.Group.CAMERA);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callFailure(handler);
        }
    }

    /**
     * Runs on the bridge thread with no context check. It returns the DeviceInfo.buildParams map
     * as a nested data object, and an empty map gives failure.
     */
    @JavascriptInterface
    public void getCommonParams(Object argJson, final CompletionHandler<String> handler) {
        LinkedHashMap<String, String> params = DeviceInfo.buildParams();
        if (CommonUtil.isEmpty(params)) {
            callFailure(handler);
            return;
        }
        callSuccessWithData(params, handler);
    }

    /**
     * Builds {commonParam, signSecret}. commonParam is the parsed parameter string, and signSecret
     * is Crc32Util.sign over that exact same string, so the two come from identical text. The
     * result travels as a string inside data, not as a nested object.
     */
    @JavascriptInterface
    public void getH5GameLoginInfo(Object argJson, CompletionHandler<String> handler) {
        LogHelper.e("argJson>>" + argJson);
        if (CommonUtil.isEmpty(mainHandler) || CommonUtil.isEmpty(context)) {
            callFailure(handler);
            return;
        }
        try {
            String pubCommHeadStr = CommonParams.buildCommonParams();

            JSONObject pubCommHead = new JSONObject(pubCommHeadStr);
            JSONObject json = new JSONObject();
            json.put("commonParam", pubCommHead);
            json.put("signSecret", Crc32Util.sign(pubCommHeadStr, "YOUR_SIGN_SECRET"));
            callSuccessWithData(json.toString(), handler);
        } catch (Exception e) {
            LogHelper.e(e);
            callFailure(handler);
        }
    }

    /**
     * Resolves the current region on the main thread. regionname and regioncode must both be
     * non-blank or the call fails; otherwise they are returned under those same keys.
     */
    @JavascriptInterface
    public void getLocationInfo(Object argJson, final CompletionHandler<String> handler) {
        LogHelper.e("argJson>>" + argJson);
        if (CommonUtil.isEmpty(context)) {
            callFailure(handler);
            return;
        }
        try {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    LocationHelper.getInstance().queryAddress(new LocationHelper.OnAddressResolvedListener() {
                        @Override
                        public void onAddressResolved(String regionname, String regioncode) {
                            if (CommonUtil.isBlank(regioncode) || CommonUtil.isBlank(regionname)) {
                                callFailure(handler);
                                return;
                            }
                            Map<String, Object> params = new HashMap<>();
                            params.put("regionname", regionname);
                            params.put("regioncode", regioncode);
                            callSuccessWithData(params, handler);
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callFailure(handler);
        }
    }

    /**
     * Parses an H5AdsConfig and requests one ad from the AdsVideoManagerV2 manager. A config that
     * fails the page-type check answers -70000, and one without extra data answers -70101. The ad
     * request itself runs on the main thread.
     */
    @JavascriptInterface
    public void getNativeAds(Object argJson, final CompletionHandler<String> handler) {
        LogHelper.e("argJson>>" + argJson);
        if (CommonUtil.isEmpty(context)) {
            callFailure(handler);
            return;
        }
        String json = toJsonString(argJson);
        if (CommonUtil.isBlank(json)) {
            callFailure(handler);
            return;
        }
        try {
            final H5AdsConfig config = H5AdsConfig.fromJsonString(json);
            if (CommonUtil.isEmpty(config) || CommonUtil.isEmpty(H5AdsConfig.isPageTypeEmpty(config))) {
                callStatus(handler, -70000);
                return;
            }
            if (H5AdsConfig.isExtraEmpty(config)) {
                callStatus(handler, -70101);
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        BaseAdsManager.getInstance(AdsVideoManagerV2.class).requestAd(config, new BaseAdsManager.AdResultCallback<Game, String>() {
                            @Override
                            public void onEmpty() {
                                callFailure(handler);
                            }

                            @Override
                            public void onResult(Game bean, String adsTag) {
                                // An ad without AdsExtra is treated like no ad at all: onEmpty is
                                // called, which sends the failure status.
                                AdsExtra extra = BaseAdsManager.getAdsExtra2(bean);
                                if (CommonUtil.isEmpty(extra)) {
                                    onEmpty();
                                    return;
                                }
                                Map<String, Object> params = new HashMap<>();
                                // ads_tag is the value h5ClickNativeAds looks up with
                                // H5AdsConfig.isCacheMissing, which answers -70102 when it is not
                                // found.
                                params.put("ads_tag", AdsVideoManagerV2.getGameKey(bean));
                                params.put("ads_type", H5AdsConfig.getAdsTypeName(config));
                                params.put("page_type", config.getPageType());
                                params.put("ads_source_platform", AdsExtra.getAdsSourcePlatform(extra));

                                params.put("title", extra.getTitle());
                                params.put("desc", extra.getDesc());
                                params.put("image_list", AdsExtra.getImageList(extra));
                                params.put("image_mode", BaseAdsManager.getImageMode(extra));
                                params.put("open_type", BaseAdsManager.getOpenType(extra));
                                params.put("ads_show_theme_type", BaseAdsManager.getThemeType(extra));
                                callSuccessWithData(params, handler);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        callFailure(handler);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callFailure(handler);
        }
    }

    /**
     * Same pattern as getCameraPermission, but it requests RECORD_AUDIO alone, with its own
     * rationale text.
     */
    @JavascriptInterface
    public void getRecordAudioPermission(Object argJson, CompletionHandler<String> handler) {
        LogHelper.e("argJson>>" + argJson);
        if (CommonUtil.isEmpty(context)) {
            callFailure(handler);
            return;
        }
        try {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    PermissionManager.getInstance();
                    PermissionManager.requestPermissionsWithRationale(context, "当前功能需要录音,请您授权麦克风录音权限",
                            new PermissionManager.PermissionCallbackAdapter() {
                                @Override
                                public void onGranted() {
                                    callSuccess(handler);
                                }

                                @Override
                                public void onDenied() {
                                    callFailure(handler);
                                }
                            }, Manifest.permission.RECORD_AUDIO);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callFailure(handler);
        }
    }

    /**
     * Reports screen sizes measured on the main thread, for example
     * {"status":1,"data":{"height_status_bar":72,"height_nav_bar":126,"height_notch":0,"height_main_tab":150.0}}.
     * The LinkedHashMap keeps this key order. height_main_tab is a float because
     * Resources.getDimension returns pixels as a float.
     */
    @JavascriptInterface
    public void getSceenConfig(Object argJson, CompletionHandler<String> handler) {
        LogHelper.e("argJson>>" + argJson);
        if (CommonUtil.isEmpty(context)) {
            context = CommonUtils.getAppContext();
        }
        if (CommonUtil.isEmpty(context)) {
            callFailure(handler);
            return;
        }
        try {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    int top = DisplayUtil.getStatusBarHeight(context);
                    int bottom = DisplayUtil.getNavigationBarHeight(context);
                    int notchHeight = DisplayUtil.getNotchHeight(context);
                    int notchWidth = DisplayUtil.getNotchWidth(context);
                    LogHelper.e("StatusBarHeight>>" + top + "\nNavBarHeight>>" + bottom + "\nNotchHeight>>" +
                            notchHeight + "\nNotchWidth>>" + notchWidth);
                    Resources res = context.getResources();
                    float bottomTabHeight = res.getDimension(R.dimen.main_tab_height);
                    Map<String, Object> params = new LinkedHashMap<>();
                    params.put("height_status_bar", top);
                    params.put("height_nav_bar", bottom);
                    params.put("height_notch", notchHeight);
                    params.put("height_main_tab", bottomTabHeight);
                    callSuccessWithData(params, handler);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            callFailure(handler);
        }
    }

    /**
     * Calls CalendarReminder.ensureReminderState on the main thread and answers with its boolean
     * result. It needs a context and a logged-in user (-10001 otherwise).
     */
    @JavascriptInterface
    public void getSignRemindStatusWithDialog(Object argJson, final CompletionHandler<String> handler) {
        LogHelper.e("argJson>>" + argJson);
        if (CommonUtil.isEmpty(context)) {
            callFailure(handler);
            return;
        }
        UserManager userManager = UserManager.getInstance();
        if (!userManager.isLoggedIn()) {
            callStatus(handler, -10001);
            return;
        }
        try {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    CalendarReminder.ensureReminderState(context, new CalendarReminder.ReminderResultCallback() {
                        @Override
                        public void onResult(boolean success) {
                            if (success) {
                                callSuccess(handler);
                            } else {
                                callFailure(handler);
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callFailure(handler);
        }
    }

    /**
     * Builds public parameters through TtnewsAuth and returns them as data.params. onFailure gives
     * the failure status.
     */
    @JavascriptInterface
    public void getTTNewsCommonParams(Object argJson, final CompletionHandler<String> handler) {
        LogHelper.e("argJson>>" + argJson);
        if (CommonUtil.isEmpty(context)) {
            callFailure(handler);
            return;
        }
        try {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    TtnewsAuth.buildPublicParams(context, new TtnewsAuth.TokenCallback() {
                        @Override
                        public void onFailure() {
                            callFailure(handler);
                        }

                        @Override
                        public void onSuccess(String token) {
                            Map<String, Object> params = new HashMap<>();
                            params.put("params", token);
                            callSuccessWithData(params, handler);
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callFailure(handler);
        }
    }


    /**
     * Needs a logged-in user (-10001 otherwise) but no page context check. A null user or onCancel
     * gives failure; otherwise the user feeds callUserInfo.
     */
    @JavascriptInterface
    public void getUserInfo(Object argJson, final CompletionHandler<String> handler) {
        UserManager userManager = UserManager.getInstance();
        if (!userManager.isLoggedIn()) {
            callStatus(handler, -10001);
            return;
        }
        // Loads through the application context, and callUserInfo reads no context at all, so this
        // call still completes after release() has cleared the field.
        UserInfoLoader.loadUserInfo(CommonUtils.getAppContext(), new UserInfoLoader.UserInfoCallback() {
            @Override
            public void onSuccess(User user) {
                if (CommonUtil.isEmpty(user)) {
                    callFailure(handler);
                    return;
                }
                callUserInfo(user, handler);
            }

            @Override
            public void onCancel() {
                callFailure(handler);
            }
        });
    }

    /**
     * Mixes fields from the loaded User (mobile, nick_name, avatar_url) with values held by
     * UserManager (account id, token, display name, avatar, user key, device id, invite code,
     * register time). Keys go out in insertion order inside data.
     */
    private void callUserInfo(User user, CompletionHandler<String> handler) {
        if (CommonUtil.isEmpty(user)) {
            callFailure(handler);
            return;
        }
        UserManager userManager = UserManager.getInstance();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("accid", userManager.getAccId());
        params.put("login_token", userManager.getLoginToken());
        params.put("mobile", user.getMobile());
        params.put("nick_name", user.getNickName());
        params.put("avatar_url", user.getAvatarUrl());
        params.put("nick_name_fit", userManager.getDisplayName());
        params.put("avatar_url_fit", userManager.getAvatarUrl());
        // Both login_type fields are filled from DeviceInfo's network type and network type code.
        params.put("login_type", DeviceInfo.getNetworkType());
        params.put("login_type_v2", DeviceInfo.getNetworkTypeCode());
        params.put("muid", userManager.getUserKey());
        params.put("sm_deviceid", userManager.getDeviceId());

        // The bind flags are sent as the strings "1" or "0", not as booleans.
        params.put("bind_account_type_wx", ThirdPlatformBinder.isPlatformBound(2) ?
                "1" : "0");
        params.put("bind_account_type_phone", AccountHelper.hasWechatBound() ?
                "1" : "0");
        params.put("invite_code", userManager.getInviteCode());
        params.put("user_register_time", userManager.getCreateTime());
        callSuccessWithData(params, handler);
    }


    /**
     * Starts the platform login on the main thread and returns only the authorisation code under
     * data.code. onInvokeText or a blank code gives failure.
     */
    @JavascriptInterface
    public void getWxCodeBeforeAccessToken(Object argJson, final CompletionHandler<String> handler) {
        LogHelper.e("argJson>>" + argJson);
        if (CommonUtil.isEmpty(context)) {
            callFailure(handler);
            return;
        }
        try {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    LoginManager.loginWithPlatform(context, new ParamCallback<String, String>() {
                        @Override
                        public void onInvokeText(String s, String s1) {
                            callFailure(handler);
                        }

                        @Override
                        public void onInvoke(String code, String s1) {
                            if (CommonUtil.isBlank(code)) {
                                callFailure(handler);
                                return;
                            }
                            Map<String, String> params = new HashMap<>();
                            params.put("code", code);
                            callSuccessWithData(params, handler);
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callFailure(handler);
        }
    }


    /**
     * Like finishPage, answers success before asking the host to go back on the main thread.
     */
    @JavascriptInterface
    public void goBack(Object argJson, final CompletionHandler<String> handler) {
        callSuccess(handler);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!CommonUtil.isEmpty(host)) {
                    host.goBack2();
                }
            }
        });
    }

    /**
     * Recycles a cached ad described by the argument. A config that cannot be parsed, or whose
     * cache entry is missing, answers -70102 before anything is posted. On close, the reply pairs
     * the config's original cache tag with the tag reported by the manager.
     */
    @JavascriptInterface
    public void h5AdsDiloagClose(Object argJson, final CompletionHandler<String> handler) {
        LogHelper.e("argJson>>" + argJson);
        String json = toJsonString(argJson);
        if (CommonUtil.isBlank(json)) {
            callFailure(handler);
            return;
        }
        try {
            // The config is parsed on the bridge thread, so malformed JSON fails before any post.
            final H5AdsConfig config = H5AdsConfig.fromJsonString(json);
            if (CommonUtil.isEmpty(config) || H5AdsConfig.isCacheMissing(BaseAdsManager.getInstance(AdsVideoManagerV2.class),
                    config)) {
                callStatus(handler, -70102);
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        BaseAdsManager.getInstance(AdsVideoManagerV2.class).recycleAd(getActivity(), getContentView(),
                                config, new BaseAdsManager.AdCallbackAdapter<Game, String>() {
                                    @Override
                                    public void onEmpty() {
                                        callFailure(handler);
                                    }

                                    @Override
                                    public void onClosed(Game bean, String adsTag) {
                                        super.onClosed(bean, adsTag);
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("ads_tag_origin", config.getCacheKeyTag());
                                        map.put("ads_tag", adsTag);
                                        callSuccessWithData(map, handler);
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                        callFailure(handler);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callFailure(handler);
        }
    }

    /**
     * Refreshes the cached ad named by ads_tag and may answer more than once: status 10 on
     * exposure, then 11 after a successful load or -70103 after a failed one. Each reply carries
     * the original and new tags. A missing cache entry gives -70102.
     */
    @JavascriptInterface
    public void h5ClickNativeAds(Object argJson, final CompletionHandler<String> handler) {
        LogHelper.e("argJson>>" + argJson);
        String json = toJsonString(argJson);
        if (CommonUtil.isBlank(json)) {
            callFailure(handler);
            return;
        }
        try {
            final JSONObject object = new JSONObject(json);
            final String adsTag = object.optString("ads_tag");
            // The cache lookup happens before posting. The original tag is captured and reused in
            // both reply payloads.
            if (H5AdsConfig.isCacheMissing(BaseAdsManager.getInstance(AdsVideoManagerV2.class), adsTag)) {
                callStatus(handler, -70102);
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        BaseAdsManager.getInstance(AdsVideoManagerV2.class).refreshAd(getActivity(), getContentView(),
                                adsTag, new BaseAdsManager.AdCallbackAdapter<Game, String>() {
                                    @Override
                                    public void onEmpty() {
                                        callFailure(handler);
                                    }

                                    @Override
                                    public void onExposed(Game bean, String newAdsTag) {
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("ads_tag_origin", adsTag);
                                        map.put("ads_tag", newAdsTag);
                                        callWithData(10, map, handler);
                                    }

                                    @Override
                                    public void onLoaded(Game bean, String newAdsTag, boolean success) {
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("ads_tag_origin", adsTag);
                                        map.put("ads_tag", newAdsTag);
                                        // Example: a successful reload that turned tag a into tag
                                        // b answers
                                        // {"status":11,"data":{"ads_tag_origin":"a","ads_tag":"b"}};
                                        // a failed one carries the same data with status -70103.
                                        int code = success ? 11 : -70103;
                                        callWithData(code, map, handler);
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                        callFailure(handler);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callFailure(handler);
        }
    }

    /**
     * Reads the value stored in CatPreferences under cache_key and returns it as the data string.
     * A blank key gives -60000, and an exception while reading gives -10000.
     */
    @JavascriptInterface
    public void h5GetCacheData(Object argJson, CompletionHandler<String> handler) {
        LogHelper.e("argJson>>" + argJson);
        if (CommonUtil.isEmpty(context)) {
            callFailure(handler);
            return;
        }
        final String json = toJsonString(argJson);
        if (CommonUtil.isBlank(json)) {
            callFailure(handler);
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            String cacheKey = object.optString("cache_key");
            if (CommonUtil.isBlank(cacheKey)) {
                callStatus(handler, -60000);
                return;
            }
            try {
                String cacheData = CatPreferences.getH5CacheData(context, cacheKey);
                // When CommonUtil.isEmpty treats the stored value as empty, callWithData leaves
                // out the data key and the reply carries only the status.
                callSuccessWithData(cacheData, handler);
            } catch (Exception e) {
                e.printStackTrace();
                callFailure(handler);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callFailure(handler);
        }
    }

    /**
     * Stores the type parsed by UrlRouter.parsePageType into pageType on the bridge thread. It
     * then asks the host to open the matching local page with the raw JSON and answers success.
     */
    @JavascriptInterface
    public void h5PageType(Object argJson, CompletionHandler<String> handler) {
        LogHelper.e("argJson>>" + argJson);
        if (CommonUtil.isEmpty(context)) {
            callFailure(handler);
            return;
        }
        final String json = toJsonString(argJson);
        try {
            pageType = UrlRouter.parsePageType(json);
            LogHelper.e("h5PageType>>" + argJson + "\tpageType>>" + pageType);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The Runnable reads the pageType field when it runs, not the value it had
                    // when the Runnable was posted.
                    if (!CommonUtil.isEmpty(host)) {
                        host.openLocalPage(pageType, json);
                    }
                    callSuccess(handler);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callFailure(handler);
        }
    }

    /**
     * Saves cache_value under cache_key. A missing cache_value is stored as the empty string,
     * because optString defaults to "". A blank key gives -60000, and a false return from
     * saveH5CacheData gives failure.
     */
    @JavascriptInterface
    public void h5SetCacheData(Object argJson, CompletionHandler<String> handler) {
        LogHelper.e("argJson>>" + argJson);
        if (CommonUtil.isEmpty(context)) {
            callFailure(handler);
            return;
        }
        final String json = toJsonString(argJson);
        if (CommonUtil.isBlank(json)) {
            callFailure(handler);
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            String cacheKey = object.optString("cache_key");
            String vaue = object.optString("cache_value");
            if (CommonUtil.isBlank(cacheKey)) {
                callStatus(handler, -60000);
                return;
            }
            try {
                boolean save = CatPreferences.saveH5CacheData(context, cacheKey, vaue);
                if (save) {
                    callSuccess(handler);
                    return;
                }
                callFailure(handler);
            } catch (Exception e) {
                e.printStackTrace();
                callFailure(handler);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callFailure(handler);
        }
    }


    /**
     * Shows the cached ad in the host's activity and content view. A missing config or cache entry
     * gives -70102. When the ad is closed, the reply uses status 12 with the original and new
     * tags.
     */
    @JavascriptInterface
    public void h5ShowNativeAds(Object argJson, final CompletionHandler<String> handler) {
        LogHelper.e("argJson>>" + argJson);
        final String json = toJsonString(argJson);
        if (CommonUtil.isBlank(json)) {
            callFailure(handler);
            return;
        }
        try {
            final H5AdsConfig config = H5AdsConfig.fromJsonString(json);
            if (CommonUtil.isEmpty(config) || H5AdsConfig.isCacheMissing(BaseAdsManager.getInstance(AdsVideoManagerV2.class),
                    config)) {
                callStatus(handler, -70102);
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        BaseAdsManager.getInstance(AdsVideoManagerV2.class).showAd((FragmentActivity) getActivity(),
                                (ViewGroup) getContentView(), config, new BaseAdsManager.AdCallbackAdapter<Game, String>() {
                                    @Override
                                    public void onEmpty() {
                                        callFailure(handler);
                                    }

                                    @Override
                                    public void onClosed(Game bean, String adsTag) {
                                        super.onClosed(bean, adsTag);
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("ads_tag_origin", config.getCacheKeyTag());
                                        map.put("ads_tag", adsTag);
                                        callWithData(12, map, handler);
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                        callFailure(handler);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callFailure(handler);
        }
    }

    /**
     * Shows a reward dialog built from the argument JSON and maps its outcome to operateType
     * strings, all with status 1: "3" when completed, "4" when not, and "0" on cancel. Only onFail
     * gives the failure status.
     */
    @JavascriptInterface
    public void h5ShowNativeAdsDialog(Object argJson, final CompletionHandler<String> handler) {
        LogHelper.e("argJson>>" + argJson);
        final String json = toJsonString(argJson);
        if (CommonUtil.isBlank(json)) {
            callFailure(handler);
            return;
        }
        try {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // The JSON is parsed inside the Runnable, so malformed input is answered
                        // with failure from the main thread.
                        RewardDialogHelper.showReward(getActivity(), jsonObject,
                                new RewardDialogHelper.RewardCallback() {
                                    @Override
                                    public void onResult(boolean complete) {
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("operateType", complete ? "3" : "4");
                                        callSuccessWithData(map, handler);
                                    }

                                    @Override
                                    public void onFail() {
                                        callFailure(handler);
                                    }

                                    @Override
                                    public void onCancel() {
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("operateType", "0");
                                        callSuccessWithData(map, handler);
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                        callFailure(handler);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            callFailure(handler);
        }
    }

    /**
     * Flattens the top-level JSON fields into a string map for EventTracker.reportIfValid.
     * optString turns numbers and nested objects into text: {"id":5,"ext":{"a":1}} becomes id "5"
     * and ext "{"a":1}". An object with no usable keys answers -80001.
     */
    @JavascriptInterface
    public void h5StaticsClick(Object argJson, final CompletionHandler<String> handler) {
        LogHelper.e("argJson>>" + argJson);
        final String json = toJsonString(argJson);
        if (CommonUtil.isBlank(json)) {
            callFailure(handler);
            return;
        }
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (!CommonUtil.isEmpty(jsonObject)) {
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (CommonUtil.isEmpty(key)) {
                        continue;
                    }
                    params.put(key, jsonObject.optString(key));
                }
            }
            if (CommonUtil.isEmpty(params)) {
                callStatus(handler, -80001);
                return;
            }
            try {
                EventTracker.reportIfValid(params);
                callSuccess(handler);
            } catch (Exception e) {
                e.printStackTrace();
                callFailure(handler);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callFailure(handler);
        }
    }


    /**
     * Answers success only when CAMERA is granted, and then includes hasCameraFlash as "1" or "0".
     * Without the permission, the reply is the bare failure status.
     */
    @JavascriptInterface
    public void isCameraPermissionGranted(Object argJson, final CompletionHandler<String> handler) {
        LogHelper.e("argJson>>" + argJson);
        if (CommonUtil.isEmpty(context)) {
            callFailure(handler);
            return;
        }
        try {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> data = new HashMap<>();
                    data.put("hasCameraFlash", HealthDetectManager.hasFlash(context) ? "1" : "0");
                    if (CommonUtil.hasPermission(context, Manifest.permission.CAMERA)) {
                        callSuccessWithData(data, handler);
                    } else {
                        callFailure(handler);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callFailure(handler);
        }
    }

    @JavascriptInterface
    public void isPermissionFloatWindowOpen(Object argJson, CompletionHandler<String> handler) {
        LogHelper.e("argJson>>" + argJson);
        if (CommonUtil.isEmpty(context)) {
            callFailure(handler);
            return;
        }
        // Evaluated on the bridge thread with no post. AppLinkRouter.isContextActive decides
        // between success and failure; the page calls this after toFloatWindowSetting.
        boolean contextActive = AppLinkRouter.isContextActive(context);
        if (contextActive) {
            callSuccess(handler);
            return;
        }
        callFailure(handler);
    }

    /**
     * Delegates to checkPushPermission, which answers 1 when push is enabled, -50000 when it is
     * off, and -10000 without a context.
     */
    @JavascriptInterface
    public void isPushPermissionSettingOpen(Object argJson, CompletionHandler<String> handler) {
        LogHelper.e("argJson>>" + argJson);
        checkPushPermission(handler);
    }

    /**
     * Checks RECORD_AUDIO on the main thread without prompting: 1 when granted, -10000 otherwise.
     */
    @JavascriptInterface
    public void isRecordAudioPermissionGranted(Object argJson, final CompletionHandler<String> handler) {
        LogHelper.e("argJson>>" + argJson);
        if (CommonUtil.isEmpty(context)) {
            callFailure(handler);
            return;
        }
        try {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (CommonUtil.hasPermission(context, Manifest.permission.RECORD_AUDIO)) {
                        callSuccess(handler);
                        return;
                    }
                    callFailure(handler);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callFailure(handler);
        }
    }

    /**
     * Reports the calendar reminder state for a logged-in user (-10001 otherwise) as 1 when it is
     * open and -10000 when it is not.
     */
    @JavascriptInterface
    public void isSignRemindOpen(Object argJson, final CompletionHandler<String> handler) {
        LogHelper.e("argJson>>" + argJson);
        if (CommonUtil.isEmpty(context)) {
            callFailure(handler);
            return;
        }
        UserManager userManager = UserManager.getInstance();
        if (!userManager.isLoggedIn()) {
            callStatus(handler, -10001);
            return;
        }
        try {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    boolean isOpen = CalendarReminder.isCalendarReminderOpen(context);
                    if (isOpen) {
                        callSuccess(handler);
                        return;
                    }
                    callFailure(handler);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callFailure(handler);
        }
    }

    /**
     * Turns the host's refresh on only when refresh_enable is "1". A missing or blank argument
     * turns it off and still answers success. The raw JSON, possibly null, is passed to the host
     * as the from argument.
     */
    @JavascriptInterface
    public void nativeRefreshEnable(Object argJson, final CompletionHandler<String> handler) {
        LogHelper.e("argJson>>" + argJson);
        final String json = toJsonString(argJson);
        try {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        boolean enable = false;
                        if (!CommonUtil.isBlank(json)) {
                            JSONObject jsonObject = new JSONObject(json);
                            String refresh_enable = jsonObject.optString("refresh_enable");
                            enable = StringUtils2.equals("1", refresh_enable);
                        }
                        if (!CommonUtil.isEmpty(host)) {
                            host.setRefreshEnabled(enable, json);
                        }
                        callSuccess(handler);
                    } catch (Exception e) {
                        callFailure(handler);
                    }
                }
            });
        } catch (Exception e) {
            callFailure(handler);
        }
    }


    /**
     * Reads page_url, page_title and page_type, which are empty strings when absent, and hands
     * them with the raw JSON to host.openGamePage. show_title_layout "1" shows the title layout.
     * The reply is sent after the host call, whether or not a host is set.
     */
    @JavascriptInterface
    public void onOpenGamePage(Object argJson, final CompletionHandler<String> handler) {
        LogHelper.e("argJson>>" + argJson);
        if (CommonUtil.isEmpty(argJson)) {
            callFailure(handler);
            return;
        }
        final String json = toJsonString(argJson);
        if (CommonUtil.isEmpty(json)) {
            callFailure(handler);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            final String page_url = jsonObject.optString("page_url");
            final String page_title = jsonObject.optString("page_title");
            final String page_type = jsonObject.optString("page_type");
            final String show_title_layout = jsonObject.optString("show_title_layout");
            boolean showTitleLayout = StringUtils2.equals("1", show_title_layout);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!CommonUtil.isEmpty(host)) {
                        host.openGamePage(page_title, page_url, page_type, showTitleLayout, json);
                    }
                    callSuccess(handler);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            callFailure(handler);
        }
    }

    /**
     * Same parsing as onOpenGamePage, but the fields go to host.openNewPage. Malformed JSON is
     * answered with failure before anything is posted.
     */
    @JavascriptInterface
    public void onOpenNewPage(Object argJson, final CompletionHandler<String> handler) {
        LogHelper.e("argJson>>" + argJson);
        if (CommonUtil.isEmpty(argJson)) {
            callFailure(handler);
            return;
        }
        final String json = toJsonString(argJson);
        if (CommonUtil.isEmpty(json)) {
            callFailure(handler);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            final String page_url = jsonObject.optString("page_url");
            final String page_title = jsonObject.optString("page_title");
            final String page_type = jsonObject.optString("page_type");
            final String show_title_layout = jsonObject.optString("show_title_layout");
            boolean showTitleLayout = StringUtils2.equals("1", show_title_layout);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!CommonUtil.isEmpty(host)) {
                        host.openNewPage(page_title, page_url, page_type, showTitleLayout, json);
                    }
                    callSuccess(handler);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            callFailure(handler);
        }
    }


    /**
     * Unlike onOpenNewPage, it passes only the nested params object to the host, as text. It
     * passes an empty string when params is missing or not an object, since optJSONObject returns
     * null then.
     */
    @JavascriptInterface
    public void onOpenTTNewsPage(Object argJson, final CompletionHandler<String> handler) {
        LogHelper.e("argJson>>onOpenTTNewsPage>>" + argJson);
        if (CommonUtil.isEmpty(argJson)) {
            callFailure(handler);
            return;
        }
        final String json = toJsonString(argJson);
        if (CommonUtil.isEmpty(json)) {
            callFailure(handler);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            final String page_url = jsonObject.optString("page_url");
            final String page_title = jsonObject.optString("page_title");
            final String page_type = jsonObject.optString("page_type");
            final String show_title_layout = jsonObject.optString("show_title_layout");
            boolean showTitleLayout = StringUtils2.equals("1", show_title_layout);
            JSONObject params = jsonObject.optJSONObject("params");
            String tmpParams = "";
            if (!CommonUtil.isEmpty(params)) {
                tmpParams = params.toString();
            }
            final String jsonParams = tmpParams;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!CommonUtil.isEmpty(host)) {
                        host.openTTNewsPage(page_title, page_url, page_type, showTitleLayout, jsonParams);
                    }
                    callSuccess(handler);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            callFailure(handler);
        }
    }

    /**
     * progress is passed to the host as the raw string: "60" and 60 both arrive as "60". No range
     * check is made here.
     */
    @JavascriptInterface
    public void onUpdateH5LoadingProgress(Object argJson, final CompletionHandler<String> handler) {
        LogHelper.e("argJson>>" + argJson);
        if (CommonUtil.isEmpty(argJson)) {
            callFailure(handler);
            return;
        }
        final String json = toJsonString(argJson);
        if (CommonUtil.isEmpty(json)) {
            callFailure(handler);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            final String progress = jsonObject.optString("progress");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!CommonUtil.isEmpty(host)) {
                        host.updateProgress(progress);
                    }
                    callSuccess(handler);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            callFailure(handler);
        }
    }

    /**
     * title_bar_color is passed to the host as text, without parsing or validation here.
     */
    @JavascriptInterface
    public void onUpdateTitleBarConfig(Object argJson, final CompletionHandler<String> handler) {
        LogHelper.e("argJson>>" + argJson);
        if (CommonUtil.isEmpty(argJson)) {
            callFailure(handler);
            return;
        }
        final String json = toJsonString(argJson);
        if (CommonUtil.isEmpty(json)) {
            callFailure(handler);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            final String color = jsonObject.optString("title_bar_color");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!CommonUtil.isEmpty(host)) {
                        host.setTitleBarColor(color);
                    }
                    callSuccess(handler);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            callFailure(handler);
        }
    }

    /**
     * Needs a context and a non-blank url. IntentNavigator.openUrlInBrowser runs on the main
     * thread, and success is sent once that call returns.
     */
    @JavascriptInterface
    public void openBrowser(Object argJson, final CompletionHandler<String> handler) {
        LogHelper.e("argJson>>" + argJson);

        if (CommonUtil.isEmpty(context)) {
            callFailure(handler);
            return;
        }
        if (CommonUtil.isEmpty(argJson)) {
            callFailure(handler);
            return;
        }
        String json = toJsonString(argJson);
        if (CommonUtil.isBlank(json)) {
            callFailure(handler);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);

            String url = jsonObject.optString("url");
            if (CommonUtil.isBlank(url)) {
                callFailure(handler);
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    IntentNavigator.openUrlInBrowser(context, url);
                    callSuccess(handler);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            callFailure(handler);
        }
    }

    /**
     * 打开相册选择图片，结果以图片的base64字符串返回
     */
    @JavascriptInterface
    public void openGallery(Object argJson, final CompletionHandler<String> handler) {
        // Needs a context and an argument that parses into ImagePickerConfig. The permission
        // request and the picker launch then run on the main thread, with the result arriving
        // through launchImagePicker.
        LogHelper.e("argJson>>" + argJson);
        if (CommonUtil.isEmpty(mainHandler) || CommonUtil.isEmpty(context)) {
            callFailure(handler);
            return;
        }
        final String json = toJsonString(argJson);
        try {
            JSONObject jsonObject = new JSONObject(json);
            final ImagePickerConfig config = ImagePickerConfig.parse(jsonObject);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    String[] defaultPermissions = Permission.Group.STORAGE;
                    String[] tmp1Permissions = new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA
                    };
                    // With isShowCamera set, CAMERA is requested together with both storage
                    // permissions; otherwise only the STORAGE group is requested. Denial answers
                    // -300000 rather than the generic failure.
                    String[] targetPermissions = config.isShowCamera() ? tmp1Permissions : defaultPermissions;
                    PermissionManager.requestPermissionsWithRationale(context, "打开本地相册需要读取文件,请您授文件存储权限和相机权限",
                            new PermissionManager.PermissionCallbackAdapter() {
                                @Override
                                public void onGranted() {
                                    launchImagePicker(context, config, handler);
                                }

                                @Override
                                public void onDenied() {
                                    callStatus(handler, -300000);
                                }
                            }, targetPermissions);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            callFailure(handler);
        }
    }

    /**
     * Builds a GameListBean from the argument and opens the game synchronously on the bridge
     * thread. h5Game.h5_game_url is required, and a false return from IntentNavigator.openH5Game
     * gives failure.
     */
    @JavascriptInterface
    public void openH5Game(Object argJson, final CompletionHandler<String> handler) {
        LogHelper.e("argJson>>" + argJson);
        if (CommonUtil.isEmpty(mainHandler) || CommonUtil.isEmpty(context)) {
            callFailure(handler);
            return;
        }
        final String json = toJsonString(argJson);
        try {
            GameListBean gameListBean = new GameListBean();
            JSONObject jsonObject = new JSONObject(json);
            gameListBean.setGame_icon_url(jsonObject.optString("game_icon_url"));
            gameListBean.setGame_id(jsonObject.optString("game_id"));
            gameListBean.setGame_name(jsonObject.optString("game_name"));
            gameListBean.setGame_type(jsonObject.optString("game_type"));
            // optBoolean accepts true or the string "true" and gives false for anything else,
            // including a missing key.
            gameListBean.setNeedUploadOnlineTime(jsonObject.optBoolean("needUploadOnlineTime"));
            gameListBean.setWxReferer(jsonObject.optString("wxReferer"));
            gameListBean.setGame_icon_url_square(jsonObject.optString("game_icon_url_square"));
            // The display flags default to "1" when absent, so an argument without them means full
            // screen, fitting system windows and a dark status-bar font.
            String is_full_screen = jsonObject.optString("is_full_screen", "1");
            gameListBean.setFullScreen(StringUtils2.equals(is_full_screen, "1"));
            String statue_bar_color = jsonObject.optString("statue_bar_color");
            // An unparsable colour is logged and ignored, leaving the bean's colour as it was;
            // Color.parseColor throws IllegalArgumentException for a value such as "red1".
            try {
                if (!CommonUtil.isBlank(statue_bar_color)) {
                    gameListBean.setCurrentStatusColor(Color.parseColor(statue_bar_color));
                }
            } catch (Exception e) {
                LogHelper.e(e);
            }
            String is_fits_system_windows = jsonObject.optString("is_fits_system_windows", "1");
            gameListBean.setFitsSystemWindows(StringUtils2.equals(is_fits_system_windows, "1"));
            String is_status_bar_dark_font = jsonObject.optString("is_status_bar_dark_font", "1");
            gameListBean.setStatusBarDarkFont(StringUtils2.equals(is_status_bar_dark_font, "1"));
            JSONObject h5GameJsonObject = jsonObject.optJSONObject("h5Game");
            if (CommonUtil.isEmpty(h5GameJsonObject)) {
                callFailure(handler);
                return;
            }
            String h5_game_url = h5GameJsonObject.optString("h5_game_url");
            if (CommonUtil.isEmpty(h5_game_url)) {
                callFailure(handler);
                return;
            }
            GameListBean.H5GameBean h5Game = new GameListBean.H5GameBean();
            h5Game.setH5_game_url(h5_game_url);
            gameListBean.setH5Game(h5Game);
            if (!IntentNavigator.openH5Game(context, gameListBean)) {
                callFailure(handler);
                return;
            }
            callSuccess(handler);
        } catch (Exception e) {
            LogHelper.e(e);
            callFailure(handler);
        }
    }


    /**
     * Opens the reading-task page with the url (required), task id, title, tag, count and time.
     * readNumer and readTime are parsed as ints, and taskStatus "1" becomes true. Parsing happens
     * before posting, so malformed JSON fails immediately.
     */
    @JavascriptInterface
    public void openReadNewsPage(Object argJson, final CompletionHandler<String> handler) {
        LogHelper.e("argJson>>" + argJson);
        if (CommonUtil.isEmpty(context)) {
            callFailure(handler);
            return;
        }
        if (CommonUtil.isEmpty(argJson)) {
            callFailure(handler);
            return;
        }
        String json = toJsonString(argJson);
        if (CommonUtil.isBlank(json)) {
            callFailure(handler);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            final String url = jsonObject.optString("url");
            final String taskId = jsonObject.optString("taskId");
            final String title = jsonObject.optString("title");
            final String readTag = jsonObject.optString("readTag");
            final int readNumber = NumberParser.parseInt(jsonObject.optString("readNumer"));
            final int readTime = NumberParser.parseInt(jsonObject.optString("readTime"));
            boolean _taskStatus = StringUtils2.equals("1", jsonObject.optString("taskStatus"));

            if (CommonUtil.isBlank(url)) {
                callFailure(handler);
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    IntentNavigator.openReadNewsPage(context, taskId, title, url, readTag, readNumber,
                            readTime, _taskStatus);
                    callSuccess(handler);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            callFailure(handler);
        }
    }

    /**
     * Enables the calendar sign reminder for a logged-in user (-10001 otherwise) and answers with
     * CalendarReminder's boolean result.
     */
    @JavascriptInterface
    public void openSignRemind(Object argJson, final CompletionHandler<String> handler) {
        LogHelper.e("argJson>>" + argJson);
        if (CommonUtil.isEmpty(context)) {
            callFailure(handler);
            return;
        }
        UserManager userManager = UserManager.getInstance();
        if (!userManager.isLoggedIn()) {
            callStatus(handler, -10001);
            return;
        }
        try {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    CalendarReminder.enableCalendarReminder(context, new CalendarReminder.ReminderResultCallback() {
                        @Override
                        public void onResult(boolean success) {
                            if (success) {
                                callSuccess(handler);
                            } else {
                                callFailure(handler);
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callFailure(handler);
        }
    }

    /**
     * operateType selects the action on the host activity: "0" show, "1" pause, "2" restart, "3"
     * dismiss. Any other value does nothing and still answers success. Parsing happens inside the
     * Runnable, so a bad argument is answered from the main thread.
     */
    @JavascriptInterface
    public void operatingBlessingView(Object arg, final CompletionHandler<String> handler) {
        LogHelper.e("argJson>>" + arg);
        if (CommonUtil.isEmpty(context)) {
            callFailure(handler);
            return;
        }
        try {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        String json = toJsonString(arg);
                        String operateType = new JSONObject(json).optString("operateType");
                        if (StringUtils2.equals(operateType, "0")) {
                            BlessingManager.getInstance().showPageBlessing(getActivity());
                        } else if (StringUtils2.equals(operateType, "1")) {
                            BlessingManager.getInstance().pausePageBlessing(getActivity());
                        } else if (StringUtils2.equals(operateType, "2")) {
                            BlessingManager.getInstance().restartPageBlessing(getActivity());
                        } else if (StringUtils2.equals(operateType, "3")) {
                            BlessingManager.getInstance().dismissBlessing();
                        }
                        callSuccess(handler);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callFailure(handler);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // -10000 here is the same status that callFailure sends.
            callStatus(handler, -10000);
        }
    }

    /**
     * Authorises through TtnewsAuth on the main thread and returns the token as data.access_token.
     * onFailure gives -10000.
     */
    @JavascriptInterface
    public void registerTTNews(Object argJson, CompletionHandler<String> handler) {
        LogHelper.e("argJson>>" + argJson);
        if (CommonUtil.isEmpty(context)) {
            callFailure(handler);
            return;
        }
        try {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {

                    TtnewsAuth.authorize(context, new TtnewsAuth.TokenCallback() {
                        @Override
                        public void onFailure() {
                            callFailure(handler);
                        }

                        @Override
                        public void onSuccess(String token) {
                            Map<String, Object> params = new HashMap<>();
                            params.put("access_token", token);
                            callSuccessWithData(params, handler);
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callFailure(handler);
        }
    }


    /**
     * Forwards a request described by the page through ConfigApi, checking in this order. An
     * unparsable config gives -10000, a missing method or url gives -40000, a login-required
     * request from a logged-out user gives -10001, and a GET asking to upload JSON directly gives
     * -40001.
     */
    @JavascriptInterface
    public void requestServer(Object argJson, CompletionHandler<String> handler) {
        LogHelper.e("argJson>>" + argJson);
        JSRequestConfig config = JSRequestConfig.parse(argJson);
        if (CommonUtil.isEmpty(config)) {
            callFailure(handler);
            return;
        }
        LogHelper.e(config);
        if (CommonUtil.isEmpty(config.getMethod()) || CommonUtil.isEmpty(config.getUrl())) {
            callStatus(handler, -40000);
            return;
        }
        UserManager userManager = UserManager.getInstance();
        if (config.isCheckOnline() && !userManager.isLoggedIn()) {
            callStatus(handler, -10001);
            return;
        }
        if (config.isGetMethod() && config.isUploadJsonDirect()) {
            callStatus(handler, -40001);
            return;
        }
        // The reply comes from onRawResponse, which passes the server body through unchanged via
        // callStringOrFailure. onSuccess sends nothing, and onError gives the failure status.
        ConfigApi.getInstance().request(config, new ResponseCallback<String, String>() {
            @Override
            public void onRawResponse(String data) {
                LogHelper.e(data);
                callStringOrFailure(data, handler);
            }

            @Override
            public void onSuccess(String data, String bean, Response response) {
            }

            @Override
            public void onError(String errorCode, String message, Response response, Exception e) {
                callFailure(handler);
            }
        });
    }

    /**
     * Saves an image URL into the camera folder as file_name plus ".jpg". Both fields are required
     * (-200000 otherwise). The work continues in saveImageWithPermission and
     * downloadImageToGallery, and the reply carries the saved file's absolute path as data.
     */
    @JavascriptInterface
    public void saveNetPicUrl2Gallery(Object argJson, final CompletionHandler<String> handler) {
        LogHelper.e("argJson>>" + argJson);
        final String json = toJsonString(argJson);
        if (CommonUtil.isEmpty(context) || CommonUtil.isBlank(json)) {
            callFailure(handler);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            final String img_url = jsonObject.optString("img_url");
            final String file_name = jsonObject.optString("file_name");
            if (CommonUtil.isBlank(img_url) || CommonUtil.isBlank(file_name)) {
                callStatus(handler, -200000);
                return;
            }
            saveImageWithPermission(img_url, file_name, handler);
        } catch (JSONException e) {
            e.printStackTrace();
            callStatus(handler, -200000);
        }
    }


    /**
     * Here img_url holds Base64 image data, which is written to a temporary .jpg in the app cache.
     * The file name comes from a hash of a random UUID and the current time, so concurrent calls
     * get distinct files. That file path then takes the same route as saveNetPicUrl2Gallery.
     */
    @JavascriptInterface
    public void savePicBase642Gallery(Object argJson, final CompletionHandler<String> handler) {
        LogHelper.e("savePicBase642Gallery");
        final String json = toJsonString(argJson);
        if (CommonUtil.isEmpty(context) || CommonUtil.isBlank(json)) {
            callFailure(handler);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            final String img_url = jsonObject.optString("img_url");
            final String file_name = jsonObject.optString("file_name");
            if (CommonUtil.isBlank(img_url) || CommonUtil.isBlank(file_name)) {
                callFailure(handler);
                return;
            }
            // Example target: <cache dir>/_temp_nsccu_share_image_origin_<hash>.jpg; a decode or
            // write error answers -200000.
            Base64ImageSaver.save(FileCacheUtils.getCachePath(CommonUtils.getAppContext()) + File.separator + "_temp_nsccu_share_image_origin_" +
                            HashUtils.hash(UUID.randomUUID() + "" + System.currentTimeMillis()) + ".jpg",
                    img_url, new Base64ImageSaver.SaveCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            saveImageWithPermission(s, file_name, handler);
                        }

                        @Override
                        public void onError(int code, String msg) {
                            callStatus(handler, -200000);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
            callStatus(handler, -200000);
        }
    }

    /**
     * Builds ShareInfo from the JSON and shares it after the storage permission is granted. A
     * ShareInfo that CommonUtil.isEmpty reports empty is rejected inside shareImageWithPermission.
     */
    @JavascriptInterface
    public void shareNetPicUrlSimple(Object argJson, final CompletionHandler<String> handler) {
        LogHelper.e("argJson>>" + argJson);
        final String json = toJsonString(argJson);
        if (CommonUtil.isEmpty(context) || CommonUtil.isBlank(json)) {
            callFailure(handler);
            return;
        }
        ShareInfo share = ShareInfo.getShareInfo(json);
        shareImageWithPermission(share, handler);
    }

    /**
     * Decodes the Base64 image in imgUrl to a temporary cache file, then replaces imgUrl with that
     * file path before sharing. On a decode error, imgUrl is cleared and failure is sent.
     */
    @JavascriptInterface
    public void sharePicBase64Simple(Object argJson, final CompletionHandler<String> handler) {
        final String json = toJsonString(argJson);
        if (CommonUtil.isEmpty(context) || CommonUtil.isBlank(json)) {
            callFailure(handler);
            return;
        }
        final ShareInfo share = ShareInfo.getShareInfo(json);
        if (CommonUtil.isEmpty(share)) {
            callFailure(handler);
            return;
        }
        Base64ImageSaver.save(FileCacheUtils.getCachePath(CommonUtils.getAppContext()) + File.separator + "_temp_nsccu_share_image_origin_" +
                HashUtils.hash(UUID.randomUUID() + "" + System.currentTimeMillis()) + ".jpg",
                share.getImgUrl(), new Base64ImageSaver.SaveCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        share.setImgUrl(s);
                        shareImageWithPermission(share, handler);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        share.setImgUrl(null);
                        callFailure(handler);
                    }
                });

    }

    /**
     * Answers success only when queryBleLogin reports Boolean true. false or null gives failure.
     */
    @JavascriptInterface
    public void syncBleDevicesToServer(Object argJson, CompletionHandler<String> handler) {
        try {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    BleStepManager.getInstance().queryBleLogin(new BleStepManager.Callback2<Boolean, String>() {
                        @Override
                        public void onResult(Boolean connect, String message) {
                            // The null check comes before unboxing, so a null Boolean from the
                            // callback is treated as false instead of throwing.
                            if (connect != null && connect) {
                                callSuccess(handler);
                                return;
                            }
                            callFailure(handler);
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callFailure(handler);
        }
    }


    /**
     * Opens the auto-start settings screen on the main thread and answers success at once. What
     * the user chooses there is not reported.
     */
    @JavascriptInterface
    public void toAutoStartPermissionSetting(Object argJson, final CompletionHandler<String> handler) {
        LogHelper.e("argJson>>" + argJson);
        if (CommonUtil.isEmpty(context)) {
            callFailure(handler);
            return;
        }
        try {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {

                    PermissionSettingsHelper.openAutoStartSettings(context);
                    callSuccess(handler);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callFailure(handler);
        }
    }

    /**
     * Answers from BleStepManager.isBleEnabled() on the main thread: 1 when true, -10000 when
     * false.
     */
    @JavascriptInterface
    public void toBleBandSetting(Object argJson, CompletionHandler<String> handler) {
        try {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (BleStepManager.getInstance().isBleEnabled()) {
                        callSuccess(handler);
                        return;
                    }
                    callFailure(handler);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callFailure(handler);
        }
    }

    /**
     * Answers from BleStepManager.isBleOpen() on the main thread: 1 when true, -10000 when false.
     */
    @JavascriptInterface
    public void toBleBindBandPage(Object argJson, CompletionHandler<String> handler) {
        try {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (BleStepManager.getInstance().isBleOpen()) {
                        callSuccess(handler);
                        return;
                    }
                    callFailure(handler);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callFailure(handler);
        }
    }

    /**
     * Unlike most methods here, the argument is parsed inside the Runnable. A blank argument or
     * blank content answers failure from the main thread, where the clipboard write also happens.
     */
    @JavascriptInterface
    public void toCopy(Object argJson, final CompletionHandler<String> handler) {
        if (CommonUtil.isEmpty(mainHandler) || CommonUtil.isEmpty(context)) {
            callFailure(handler);
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    String json = toJsonString(argJson);
                    if (CommonUtil.isBlank(json)) {
                        callFailure(handler);
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(json);
                    String content = jsonObject.optString("content");
                    if (CommonUtil.isBlank(content)) {
                        callFailure(handler);
                        return;
                    }

                    ClipboardUtils.copyToClipboard(context, content);

                    callSuccess(handler);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callFailure(handler);
                }
            }
        });
    }


    /**
     * Opens group creation for a logged-in user. A logged-out user gets -10000 here, not -10001.
     */
    @JavascriptInterface
    public void toCreateGroupPage(Object argJson, final CompletionHandler<String> handler) {
        LogHelper.e("argJson>>" + argJson);
        if (CommonUtil.isEmpty(context)) {
            callFailure(handler);
            return;
        }
        UserManager userManager = UserManager.getInstance();
        if (!userManager.isLoggedIn()) {
            callFailure(handler);
            return;
        }
        try {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    IntentNavigator.openGroupCreate(context);
                    callSuccess(handler);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callFailure(handler);
        }
    }


    @JavascriptInterface
    public void toFloatWindowSetting(Object argJson, final CompletionHandler<String> handler) {
        LogHelper.e("argJson>>" + argJson);
        if (CommonUtil.isEmpty(context)) {
            callFailure(handler);
            return;
        }
        try {
            // Opens the system page where drawing over other apps is allowed; the page asks
            // isPermissionFloatWindowOpen for the result.
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()));
            // FLAG_ACTIVITY_NEW_TASK is required because context may not be an Activity, and
            // starting an activity from a non-Activity context without it throws. The catch turns
            // that exception, or a missing settings screen, into -10000.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            callSuccess(handler);
        } catch (Exception e) {
            e.printStackTrace();
            callStatus(handler, -10000);
        }
    }

    /**
     * Queries the balance without context or login checks. Error codes are converted by
     * VirtualMoneyManager.toErrorCode and sent as the status; success returns virtual_money and
     * ratio.
     */
    @JavascriptInterface
    public void toGetVirtualMoney(Object argJson, final CompletionHandler<String> handler) {
        try {
            VirtualMoneyManager.getInstance().queryVirtualMoney(new VirtualMoneyManager.VirtualMoneyListener() {
                @Override
                public void onError(int code) {
                    callStatus(handler, VirtualMoneyManager.toErrorCode(code));
                }

                @Override
                public void onSuccess(Wallet wallet, String virtualMoney, String ratio) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("virtual_money", virtualMoney);
                    map.put("ratio", ratio);
                    callSuccessWithData(map, handler);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callFailure(handler);
        }
    }

    /**
     * Opens the finger health detection screen and waits for its result through a LifecycleHandler
     * registered under a generated key. It needs a context, a logged-in user (-10001 otherwise)
     * and a non-blank argument.
     */
    @JavascriptInterface
    public void toHealthFingerPage(Object argJson, final CompletionHandler<String> handler) {
        LogHelper.e("argJson>>" + argJson);
        if (CommonUtil.isEmpty(context)) {
            callFailure(handler);
            return;
        }
        UserManager userManager = UserManager.getInstance();
        if (!userManager.isLoggedIn()) {
            callStatus(handler, -10001);
            return;
        }
        final String json = toJsonString(argJson);
        if (CommonUtil.isBlank(json)) {
            callFailure(handler);
            return;
        }
        try {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    int maxCounter = 0;
                    int redAvgThreshold = 0;
                    // maxCounter and redAvgThreshold stay 0 when the keys are missing or the JSON
                    // cannot be parsed. The exception is only printed, and the screen still opens.
                    try {
                        if (!CommonUtil.isBlank(json)) {
                            JSONObject jsonObject = new JSONObject(json);
                            maxCounter = NumberParser.parseInt(jsonObject.optString("maxCounter"));
                            redAvgThreshold = NumberParser.parseInt(jsonObject.optString("redAvgThreshold"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // onEvent answers {"sn": cause}, and onResume answers failure. Both unregister
                    // the handler first, so it is removed after whichever callback fires first.
                    LifecycleHandler lifecycleHandler = new LifecycleHandler() {
                        @Override
                        public void onEvent(Activity restoreSimpleName, String cause, String msg) {
                            ActivityHandlerRegistry.getInstance().unregister(this);
                            Map<String, Object> map = new HashMap<>();
                            map.put("sn", cause);
                            callSuccessWithData(map, handler);
                        }

                        @Override
                        public void onResume(Activity restoreSimpleName) {
                            ActivityHandlerRegistry.getInstance().unregister(this);
                            LogHelper.e("_onError>>" + restoreSimpleName.getClass().getName());
                            callFailure(handler);
                        }
                    };
                    // The key links the detection screen's result back to this handler; it is
                    // handed to openHealthDetect. Any earlier entry for the handler is removed
                    // before it is registered under the key.
                    String key = ActivityHandlerRegistry.buildKey(lifecycleHandler);
                    ActivityHandlerRegistry.getInstance().unregister(lifecycleHandler);
                    ActivityHandlerRegistry.getInstance().registerWithKey(key, lifecycleHandler);
                    // The raw argument JSON is merged into the stored body info before the screen
                    // opens, so the screen can read it from there.
                    BodyInfoManager.getInstance().mergeBodyJson(context, json);
                    IntentNavigator.openHealthDetect(context, key, maxCounter, redAvgThreshold, false);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callFailure(handler);
        }
    }

    /**
     * pageType chooses the screen: health_shoulder_motion, health_squat or health_drink_water. Any
     * other non-blank value answers failure, and a blank one fails before posting.
     */
    @JavascriptInterface
    public void toHealthPromPage(Object argJson, final CompletionHandler<String> handler) {
        LogHelper.e("argJson>>" + argJson);
        if (CommonUtil.isEmpty(context)) {
            callFailure(handler);
            return;
        }
        final String json = toJsonString(argJson);
        if (CommonUtil.isBlank(json)) {
            callFailure(handler);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            final String pageName = jsonObject.optString("pageType");
            if (CommonUtil.isBlank(pageName)) {
                callFailure(handler);
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // pageName is never null here, because optString returns "" for a missing key;
                    // switching on a null String would throw.
                    switch (pageName) {
                        case "health_shoulder_motion":
                            BannerPushNavigator.startActivityClass(context, HealthShoulderMotionActivity.class);
                            callSuccess(handler);
                            break;
                        case "health_squat":
                            BannerPushNavigator.startActivityClass(context, HealthSquatActivity.class);
                            callSuccess(handler);
                            break;
                        case "health_drink_water":
                            BannerPushNavigator.startActivityClass(context, HealthDrinkWaterActivity.class);
                            callSuccess(handler);
                            break;
                        default:
                            callFailure(handler);
                            break;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callFailure(handler);
        }
    }

    /**
     * If isVip() is false, the login page opens directly. Otherwise the current user is fetched
     * without cache: a server code of 0 answers -20000, any other code or a null bean opens the
     * login page, and a request error answers failure. After release() it falls back to the
     * application context.
     */
    @JavascriptInterface
    public void toLoginPage(Object argJson, final CompletionHandler<String> handler) {
        if (CommonUtil.isEmpty(context)) {
            context = CommonUtils.getAppContext();
        }
        if (CommonUtil.isEmpty(context)) {
            callFailure(handler);
            return;
        }
        UserManager userManager = UserManager.getInstance();
        if (!userManager.isVip()) {
            launchLoginPage(handler);
            return;
        }
        UserInfoApi infoApi = UserInfoApi.getInstance();
        infoApi.fetchUserWithoutCache(hashCode(), new ResponseCallback<ServerUserBean, User>() {
            @Override
            public void onError(String errorCode, String message, Response response, Exception e) {
                callFailure(handler);
            }

            @Override
            public void onSuccess(User user, ServerUserBean serverUserBean, Response response) {
                // Only a non-null bean with code 0 short-circuits with -20000; every other
                // successful response falls through to launchLoginPage.
                if (!CommonUtil.isEmpty(serverUserBean) && serverUserBean.code == 0) {
                    callStatus(handler, -20000);
                    return;
                }
                launchLoginPage(handler);
            }
        });
    }

    /**
     * pageType chooses the main tab: home, game_center, task_center, health_tab (which opens
     * openTestTab) or mine. Any other value answers failure.
     */
    @JavascriptInterface
    public void toMainTabPage(Object argJson, final CompletionHandler<String> handler) {
        LogHelper.e("argJson>>" + argJson);
        if (CommonUtil.isEmpty(context)) {
            callFailure(handler);
            return;
        }
        final String json = toJsonString(argJson);
        if (CommonUtil.isBlank(json)) {
            callFailure(handler);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            final String pageName = jsonObject.optString("pageType");
            if (CommonUtil.isBlank(pageName)) {
                callFailure(handler);
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    switch (pageName) {
                        case "home":
                            TopActivityTracker.getInstance().openHomeTab();
                            callSuccess(handler);
                            break;
                        case "game_center":
                            TopActivityTracker.getInstance().openGameCenterTab();
                            callSuccess(handler);
                            break;
                        case "task_center":
                            TopActivityTracker.getInstance().openTaskCenterTab();
                            callSuccess(handler);
                            break;
                        case "health_tab":
                            TopActivityTracker.getInstance().openTestTab();
                            callSuccess(handler);
                            break;
                        case "mine":
                            TopActivityTracker.getInstance().openMineTab();
                            callSuccess(handler);
                            break;
                        default:
                            callFailure(handler);
                            break;

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callFailure(handler);
        }
    }

    /**
     * 手机验证登录页
     */
    @JavascriptInterface
    public void toMobileLoginPage(Object argJson, final CompletionHandler<String> handler) {
        // dismiss_protocol "1" hides the protocol on the verification login screen. Any other
        // value, including a missing key, shows it. The result arrives through launchMobileLogin.
        if (CommonUtil.isEmpty(context)) {
            context = CommonUtils.getAppContext();
        }
        if (CommonUtil.isEmpty(context)) {
            callFailure(handler);
            return;
        }
        final String json = toJsonString(argJson);
        if (CommonUtil.isBlank(json)) {
            callFailure(handler);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            final boolean dismiss_protocol = StringUtils2.equals("1", jsonObject.optString("dismiss_protocol"));
            final boolean isShowProtocol = !dismiss_protocol;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    launchMobileLogin(handler, isShowProtocol);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callFailure(handler);
        }
    }

    /**
     * Parses PageStatics from the argument on the bridge thread and applies it to the host on the
     * main thread. Any exception while parsing gives failure.
     */
    @JavascriptInterface
    public void toPageStatics(Object argJson, final CompletionHandler<String> handler) {
        LogHelper.e("argJson>>" + argJson);
        if (CommonUtil.isEmpty(context)) {
            callFailure(handler);
            return;
        }
        final String json = toJsonString(argJson);
        try {
            JSONObject jsonObject = new JSONObject(json);
            final PageStatics statics = PageStatics.fromJson(jsonObject);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!CommonUtil.isEmpty(host)) {
                        host.applyPageStatics(statics);
                    }
                    callSuccess(handler);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callFailure(handler);
        }
    }

    /**
     * Opens the app's settings screen on the main thread and answers success immediately, without
     * waiting for any change.
     */
    @JavascriptInterface
    public void toPermissionSetting(Object argJson, final CompletionHandler<String> handler) {
        LogHelper.e("argJson>>" + argJson);
        if (CommonUtil.isEmpty(context)) {
            callFailure(handler);
            return;
        }
        try {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    PermissionSettingsHelper.openAppSettings(context);
                    callSuccess(handler);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callFailure(handler);
        }
    }

    /**
     * Runs the default app-link dispatch, then reports the push state through checkPushPermission
     * whatever the dispatch outcome. The answer reflects the setting at the moment the callback
     * fires.
     */
    @JavascriptInterface
    public void toPushPermissionSetting(Object argJson, final CompletionHandler<String> handler) {
        LogHelper.e("argJson>>" + argJson);
        if (CommonUtil.isEmpty(context)) {
            callFailure(handler);
            return;
        }
        try {
            AppLinkRouter.dispatchDefault(context, new AppLinkParser.Callback2() {
                @Override
                public void onSuccess() {
                    checkPushPermission(handler);
                }

                @Override
                public void onFailure() {
                    checkPushPermission(handler);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callStatus(handler, -10000);
        }
    }

    /**
     * virtual_money is passed on as text, without checks. Any error code from the manager becomes
     * the generic -10000.
     */
    @JavascriptInterface
    public void toSaveVirtualMoney(Object argJson, final CompletionHandler<String> handler) {
        LogHelper.e("argJson>>" + argJson);
        final String json = toJsonString(argJson);
        if (CommonUtil.isBlank(json)) {
            callFailure(handler);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            String virtual_money = jsonObject.optString("virtual_money");
            VirtualMoneyManager.getInstance().saveVirtualMoney(virtual_money, new VirtualMoneyManager.VirtualMoneyCallback() {
                @Override
                public void onSuccess() {
                    callSuccess(handler);
                }

                @Override
                public void onError(int code) {
                    callFailure(handler);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callFailure(handler);
        }
    }

    /**
     * Needs a context and a logged-in user (-10001 otherwise). AppLinkRouter.openMainIfLoggedIn's
     * own success or failure becomes the reply.
     */
    @JavascriptInterface
    public void toTargetStepPage(Object argJson, final CompletionHandler<String> handler) {
        LogHelper.e("argJson>>" + argJson);
        if (CommonUtil.isEmpty(context)) {
            callFailure(handler);
            return;
        }
        UserManager userManager = UserManager.getInstance();
        if (!userManager.isLoggedIn()) {
            callStatus(handler, -10001);
            return;
        }
        try {
            AppLinkRouter.openMainIfLoggedIn(context, new AppLinkParser.Callback2() {
                @Override
                public void onSuccess() {
                    callSuccess(handler);
                }

                @Override
                public void onFailure() {
                    callFailure(handler);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callStatus(handler, -10000);
        }
    }

    /**
     * Like toHealthFingerPage, but it opens vital detection with a VitalDetectConfig parsed from
     * the argument. The event returns both sn and vitalCapacity, taken from the callback's cause
     * and msg strings.
     */
    @JavascriptInterface
    public void toVitalDetectPage(Object argJson, final CompletionHandler<String> handler) {
        LogHelper.e("argJson>>" + argJson);
        if (CommonUtil.isEmpty(context)) {
            callFailure(handler);
            return;
        }
        UserManager userManager = UserManager.getInstance();
        if (!userManager.isLoggedIn()) {
            callStatus(handler, -10001);
            return;
        }
        final String json = toJsonString(argJson);
        if (CommonUtil.isBlank(json)) {
            callFailure(handler);
            return;
        }
        try {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    LifecycleHandler lifecycleHandler = new LifecycleHandler() {
                        @Override
                        public void onEvent(Activity restoreSimpleName, String cause, String msg) {
                            ActivityHandlerRegistry.getInstance().unregister(this);
                            Map<String, Object> map = new HashMap<>();
                            map.put("sn", cause);
                            map.put("vitalCapacity", msg);
                            callSuccessWithData(map, handler);
                        }

                        @Override
                        public void onResume(Activity restoreSimpleName) {
                            ActivityHandlerRegistry.getInstance().unregister(this);
                            LogHelper.e("_onError>>" + restoreSimpleName.getClass().getName());
                            callFailure(handler);
                        }
                    };
                    String key = ActivityHandlerRegistry.buildKey(lifecycleHandler);
                    ActivityHandlerRegistry.getInstance().unregister(lifecycleHandler);
                    ActivityHandlerRegistry.getInstance().registerWithKey(key, lifecycleHandler);
                    VitalDetectConfig config = VitalDetectConfig.parse(json);
                    IntentNavigator.checkVitalDetect(context, key, config);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callFailure(handler);
        }
    }

    /**
     * url and need_open_new_page are read on the bridge thread. needNewPage is true only for "1",
     * and the host also receives the raw JSON.
     */
    @JavascriptInterface
    public void toWebNewsPage(Object argJson, final CompletionHandler<String> handler) {
        LogHelper.e("argJson>>" + argJson);
        if (CommonUtil.isEmpty(context)) {
            callFailure(handler);
            return;
        }
        final String json = toJsonString(argJson);
        try {
            JSONObject jsonObject = new JSONObject(json);
            final String url = jsonObject.optString("url");
            String need_open_new_page = jsonObject.optString("need_open_new_page");
            final boolean needNewPage = StringUtils2.equals(need_open_new_page, "1");
            String statics_page_id = jsonObject.optString("statics_page_id");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!CommonUtil.isEmpty(host)) {
                        host.openWebNewsPage(url, needNewPage, json);
                    }
                    callSuccess(handler);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callFailure(handler);
        }
    }

    /**
     * is_show and is_direct become true only when they read "1". The raw JSON is passed to the
     * host as from.
     */
    @JavascriptInterface
    public void updateLoadingPage(Object argJson, final CompletionHandler<String> handler) {
        LogHelper.e("argJson>>" + argJson);
        if (CommonUtil.isEmpty(argJson)) {
            callFailure(handler);
            return;
        }
        final String json = toJsonString(argJson);
        if (CommonUtil.isEmpty(json)) {
            callFailure(handler);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            final boolean isShow = StringUtils2.equals(jsonObject.optString("is_show"), "1");
            final boolean isDirect = StringUtils2.equals(jsonObject.optString("is_direct"), "1");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!CommonUtil.isEmpty(host)) {
                        host.updateLoadingPage2(isShow, isDirect, json);
                    }
                    callSuccess(handler);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            callFailure(handler);
        }
    }


    /**
     * An argument that MainBottomMaskConfig.parse turns into an empty config answers failure
     * before anything is posted.
     */
    @JavascriptInterface
    public void updateMainBottomMask(Object argJson, final CompletionHandler<String> handler) {
        LogHelper.e("argJson>>" + argJson);
        if (CommonUtil.isEmpty(context)) {
            callFailure(handler);
            return;
        }
        final MainBottomMaskConfig config = MainBottomMaskConfig.parse(toJsonString(argJson));
        if (CommonUtil.isEmpty(config)) {
            callFailure(handler);
            return;
        }
        try {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!CommonUtil.isEmpty(host)) {
                        host.setBottomMask(config);
                    }
                    callSuccess(handler);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callFailure(handler);
        }
    }

    /**
     * A missing page_title gives an empty title, which is still passed to the host, and the call
     * answers success.
     */
    @JavascriptInterface
    public void updatePageTitle(Object argJson, final CompletionHandler<String> handler) {
        LogHelper.e("argJson>>" + argJson);
        if (CommonUtil.isEmpty(argJson)) {
            callFailure(handler);
            return;
        }
        final String json = toJsonString(argJson);
        if (CommonUtil.isEmpty(json)) {
            callFailure(handler);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            final String title = jsonObject.optString("page_title");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!CommonUtil.isEmpty(host)) {
                        host.setTitle(title);
                    }
                    callSuccess(handler);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            callFailure(handler);
        }
    }

    /**
     * Here the two flags default to false when absent, while openH5Game defaults the same keys to
     * true. {"statue_bar_color":"#FFFFFF"} therefore sets both flags false here.
     */
    @JavascriptInterface
    public void updateStatueBarColor(Object argJson, final CompletionHandler<String> handler) {
        LogHelper.e("argJson>>" + argJson);
        if (CommonUtil.isEmpty(argJson)) {
            callFailure(handler);
            return;
        }
        final String json = toJsonString(argJson);
        if (CommonUtil.isEmpty(json)) {
            callFailure(handler);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            final String statue_bar_color = jsonObject.optString("statue_bar_color");
            final boolean is_fits_system_windows = StringUtils2.equals(
                    jsonObject.optString("is_fits_system_windows"), "1");
            final boolean is_status_bar_dark_font = StringUtils2.equals(
                    jsonObject.optString("is_status_bar_dark_font"), "1");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!CommonUtil.isEmpty(host)) {
                        host.updateStatusBar(statue_bar_color, is_fits_system_windows,
                                is_status_bar_dark_font);
                    }
                    callSuccess(handler);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            callFailure(handler);
        }
    }

    /**
     * The title is shown only when isShow reads "1"; any other value, or a missing key, hides it.
     */
    @JavascriptInterface
    public void updateTitleVisibility(Object argJson, final CompletionHandler<String> handler) {
        LogHelper.e("argJson>>" + argJson);
        if (CommonUtil.isEmpty(argJson)) {
            callFailure(handler);
            return;
        }
        final String json = toJsonString(argJson);
        if (CommonUtil.isEmpty(json)) {
            callFailure(handler);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            final String isShow = jsonObject.optString("isShow");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!CommonUtil.isEmpty(host)) {
                        host.setTitleVisible(StringUtils2.equals("1", isShow));
                    }
                    callSuccess(handler);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            callFailure(handler);
        }
    }

    /**
     * Accepts only platform "1" (-90001 otherwise), after the login (-10001) and isVip (-10002)
     * checks. The authorisation then runs on the main thread through bindWithdrawAccount.
     */
    @JavascriptInterface
    public void walletBind(Object argJson, final CompletionHandler<String> handler) {
        LogHelper.e("argJson>>" + argJson);
        if (CommonUtil.isEmpty(context)) {
            callFailure(handler);
            return;
        }
        UserManager userManager = UserManager.getInstance();
        if (!userManager.isLoggedIn()) {
            callStatus(handler, -10001);
            return;
        }
        if (!userManager.isVip()) {
            callStatus(handler, -10002);
            return;
        }
        final String json = toJsonString(argJson);
        if (CommonUtil.isBlank(json)) {
            callFailure(handler);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            String platform = jsonObject.optString("platform");
            if (CommonUtil.isBlank(platform) ||
                    !StringUtils2.equals(platform, "1")) {
                callStatus(handler, -90001);
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        bindWithdrawAccount(platform, handler);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callFailure(handler);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callFailure(handler);
        }
    }

    /**
     * Re-checks the platform so the rule holds for any caller. It then runs WithdrawAuthHelper
     * with the host's activity: onAuthorized gives status 1, any onResult code gives -10000, and
     * onBoundAccount gives status 101 with no data.
     */
    private void bindWithdrawAccount(String platform, final CompletionHandler<String> handler) {
        if (CommonUtil.isBlank(platform) || !StringUtils2.equals(platform, "1")) {
            callStatus(handler, -90001);
            return;
        }
        WithdrawAuthHelper.authorize(getActivity(), new WithdrawAuthHelper.AuthFlowCallback() {
            @Override
            public void onAuthorized() {
                callSuccess(handler);
            }

            @Override
            public void onResult(int code) {
                callFailure(handler);
            }

            @Override
            public void onBoundAccount() {
                callWithData(101, null, handler);
            }
        }, true);
    }


    /**
     * Null without a host. The ad methods pass that null straight on to the ads manager.
     */
    private ViewGroup getContentView() {
        if (CommonUtil.isEmpty(host)) {
            return null;
        }
        return host.getContentView();
    }

    /**
     * Null without a host. Ads, the blessing view, the reward dialog and the withdraw
     * authorisation all receive this value as it is.
     */
    private FragmentActivity getActivity() {
        if (CommonUtil.isEmpty(host)) {
            return null;
        }
        return host.getActivity();
    }

    /**
     * Three outcomes: status 1 when NotificationSwitch reports push enabled, -50000 when it is
     * off, and -10000 when there is no context or the check throws.
     */
    private void checkPushPermission(CompletionHandler<String> handler) {
        if (CommonUtil.isEmpty(context)) {
            callFailure(handler);
            return;
        }
        try {
            boolean isEnabled = NotificationSwitch.isPushEnabled(context);
            if (isEnabled) {
                callSuccess(handler);
                return;
            }
            callStatus(handler, -50000);
        } catch (Exception e) {
            e.printStackTrace();
            callStatus(handler, -10000);
        }
    }

    /**
     * Shares on the main thread once the storage permission is granted. Share success gives status
     * 1, and failure or cancel gives -10000. Denial shows a toast before the failure reply.
     */
    private void shareImageWithPermission(final ShareInfo share,
                                          final CompletionHandler<String> handler) {
        if (CommonUtil.isEmpty(mainHandler) || CommonUtil.isEmpty(context) || CommonUtil.isEmpty(share)) {
            callFailure(handler);
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                PermissionManager.requestStoragePermission(context, "分享图片需要先将图片保存至手机本地,需要您提供文件储存权限",
                        new PermissionManager.PermissionCallbackAdapter() {
                            @Override
                            public void onGranted() {
                                ShareHelper.share(context, share, new ShareHelper.ShareCallback() {
                                    @Override
                                    public void onSuccess(String msg) {
                                        callSuccess(handler);
                                    }

                                    @Override
                                    public void onFailure() {
                                        callFailure(handler);
                                    }

                                    @Override
                                    public void onCancel() {
                                        callFailure(handler);
                                    }
                                });
                            }

                            @Override
                            public void onDenied() {
                                ToastUtils.show(context, CommonUtils.getString3(R.string.permission_download_storage));
                                callFailure(handler);
                            }

                        });
            }
        });
    }


    /**
     * Saves imageFile (a URL or a local path) into the camera directory as file_name plus ".jpg"
     * and answers with the saved absolute path. Missing inputs, a name that leaves the directory,
     * or a saved file that fails FileCacheUtils.isValidFile all answer -200000.
     */
    private void downloadImageToGallery(String imageFile, String file_name,
                                        final CompletionHandler<String> handler) {
        if (CommonUtil.isEmpty(context)
                || CommonUtil.isBlank(imageFile)
                || CommonUtil.isBlank(file_name)) {
            callStatus(handler, -200000);
            return;
        }
        File cameraDir = MediaUtils.getCameraDir();
        // The name is checked before saving: a file_name like "../x" would resolve outside the
        // camera directory, so it is rejected with -200000.
        if (!isInsideDir(cameraDir, file_name + ".jpg")) {
            callStatus(handler, -200000);
            return;
        }
        ImageLoader.saveImage(context, imageFile, cameraDir, file_name + ".jpg",
                false, new ImageSaveCallback() {
                    @Override
                    public void onSuccess(File file) {
                        if (!FileCacheUtils.isValidFile(file)) {
                            callStatus(handler, -200000);
                            return;
                        }
                        callSuccessWithData(file.getAbsolutePath(), handler);
                    }

                    @Override
                    public void onFailure() {
                        callStatus(handler, -200000);
                    }
                });

    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the check.
     * Example: dir /sdcard/DCIM/Camera with a.jpg gives /sdcard/DCIM/Camera/a.jpg, which passes,
     * while ../a.jpg gives /sdcard/DCIM/a.jpg, which fails. Requiring the trailing separator keeps
     * a sibling like /sdcard/DCIM/Camera2/a.jpg from matching. An IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, String name) {
        try {
            // With a null dir, base is the working directory, the canonical path of an empty File,
            // and new File(null, name) resolves name against that same directory.
            File base = dir == null ? new File("") : dir;
            String basePath = base.getCanonicalPath();
            String targetPath = new File(dir, name).getCanonicalPath();
            return targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Shared entry point of both save methods. It checks its inputs (-200000 when any is missing),
     * then requests the storage permission on the main thread. A grant continues in
     * downloadImageToGallery, while denial shows a toast and answers -10000.
     */
    private void saveImageWithPermission(final String img_url, final String file_name,
                                         final CompletionHandler<String> handler) {
        if (CommonUtil.isEmpty(mainHandler) || CommonUtil.isEmpty(context)
                || CommonUtil.isBlank(img_url) || CommonUtil.isBlank(file_name)) {
            callStatus(handler, -200000);
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                PermissionManager.requestStoragePermission(context, "保存图片至手机本地,需要您提供文件储存权限",
                        new PermissionManager.PermissionCallbackAdapter() {
                            @Override
                            public void onGranted() {
                                downloadImageToGallery(img_url, file_name, handler);
                            }

                            @Override
                            public void onDenied() {
                                ToastUtils.show(context, CommonUtils.getString3(R.string.permission_download_storage));
                                callFailure(handler);
                            }
                        });
            }
        });
    }

    /**
     * Opens the picker with a registered LifecycleHandler. On its event, the second argument is
     * used as the picked file's path and converted to Base64, which is sent as the data string.
     * onResume answers failure instead.
     */
    private void launchImagePicker(final Context context, ImagePickerConfig config,
                                   final CompletionHandler<String> handler) {
        if (CommonUtil.isEmpty(handler) || CommonUtil.isEmpty(context)) {
            callFailure(handler);
            return;
        }
        LifecycleHandler lifecycleHandler = new LifecycleHandler() {
            @Override
            public void onEvent(Activity activity, String restoreSimpleName, String msg) {
                ActivityHandlerRegistry.getInstance().unregister(this);
                LogHelper.e(restoreSimpleName);
                BitmapUtils.bitmapFileToBase64(restoreSimpleName, true, new BitmapUtils.ResultCallback<String>() {
                    @Override
                    public void onSuccess(String base64) {
                        callSuccessWithData(base64, handler);
                    }

                    @Override
                    public void onError(int code, String message) {
                        callFailure(handler);
                    }
                });
            }

            @Override
            public void onResume(Activity activity) {
                ActivityHandlerRegistry.getInstance().unregister(this);
                LogHelper.e("_onError>>" + activity.getClass().getName());
                callFailure(handler);
            }
        };
        // 以生成的key登记回调，页面结束时按key分发结果
        String key = ActivityHandlerRegistry.buildKey(lifecycleHandler);
        ActivityHandlerRegistry.getInstance().unregister(lifecycleHandler);
        ActivityHandlerRegistry.getInstance().registerWithKey(key, lifecycleHandler);
        IntentNavigator.openImagePicker(context, key, config);
    }

    /**
     * Success is decided from UserManager state after the login screen reports, not from the
     * event's strings. Logged in with a non-empty account id gives status 1; otherwise the reply
     * is -10000. The screen opens with the application context and the generated key.
     */
    private void launchMobileLogin(final CompletionHandler<String> handler,
                                   final boolean isShowProtocol) {
        LifecycleHandler lifecycleHandler = new LifecycleHandler() {
            @Override
            public void onEvent(Activity activity, String restoreSimpleName, String msg) {
                ActivityHandlerRegistry.getInstance().unregister(this);
                LogHelper.e("onFinish>>" + activity.getClass().getName() + "\nstr>>" + restoreSimpleName +
                        "\nstr1>>" + msg);
                UserManager instance = UserManager.getInstance();
                if (instance.isLoggedIn() && !CommonUtil.isEmpty(instance.getAccId())) {
                    callSuccess(handler);
                    return;
                }
                callFailure(handler);
            }

            @Override
            public void onResume(Activity activity) {
                ActivityHandlerRegistry.getInstance().unregister(this);
                LogHelper.e("_onError>>" + activity.getClass().getName());
                callFailure(handler);
            }
        };
        String key = ActivityHandlerRegistry.buildKey(lifecycleHandler);
        ActivityHandlerRegistry.getInstance().unregister(lifecycleHandler);
        ActivityHandlerRegistry.getInstance().registerWithKey(key, lifecycleHandler);
        IntentNavigator.openVerificationLogin(CommonUtils.getAppContext(), key, isShowProtocol);
    }

    private void launchLoginPage(final CompletionHandler<String> handler) {
        UserManager userManager = UserManager.getInstance();
        // A user who is logged in and passes isVip is logged out first with LOGOUT_AUTO, so the
        // login screen starts from a cleared session. The result is then judged as in
        // launchMobileLogin.
        if (userManager.isLoggedIn() && userManager.isVip()) {
            UserManager.getInstance().clearLogin(EventEnum.LOGOUT_AUTO);
        }
        LifecycleHandler lifecycleHandler = new LifecycleHandler() {
            @Override
            public void onEvent(Activity activity, String restoreSimpleName, String msg) {
                ActivityHandlerRegistry.getInstance().unregister(this);
                LogHelper.e("onFinish>>" + activity.getClass().getName() + "\nstr>>" + restoreSimpleName +
                        "\nstr1>>" + msg);
                UserManager instance = UserManager.getInstance();
                if (instance.isLoggedIn() && !CommonUtil.isEmpty(instance.getAccId())) {
                    callSuccess(handler);
                    return;
                }
                callFailure(handler);
            }

            @Override
            public void onResume(Activity activity) {
                ActivityHandlerRegistry.getInstance().unregister(this);
                LogHelper.e("_onError>>" + activity.getClass().getName());
                callFailure(handler);
            }
        };
        String key = ActivityHandlerRegistry.buildKey(lifecycleHandler);
        ActivityHandlerRegistry.getInstance().unregister(lifecycleHandler);
        ActivityHandlerRegistry.getInstance().registerWithKey(key, lifecycleHandler);
        // openLogin receives the application context and the key under which the handler above was
        // registered.
        IntentNavigator.openLogin(CommonUtils.getAppContext(), key);
    }

    /**
     * 承载H5页面的宿主
     */
    public interface JsApiHost {
        /**
         * Called by finishPage on the main thread, after the success reply has already been sent.
         */
        void finishPage2();

        /**
         * Called by onOpenNewPage. title, url and pageType may be empty strings, and params
         * receives the full argument JSON.
         */
        void openNewPage(String title, String url, String pageType, boolean showTitle, String params);

        /**
         * Called by goBack on the main thread, after the success reply.
         */
        void goBack2();

        /**
         * The container handed to the ads manager by h5AdsDiloagClose, h5ClickNativeAds and
         * h5ShowNativeAds.
         */
        ViewGroup getContentView();

        /**
         * Receives the PageStatics parsed in toPageStatics.
         */
        void applyPageStatics(PageStatics statics);

        /**
         * enabled is true only for refresh_enable "1". from is the raw argument JSON and may be
         * null.
         */
        void setRefreshEnabled(boolean enabled, String from);

        /**
         * isForce is true only when is_force_forbid_back reads "1".
         */
        void forceBack(boolean isForce);

        /**
         * params here is only the nested params object as text, or an empty string.
         */
        void openTTNewsPage(String title, String url, String pageType, boolean showTitle, String params);

        /**
         * needNewPage is true only for need_open_new_page "1", and from is the raw argument JSON.
         */
        void openWebNewsPage(String url, boolean needNewPage, String from);

        /**
         * pageStr is the value parsed by UrlRouter.parsePageType, and params is the raw argument
         * JSON.
         */
        void openLocalPage(String pageStr, String params);

        /**
         * Called by onOpenGamePage with the same kind of arguments that onOpenNewPage passes.
         */
        void openGamePage(String title, String url, String pageType, boolean showTitle, String params);

        /**
         * isShow and isDirect are true only when is_show and is_direct read "1".
         */
        void updateLoadingPage2(boolean isShow, boolean isDirect, String from);

        /**
         * colorStr arrives unparsed. fits and statusBarDarkFont are false unless their keys read
         * "1".
         */
        void updateStatusBar(String colorStr, boolean fits, boolean statusBarDarkFont);

        /**
         * Called by updateTitleVisibility, with true only when isShow reads "1".
         */
        void setTitleVisible(boolean isShow);

        /**
         * progress is the raw string from the page, with no range check made before this call.
         */
        void updateProgress(String progress);

        /**
         * colorRgb is the unparsed title_bar_color text.
         */
        void setTitleBarColor(String colorRgb);

        /**
         * title may be empty when page_title is missing.
         */
        void setTitle(String title);

        /**
         * config is never one that CommonUtil.isEmpty reports empty, because updateMainBottomMask
         * rejects such configs before posting.
         */
        void setBottomMask(MainBottomMaskConfig config);

        /**
         * When this returns null, callers pass the null on to the ads manager, BlessingManager,
         * RewardDialogHelper and WithdrawAuthHelper unchanged.
         */
        FragmentActivity getActivity();
    }
}
