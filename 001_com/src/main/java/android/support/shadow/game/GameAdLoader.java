/*
 * Loads and shows mini-game ads through the shared loader registries and reports each outcome to a
 * GameAdCallback as a result code. The codes are 0 when an ad is obtained, 1 when none is, and 2
 * when an interstitial with a dismiss listener is closed or the reward video reports a false
 * state. The three interstitial methods differ only in tag and in whether a dismiss listener is
 * attached. Each builds a SlotConfig from its tag, copies the caller's extra and slot id, and
 * shows the ad on the main thread. Banners are tracked per Activity: showBanner registers the
 * Activity and hideBanner or a failed load removes it, so a second showBanner for the same
 * Activity is ignored until then.
 */
package android.support.shadow.game;

import android.app.Activity;
import android.support.shadow.cache.AdLoaderRegistry;
import android.support.shadow.cache.BaseAdLoader;
import android.support.shadow.ad.AdContainer;
import android.support.shadow.ad.SdkAd;
import android.support.shadow.AdSdkHelper;
import android.support.shadow.interaction.InteractionAd;
import android.support.shadow.interaction.InteractionAdCallback;
import android.support.shadow.model.SlotConfig;
import android.support.shadow.rewardvideo.callback.StateListener;
import android.support.shadow.rewardvideo.loader2.LoaderCache;
import android.support.shadow.utils.AdUtils;
import android.view.View;
import android.view.ViewGroup;

import com.brinotro.chocolateime.game.ads.GameAdCallback;
import com.mop.catsports.R;
import com.peltebex.ble.sdk.util.LogUtil;

import java.lang.ref.WeakReference;
import java.util.HashSet;

public class GameAdLoader {

    /**
     * Activities that currently own a banner, held weakly so a finished Activity can still be
     * collected; findReference matches entries by identity. No locking is done around reads and
     * changes of this set.
     */
    private final HashSet<WeakReference<Activity>> activities = new HashSet<>();

