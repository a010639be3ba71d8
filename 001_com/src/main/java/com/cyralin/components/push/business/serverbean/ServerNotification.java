package com.cyralin.components.push.business.serverbean;

import com.google.gson.annotations.SerializedName;

/**
 * A pass-through message's payload as the server sends it, read with the JSON converter. The keys
 * are those BeanConverter.toNotificationMsg reads from the same payload.
 */
public class ServerNotification {

    @SerializedName("open_type")
    public String push_type;

    public String url;

    public String title;

    @SerializedName("desc")
    public String content;

    @SerializedName("img")
    public String push_img;
}
