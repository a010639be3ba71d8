package com.brinotro.chocolateime.game.ads;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * The ads an H5 game asks for, served by the app that hosts the game player.
 */
public interface GameAdService {

    /**
     * Shows an interstitial ad.
     */
    void showAd(Activity activity, String extra, String slotId, GameAdCallback callback);

    /**
     * Loads and shows a reward video.
     */
    void loadAd(Activity activity, String extra, String slotId, GameAdCallback callback);

    /**
     * Takes the banner out of the container.
     */
    void loadBanner(Activity activity, ViewGroup container, GameAdCallback callback);

    /**
     * Shows a banner of the slot in the container.
     */
    void loadBannerForSlot(Activity activity, ViewGroup container, String slotId, GameAdCallback callback);

    /**
     * Shows an image interstitial ad.
     */
    void preloadAd(Activity activity, String slotId, String extra, GameAdCallback callback);

    /**
     * Shows a video interstitial ad.
     */
    void closeAd(Activity activity, String slotId, String extra, GameAdCallback callback);
}
