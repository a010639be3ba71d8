/*
 * Holds the module's start-up state in two volatile statics: the ThirdPlatformConfig and the app's
 * Callback. init must come first. It stores both and copies the WeChat id and secret into the
 * ThirdPlatformLoginConfig singleton, which prepare and ThirdPlatformManager read.
 * getHttpRequester is how the login and image-download code reaches the network.
 */
package net.gaoxin.easttv.thirdplatform;

import android.content.Context;

import com.gx.easttv.core_framework.support.extra.components.config.ThirdPlatformLoginConfig;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import net.gaoxin.easttv.thirdplatform.network.http.HttpRequester;

/**
 * Start-up of the login and share module: the app gives its platform ids and a {@link Callback}
 * that hands in its HTTP requester, then registers the app with WeChat once a context is ready.
 */
public final class ThirdPlatform {
    private static volatile ThirdPlatformConfig config;
    private static volatile Callback callback;

    private ThirdPlatform() {
    }

    /** What the app hands to the module. */
    public interface Callback {

        /** The HTTP access the module uses to reach the platforms' servers. */
        HttpRequester getHttpRequester();
    }

    /** Keeps the configuration (the WeChat ids also in ThirdPlatformLoginConfig) and callback. */
    public static void init(ThirdPlatformConfig platformConfig, Callback platformCallback) {
        config = platformConfig;
        callback = platformCallback;
        // A null config leaves whatever WeChat id and secret the singleton already held.
        if (platformConfig != null) {
            ThirdPlatformLoginConfig.getInstance()
                    .setWxId(platformConfig.getWxAppId())
                    .setWxSecret(platformConfig.getWxAppSecret());
        }
    }

    /** Registers the app with WeChat; true when WeChat accepted it. */
    public static boolean prepare(Context context) {
        String appId = ThirdPlatformLoginConfig.getInstance().getWxId();
        // Without a context or a non-empty id there is nothing to register, so false comes back
        // without calling WeChat's SDK.
        if (context == null || appId == null || appId.isEmpty()) {
            return false;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
        return api.registerApp(appId);
    }

    /** The configuration given to {@link #init}, or null. */
    public static ThirdPlatformConfig getConfig() {
        return config;
    }

    /** The requester the app handed in, or null before {@link #init}. */
    public static HttpRequester getHttpRequester() {
        // The volatile field is read once into a local, so a concurrent init cannot swap it
        // between the null check and the call.
        Callback current = callback;
        return current == null ? null : current.getHttpRequester();
    }
}
