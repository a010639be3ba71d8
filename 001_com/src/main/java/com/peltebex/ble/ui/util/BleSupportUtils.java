/*
 * Stateless checks a screen runs before using Bluetooth LE, plus two pixel helpers; in the checks
 * the API level or a null context is tested before any system service is asked.
 */
package com.peltebex.ble.ui.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * What the phone offers for the band: Bluetooth LE, location (needed to scan from Android 6),
 * and screen measures for the band dialogs.
 */
public final class BleSupportUtils {

    private BleSupportUtils() {
    }

    /**
     * Bluetooth LE needs Android 4.3 (API 18) or later.
     */
    public static boolean checkOsSupport() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    /**
     * From Android 6 a BLE scan finds nothing while location is off: true when GPS or network
     * location is on, and always true below Android 6.
     */
    public static boolean checkLocationSupport(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // A missing context or location service counts as location off.
        if (context == null) {
            return false;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public static boolean isSupportBle(Context context) {
        // Short-circuits: a null context gives false before the package manager is touched.
        return context != null && checkOsSupport()
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // widthPixels follows the current orientation, so the value changes on rotation.
        return metrics.widthPixels;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to nearest: 10 dp at density 2.75 is 27.5, plus 0.5
        // gives 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
