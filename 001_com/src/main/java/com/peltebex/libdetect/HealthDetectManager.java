/*
 * Sends a person's body measurements to a remote endpoint and turns the JSON reply into a
 * HealthReport passed to a listener. getHealthReport checks the BodyData, copies its fields into
 * request keys, picks a URL and hands them to HttpUtils.request. The callback sends transport
 * errors to callError and response text to parseSHealthReport, which checks the reply code and
 * builds the report. One shared lazily created instance holds the debug flag and the red-average
 * threshold, and the static hasFlash check needs no instance.
 */
package com.peltebex.libdetect;

import android.content.Context;
import android.content.pm.PackageManager;

import com.peltebex.libdetect.bean.BodyData;
import com.peltebex.libdetect.bean.HealthReport;
import com.peltebex.libdetect.bean.Type;
import com.peltebex.libdetect.net.HttpRequest;
import com.peltebex.libdetect.net.HttpUtils;
import com.peltebex.libdetect.util.NullCheckUtil;
import com.peltebex.libdetect.listener.HealthReportListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类描述：健康检测管理器
 */
public class HealthDetectManager {

    private String GET_REPORT_HOST_TEST = System.getProperty("luckycat.server", "http://localhost:8080") + "/base/sdkHealthReport";
    private String GET_REPORT_HOST_OFFICIAL = System.getProperty("luckycat.server", "http://localhost:8080") + "/base/sdkHealthReport";

    private boolean isDebug = false;

    /**
     * 红光均值判断阈值
     */
    private int redAvgThreshold = -1;

    private static HealthDetectManager mInstance;

    private HealthDetectManager() {
        // The instance therefore starts with isDebug true, overriding the field initializer, until
        // setDebug changes it.
        isDebug = true;
    }

    /**
     * Every failure path in this class ends here; with no listener the error is dropped without
     * notice.
     */
    private void callError(int code, String msg, HealthReportListener listener) {
        if (NullCheckUtil.isNull(listener)) return;
        listener.onError(code, msg);
    }

