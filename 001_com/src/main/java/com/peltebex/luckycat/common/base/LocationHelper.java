/*
 * Stores the device location in CatPreferences and asks for new fixes when needed. Values live
 * under two groups: TYPE_APP, for fixes taken here, and TYPE_NET. Most getters read the app group
 * first and fall back to the net group. locate throttles requests through the last GPS time key.
 * requestLocationUpdate asks the location package's LocationHelper singleton for one fix, and its
 * callback saves coordinates through saveLocationResult and saveLocation, and names through
 * saveCityInfo. hasValidLocation decides whether refreshLocation may bypass the throttle.
 */
package com.peltebex.luckycat.common.base;

import android.content.Context;
import android.location.Location;

import com.gx.easttv.core_framework.log.Logger;
import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.statics.helper.LocationUploader;
import com.peltebex.luckycat.common.location.GpsAddress;
import com.peltebex.luckycat.common.util.CatPreferences;

public class LocationHelper {

    /**
     * Group names passed to CatPreferences, so the same keys keep separate values for each source.
     */
    public static final String TYPE_APP = "app";
    public static final String TYPE_NET = "net";

    /**
     * Two minutes, given to requestOnceLocation as the time limit for a single fix.
     */
    public static final long LOCATION_TIMEOUT_MS = 120000L;
    /**
     * 30 minutes: the shortest time between two location requests made on resume.
     */
    public static final long LOCATE_INTERVAL_MS = 30L * 60L * 1000L;

    private static final boolean DEBUG = false;

    /**
     * Returns null for a null context or an empty group or key. Returns an empty string when
     * nothing is stored.
     */
    private static String getStoredValue(Context context, String locationType, String key) {
        if (CommonUtil.isNull(context) || CommonUtil.isEmpty(locationType) || CommonUtil.isEmpty(key)) {
            return null;
        }
        return CatPreferences.getStringWithDefault(context, locationType, key, "");
    }

    /**
     * Asks for a fix at once, bypassing the 30-minute throttle, but only when hasValidLocation
     * finds no usable code and coordinates.
     */
    public static void refreshLocation(Context context) {
        if (CommonUtil.isNull(context)) {
            return;
        }
        if (!hasValidLocation(context)) {
            locate(context, true);
        }
    }

    /**
     * Each value is written under the app group only when it is non-empty, so a partial address
     * keeps the earlier values for the missing fields. The city key is the same one saveLocation
     * writes.
     */
    public static void saveCityInfo(Context context, String cityName, String cityCode, String district,String adCode) {
        if (CommonUtil.isNull(context)) {
            return;
        }
        if (!CommonUtil.isEmpty(cityName)) {
            CatPreferences.putString(context, TYPE_APP, "com_peltebex_luckycat_position_city", cityName);
        }
        if (!CommonUtil.isEmpty(cityCode)) {
            CatPreferences.putString(context, TYPE_APP, "com_peltebex_luckycat_postion_city_code", cityCode);
        }
        if (!CommonUtil.isEmpty(district)) {
            CatPreferences.putString(context, TYPE_APP, "com_peltebex_luckycat_postion_district", district);
        }
        if (!CommonUtil.isEmpty(adCode)) {
            CatPreferences.putString(context, TYPE_APP, "com_peltebex_luckycat_postion_adcode", adCode);
        }
    }

    public static void saveLocation(Context context, String locationType, String province,
                                    String city, String lat, String lng) {
        if (CommonUtil.isNull(context)) {
            return;
        }
        if (CommonUtil.isEmpty(locationType)) {
            return;
        }
        // The type is written without a group and records which source saved last; getLocationType
        // reads it back.
        CatPreferences.putString(context, "com_peltebex_luckycat_position_type", locationType);
        // Province and city are overwritten even when empty. Latitude and longitude below are
        // written only when present.
        CatPreferences.putString(context, locationType, "com_peltebex_luckycat_position_province", province);
        CatPreferences.putString(context, locationType, "com_peltebex_luckycat_position_city", city);
        if (!CommonUtil.isEmpty(lat)) {
            CatPreferences.putString(context, locationType, "com_peltebex_luckycat_position_lat", lat + "");
        }
        if (!CommonUtil.isEmpty(lng)) {
            CatPreferences.putString(context, locationType, "com_peltebex_luckycat_position_lng", lng + "");
        }
        LocationUploader.uploadLocationIfNeeded();
    }



