/*
 * Resets the AppConfigCache singleton, registers a callback that stores the delivered AppConfig,
 * and pumps the main looper for up to about ten seconds until the first delivery arrives. A second
 * callback registered afterwards must be filled during register itself, without any looper pump.
 */
package com.peltebex.luckycat.common.cache;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.peltebex.luckycat.common.bean.temp.AppConfig;
import com.peltebex.luckycat.common.event.listener.AppConfigCallback;
import com.peltebex.luckycat.global.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The app config is fetched once, kept in the settings, and handed to every listener: those that
 * register later get it at once from the cache.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class AppConfigCacheTest {

    /**
     * Wraps an AtomicReference so the test can poll for the config and then read it.
     */
    private static AppConfigCallback into(final AtomicReference<AppConfig> config) {
        return new AppConfigCallback() {
            @Override
            public void onConfig(AppConfig loaded) {
                config.set(loaded);
            }
        };
    }

    @Test
    public void theConfigIsFetchedOnceAndServedToEveryListener() throws Exception {
        AppConfigCache cache = AppConfigCache.getInstance();
        // reset clears the shared singleton, so the first register starts a fetch instead of being
        // answered by an earlier test's cache.
        cache.reset();
        AtomicReference<AppConfig> first = new AtomicReference<>();
        cache.register(into(first));
        for (int i = 0; i < 500 && first.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(first.get());
        assertEquals("3", first.get().getDspClickLimit());
        // The cache's own getter returns the same value as the config that was delivered.
        assertEquals("3", cache.getDspClickLimit());

        AtomicReference<AppConfig> later = new AtomicReference<>();
        cache.register(into(later));
        // This is checked right after register with no idling, so the cached config must have been
        // delivered synchronously.
        assertNotNull(later.get());
        assertEquals("3", later.get().getDspClickLimit());
    }
}
