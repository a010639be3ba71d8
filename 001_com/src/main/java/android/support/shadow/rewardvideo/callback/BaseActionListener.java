package android.support.shadow.rewardvideo.callback;

import android.support.shadow.rewardvideo.provider.RewardVideoProvider.Callback2;

public abstract class BaseActionListener implements Callback2 {

    public StateListener listener;

    public BaseActionListener(StateListener listener) {
        this.listener = listener;
    }

    public void setListener(StateListener listener) {
        this.listener = listener;
    }
}
