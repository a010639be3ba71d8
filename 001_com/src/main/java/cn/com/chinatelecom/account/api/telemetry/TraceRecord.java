/*
 * Collects the fields of one traced request and serializes them into a single JSON string. The
 * constructor fills in device, OS, SDK and app identity and starts the clock. Chained setters add
 * the request details, appendEvent accumulates events, and stop() fixes the elapsed time unless
 * setTotalTime already set it. toString() then writes every field under a short key, or returns an
 * empty string if building the JSON throws.
 */
package cn.com.chinatelecom.account.api.telemetry;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.com.chinatelecom.account.api.ClientUtils;
import cn.com.chinatelecom.account.api.SdkConstants;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 以请求为粒度的简单追踪记录
 */
public class TraceRecord {
    private String tag = "";
    private String appId;
    private String deviceId = "";
    private String sdkVersion;
    private String requestId;
    private String version = "1.2";
    private String osName;
    private String osVersion;
    private String brand;
    private String model;
    private String timestamp;
    private String network = "";
    private String page = "";
    private String apiName = "";
    private String message = "";
    private int resultCode;
    private int recordCount;
    /**
     * -1 means "not yet measured". stop() computes a duration only while the value is still -1, so
     * a value set by setTotalTime is kept after a later stop().
     */
    private long totalTime = -1;
    private long startUptime;
    private long endUptime;
    private long startTime;
    private String extra;
    //事件列表，以分号分隔
    private StringBuffer events = new StringBuffer();

    public TraceRecord(String requestId) {
        brand = Build.BRAND;
        model = Build.MODEL;
        osName = "Android";
        osVersion = Build.VERSION.RELEASE;
        // The version label comes from ClientUtils.getSdkType(): 1 gives the HY label and any
        // other value gives the API label.
        sdkVersion = ClientUtils.getSdkType() == 1 ? "SDK-HY-v3.7.6" :
                "SDK-API-v3.7.6";
        // Uptime is monotonic, so wall-clock changes do not affect the measured duration.
        // Wall-clock time goes only into timestamp.
        startUptime = SystemClock.uptimeMillis();
        timestamp = formatTime(System.currentTimeMillis());
        appId = SdkConstants.APP_ID;
        this.requestId = requestId;
        // "0" is the default written under "ot". setExtra keeps this default when it is given null
        // or empty text.
        extra = "0";
    }

    public static String formatTime(long timeMillis) {
        String result = "";
        try {
            // Each call builds its own formatter, so no SimpleDateFormat instance is shared
            // between threads.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
            result = sdf.format(new Date(timeMillis));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Returns an empty string when formatting throws.
        return result;
    }

    public TraceRecord setResultCode(int code) {
        resultCode = code;
        return this;
    }

    public TraceRecord setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public String getRequestId() {
        return requestId;
    }

    public TraceRecord setRecordCount(int recordCount) {
        this.recordCount = recordCount;
        return this;
    }

    public TraceRecord setStartTime(long st) {
        // Negative values are ignored, which leaves the earlier start time in place (0 if none was
        // set).
        if (st >= 0) {
            startTime = st;
        }
        return this;
    }

    public TraceRecord setNetwork(String network) {
        this.network = network;
        return this;
    }

    /**
     * Example: start at uptime 1000 and stop at 1250 gives totalTime 250. A second stop() moves
     * endUptime but leaves totalTime unchanged, because it is no longer -1.
     */
    public void stop() {
        endUptime = SystemClock.uptimeMillis();
        if (totalTime == -1) {
            totalTime = endUptime - startUptime;
        }
    }

    public TraceRecord setApiName(String apiName) {
        this.apiName = apiName;
        return this;
    }

    /**
     * Moves the reference point used by stop(). It has no effect once totalTime has been set.
     */
    public void start() {
        startUptime = SystemClock.uptimeMillis();
    }

    public void setTotalTime(long maxCost) {
        totalTime = maxCost;
    }

    public TraceRecord setPage(String page) {
        this.page = page;
        return this;
    }

    public TraceRecord setMessage(String message) {
        this.message = message;
        return this;
    }

    public TraceRecord setExtra(String extra) {
        if (!TextUtils.isEmpty(extra)) {
            this.extra = extra;
        }
        return this;
    }

    /**
     * 添加事件
     *
     * @param event 事件内容
     */
    public TraceRecord appendEvent(String event) {
        if (!TextUtils.isEmpty(event)) {
            // Each event is followed by ";", so appending "a" and then "b" gives "a;b;". Null or
            // empty events are skipped.
            events.append(event).append(";");
        }
        return this;
    }

    @Override
    public String toString() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("v", version);
            jsonObject.put("t", timestamp);
            jsonObject.put("tag", tag);

            jsonObject.put("ai", appId);
            jsonObject.put("di", deviceId);
            jsonObject.put("ns", network);
            jsonObject.put("br", brand);
            jsonObject.put("ml", model);
            jsonObject.put("os", osName);
            jsonObject.put("ov", osVersion);
            jsonObject.put("sv", sdkVersion);
            jsonObject.put("ri", requestId);
            jsonObject.put("api", apiName);
            jsonObject.put("p", page);
            jsonObject.put("rt", resultCode);
            jsonObject.put("msg", message);
            jsonObject.put("st", startTime);
            jsonObject.put("tt", totalTime);
            jsonObject.put("ot", extra);
            jsonObject.put("rec", recordCount);
            jsonObject.put("ep", events.toString());
            return jsonObject.toString();
        } catch (Throwable e) {
            e.printStackTrace();
            // Any failure while building the JSON gives an empty string instead of a partial
            // record.
            return "";
        }
    }
}
