/*
 * Common base for the reward video bars. It holds the bar, play and close listeners that
 * subclasses invoke from their click handlers, and declares the calls the owner uses to drive the
 * countdown, playback icon and visibility.
 */
package android.support.shadow.rewardvideo.bar;

import android.support.shadow.bean.NewsEntity;
import android.support.shadow.rewardvideo.callback.CloseActionListener;
import android.view.View;
import android.widget.TextView;

public abstract class NewsBarView {
    /**
     * Receives onGiveUp and onContinue from subclass click handlers. It stays null until
     * setBarListener is called, and subclasses check for null before use.
     */
    protected CloseActionListener barListener;
    protected View.OnClickListener playClickListener;


    public final void setPlayClickListener(View.OnClickListener listener) {
        playClickListener = listener;
    }

    public final void setBarListener(CloseActionListener listener) {
        barListener = listener;
    }


    public abstract TextView getActionText();

    protected View.OnClickListener closeClickListener;

    public final void setCloseClickListener(View.OnClickListener listener) {
        closeClickListener = listener;
    }

    /**
     * Returns the summary when isdsp is exactly "1" and the desc otherwise, including when isdsp
     * is null.
     */
    final String getDisplayText(NewsEntity newsObj) {
        return "1".equals(newsObj.getIsdsp()) ? newsObj.getSummary() : newsObj.getDesc();
    }

    public abstract void setProgressMax(int progress);

    public abstract void setPlayingState(boolean isPlaying);

    public abstract void hideContent();

    public abstract void setProgress(int overage);

    public abstract void showProgress();

    public abstract void hideProgress();

    public abstract void trackExposure();
}
