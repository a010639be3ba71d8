package com.peltebex.luckycat.business.ads_v2;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.shadow.branch.BranchInitializer;
import android.support.shadow.utils.AdUtils;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvenex.shadow.branch.source.StrategySourceSettings;
import com.fenvenex.shadow.branch.source.adapter.BaiduSourceRegistrar;
import com.fenvenex.shadow.mediation.MediationConfig;
import com.fenvenex.shadow.mediation.MediationProxy;
import com.peltebex.luckycat.business.ads.bean.RequestInfo;
import com.peltebex.luckycat.business.ads.callback.LoadCallback;
import com.peltebex.luckycat.business.ads_manager.AdsDisplayHelper;
import com.peltebex.luckycat.business.ads_manager.BaseAdsManager;
import com.peltebex.luckycat.business.ads_manager.config.H5AdsConfig;
import com.peltebex.luckycat.business.ads_manager.widget.AdContainerFrameLayout;
import com.peltebex.luckycat.business.ads_v2.loader.AdRouter;
import com.peltebex.luckycat.business.startup.ProgramScreen;
import com.peltebex.luckycat.common.bean.AdsExtra;
import com.peltebex.luckycat.common.bean.Game;
import com.peltebex.luckycat.common.bean.RewardState;
import com.peltebex.luckycat.common.dialog.RewardFullScreenAdDialog;
import com.peltebex.luckycat.common.dialog.SignRewardDialog;
import com.peltebex.luckycat.common.dialog.WaterFullNumberDialog;
import com.peltebex.luckycat.global.HostApplication;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's native and reward video ads, loaded through the mediation SDK that the ad branch
 * starts, from the sources the strategy polling names (the Baidu stand-in).
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class AdsNativeContainerManagerV2Test {
    private static final long TIMEOUT = 20000;

    private final List<String> events = new ArrayList<>();
    private ProgramScreen screen;
    private FragmentActivity activity;

    /**
     * The strategy of the positions these tests load, as the strategy polling delivers it: each
     * served by a Baidu code.
     */
    private static final String POLLING = "{\"adv_position\":{"
            + position("personalbig") + "," + position("indeximage") + "," + position("randomvideo") + "}}";

    private static String position(String pageType) {
        return "\"mpyd_" + pageType + "\":{\"onoff\":true,\"interval\":\"0\",\"plan\":[{\"adtype\":\"baidusdk\","
                + "\"child_adtype\":\"SDK\",\"appid\":\"\",\"advid\":\"" + pageType + "\",\"numbers\":\"1\",\"weights\":\"100\"}]}";
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        screen = new ProgramScreen(app);
        // The ad branch starts once a process (with the first test's application); every test has
        // an application of its own, over which the mediation SDK is set up as ShadowInitializer
        // does, with the strategy stored as the polling stores it.
        BranchInitializer.init(app);
        MediationProxy.init(new MediationConfig.Builder().setApplication(app)
                .setLoaderFactory(new BaiduSourceRegistrar()).setAdSettings(new StrategySourceSettings()).build());
        AdUtils.savePollingConfig(new JSONObject(POLLING));
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private boolean waitFor(final String event) {
        return screen.runUntil(new ProgramScreen.Condition() {
            @Override
            public boolean met() {
                return events.contains(event);
            }
        }, TIMEOUT);
    }

    @Test
    public void feedAdIsLoadedIntoTheContainerShownAndClicked() {
        final String[] texts = new String[2];
        AdContainerFrameLayout container = new AdContainerFrameLayout(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container);
        AdsNativeContainerManagerV2.sharedInstance().loadNativeAds(activity, AdsNativeContainerManagerV2.userCenterSlot,
                container, new AdsDisplayHelper.AdsViewFactoryAdapter<Game, AdsExtra>() {
                    @Override
                    public ViewGroup createAdView(Game game, AdsExtra extra, String agency, String title, String desc,
                                                  ArrayList<String> images, String imageMode, String openType) {
                        events.add("view " + extra.getAdsPlatform());
                        texts[0] = title;
                        texts[1] = desc;
                        TextView view = new TextView(activity);
                        view.setText(title);
                        android.widget.FrameLayout frame = new android.widget.FrameLayout(activity);
                        frame.addView(view);
                        return frame;
                    }

                    @Override
                    public void onAdLoaded(Game game) {
                        events.add("loaded");
                    }

                    @Override
                    public void onAdFailed() {
                        events.add("failed");
                    }

                    @Override
                    public void onAdClicked() {
                        events.add("no ad");
                    }

                    @Override
                    public void onAdShown(Game game) {
                        events.add("shown");
                    }

                    @Override
                    public void onItemClicked(Game game) {
                        events.add("clicked");
                    }
                });
        assertTrue(events.toString(), waitFor("shown"));
        container.getGdtNativeAdContainer().performClick();
        assertEquals(java.util.Arrays.asList("loaded", "view MEDIATION", "shown", "clicked"), events);
        assertTrue(texts[0], texts[0].startsWith("Baidu ad "));
        assertTrue(texts[1], texts[1].startsWith("Sponsored content for slot "));
    }

    /**
     * A banner: the router loads it through the mediation SDK, and the display helper shows it
     * over the activity (SdkAd) and hears it shown.
     */
    @Test
    public void bannerIsLoadedThroughTheRouterAndShown() {
        final Game[] loaded = new Game[1];
        AdRouter.getInstance().loadAds(new RequestInfo.RequestInfoBuilder().pageType("indeximage").type("BANNER").build(),
                new LoadCallback<Game>() {
                    @Override
                    public void onSuccess(List<Game> games) {
                        loaded[0] = games.get(0);
                        events.add("loaded " + games.get(0).getAds().getAdsExtra().getAdsPlatform());
                    }

                    @Override
                    public void onFailure() {
                        events.add("failed");
                    }
                });
        assertTrue(events.toString(), waitFor("loaded MEDIATION"));
        AdContainerFrameLayout container = new AdContainerFrameLayout(activity);
        AdsNativeContainerManagerV2.sharedInstance().loadAd(activity, container, loaded[0],
                new AdsDisplayHelper.AdsViewFactoryAdapter<Game, AdsExtra>() {
                    @Override
                    public ViewGroup createAdView(Game game, AdsExtra extra, String agency, String title, String desc,
                                                  ArrayList<String> images, String imageMode, String openType) {
                        return new android.widget.FrameLayout(activity);
                    }

                    @Override
                    public void onAdShown(Game game) {
                        events.add("shown");
                    }
                });
        assertTrue(events.toString(), waitFor("shown"));
    }

    /**
     * The full-screen reward dialog hears of its feed ad once it is shown in it, with no tap on it.
     */
    @Test
    public void fullScreenRewardDialogHearsItsAdWithoutAClick() {
        new RewardFullScreenAdDialog(activity).setListener(new RewardFullScreenAdDialog.RewardFullScreenAdListener() {
            @Override
            public void onClose() {
            }

            @Override
            public void onAdLoaded() {
                events.add("loaded");
            }
        }).loadAd(loadFeedGame()).show();
        assertTrue(events.toString(), waitFor("loaded"));
    }

    /**
     * The water and sign reward dialogs hear their feed ad shown, with no tap on it.
     */
    @Test
    public void waterAndSignRewardDialogsHearTheirAdShownWithoutAClick() {
        new WaterFullNumberDialog(activity).setListener(new WaterFullNumberDialog.FullNumberDialogListener() {
            @Override
            public void onCloseWithDouble(boolean isDouble) {
            }

            @Override
            public void onAdShown() {
                events.add("water shown");
            }
        }).setRewardState(new RewardState()).loadAd(loadFeedGame()).show();
        assertTrue(events.toString(), waitFor("water shown"));

        new SignRewardDialog(activity).setListener(new SignRewardDialog.SignRewardListener() {
            @Override
            public void onCloseClick() {
            }

            @Override
            public void onDoubleClick() {
            }

            @Override
            public void onAdShown() {
                events.add("sign shown");
            }
        }).setRewardState(new RewardState()).loadAd(loadFeedGame()).show();
        assertTrue(events.toString(), waitFor("sign shown"));
    }

    private Game loadFeedGame() {
        final Game[] loaded = new Game[1];
        AdRouter.getInstance().loadAds(new RequestInfo.RequestInfoBuilder().pageType("personalbig").type("FEED").build(),
                new LoadCallback<Game>() {
                    @Override
                    public void onSuccess(List<Game> games) {
                        loaded[0] = games.get(0);
                    }

                    @Override
                    public void onFailure() {
                        events.add("failed");
                    }
                });
        screen.runUntil(new ProgramScreen.Condition() {
            @Override
            public boolean met() {
                return loaded[0] != null || events.contains("failed");
            }
        }, TIMEOUT);
        assertTrue(events.toString(), loaded[0] != null);
        return loaded[0];
    }

    @Test
    public void unknownSlotFailsAtOnce() {
        AdsNativeContainerManagerV2.sharedInstance().loadNativeAds(activity, "no_such_slot",
                new AdContainerFrameLayout(activity), new AdsDisplayHelper.AdsListenerAdapter<Game>() {
                    @Override
                    public void onAdFailed() {
                        events.add("failed");
                    }
                });
        assertEquals(java.util.Collections.singletonList("failed"), events);
    }

    /**
     * A page asks for a feed ad of a unit the strategy has no position for: the router's load
     * fails, and the listener hears a failure, not a click.
     */
    @Test
    public void feedAdThatFailsToLoadIsReportedFailed() {
        AdsNativeContainerManagerV2.sharedInstance().loadFeedAds(activity, "nopositionunit", "",
                new AdsDisplayHelper.AdsListenerAdapter<Game>() {
                    @Override
                    public void onAdFailed() {
                        events.add("failed");
                    }

                    @Override
                    public void onAdClicked() {
                        events.add("no ad");
                    }
                });
        screen.runUntil(new ProgramScreen.Condition() {
            @Override
            public boolean met() {
                return !events.isEmpty();
            }
        }, TIMEOUT);
        assertEquals(java.util.Collections.singletonList("failed"), events);
    }

    /**
     * The H5 reward video: requestAd caches the game under the tag the page gets, and a click on
     * the page's ad (refreshAd with that tag) plays the video through to the reward.
     */
    @Test
    public void h5RewardVideoIsCachedThenPlayedToItsReward() {
        H5AdsConfig config = H5AdsConfig.fromJsonString("{\"page_type\":\"randomvideo\",\"\":\"video_reward\"}");
        final String[] tag = new String[1];
        BaseAdsManager manager = BaseAdsManager.getInstance(AdsVideoManagerV2.class);
        manager.requestAd(config, new BaseAdsManager.AdResultCallback<Game, String>() {
            @Override
            public void onEmpty() {
                events.add("empty");
            }

            @Override
            public void onResult(Game game, String adsTag) {
                tag[0] = adsTag;
                events.add("cached");
            }
        });
        assertTrue(events.toString(), waitFor("cached"));
        assertTrue(H5AdsConfig.isCacheMissing(manager, "not-a-tag"));
        manager.refreshAd(activity, new AdContainerFrameLayout(activity), tag[0],
                new BaseAdsManager.AdCallbackAdapter<Game, String>() {
                    @Override
                    public void onEmpty() {
                        events.add("empty");
                    }

                    @Override
                    public void onLoaded(Game game, String key, boolean canInvoke) {
                        events.add("rewarded " + canInvoke);
                    }
                });
        assertTrue(events.toString(), waitFor("rewarded true"));
        assertEquals(java.util.Arrays.asList("cached", "rewarded true"), events);
    }
}