    /**
     * Asks for one location fix. With fetchWhenExpired (no valid location is stored) it asks at
     * once; otherwise only when the last request is older than LOCATE_INTERVAL_MS. The time of
     * the request is kept under the last GPS time key.
     */
    private static synchronized void locate(final Context context, boolean fetchWhenExpired) {
        if (CommonUtil.isNull(context)) {
            return;
        }
        long now = System.currentTimeMillis();
        long last = NumberParser.toLong(CatPreferences.getString(context, CatPreferences.lastGpsTime));
        // Example: a last request at 10:00 and a current time of 10:20 give a 20-minute gap, which
        // is below the interval, so no request is made. A negative gap, from a clock set back,
        // falls through and makes a request.
        if (!fetchWhenExpired && last > 0 && now - last >= 0 && now - last < LOCATE_INTERVAL_MS) {
            return;
        }
        // The time is saved before asking, so a failed or timed-out attempt still holds off the
        // next throttled request for 30 minutes.
        CatPreferences.putString(context, CatPreferences.lastGpsTime, String.valueOf(now));
        requestLocationUpdate(context);
    }

    /**
     * Throttled entry point: calls made within LOCATE_INTERVAL_MS of the last request do nothing.
     */
    public static void requestLocation(Context context) {
        locate(context, false);
    }

    private static synchronized void saveLocationResult(Context context, Location location, GpsAddress address) {
        if (CommonUtil.isNull(context) || CommonUtil.isNull(location) || CommonUtil.isNull(address)) {
            return;
        }

        final double latitude = location.getLatitude();
        final double longitude = location.getLongitude();
        final String province = address.getProvince();
        final String city = address.getCity();
        // Only a positive latitude, a positive longitude and a non-empty province are kept. A
        // rejected fix is neither saved nor followed by destroy.
        if (latitude <= 0 || longitude <= 0 || CommonUtil.isEmpty(province)) {
            return;
        }
        saveLocation(context, LocationHelper.TYPE_APP, province, city, latitude + "", longitude + "");
        com.peltebex.luckycat.common.location.LocationHelper.getInstance().destroy();

    }


    /**
     * Prefers the app district over the city, and the city itself falls back from the app group to
     * the net group. Example: city A with district B gives B.
     */
    public static String getCurrentCity(Context context) {
        if (CommonUtil.isNull(context)) {
            return "";
        }
        String city = getCityWithFallback(context);
        String district = getDistrict(context);
        if (!CommonUtil.isEmpty(district)) {
            city = district;
        }
        return city;
    }

    /**
     * The ad code wins over the city code. Both come only from the app group, with no net
     * fallback.
     */
    public static String getCurrentCityCode(Context context) {
        if (CommonUtil.isNull(context)) {
            return "";
        }
        String cityCode = getCityCode(context);
        String adCode = getAdCode(context);
        if (!CommonUtil.isEmpty(adCode)) {
            cityCode = adCode;
        }
        return cityCode;
    }

    public static String getDistrict(Context context) {
        return getStoredValue(context, LocationHelper.TYPE_APP, "com_peltebex_luckycat_postion_district");
    }

    public static String getCityCode(Context context) {
        return getStoredValue(context, LocationHelper.TYPE_APP, "com_peltebex_luckycat_postion_city_code");
    }

    public static String getAdCode(Context context) {
        return getStoredValue(context, LocationHelper.TYPE_APP, "com_peltebex_luckycat_postion_adcode");
    }

    public static String getLocationType(Context context) {
        if (CommonUtil.isNull(context)) {
            return "";
        }
        // Falls back to TYPE_NET when no source has been recorded yet.
        return CatPreferences.getStringWithDefault(context, "com_peltebex_luckycat_position_type", LocationHelper.TYPE_NET);
    }

    public static String getProvince(Context context) {
        return getStoredValue(context, LocationHelper.TYPE_APP, "com_peltebex_luckycat_position_province");
    }

    public static String getCity(Context context) {
        return getStoredValue(context, LocationHelper.TYPE_APP, "com_peltebex_luckycat_position_city");
    }

