/*
 * Fetches the server's current time and the device's position from a time service, records them in
 * ServerTimeStore, and registers device and app values as common parameters for later requests.
 * One shared instance is configured through chained setters. init(Context) then stores the context
 * and fills the store, and request() refreshes those values again and, when autoRequest is on,
 * posts to serverUrl. Empty or unparsable replies and transport errors all pass through
 * retryOrFail, which repeats the post up to maxRetry times before calling onError. Both a stored
 * reply and a final failure re-run uploadParams and clear the requesting flag.
 */
package com.gx.easttv.core_framework.common.net;

import android.content.Context;
import android.os.SystemClock;

import com.gx.easttv.core_framework.common.net.callback.JsonCallbackCore;
import com.gx.easttv.core_framework.net.okhttputils.OkHttpUtils;
import com.gx.easttv.core_framework.net.okhttputils.model.HttpParams;
import com.gx.easttv.core_framework.net.okhttputils.request.PostRequest;
import com.gx.easttv.core_framework.net.okhttputils.utils.OkLogger;
import com.gx.easttv.core_framework.support.extra.components.config.ComponentConfig;
import com.gx.easttv.core_framework.temp.DfttTimeBean;
import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.utils.DeviceUtils;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.gx.easttv.core_framework.utils.PrefsReader;
import com.gx.easttv.core_framework.utils.PrefsWriter;
import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.gx.easttv.core_framework.utils.text.StringUtils2;

