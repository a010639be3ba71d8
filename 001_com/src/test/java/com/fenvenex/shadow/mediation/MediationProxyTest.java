package com.fenvenex.shadow.mediation;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.fenvenex.shadow.base.AdSettings;
import com.fenvenex.shadow.base.PriorityTask;
import com.fenvenex.shadow.base.TaskExecutor;
import com.fenvenex.shadow.branch.source.adapter.AdInfo;
import com.fenvenex.shadow.branch.source.adapter.BaiduSourceRegistrar;
import com.fenvenex.shadow.mediation.api.AdEventCallback;
import com.fenvenex.shadow.mediation.config.SourceConfig;
import com.fenvenex.shadow.mediation.listener.LoadMaterialListener;
import com.fenvenex.shadow.mediation.listener.SplashAdListener;
import com.fenvenex.shadow.mediation.source.AdParamsMaterial;
import com.fenvenex.shadow.mediation.source.AdRequestParams;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.shadow.mediation.source.NativeAd;
import com.fenvenex.shadow.mediation.source.PriorityMaterialPool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The mediation SDK as the program starts it: loads go to the Baidu sources the registrar
 * registers, for the positions the settings name.
 */
@RunWith(HostRunner.class)
@Config(application = Application.class)
public class MediationProxyTest {
    private final List<String> events = new ArrayList<>();

    /**
     * "feed" and "open" are served by Baidu code 1001, "gdt" only by a source with no loader; any
     * other position has none.
     */
    private static final AdSettings SETTINGS = new AdSettings() {
        @Override
        public List<SourceConfig> getSourceConfigs(String posId, int adType) {
            SourceConfig config = new SourceConfig();
            config.source = "gdt".equals(posId) ? 3 : 8;
            config.adType = adType;
            config.renderType = 1;
            config.channel = "baidusdk";
            config.slotId = "1001";
            boolean known = "feed".equals(posId) || "open".equals(posId) || "gdt".equals(posId);
            return known ? Collections.singletonList(config) : Collections.<SourceConfig>emptyList();
        }
    };

    @Before
    public void setUp() {
        MediationProxy.init(new MediationConfig.Builder()
                .setApplication(RuntimeEnvironment.getApplication())
                .setLoaderFactory(new BaiduSourceRegistrar())
                .setAdSettings(SETTINGS)
                .setExecutor(new TaskExecutor() {
                    @Override
                    public void execute(PriorityTask task) {
                        task.run();
                    }
                })
                .build());
    }

    private <T> LoadMaterialListener<T> collect(final List<T> loaded) {
        return new LoadMaterialListener<T>() {
            @Override
            public void onLoadError(LoadMaterialError error) {
                events.add("error " + error.getCode());
            }

            @Override
            public boolean onMaterialLoaded(T material) {
                loaded.add(material);
                return true;
            }
        };
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nativeAdLoadsFromTheConfiguredSourceAndReportsShowAndClick() {
        List<NativeAd> loaded = new ArrayList<>();
        MediationProxy.getInstance().loadNativeAd("feed", new AdRequestParams(), collect(loaded));
        idle();
        assertEquals(1, loaded.size());
        NativeAd ad = loaded.get(0);
        assertEquals("Baidu ad 1001", ad.getAdId());

        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        View clickView = new View(container.getContext());
        ad.bindView(container.getContext(), container, Collections.singletonList(clickView),
                new ArrayList<View>(), null, new AdEventCallback() {
                    @Override
                    public void onAdClosed() {
                        events.add("closed");
                    }

                    @Override
                    public void onAdShown() {
                        events.add("shown");
                    }

                    @Override
                    public void onAdClicked() {
                        events.add("clicked");
                    }

                    @Override
                    public void onAdStatusChanged() {
                        events.add("status");
                    }
                });
        idle();
        clickView.performClick();
        assertEquals(java.util.Arrays.asList("shown", "clicked"), events);
    }

    @Test
    public void positionsWithoutAWorkingSourceFail() {
        List<NativeAd> loaded = new ArrayList<>();
        MediationProxy.getInstance().loadNativeAd("nowhere", new AdRequestParams(), collect(loaded));
        MediationProxy.getInstance().loadNativeAd("gdt", new AdRequestParams(), collect(loaded));
        idle();
        assertTrue(loaded.isEmpty());
        // 90002: the position has no sources; 3: its only source has no loader (fails with 7).
        assertEquals(java.util.Arrays.asList("error 90002", "error 3"), events);
    }

    @Test
    public void openScreenAdShowsInTheContainerThenDismissesItself() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        AdRequestParams params = new AdRequestParams();
        params.setMaxDuration(5);
        MediationProxy.getInstance().getAdLoader("open").loadSplashAd(activity, container, params, new SplashAdListener() {
            @Override
            public void onAdDismissed() {
                events.add("dismissed");
            }

            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdSkip() {
                events.add("skip");
            }

            @Override
            public void onAdClick() {
                events.add("click");
            }

            @Override
            public void onAdTimeout() {
                events.add("timeout");
            }

            @Override
            public void onAdError(String message) {
                events.add("error");
            }

            @Override
            public void onAdExposure() {
                events.add("exposure");
            }
        });
        idle();
        assertEquals(1, container.getChildCount());
        container.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(java.util.Arrays.asList("show", "exposure", "click", "skip"), events);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void openScreenAdForAnUnknownPositionReportsAnError() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MediationProxy.getInstance().getAdLoader("nowhere").loadSplashAd(activity, new FrameLayout(activity),
                null, new SplashAdListener() {
                    @Override
                    public void onAdDismissed() {
                    }

                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdSkip() {
                    }

                    @Override
                    public void onAdClick() {
                    }

                    @Override
                    public void onAdTimeout() {
                    }

                    @Override
                    public void onAdError(String message) {
                        events.add(message);
                    }

                    @Override
                    public void onAdExposure() {
                    }
                });
        idle();
        assertEquals(Collections.singletonList(AdKeys.MSG_AD_SLOT_CONFIG_ERROR), events);
    }

    /**
     * Two materials without a request context: taking the best leaves the other in the pool.
     */
    @Test
    public void takingTheBestMaterialKeepsTheRunnerUp() {
        PriorityMaterialPool<AdParamsMaterial> pool = new PriorityMaterialPool<>();
        pool.add(new AdParamsMaterial(new AdInfo()));
        pool.add(new AdParamsMaterial(new AdInfo()));
        pool.pollBest();
        assertTrue(pool.hasAvailable());
    }
}
