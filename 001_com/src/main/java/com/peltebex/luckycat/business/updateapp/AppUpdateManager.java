/*
 * Checks the server for a newer app build and shows an update dialog through the update_app
 * UpdateAppManager, with UpdateAppHttpUtil doing the network calls. checkUpdateWithOptions builds
 * the manager and hands it an UpdateCallback. Its parseJson turns the server JSON into an
 * UpdateApp, or into null when the response does not qualify. Dialog show, click and close events
 * are reported to EventTracker. Close, running and no-new-version outcomes go to one static
 * listener shared by every check, so setListener must be called before the check whose result the
 * caller wants.
 */
package com.peltebex.luckycat.business.updateapp;

import android.app.Activity;

import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.widget.update_app.UpdateApp;
import com.melrivik.core.common.widget.update_app.UpdateAppManager;
import com.melrivik.core.common.widget.update_app.UpdateCallback;
import com.melrivik.core.common.widget.update_app.listener.ExceptionHandler;
import com.melrivik.core.common.widget.update_app.listener.UpdateDialogListener;
import com.melrivik.core.common.widget.update_app.util.UpdatePrefs;
import com.melrivik.core.toast.ToastUtils;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.common.net.ApiUrls;
import com.peltebex.luckycat.common.util.CatPreferences;
import com.peltebex.luckycat.global.AppHelper;
import com.peltebex.luckycat.serverbean.ServerUpdate;

import java.util.HashMap;

/**
 * 检查更新管理器
 */
public class AppUpdateManager {

    /**
     * Shared by every check. setListener replaces it, and noNewApp or clearListener drop it, so a
     * later check without a new setListener notifies no one.
     */
    private static UpdateListener updateListener;

    /**
     * 检查更新监听
     */
    public interface UpdateListener {
        void onUpdateClosed();
        void onUpdateRunning();
        void onNoNewVersion();
    }

    /**
     * 检查升级回调，“无新版本”默认不处理
     */
    public static abstract class AppUpdateCallback implements UpdateListener {

        /**
         * Empty by default, so callers of setListener only have to implement the closed and
         * running events.
         */
        @Override
        public void onNoNewVersion() {

        }
    }

    /**
     * The null check is only a shortcut, because after this call no listener is set either way.
     */
    public static void clearListener() {
        if (CommonUtil.isNull(updateListener)) {
            return;
        }
        updateListener = null;
    }

    /**
     * 检查更新
     *
     * @param activity
     */
    public static void checkUpdate(final Activity activity) {
        // Default path: no toast when the app is current, and the check is subject to the time
        // interval.
        checkUpdateWithOptions(activity, false, true);
    }

