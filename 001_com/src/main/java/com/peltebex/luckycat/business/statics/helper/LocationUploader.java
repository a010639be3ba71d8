package com.peltebex.luckycat.business.statics.helper;

import android.content.Context;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.statics.report2.StatReporter;
import com.peltebex.luckycat.common.base.LocationHelper;
import com.peltebex.luckycat.common.bean.StateAndMsg;
import com.peltebex.luckycat.common.util.CatPreferences;
import com.peltebex.luckycat.common.util.CommonUtils;
import com.peltebex.luckycat.serverbean.ServerStateAndMsg;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Response;

/**
 * Sends the stored location to the server, at most once an hour unless asked directly.
 */
public class LocationUploader {
    /**
     * One hour between two uploads made by uploadLocationIfNeeded.
     */
    static final long UPLOAD_INTERVAL_MS = 60L * 60L * 1000L;

    /**
     * Uploads the location when the last upload is an hour old or more.
     */
    public static void uploadLocationIfNeeded() {
        Context context = CommonUtils.getAppContext();
        if (CommonUtil.isNull(context)) {
            return;
        }
        long last = parseLong(CatPreferences.getString(context, CatPreferences.lastUploadLocationTime));
        long now = System.currentTimeMillis();
        if (last > 0 && now - last >= 0 && now - last < UPLOAD_INTERVAL_MS) {
            return;
        }
        uploadLocation();
    }

    /**
     * Uploads the stored location (coordinates, province, city, district, city code and where the
     * location came from); nothing is sent while no coordinates are stored. A successful upload
     * records its time.
     */
    public static void uploadLocation() {
        final Context context = CommonUtils.getAppContext();
        if (CommonUtil.isNull(context)) {
            return;
        }
        String location = buildLocation(context);
        if (CommonUtil.isEmpty(location)) {
            return;
        }
        StatReporter.getInstance().reportLocation(location, new ResponseCallback<ServerStateAndMsg, StateAndMsg>() {
            @Override
            public void onSuccess(StateAndMsg result, ServerStateAndMsg data, Response response) {
                CatPreferences.putString(context, CatPreferences.lastUploadLocationTime, String.valueOf(System.currentTimeMillis()));
            }
        });
    }

    static String buildLocation(Context context) {
        String lat = LocationHelper.getLat(context);
        String lng = LocationHelper.getLng(context);
        if (CommonUtil.isEmpty(lat) || CommonUtil.isEmpty(lng)) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("lat", lat);
            json.put("lng", lng);
            json.put("province", nullText(LocationHelper.getProvinceWithFallback(context)));
            json.put("city", nullText(LocationHelper.getCityWithFallback(context)));
            json.put("district", nullText(LocationHelper.getDistrict(context)));
            json.put("citycode", nullText(LocationHelper.getCurrentCityCode(context)));
            json.put("type", nullText(LocationHelper.getLocationType(context)));
        } catch (JSONException e) {
            return null;
        }
        return json.toString();
    }

    private static String nullText(String value) {
        return CommonUtil.isEmpty(value) ? "null" : value;
    }

    private static long parseLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
