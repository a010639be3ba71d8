/*
 * Wraps one AMap location client behind a lazily created singleton. requestOnceLocation and the
 * continuous request methods check permissions, build a new client through initClient, attach one
 * shared listener and start it. Each fix is stored in lastLocation and handed to the single stored
 * LocationCallback on the main looper, together with a GpsAddress resolved there. An optional
 * timeout posts a delayed task that reports the last fix, or a failure when none arrived, and then
 * calls destroy. queryAddress works separately: it asks the server for the city and city code and
 * caches both.
 */
package com.peltebex.luckycat.common.location;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.utils.WeakHandler;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.walk.api.LocationWeatherApi;
import com.peltebex.luckycat.serverbean.ServerLocation;

import okhttp3.Response;

/**
 * 定位工具
 */
public class LocationHelper {

    /**
     * Created on the first getInstance call, using double-checked locking.
     */
    private static LocationHelper instance;
    private AMapLocationClient locationClient;
    private LocationCallback callback;
    private BaseLocationListener locationListener;
    /**
     * Latest non-null fix; destroy does not clear it, so it outlives a request.
     */
    Location lastLocation;
    /**
     * Cache for queryAddress; an empty string means not yet resolved.
     */
    private String locationCity = "";
    private String cityCode = "";

    /**
     * Main-looper handler created by getHandler and shared by the timeout and by every
     * notification post.
     */
    WeakHandler handler;

    private LocationHelper() {
    }

    private AMapLocationClientOption createLocationOption(boolean onceLocation) {
        // Only onceLocation varies between calls; the network timeout and the interval are both 30
        // 000 ms.
        AMapLocationClientOption option = new AMapLocationClientOption();
        //设置高精度定位
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否gps优先
        option.setGpsFirst(false);
        //设置网络请求的超时时间
        option.setHttpTimeOut(30 * 1000);
        //设置定位间隔
        option.setInterval(30 * 1000);
        //返回逆地址编码
        option.setNeedAddress(true);
        //设置单次定位
        option.setOnceLocation(onceLocation);
        //设置是否优先返回最新Wifi定位结果
        option.setOnceLocationLatest(false);
        //设置定位协议为http
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        //设置是否使用传感器
        option.setSensorEnable(false);
        // 设置是否开启wifi扫描
        option.setWifiScan(true);
        // 设置是否使用缓存定位
        option.setLocationCacheEnable(true);
        return option;
    }

