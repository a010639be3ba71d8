/*
 * Keeps the user's body measurements as one JSON string in CatPreferences and turns it into a Body
 * with Gson when needed. mergeBodyJson reads the stored Body, or starts a new one, and overlays
 * height, weight, age and sex from the incoming JSON when each value is usable. It then writes the
 * whole object back through saveBody. Each getter re-reads and re-parses the stored JSON on every
 * call, so it reflects the last save and keeps no state of its own. Missing data comes back as
 * "0".
 */
package com.peltebex.luckycat.business.manager;

import android.content.Context;

import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.google.gson.Gson;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.common.bean.Body;
import com.peltebex.luckycat.common.util.CatPreferences;
import com.peltebex.luckycat.global.SdkBootstrap;

import org.json.JSONException;
import org.json.JSONObject;

public class BodyInfoManager {
    /**
     * Lazily created single instance. It holds no other state, since all data lives in
     * preferences.
     */
    private static BodyInfoManager instance;

    /**
     * Creation and return both happen inside the class lock, so every caller gets the same
     * instance.
     */
    public static BodyInfoManager getInstance(){
        synchronized (BodyInfoManager.class){
            if(instance==null){
                synchronized (BodyInfoManager.class){
                    if(instance==null){
                        instance = new BodyInfoManager();
                    }
                }
            }
            return instance;
        }
    }

    /**
     * 判断是否是无效的值
     *
     * @param value 原始值
     * @return true：无效的值，不存储；false：有效的值，进行存储
     */
    private boolean isInvalidValue(final String value) {
        // A value is rejected when it is empty or when NumberParser yields -1, so an incoming "-1"
        // never overwrites a stored field.
        return CommonUtil.isEmpty(value) || NumberParser.parseInt(value) == -1;
    }

    /**
     * 从缓存中获取身体信息
     */
    public Body getBody(Context context) {
        if (CommonUtil.isNull(context)) {
            return null;
        }
        // The whole Body is stored as one JSON string and nothing is cached in memory, so every
        // call parses it again.
        String bodyInfoJson = CatPreferences.getJsonUserBodyWrapper(context);
        if (CommonUtil.isEmpty(bodyInfoJson)) {
            return null;
        }
        return new Gson().fromJson(bodyInfoJson, Body.class);
    }

    /**
     * 将身体信息存到缓存中
     */
    public void saveBody(Context context, Body body) {
        if (CommonUtil.isNull(context)) {
            return;
        }
        if (CommonUtil.isNull(body)) {
            CatPreferences.saveJsonUserBodyWrapper(context, null);
        }
        CatPreferences.saveJsonUserBodyWrapper(context, new Gson().toJson(body));
    }

    /**
     * 存储新的身体信息，如果该信息是无效的，则不进行存储
     */
    public void mergeBodyJson(Context context, String bodyJson) {
        if(CommonUtil.isNull(context)){
            // A null context falls back to the application context from SdkBootstrap. Only if that
            // is also null is the merge dropped.
            context= SdkBootstrap.getAppContext();
        }
        if(CommonUtil.isNull(context)){
            return;
        }
        try {
            // Starts from the stored Body, so fields absent from bodyJson keep their saved values,
            // including the heart, pressure, oxygen and breath values that this method never
            // touches.
            Body body = getBody(context);
            if (CommonUtil.isNull(body)) {
                body = new Body();
            }
            // Malformed input throws JSONException here, before anything is changed or saved.
            JSONObject jsonObject = new JSONObject(bodyJson);

            // 身高
            String height = jsonObject.optString("height");
            // Example: {"height":"170","weight":""} sets height to "170" and leaves the stored
            // weight as it was.
            if (!isInvalidValue(height)) {
                body.setHeight(height);
            }

            // 体重
            String weight = jsonObject.optString("weight");
            if (!isInvalidValue(weight)) {
                body.setWeight(weight);
            }

            // 年龄
            String age = jsonObject.optString("age");
            if (!isInvalidValue(age)) {
                body.setAge(age);
            }

            // 性别
            String sex = jsonObject.optString("sex");
            if (!isInvalidValue(sex)) {
                body.setSex(sex);
            }

            // Writes back the full merged Body, so the updated fields and every untouched stored
            // field are saved together.
            saveBody(context, body);
        }catch (JSONException e) {
            // On a parse error the stored data stays as it was.
            e.printStackTrace();
        }
    }

    /**
     * 获取心跳
     */
    public String getHeartRate(Context context) {
        if (CommonUtil.isNull(context)) {
            // "0" stands for no reading whenever there is no context, no stored Body or an empty
            // field.
            return "0";
        }
        Body body = getBody(context);
        if (CommonUtil.isNull(body)) {
            return "0";
        }
        return CommonUtil.isTextEmpty(body.getHeartRate()) ? "0" : body.getHeartRate();
    }

    /**
     * 获取血压：收缩压/舒张压
     */
    public String getBloodPressure(Context context) {
        if (CommonUtil.isNull(context)) {
            return "0";
        }
        // Built from two separate reads of preferences, for example "120/80". With nothing stored
        // it yields "0/0".
        return getShrinkPressure(context) + "/" + getDiastolicPressure(context);
    }

    /**
     * 获取收缩压
     */
    public String getShrinkPressure(Context context) {
        if (CommonUtil.isNull(context)) {
            return "0";
        }
        Body body = getBody(context);
        if (CommonUtil.isNull(body)) {
            return "0";
        }
        return CommonUtil.isTextEmpty(body.getShrinkPressure()) ? "0" : body.getShrinkPressure();
    }

    /**
     * 获取舒张压
     */
    public String getDiastolicPressure(Context context) {
        if (CommonUtil.isNull(context)) {
            return "0";
        }
        Body body = getBody(context);
        if (CommonUtil.isNull(body)) {
            return "0";
        }
        return CommonUtil.isTextEmpty(body.getDiastolicPressure()) ? "0" : body.getDiastolicPressure();
    }

    /**
     * 获取血氧
     */
    public String getBloodOxygen(Context context) {
        if (CommonUtil.isNull(context)) {
            return "0";
        }
        Body body = getBody(context);
        if (CommonUtil.isNull(body)) {
            return "0";
        }
        return CommonUtil.isTextEmpty(body.getBloodOxygen()) ? "0" : body.getBloodOxygen();
    }

    /**
     * 获取呼吸率
     */
    public String getBreathRate(Context context) {
        if (CommonUtil.isNull(context)) {
            return "0";
        }
        Body body = getBody(context);
        if (CommonUtil.isNull(body)) {
            return "0";
        }
        return CommonUtil.isTextEmpty(body.getBreathRate()) ? "0" : body.getBreathRate();
    }
}
