/*
 * Converts notification data to and from bytes, and keeps NotificationMsg objects in the push
 * preferences as JSON under single-use keys. parcelToBytes and parcelFromBytes round-trip a
 * Parcelable through a Parcel; serialize and deserialize do the same with Java object streams.
 * cacheNotification writes a message under a prefix plus a random hash and returns that key.
 * loadNotification reads the entry back and then deletes it, so each cached message can be loaded
 * once.
 */
package com.cyralin.components.push.business;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.gx.easttv.core_framework.utils.HashUtils;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.cyralin.components.push.common.PushPrefs;

import java.io.IOException;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 通知栏数据的序列化与缓存工具。
 */
public final class NotificationSerializer {
    /**
     * Key prefixes that callers can pass to cacheNotification to keep their cached entries apart.
     */
    public static final String CLICK_PREFIX = "click_";
    public static final String CANCEL_PREFIX = "cancel_";

    /**
     * 将 Parcelable 序列化为字节数组。
     *
     * @param parcelable Parcelable 对象。
     * @return 字节数组。
     */
    public static byte[] parcelToBytes(Parcelable parcelable) {
        // Returns null for empty input; the Parcel goes back to the pool right after marshall has
        // copied its bytes out.
        if (ObjectUtils.isEmpty(parcelable)) return null;
        Parcel parcel = Parcel.obtain();
        parcelable.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }

    /**
     * 将字节数组反序列化为 Parcelable 对象。
     *
     * @param bytes   字节数组。
     * @param creator 对象生成器。
     * @param <T>     类型。
     * @return Parcelable 对象。
     */
    public static <T> T parcelFromBytes(byte[] bytes, Parcelable.Creator<T> creator) {
        // Returns null when either the bytes or the creator is empty, without obtaining a Parcel.
        if (ObjectUtils.isEmpty(bytes) || ObjectUtils.isEmpty(creator)) return null;

        Parcel parcel = unmarshallParcel(bytes);
        T t = creator.createFromParcel(parcel);
        parcel.recycle();
        return t;
    }

    private static Parcel unmarshallParcel(byte[] bytes) {
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        // unmarshall leaves the read position at the end of the data, so it is reset to 0 before
        // the creator starts reading.
        parcel.setDataPosition(0);
        return parcel;
    }

    /**
     * 将对象序列化为字节数组。
     *
     * @param object 可序列化的对象。
     * @return 序列化的字节数组。
     * @throws IOException 序列化失败时。
     */
    public static byte[] serialize(Object object) throws IOException {
        java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
        // Every object reachable from the argument must be Serializable, or writeObject throws.
        java.io.ObjectOutputStream oos = new java.io.ObjectOutputStream(baos);
        oos.writeObject(object);
        return baos.toByteArray();
    }

    /**
     * 将字节数组反序列化为对象。
     *
     * @param bytes 序列化的字节数组。
     * @return 可序列化的对象。
     * @throws IOException            反序列化失败时。
     * @throws ClassNotFoundException 反序列化失败时，该类可能未找到。
     */
    public static Object deserialize(byte[] bytes) throws IOException, ClassNotFoundException {
        // Reads the first object in the array; its class must be loadable in this process, or
        // ClassNotFoundException is thrown.
        java.io.ByteArrayInputStream bais = new java.io.ByteArrayInputStream(bytes);
        java.io.ObjectInputStream ois = new java.io.ObjectInputStream(bais);
        return ois.readObject();
    }

    /**
     * 将通知数据缓存起来。
     *
     * @param context         应用上下文。
     * @param notificationMsg 通知栏消息数据对象。
     * @param prefix          通知栏消息的缓存键前缀。
     * @return 消息数据对象的缓存键。
     */
    public static String cacheNotification(Context context, NotificationMsg notificationMsg, String prefix) {
        if (ObjectUtils.isEmpty(context) || ObjectUtils.isEmpty(notificationMsg)) return "";
        // Each call gets a fresh key from a hashed random UUID, so caching the same message twice
        // gives two entries. With the "click_" prefix, the key is "click_" followed by the hash.
        String key = prefix + HashUtils.hash(UUID.randomUUID().toString());
        PushPrefs.putString(context, key, toJson(notificationMsg));
        return key;
    }

    /**
     * Only these twelve fields are stored, so loadNotification can restore nothing else; symbolId,
     * for one, is not among them.
     */
    private static String toJson(NotificationMsg notificationMsg) {
        if (ObjectUtils.isEmpty(notificationMsg)) return "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", notificationMsg.getId());
            jsonObject.put("businessId", notificationMsg.getBusinessId());
            jsonObject.put("type", notificationMsg.getType());
            jsonObject.put("title", notificationMsg.getTitle());
            jsonObject.put("content", notificationMsg.getContent());
            jsonObject.put("ticker", notificationMsg.getTicker());
            jsonObject.put("url", notificationMsg.getUrl());
            jsonObject.put("picUrl", notificationMsg.getPicUrl());
            jsonObject.put("createTime", notificationMsg.getCreateTime());
            jsonObject.put("originData", notificationMsg.getOriginData());
            jsonObject.put("bigBitmapLocalPath", notificationMsg.getBigBitmapLocalPath());
            jsonObject.put("smallBitmapLocalPath", notificationMsg.getSmallBitmapLocalPath());
            return jsonObject.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 从缓存中取出通知栏数据。
     *
     * @param context 应用上下文环境。
     * @param key     缓存的键。
     * @return 通知数据。
     */
    public static NotificationMsg loadNotification(Context context, String key) {
        // An empty context or a blank key yields null without touching the store.
        if (ObjectUtils.isEmpty(context) || ObjectUtils.isBlank(key)) return null;
        String json = PushPrefs.getString(context, key, key);
        if (ObjectUtils.isBlank(json)) return null;
        NotificationMsg notificationMsg = null;
        try {
            notificationMsg = new NotificationMsg();
            JSONObject jsonObject = new JSONObject(json);
            // optString gives an empty string for a missing field instead of throwing, so partial
            // JSON still loads.
            notificationMsg.setId(jsonObject.optString("id"));
            notificationMsg.setBusinessId(jsonObject.optString("businessId"));
            notificationMsg.setType(jsonObject.optString("type"));
            notificationMsg.setTitle(jsonObject.optString("title"));
            notificationMsg.setContent(jsonObject.optString("content"));
            notificationMsg.setTicker(jsonObject.optString("ticker"));
            notificationMsg.setUrl(jsonObject.optString("url"));
            notificationMsg.setPicUrl(jsonObject.optString("picUrl"));
            notificationMsg.setCreateTime(jsonObject.optString("createTime"));
            notificationMsg.setOriginData(jsonObject.optString("originData"));
            notificationMsg.setBigBitmapLocalPath(jsonObject.optString("bigBitmapLocalPath"));
            notificationMsg.setSmallBitmapLocalPath(jsonObject.optString("smallBitmapLocalPath"));
        } catch (Throwable e) {
            e.printStackTrace();
            notificationMsg = null;
        } finally {
            // Runs on every path past the blank checks, parse failures included, so the entry is
            // gone after a single read.
            PushPrefs.remove(context, key);
        }
        return notificationMsg;
    }
}
