/*
 * Glide module that Glide consults during setup: applyOptions gives the memory cache and the
 * bitmap pool one eighth of the maximum heap each and sets the view tag id. registerComponents
 * swaps the GlideUrl-to-InputStream loader, and manifest module parsing is turned off.
 */
package com.peltebex.luckycat.common.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.target.ViewTarget;
import com.peltebex.luckycat.R;

import java.io.InputStream;

public class GlideModelConfig extends AppGlideModule {

    // One eighth of the maximum heap size
    private static final int cacheSize = ((int) Runtime.getRuntime().maxMemory()) / 8;

    /**
     * Any exception from setTagId is swallowed, so applyOptions still finishes.
     */
    private void configureGlideTag() {
        try {
            ViewTarget.setTagId(R.id.catsports_glide_tag_id);
        } catch (Exception ignore) {
        }
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        registry.replace(GlideUrl.class, InputStream.class, new GlideUrlLoader.Factory());
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setMemoryCache(new LruResourceCache(cacheSize));
        // Example: a 256 MiB heap limit gives 32 MiB to each, 64 MiB together.
        builder.setBitmapPool(new LruBitmapPool(cacheSize));

        configureGlideTag();
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
