/*
 * Implements the mini-game ad service by handing every call to the one GameAdLoader created with
 * the adapter, so the banner registrations that loader records are shared by all calls on this
 * instance. showAd shows the biggamemix interstitial, loadAd the reward video, and preloadAd the
 * biggameima interstitial. loadBanner removes the banner, loadBannerForSlot shows it, and closeAd
 * shows the biggamespvid interstitial.
 */
package android.support.shadow.game;

import android.app.Activity;
import android.view.ViewGroup;

import com.brinotro.chocolateime.game.ads.GameAdCallback;
import com.brinotro.chocolateime.game.ads.GameAdService;

/**
 * Function : 小游戏广告接口的实现，交由GameAdLoader处理
 */
public class GameAdAdapter implements GameAdService {

    private GameAdLoader loader;

    public GameAdAdapter() {
        loader = new GameAdLoader();
    }

    @Override
    public void showAd(Activity activity, String extra, String slotId, GameAdCallback callback) {
        loader.showBigGameMix(activity, extra, slotId, callback);
    }

    @Override
    public void loadAd(Activity activity, String extra, String slotId, GameAdCallback callback) {
        loader.showRewardVideoGame(activity, extra, slotId, callback);
    }

    @Override
    public void loadBanner(Activity activity, ViewGroup container, GameAdCallback callback) {
        loader.hideBanner(activity, container, callback);
    }

    @Override
    public void loadBannerForSlot(Activity activity, ViewGroup container, String slotId, GameAdCallback callback) {
        // The slot id is passed into showBanner's extra parameter, not used as a cache key.
        loader.showBanner(activity, container, slotId, callback);
    }

    @Override
    public void preloadAd(Activity activity, String slotId, String extra, GameAdCallback callback) {
        loader.showBigGameImage(activity, slotId, extra, callback);
    }

    @Override
    public void closeAd(Activity activity, String slotId, String extra, GameAdCallback callback) {
        loader.showBigGameSpvid(activity, slotId, extra, callback);
    }
}
