/*
 * Called with a context each time the SDK needs a new player.
 */
package com.fenvenex.shadow.base;

import android.content.Context;

/**
 * Makes the video player views ads play in.
 */
public interface IVideoViewFactory {
    IVideoView createVideoView(Context context);
}
