/*
 * Presents a loaded Baidu RewardVideoAd as reward material and reports the reward outcome. The
 * constructor gives the base class's interaction callback to the per-load RewardVideoDispatcher.
 * The first time any instance is built, it also registers one static activity-lifecycle listener.
 * doShow binds the base reward callback to the dispatcher and keeps it in the static
 * rewardListener. When an SDK reward video activity is destroyed and tracking is enabled, that
 * listener gets a verify result of 1 or 2 from ShadowCore.isRewardGranted and is then cleared.
 */
package com.fenvenex.shadow.branch.source.adapter;

import android.app.Activity;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.fenvenex.shadow.base.ActivityLifecycleListener;
import com.fenvenex.shadow.base.ShadowCore;
import com.fenvenex.shadow.lifecycle.ActivityTracker;
import com.fenvenex.shadow.lifecycle.ActivityLifecycleAdapter;
import com.fenvenex.shadow.mediation.listener.RewardVideoInteractionListener;
import com.fenvenex.shadow.mediation.source.ActivityRewardMaterial;
import com.fenvenex.shadow.mediation.source.ViewMode;

public class RewardVideoAdapter extends ActivityRewardMaterial {
    /**
     * Static, so only the most recently shown ad is tracked here; the dispatcher clears it when
     * the reward is reached, and then the destroy path reports nothing more.
     */
    protected static RewardVideoInteractionListener rewardListener;
    /**
     * Makes sure the lifecycle listener is registered once per process, however many adapters are
     * built.
     */
    private static boolean registered;
    // Reacts to the SDK's reward video activities to finish the pending reward.
    private static final ActivityLifecycleListener activityCallback = new ActivityLifecycleAdapter() {
        @Override
        public void onActivityDestroyed(Activity activity) {
            String clazz = activity.getClass()
                    .getSimpleName();
            // Resets loading when either SDK reward activity is destroyed, whether or not tracking
            // is enabled.
            if ("MobRewardVideoActivity".equals(clazz) || "MobRewardVideoCompatActivity".equals(
                    clazz)) {
                loading = false;
            }
            if (ActivityTracker.isEnabled() && ("MobRewardVideoActivity".equals(clazz)
                    || "MobRewardVideoCompatActivity".equals(clazz))) {
                if (rewardListener != null && rewardListener != null) {
                    // Reports 1 when ShadowCore says the reward was granted, otherwise 2.
                    rewardListener.onRewardVerify(new ViewMode(
                            ShadowCore.get().isRewardGranted() ? 1 : 2));
                }
                rewardListener = null;
            }
        }
    };
    private RewardVideoAd rewardVideoAd;
    private RewardVideoDispatcher dispatcher;

    public RewardVideoAdapter(RewardVideoAd rewardVideoAd, RewardVideoDispatcher dispatcher) {
        super(RewardVideoFactory.create(rewardVideoAd));
        this.rewardVideoAd = rewardVideoAd;
        this.dispatcher = dispatcher;
        // From here on, the dispatcher forwards show and click to the base class's callback.
        dispatcher.setInteractionListener(getInteractionListener());

        if (!registered) {
            registered = true;
            ActivityTracker.register(activityCallback);
        }
    }

    @Override public boolean isReady() {
        return false;
    }

    @Override protected void doShow(Activity activity) {
        increaseExposedCount();
        // The static field and the dispatcher receive the same rewardCallback, so either path can
        // report to it.
        bindRewardListener(rewardListener = rewardCallback);
        if (rewardVideoAd != null) {
            rewardVideoAd.show();
        }
    }

    @Override public int getPlanLevel() {
        return 5;
    }

    private void bindRewardListener(RewardVideoInteractionListener rewardListener) {
        dispatcher.setRewardListener(rewardListener);
    }
}
