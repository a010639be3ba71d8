/*
 * Runs a fixed startup sequence behind one process-wide flag. The SDK starts first, then the
 * lifecycle listeners are registered before polling starts, then the install receiver, and
 * mediation comes last. Nothing here is undone or retried later.
 */
package android.shadow.branch;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.shadow.cache.TtAdInitializer;
import android.support.shadow.download.DownloadHistory;
import android.support.shadow.polling.PollingLifecycleHelper;
import android.support.shadow.utils.AdUtils;

import com.melrivik.core.app.ActivityTracker;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Starts the ad branch when the application starts: the ByteDance SDK, the strategy polling and
 * its refresh on each return to the foreground, the ad tag and position refresh, the reward video
 * activity watch, the install watch of the apps ads downloaded, and the mediation SDK.
 */
public class BranchInitializer {
    /**
     * Flipped once by compareAndSet, so even concurrent callers get exactly one winner; it is
     * never reset, so an exception during start is not retried by a later call.
     */
    private static final AtomicBoolean started = new AtomicBoolean(false);

    /**
     * Runs once per process; later calls do nothing.
     */
    public static void init(Application application) {
        // A null application returns before the flag is touched, so a later call with a real
        // application can still start the branch.
        if (application == null || !started.compareAndSet(false, true)) {
            return;
        }
        TtAdInitializer.init(application);
        AdUtils.registerActivityCallbacks(application);
        ActivityTracker.getInstance().addListener(application, AdUtils.lifecycleListener);
        ActivityTracker.getInstance().addListener(application, PollingLifecycleHelper.lifecycleListener);
        PollingLifecycleHelper.start();
        // The package scheme is needed because ACTION_PACKAGE_ADDED broadcasts carry a package:
        // URI, and a filter with no data scheme only matches intents that have no data.
        IntentFilter installs = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        installs.addDataScheme("package");
        application.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // An app an ad downloaded is installed: its install and activation are reported.
                if (intent.getData() != null) {
                    // For a package: URI the scheme-specific part is the bare package name, e.g.
                    // package:com.example.app gives com.example.app.
                    DownloadHistory.reportIfRecent(intent.getData().getSchemeSpecificPart());
                }
            }
        }, installs);
        // ShadowInitializer guards itself, so this call is a no-op if mediation was already set up
        // elsewhere.
        ShadowInitializer.init(application);
    }
}
