/*
 * Outer Gson model that JsonCallback uses to read only resp_common. Other top-level fields are
 * ignored, and a missing resp_common leaves this null.
 */
package com.brinotro.chocolateime.game.liebao.api;

import com.google.gson.annotations.SerializedName;

public class ResponseWrapper {
    @SerializedName("resp_common")
    private RespCommon respCommon;

    public final RespCommon getRespCommon() {
        return this.respCommon;
    }

    public final void setRespCommon(RespCommon respCommon) {
        this.respCommon = respCommon;
    }

    public ResponseWrapper(RespCommon respCommon) {
        super();
        this.respCommon = respCommon;
    }
}