import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerTimeClient {

    /**
     * Told once per request(): onSuccess after a reply is stored (or at once when autoRequest is
     * off), and onError with the last failure message after retries run out.
     */
    public interface RequestCallback {
        void onSuccess();

        void onError(String msg);
    }

    /** The path of the time service on the app's server. */
    public static final String SERVER_PATH = "/serverts/getserverts";

    // 默认配置
    private String serverUrl = defaultServerUrl();
    /**
     * Extra posts retryOrFail may make after a failure; with 0 the first failure goes straight to
     * onError.
     */
    private int maxRetry = 0;
    /**
     * Applied alike as the write, read and connect timeout of each post, in milliseconds.
     */
    private long timeoutMillis = 10 * 1000L;
    /**
     * Handed to the request builder's own retryCount; this is separate from the maxRetry loop in
     * retryOrFail.
     */
    private int retryCount = 1;

    // 相关参数
    private Context context;
    private String appVersion = DEFAULT_VALUE;
    private String androidId;
    private String serialNumber;
    private String channel = DEFAULT_VALUE;
    private String manufacturer = DEFAULT_VALUE;
    private String extra = "";
    private String location;
    private boolean uploadEnabled = true;
    private boolean autoRequest = true;
    /**
     * Set true when request() starts. It is cleared when a reply is stored, when retries run out,
     * or at once if autoRequest is off.
     */
    private boolean requesting = false;
    private static ServerTimeClient instance;
    private static final String DEFAULT_VALUE = "null";
    private static String imei = DEFAULT_VALUE;// 设备唯一标识码
    private static String deviceId;
    private static String appQid = "app_qid";// 渠道号
    /**
     * city is never reassigned here, so every prepareAppInfo call puts this default back into the
     * store. That replaces a city taken from an earlier server reply until the next reply arrives.
     */
    private static String city = "上海";
    private static String softType = "TQKBSDK";
    private static String softName = "TQKBSDKAndroid";
    private static String appType = "TQKB";
    private static String deviceModel = DEFAULT_VALUE;
    private static String osVersion = DEFAULT_VALUE;
    private static String networkType = DEFAULT_VALUE;
    private static String appKey;
    private static String appId;
    /**
     * Counts failed posts of the current request, shared by every request on the singleton.
     */
    private int retryAttempt = 0;

    private ServerTimeClient() {
        requesting = false;
    }

    /**
     * The time service on the app's server: the system property luckycat.server (default
     * http://localhost:8080) followed by {@link #SERVER_PATH}.
     */
    public static String defaultServerUrl() {
        return System.getProperty("luckycat.server", "http://localhost:8080") + SERVER_PATH;
    }

    /**
     * Creates the shared instance on first use. The check is repeated inside the class lock so
     * that two racing first calls still build only one.
     */
    public static ServerTimeClient getInstance() {
        if (instance == null) {
            synchronized (ServerTimeClient.class) {
                if (instance == null) {
                    instance = new ServerTimeClient();
                }
            }
        }
        return instance;
    }

    /**
     * The context set here is used by DeviceUtils, the preference reads and writes, and the
     * request tag. refreshParams can throw IllegalArgumentException from validateConfig.
     */
    public ServerTimeClient init(Context context) {
        this.context = context;
        refreshParams();
        return this;
    }
    public boolean isRequesting() {
        return requesting;
    }

    public ServerTimeStore requestWithoutCallback() {
        return request(null);
    }

    /**
     * Returns the store at once, before any post completes, so server time must be read only after
     * the callback fires. The callback may be null, as requestWithoutCallback passes.
     */
    public ServerTimeStore request(final RequestCallback callback) {
        ServerTimeStore storeInstance = ServerTimeStore.getInstance();
        refreshParams();
        requesting = true;
        // With autoRequest off, no post is made: the store keeps any earlier server time, but
        // device values have just been refreshed.
        if(autoRequest){
            requestServerTime(callback);
        }
        else{
            requesting = false;
            if(!ObjectUtils.isEmpty(callback)){
                callback.onSuccess();
            }
        }
        return storeInstance;
    }

    /**
     * Device values are read first because prepareAppInfo copies location and imei into the store.
     * uploadParams runs last so the common parameters see the refreshed store.
     */
    public void refreshParams(){
        ServerTimeStore serverTimeStore = ServerTimeStore.getInstance();
        // online_parameters
        location = DeviceUtils.getLocation(context);
        deviceModel = DeviceUtils.getDeviceModel(context);
        osVersion = DeviceUtils.getOsVersion(context);
        networkType = DeviceUtils.getNetworkType(context);
        serialNumber = DeviceUtils.getSerialNumber();
        appVersion = DeviceUtils.getAppVersion();
        androidId = DeviceUtils.getAndroidId(context);
        // Both calls fill the static imei and deviceId fields, which are copied into the store
        // below.
        loadImei(context);
        loadDeviceId(context);

        ComponentConfig componentConfig = ComponentConfig.getInstance();
        prepareAppInfo();

        //sdk_parameters
        serverTimeStore.setSdkVersionName(componentConfig.getSdkVersionName());
        serverTimeStore.setOsVersion(osVersion);
        serverTimeStore.setVersion(appVersion);
        serverTimeStore.setDeviceId(deviceId);
        serverTimeStore.setAppVersion(appVersion);
        serverTimeStore.setDeviceModel(deviceModel);
        serverTimeStore.setDeviceId(deviceId);
        serverTimeStore.setSerialNumber(serialNumber);
        serverTimeStore.setAndroidId(androidId);
        uploadParams(context);
    }
    /**
     * Caches the IMEI in preferences. A stored value that is blank after trimming counts as
     * missing, so if DeviceUtils also returns a blank value the lookup repeats on the next call.
     */
    private String loadImei(Context context) {
        String ime = PrefsReader.getString(context, "com_gx_dfttsdk_components_config_ime");
        if ((StringUtils2.isEmpty(StringUtils2.trim(ime)))) {
            imei = DeviceUtils.getImei(context);
            PrefsReader.putString(context, "com_gx_dfttsdk_components_config_ime", imei);
        } else {
            imei = ime;
        }
        return imei;
    }

    /**
     * Same caching as loadImei, under its own preference key, for the device id.
     */
    private String loadDeviceId(Context context) {
        String ime = PrefsReader.getString(context, "com_gx_dfttsdk_components_config_device_id");
        if ((StringUtils2.isEmpty(StringUtils2.trim(ime)))) {
            deviceId = DeviceUtils.getDeviceId(context);
            PrefsReader.putString(context, "com_gx_dfttsdk_components_config_device_id", deviceId);
        } else {
            deviceId = ime;
        }
        return deviceId;
    }
    /**
     * Copies ComponentConfig into the static fields, validates them and copies them into the
     * store. If validation throws, the fields are already overwritten but the store is left as it
     * was. appType keeps its previous value when the config's id is empty.
     */
    public void prepareAppInfo() {
        ComponentConfig componentConfig = ComponentConfig.getInstance();
        appQid = componentConfig.getAppKeyEncrypted();
        appId = componentConfig.getAppId();
        appKey = componentConfig.getAppKey();
        softType = componentConfig.getSoftType();
        softName = componentConfig.getSoftName();
        String appTypeId = componentConfig.getAppTypeId();
        if(StringUtils2.isEmpty(appTypeId)){

        }
        else{
            appType = componentConfig.getAppTypeId();
        }
        validateConfig();
        // 服务时间接口参数
        ServerTimeStore storeInstance = ServerTimeStore.getInstance();
        storeInstance.setLocation(location);
        storeInstance.setAppQid(appQid);
        storeInstance.setChannel(channel);
        // The IMEI is loaded again here because prepareAppInfo is public and can be called without
        // refreshParams.
        loadImei(context);
        storeInstance.setImei(imei);
        storeInstance.setCity(city);
        storeInstance.setSoftType(softType);
        storeInstance.setSoftName(softName);
        storeInstance.setAppType(appType);
        storeInstance.setAppKey(appKey);
        storeInstance.setAppId(appId);
    }


    /**
     * Checks in a fixed order and throws IllegalArgumentException for the first empty value only.
     * The last check reads ComponentConfig directly because no field here holds that value.
     */
    private void validateConfig(){
        if(StringUtils2.isEmpty(appId)){
            throw new IllegalArgumentException("AppId maybe null!!!");
        }
        if(StringUtils2.isEmpty(appKey)){
            throw new IllegalArgumentException("AppKey maybe null!!!");
        }
        if(StringUtils2.isEmpty(appQid)){
            throw new IllegalArgumentException("Appqid(渠道号) maybe null!!!");
        }
        if(StringUtils2.isEmpty(softType)){
            throw new IllegalArgumentException("Softtype(软件版本类型) maybe null!!!");
        }
        if(StringUtils2.isEmpty(softName)){
            throw new IllegalArgumentException("Softname(软件版本名称) maybe null!!!");
        }
        if(StringUtils2.isEmpty(ComponentConfig.getInstance().getAppKeyLower())){
            throw new IllegalArgumentException("AdsQid(广告渠道id) maybe null!!!");
        }
    }
    /**
     * Builds the POST with the configured timeouts, tagged with the context. The reply is handled
     * in onJsonResponse from the raw JSON text, and retryOrFail calls back into this method for
     * each retry.
     */
    private void requestServerTime(final RequestCallback callback) {
        final ServerTimeStore serverTimeStore = ServerTimeStore.getInstance();
        PostRequest<DfttTimeBean> dfttTimeBeanPostRequest = OkHttpUtils.<DfttTimeBean>post(serverUrl)//
                .writeTimeOut(timeoutMillis)//
                .readTimeOut(timeoutMillis)//
                .connTimeOut(timeoutMillis)//
                .retryCount(retryCount)//
                .tag(context);//
                dfttTimeBeanPostRequest.execute(new JsonCallbackCore<DfttTimeBean>() {


                    @Override
                    public void onJsonResponse(Response response, String jsonData) {
                        OkLogger.e("jsonData>>" + jsonData);
                        if(StringUtils2.isEmpty(jsonData)){
                            retryOrFail(callback, jsonData);
                            return;
                        }

                        DfttTimeBean bean;
                        try {
                            bean = new DfttTimeBean();
                            JSONObject json = new JSONObject(jsonData);
                            /* 接收服务器时间参数 */
                            // 服务器当前时间
                            long ts = NumberParser.parseLong(json.optString("ts"));
                            int number = json.optInt("number");
                            bean.ts = ts;
                            bean.number = number;
                            JSONObject postion = json.optJSONObject("position");
                            if (postion != null) {
                                DfttTimeBean dfttTimeBean = new DfttTimeBean();
                                // optString and optInt give "" and 0 for missing keys, so a
                                // partial position object still yields a bean.
                                String cityName = postion.optString("cityname");
                                int pro_id = postion.optInt("pro_id");
                                String provname = postion.optString("provname");
                                dfttTimeBean.cityname = cityName;
                                dfttTimeBean.pro_id = pro_id;
                                dfttTimeBean.provname = provname;
                                bean.position = dfttTimeBean;
                            }

                        } catch (JSONException e) {
                            retryOrFail(callback, jsonData);
                            return;
                        }
                        if (ObjectUtils.isEmpty(bean)) {
                            retryOrFail(callback, jsonData);
                            return;
                        }
                        long ts = bean.ts;
                        int number = bean.number;
                        //record server ts and number,and calculated system boot sec
                        serverTimeStore.setServerTs(ts);
                        serverTimeStore.setNumber(number);

                        // elapsedRealtime counts milliseconds since boot, including deep sleep,
                        // and ignores wall-clock changes. It is recorded alongside ts.
                        long currentTime = SystemClock.elapsedRealtime();
                        serverTimeStore.setCurrentTime(currentTime);
                        // Each value is stored as a string through + "".
                        PrefsWriter.put(context, "com_gx_dfttsdk_components_config_core_new_request_url_time", serverTimeStore.getUrlTime() + "");
                        PrefsWriter.put(context, "com_gx_dfttsdk_components_config_core_new_request_system_up_time", serverTimeStore.getSystemUpTime() + "");
                        PrefsWriter.put(context, "com_gx_dfttsdk_components_config_core_new_request_subnumber", serverTimeStore.getSubnumber() + "");

                        // position
                        DfttTimeBean postion = bean.position;
                        // Only a reply carrying a position object replaces the store's city and
                        // persists province, id and city.
                        if (!ObjectUtils.isEmpty(postion)){
                            LogHelper.print(postion);
                            serverTimeStore.setCity(postion.cityname);
                            LogHelper.print(serverTimeStore);
                            PrefsWriter.put(context, "com_gx_dfttsdk_components_config_postion_province", postion.provname);
                            PrefsWriter.put(context, "com_gx_dfttsdk_components_config_postion_id", postion.pro_id + "");
                            PrefsWriter.put(context, "com_gx_dfttsdk_components_config_postion_city", postion.cityname);
                        }


                        // 打印日志
                        String logOutLog = "ts>>" + ts + "\n currentTime>>" + currentTime;
                        LogHelper.print(logOutLog);

                        // upload params
                        uploadParams(context);
                        requesting = false;
                        // callback to notify client
                        if(!ObjectUtils.isEmpty(callback)){
                            retryAttempt = 0;
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onError(String s, String logOutLog, Call call,
                                  Response response, Exception e) {
                        String msg;
                        try {
                            if (response != null) {
                                ResponseBody body = response.body();
                                if (!ObjectUtils.isEmpty(body)) {
                                    // new String(bytes) decodes with the platform default charset.
                                    msg = new String(body.bytes());
                                }
                                else{
                                    msg = "";
                                }
                            }
                            else{
                                msg = "";
                            }
                            if (e != null) {
                                msg += "--" + e.toString();
                            }
                        } catch (Exception e1) {
                            msg = e1.toString();
                        }
                        // onError
                        retryOrFail(callback, msg);
                    }

                    @Override
                    public void onSuccess(DfttTimeBean s, Call call, Response response) {

                    }

                    @Override
                    public DfttTimeBean parseWithClass(String s, Class cls) {
                        return null;
                    }

                    @Override
                    public DfttTimeBean parseWithType(String s, Type type) {
                        return null;
                    }
                }.setFlag(false));
    }
    // retries until maxRetry is exceeded, then reports the failure
    private void retryOrFail(final RequestCallback callback, String msg) {
        retryAttempt++;
        if (retryAttempt <= maxRetry) {
            requestServerTime(callback);
        } else {
            retryAttempt = 0;
            requesting = false;
            // The common parameters are registered even when no server time was obtained.
            uploadParams(context);
            if(!ObjectUtils.isEmpty(callback))
                callback.onError(msg);
        }
    }

    /**
     * A null context returns before anything changes, including the store's Android id. Otherwise
     * the store is updated either way, and the built parameters reach OkHttpUtils only when
     * uploadEnabled is true.
     */
    private void uploadParams(final Context context) {
        if (context == null) {
            return;
        }
        HttpParams httpParams = new HttpParams();
        // os
        String android_id = DeviceUtils.getAndroidId(context);
        ServerTimeStore serverTimeStore = ServerTimeStore.getInstance();
        serverTimeStore.setAndroidId(android_id);

        // sdk_parameters

        if(StringUtils2.isEmpty(serverTimeStore.getSdkVersion())){
            String versionName = serverTimeStore.getVersion();
            String sdkVersion = DeviceUtils.formatVersion(versionName);
            serverTimeStore.setSdkVersion(sdkVersion);
        }
        String imei = serverTimeStore.getImei();
        String appkeyLower = serverTimeStore.getKey();
        // common
        httpParams.put("softtype", serverTimeStore.getSoftType(), new boolean[0]);
        httpParams.put("softname", serverTimeStore.getSoftName(), new boolean[0]);
        httpParams.put("apptypeid", serverTimeStore.getAppTypeId(), new boolean[0]);
        httpParams.put("typeid", serverTimeStore.getAppTypeId(), new boolean[0]);
        httpParams.put("qid", serverTimeStore.getAppTypeId(), new boolean[0]);
        httpParams.put("ver", serverTimeStore.getVersion(), new boolean[0]);
        httpParams.put("sdkver", serverTimeStore.getSdkVersion(), new boolean[0]);
        httpParams.put("os", serverTimeStore.getOsVersion(), new boolean[0]);
        httpParams.put("appver", serverTimeStore.getAppVersion(), new boolean[0]);
        httpParams.put("device", serverTimeStore.getDeviceModel(), new boolean[0]);
        httpParams.put("deviceid", serverTimeStore.getDeviceId(), new boolean[0]);

        // online_parameters
        httpParams.put("position", serverTimeStore.getLocation(), new boolean[0]);
        httpParams.put("network", serverTimeStore.getNetworkType(), new boolean[0]);
        httpParams.put("ime", imei, new boolean[0]);
        httpParams.put("imei", imei, new boolean[0]);
        httpParams.put("appqid", serverTimeStore.getAppQid(), new boolean[0]);
        // The + "" turns a null key into the text "null" rather than passing null.
        httpParams.put("key", appkeyLower + "", new boolean[0]);
        //WiFi名称 ，和路由器的Mac网关
        String networkInfo = buildNetworkInfo(context);
        httpParams.put("appinfo", networkInfo, new boolean[0]);

        // authentication_parameters
        httpParams.put("ts", "", new boolean[0]);
        httpParams.put("code", "", new boolean[0]);
        LogHelper.print(httpParams);

        if (uploadEnabled) {
            OkHttpUtils.getInstance().addCommonParams(httpParams);
        }
    }

    /**
     * A null context gives "{}". org.json's put removes the key for a null value, so missing
     * values are simply left out. A JSONException leaves whatever keys were already added.
     */
    public String buildNetworkInfo(Context cxt) {
        JSONObject jsObj = new JSONObject();
        if (cxt != null) {
            try {
                String mac = DeviceUtils.getMacAddress(cxt);
                String ssid = DeviceUtils.getSsid(cxt);
                String bssid = DeviceUtils.getBssid(cxt);

                jsObj.put("mac", mac);
                jsObj.put("ssid", ssid);
                jsObj.put("bssid", bssid);

            } catch (JSONException e) {
            }
        }
        return jsObj.toString();
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public boolean isUploadEnabled() {
        return uploadEnabled;
    }

    public boolean isAutoRequest() {
        return autoRequest;
    }

    public ServerTimeClient setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
        return this;
    }

    /**
     * These setters silently keep the previous value for out-of-range input, such as a negative
     * retry count or a timeout of 0.
     */
    public ServerTimeClient setMaxRetry(int maxRetry) {
        if (maxRetry >= 0) {
            this.maxRetry = maxRetry;
        }
        return this;
    }

    public ServerTimeClient setTimeoutMillis(long timeoutMillis) {
        if (timeoutMillis > 0) {
            this.timeoutMillis = timeoutMillis;
        }
        return this;
    }

    public ServerTimeClient setRetryCount(int retryCount) {
        if (retryCount >= 0) {
            this.retryCount = retryCount;
        }
        return this;
    }

    public ServerTimeClient setUploadEnabled(boolean uploadEnabled) {
        this.uploadEnabled = uploadEnabled;
        return this;
    }

    public ServerTimeClient setAutoRequest(boolean autoRequest) {
        this.autoRequest = autoRequest;
        return this;
    }
}
