/*
 * Carries out the normal-page links that AppLinkParser hands over, choosing a screen by the
 * "page_type" field of the JSON extra and answering through the parser's callback helpers. Tab
 * pages start the launcher activity and then ask TopActivityTracker for a tab, while the
 * target-step, about, push-setting and health pages open their own screens. The push-setting route
 * registers a LifecycleHandler under a key and opens a screen with that key. It then reports
 * success or failure from the handler's callbacks, depending on whether push notifications are on.
 * requestPushPermission and dispatchDefault are further entry points that answer through the same
 * helpers.
 */
package com.peltebex.luckycat.business.applink.dispatch;

import android.app.Activity;
import android.content.Context;

import com.gx.easttv.core_framework.easypermission.EasyPermissions;
import com.gx.easttv.core_framework.easypermission.PermissionCallback;
import com.gx.easttv.core_framework.easypermission.RationaleListener;
import com.gx.easttv.core_framework.easypermission.RationaleRequest;
import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.utils.ContextUtils;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.dispatch.ActivityHandlerRegistry;
import com.melrivik.core.common.dispatch.handler.LifecycleHandler;
import com.melrivik.core.common.util.AppLauncher;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.banner_push.BannerPushNavigator;
import com.peltebex.luckycat.business.health.ui.HealthDrinkWaterActivity;
import com.peltebex.luckycat.business.health.ui.HealthShoulderMotionActivity;
import com.peltebex.luckycat.business.health.ui.HealthSquatActivity;
import com.peltebex.luckycat.business.main.presenter.TopActivityTracker;
import com.peltebex.luckycat.business.manager.NotificationSwitch;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.common.util.CommonUtils;
import com.peltebex.luckycat.common.util.IntentNavigator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述 : AppLink跳转
 */
public class AppLinkRouter {


    /**
     * Values of "page_type" that dispatchPage recognises; any other value fails.
     */
    public static final String HOME_PAGE = "home";
    public static final String TASK_CENTER_PAGE = "task_center";
    public static final String GAME_CENTER_PAGE = "game_center";
    public static final String HEALTH_TAB_PAGE = "health_tab";

    public static final String MINE_PAGE = "mine";
    public static final String TARGET_STEP_PAGE = "target_step";
    public static final String ABOUT_PAGE = "about";
    //打开权限
    public static final String PUSH_PERMISSION_SETTING_PAGE = "push_permission_setting";

    public static final String HEALTH_DRINK_WATER_PAGE = "health_drink_water";
    public static final String HEALTH_SHOULDER_MOTION_PAGE = "health_shoulder_motion";
    public static final String HEALTH_SQUAT_PAGE = "health_squat";
    /**
     * 已登录时跳转目标步数页
     */
    public static void openMainIfLoggedIn(Context context, AppLinkParser.Callback2 callback) {
        if (CommonUtil.isEmpty(context)){
            AppLinkParser.notifyFailure(callback);
            return;
        }
        // A logged-out user gets a failure, and no page is opened.
        boolean loggedIn = UserManager.getInstance().isLoggedIn();
        if (!loggedIn) {
            AppLinkParser.notifyFailure(callback);
            return;
        }
        IntentNavigator.openTargetStep(context);
        AppLinkParser.notifySuccess(callback);
    }

