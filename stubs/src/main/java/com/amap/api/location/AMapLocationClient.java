/* Stand-in for the AMap location SDK (not served): the client hands on to Android's
 * LocationManager (GPS and network providers) and, when the options ask for an address, to the
 * platform Geocoder. */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

/**
 * Asks Android's LocationManager for one fix or for fixes at the option's interval, and hands
 * each one, as an {@link AMapLocation}, to the listener. A fix that cannot be had (no provider, no
 * permission) is handed on as null.
 */
public class AMapLocationClient {
    private final Context context;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final LocationListener platformListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (option.isOnceLocation()) {
                stopLocation();
            }
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    /**
     * Starts asking for fixes. A single request is answered from the last known fix when the
     * cache is allowed and one exists.
     */
    public void startLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String provider = chooseProvider(manager);
        if (provider == null) {
            // Failure reaches the listener as null here, whereas AMap hands on an AMapLocation
            // with a non-zero error code.
            deliver(null);
            return;
        }
        try {
            if (option.isOnceLocation()) {
                Location last = option.isLocationCacheEnable() ? manager.getLastKnownLocation(provider) : null;
                if (last != null) {
                    deliver(last);
                    return;
                }
                started = true;
                manager.requestSingleUpdate(provider, platformListener, Looper.getMainLooper());
            } else {
                started = true;
                manager.requestLocationUpdates(provider, Math.max(0L, option.getInterval()), 0f,
                        platformListener, Looper.getMainLooper());
            }
        } catch (SecurityException | IllegalArgumentException e) {
            started = false;
            deliver(null);
        }
    }

    public void stopLocation() {
        if (!started) {
            return;
        }
        started = false;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            manager.removeUpdates(platformListener);
        }
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private String chooseProvider(LocationManager manager) {
        if (manager == null) {
            return null;
        }
        boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        AMapLocationClientOption.AMapLocationMode mode = option.getLocationMode();
        if (mode == AMapLocationClientOption.AMapLocationMode.Device_Sensors) {
            return gps ? LocationManager.GPS_PROVIDER : null;
        }
        if (mode == AMapLocationClientOption.AMapLocationMode.Battery_Saving) {
            return network ? LocationManager.NETWORK_PROVIDER : null;
        }
        // High-accuracy mode uses one provider here: GPS when gpsFirst is set or no network
        // provider is on. AMap combines GPS with network positioning.
        if (gps && (option.isGpsFirst() || !network)) {
            return LocationManager.GPS_PROVIDER;
        }
        return network ? LocationManager.NETWORK_PROVIDER : (gps ? LocationManager.GPS_PROVIDER : null);
    }

    private void deliver(Location location) {
        AMapLocationListener target = listener;
        if (target == null) {
            return;
        }
        if (location == null) {
            target.onLocationChanged(null);
            return;
        }
        AMapLocation result = new AMapLocation(location);
        if (option.isNeedAddress() && Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    result.setAddress(addresses.get(0));
                }
            } catch (Exception e) {
                // The fix is handed on without its address.
            }
        }
        target.onLocationChanged(result);
    }
}
