/*
 * Guards a single mediation setup with one monitor. init builds the configuration and starts
 * MediationProxy while holding initLock, then sets the volatile flag and wakes any waiters. A
 * thread that waits on initLock while initialized is false therefore resumes only once the proxy
 * exists.
 */
package android.shadow.branch;

import android.app.Application;
import android.support.shadow.AdSdkHelper;
import android.support.shadow.report2.AdReportHelper;

import com.fenvenex.shadow.branch.source.StrategySourceSettings;
import com.fenvenex.shadow.branch.source.adapter.BaiduSourceRegistrar;
import com.fenvenex.shadow.mediation.MediationConfig;
import com.fenvenex.shadow.mediation.MediationProxy;

/**
 * Sets up the mediation SDK once, with the Baidu sources, the positions' sources from the ad
 * strategies and the app's ad reports (AdReportHelper) as its Reporter. Screens that load through
 * it (the warm splash) wait on initLock until initialized is set.
 */
public class ShadowInitializer {
    /**
     * Notified once the SDK is set up.
     */
    public static final Object initLock = new Object();
    /**
     * True once MediationProxy is set up.
     */
    public static volatile boolean initialized;

    /**
     * Sets up MediationProxy for the application, then wakes everyone waiting on initLock. Later
     * calls do nothing.
     */
    public static void init(Application application) {
        // Holding initLock across both the check and the setup means two callers cannot both pass
        // the check; the second blocks, then sees initialized and returns.
        synchronized (initLock) {
            if (initialized) {
                return;
            }
            MediationProxy.init(new MediationConfig.Builder()
                    .setApplication(application)
                    .setDebugMode(AdSdkHelper.isDebugMode())
                    .setLoaderFactory(new BaiduSourceRegistrar())
                    .setAdSettings(new StrategySourceSettings())
                    .setReporter(new AdReportHelper())
                    .build());
            // The flag is set inside the lock and before notifyAll, so a woken waiter that
            // rechecks it finds true; if MediationProxy.init throws, the flag stays false and no
            // one is notified.
            initialized = true;
            initLock.notifyAll();
        }
    }
}