    /**
     * 跳转页面
     * @param pageUrl         页面路径
     * @param extra         参数
     */
    public static void dispatchPage(Context context, String pageUrl, String extra, AppLinkParser.Callback2 callback) {
        // An empty context, page path or extra fails before parsing. pageUrl is only checked here
        // and plays no part in choosing the page.
        if (CommonUtil.isEmpty(context) || CommonUtil.isEmpty(pageUrl) || CommonUtil.isEmpty(extra)) {
            AppLinkParser.notifyFailure(callback);
            return;
        }
        String pageType = parsePageType(extra);
        // parsePageType returns null for a malformed extra; this check keeps that null out of the
        // switch, which would throw NullPointerException on it.
        if (CommonUtil.isEmpty(pageType)) {
            AppLinkParser.notifyFailure(callback);
            return;
        }
        LogHelper.e("extra>>" + extra + "\npageType>>" + pageType);
        switch (pageType) {
            //首页
            case HOME_PAGE:
                // Tab pages pass true to setTabEnabled before the tracker switches tab. For
                // example, {"page_type":"mine"} opens the mine tab and reports success.
                setTabEnabled(context, true);
                TopActivityTracker.getInstance().openHomeTab();
                AppLinkParser.notifySuccess(callback);
                break;
            case TASK_CENTER_PAGE:
                setTabEnabled(context, true);
                TopActivityTracker.getInstance().openTaskCenterTab();
                AppLinkParser.notifySuccess(callback);
                break;
            case GAME_CENTER_PAGE:
                setTabEnabled(context, true);
                TopActivityTracker.getInstance().openGameCenterTab();
                AppLinkParser.notifySuccess(callback);
                break;
            case HEALTH_TAB_PAGE:
                setTabEnabled(context, true);
                TopActivityTracker.getInstance().openTestTab();
                AppLinkParser.notifySuccess(callback);
                break;
            case MINE_PAGE:
                setTabEnabled(context, true);
                TopActivityTracker.getInstance().openMineTab();
                AppLinkParser.notifySuccess(callback);
                break;
            case TARGET_STEP_PAGE:
                // Unlike the tab pages, this passes false, and success depends on the login check
                // in openMainIfLoggedIn.
                setTabEnabled(context, false);
                openMainIfLoggedIn(context, callback);
                break;
            case ABOUT_PAGE:
                setTabEnabled(context, false);
                IntentNavigator.openAboutUs(context);
                AppLinkParser.notifySuccess(callback);
                break;
            case PUSH_PERMISSION_SETTING_PAGE:
                setTabEnabled(context,false);
                // With {"page_type":"push_permission_setting","check_open":"1"} the setting screen
                // is skipped when push is already on; otherwise the result arrives later from the
                // lifecycle handler.
                boolean checkOpen = isCheckOpen(extra);
                routeAfterLoginCheck(context, checkOpen, callback);
                break;
            case HEALTH_SHOULDER_MOTION_PAGE:
                // The health pages start their activities without calling setTabEnabled and report
                // success right after the start request.
                BannerPushNavigator.startActivityClass(context, HealthShoulderMotionActivity.class);
                AppLinkParser.notifySuccess(callback);
                break;
            case HEALTH_SQUAT_PAGE:
                BannerPushNavigator.startActivityClass(context, HealthSquatActivity.class);
                AppLinkParser.notifySuccess(callback);
                break;
            case HEALTH_DRINK_WATER_PAGE:
                BannerPushNavigator.startActivityClass(context, HealthDrinkWaterActivity.class);
                AppLinkParser.notifySuccess(callback);
                break;
            default:
                AppLinkParser.notifyFailure(callback);
                break;
        }
    }

    /**
     * Starts the launcher activity from the application context with the given flag; the passed
     * context is only checked for emptiness.
     */
    private static void setTabEnabled(Context context, boolean enabled) {
        if (CommonUtil.isEmpty(context)) {
            return;
        }
        AppLauncher.startLauncherActivity(CommonUtils.getAppContext(),enabled);
    }


