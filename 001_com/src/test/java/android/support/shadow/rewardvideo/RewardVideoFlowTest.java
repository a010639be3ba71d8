/*
 * Walks the reward-video path. The test polls in a one-plan DSP config, asks the page's loader for
 * an ad on a host activity, and waits for the player's intent. It then builds that activity
 * itself, since Robolectric does not launch started activities. The media player reports every
 * source as three seconds long. The test waits for the end-card dialog, clicks its close button,
 * and checks that the last state heard is a granted reward and that an impression was tracked.
 */
package android.support.shadow.rewardvideo;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.shadow.AdTests;
import android.support.shadow.model.SlotConfig;
import android.support.shadow.rewardvideo.callback.StateListener;
import android.support.shadow.rewardvideo.loader2.LoaderCache;
import android.support.shadow.rewardvideo.view.activity.RewardVideoAdActivity;
import android.support.shadow.utils.AdUtils;

import com.mop.catsports.R;
import com.peltebex.luckycat.global.HostApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Reward video: the polled DSP plan loads a video ad, the player screen plays it to the end, its
 * end card closes it, and the caller hears that the reward was earned.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class RewardVideoFlowTest {

    @Test
    public void watchedVideoEarnsTheReward() throws Exception {
        AdUtils.savePollingConfig(new JSONObject("{\"adv_position\":{\"mpyd_rewardvideotest\":{\"onoff\":true,"
                + "\"plan\":[{\"adtype\":\"dsp\",\"child_adtype\":\"SERVER_API\",\"advid\":\"rv\","
                + "\"numbers\":\"1\",\"weights\":\"100\"}]}}}"));
        final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> states = new ArrayList<>();
        // The listener records reward changes and the finish in the order heard, so the last entry
        // holds the final reward state.
        LoaderCache.getLoader("rewardvideotest").loadAd(new SlotConfig("rewardvideotest", "rewardvideotest",
                "null", "null", "AREWARD", 0, 1), host, new StateListener() {
            @Override
            public void onStateChanged(boolean state) {
                states.add("reward " + state);
            }

            @Override
            public void onFinish() {
                states.add("finish");
            }
        });
        // peek leaves the intent in place, so the next line can take it.
        AdTests.await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent player = shadowOf(host).getNextStartedActivity();
        assertEquals(RewardVideoAdActivity.class.getName(), player.getComponent().getClassName());

        // The host's media player plays any video the ad names for three seconds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // The player screen is built from the captured intent only after the media provider is
        // set. Its player then sees a three-second video and reaches the end card.
        RewardVideoAdActivity screen = Robolectric.buildActivity(RewardVideoAdActivity.class, player).setup().get();
        AdTests.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        Dialog endCard = ShadowDialog.getLatestDialog();
        // Closing the end card must finish the player screen at once and report the reward as
        // earned.
        endCard.findViewById(R.id.iv_close).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("reward true", states.get(states.size() - 1));
        assertTrue(AdTests.count("/ad/track", "e", "impression") >= 1);
    }
}
