/*
 * Asks only for the permissions not yet granted, or calls onAllGranted at once when none are
 * missing.
 */
package com.peltebex.ble.ui.band;

import android.app.Activity;

public class PermissionRequester {

    private Activity activity;
    private PermissionCallback callback;

    public PermissionRequester(Activity activity, PermissionCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void requestPermissions(String[] permissions) {
        String[] deniedPermissions = PermissionUtils.filterDeniedPermissions(activity, permissions);
        if (deniedPermissions != null && deniedPermissions.length > 0) {
            // The result arrives in the activity's onRequestPermissionsResult under
            // callback.getRequestCode(); this class itself calls only onAllGranted.
            PermissionUtils.requestPermissions(activity, deniedPermissions, callback.getRequestCode());
        } else {
            callback.onAllGranted();
        }
    }

}
