package com.peltebex.luckycat.common.glide;

import android.content.Context;

import com.bumptech.glide.Registry;
import com.bumptech.glide.c.a.q;
import com.bumptech.glide.load.engine.a.k;
import com.bumptech.glide.load.model.g;
import com.peltebex.luckycat.R;

import java.io.InputStream;

/**
 * Sets up image loading for this app: sizes for two builder objects, a tag id, and a loader
 * factory.
 */
public class GlideModelConfig extends com.bumptech.glide.module.a_2 {

    // One eighth of the maximum heap size
    private static final int cacheSize = ((int) Runtime.getRuntime().maxMemory()) / 8;

    private void configureGlideTag() {
        try {
            // Any exception is swallowed, so a failure here never stops the builder setup.
            q.a(R.id.catsports_glide_tag_id);
        } catch (Exception ignore) {
        }
    }

    @Override
    public void a(Context context, com.bumptech.glide.e glide, Registry registry) {
        registry.c(g.class, InputStream.class, new GlideUrlLoader.Factory());
    }

    @Override
    public void a(Context context, com.bumptech.glide.f builder) {
        // Both objects get the same cacheSize. For example, a 256 MiB heap gives 268435456 / 8 =
        // 33554432 bytes for each.
        builder.a(new com.bumptech.glide.load.engine.cache.f(cacheSize));
        builder.a(new k(cacheSize));

        configureGlideTag();
    }

    @Override
    public boolean c() {
        return false;
    }
}