    public static LocationHelper getInstance() {
        if (instance == null) {
            synchronized (LocationHelper.class) {
                if (instance == null) {
                    instance = new LocationHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 定位回调
     */
    public interface LocationCallback {
        /**
         * Called when permissions are missing, when location services are off, or when the timeout
         * fires before any fix.
         */
        void onLocationFailed();

        /**
         * gpsAddress may be null when address resolution fails.
         */
        void onLocationSuccess(Location location, GpsAddress gpsAddress);
    }

    /**
     * A timeout of zero or less schedules nothing, and the default and continuous requests pass
     * -1. The delayed task reports lastLocation, then posts destroy behind the runnable that
     * notifyLocation just queued on the same looper. That order tells the caller first and only
     * afterwards clears the callback field.
     */
    private void notifyLocationDelayed(final Context context, long timeout) {
        if (timeout <= 0) {
            return;
        }
        handler = getHandler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyLocation(context, lastLocation);
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        destroy();
                    }
                });
            }
        }, timeout);
    }

    private synchronized void notifyLocation(final Context context, final Location location) {
        if (CommonUtil.isNull(callback)) {
            return;
        }
        try {
            if (CommonUtil.isNull(location)) {
                notifyFailure();
                return;
            }
            handler = getHandler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the main looper because destroy may clear callback between
                    // posting and running; the address is also resolved here, inside the posted
                    // runnable.
                    if (callback != null) {
                        GpsAddress gpsAddress = GpsAddress.fromLocation(context, location);
                        callback.onLocationSuccess(location, gpsAddress);
                    }

                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Builds a fresh client from the application context on every call and replaces the stored
     * callback, so only the latest caller hears results.
     */
    private synchronized void initClient(Context context, boolean onceLocation, LocationCallback callback) {
        locationClient = new AMapLocationClient(context.getApplicationContext());
        locationClient.setLocationOption(createLocationOption(onceLocation));
        this.callback = callback;
    }

    /**
     * 判断定位服务是否开启.
     *
     * @return true 表示开启
     */
    private boolean isLocationEnabled(Context context) {
        if (CommonUtil.isNull(context)) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                int locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
                return locationMode != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Settings.SettingNotFoundException e) {
                LogHelper.e(e);
            }
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (!CommonUtil.isNull(locationManager) && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))) {
            return true;
        }
        String locationProviders = null;
        try {
            locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        } catch (Exception e) {
            LogHelper.e(e);
        }
        return !CommonUtil.isEmptyString(locationProviders);
    }

    /**
     * 定位监听器，持有发起定位时的Context
     */
    public abstract class BaseLocationListener implements AMapLocationListener {

        private Context context;

        public Context getContext() {
            return context;
        }

        public BaseLocationListener(Context context) {
            this.context = context;
        }
    }

    /**
     * Returns the existing listener while one is set, so its context stays that of the first
     * request until destroy clears it.
     */
    private synchronized BaseLocationListener getOrCreateListener(final Context context) {
        if (!CommonUtil.isNull(locationListener)) {
            return locationListener;
        }
        locationListener = new BaseLocationListener(context) {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (!CommonUtil.isNull(aMapLocation)) {
                    lastLocation = aMapLocation;
                }
                // 已收到定位结果，取消超时任务
                if (!CommonUtil.isNull(handler)) {
                    // Clears every pending task on the shared handler, the timeout included.
                    handler.removeCallbacksAndMessages(null);
                }
                // A null fix reports the previous lastLocation again, or a failure when there has
                // been none.
                notifyLocation(getContext(), lastLocation);
            }
        };
        return locationListener;
    }

    /**
     * Posts onLocationFailed to the main looper, and does nothing when no callback is stored.
     */
    private synchronized void notifyFailure() {
        if (CommonUtil.isNull(callback)) {
            return;
        }
        try {
            handler = getHandler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onLocationFailed();
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Created once on the main looper and kept, since destroy does not clear it.
     */
    private synchronized WeakHandler getHandler() {
        if (CommonUtil.isNull(handler)) {
            handler = new WeakHandler(Looper.getMainLooper());
        }
        return handler;
    }

    /**
     * A single fix with no timeout.
     */
    public synchronized void requestLocationDefault(Context context, LocationCallback callback) {
        requestOnceLocation(context, -1, callback);
    }

    /**
     * 连续定位
     */
    public synchronized void requestLocation(Context context, long interval, float distance, LocationCallback callback) {
        // Continuous updates with no timeout.
        requestLocationWithInterval(context, -1, interval, distance, callback);
    }

    /**
     * Both fine and coarse permissions are required, and the option set by initClient is replaced
     * by one using the caller's interval in milliseconds.
     */
    public synchronized void requestLocationWithInterval(Context context, long timeout, long interval, float distance, LocationCallback callback) {
        if (CommonUtil.isNull(context)
                || !CommonUtil.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || !CommonUtil.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                ) {
            notifyFailure();
            return;
        }
        initClient(context, false, callback);
        locationClient.setLocationOption(createLocationOption(false).setInterval(interval));
        locationListener = getOrCreateListener(context);
        if (CommonUtil.isNull(locationListener)) {
            notifyFailure();
            return;
        }
        locationClient.setLocationListener(locationListener);
        locationClient.startLocation();
        notifyLocationDelayed(context.getApplicationContext(), timeout);
    }

    /**
     * 单次定位
     */
    public synchronized void requestOnceLocation(Context context, long timeout, LocationCallback callback) {
        if (CommonUtil.isNull(context)
                || !CommonUtil.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || !CommonUtil.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                ) {
            notifyFailure();
            return;
        }
        // When location services are off, the callback passed in is notified of a failure.
        boolean locationEnable = isLocationEnabled(context);
        LogHelper.e("locationEnable>>>> " + locationEnable);
        if (!locationEnable) {
            LogHelper.e("location service is disable!");
            // Stored here because initClient, which normally stores the callback, is skipped on
            // this path.
            this.callback = callback;
            notifyFailure();
            return;
        }
        // Passing true builds the option for a single fix.
        initClient(context, true, callback);
        locationListener = getOrCreateListener(context);
        if (CommonUtil.isNull(locationListener)) {
            notifyFailure();
            return;
        }
        locationClient.setLocationListener(locationListener);
        locationClient.startLocation();
        // With a positive timeout, whatever lastLocation holds at that moment is reported and the
        // helper is destroyed.
        notifyLocationDelayed(context.getApplicationContext(), timeout);
    }


    /**
     * 查询地理位置回调
     */
    public interface OnAddressResolvedListener {
        void onAddressResolved(String city, String cityCode);
    }

    /**
     * 函数描述： 查询当前位置所在的城市及城市编码
     *
     * @note:城市编码优先使用缓存
     * @note:如果城市和城市编码都存在则不请求服务器
     * @note:否则查询服务器
     */
    public void queryAddress(final OnAddressResolvedListener listener) {
        if (CommonUtil.isNull(listener)) {
            return;
        }
        if (!CommonUtil.isEmptyString(locationCity) && !CommonUtil.isEmptyString(cityCode)) {
            listener.onAddressResolved(locationCity, cityCode);
            return;
        }
        LocationWeatherApi.getInstance().fetchLocation(Integer.valueOf(hashCode()), new ResponseCallback<ServerLocation, String>() {
            @Override
            public void onSuccess(String tag, ServerLocation serverLocation, Response response) {
                if (!CommonUtil.isNull(serverLocation)
                        && !CommonUtil.isNull(serverLocation.data)) {
                    String city = serverLocation.data.city;
                    String district = serverLocation.data.district;
                    String code = serverLocation.data.code;
                    //地址信息
                    if (!(CommonUtil.isEmptyString(city) && CommonUtil.isEmptyString(district))) {
                        locationCity = CommonUtil.isEmptyString(city) ? district : city;
                    }
                    //城市编码
                    if (!CommonUtil.isEmptyString(code)) {
                        cityCode = code;
                    }
                }
                // Called after any success response, even when the fields stay empty.
                listener.onAddressResolved(locationCity, cityCode);
            }
        });
    }

    /**
     * Stops and releases the client and clears callback and listener, so runnables already posted
     * find no callback and the next request builds a new listener; handler and lastLocation stay.
     */
    public synchronized void destroy() {
        if (!CommonUtil.isNull(locationClient)) {
            locationClient.stopLocation();
            if (!CommonUtil.isNull(locationListener)) {
                locationClient.unRegisterLocationListener(locationListener);
            }
            locationClient.onDestroy();
        }
        locationClient = null;
        callback = null;
        locationListener = null;
        LogHelper.e("destroy");
    }
}
