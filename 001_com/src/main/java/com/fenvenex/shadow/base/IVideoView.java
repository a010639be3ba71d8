/*
 * Declares the player the SDK drives: it takes the view to place in a layout, registers the four
 * listeners, sets a URI, then starts, pauses, stops, seeks and reads position, duration and state.
 */
package com.fenvenex.shadow.base;

import android.net.Uri;
import android.view.View;

/**
 * A video player view an ad plays its video in.
 */
public interface IVideoView {
    View getView();

    void setPrepareListener(PrepareListener listener);

    void setCompletionListener(CompletionListener listener);

    void setErrorListener(ErrorListener listener);

    void setInfoListener(InfoListener listener);

    void setVideoUri(Uri uri);

    void start();

    void pause();

    void stop();

    boolean isPlaying();

    int getCurrentState();

    void setKeepScreenOn(boolean keepScreenOn);

    int getDuration();

    /**
     * Positions and durations are int milliseconds, as seekTo's parameter names them.
     */
    void seekTo(int msec);

    void setVolume(float leftVolume, float rightVolume);

    int getCurrentPosition();

    interface PrepareListener {
        void onPrepared();
    }

    interface CompletionListener {
        void onCompletion();
    }

    interface ErrorListener {
        boolean onError(int what, int extra);
    }

    interface InfoListener {
        void onInfo(int what, int extra);
    }
}
