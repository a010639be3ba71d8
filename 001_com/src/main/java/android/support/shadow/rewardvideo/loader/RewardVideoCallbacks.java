/*
 * Holds one process-wide state listener and fires it with true when the given activity's simple
 * class name matches either of the two reward video activity names. Any other activity, or an
 * unset listener, does nothing; passing null to setCallback removes the listener.
 */
package android.support.shadow.rewardvideo.loader;

import android.app.Activity;
import android.support.shadow.rewardvideo.callback.StateListener;

public class RewardVideoCallbacks {
    private static StateListener callback;

    public static void setCallback(StateListener listener) {
        if (listener == null) {
            callback = null;
        } else {
            callback = listener;
        }
    }

    public static void notifyIfRewardActivity(Activity activity) {
        String name = activity.getClass().getSimpleName();
        if ("TTRewardVideoActivity".equals(name) || "TTRewardExpressVideoActivity".equals(name)) {
            if (callback != null)
                callback.onStateChanged(true);
        }
    }
}
