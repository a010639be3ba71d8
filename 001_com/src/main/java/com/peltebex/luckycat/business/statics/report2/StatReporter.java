/*
 * Sends statistics and device reports to several server endpoints as HTTP POST requests through
 * OkHttpUtils, with one public method per endpoint. Most methods first clear the inherited mParams
 * map and copy in the entries from CommonParams.getCommonParams(), skipping blank keys and some
 * excluded keys. They then add their own fields and post, tagging each request with this object's
 * hash code. A JsonCallbackCtx receives each response and forwards success or error to the
 * caller's ResponseCallback; some methods first require a status or code field equal to "0". Every
 * method rebuilds the same mParams map, so its contents always belong to whichever call filled it
 * last.
 */
package com.peltebex.luckycat.business.statics.report2;

import android.app.Application;
import android.text.TextUtils;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.net.okhttputils.OkHttpUtils;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.util.CommonUtil;
import com.cyralin.device.DeviceInfo;
import com.peltebex.luckycat.business.manager.MsaIdManager;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.common.base.BaseHttpRequest;
import com.peltebex.luckycat.common.base.LocationHelper;
import com.peltebex.luckycat.common.bean.GameLog;
import com.peltebex.luckycat.common.bean.StateAndMsg;
import com.peltebex.luckycat.common.net.ApiUrls;
import com.peltebex.luckycat.common.net.CommonParams;
import com.peltebex.luckycat.common.util.BeanConverter;
import com.peltebex.luckycat.common.util.CatPreferences;
import com.peltebex.luckycat.common.util.CommonUtils;
import com.peltebex.luckycat.common.util.NotifyPermissionHelper;
import com.peltebex.luckycat.common.net.callback.JsonCallbackCtx;
import com.peltebex.luckycat.global.ApplicationHolder;
import com.peltebex.luckycat.global.SdkBootstrap;
import com.peltebex.luckycat.serverbean.ServerStateAndMsg;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class StatReporter extends BaseHttpRequest {
    /**
     * Returns the instance supplied by the inherited getSingleton for this class, so callers reach
     * the reporter through getInstance rather than a constructor.
     */
    public static StatReporter getInstance() {
        return getSingleton(StatReporter.class);
    }

    /**
     * Posts a detection report made of the filtered common parameters plus the phone number, the
     * three int arguments as decimal strings, device, location and battery values, and des. The
     * callback is called on both paths without a null check, so callers must pass one.
     */
    public void reportDetection(int type, int detail, int confidence, final String des, final ResponseCallback<ServerStateAndMsg, StateAndMsg> callback) {
        // mParams is shared by every method here, so clearing it first keeps fields from an
        // earlier report out of this request.
        mParams.clear();
        LinkedHashMap<String, String> commonParams = CommonParams.getCommonParams();
        if (!CommonUtil.isEmpty(commonParams)) {
            for (Map.Entry<String, String> mapEntry : commonParams.entrySet()) {
                // Null or empty entries are skipped.
                if (CommonUtil.isEmpty(mapEntry)) {
                    continue;
                }
                String key = mapEntry.getKey();
                String value = mapEntry.getValue();
                // Only a blank key causes a skip; a null or blank value is still copied through
                // under its key.
                if (CommonUtil.isBlank(key)) {
                    continue;
                }
                //不上报这三个参数
                if (StringUtils2.equals(key, "appinfo") || StringUtils2.equals(key, "laststat") || StringUtils2.equals(key, "thisstat")) {
                    continue;
                }
                mParams.put(key, value);
            }
        }
        mParams.put("phone", UserManager.getInstance().getMobile());
        mParams.put("type", String.valueOf(type));
        mParams.put("detail", String.valueOf(detail));
        mParams.put("confidence", String.valueOf(confidence));
        // The device id goes in only when the phone-state check passes, so the "mac" field is
        // absent otherwise, while "bssid" below is always sent.
        if (android.support.shadow.utils.ReadPhoneStateUtils.isPhoneStateAllowed(SdkBootstrap.getAppContext())) {
            mParams.put("mac", DeviceInfo.getDeviceId());
        }
        mParams.put("bssid", DeviceInfo.getDeviceAddress());

        String lat = LocationHelper.getLat(SdkBootstrap.getAppContext());
        String lng = LocationHelper.getLng(SdkBootstrap.getAppContext());
        // An empty latitude is sent as the literal text "null" rather than being left out.
        mParams.put("lat", TextUtils.isEmpty(lat) ? "null" : lat);
        mParams.put("lng", TextUtils.isEmpty(lat) ? "null" : lng);
        mParams.put("temperature", DeviceInfo.getBatteryTemperature());
        mParams.put("state", DeviceInfo.getBatteryStatus());
        mParams.put("ele", DeviceInfo.getBatteryLevel());
        mParams.put("operator", String.valueOf(DeviceInfo.getStorageCode()));
        mParams.put("insertsim", DeviceInfo.getStorageInfo());
        // des is put as given, with no blank-to-"null" substitution like the other report methods
        // use.
        mParams.put("des", des);

        // Every request from this instance carries the same tag value, because the tag is this
        // object's hashCode().
        OkHttpUtils.post(ApiUrls.DETECTION)
                .tag(hashCode())
                .params(mParams)
                .execute(new JsonCallbackCtx<ServerStateAndMsg>() {
                    @Override
                    public void onSuccess(ServerStateAndMsg msg, Call call, Response response) {
                        // On success the server bean is converted by BeanConverter.toStateAndMsg,
                        // and both the converted and the raw object reach the caller; no status
                        // field is checked first.
                        StateAndMsg newMsg = BeanConverter.toStateAndMsg(msg);
                        callback.onSuccess(newMsg, msg, response);
                    }

                    @Override
                    public void onError(String errCode, String errMsg, Call call, Response response, Exception ex) {
                        callback.onError(errCode, errMsg, response, ex);
                    }
                }.setAppendCommon(false).setIgnoreContext(true));
    }

    /**
     * Posts to the settings endpoint with an empty parameter map. Unlike the report methods it
     * leaves setAppendCommon untouched and only sets setIgnoreContext. The callback is called
     * without a null check, so it must be non-null.
     */
    public void requestSettings(final ResponseCallback<ServerStateAndMsg, String> callback) {
        mParams.clear();
        OkHttpUtils.post(ApiUrls.SETTINGS)
                .tag(hashCode())
                .params(mParams)
                .execute(new JsonCallbackCtx<ServerStateAndMsg>() {
                    @Override
                    public void onSuccess(ServerStateAndMsg msg, Call call, Response response) {
                        // The converted value handed to the caller is always the empty string; the
                        // useful data is the raw ServerStateAndMsg passed next to it.
                        callback.onSuccess("", msg, response);
                    }

                    @Override
                    public void onError(String errCode, String errMsg, Call call, Response response, Exception ex) {
                        callback.onError(errCode, errMsg, response, ex);
                    }
                }.setIgnoreContext(true));
    }

    /**
     * Reports the installed-app list string. When ApplicationHolder has no Application it returns
     * at once with an error of empty codes and null response and exception. Here the callback may
     * be null on every path, because each use is checked first.
     */
    public void reportAppList(final String appList, final ResponseCallback<ServerStateAndMsg, String> callback) {
        if (CommonUtil.isEmpty(ApplicationHolder.getApplication())) {
            if (!CommonUtil.isEmpty(callback)) {
                callback.onError("", "", null, null);
            }
            return;
        }
        mParams.clear();
        LinkedHashMap<String, String> commonParams = CommonParams.getCommonParams();
        if (!CommonUtil.isEmpty(commonParams)) {
            for (Map.Entry<String, String> mapEntry : commonParams.entrySet()) {
                if (CommonUtil.isEmpty(mapEntry)) {
                    continue;
                }
                String key = mapEntry.getKey();
                String value = mapEntry.getValue();
                if (CommonUtil.isBlank(key)) {
                    continue;
                }
                //不上报这三个参数
                if (StringUtils2.equals(key, "appinfo") || StringUtils2.equals(key, "laststat") || StringUtils2.equals(key, "thisstat")) {
                    continue;
                }
                mParams.put(key, value);
            }
        }

        // The list is URL-encoded twice, and a blank list first becomes "null". For example "a,b"
        // becomes "a%2Cb" after the first pass and "a%252Cb" after the second, since the second
        // pass turns each "%" into "%25".
        String encodePrimary = URLEncoder.encode(CommonUtil.isBlank(appList) ? "null" : appList);
        String encode = URLEncoder.encode(encodePrimary);
        mParams.put("applist", encode);

        // On success the raw bean is forwarded with "" as the converted value, whatever its
        // status.
        OkHttpUtils.post(ApiUrls.APP_LIST)
                .tag(hashCode())
                .params(mParams)
                .execute(new JsonCallbackCtx<ServerStateAndMsg>() {
                    @Override
                    public void onSuccess(ServerStateAndMsg msg, Call call, Response response) {
                        if (!CommonUtil.isEmpty(callback)) {
                            callback.onSuccess("", msg, response);
                        }
                    }

                    @Override
                    public void onError(String errCode, String errMsg, Call call, Response response, Exception ex) {
                        if (!CommonUtil.isEmpty(callback)) {
                            callback.onError(errCode, errMsg, response, ex);
                        }
                    }
                }.setAppendCommon(false).setIgnoreContext(true));
    }


    /**
     * Reports how the app was opened and woken, after the same Application guard as the app list
     * report. Only "appinfo" is dropped from the common parameters, so "laststat" and "thisstat"
     * are sent with this report.
     */
    public void reportOpenWay(String openWay, String wakeWay, final ResponseCallback<ServerStateAndMsg, String> callback) {
        if (CommonUtil.isEmpty(ApplicationHolder.getApplication())) {
            if (!CommonUtil.isEmpty(callback)) {
                callback.onError("", "", null, null);
            }
            return;
        }
        mParams.clear();
        LinkedHashMap<String, String> commonParams = CommonParams.getCommonParams();
        if (!CommonUtil.isEmpty(commonParams)) {
            for (Map.Entry<String, String> mapEntry : commonParams.entrySet()) {
                if (CommonUtil.isEmpty(mapEntry)) {
                    continue;
                }
                String key = mapEntry.getKey();
                String value = mapEntry.getValue();
                if (CommonUtil.isBlank(key)) {
                    continue;
                }
                //不上报此参数
                if (StringUtils2.equals(key, "appinfo")) {
                    continue;
                }
                mParams.put(key, value);
            }
        }

        // A blank open or wake way is sent as the literal text "null", so both keys are always
        // present.
        mParams.put("openway", CommonUtil.isBlank(openWay) ? "null" : openWay);
        mParams.put("wakeway", CommonUtil.isBlank(wakeWay) ? "null" : wakeWay);
        // pushstat is "1" when notifications are enabled for the app context and "0" otherwise.
        mParams.put("pushstat", NotifyPermissionHelper.isNotificationEnabled(CommonUtils.getAppContext()) ? "1" : "0");
        OkHttpUtils.post(ApiUrls.OPEN_WAY)
                .tag(hashCode())
                .params(mParams)
                .execute(new JsonCallbackCtx<ServerStateAndMsg>() {
                    @Override
                    public void onSuccess(ServerStateAndMsg msg, Call call, Response response) {
                        if (!CommonUtil.isEmpty(callback)) {
                            callback.onSuccess("", msg, response);
                        }
                    }

                    @Override
                    public void onError(String errCode, String errMsg, Call call, Response response, Exception ex) {
                        if (!CommonUtil.isEmpty(callback)) {
                            callback.onError(errCode, errMsg, response, ex);
                        }
                    }
                }.setAppendCommon(false).setIgnoreContext(true));
    }

    //上传彩铃播放信息
    public void reportRingPlay(String ringId, String ringName, String ringUrl, int roundTimes,
                               boolean clickAdmire, int sumTime,
                               GameLog gameLog, String attribute, String ringState, String slideDirect,
                               String oneLevUrl, String twoLevUrl,
                               String threeLevUrl, String fourLevUrl, String label,
                               final ResponseCallback<ServerStateAndMsg, StateAndMsg> callback) {

        // The cast picks the CharSequence overload of isEmpty for ringId. A missing ring id or
        // GameLog ends the call with an all-null error, and no request is made. This path calls
        // the callback without a check, so it must be non-null.
        if (CommonUtil.isEmpty((CharSequence) ringId) || CommonUtil.isEmpty(gameLog)) {
            callback.onError(null, null, null, null);
            return;
        }
        mParams.clear();
        // The played time is the GameLog's total play time minus its last pause time. For example
        // a total of 9000 with a last pause of 2000 sends "7000".
        long playSumTime = gameLog.getTotalPlayTime() - gameLog.getLastPausePlayTime();
        // datasource and type are fixed at "3" and "2" for every ring-play report.
        mParams.put("datasource", "3");
        mParams.put("type", "2");
        // Null or empty strings become "" so every key is present in the request. ringState
        // instead defaults to "0".
        mParams.put("ringid", TextUtils.isEmpty(ringId) ? "" : ringId);
        mParams.put("ringname", TextUtils.isEmpty(ringName) ? "" : ringName);
        mParams.put("ringurl", TextUtils.isEmpty(ringUrl) ? "" : ringUrl);
        // Ints are turned into text by string concatenation, so 3 becomes "3".
        mParams.put("roundtimes", "" + roundTimes);
        mParams.put("isclickadmire", clickAdmire ? "1" : "0");
        mParams.put("sumtime", "" + sumTime);
        mParams.put("playsumtime", "" + playSumTime);
        mParams.put("attribute", TextUtils.isEmpty(attribute) ? "" : attribute);
        mParams.put("ringstate", !TextUtils.isEmpty(ringState) ? ringState : "0");
        mParams.put("slidedirect", TextUtils.isEmpty(slideDirect) ? "" : slideDirect);
        mParams.put("onelevurl", TextUtils.isEmpty(oneLevUrl) ? "" : oneLevUrl);
        mParams.put("twolevurl", TextUtils.isEmpty(twoLevUrl) ? "" : twoLevUrl);
        mParams.put("threelevurl", TextUtils.isEmpty(threeLevUrl) ? "" : threeLevUrl);
        mParams.put("fourlevurl", TextUtils.isEmpty(fourLevUrl) ? "" : fourLevUrl);
        mParams.put("label", !TextUtils.isEmpty(label) ? label : "");
        // The batch id comes from the GameLog as is, with no empty-string substitution.
        mParams.put("batchid", gameLog.getBatchId());

        OkHttpUtils.post(ApiUrls.RING_PLAY)
                .tag(hashCode())
                .params(mParams)
                .execute(new JsonCallbackCtx<ServerStateAndMsg>() {
                    @Override
                    public void onSuccess(ServerStateAndMsg msg, Call call, Response response) {
                        // Success needs a non-null bean whose status is "0". Any other status, and
                        // a null bean, reach the caller as an error with all-null arguments
                        // instead of the server's codes.
                        if (!CommonUtil.isEmpty(msg) && StringUtils2.equals(msg.status, "0")) {
                            StateAndMsg newMsg = BeanConverter.toStateAndMsg(msg);
                            callback.onSuccess(newMsg, msg, response);
                        } else {
                            callback.onError(null, null, null, null);
                        }
                    }

                    @Override
                    public void onError(String errCode, String errMsg, Call call, Response response, Exception ex) {
                        callback.onError(errCode, errMsg, response, ex);
                    }
                }.setAppendCommon(false).setIgnoreContext(true));
    }

    // 上报宿主安装信息
    public void reportInstall(final String isUpdate, final String isReturn, final String installBatchId,
                              final ResponseCallback<ServerStateAndMsg, String> callback) {
        // The Application is held in a final local so the success callback can still write
        // preferences with it after the request returns. A null Application ends the call with an
        // error before anything is sent.
        final Application app = ApplicationHolder.getApplication();
        if (CommonUtil.isEmpty(app)) {
            if (!CommonUtil.isEmpty(callback)) {
                callback.onError("", "", null, null);
            }
            return;
        }
        mParams.clear();
        // These flags record whether the copied common parameters held a non-blank "imei" or
        // "oaid". The excluded keys are tested first, so only entries that are actually sent can
        // set them.
        boolean imeiValid = false;
        boolean oaidValid = false;
        LinkedHashMap<String, String> commonParams = CommonParams.getCommonParams();
        if (!CommonUtil.isEmpty(commonParams)) {
            for (Map.Entry<String, String> mapEntry : commonParams.entrySet()) {
                if (CommonUtil.isEmpty(mapEntry)) {
                    continue;
                }
                String key = mapEntry.getKey();
                String value = mapEntry.getValue();
                if (CommonUtil.isBlank(key)) {
                    continue;
                }
                //不上报这三个参数
                if (StringUtils2.equals(key, "appinfo") || StringUtils2.equals(key, "laststat") || StringUtils2.equals(key, "thisstat")) {
                    continue;
                }
                if (StringUtils2.equals(key, "imei") && !CommonUtil.isBlank(value)) {
                    imeiValid = true;
                }
                if (StringUtils2.equals(key, "oaid") && !CommonUtil.isBlank(value)) {
                    oaidValid = true;
                }
                mParams.put(key, value);
            }
        }

        // Final copies let the anonymous callback read the flags after the loop.
        final boolean finalImeiValid = imeiValid;
        final boolean finalOaidValid = oaidValid;
        // Blank update, return and batch values are sent as the literal text "null", so all three
        // keys are always present.
        mParams.put("isupdate", CommonUtil.isBlank(isUpdate) ? "null" : isUpdate);
        mParams.put("isreturn", CommonUtil.isBlank(isReturn) ? "null" : isReturn);
        mParams.put("installbatchid", CommonUtil.isBlank(installBatchId) ? "null" : installBatchId);
        OkHttpUtils.post(ApiUrls.INSTALL)
                .tag(hashCode())
                .params(mParams)
                .execute(new JsonCallbackCtx<ServerStateAndMsg>() {
                    @Override
                    public void onSuccess(ServerStateAndMsg msg, Call call, Response response) {
                        // Only a status of "0" counts as a successful install report. It then
                        // stores whether an IMEI was sent and marks the install, and this version,
                        // as reported. Next it calls MsaIdManager.uploadIfNeeded with true and the
                        // OAID flag, and last it tells the caller.
                        if (!CommonUtil.isEmpty(msg) && StringUtils2.equals(msg.status, "0")) {
                            CatPreferences.putBoolean(app, "com_peltebex_luckycat_app_statics_install_with_imei", finalImeiValid);

                            CatPreferences.putBoolean(app, "com_peltebex_luckycat_app_statics_install_state", true);
                            // 设为已经上传过当前版本
                            CatPreferences.putBoolean(app, "com_peltebex_luckycat_is_current_version_report_before", true);
                            MsaIdManager.getInstance().uploadIfNeeded(true, finalOaidValid);
                            if (!CommonUtil.isEmpty(callback)) {
                                callback.onSuccess("", msg, response);
                            }
                        } else {
                            // A reply without status "0" goes through this callback's own onError
                            // with empty codes. MsaIdManager is still told the upload failed, the
                            // caller gets an error, and no preference is written.
                            onError("", "", null, null, null);
                        }
                    }

                    @Override
                    public void onError(String errCode, String errMsg, Call call, Response response, Exception ex) {
                        // Runs for transport errors and for rejected replies, passing false and
                        // whether an OAID was sent.
                        MsaIdManager.getInstance().uploadIfNeeded(false, finalOaidValid);
                        if (!CommonUtil.isEmpty(callback)) {
                            callback.onError(errCode, errMsg, response, ex);
                        }
                    }
                }.setAppendCommon(false).setIgnoreContext(true));
    }


    /**
     * Reports an activity entry after the same Application guard. Unlike the other reports, it
     * copies every non-blank common parameter, including appinfo, laststat and thisstat.
     */
    public void reportActivityEntry(String actEntryId, String subActId, String materialId, String type, final ResponseCallback<ServerStateAndMsg, String> callback) {
        if (CommonUtil.isEmpty(ApplicationHolder.getApplication())) {
            if (!CommonUtil.isEmpty(callback)) {
                callback.onError("", "", null, null);
            }
            return;
        }
        mParams.clear();
        LinkedHashMap<String, String> commonParams = CommonParams.getCommonParams();
        if (!CommonUtil.isEmpty(commonParams)) {
            for (Map.Entry<String, String> mapEntry : commonParams.entrySet()) {
                if (CommonUtil.isEmpty(mapEntry)) {
                    continue;
                }
                String key = mapEntry.getKey();
                String value = mapEntry.getValue();
                if (CommonUtil.isBlank(key)) {
                    continue;
                }
                mParams.put(key, value);
            }
        }

        // Blank arguments become "null". entrytype, visitplatform, jsonp and actid are always sent
        // as the literal text "null".
        mParams.put("actentryid", CommonUtil.isBlank(actEntryId) ? "null" : actEntryId);
        mParams.put("entrytype", "null");
        mParams.put("visitplatform", "null");
        mParams.put("jsonp", "null");
        mParams.put("actid", "null");
        mParams.put("subactid", CommonUtil.isBlank(subActId) ? "null" : subActId);
        mParams.put("materialid", CommonUtil.isBlank(materialId) ? "null" : materialId);
        mParams.put("type", CommonUtil.isBlank(type) ? "null" : type);

        OkHttpUtils.post(ApiUrls.ACTIVITY_ENTRY)
                .tag(hashCode())
                .params(mParams)
                .execute(new JsonCallbackCtx<ServerStateAndMsg>() {
                    @Override
                    public void onSuccess(ServerStateAndMsg msg, Call call, Response response) {
                        // A null callback ends the response handling silently, on both paths.
                        if (CommonUtil.isEmpty(callback)) {
                            return;
                        }
                        callback.onSuccess("", msg, response);
                    }

                    @Override
                    public void onError(String errCode, String errMsg, Call call, Response response, Exception ex) {
                        if (CommonUtil.isEmpty(callback)) {
                            return;
                        }
                        callback.onError(errCode, errMsg, response, ex);
                    }
                }.setAppendCommon(false).setIgnoreContext(true));
    }

    /**
     * Posts only the entries of the caller's map, with no common parameters added. A null or empty
     * map clears mParams and returns with no request and no callback call at all.
     */
    public void reportParams(LinkedHashMap<String, String> map, final ResponseCallback<ServerStateAndMsg, String> callback) {
        mParams.clear();
        if (CommonUtil.isEmpty(map)) {
            return;
        }
        for (Map.Entry<String, String> mapEntry : map.entrySet()) {
            if (CommonUtil.isEmpty(mapEntry)) {
                continue;
            }
            String key = mapEntry.getKey();
            String value = mapEntry.getValue();
            // Blank keys are dropped, and values are copied as they are.
            if (CommonUtil.isBlank(key)) {
                continue;
            }
            mParams.put(key, value);
        }
        OkHttpUtils.post(ApiUrls.PARAMS)
                .tag(hashCode())
                .params(mParams)
                .execute(new JsonCallbackCtx<ServerStateAndMsg>() {
                    @Override
                    public void onSuccess(ServerStateAndMsg msg, Call call, Response response) {
                        // Delegates to the inherited notifySuccess and notifyError helpers,
                        // passing "" as the converted value.
                        StatReporter.this.notifySuccess(callback, "", msg, response);
                    }

                    @Override
                    public void onError(String errCode, String errMsg, Call call, Response response, Exception ex) {
                        StatReporter.this.notifyError(callback, errCode, errMsg, response, ex);
                    }
                }.setAppendCommon(false).setIgnoreContext(true));
    }

    /**
     * Builds the same request as reportAppList, with the same key filtering and double URL
     * encoding of the list, but posts to the INSTALLED_APPS endpoint.
     */
    public void reportInstalledApps(String appList, final ResponseCallback<ServerStateAndMsg, String> callback) {
        if (CommonUtil.isEmpty(ApplicationHolder.getApplication())) {
            if (!CommonUtil.isEmpty(callback)) {
                callback.onError("", "", null, null);
            }
            return;
        }
        mParams.clear();
        LinkedHashMap<String, String> commonParams = CommonParams.getCommonParams();
        if (!CommonUtil.isEmpty(commonParams)) {
            for (Map.Entry<String, String> mapEntry : commonParams.entrySet()) {
                if (CommonUtil.isEmpty(mapEntry)) {
                    continue;
                }
                String key = mapEntry.getKey();
                String value = mapEntry.getValue();
                if (CommonUtil.isBlank(key)) {
                    continue;
                }
                //不上报这三个参数
                if (StringUtils2.equals(key, "appinfo") || StringUtils2.equals(key, "laststat") || StringUtils2.equals(key, "thisstat")) {
                    continue;
                }
                mParams.put(key, value);
            }
        }

        // For example "a b" becomes "a+b" after the first pass and "a%2Bb" after the second, and a
        // blank list is encoded from "null".
        String encodePrimary = URLEncoder.encode(CommonUtil.isBlank(appList) ? "null" : appList);
        String encode = URLEncoder.encode(encodePrimary);
        mParams.put("applist", encode);

        OkHttpUtils.post(ApiUrls.INSTALLED_APPS)
                .tag(hashCode())
                .params(mParams)
                .execute(new JsonCallbackCtx<ServerStateAndMsg>() {
                    @Override
                    public void onSuccess(ServerStateAndMsg msg, Call call, Response response) {
                        if (!CommonUtil.isEmpty(callback)) {
                            callback.onSuccess("", msg, response);
                        }
                    }

                    @Override
                    public void onError(String errCode, String errMsg, Call call, Response response, Exception ex) {
                        if (!CommonUtil.isEmpty(callback)) {
                            callback.onError(errCode, errMsg, response, ex);
                        }
                    }
                }.setAppendCommon(false).setIgnoreContext(true));
    }

    /**
     * 仅在 OAID 有效时上报安装信息
     */
    public void reportInstallRetry(final String isUpdate, final String isReturn, final String installBatchId, final ResponseCallback<ServerStateAndMsg, String> callback) {
        // A null Application ends the call with an empty-code error before any parameter is built.
        if (CommonUtil.isEmpty(ApplicationHolder.getApplication())) {
            if (!CommonUtil.isEmpty(callback)) {
                callback.onError("", "", null, null);
            }
            return;
        }
        mParams.clear();
        // Set only when a non-blank "oaid" entry is copied. The excluded keys are tested first.
        boolean oaidValid = false;
        LinkedHashMap<String, String> commonParams = CommonParams.getCommonParams();
        if (!CommonUtil.isEmpty(commonParams)) {
            for (Map.Entry<String, String> mapEntry : commonParams.entrySet()) {
                if (CommonUtil.isEmpty(mapEntry)) {
                    continue;
                }
                String key = mapEntry.getKey();
                String value = mapEntry.getValue();
                if (CommonUtil.isBlank(key)) {
                    continue;
                }
                //不上报这三个参数
                if (StringUtils2.equals(key, "appinfo") || StringUtils2.equals(key, "laststat") || StringUtils2.equals(key, "thisstat")) {
                    continue;
                }
                if (StringUtils2.equals(key, "oaid") && !CommonUtil.isBlank(value)) {
                    oaidValid = true;
                }
                mParams.put(key, value);
            }
        }

        // Without an OAID in the common parameters the request is not sent, and the caller gets an
        // empty-code error.
        if (!oaidValid) {
            if (!CommonUtil.isEmpty(callback)) {
                callback.onError("", "", null, null);
            }
            return;
        }

        mParams.put("isupdate", CommonUtil.isBlank(isUpdate) ? "null" : isUpdate);
        mParams.put("isreturn", CommonUtil.isBlank(isReturn) ? "null" : isReturn);
        mParams.put("installbatchid", CommonUtil.isBlank(installBatchId) ? "null" : installBatchId);
        // Posts to the same INSTALL endpoint as reportInstall. On success, however, it writes no
        // preferences and does not call MsaIdManager.
        OkHttpUtils.post(ApiUrls.INSTALL)
                .tag(hashCode())
                .params(mParams)
                .execute(new JsonCallbackCtx<ServerStateAndMsg>() {
                    @Override
                    public void onSuccess(ServerStateAndMsg msg, Call call, Response response) {
                        // As in reportInstall, only a status of "0" reaches the caller's
                        // onSuccess.
                        if (!CommonUtil.isEmpty(msg) && StringUtils2.equals(msg.status, "0")) {
                            if (!CommonUtil.isEmpty(callback)) {
                                callback.onSuccess("", msg, response);
                            }
                        } else {
                            // A reply without status "0" is turned into an empty-code error
                            // through this callback's own onError.
                            onError("", "", null, null, null);
                        }
                    }

                    @Override
                    public void onError(String errCode, String errMsg, Call call, Response response, Exception ex) {
                        if (!CommonUtil.isEmpty(callback)) {
                            callback.onError(errCode, errMsg, response, ex);
                        }
                    }
                }.setAppendCommon(false).setIgnoreContext(true));
    }

    /**
     * A blank extra-parameter string ends the call with an all-null error and no request. The
     * callback is used without null checks, so it must be non-null.
     */
    public void reportExtraParams(String extraParams, final ResponseCallback<ServerStateAndMsg, StateAndMsg> callback) {
        if (CommonUtil.isBlank(extraParams)) {
            callback.onError(null, null, null, null);
            return;
        }
        mParams.clear();
        LinkedHashMap<String, String> commonParams = CommonParams.getCommonParams();
        if (!CommonUtil.isEmpty(commonParams)) {
            for (Map.Entry<String, String> mapEntry : commonParams.entrySet()) {
                if (CommonUtil.isEmpty(mapEntry)) {
                    continue;
                }
                String key = mapEntry.getKey();
                String value = mapEntry.getValue();
                if (CommonUtil.isBlank(key)) {
                    continue;
                }
                //不上报这三个参数
                if (StringUtils2.equals(key, "appinfo") || StringUtils2.equals(key, "laststat") || StringUtils2.equals(key, "thisstat")) {
                    continue;
                }
                mParams.put(key, value);
            }
        }

        // The whole string is sent as one "params" field, after the filtered common parameters.
        mParams.put("params", extraParams);
        OkHttpUtils.post(ApiUrls.EXTRA_PARAMS)
                .tag(hashCode())
                .params(mParams)
                .execute(new JsonCallbackCtx<ServerStateAndMsg>() {
                    @Override
                    public void onSuccess(ServerStateAndMsg msg, Call call, Response response) {
                        // The reply is converted and passed on without any status check.
                        StateAndMsg newMsg = BeanConverter.toStateAndMsg(msg);
                        callback.onSuccess(newMsg, msg, response);
                    }

                    @Override
                    public void onError(String errCode, String errMsg, Call call, Response response, Exception ex) {
                        callback.onError(errCode, errMsg, response, ex);
                    }
                }.setAppendCommon(false).setIgnoreContext(true));
    }


    /**
     * Sends only the "location" field. No common parameters are copied here, and setAppendCommon
     * is left unset, unlike most other reports. A blank location ends the call with an all-null
     * error, and the callback must be non-null.
     */
    public void reportLocation(final String location, final ResponseCallback<ServerStateAndMsg, StateAndMsg> callback) {
        if (CommonUtil.isBlank(location)) {
            callback.onError(null, null, null, null);
            return;
        }
        mParams.clear();
        mParams.put("location", location);
        OkHttpUtils.post(ApiUrls.LOCATION)
                .tag(hashCode())
                .params(mParams)
                .execute(new JsonCallbackCtx<ServerStateAndMsg>() {
                    @Override
                    public void onSuccess(ServerStateAndMsg msg, Call call, Response response) {
                        // Success here is judged by the bean's code field equalling "0", where
                        // ring-play and install replies are judged by status. A null bean or any
                        // other code gives the caller an all-null error.
                        if (!CommonUtil.isEmpty(msg) && StringUtils2.equals(msg.code, "0")) {
                            StateAndMsg newMsg = BeanConverter.toStateAndMsg(msg);
                            callback.onSuccess(newMsg, msg, response);
                        } else {
                            callback.onError(null, null, null, null);
                        }
                    }

                    @Override
                    public void onError(String errCode, String errMsg, Call call, Response response, Exception ex) {
                        callback.onError(errCode, errMsg, response, ex);
                    }
                }.setIgnoreContext(true));
    }
}
