/*
 * Turns a response string into a result in two passes. First it reads only resp_common through
 * ResponseWrapper. If ret is CODE_SUCCESS, it parses the whole string again as T and calls
 * onSuccess. For example, {"resp_common":{"ret":0}} reaches onSuccess, while
 * {"resp_common":{"ret":5,"msg":"x"}} gives onError(5, Exception("x")).
 */
package com.brinotro.chocolateime.game.liebao.api;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public abstract class JsonCallback<T> {

    private Class<T> clazz;

    public JsonCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    public void parse(String jsonString) {
        try {
            Gson gson = new Gson();
            RespCommon respCommon = gson.fromJson(jsonString, ResponseWrapper.class).getRespCommon();
            if (respCommon == null) {
                onError(ErrorCodes.ERR_GENERIC, new IllegalStateException("response without RespCommon"));
                return;
            }
            if (respCommon.getRet() == HttpClient.CODE_SUCCESS) {
                // When T is String, the raw JSON is handed over unparsed. Exceptions thrown inside
                // onSuccess are caught below and reported as ERR_GENERIC.
                onSuccess(clazz == String.class ? clazz.cast(jsonString) : gson.fromJson(jsonString, clazz));
            } else {
                onError(respCommon.getRet(), new Exception(respCommon.getMsg()));
            }
        } catch (Exception e) {
            // Gson syntax errors are subclasses of JsonParseException and map to ERR_PARSE. Every
            // other exception maps to ERR_GENERIC.
            if (e instanceof JsonParseException) {
                onError(ErrorCodes.ERR_PARSE, e);
            } else {
                onError(ErrorCodes.ERR_GENERIC, e);
            }
        }
    }

    /**
     * The hooks do nothing by default, so subclasses override only those they need.
     */
    public void onStart() {
    }

    public void onError(int errorCode, Exception e) {
    }

    public void onSuccess(T result) {
    }

    public void onFinish() {
    }
}