    /**
     * 打开推送权限设置页 并回调权限结果
     */
    public static void routeAfterLoginCheck(Context context, boolean checkOpen, AppLinkParser.Callback2 callback) {
        if (CommonUtil.isEmpty(context)) {
            AppLinkParser.notifyFailure(callback);
            return;
        }

        //前置检查
        if (checkOpen && NotificationSwitch.isPushOpen(context)) {
            AppLinkParser.notifyFailure(callback);
            return;
        }


        // Called back from the screen opened below, which finds this handler through the registry
        // key. onCreate closes that screen at once when push is not enabled, onEvent reports
        // whether push is now open, and onResume reports failure.
        LifecycleHandler listener = new LifecycleHandler() {
            @Override
            public void onCreate(Activity activity) {
                boolean success = NotificationSwitch.isPushEnabled(context);
                LogHelper.e("isSuccess>>" + success);
                if (!success) {
                    boolean finishing = ContextUtils.isFinishing(activity);
                    if (!finishing) {
                        activity.finish();
                    }
                }
            }

            @Override
            public void onEvent(Activity activity, String event, String data) {
                // Unregisters before reporting, so the handler does not stay in the registry after
                // giving a result.
                ActivityHandlerRegistry.getInstance().unregister(this);
                boolean permissionOpen = NotificationSwitch.isPushOpen(context);
                LogHelper.e("permissionOpen>>" + permissionOpen);
                if (permissionOpen) {
                    AppLinkParser.notifySuccess(callback);
                } else {
                    AppLinkParser.notifyFailure(callback);
                }
            }

            @Override
            public void onResume(Activity activity) {
                // Like onEvent, this removes the handler before reporting failure.
                ActivityHandlerRegistry.getInstance().unregister(this);
                LogHelper.e("_onError>>" + activity.getClass().getName());
                AppLinkParser.notifyFailure(callback);

            }
        };
        // The key is built from this handler and handed to the opened screen. Registration happens
        // before the screen opens, so the screen's first lifecycle callbacks can find the handler.
        String key = ActivityHandlerRegistry.buildKey(listener);
        ActivityHandlerRegistry.getInstance().unregister(listener);
        ActivityHandlerRegistry.getInstance().registerWithKey(key, listener);
        IntentNavigator.openResumeFinish(context,key);
    }


    /**
     * The result comes only from CommonUtil.canDrawOverlays for the given context.
     */
    public static boolean isContextActive(Context context) {
        return CommonUtil.canDrawOverlays(context);
    }


    /**
     * True only when check_open reads "1". optString also turns a number 1 into "1", so
     * {"check_open":1} counts too; a missing key or malformed JSON gives false.
     */
    private static boolean isCheckOpen(String extra) {
        if (CommonUtil.isEmpty(extra)) {
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(extra);
            String check_open = jsonObject.optString("check_open");
            //1 打开  其他不打开
            return StringUtils2.equals(check_open, "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 解析extra类型
     */
    private static String parsePageType(String extra) {
        if (CommonUtil.isEmpty(extra)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(extra);
            // A missing page_type gives an empty string rather than null; only a JSON error leads
            // to the null below.
            return jsonObject.optString("page_type");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Asks for the notification permission through EasyPermissions. The rationale step runs the
     * request at once without showing anything, and a grant or denial maps to success or failure.
     */
    public static void requestPushPermission(Context context, AppLinkParser.Callback2 callback) {
        if (CommonUtil.isEmpty(context)) {
            AppLinkParser.notifyFailure(callback);
            return;
        }
        EasyPermissions.with(context)
                .notification()
                .rationale(new RationaleListener<Void>() {
                    @Override
                    public void showRationale(Context context, Void data, RationaleRequest rationaleRequest) {
                        //不提示 直接开启
                        rationaleRequest.execute();
                    }
                })
                .onGranted(new PermissionCallback<Void>() {
                    @Override
                    public void onResult(Void data) {
                        AppLinkParser.notifySuccess(callback);
                    }
                })
                .onDenied(new PermissionCallback<Void>() {
                    @Override
                    public void onResult(Void data) {
                        AppLinkParser.notifyFailure(callback);
                    }
                })
                .start();
    }

    /**
     * 打开推送权限设置页 不做前置检查
     */
    public static void dispatchDefault(Context context, AppLinkParser.Callback2 callback) {
        // The setting screen opens even when push is already on; the result still comes from the
        // lifecycle handler.
        routeAfterLoginCheck(context, false,callback);
    }

}
