/*
 * Starts push in onCreate, which does nothing when push is already running, reports the wake-up,
 * and then finishes at once.
 */
package com.my.sdk.stpush.business;

import android.app.Activity;
import android.os.Bundle;

import com.my.sdk.stpush.STPushManager;

/**
 * The push SDK's wake-up screen: another push channel starts it to wake the app (extra
 * "wake_by_gt" "1" when that channel's launch was the app's start). It starts push if it is not
 * running yet, reports the wake-up, and closes without showing anything.
 */
public class STPushActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra, or any value other than the string "1", counts as not woken by that
        // channel.
        boolean wakeByGt = "1".equals(getIntent().getStringExtra("wake_by_gt"));
        // init must come before reportWakeUp, because the report is dropped while the client id is
        // still null.
        STPushManager.getInstance().init(getApplicationContext());
        STPushManager.getInstance().reportWakeUp(this, wakeByGt);
        finish();
    }
}
