/*
 * Gson model of the resp_common object. JsonCallback reads only ret and msg. The other fields are
 * kept for callers.
 */
package com.brinotro.chocolateime.game.liebao.api;

import com.google.gson.annotations.SerializedName;

public class RespCommon {
    /**
     * When "ret" is missing from the JSON it stays 0, which equals CODE_SUCCESS, so the response
     * is treated as successful.
     */
    @SerializedName("ret")
    private int ret;
    @SerializedName("msg")
    private String msg;
    @SerializedName("request_id")
    private String requestId;
    /**
     * This is a String, although the name suggests milliseconds, so callers must parse it
     * themselves.
     */
    @SerializedName("retry_ms")
    private String retryMs;
    @SerializedName("echo_token")
    private String echoToken;

    public final int getRet() {
        return this.ret;
    }

    public final void setRet(int i) {
        this.ret = i;
    }


    public final String getMsg() {
        return this.msg;
    }

    public final void setMsg(String s) {
        this.msg = s;
    }


    public final String getRequestId() {
        return this.requestId;
    }

    public final void setRequestId(String s) {
        this.requestId = s;
    }


    public final String getRetryMs() {
        return this.retryMs;
    }

    public final void setRetryMs(String s) {
        this.retryMs = s;
    }


    public final String getEchoToken() {
        return this.echoToken;
    }

    public final void setEchoToken(String s) {
        this.echoToken = s;
    }


}
