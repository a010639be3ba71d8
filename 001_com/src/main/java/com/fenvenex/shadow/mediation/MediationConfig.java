/*
 * Holds the mediation layer's dependencies, such as the application, settings, loader factory,
 * reporter, cache and executor, together with two flags. The Builder collects the values, and
 * build copies them into a new instance. The private constructor means a config can only come from
 * that builder. No value is checked, so a setter that is never called leaves null, or false for
 * the flags. MediationProxy.init passes the finished config to MediationImpl.
 */
package com.fenvenex.shadow.mediation;

import android.app.Application;

import com.fenvenex.shadow.base.AdCache;
import com.fenvenex.shadow.base.AdSettings;
import com.fenvenex.shadow.base.LoaderFactory;
import com.fenvenex.shadow.base.TaskExecutor;
import com.fenvenex.shadow.base.TrackingSettings;
import com.fenvenex.shadow.mediation.api.Reporter;

/**
 * ad mediation configuration
 */
public class MediationConfig {
    private Application application;
    private AdSettings adSettings;
    private TrackingSettings trackingSettings;
    private LoaderFactory loaderFactory;
    private Reporter reporter;
    /**
     * Defaults to false unless Builder.setDebugMode sets it.
     */
    private boolean debugMode;
    private AdCache cache;
    private TaskExecutor executor;
    private boolean prefetchEnabled;

    public Application getApplication() {
        return application;
    }

    public AdSettings getAdSettings() {
        return adSettings;
    }

    public TrackingSettings getTrackingSettings() {
        return trackingSettings;
    }

    public LoaderFactory getLoaderFactory() {
        return loaderFactory;
    }

    public Reporter getReporter() {
        return reporter;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public AdCache getCache() {
        return cache;
    }

    public TaskExecutor getExecutor() {
        return executor;
    }

    public boolean isPrefetchEnabled() {
        return prefetchEnabled;
    }

    /**
     * Private, so every instance comes from Builder.build, which fills the fields right after
     * construction.
     */
    private MediationConfig() {
    }

    /**
     * Builder for building mediation configuration
     */
    public static class Builder {
        private Application application;
        private AdSettings adSettings;
        private TrackingSettings trackingSettings;
        private LoaderFactory loaderFactory;
        private Reporter reporter;
        private boolean debugMode;
        private AdCache cache;
        private TaskExecutor executor;
        /**
         * Like debugMode, this stays false when its setter is not called.
         */
        private boolean prefetchEnabled;

        public Builder setApplication(Application application) {
            this.application = application;
            return this;
        }

        public Builder setLoaderFactory(LoaderFactory loaderFactory) {
            this.loaderFactory = loaderFactory;
            return this;
        }

        public Builder setExecutor(TaskExecutor executor) {
            this.executor = executor;
            return this;
        }

        public Builder setCache(AdCache cache) {
            this.cache = cache;
            return this;
        }

        public Builder setAdSettings(AdSettings adSettings) {
            this.adSettings = adSettings;
            return this;
        }

        public Builder setTrackingSettings(TrackingSettings trackingSettings) {
            this.trackingSettings = trackingSettings;
            return this;
        }

        public Builder setReporter(Reporter reporter) {
            this.reporter = reporter;
            return this;
        }

        public Builder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public Builder setPrefetchEnabled(boolean prefetchEnabled) {
            this.prefetchEnabled = prefetchEnabled;
            return this;
        }

        /**
         * Each call makes a new config holding the builder's current values. Calling a setter
         * later does not change configs that were already built. Object fields are copied as
         * references, so the settings, cache and executor objects are shared between the builder
         * and every config it built.
         */
        public MediationConfig build() {
            MediationConfig config = new MediationConfig();
            config.application = application;
            config.adSettings = adSettings;
            config.trackingSettings = trackingSettings;
            config.loaderFactory = loaderFactory;
            config.reporter = reporter;
            config.debugMode = debugMode;
            config.cache = cache;
            config.executor = executor;
            config.prefetchEnabled = prefetchEnabled;
            return config;
        }
    }
}
