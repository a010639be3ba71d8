/*
 * Turns a JSON request description into a request config. The config is accepted only for a url on
 * one of the two configured hosts and a get or post method. parse checks these first and returns
 * an otherwise blank config when they fail. It then reads the flags set to "1", the encryption
 * type, the parameter object, and the clamped retry and timeout values. The static JSON helpers
 * return null instead of throwing, and the getters expose the parsed values to whoever sends the
 * request.
 */
package com.peltebex.luckycat.common.jsapi;

import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.global.LuckyCatConstants;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// JS 接口请求入参配置
public class JSRequestConfig {

    public static final String METHOD_POST = "post";
    public static final String METHOD_GET = "get";

    /**
     * Holds "post" or "get" in lower case after a successful parse, and stays null when validation
     * fails.
     */
    @ARequestMethod
    private String method;
    // 请求地址
    private String url;
    // 业务请求参数
    private Map<String, Object> paramMap;
    /**
     * Raw JSON text of the parameter object, set only when isUploadJsonDirect is "1".
     */
    private String paramJsonStr;
    // 重试次数
    private int retryCount;
    // 超时时间
    private int timeOut;
    // 是否需要网络检查
    private boolean isCheckOnline;
    // 是否需要登录
    private boolean isAutoJumpLogin;
    // 是否整体上传 json
    private boolean isUploadJsonDirect;
    // 是否不需要添加默认的公共参数
    private boolean isNotNeedCommonParams;
    // 加密类型
    private int encryptType;

    /**
     * Returns null for empty input, for input that is not a String, JSONObject or JSONArray, and
     * for text that fails to parse as a JSON object. A JSONArray's text fails there too.
     */
    public static JSRequestConfig parse(Object attachJson) {
        if (CommonUtil.isEmpty(attachJson)) {
            return null;
        }
        String jsonStr = objectToString(attachJson);
        if (CommonUtil.isEmpty(jsonStr)) {
            return null;
        }
        JSRequestConfig config = new JSRequestConfig();
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            String urlStr = jsonObj.optString("url");
            String methodStr = jsonObj.optString("method");

            // A failed check returns a config, not null. Its url and method are null, its flags
            // false, and encryptType, retryCount and timeOut all 0, so callers must check getUrl
            // or getMethod.
            if (CommonUtil.isEmpty(urlStr) || CommonUtil.isEmpty(methodStr)) {
                return config;
            }
            // Only a url beginning with one of the two host constants is kept.
            if (!StringUtils2.startsWithAny(urlStr,
                    new CharSequence[]{LuckyCatConstants.HOST_PRIMARY, LuckyCatConstants.HOST_SECONDARY})) {
                return config;
            }
            if (!isValidMethod(methodStr)) {
                return config;
            }

            config.setUrl(urlStr);
            // isValidMethod has already passed, so applyMethod stores the method in lower case,
            // e.g. "GET" becomes "get".
            applyMethod(config, methodStr);

            // Each flag is true only for the exact string "1"; "true" or a missing key gives
            // false.
            config.setNotNeedCommonParams(StringUtils2.equals("1", jsonObj.optString("isNotNeedCommonParams")));
            config.setCheckOnline(StringUtils2.equals("1", jsonObj.optString("isCheckOnline")));
            config.setAutoJumpLogin(StringUtils2.equals("1", jsonObj.optString("isAutoJumpLogin")));
            config.setEncryptType(parseEncryptType(jsonObj.optString("encryptType")));

            boolean isUploadJsonDirect = StringUtils2.equals("1", jsonObj.optString("isUploadJsonDirect"));
            config.setUploadJsonDirect(isUploadJsonDirect);

            JSONObject paramJsonObj;
            // 请求参数
            if (jsonObj.opt("param") instanceof String) {
                paramJsonObj = new JSONObject(jsonObj.optString("param"));
            } else {
                paramJsonObj = jsonObj.optJSONObject("param");
            }
            if (!CommonUtil.isEmpty(paramJsonObj)) {
                // With direct upload the raw text is kept as well; the key map below is built in
                // both modes.
                if (isUploadJsonDirect) {
                    config.setParamJsonStr(paramJsonObj.toString());
                }
                // Empty keys are dropped, and values stay as org.json objects, so nested values
                // remain JSONObject or JSONArray.
                Map<String, Object> paramMap = new LinkedHashMap<>();
                Iterator<String> iterator = paramJsonObj.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (CommonUtil.isEmpty(key)) {
                        continue;
                    }
                    Object value = paramJsonObj.opt(key);
                    paramMap.put(key, value);
                }
                // An object with no usable keys leaves paramMap null rather than empty.
                if (!CommonUtil.isEmpty(paramMap)) {
                    config.setParamMap(paramMap);
                }
            }

            int retryCount = NumberParser.parseInt(jsonObj.optString("retryCount"));
            // Clamped to 0..3: "5" gives 3, "-2" gives 0.
            retryCount = Math.min(3, Math.max(0, retryCount));
            config.setRetryCount(retryCount <= 0 ? 0 : retryCount);

