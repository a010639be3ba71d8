/*
 * Callback for a PermissionRequester request: supplies the request code and receives the granted
 * or denied outcome.
 */
package com.peltebex.ble.ui.band;

public interface PermissionCallback {

    int getRequestCode();

    void onAllGranted();

    void onDenied();

}
