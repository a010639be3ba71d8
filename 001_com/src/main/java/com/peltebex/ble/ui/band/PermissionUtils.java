/*
 * Static helpers for runtime permissions: find which ones are still denied, request them, or open
 * the app's system settings page.
 */
package com.peltebex.ble.ui.band;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.peltebex.ble.ui.util.ObjectUtils;

import java.util.ArrayList;

public class PermissionUtils {

    public static void openAppSettings(Activity activity, int RequestCode) {
        if (ObjectUtils.isEmpty(activity)) {
            return;
        }
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            // The result comes back to the activity's onActivityResult under RequestCode.
            // Failures, such as no app to handle the intent, are printed and swallowed.
            activity.startActivityForResult(intent, RequestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        if (ObjectUtils.isEmpty(activity) || ObjectUtils.isEmpty(permissions)) {
            return;
        }
        // Below Android 6.0 (API 23) nothing is requested, because permissions are granted at
        // install time there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions, requestCode);
        }
    }

    public static String[] filterDeniedPermissions(Context context, String[] permissions) {
        if (ObjectUtils.isEmpty(context) || ObjectUtils.isEmpty(permissions)) {
            return null;
        }
        // Returns null below API 23, for empty input, and when every permission is granted. Null
        // therefore means nothing to request, and PermissionRequester then calls onAllGranted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return null;
        }
        ArrayList<String> deniedList = new ArrayList<>();
        for (String permission : permissions) {
            int state = context.checkSelfPermission(permission);

            if (state != PackageManager.PERMISSION_GRANTED) {
                deniedList.add(permission);
            }
        }
        if (deniedList.size() > 0) {
            return deniedList.toArray(new String[deniedList.size()]);
        }
        return null;
    }
}
