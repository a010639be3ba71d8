/*
 * Reply with an int code, a message and a nested DataBean. Gson maps the JSON key count onto a
 * String field, next to a boolean bound flag.
 */
package com.peltebex.ble.ui.serverbean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Description 手环绑定状态
 */
public class ServerBandBindStatus implements Serializable {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {

        public boolean isBind;
        @SerializedName("count")
        public String count;
    }
}
