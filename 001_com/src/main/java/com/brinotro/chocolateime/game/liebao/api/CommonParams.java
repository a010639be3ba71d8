/*
 * Builds the default JSON body that HttpClient.newRequest() sends and RequestBuilder signs. It has
 * the shape {"channel_id":[one entry],"common":{"uid","token","app_id"}}.
 */
package com.brinotro.chocolateime.game.liebao.api;

import com.brinotro.chocolateime.game.liebao.LiebaoConfig;
import com.brinotro.chocolateime.game.liebao.account.UserSession;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 构建用户参数
 */
public class CommonParams {

    public static String buildCommonParams() {
        String ret = "";
        JSONObject root = new JSONObject();
        try {
            JSONArray channelIds = new JSONArray();
            channelIds.put("");
            root.put("channel_id", channelIds);
            JSONObject common = new JSONObject();
            // The user id is sent as a string whatever its numeric type. If a put fails, the
            // exception is printed and the JSON built so far is still returned.
            common.put("uid", String.valueOf(UserSession.getUserId()));
            common.put("token", UserSession.getToken());
            common.put("app_id", LiebaoConfig.APP_ID);
            root.put("common", common);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ret = root.toString();
        return ret;
    }
}
