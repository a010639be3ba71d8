/*
 * Initialises the TTAdSdk library once per process with a fixed configuration and hands out its ad
 * manager.
 */
package android.support.shadow.cache;

import android.content.Context;
import android.support.shadow.AdSdkHelper;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.mop.catsports.R;

public class TtAdInitializer {
    private static boolean initialized;

    public static void init(Context context) {
        // Double-checked under the class lock; the flag is set only after TTAdSdk.init returns, so
        // if init throws, the next call tries again.
        if (!initialized) {
            synchronized (TtAdInitializer.class) {
                if (!initialized) {
                    TTAdSdk.init(context, buildConfig(context));
                    initialized = true;
                }
            }
        }
    }

    /**
     * The context argument is not used; this returns whatever TTAdSdk holds, so callers depend on
     * init having run.
     */
    public static TTAdManager getAdManager(Context context) {
        return TTAdSdk.getAdManager();
    }

    private static TTAdConfig buildConfig(Context context) {
        return new TTAdConfig.Builder()
                .appId("YOUR_TT_APP_ID")
                .useTextureView(true)
                .appName(AdSdkHelper.getStringResource(R.string.app_name))
                .titleBarTheme(0)
                .allowShowNotify(true)
                .directDownloadNetworkType(4, 5, 3)
                .supportMultiProcess(true)
                .allowShowPageWhenScreenLock(true)
                .build();
    }
}
