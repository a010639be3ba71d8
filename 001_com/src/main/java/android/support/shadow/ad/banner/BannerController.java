package android.support.shadow.ad.banner;

import android.app.Activity;
import android.os.Build;
import android.os.SystemClock;
import android.support.shadow.AdSdkHelper;
import android.support.shadow.ad.AdContainer;
import android.support.shadow.ad.SdkAd;
import android.support.shadow.cache.AdLoaderRegistry;
import android.support.shadow.cache.BaseAdLoader;
import android.support.shadow.model.SlotConfig;
import android.support.shadow.utils.DebugLogger;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mop.catsports.R;

import org.json.JSONObject;

/**
 * Shows and hides a banner overlay in the activity's content view.
 * The message carries a "params" object with "position" and "gravity".
 */
public class BannerController {
    private Activity activity;

    /**
     * Both are elapsedRealtime values, so clock changes cannot reorder them. Comparing them drops
     * loads that finish after a later hide.
     */
    private long loadStartTime;
    private long hideTime;

    public BannerController(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns early when the activity is finishing or destroyed (isDestroyed exists only from API
     * 17) or when params is missing. position names both the loader and the slot.
     */
    public void showBanner(JSONObject msg) {
        if (activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
            return;
        }
        JSONObject params = msg.optJSONObject("params");
        if (params == null) {
            return;
        }
        String position = params.optString("position");
        params.optInt("gravity");
        if (position == null) {
            return;
        }
        // Stamped before the load starts. Any hideBanner call from here on has a hideTime at or
        // above this value and cancels the display.
        loadStartTime = SystemClock.elapsedRealtime();
        DebugLogger.logDebug(position, "开始加载小游戏banner广告");
        // The last id is "A" plus the upper-cased position, e.g. "home" gives "AHOME".
        final SlotConfig slot = new SlotConfig(position, position, "null", "null",
                "A" + position.toUpperCase(), 0, 0);
        slot.enabled = true;
        // One ad is requested. The view work is posted to the main thread, and accept itself
        // always returns false.
        AdLoaderRegistry.getLoader(position).loadAds(1, slot, new BaseAdLoader.AdFilter<SdkAd>() {
            @Override
            public boolean accept(final SdkAd o) {
                AdSdkHelper.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because the activity may have finished while the ad was
                        // loading.
                        if (activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
                            return;
                        }

                        ViewGroup decorView = (ViewGroup) activity.findViewById(android.R.id.content);
                        if (decorView == null) {
                            return;
                        } else {
                            // a banner hidden after this load started must not reappear
                            if (loadStartTime <= hideTime) {
                                return;
                            }
                            if (o == null) {
                                return;
                            }
                            // An existing overlay is found by id and reused, so repeated shows
                            // replace the banner instead of stacking new ones.
                            FrameLayout overlay = null;
                            int cc = decorView.getChildCount();
                            for (int i = 0; i < cc; i++) {
                                View v = decorView.getChildAt(i);
                                if (v.getId() == R.id.adv_banner_container) {
                                    overlay = (FrameLayout) v;
                                    break;
                                }
                            }
                            // Builds the overlay pinned bottom-centre with one inner FrameLayout.
                            // The lookup below depends on that inner frame being child 0.
                            if (overlay == null) {
                                overlay = new FrameLayout(activity);
                                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) AdSdkHelper.getDimensionFloat(334), -2);
                                layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                                layoutParams.bottomMargin = (int) AdSdkHelper.getDimensionFloat(0);
                                decorView.addView(overlay, layoutParams);
                                overlay.setBackgroundResource(R.drawable.ads_banner_bg);
                                overlay.setId(R.id.adv_banner_container);
                                FrameLayout inner = new FrameLayout(activity);
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) AdSdkHelper.getDimensionFloat(320), -2);
                                params.topMargin = params.bottomMargin = (int) AdSdkHelper.getDimensionFloat(0);
                                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                                overlay.addView(inner, params);
                            }
                            // Any old ad view is cleared so that only the new ad is shown.
                            FrameLayout contentContainer = (FrameLayout) overlay.getChildAt(0);
                            if (contentContainer.getChildCount() > 0) {
                                contentContainer.removeAllViews();
                            }
                            // container.remove() detaches the whole overlay, not only the ad view.
                            final AdContainer container = new AdContainer(overlay, contentContainer);
                            int widthPixels = AdSdkHelper.getAppContext().getResources().getDisplayMetrics().widthPixels;
                            o.showAd(activity, container, slot, widthPixels, null);
                            // The tag lets hideBanner destroy the ad together with its overlay.
                            overlay.setTag(o);
                        }
                    }
                });
                return false;
            }
        });
    }

    /**
     * hideBanner never throws, since any exception is caught and ignored.
     */
    public void hideBanner() {
        try {
            if (activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
                return;
            }
            ViewGroup decorView = (ViewGroup) activity.findViewById(android.R.id.content);
            if (decorView == null) {
                return;
            } else {
                // Stamped even when no overlay exists, so a show that is still loading is dropped
                // when it arrives.
                hideTime = SystemClock.elapsedRealtime();
                FrameLayout overlay = null;
                int cc = decorView.getChildCount();
                for (int i = 0; i < cc; i++) {
                    View v = decorView.getChildAt(i);
                    if (v.getId() == R.id.adv_banner_container) {
                        overlay = (FrameLayout) v;
                        break;
                    }
                }
                if (overlay != null) {
                    decorView.removeView(overlay);
                    Object tag = overlay.getTag();
                    if (tag instanceof SdkAd) {
                        ((SdkAd) tag).destroyAd();
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
