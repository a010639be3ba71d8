/*
 * Turns a BannerPushJump into navigation. handleJumpWithCallback runs BannerPushFlow.loadAndJump,
 * and when that returns a result, dispatchJump switches on the jump's open type. Depending on the
 * type it switches a main tab through TopActivityTracker, starts an activity, opens a web page, or
 * shows the drink-water float window. The optional NavigatorListener gets onSuccess or onFailure.
 * A cancelled flow, a missing context or jump, or a blank or unknown open type gives onFailure.
 * For the float window the outcome arrives later through NavigatorCallback. applyTypeFlags sets
 * the login and visitor flags that BannerPushFlow later reads.
 */
package com.peltebex.luckycat.business.banner_push;

import android.content.Context;
import android.content.Intent;

import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.ble.BleStepManager;
import com.peltebex.luckycat.business.banner_push.bean.BannerPushJump;
import com.peltebex.luckycat.business.health.ui.HealthDrinkWaterActivity;
import com.peltebex.luckycat.business.health.ui.HealthShoulderMotionActivity;
import com.peltebex.luckycat.business.health.ui.HealthSquatActivity;
import com.peltebex.luckycat.business.health.view.FloatWindowManager;
import com.peltebex.luckycat.business.main.presenter.TopActivityTracker;
import com.peltebex.luckycat.business.walk.ui.WalkDataHistoryActivity;
import com.peltebex.luckycat.common.util.IntentNavigator;
import com.peltebex.luckycat.global.LuckyCatConstants;

public class BannerPushNavigator {

    private static void openHomePage() {
        TopActivityTracker.getInstance().openHomeTab();
    }

    private static void launchBleModule(Context context) {
        if (CommonUtil.isEmpty(context)) {
            return;
        }
        BleStepManager.getInstance().isBleSupported(context);
    }

    /**
     * Runs the same flow without a listener, so the outcome is not reported.
     */
    public static void handleJump(Context context, BannerPushJump jump) {
        handleJumpWithCallback(context, jump, null);
    }

