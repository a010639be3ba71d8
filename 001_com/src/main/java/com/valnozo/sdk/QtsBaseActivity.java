/*
 * Starts the SDK when launched and then finishes at once. About 300 ms later, on the main thread,
 * it sends a wake-up report with code "90000" and shows a notification if the launching intent
 * carries a "msg" extra.
 */
package com.valnozo.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.valnozo.sdk.log.LogPrinter;
import com.valnozo.sdk.notification.NotificationShow;
import com.valnozo.sdk.utils.FeedbackUtils;

/**
 * <pre>
 * desc     : 启动activity
 * </pre>
 */
public class QtsBaseActivity extends Activity {
    private final static String TAG = "QtsBaseActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ValnoZoManager.getInstance().initialize(getApplicationContext());
        LogPrinter.log(TAG, "activity onCreate");

        Handler handler = new Handler(Looper.getMainLooper());
        // The posted Runnable keeps references to the activity and its intent, so it still runs
        // after the finish() call below.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                FeedbackUtils.sendWakeupBILog("90000");
                Intent intent = getIntent();
                if (intent.hasExtra("msg")) {
                    NotificationShow.showNotification(QtsBaseActivity.this, intent);
                }
            }
        }, 300);
        finish();
    }

    @Override
    protected void onDestroy() {
        LogPrinter.log(TAG, "activity onDestroy");
        super.onDestroy();
    }
}
