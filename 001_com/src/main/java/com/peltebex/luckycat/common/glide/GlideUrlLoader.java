package com.peltebex.luckycat.common.glide;

import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.gx.easttv.core_framework.net.okhttputils.OkHttpUtils;

/**
 * Loads Glide's image URLs through the app's shared OkHttp client.
 */
public final class GlideUrlLoader {

    private GlideUrlLoader() {
    }

    /**
     * Makes the loaders Glide registers for GlideUrl models.
     */
    public static class Factory extends OkHttpUrlLoader.Factory {

        public Factory() {
            super(OkHttpUtils.getInstance().getOkHttpClient());
        }
    }
}
