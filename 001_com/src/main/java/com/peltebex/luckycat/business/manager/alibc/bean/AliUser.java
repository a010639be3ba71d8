/*
 * Holds an Ali user's identity and authorization strings and moves them in two forms: as an
 * Android Parcel, through the CREATOR and writeToParcel pair, and as a JSON string, through toJson
 * and fromJson. Both forms cover the same eight string fields, so a field added to the class must
 * be added to all four paths. The parcel form keeps null fields, while a JSON round trip turns
 * them into empty strings, as fromJson explains.
 */
package com.peltebex.luckycat.business.manager.alibc.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.melrivik.core.common.util.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 阿里用户
 */
public class AliUser implements Parcelable {
    private String userId;
    private String nick;
    private String avatarUrl;
    private String openId;
    private String openSid;
    private String topAccessToken;
    private String topAuthCode;
    /** 授权过期时间 */
    private String topExpireTime;

    /**
     * Lets Android rebuild instances from a Parcel; newArray only allocates the array and leaves
     * every slot null.
     */
    public static final Creator<AliUser> CREATOR = new Creator<AliUser>() {
        @Override
        public AliUser createFromParcel(Parcel parcel) {
            return new AliUser(parcel);
        }

        @Override
        public AliUser[] newArray(int i) {
            return new AliUser[i];
        }
    };

    public AliUser() {
    }

    /**
     * Reads the eight strings in exactly the order writeToParcel writes them; changing the order
     * in only one of the two places would shift values into the wrong fields, for example a nick
     * landing in userId.
     */
    public AliUser(Parcel parcel) {
        this.userId = parcel.readString();
        this.nick = parcel.readString();
        this.avatarUrl = parcel.readString();
        this.openId = parcel.readString();
        this.openSid = parcel.readString();
        this.topAccessToken = parcel.readString();
        this.topAuthCode = parcel.readString();
        this.topExpireTime = parcel.readString();
    }

    /**
     * A null user yields the empty object "{}". org.json's put drops a key whose value is null, so
     * unset fields are absent from the output rather than written as null. A JSONException is only
     * printed, and the keys put before it are still returned.
     */
    public static String toJson(AliUser aliUser) {
        JSONObject jsonObject = new JSONObject();
        if (CommonUtil.isNull(aliUser)) {
            return jsonObject.toString();
        }

        try {
            jsonObject.put("userId", aliUser.getUserId());
            jsonObject.put("nick", aliUser.getNick());
            jsonObject.put("avatarUrl", aliUser.getAvatarUrl());
            jsonObject.put("openId", aliUser.getOpenId());
            jsonObject.put("openSid", aliUser.getOpenSid());
            jsonObject.put("topAccessToken", aliUser.getTopAccessToken());
            jsonObject.put("topAuthCode", aliUser.getTopAuthCode());
            jsonObject.put("topExpireTime", aliUser.getTopExpireTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Returns null for empty input or for text that does not parse. optString yields an empty
     * string for a missing key, so a field that was null before toJson comes back as "" and not
     * null, and a later null test on it will not match.
     */
    public static AliUser fromJson(String json) {
        if (CommonUtil.isEmpty(json)) {
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            AliUser aliUser = new AliUser();
            aliUser.setUserId(jsonObject.optString("userId"));
            aliUser.setNick(jsonObject.optString("nick"));
            aliUser.setAvatarUrl(jsonObject.optString("avatarUrl"));
            aliUser.setOpenId(jsonObject.optString("openId"));
            aliUser.setOpenSid(jsonObject.optString("openSid"));
            aliUser.setTopAccessToken(jsonObject.optString("topAccessToken"));
            aliUser.setTopAuthCode(jsonObject.optString("topAuthCode"));
            aliUser.setTopExpireTime(jsonObject.optString("topExpireTime"));
            return aliUser;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * No file descriptors or other special objects are written, so the content flags are zero.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getOpenSid() {
        return openSid;
    }

    public void setOpenSid(String openSid) {
        this.openSid = openSid;
    }

    public String getTopAccessToken() {
        return topAccessToken;
    }

    public void setTopAccessToken(String topAccessToken) {
        this.topAccessToken = topAccessToken;
    }

    public String getTopAuthCode() {
        return topAuthCode;
    }

    public void setTopAuthCode(String topAuthCode) {
        this.topAuthCode = topAuthCode;
    }

    public String getTopExpireTime() {
        return topExpireTime;
    }

    public void setTopExpireTime(String topExpireTime) {
        this.topExpireTime = topExpireTime;
    }

    @Override
    public String toString() {
        return "AliUser{" +
                "userId='" + userId + '\'' +
                ", nick='" + nick + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", openId='" + openId + '\'' +
                ", openSid='" + openSid + '\'' +
                ", topAccessToken='" + topAccessToken + '\'' +
                ", topAuthCode='" + topAuthCode + '\'' +
                ", topExpireTime='" + topExpireTime + '\'' +
                '}';
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them; the flags argument is not
     * used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.userId);
        parcel.writeString(this.nick);
        parcel.writeString(this.avatarUrl);
        parcel.writeString(this.openId);
        parcel.writeString(this.openSid);
        parcel.writeString(this.topAccessToken);
        parcel.writeString(this.topAuthCode);
        parcel.writeString(this.topExpireTime);
    }
}
