/*
 * Both tests share one callback that records result codes in order. preloadAd must show a dialog
 * and answer 0. closeAd must answer 0 and then 2. Each must leave an sdkshow report with its own
 * pagetype.
 */
package android.support.shadow.game;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.shadow.AdTests;

import com.brinotro.chocolateime.game.ads.GameAdCallback;
import com.peltebex.luckycat.global.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Game ads: the game's image interstitial is loaded and shown over the game (0), and its video
 * interstitial plays and, once closed, answers 2; each show goes to the SDK report server.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class GameAdAdapterTest {
    /**
     * JUnit creates a new instance for each test method, so each test gets a fresh list and codes
     * never carry over between the two.
     */
    private final List<Integer> results = new ArrayList<>();
    private final GameAdCallback callback = new GameAdCallback() {
        @Override
        public void onResult(int code) {
            results.add(code);
        }
    };

    @Test
    public void imageInterstitialShowsOverTheGame() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        new GameAdAdapter().preloadAd(game, "slot1", "extra1", callback);
        AdTests.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, (int) results.get(0));
        AdTests.await(() -> AdTests.count("/apppubliclogs/sdkshow", "pagetype", "biggameima") >= 1);
    }

    @Test
    public void videoInterstitialAnswersTwoWhenClosed() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        new GameAdAdapter().closeAd(game, "slot2", "extra2", callback);
        // Waiting for two codes lets the video play and close before the order 0, then 2, is
        // checked.
        AdTests.await(() -> results.size() == 2);
        assertEquals(0, (int) results.get(0));
        assertEquals(2, (int) results.get(1));
        AdTests.await(() -> AdTests.count("/apppubliclogs/sdkshow", "pagetype", "biggamespvid") >= 1);
    }
}