            int timeOut = NumberParser.parseInt(jsonObj.optString("timeOut"));
            // Clamped to 0..60000, and a result of 0 or less becomes 1000: "90000" gives 60000,
            // "0" gives 1000, "15000" stays 15000.
            timeOut = Math.min(60 * 1000, Math.max(0, timeOut));
            config.setTimeOut(timeOut <= 0 ? 1000 : timeOut);

        } catch (JSONException e) {
            return null;
        }
        return config;
    }

    /**
     * Stores the method in lower case. Anything other than get or post, in any case, leaves the
     * method unchanged.
     */
    private static void applyMethod(JSRequestConfig config, String methodStr) {
        if (CommonUtil.isEmpty(config) || CommonUtil.isEmpty(methodStr)) {
            return;
        }
        if (!isValidMethod(methodStr)) {
            return;
        }
        switch (StringUtils2.lowerCase(methodStr)) {
            case METHOD_POST:
                config.setMethod(METHOD_POST);
                break;
            case METHOD_GET:
                config.setMethod(METHOD_GET);
                break;
        }
    }

    // JSObj 转 String
    private static String objectToString(Object attachJson) {
        if (CommonUtil.isEmpty(attachJson)) {
            return null;
        }
        // Strings pass through unchanged, and JSON objects or arrays become their text. Any other
        // type yields null, which parse turns into a null config.
        if (attachJson instanceof String) {
            return (String) attachJson;
        }
        if (attachJson instanceof JSONObject) {
            return attachJson.toString();
        }
        if (attachJson instanceof JSONArray) {
            return attachJson.toString();
        }
        return null;
    }

    /**
     * Parses text into a JSONObject, returning null for empty text or any parse error.
     */
    public static JSONObject parseJsonObject(String jsonStr) {
        if (CommonUtil.isEmpty(jsonStr)) {
            return null;
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonStr);
        } catch (Exception e) {
            return null;
        }
        return jsonObject;
    }

    /**
     * Same as parseJsonObject, for a JSON array.
     */
    public static JSONArray parseJsonArray(String jsonStr) {
        if (CommonUtil.isEmpty(jsonStr)) {
            return null;
        }
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(jsonStr);
        } catch (Exception e) {
            return null;
        }
        return jsonArray;
    }

    /**
     * Maps "1" to 1 and "2" to 2; every other value, including a missing one, gives -1. A config
     * rejected by the early checks never reaches this, so its encryptType stays 0.
     */
    private static int parseEncryptType(String encryptType) {
        if (StringUtils2.equals(encryptType, "1")) {
            return 1;
        }
        if (StringUtils2.equals(encryptType, "2")) {
            return 2;
        }
        return -1;
    }

    private static boolean isValidMethod(String method) {
        return StringUtils2.equalsIgnoreCase(method, METHOD_POST)
                || StringUtils2.equalsIgnoreCase(method, METHOD_GET);
    }

    public String getUrl() {
        return url;
    }

    public void setEncryptType(int encryptType) {
        this.encryptType = encryptType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setParamMap(Map<String, Object> paramMap) {
        this.paramMap = paramMap;
    }

    public void setCheckOnline(boolean checkOnline) {
        isCheckOnline = checkOnline;
    }

    public String getMethod() {
        return method;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setMethod(@ARequestMethod String method) {
        this.method = method;
    }

    public void setAutoJumpLogin(boolean autoJumpLogin) {
        isAutoJumpLogin = autoJumpLogin;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public void setParamJsonStr(String paramJsonStr) {
        this.paramJsonStr = paramJsonStr;
    }

    public void setUploadJsonDirect(boolean uploadJsonDirect) {
        isUploadJsonDirect = uploadJsonDirect;
    }

    public boolean isCheckOnline() {
        return isCheckOnline;
    }

    public void setNotNeedCommonParams(boolean notNeedCommonParams) {
        isNotNeedCommonParams = notNeedCommonParams;
    }

    public boolean isAutoJumpLogin() {
        return isAutoJumpLogin;
    }

    public int getEncryptType() {
        return encryptType;
    }

    public boolean isUploadJsonDirect() {
        return isUploadJsonDirect;
    }

    public String getParamJsonStr() {
        return paramJsonStr;
    }

    public Map<String, Object> getParamMap() {
        return paramMap;
    }

    public boolean isNotNeedCommonParams() {
        return isNotNeedCommonParams;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getTimeOut() {
        return timeOut;
    }

    /**
     * Compares ignoring case, although parse stores only lower case.
     */
    public boolean isGetMethod() {
        return StringUtils2.equalsIgnoreCase(method, METHOD_GET);
    }

    public @interface ARequestMethod {
    }

    @Override
    public String toString() {
        return "JSRequestConfig{" +
                "url='" + url + '\'' +
                ", method='" + method + '\'' +
                ", isNotNeedCommonParams=" + isNotNeedCommonParams +
                ", isCheckOnline=" + isCheckOnline +
                ", isAutoJumpLogin=" + isAutoJumpLogin +
                ", encryptType=" + encryptType +
                ", isUploadJsonDirect=" + isUploadJsonDirect +
                ", paramJsonStr='" + paramJsonStr + '\'' +
                ", paramMap=" + paramMap +
                ", retryCount=" + retryCount +
                ", timeOut=" + timeOut +
                '}';
    }

}
