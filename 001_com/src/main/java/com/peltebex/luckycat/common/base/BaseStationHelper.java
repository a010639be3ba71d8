/*
 * Caches a cell base-station snapshot, taken as JSON from JsonReporter, in CatPreferences, and
 * limits how often it is taken. updateBaseStation and refreshBaseStationIfStale both lead to
 * fetchAndCacheBaseStation, which writes the cache only when the JSON has a non-empty "type".
 * getCachedBaseStation returns that cached string. A shared attempt-time key drives the throttle.
 * isBaseStationCacheMissing returns true when a cached snapshot with a type exists, and that
 * result decides between the one-hour and the 20-minute window.
 */
package com.peltebex.luckycat.common.base;

import android.content.Context;

import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.melrivik.core.common.util.CommonUtil;
import com.cyralin.device.station.JsonReporter;
import com.peltebex.luckycat.common.util.CatPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseStationHelper {

    /**
     * Returns early when isBaseStationCacheMissing reports a typed snapshot. Otherwise it blanks
     * the stored attempt time, so the earlier attempt no longer holds back the refresh.
     */
    public static void updateBaseStation(Context context) {
        if (CommonUtil.isNull(context)) {
            return;
        }
        if (isBaseStationCacheMissing(context)) {
            return;
        }
        CatPreferences.putString(context, "com_peltebex_luckycat_time_last_base_station", "");
        refreshBaseStationIfStale(context);
    }

    public static synchronized void refreshBaseStationIfStale(Context context) {
        try {
            if (CommonUtil.isNull(context)) {
                return;
            }

            // Without coarse location permission nothing is fetched and the attempt time is left
            // unchanged.
            if (!CommonUtil.hasPermission(context,
                    "android.permission.ACCESS_COARSE_LOCATION")) {
                return;
            }

            String lastBaseStationTime = CatPreferences.getString(context, "com_peltebex_luckycat_time_last_base_station");

            long lastTime = NumberParser.toLong(lastBaseStationTime);
            long nowTime = System.currentTimeMillis();

            // Math.abs makes a clock set backwards count as elapsed time too. Example: a last
            // attempt 30 minutes ago gives a diff of 1800000. The method then returns if a typed
            // snapshot is cached, and fetches otherwise.
            long diff = Math.abs(nowTime - lastTime);

            // 3600000 ms is one hour and 1200000 ms is 20 minutes. With a stored time above zero,
            // the method returns before fetching while a valid snapshot is at most an hour old,
            // or while the last attempt is at most 20 minutes old.
            if (lastTime > 0L && ((diff <= 3600000L
                    && isBaseStationCacheMissing(context))
                    || diff <= 1200000L)) {
                return;
            }

            // The attempt time is saved before fetching, so an attempt that yields no usable JSON
            // still blocks the next one for 20 minutes.
            CatPreferences.putString(context, "com_peltebex_luckycat_time_last_base_station", nowTime + "");
            fetchAndCacheBaseStation(context);
        } catch (Exception e) {
        }
    }

    public static String getCachedBaseStation(Context context) {
        if (CommonUtil.isNull(context)) {
            return null;
        }
        return CatPreferences.getString(context, "com_peltebex_luckycat_cache_base_station");
    }

    private static synchronized void fetchAndCacheBaseStation(Context context) {
        if (CommonUtil.isNull(context)) {
            return;
        }

        JSONObject baseStationJson = JsonReporter.getInstance(context)
                .getJson();
        // A null result, or one without a type, leaves any earlier cached snapshot in place.
        if (CommonUtil.isNull(baseStationJson)
                || CommonUtil.isEmpty(baseStationJson.optString("type"))) {
            return;
        }
        CatPreferences.putString(context,
                "com_peltebex_luckycat_cache_base_station", baseStationJson.toString());
    }

    /**
     * Returns true for a null context or for cached JSON with a non-empty type. Returns false for
     * an empty cache, unparsable JSON or a missing type.
     */
    private static synchronized boolean isBaseStationCacheMissing(
            Context context) {
        if (CommonUtil.isNull(context)) {
            return true;
        }
        String baseStationJsonStr = CatPreferences.getString(context,
                "com_peltebex_luckycat_cache_base_station");
        if (CommonUtil.isEmpty(baseStationJsonStr)) {
            return false;
        }

        try {
            JSONObject baseStationJson = new JSONObject(baseStationJsonStr);
            String locationType = baseStationJson.optString("type");
            if (!CommonUtil.isEmpty(locationType)) {
                return true;
            }
        } catch (JSONException e) {
            return false;
        }

        return false;
    }


}
