/*
 * Builds the end-of-video dialog that matches a numeric type and gives it the caller's video click
 * listener, returning it as a plain Dialog without showing it. Types 2 and 4 share one dialog
 * class, and types 3, 5 and 6 each have their own. Every other value, including 1, 0 and
 * negatives, falls back to the first dialog class. The caller is responsible for showing the
 * result.
 */
package android.support.shadow.rewardvideo.loader;

import android.app.Activity;
import android.app.Dialog;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.rewardvideo.callback.ClickListener;
import android.support.shadow.rewardvideo.dialog.BaseRewardVideoEndDialog;
import android.support.shadow.rewardvideo.dialog.RewardVideoEndDialog1;
import android.support.shadow.rewardvideo.dialog.RewardVideoEndDialog2;
import android.support.shadow.rewardvideo.dialog.RewardVideoEndDialog3;
import android.support.shadow.rewardvideo.dialog.RewardVideoEndDialog5;
import android.support.shadow.rewardvideo.dialog.RewardVideoEndDialog6;
import android.support.shadow.rewardvideo.result.CacheKey;

public class EndDialogFactory {
    public static Dialog create(Activity activity, int type, NewsEntity newsEntity, CacheKey key, ClickListener videoListener) {
        BaseRewardVideoEndDialog d;
        switch (type) {
            case 2:
            case 4:
                d = new RewardVideoEndDialog2(activity, newsEntity, key);
                d.setVideoListener(videoListener);
                break;
            case 3:
                d = new RewardVideoEndDialog3(activity, newsEntity, key);
                d.setVideoListener(videoListener);
                break;
            case 5:
                d = new RewardVideoEndDialog5(activity, newsEntity, key);
                d.setVideoListener(videoListener);
                break;
            case 6:
                d = new RewardVideoEndDialog6(activity, newsEntity, key);
                d.setVideoListener(videoListener);
                break;
            // Any type without its own case lands here, so a new type value gets dialog 1 until a
            // case is added for it.
            default:
                d = new RewardVideoEndDialog1(activity, newsEntity, key);
                d.setVideoListener(videoListener);
                break;
        }
        return d;
    }
}
