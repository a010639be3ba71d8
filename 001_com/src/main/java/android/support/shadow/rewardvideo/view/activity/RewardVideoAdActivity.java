/*
 * Screen for one reward video. The ad arrives through the static pendingAd rather than the Intent,
 * is taken once in onCreate and passed with the root view to a RewardVideoController; the
 * lifecycle methods below only pause, resume or destroy that controller. With no ad or no news
 * entity the screen reports no reward and finishes at once.
 */
package android.support.shadow.rewardvideo.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.shadow.rewardvideo.callback.DataCallback;
import android.support.shadow.rewardvideo.loader.RewardVideoController;
import android.support.shadow.rewardvideo.loader.VastRewardAd;
import android.support.shadow.vast.VastAd;

import com.mop.catsports.R;

/**
 * Plays a DSP reward video (VastRewardAd.show hands the ad over through setPendingAd). The
 * RewardVideoController runs the play, its bar, end card and reports; back does not skip it.
 */
public class RewardVideoAdActivity extends Activity {
    /**
     * Static hand-off slot: setPendingAd must run before the activity starts, since onCreate reads
     * it only once.
     */
    private static VastRewardAd pendingAd;

    private RewardVideoController controller;

    /**
     * The ad the next started screen plays.
     */
    public static void setPendingAd(VastRewardAd ad) {
        pendingAd = ad;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_video_ad);
        VastRewardAd ad = pendingAd;
        // Cleared at once so one ad goes to one screen; a later onCreate with no new setPendingAd,
        // such as after the activity is recreated, finds null and finishes.
        pendingAd = null;
        VastAd vastAd = ad == null ? null : ad.getVastAd();
        if (vastAd == null || vastAd.getNewsEntity() == null) {
            // Nothing to play: the waiting caller hears that no reward was earned.
            DataCallback callback = vastAd == null ? null : vastAd.getRewardVideoCallback();
            if (callback != null) {
                callback.onStatus(false);
            }
            finish();
            return;
        }
        controller = new RewardVideoController(this, findViewById(R.id.rl_reward_root), ad);
    }

    /**
     * Null when onCreate finished early for lack of an ad.
     */
    public RewardVideoController getController() {
        return controller;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (controller == null) {
            return;
        }
        // An idle controller is restarted; a paused one resumes only while the close dialog is not
        // showing, so coming back with that dialog up keeps the video paused.
        if (controller.isIdle()) {
            controller.replayIfIdle();
        } else if (controller.isPaused() && !controller.isCloseDialogShowing()) {
            controller.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (controller != null && controller.isPlaying()) {
            controller.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (controller != null) {
            // Always called when a controller exists, so it is released together with the screen.
            controller.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        // A reward video is closed through its own close button only.
    }
}
