/* Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api, not served): a plain ad service that
 * answers each load through its listener with an ad built from the request (the code id, a title
 * naming it, a placeholder image on the server setting), so that the app's show, click and reward
 * paths run. The SDK's listeners carry one-letter method names; each one's meaning is given here. */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Plays a portrait video ad: here, shows its title; play() marks it playing.
 */
public class FeedPortraitVideoView extends FrameLayout {
    private XAdNativeResponse data;
    private boolean showProgress;
    private int progressColor;
    private int progressBackground;
    private int progressHeight;
    private boolean playing;

    public FeedPortraitVideoView(Context context) {
        super(context);
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public void setProgressBarColor(int color) {
        this.progressColor = color;
    }

    public void setProgressBackgroundColor(int color) {
        this.progressBackground = color;
    }

    public void setProgressHeightInDp(int height) {
        this.progressHeight = height;
    }

    public void setAdData(XAdNativeResponse data) {
        this.data = data;
        removeAllViews();
        addView(StubBaidu.label(getContext(), data.getTitle()));
    }

    /**
     * Only sets a flag, and the progress settings go unread: no video or bar shows here, unlike
     * the SDK view, which plays the video.
     */
    public void play() {
        playing = data != null;
    }

    public boolean isPlaying() {
        return playing;
    }
}
