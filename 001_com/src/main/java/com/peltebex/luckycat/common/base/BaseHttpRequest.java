/*
 * Base for request classes: it holds per-instance params and headers, reads string values out of a
 * JSON body, and forwards results to a ResponseCallback. The reading helpers catch JSONException
 * and fall back to empty strings instead of throwing. parseKeyPair reads the two keys that a
 * subclass names through getFirstKeyName and getSecondKeyName. parseKeyPairOrdered takes the key
 * names as arguments and swaps their result slots.
 */
package com.peltebex.luckycat.common.base;

import com.gx.easttv.core_framework.common.singleton.base.SingletonBase;
import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.net.okhttputils.model.HttpHeaders;
import com.gx.easttv.core_framework.net.okhttputils.model.HttpParams;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.util.CommonUtil;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseHttpRequest extends SingletonBase {

    //默认的错误码
    public static final String ERROR_CODE_DEFAULT = "-2147483647";

    //请求参数
    protected HttpParams mParams = new HttpParams();

    /**
     * Nothing here clears mParams or this header holder. Entries a subclass adds therefore stay on
     * the instance for later calls unless that subclass resets them.
     */
    protected HttpHeaders mHeaders = new HttpHeaders();

    /**
     * Returns the key's value as a string. It returns an empty string when the JSON cannot be
     * parsed, the key is absent or the key name is empty.
     */
    protected String optJsonString(String jsonString, String keyName) {
        String result = "";
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            if (jsonObject.has(keyName)&&!StringUtils2.isEmpty(keyName)) {
                result = jsonObject.optString(keyName);
            }
        } catch (JSONException e) {
        }
        return result;
    }

    /**
     * 统一的成功通知
     */
    public <T, Q> void notifySuccess(ResponseCallback<T, Q> listener, Q s, T t, Response response) {
        if (CommonUtil.isNull(listener)) {
            return;
        }
        listener.onSuccess(s, t, response);
    }

    /**
     * 统一错误通知
     */
    public void notifyError(ResponseCallback listener, String infoMessage, String errorCode, Response response, Exception e) {
        if (CommonUtil.isNull(listener)) {
            return;
        }
        listener.onError(infoMessage, errorCode, response, e);
    }


    /**
     * The key names come from the two getters below, which return null unless a subclass overrides
     * them. A missing key or bad JSON leaves that slot as an empty string.
     */
    protected String[] parseKeyPair(String jsonString) {
        String[] result = new String[]{"", ""};
        String firstKeyName = getFirstKeyName();
        String secondKeyName = getSecondKeyName();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            if (jsonObject.has(firstKeyName)&&!StringUtils2.isEmpty(firstKeyName)) {
                result[0] = jsonObject.optString(firstKeyName);
            }
            if (jsonObject.has(secondKeyName)&&!StringUtils2.isEmpty(secondKeyName)) {
                result[1] = jsonObject.optString(secondKeyName);
            }
        } catch (JSONException e) {
        }
        return result;
    }

    protected String getSecondKeyName() {
        return null;
    }

    protected String getFirstKeyName() {
        return null;
    }

    // the value of the last key goes first in the result
    protected String[] parseKeyPairOrdered(String jsonString, String firstKeyName, String secondKeyName) {
        String[] result = new String[]{"", ""};
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            if (jsonObject.has(secondKeyName)&&!StringUtils2.isEmpty(secondKeyName)) {
                result[0] = jsonObject.optString(secondKeyName);
            }
            if (jsonObject.has(firstKeyName)&&!StringUtils2.isEmpty(firstKeyName)) {
                result[1] = jsonObject.optString(firstKeyName);
            }
        } catch (JSONException e) {
        }
        return result;
    }


}
