/* Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api, not served): a plain ad service that
 * answers each load through its listener with an ad built from the request (the code id, a title
 * naming it, a placeholder image on the server setting), so that the app's show, click and reward
 * paths run. The SDK's listeners carry one-letter method names; each one's meaning is given here. */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Plays a native video ad: here, shows its title with a progress bar of the set colours.
 */
public class XNativeView extends FrameLayout {
    private NativeResponse item;
    private boolean showProgress;
    private boolean mute;
    private int progressColor;
    private int progressBackground;
    private int progressHeight;

    public XNativeView(Context context) {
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

    /**
     * Only stored: nothing plays here, so muting has no effect, unlike the SDK view, which mutes
     * the ad's video.
     */
    public void setVideoMute(boolean mute) {
        this.mute = mute;
    }

    public void setNativeItem(NativeResponse item) {
        this.item = item;
    }

    public void render() {
        removeAllViews();
        if (item != null) {
            addView(StubBaidu.label(getContext(), item.getTitle()));
        }
        if (showProgress) {
            android.view.View bar = new android.view.View(getContext());
            bar.setBackgroundColor(progressColor);
            setBackgroundColor(progressBackground);
            addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, progressHeight),
                    android.view.Gravity.BOTTOM));
        }
    }
}