    /**
     * 检查更新
     *
     * @param activity
     * @param showNoUpdateToast 无新版本时是否提示
     * @param checkInterval     是否根据时间间隔进行检查
     */
    public static void checkUpdateWithOptions(final Activity activity, final boolean showNoUpdateToast, final boolean checkInterval) {
        String url = ApiUrls.APP_UPDATE_URL;
        // With no activity or no update URL, nothing is requested and no listener callback fires.
        if (CommonUtil.isNull(activity) || StringUtils2.isEmpty(url)) return;

        // Sent empty. UpdateAppHttpUtil also removes any "version" entry from this map before the
        // request.
        HashMap<String, String> params = new HashMap<>();

        new UpdateAppManager.Builder()
                .setActivity(activity)
                .setHttpManager(new UpdateAppHttpUtil())
                .setUpdateUrl(url)
                .handleException(new ExceptionHandler() {
                    @Override
                    public void onException(Exception e) {
                        e.printStackTrace();
                    }
                })
                .setShowProgress(true)
                .setParams(params) // 附加参数
                .setThemeColor(-244911) // dialog主题色
                .setUpdateDialogListener(new UpdateDialogListener() {


                    @Override
                    public void onDialogClosed(UpdateApp updateApp) {
                        EventTracker.reportActivity("mop_10035", "", "close");
                        notifyUpdateClosed();
                        LogHelper.e(updateApp);
                        // The close time is stored only when interval checking is on, matching
                        // setCheckInterval(checkInterval) below, so forced checks leave the stored
                        // time untouched.
                        if (checkInterval) {
                            UpdatePrefs.saveLastShowTime(activity, System.currentTimeMillis());
                        }
                    }

                    @Override
                    public void onUpdateClicked(UpdateApp updateApp) {
                        EventTracker.reportActivity("mop_10035", "", "click");
                    }
                })
                .setCheckInterval(checkInterval)
                .setDialogType(1)
                .build()
                .checkNewApp(new UpdateCallback() {

                    @Override
                    protected void hasNewApp(final UpdateApp updateApp, final UpdateAppManager updateAppManager) {
                        // Reached only when parseJson returned an UpdateApp; the show event is
                        // reported after the dialog is requested.
                        updateAppManager.showDialog();
                        EventTracker.reportActivity("mop_10035", "", "show");
                    }

                    @Override
                    protected UpdateApp parseJson(String json) {
                        UpdateApp updateApp = new UpdateApp();
                        ServerUpdate info = AppHelper.getComponentHolder().fromJson3(json, ServerUpdate.class);
                        // A missing body, a nonzero code or missing data all return null, the same
                        // result as a rejected update below.
                        if (CommonUtil.isNull(info) || info.code != 0 || CommonUtil.isNull(info.data)) {
                            return null;
                        }

                        ServerUpdate data = info.data;
                        // Only the exact string "1" marks a forced update. Null or any other
                        // value, such as "0" or "true", gives an optional one.
                        final boolean isForceUpdate = StringUtils2.equals("1", data.is_forced_update);
                        String newVersion = data.version_in;
                        String apkFileUrl = data.url;
                        if (!CommonUtil.isEmpty(newVersion)
                                && !CommonUtil.isEmpty(apkFileUrl) &&
                                apkFileUrl.startsWith("http")) {
                            // The forced flag is written to preferences only when an update is
                            // accepted, so a rejected response leaves the value from an earlier
                            // check in place.
                            updateApp.setOriginJson(json)
                                    .setUpdate(true)
                                    .setNewVersion(newVersion)
                                    .setNewVersionProm(data.version_out)
                                    .setApkFileUrl(apkFileUrl)
                                    .setConstraint(isForceUpdate)
                                    .setUpdateDefDialogTitle("发现新版本")
                                    .setUpdateLog(data.update_content);

                            /***
                             *  是否强制更新
                             */
                            CatPreferences.saveBoolean(activity, "com_peltebex_luckycat_statistics_app_update_force", isForceUpdate);
                            return updateApp;
                        }
                        return null;


                    }

                    @Override
                    protected void onUpdating() {
                        // A download is already in progress, so the user gets a toast and the
                        // listener hears onUpdateRunning.
                        ToastUtils.show(activity, activity.getString(R.string.update_running));
                        notifyUpdateRunning();
                    }

                    @Override
                    public void onBefore() {
                    }

                    @Override
                    public void onAfter() {

                    }

                    @Override
                    public void noNewApp(String msg) {

                        //无新版本
                        notifyNoNewVersion();
                        // The listener is cleared after it is told, so later checks report nothing
                        // to it until setListener is called again.
                        clearListener();
                        if (showNoUpdateToast) {
                            ToastUtils.show(activity, activity.getString(R.string.update_no_new_version));
                        }
                    }
                });
    }

    /**
     * 检查更新监听
     *
     * @param updateListener
     */
    public static void setListener(AppUpdateCallback updateListener) {
        // Overwrites any earlier listener; only the most recently set one is notified.
        AppUpdateManager.updateListener = updateListener;
    }

    /**
     * This and the two notifiers below do nothing when no listener is set, such as after noNewApp
     * has cleared it.
     */
    private static void notifyUpdateClosed() {
        if (CommonUtil.isNull(updateListener)) {
            return;
        }
        updateListener.onUpdateClosed();
    }

    private static void notifyUpdateRunning() {
        if (CommonUtil.isNull(updateListener)) {
            return;
        }
        updateListener.onUpdateRunning();
    }

    private static void notifyNoNewVersion() {
        if (CommonUtil.isNull(updateListener)) {
            return;
        }
        updateListener.onNoNewVersion();
    }



}
