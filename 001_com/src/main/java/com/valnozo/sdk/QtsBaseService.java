/*
 * Starts the SDK when the service is created. About 300 ms after each start command, on the main
 * thread, it sends a wake-up report with code "90005" and shows a notification when the intent has
 * a "msg" extra. Binding returns no binder.
 */
package com.valnozo.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.valnozo.sdk.log.LogPrinter;
import com.valnozo.sdk.notification.NotificationShow;
import com.valnozo.sdk.utils.FeedbackUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <pre>
 * desc     :拉起服务
 * </pre>
 */
public class QtsBaseService extends Service {

    private final static String TAG = "GuardAD_QtsBaseService";

    /**
     * Set by the first onStartCommand. It lets onBind run the start-command work only when the
     * service was bound without first being started.
     */
    private final AtomicBoolean isInited = new AtomicBoolean(false);

    @Override
    public void onCreate() {
        ValnoZoManager.getInstance().initialize(this);
        LogPrinter.log(TAG, "call -> onCreate ----------");
        super.onCreate();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        LogPrinter.log(TAG, "call -> onStartCommand ----------");
        isInited.set(true);

        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                FeedbackUtils.sendWakeupBILog("90005");
                // The intent can be null, for example when the system restarts a sticky service,
                // so it is checked before its extras are read.
                if (intent != null && intent.hasExtra("msg")) {
                    NotificationShow.showNotification(QtsBaseService.this, intent);
                }
            }
        }, 300);

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        LogPrinter.log(TAG, "call -> onDestroy ----------");
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogPrinter.log(TAG, "call -> onBind ----------" + isInited.get());
        if (!isInited.get()) {
            // Runs the report and notification work for a bind-only start. The null returned below
            // means clients get no interface.
            onStartCommand(intent, 0, 0);
        }
        return null;
    }
}