    public static void handleJumpWithCallback(
            Context context,
            BannerPushJump jump,
            NavigatorListener listener) {

        if (CommonUtil.isEmpty(context) || CommonUtil.isEmpty(jump)) {
            notifyFailure(listener);
            return;
        }
        requireJump(jump);
        BannerPushFlow.loadAndJump(
                context,
                jump,
                new BannerPushFlow.ResultCallback<String>() {
                    @Override
                    public void onResult(String result) {
                        // dispatchJump reads the forward URL from the jump, which is the same
                        // value resolveActUrl passed as the result.
                        dispatchJump(context, jump, listener);
                    }

                    @Override
                    public void onCancel() {
                        notifyFailure(listener);
                    }
                });
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the activity. Exceptions, such as
     * no matching activity, are swallowed, and dispatchJump still reports success.
     */
    public static void startActivityClass(Context context, Class target) {
        if (CommonUtil.isEmpty(context) || CommonUtil.isEmpty(target)) {
            return;
        }
        try {
            Intent intent = new Intent(context, target);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception ignore) {
        }
    }

    private static void openOuterWeb(Context context, String url) {
        if (CommonUtil.isEmpty(context) || CommonUtil.isBlank(url)) {
            return;
        }
        IntentNavigator.openLink(context, url);
    }

    private static void openWebWithTitle(Context context, String title, String url) {
        if(CommonUtil.isEmpty(context))
            return;
        // URLs that contain the domain constant from LuckyCatConstants open through the variant
        // with the title flag set to true. All other URLs, including null ones, use the plain web
        // page.
        if(StringUtils2.contains(url, LuckyCatConstants.TAOBAO_DOMAIN)){
            IntentNavigator.openWebPageWithTitleFlag(context, title, url, true);
        }else {
            IntentNavigator.openWebPage(context, title, url);
        }
    }

    public static void requireJump(BannerPushJump jump) {
        if (CommonUtil.isEmpty(jump)) {
            return;
        }
    }


    /**
     * "1" sets needLogin true and supportVisitor false. "2" sets both true. Any other value sets
     * both false.
     */
    public static void applyTypeFlags(BannerPushJump jump, String jumpType) {
        if (CommonUtil.isEmpty(jump)) {
            return;
        }
        boolean needLogin =
                StringUtils2.isEqual("1", jumpType)
                        || StringUtils2.isEqual("2", jumpType);
        jump.setNeedLogin(needLogin);
        jump.setSupportVisitor(StringUtils2.isEqual(jumpType, "2"));
    }

    private static void openMinePage() {
        TopActivityTracker.getInstance().openMineTab();
    }

    public static void dispatchJump(Context context, BannerPushJump jump, NavigatorListener listener) {
        if (CommonUtil.isEmpty(context) || CommonUtil.isEmpty(jump)) {
            notifyFailure(listener);
            return;
        }

        String openType = jump.getOpenType();
        if (CommonUtil.isBlank(openType)) {
            notifyFailure(listener);
            return;
        }

        // Only the listed open types navigate; any other string reaches default.
        switch (openType) {
            case "PAGE_HOME":
                openHomePage();
                break;
            case "PAGE_MINE":
                openMinePage();
                break;
            case "PAGE_TASK":
                openTaskPage();
                break;
            case "PAGE_HEALTH_TEST":
                openHealthTest();
                break;
            case "PAGE_HEALTH_SQUAT":
                startActivityClass(context, HealthSquatActivity.class);
                break;
            case "PAGE_HEALTH_DRINK_WATER":
                startActivityClass(context, HealthDrinkWaterActivity.class);
                break;
            case "PAGE_HEALTH_SHOULDER_MOTION":
                startActivityClass(context, HealthShoulderMotionActivity.class);
                break;
            case "NOTIFY_HEALTH_DRINK_WATER":
                // This returns instead of breaking, so success is not reported here. The float
                // window reports shown or failed later.
                fallbackCallback(context, jump, listener);
                return;
            case "WALK_DATA_HISTORY":
                startActivityClass(context, WalkDataHistoryActivity.class);
                break;
            case "WEB":
                openWebWithTitle(context, jump.getTitle(), jump.getForwardUrl());
                break;
            // WEB_OUTER opens the URL through openUrlInBrowser, while SCHEME_WAKEUP_APP goes
            // through openOuterWeb, which calls openLink.
            case "WEB_OUTER":
                openUrl(context, jump.getForwardUrl());
                break;
            case "WEB_GAME":
                openGameUrl(context, jump.getTitle(), jump.getForwardUrl());
                break;
            case "WEB_GAME_CENTER":
                openGameCenter();
                break;
            case "BLE_MODULE":
                launchBleModule(context);
                break;
            case "SCHEME_WAKEUP_APP":
                openOuterWeb(context, jump.getForwardUrl());
                break;
            default:
                // An unknown open type reports failure and skips notifySuccess.
                notifyFailure(listener);
                return;
        }

        // Success is reported as soon as the case's call returns. For example, WEB_OUTER with an
        // empty URL gives onSuccess even though openUrl returned early.
        notifySuccess(listener);
    }

    private static void openHealthTest() {
        TopActivityTracker.getInstance().openTestTab();
    }

    /**
     * An empty URL or a null context does nothing.
     */
    private static void openUrl(Context context, String url) {
        if (CommonUtil.isEmpty(context) || CommonUtil.isEmpty(url)) {
            return;
        }
        IntentNavigator.openUrlInBrowser(context, url);
    }

    private static void openGameUrl(Context context, String title, String url) {
        if(CommonUtil.isEmpty(context))
            return;
        IntentNavigator.openGameWeb(context, title, url);
    }

    private static void openGameCenter() {
        TopActivityTracker.getInstance().openGameCenterTab();
    }

    private static void openTaskPage() {
        TopActivityTracker.getInstance().openTaskCenterTab();
    }

    private static void fallbackCallback(
            Context context,
            BannerPushJump jump,
            NavigatorListener listener) {

        // A null context reports failure at once, so the float window is never asked.
        if (CommonUtil.isEmpty(context)) {
            notifyFailure(listener);
            return;
        }
        // The drink-water reminder shows as a float window; it reports shown or failed.
        FloatWindowManager.getInstance().show(context, jump, new NavigatorCallback(listener));
    }

    /**
     * Package-private so that NavigatorCallback can report through it. A null listener is ignored.
     */
    static void notifySuccess(NavigatorListener listener) {
        if (CommonUtil.isEmpty(listener)) {
            return;
        }
        listener.onSuccess();
    }

    static void notifyFailure(NavigatorListener listener) {
        if (CommonUtil.isEmpty(listener)) {
            return;
        }
        listener.onFailure();
    }

    public interface NavigatorListener {

        void onSuccess();

        void onFailure();
    }
}