    /**
     * 加载并展示biggamemix插屏广告
     *
     * @param activity 展示广告的Activity
     * @param extra    该条广告业务方的要求继续传递
     * @param slotId   对应的广告位ID
     * @param callback 对应的广告callback对象
     */
    public void showBigGameMix(Activity activity, String extra, String slotId, GameAdCallback callback) {
        //判断Activity是否已经销毁，销毁则这里不继续往下走
        if (!AdUtils.isActivityAlive(activity)) return;

        // The config uses the tag as both ids, the literal string "null" for two fields, and "A"
        // plus the upper-cased tag, here ABIGGAMEMIX.
        String tagId = "biggamemix";
        final SlotConfig config = new SlotConfig(tagId, tagId, "null", "null",
                "A" + tagId.toUpperCase(), 0, 0);
        config.extra = extra;
        config.cacheKey = slotId;
        // One ad is requested; a null ad is reported as result 1 and any other ad as result 0.
        AdLoaderRegistry.getInteractionLoader(tagId).loadAds(1, config, new BaseAdLoader.AdFilter<InteractionAd>() {
            @Override
            public boolean accept(final InteractionAd ad) {
                if (ad != null) {
                    // Showing is posted to the main thread while result 0 is sent at once, so the
                    // callback can arrive before the ad is on screen.
                    AdSdkHelper.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ad.show(activity, config, null);
                        }
                    });

                    if (callback != null) {
                        callback.onResult(0);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(1);
                    }
                }
                // Whether the ad counts as taken is left to the base filter.
                return super.accept(ad);
            }
        });
    }

    /**
     * 加载并展示biggameima插屏广告
     *
     * @param activity 展示广告的Activity
     * @param slotId   对应的广告位ID
     * @param extra    该条广告业务方的要求继续传递
     * @param callback 对应的广告callback对象
     */
    public void showBigGameImage(Activity activity, String slotId, String extra, GameAdCallback callback) {
        //判断Activity是否已经销毁，销毁则这里不继续往下走
        if (!AdUtils.isActivityAlive(activity)) return;

        // Same flow as showBigGameMix under the biggameima tag; the slot id and extra come in the
        // reverse parameter order.
        String tagId = "biggameima";
        final SlotConfig config = new SlotConfig(tagId, tagId, "null", "null",
                "A" + tagId.toUpperCase(), 0, 0);
        config.extra = extra;
        config.cacheKey = slotId;
        AdLoaderRegistry.getInteractionLoader(tagId).loadAds(1, config, new BaseAdLoader.AdFilter<InteractionAd>() {
            @Override
            public boolean accept(final InteractionAd ad) {
                if (ad != null) {
                    AdSdkHelper.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ad.show(activity, config, null);
                        }
                    });

                    if (callback != null) {
                        callback.onResult(0);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(1);
                    }
                }
                return super.accept(ad);
            }
        });
    }

    /**
     * 加载并展示biggamespvid插屏广告，广告关闭时回调2
     *
     * @param activity 展示广告的Activity
     * @param slotId   对应的广告位ID
     * @param extra    该条广告业务方的要求继续传递
     * @param callback 对应的广告callback对象
     */
    public void showBigGameSpvid(Activity activity, String slotId, String extra, GameAdCallback callback) {
        //判断Activity是否已经销毁，销毁则这里不继续往下走
        if (!AdUtils.isActivityAlive(activity)) return;

        String tagId = "biggamespvid";
        final SlotConfig config = new SlotConfig(tagId, tagId, "null", "null",
                "A" + tagId.toUpperCase(), 0, 0);
        config.extra = extra;
        config.cacheKey = slotId;
        AdLoaderRegistry.getInteractionLoader(tagId).loadAds(1, config, new BaseAdLoader.AdFilter<InteractionAd>() {
            @Override
            public boolean accept(final InteractionAd ad) {
                if (ad != null) {
                    AdSdkHelper.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only the dismiss listener sends a later result (2); click and
                            // render-failure events produce no callback, so a render failure after
                            // result 0 is never reported.
                            ad.show(activity, config, new InteractionAdCallback() {
                                @Override
                                public void onAdClicked() {

                                }

                                @Override
                                public void onRenderFailed() {

                                }

                                @Override
                                public void onAdDismissed() {
                                    if (callback != null) {
                                        callback.onResult(2);
                                    }
                                }
                            });
                        }
                    });

                    // Result 0 goes out before the posted show runs, and result 2 follows when the
                    // ad is dismissed.
                    if (callback != null) {
                        callback.onResult(0);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(1);
                    }
                }
                return super.accept(ad);
            }
        });

    }

    /**
     * 展示小游戏激励视频
     *
     * @param activity 展示广告的Activity
     * @param extra    该条广告业务方的要求继续传递
     * @param slotId   对应的广告位ID
     * @param callback 对应的广告callback对象
     */
    public void showRewardVideoGame(Activity activity, String extra, String slotId, GameAdCallback callback) {
        // Unlike the interstitials, no alive check is made before the Activity is handed to the
        // reward-video loader.
        LogUtil.debug("rewardvideogame", "开始加载小游戏激励视频");
        String tagId = "rewardvideogame";
        SlotConfig config = new SlotConfig(tagId, tagId, "null", "null",
                "A" + tagId.toUpperCase(), 0, 0);
        config.extra = extra;
        config.cacheKey = slotId;
        // onFinish reports 1, onStateChanged(true) reports 0 and onStateChanged(false) reports 2.
        LoaderCache.getLoader(tagId).loadAd(config, activity, new StateListener() {
            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.onResult(1);
                }
            }

            @Override
            public void onStateChanged(boolean state) {
                if (state) {
                    if (callback != null) {
                        callback.onResult(0);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(2);
                    }
                }
            }
        });
    }

    /**
     * 查找已记录的该Activity的弱引用，没有则返回null
     */
    private WeakReference<Activity> findReference(Activity activity) {
        // A reference whose Activity was collected returns null from get, so it never matches a
        // live Activity and stays in the set.
        for (WeakReference<Activity> reference : activities) {
            if (reference.get() == activity) return reference;
        }
        return null;
    }

    /**
     * 隐藏Banner游戏广告
     *
     * @param activity 展示广告的Activity
     * @param callback 对应的广告callback对象
     */
    public void hideBanner(final Activity activity, final ViewGroup container, GameAdCallback callback) {
        // Only an Activity registered by showBanner can hide a banner; otherwise the call returns
        // without touching the container or calling back.
        WeakReference<Activity> reference = findReference(activity);
        if (reference == null) return;
        // Any SdkAd stored on the container under banner_ad_tag is destroyed; other tag values are
        // ignored, and the tag is cleared either way.
        Object destroy = container.getTag(R.id.banner_ad_tag);
        if (destroy instanceof SdkAd) {
            //销毁广告
            ((SdkAd) destroy).destroyAd();
        }
        activities.remove(reference);
        container.setTag(R.id.banner_ad_tag, null);
        // The callback is sent only when the container was visible; otherwise the tag and
        // registration are still cleared but no result is reported.
        if (container.getVisibility() == View.VISIBLE) {
            container.post(new Runnable() {
                @Override
                public void run() {
                    container.setVisibility(View.GONE);
                    container.removeAllViews();
                    if (callback != null) callback.onResult(0);
                }
            });
        }
    }

    /**
     * 展示Banner游戏广告
     *
     * @param activity 展示广告的Activity
     * @param extra    该条广告业务方的要求继续传递
     * @param callback 对应的广告callback对象
     */
    public void showBanner(final Activity activity, final ViewGroup container, String extra, final GameAdCallback callback) {
        // One banner per Activity: a repeat call while the Activity is registered returns without
        // a callback.
        if (findReference(activity) != null) {
            return;
        }
        final WeakReference<Activity> reference = new WeakReference<>(activity);
        // The Activity is registered before loading; every failure path below removes it again so
        // a later call can retry.
        activities.add(reference);
        // Clearing old child views is posted before the show that is posted later through the same
        // container, so it runs first.
        if (container.getChildCount() > 0) {
            container.post(new Runnable() {
                @Override
                public void run() {
                    container.removeAllViews();
                }
            });
        }
        LogUtil.debug("bannergame", "开始加载小游戏banner广告");
        String tagId = "bannergame";
        final SlotConfig config = new SlotConfig(tagId, tagId, "null", "null",
                "A" + tagId.toUpperCase(), 0, 0);
        config.extra = extra;
        // This config carries the extra but no cache key, unlike the interstitial configs.
        AdLoaderRegistry.getLoader(tagId).loadAds(1, config, new BaseAdLoader.AdFilter<SdkAd>() {
            @Override
            public boolean accept(final SdkAd ad) {
                if (ad != null) {
                    //需要判断Activity是否存活
                    if (!AdUtils.isActivityAlive(activity)) {
                        activities.remove(reference);
                        return false;
                    } else {
                        container.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!AdUtils.isActivityAlive(activity)) {
                                    activities.remove(reference);
                                    return;
                                }
                                AdContainer container1 = new AdContainer(container, container);
                                // The banner is given the full screen width in pixels from the app
                                // context's display metrics.
                                int width = AdSdkHelper.getAppContext().
                                        getResources().getDisplayMetrics().widthPixels;
                                ad.showAd(activity, container1, config, width, null);
                                container.setVisibility(View.VISIBLE);
                            }
                        });
                        if (callback != null) {
                            callback.onResult(0);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(1);
                    }
                    activities.remove(reference);
                }
                // The filter returns false whether or not the ad was used.
                return false;
            }
        });
    }

}
