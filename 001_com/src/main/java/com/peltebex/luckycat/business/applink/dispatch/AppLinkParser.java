package com.peltebex.luckycat.business.applink.dispatch;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.app.sdk.listener.AppForegroundTracker;
import com.melrivik.core.common.util.AppLauncher;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.ble.sdk.util.LogUtil;
import com.peltebex.luckycat.business.banner_push.AppReadyNotifier;
import com.peltebex.luckycat.business.banner_push.BannerPushNavigator;
import com.peltebex.luckycat.business.banner_push.bean.BannerPushJump;
import com.peltebex.luckycat.business.main.ui.MainActivity;
import com.peltebex.luckycat.common.bean.temp.OpenWith;
import com.peltebex.luckycat.common.util.CommonUtils;

import java.net.URLDecoder;
import java.util.Set;

import org.json.JSONObject;

/**
 * 描述 : AppLink解析
 */
public class AppLinkParser {
    /**
     * 打开网页
     * catsports://common/openwithwebinner
     */
    public static final String OPEN_WITH_WEBINNER_URL = "catsports://common/openwithwebinner";

    /**
     * 通用页面跳转
     */
    public static final String NORMAL_PAGE_URL = "catsports://common/normal_page";

    //所有支持的scheme
    public static final String[] ALL_SCHEMES = {
            OPEN_WITH_WEBINNER_URL,
            NORMAL_PAGE_URL,
    };


    private static final String SCHEME_PREFIX = "catsports://";
    /**
     * Query key whose value carries the JSON extra; buildExtraUrl joins it to a path to form the
     * separator that extractParam splits on.
     */
    private static final String EXTRA_KEY = "extra";

    /**
     * Fallback for a link with no "?extra=" text: each non-empty query name goes into a JSON
     * object with its value, and the object's text is returned. It reads from the raw Uri, so
     * Uri.getQueryParameter decodes each value itself, and a repeated name keeps only its first
     * value. It returns null for an empty Uri, a link without query parameters, or any exception
     * while building the object.
     */
    private static String extractQueryParams(Uri uri) {
        if (CommonUtil.isEmpty(uri)) {
            return null;
        }
        Set<String> queryParameterNames = uri.getQueryParameterNames();
        String errorStr = "";
        if (!CommonUtil.isEmpty(queryParameterNames)) {
            try {
                JSONObject jsonObject = new JSONObject();
                for (String paramName : queryParameterNames) {
                    errorStr = "dbg paramName " + paramName;
                    LogUtil.errorWithCaller(errorStr);
                    if (CommonUtil.isEmpty(paramName)) {
                        continue;
                    }
                    String paramValue = uri.getQueryParameter(paramName);
                    jsonObject.put(paramName, paramValue);
                }
                errorStr = "dbg extra= " + jsonObject.toString();
                LogUtil.errorWithCaller(errorStr);
                return jsonObject.toString();
            } catch (Exception e) {
                errorStr = "dbg Exception= " + e;
            }
        } else {
            errorStr = "dbg parseGtExtra queryParameterNames null";
        }
        // Reached only on the exception or no-parameter paths, which both log their reason and
        // yield null.
        LogUtil.errorWithCaller(errorStr);
        return null;
    }

    /**
     * Returns what follows "<path>?extra=" for the two known paths, or null when the decoded link
     * starts with neither. Such a null only happens for an unknown path, which the path check in
     * routeUriByScheme fails anyway.
     */
    private static String extractTargetUrl(String decodeUrl) {
        //首先判断 是否是banner_push
        if (StringUtils2.startsWith(decodeUrl, OPEN_WITH_WEBINNER_URL)) {
            return extractParam(decodeUrl, OPEN_WITH_WEBINNER_URL);
        }
        if (StringUtils2.startsWith(decodeUrl, NORMAL_PAGE_URL)){
            return extractParam(decodeUrl, NORMAL_PAGE_URL);
        }
        return null;
    }

    private static String extractParam(String decodeUrl, String prefix) {
        if (CommonUtil.isEmpty(decodeUrl)) {
            return null;
        }
        String prefixNotBasePush = buildExtraUrl(prefix);
        if (CommonUtil.isBlank(prefix) || CommonUtil.isBlank(prefixNotBasePush)) {
            return null;
        }
        //截取 ?extra= 之后的内容
        String[] split = StringUtils2.splitByWholeSeparator(decodeUrl, prefixNotBasePush);
        if (CommonUtil.isEmpty(split)) {
            return null;
        }
        return split[0];
    }

    private static String buildExtraUrl(String prefixNotBasePush) {
        return CommonUtil.isBlank(prefixNotBasePush) ? "" : prefixNotBasePush + "?" + EXTRA_KEY + "=";
    }


    /**
     * When MainActivity is already open, the link is routed at once. Otherwise success is reported
     * as soon as the launch is started from the application context, and the same link is routed
     * when the app signals readiness; the routing result then goes to the same callback.
     */
    public static void routeUri(Context context, Uri uri, Callback2 callback) {

        if (CommonUtil.isEmpty(uri) || CommonUtil.isEmpty(context)) {
            notifyFailure(callback);
            return;
        }
        boolean openMainActivity = AppForegroundTracker.isActivityOpen(MainActivity.class.getName());
        if (openMainActivity) {
            routeUriByScheme(context, uri,callback);
        } else {
            //先启动应用界面
            notifySuccess(callback);
            AppLauncher.launchApp(CommonUtils.getAppContext());

            //加入app已准备好Listener
            AppReadyNotifier.getInstance().whenReady(new AppReadyNotifier.ReadyListener() {
                @Override
                public void onReady() {
                    // Removes the listener before routing, so it does not stay registered with the
                    // notifier once this link has been handled.
                    AppReadyNotifier.getInstance().removeReadyListener(this);
                    //准备好后 去重走一遍
                    routeUriByScheme(context, uri, callback);
                }
            });
        }
    }