    private void callSuccess(HealthReport data, HealthReportListener listener) {
        if (NullCheckUtil.isNull(listener)) return;
        listener.onSuccess(data);
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static HealthDetectManager getInstance() {
        if (mInstance == null) {
            synchronized (HealthDetectManager.class) {
                if (mInstance == null) {
                    mInstance = new HealthDetectManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 判断手机是否有闪光灯
     */
    public static boolean hasFlash(Context context) {
        // Returns false instead of throwing when the context or its package manager is missing.
        if (NullCheckUtil.isNull(context)) return false;
        PackageManager pm = context.getPackageManager();
        if (NullCheckUtil.isNull(pm)) return false;
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    private void parseSHealthReport(String data, final HealthReportListener listener) {
        if (NullCheckUtil.isEmpty(data)) {
            callError(-1, "数据返回为空", listener);
            return;
        }
        try {
            JSONObject resultObj = new JSONObject(data);
            // optInt gives 0 when "code" is absent, so a reply without a code is treated as
            // success and moves on to the data check.
            int code = resultObj.optInt("code");
            String msg = resultObj.optString("msg");
            if (code != 0) {
                callError(code, msg, listener);
                return;
            }
            JSONObject dataObj = resultObj.optJSONObject("data");
            if (NullCheckUtil.isNull(dataObj)) {
                callError(-1, "数据返回为空", listener);
                return;
            }

            HealthReport result = new HealthReport();
            // optString gives an empty string for a missing key, so absent fields become empty
            // text rather than null.
            result.setScore(dataObj.optString("score"));
            result.setLevel(dataObj.optString("level"));
            result.setBmi(dataObj.optString("bmi"));
            result.setBfr(dataObj.optString("bfr"));

            JSONObject suggestJson = dataObj.optJSONObject("suggest");
            if (!NullCheckUtil.isNull(suggestJson)) {
                Type suggestType = new Type();
                suggestType.setResult(suggestJson.optString("result"));
                suggestType.setDescription(suggestJson.optString("description"));
                result.setSuggest(suggestType);
            }

            JSONArray reportList = dataObj.optJSONArray("report");
            // Without a report array the report succeeds with its list and raw JSON left unset,
            // because this return skips the steps below.
            if (NullCheckUtil.isNull(reportList)) {
                callSuccess(result, listener);
                return;
            }
            ArrayList<Type> report = new ArrayList<>();
            for (int i = 0; i < reportList.length(); i++) {
                // getJSONObject throws when an element is not an object; the catch below then
                // fails the whole parse with code -1.
                JSONObject item = reportList.getJSONObject(i);
                if (NullCheckUtil.isNull(item)) continue;
                Type reportType = new Type();
                reportType.setResult(item.optString("result"));
                reportType.setDescription(item.optString("description"));
                report.add(reportType);
            }
            result.setReport(report);
            result.setReportJson(data);
            callSuccess(result, listener);
        } catch (Exception ex) {
            // Any parse exception is reported with code -1 and the exception's own message.
            callError(-1, ex.getMessage(), listener);
        }
    }

    public void getHealthReport(BodyData bodyData, final HealthReportListener listener) {
        // Uses the official URL by passing isTest as false.
        getHealthReport(false, bodyData, listener);
    }

    public void getHealthReport(boolean isTest, BodyData bodyData, final HealthReportListener listener) {
        if (NullCheckUtil.isNull(bodyData)) {
            callError(-1, "bodyData为空", listener);
            return;
        }
        // All nine values must convert to a number above zero, gender included; for example a
        // height of "170" passes, while "0" stops the request before any network call.
        if (NullCheckUtil.toFloat(bodyData.getHei()) <= 0 ||
                NullCheckUtil.toFloat(bodyData.getWei()) <= 0 ||
                NullCheckUtil.toFloat(bodyData.getAge()) <= 0 ||
                NullCheckUtil.toFloat(bodyData.getGen()) <= 0 ||
                NullCheckUtil.toFloat(bodyData.getHeartRate()) <= 0 ||
                NullCheckUtil.toFloat(bodyData.getShrinkPressure()) <= 0 ||
                NullCheckUtil.toFloat(bodyData.getDiastolicPressure()) <= 0 ||
                NullCheckUtil.toFloat(bodyData.getBloodOxygen()) <= 0 ||
                NullCheckUtil.toFloat(bodyData.getBreathRate()) <= 0) {
            callError(-1, "请检查身体数据是否合法", listener);
            return;
        }
        // Maps the BodyData getters to the server's field names, for example getShrinkPressure to
        // systolicPressure and getBloodOxygen to oxygenSaturation.
        HashMap<String, String> body = new HashMap<>();
        body.put("height", bodyData.getHei());
        body.put("bodyWeight", bodyData.getWei());
        body.put("age", bodyData.getAge());
        body.put("sex", bodyData.getGen());
        body.put("heartRate", bodyData.getHeartRate());
        body.put("systolicPressure", bodyData.getShrinkPressure());
        body.put("diastolicPressure", bodyData.getDiastolicPressure());
        body.put("oxygenSaturation", bodyData.getBloodOxygen());
        body.put("respiratoryRate", bodyData.getBreathRate());
        String url;
        if (isTest) {
            url = GET_REPORT_HOST_TEST;
        } else {
            url = GET_REPORT_HOST_OFFICIAL;
        }
        HttpUtils.request(url, body, new HttpRequest.HttpCallback() {
            @Override
            public void onError(int code, String msg) {
                // Transport errors keep the code and message from HttpUtils.
                callError(code, msg, listener);
            }

            @Override
            public void onSuccess(String data) {
                parseSHealthReport(data, listener);
            }
        });
    }

    /**
     * Returns this so settings can be chained on getInstance().
     */
    public HealthDetectManager setDebug(boolean debug) {
        isDebug = debug;
        return this;
    }

    public boolean isDebug() {
        return isDebug;
    }


    public HealthDetectManager setRedAvgThreshold(int redAvgThreshold) {
        this.redAvgThreshold = redAvgThreshold;
        return this;
    }

    public int getRedAvgThreshold() {
        return this.redAvgThreshold;
    }

}
