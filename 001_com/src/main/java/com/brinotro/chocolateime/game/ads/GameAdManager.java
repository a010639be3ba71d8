/*
 * A singleton proxy. Each GameAdService method looks up the host's service afresh through
 * GameSdkProxy and forwards the same arguments to it. Because the lookup runs on every call, a
 * service that is set or removed later is picked up at once. When the lookup gives null, service()
 * reports code 1 to the callback and the call ends there; with a null callback the failure goes
 * unreported.
 */
package com.brinotro.chocolateime.game.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.brinotro.chocolateime.game.router.GameSdkProxy;

/**
 * Hands the game player's ad requests to the ad service of the host app (GameSdkProxy's
 * delegate). With no host, or no service, a request fails at once with code 1.
 */
public class GameAdManager implements GameAdService {

    /**
     * Built eagerly when the class loads, so getInstance needs no locking and always returns this
     * one object.
     */
    private static final GameAdManager INSTANCE = new GameAdManager();

    private GameAdManager() {
    }

    public static GameAdManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void showAd(Activity activity, String extra, String slotId, GameAdCallback callback) {
        GameAdService service = service(callback);
        if (service != null) {
            service.showAd(activity, extra, slotId, callback);
        }
    }

    @Override
    public void loadAd(Activity activity, String extra, String slotId, GameAdCallback callback) {
        GameAdService service = service(callback);
        if (service != null) {
            service.loadAd(activity, extra, slotId, callback);
        }
    }

    @Override
    public void loadBanner(Activity activity, ViewGroup container, GameAdCallback callback) {
        GameAdService service = service(callback);
        if (service != null) {
            service.loadBanner(activity, container, callback);
        }
    }

    @Override
    public void loadBannerForSlot(Activity activity, ViewGroup container, String slotId, GameAdCallback callback) {
        GameAdService service = service(callback);
        if (service != null) {
            service.loadBannerForSlot(activity, container, slotId, callback);
        }
    }

    @Override
    public void preloadAd(Activity activity, String slotId, String extra, GameAdCallback callback) {
        GameAdService service = service(callback);
        if (service != null) {
            // preloadAd and closeAd take slotId before extra, unlike showAd and loadAd, and pass
            // them on in that same order.
            service.preloadAd(activity, slotId, extra, callback);
        }
    }

    @Override
    public void closeAd(Activity activity, String slotId, String extra, GameAdCallback callback) {
        GameAdService service = service(callback);
        if (service != null) {
            service.closeAd(activity, slotId, extra, callback);
        }
    }

    private static GameAdService service(GameAdCallback callback) {
        // The failure code is sent on the calling thread before the method returns, so the
        // callback may run inside the showAd or loadAd call itself.
        GameAdService service = GameSdkProxy.getInstance().getGameApi();
        if (service == null && callback != null) {
            callback.onResult(1);
        }
        return service;
    }
}