    /**
     * String entry point: rejects an empty URL or context, then parses the URL with Uri.parse and
     * follows routeUri.
     */
    public static void routeUrl(Context context, String url, Callback2 callback) {
        if (CommonUtil.isEmpty(url) || CommonUtil.isEmpty(context)) {
            notifyFailure(callback);
            return;
        }
        Uri uri = Uri.parse(url);
        routeUri(context, uri,callback);
    }


    /**
     * Fails unless the extra parses into a banner jump with an open type. Otherwise
     * BannerPushNavigator performs the jump, and its success or failure is passed on to the
     * callback.
     */
    private static void routeBannerPush(Context context, String basePath, String extra,
                                  Callback2 callback){
        OpenWith openWith = createOpenWith(basePath, extra);
        if (CommonUtil.isEmpty(openWith) || CommonUtil.isEmpty(context)) {
            notifyFailure(callback);
            return;
        }
        BannerPushJump bannerempty = openWith.getBannerPushJump();
        if (CommonUtil.isEmpty(bannerempty)) {
            notifyFailure(callback);
            return;
        }
        if (CommonUtil.isEmpty(bannerempty.getOpenType())) {
            notifyFailure(callback);
            return;
        }
        LogHelper.e(bannerempty);
        BannerPushNavigator.handleJumpWithCallback(context, bannerempty, new BannerPushNavigator.NavigatorListener() {
            @Override
            public void onSuccess() {
                notifySuccess(callback);
            }

            @Override
            public void onFailure() {
                notifyFailure(callback);
            }
        });
    }

    /**
     * Null-checking helpers, also used by AppLinkRouter, so routes can report without checking the
     * callback first.
     */
    public static void notifyFailure(Callback2 callback) {
        if (CommonUtil.isEmpty(callback)) {
            return;
        }
        callback.onFailure();
    }

    public static void notifySuccess(Callback2 callback) {
        if (CommonUtil.isEmpty(callback)) {
            return;
        }
        callback.onSuccess();
    }

    /**
     * The whole link is decoded before it is matched, so an encoded extra such as extra=%7B...%7D
     * is split and parsed in readable form.
     */
    private static void routeUriByScheme(Context context, Uri uri, Callback2 callback) {
        if (CommonUtil.isEmpty(uri) || CommonUtil.isEmpty(context)) {
            notifyFailure(callback);
            return;
        }
        //对整个uri再解码一次
        String decodeUrl;
        try {
            // URLDecoder throws IllegalArgumentException on a malformed escape such as a lone "%",
            // which ends the route as a failure; it also turns each "+" into a space.
            decodeUrl = URLDecoder.decode(uri.toString());
        } catch (IllegalArgumentException e) {
            notifyFailure(callback);
            return;
        }
        if (CommonUtil.isEmpty(decodeUrl)) {
            notifyFailure(callback);
            return;
        }

        //-----------解析参数---------------

        String targetUrl = extractTargetUrl(decodeUrl);
        //未截取到extra时 从查询参数中解析
        if (TextUtils.equals(decodeUrl, targetUrl)) {
            targetUrl = extractQueryParams(uri);
        }
        String[] split = StringUtils2.split(decodeUrl, "?");
        if (CommonUtil.isEmpty(split)) {
            notifyFailure(callback);
            return;
        }
        // Only the text before the first "?" picks the handler, so an extra attached to any other
        // path fails.
        String basePath = split[0];
        if (StringUtils2.equals(basePath, OPEN_WITH_WEBINNER_URL)) {
            routeBannerPush(context,basePath,targetUrl,callback);

        }else if (StringUtils2.equals(basePath, NORMAL_PAGE_URL)){
            AppLinkRouter.dispatchPage(context,basePath,targetUrl,callback);
        }else{
           notifyFailure(callback);
        }
    }

    /**
     * The extra is the jump as the server describes a banner: {"open_type", "url", "title",
     * "is_login", "id"}. An empty or unreadable extra gives null.
     */
    private static OpenWith createOpenWith(String baseUrl, String extra) {
        if (CommonUtil.isEmpty(extra)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(extra);
            BannerPushJump jump = new BannerPushJump();
            // optString gives an empty string for a missing key, so an absent field does not
            // throw, while an extra that is not a JSON object lands in the catch.
            jump.setId(json.optString("id"));
            jump.setTitle(json.optString("title"));
            jump.setForwardUrl(json.optString("url"));
            // The same url value fills both the forward URL and the original forward URL.
            jump.setOriginForwardUrl(json.optString("url"));
            jump.setOpenType(BannerPushJump.resolveOpenTypeName(json.optString("open_type")));
            BannerPushNavigator.applyTypeFlags(jump, json.optString("is_login"));
            OpenWith openWith = new OpenWith();
            openWith.setPage(baseUrl);
            openWith.setBannerPushJump(jump);
            return openWith;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Receives the outcome of a route, delivered through notifySuccess and notifyFailure.
     */
    public interface Callback2 {
        void onSuccess();

        void onFailure();
    }


}
