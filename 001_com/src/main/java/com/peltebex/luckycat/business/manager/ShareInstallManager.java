/*
 * Reports install parameters obtained from the ShareInstall SDK and stops repeating once a
 * reported flag is stored in preferences. checkAndReportInstall returns early on an update or a
 * stored flag; otherwise fetchInstallParams asks the SDK for its JSON data and passes the q value
 * to reportShareInstall. That method builds a parameter map from the common device parameters plus
 * install fields and sends it through StatReporter. Either outcome leads to reportInstall, which
 * stores the flag and passes the id to AppHelper.updateAppId.
 */
package com.peltebex.luckycat.business.manager;

import android.content.Context;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.utils.text.StringUtils;
import com.melrivik.core.common.util.CommonUtil;
import com.sh.sdk.shareinstall.ShareInstall;
import com.sh.sdk.shareinstall.listener.AppGetInstallListener;
import com.peltebex.luckycat.business.statics.helper.VersionTracker;
import com.peltebex.luckycat.business.statics.report2.StatReporter;
import com.peltebex.luckycat.common.net.DeviceInfo;
import com.peltebex.luckycat.common.util.CatPreferences;
import com.peltebex.luckycat.common.util.CommonUtils;
import com.peltebex.luckycat.global.AppHelper;
import com.peltebex.luckycat.serverbean.ServerStateAndMsg;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class ShareInstallManager {

    /**
     * 检查安装状态并上报
     * 若不是更新安装且尚未上报过安装参数
     * 则去获取安装的参数并上报
     */
    public static void checkAndReportInstall() {
        final Context context = CommonUtils.getAppContext();
        if (CommonUtil.isNull(context)) {
            return;
        }
        boolean change = VersionTracker.needsUpdateNotice(context);
        boolean isInstalled = isInstallReported(context);
        // An update install or a stored reported flag ends the check, so the SDK is only queried
        // on a fresh install not yet reported.
        if (change || isInstalled) {
            return;
        }
        ShareInstallManager.fetchInstallParams(new InstallParamsListener() {
            @Override
            public void onParams(String qid, String cid, String f, String g) {
                // An empty q value ends the flow without reporting or setting the flag, so the
                // next check queries the SDK again.
                if (CommonUtil.isEmpty(qid)) {
                    return;
                }
                reportShareInstall(qid);
            }

            @Override
            public void onNoParams() {
            }
        });


    }

    /**
     * 获取渠道OR AppId信息
     *
     * @param listener 回调
     */
    public static void fetchInstallParams(final InstallParamsListener listener) {
        final Context context = CommonUtils.getAppContext();
        if (CommonUtil.isNull(context)) {
            notifyNoParams(listener);
            return;
        }
        ShareInstall.getInstance().getInstallParams(new AppGetInstallListener() {
            @Override
            public void onGetInstallFinish(String data) {
                LogHelper.e("UIUtils.getActAppChannelName>>" + CommonUtils.getChannel(context));
                LogHelper.e("ShareInstall>>" + data);
                // Null data returns without calling either listener method, so the listener may
                // never hear back.
                if (CommonUtil.isNull(data)) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(data);
                    String id = json.optString("q");
                    String cid = json.optString("c");
                    String f = json.optString("f");
                    String g = json.optString("g");
                    // The listener gets onNoParams only when both q and c are null; otherwise all
                    // four values go to onParams in q, c, f, g order. A JSON parse failure also
                    // ends in onNoParams.
                    if (CommonUtil.isNull(id) && CommonUtil.isNull(cid)) {
                        notifyNoParams(listener);
                        return;
                    }
                    notifyParams(id, cid, f, g, listener);
                } catch (JSONException e) {
                    e.printStackTrace();
                    notifyNoParams(listener);
                }
            }
        });
    }

    /**
     * Both flag helpers give false without a context; setInstallReported otherwise returns the
     * result of the save.
     */
    private static boolean isInstallReported(Context context) {
        if (CommonUtil.isNull(context)) {
            return false;
        }
        return CatPreferences.getBoolean(context, "com_peltebex_luckycat_report_share_install_install_status", false);
    }

    private static boolean setInstallReported(Context context, boolean reported) {
        if (CommonUtil.isNull(context)) {
            return false;
        }
        return CatPreferences.saveBoolean(context, "com_peltebex_luckycat_report_share_install_install_status", reported);
    }

    private static void reportInstall(final Context context, String fromQid) {
        if (CommonUtil.isNull(context)) {
            return;
        }
        // The flag is stored before updateAppId runs, whatever its outcome, since both callback
        // methods are empty.
        setInstallReported(context, true);
        AppHelper.updateAppId(fromQid, new AppHelper.QidCallback() {
            @Override
            public void onDoneWithIds(String oldQid, String newQid) {

            }

            @Override
            public void onDone() {

            }
        });

    }


    private static void reportShareInstall(final String fromQid) {
        final Context context = CommonUtils.getAppContext();
        if (CommonUtil.isNull(context) || CommonUtil.isEmpty(fromQid)) {
            return;
        }
        // Without a stored origin qid nothing is sent and the flag stays unset, so a later check
        // tries again.
        String orgQid = CatPreferences.getString(context, "com_gx_dfttsdk_components_config_appqid_origin");
        if (CommonUtil.isEmpty(orgQid)) {
            return;
        }
        String installTime = CatPreferences.getString(context, "com_gx_dfttsdk_components_config_ainstall_time");

        LinkedHashMap<String, String> map = new LinkedHashMap<>();

        LinkedHashMap<String, String> params = DeviceInfo.getCommonParams();
        if (!CommonUtil.isNull(params)) {
            Set<Map.Entry<String, String>> set = params.entrySet();
            for (Map.Entry<String, String> item : set) {
                if (CommonUtil.isNull(item)) {
                    continue;
                }
                String key = item.getKey();
                String value = item.getValue();
                if (CommonUtil.isEmpty(key)) {
                    continue;
                }
                // appinfo is skipped here and put again below, so in the insertion-ordered map it
                // comes last, after the install fields; laststat and thisstat are left out
                // entirely.
                if (StringUtils.equals(key, "appinfo")
                        || StringUtils.equals(key, "laststat")
                        || StringUtils.equals(key, "thisstat")) {
                    continue;
                }
                map.put(key, value);
            }
        }
        //是否安装、更新统计
        boolean update = VersionTracker.needsUpdateNotice(context);
        String installBatchId = VersionTracker.getInstallBatchId(context);
        // On the checkAndReportInstall path needsUpdateNotice was false just before, so this is
        // normally "0".
        map.put("isupdate", update ? "1" : "0");
        map.put("isreturn", "0");
        map.put("installbatchid", installBatchId);
        map.put("shareinstallqid", fromQid);
        map.put("appinfo", DeviceInfo.buildNetParams(CommonUtils.getAppContext(), false, false));


        // Success and error both call reportInstall, so the flag is set even when the request
        // fails and the report is not sent again.
        StatReporter.getInstance().reportParams(map, new ResponseCallback<ServerStateAndMsg, String>() {

            @Override
            public void onSuccess(String key, ServerStateAndMsg bean, Response response) {
                reportInstall(context, fromQid);
            }

            @Override
            public void onError(String key, String error, Response response, Exception e) {
                reportInstall(context, fromQid);
            }
        });
    }

    /**
     * onParams receives the q, c, f and g values from the SDK data, in that order.
     */
    public interface InstallParamsListener {
        void onNoParams();

        void onParams(String id, String channel, String f, String g);
    }

    private static void notifyParams(String q,
                                     String c,
                                     String f,
                                     String g,
                                     InstallParamsListener listener) {
        // Both notify helpers ignore a null listener.
        if (CommonUtil.isNull(listener)) {
            return;
        }
        listener.onParams(q, c, f, g);
    }

    private static void notifyNoParams(InstallParamsListener listener) {
        if (CommonUtil.isNull(listener)) {
            return;
        }
        listener.onNoParams();
    }

    public interface InstallStatusCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * onNoParams gets an empty body, so subclasses need only implement onParams.
     */
    public static abstract class InstallCallbackAdapter implements InstallParamsListener {
        @Override
        public void onNoParams() {

        }
    }
}
