/* Stand-in for the class that Glide's annotation processor generates for the app's @GlideModule
 * (not run here: it would also write a second GlideApp). Glide looks this class up by name when it
 * starts and applies the app's module, com.peltebex.luckycat.common.glide.GlideModelConfig. */
package com.bumptech.glide;

import android.content.Context;

import com.peltebex.luckycat.common.glide.GlideModelConfig;

import java.util.Collections;
import java.util.Set;

/**
 * Hands Glide's start-up to the app's GlideModelConfig.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    private final GlideModelConfig appGlideModule = new GlideModelConfig();

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }
}
