/*
 * Gives the login and share module an HttpRequester when the module asks through the Callback
 * interface; the eagerly created singleton holds no state.
 */
package com.peltebex.luckycat.global;

import net.gaoxin.easttv.thirdplatform.ThirdPlatform;
import net.gaoxin.easttv.thirdplatform.network.http.HttpRequester;

/**
 * What the app hands to the QQ/WeChat login and share module when it starts it: the app's own
 * HTTP requester, over the app's shared OkHttpClient.
 */
public final class ThirdPlatformCallback implements ThirdPlatform.Callback {

    private static final ThirdPlatformCallback INSTANCE = new ThirdPlatformCallback();

    private ThirdPlatformCallback() {
    }

    public static ThirdPlatformCallback getInstance() {
        return INSTANCE;
    }

    @Override
    public HttpRequester getHttpRequester() {
        // Nothing is created here; every call returns the shared instance of HttpRequesterImpl.
        return HttpRequesterImpl.getInstance();
    }
}