    /**
     * The getters below follow the same pattern: the app group value if non-empty, otherwise the
     * net group value, which may itself be an empty string.
     */
    public static String getProvinceWithFallback(Context context) {
        if (CommonUtil.isNull(context)) {
            return null;
        }
        String province = getStoredValue(context, LocationHelper.TYPE_APP, "com_peltebex_luckycat_position_province");
        if (!CommonUtil.isEmpty(province)) {
            return province;
        }
        return getStoredValue(context, LocationHelper.TYPE_NET, "com_peltebex_luckycat_position_province");
    }

    public static String getCityWithFallback(Context context) {
        if (CommonUtil.isNull(context)) {
            return null;
        }
        String city = getStoredValue(context, LocationHelper.TYPE_APP, "com_peltebex_luckycat_position_city");
        if (!CommonUtil.isEmpty(city)) {
            return city;
        }
        return getStoredValue(context, LocationHelper.TYPE_NET, "com_peltebex_luckycat_position_city");
    }

    /**
     * No method in this class writes the country key.
     */
    public static String getCountry(Context context) {
        if (CommonUtil.isNull(context)) {
            return null;
        }
        String country = getStoredValue(context, LocationHelper.TYPE_APP, "com_peltebex_luckycat_position_country");
        if (!CommonUtil.isEmpty(country)) {
            return country;
        }
        return getStoredValue(context, LocationHelper.TYPE_NET, "com_peltebex_luckycat_position_country");
    }

    public static String getLat(Context context) {
        if (CommonUtil.isNull(context)) {
            return null;
        }
        String lat = getStoredValue(context, LocationHelper.TYPE_APP, "com_peltebex_luckycat_position_lat");
        if (!CommonUtil.isEmpty(lat)) {
            return lat;
        }
        return getStoredValue(context, LocationHelper.TYPE_NET, "com_peltebex_luckycat_position_lat");
    }

    public static String getLng(Context context) {
        if (CommonUtil.isNull(context)) {
            return null;
        }
        String lng = getStoredValue(context, LocationHelper.TYPE_APP, "com_peltebex_luckycat_position_lng");
        if (!CommonUtil.isEmpty(lng)) {
            return lng;
        }
        return getStoredValue(context, LocationHelper.TYPE_NET, "com_peltebex_luckycat_position_lng");
    }

    private static synchronized void requestLocationUpdate(final Context context) {
        if (CommonUtil.isNull(context)) {
            return;
        }
        // The callback runs later, once a fix arrives or the request fails. By then locate has
        // already stored the request time.
        com.peltebex.luckycat.common.location.LocationHelper.getInstance().requestOnceLocation(context, LOCATION_TIMEOUT_MS,
                new com.peltebex.luckycat.common.location.LocationHelper.LocationCallback() {
                    @Override
                    public void onLocationSuccess(Location location, GpsAddress address) {
                        Logger.error("onLocationResult>>" + location + "\naddress>>" + address);
                        saveLocationResult(context, location, address);

                        // City names are saved whenever the address is present, even if
                        // saveLocationResult rejected the coordinates.
                        if (!CommonUtil.isNull(address)) {
                            saveCityInfo(context, address.getCity(), address.getCityCode(), address.getDistrict(), address.getAdCode());
                        }
                    }

                    @Override
                    public void onLocationFailed() {
                        // Failure is only logged. Nothing retries until a later call gets past the
                        // throttle.
                        Logger.error("onLocationFailed");
                    }

                });
    }

    /**
     * A location counts as valid when the current city code is non-empty and the app latitude and
     * longitude parse above zero. Example: a code is present, lat "30.5" and lng "114.3" give
     * true, while lat "0" gives false. A null context also counts as valid.
     */
    private static synchronized boolean hasValidLocation(Context context) {
        if (CommonUtil.isNull(context)) {
            return true;
        }

        String cityCode = getCurrentCityCode(context);
        if (CommonUtil.isEmpty(cityCode)) {//判断cityCode
            return false;
        }

        String lat = CatPreferences.getStringWithDefault(context, TYPE_APP, "com_peltebex_luckycat_position_lat", "");
        String lng = CatPreferences.getStringWithDefault(context, TYPE_APP, "com_peltebex_luckycat_position_lng", "");

        double latValue = NumberParser.toDouble(lat);
        if (latValue <= 0) {
            return false;
        }

        double lngValue = NumberParser.toDouble(lng);
        if (lngValue <= 0) {
            return false;
        }
        return true;
    }

}
