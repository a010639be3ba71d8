/*
 * Drives one android.media.MediaPlayer behind a SurfaceView and reports its events to the
 * IMediaPlayer-style listeners. Two fields split the state: currentState tracks what the player is
 * doing, and targetState tracks what the caller last asked for. This split lets start() and
 * seekTo() called during preparation be replayed in onPrepared. setVideoURI opens a player at
 * once, and the surface callback attaches the picture whenever the surface appears. release() or
 * stopPlayback() frees the player and returns the view to STATE_IDLE.
 */
package com.peltebex.luckycat.common.widget.ijk.ijkplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The ad video view: plays a URI on a SurfaceView with android.media.MediaPlayer and reports to
 * ijkplayer-style listeners. start() before the player is ready is remembered and played once
 * prepared. getCurrentStatue() gives one of the STATE_* values.
 */
public class IjkVideoView extends FrameLayout implements IMediaPlayer {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    private final SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private MediaPlayer mediaPlayer;
    private Uri uri;
    /**
     * Only set from MediaPlayer callbacks and the calls below; isInPlaybackState reads it to
     * decide whether the player may be touched.
     */
    private int currentState = STATE_IDLE;
    /**
     * Survives release(false), so a start() asked for before or while reopening still starts the
     * new player once it is prepared.
     */
    private int targetState = STATE_IDLE;
    /**
     * 0 means no pending seek, so seekTo(0) before preparation is not replayed.
     */
    private int seekWhenPrepared;
    /**
     * Stored so every new player gets them in onPrepared, not only the current one.
     */
    private float leftVolume = 1f;
    private float rightVolume = 1f;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // A player opened before the surface exists plays without a picture until surfaceCreated
        // attaches it.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(holder);
                } else {
                    // With no player yet but a URI already set, the player is opened now;
                    // openVideo returns at once when no URI is set.
                    openVideo();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Only the display is detached; the player keeps running, so surfaceCreated can
                // reattach it later.
                surfaceHolder = null;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(null);
                }
            }
        });
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    /**
     * Opens the URI at once (the picture appears once the surface exists).
     */
    public void setVideoURI(Uri uri) {
        this.uri = uri;
        // Cleared so a seek saved for the previous video is not applied to the new one.
        seekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    private void openVideo() {
        if (uri == null) {
            return;
        }
        // Passing false keeps targetState, so a pending start() survives the swap of players.
        release(false);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Set before the listener runs, so a listener that calls start() or seekTo() finds
                // the player in a playback state.
                currentState = STATE_PREPARED;
                mp.setVolume(leftVolume, rightVolume);
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(IjkVideoView.this);
                }
                // The pending seek runs before the pending start, so playback begins at the saved
                // position.
                if (seekWhenPrepared != 0) {
                    seekTo(seekWhenPrepared);
                }
                if (targetState == STATE_PLAYING) {
                    start();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                currentState = STATE_PLAYBACK_COMPLETED;
                targetState = STATE_PLAYBACK_COMPLETED;
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(IjkVideoView.this);
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                currentState = STATE_ERROR;
                targetState = STATE_ERROR;
                // With no listener the error counts as handled; a true result also keeps
                // MediaPlayer from calling onCompletion after the error.
                return onErrorListener == null || onErrorListener.onError(IjkVideoView.this, what, extra);
            }
        });
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Unhandled when no listener is set.
                return onInfoListener != null && onInfoListener.onInfo(IjkVideoView.this, what, extra);
            }
        });
        try {
            mediaPlayer.setDataSource(getContext(), uri);
            if (surfaceHolder != null) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.prepareAsync();
            // PREPARING is set only after prepareAsync returned; any exception above skips it and
            // lands in the error branch.
            currentState = STATE_PREPARING;
        } catch (Exception e) {
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            if (onErrorListener != null) {
                // The error is reported with MEDIA_ERROR_UNKNOWN and extra 0, and the failed
                // player stays assigned until the next release.
                onErrorListener.onError(this, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    /**
     * True only for PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED, the states in which
     * MediaPlayer accepts start, pause, seek and position queries.
     */
    private boolean isInPlaybackState() {
        return mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE
                && currentState != STATE_PREPARING;
    }

    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
        }
        // Recorded even when the player is not ready, so onPrepared starts playback later.
        targetState = STATE_PLAYING;
    }

    public void pause() {
        // A pause before preparation changes no player state, but it overwrites a pending start,
        // so the video will not play once prepared.
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = STATE_PAUSED;
        }
        targetState = STATE_PAUSED;
    }

    /**
     * Stops and frees the player; the view stays, and setVideoURI opens a new one.
     */
    public void stopPlayback() {
        if (mediaPlayer != null) {
            // The player is stopped before reset and release free it.
            mediaPlayer.stop();
        }
        release(true);
    }

    /**
     * Frees the player and forgets the wish to play.
     */
    public void release() {
        release(true);
    }

    private void release(boolean clearTargetState) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            // Back to IDLE, so isInPlaybackState is false until a new player is prepared.
            currentState = STATE_IDLE;
            if (clearTargetState) {
                targetState = STATE_IDLE;
            }
        }
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    public int getCurrentStatue() {
        return currentState;
    }

    /**
     * The length in milliseconds, or -1 before the player is prepared.
     */
    public int getDuration() {
        // Returns -1 rather than 0, so callers can tell an unknown length from an empty clip.
        return isInPlaybackState() ? mediaPlayer.getDuration() : -1;
    }

    public int getCurrentPosition() {
        // Returns 0 while no prepared player exists.
        return isInPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * Seeks now, or once prepared.
     */
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            // An immediate seek clears any saved one so onPrepared does not repeat it.
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }

    /**
     * Kept for the next player too.
     */
    public void setVolume(float leftVolume, float rightVolume) {
        this.leftVolume = leftVolume;
        this.rightVolume = rightVolume;
        // Without a player the values are only stored; onPrepared of the next player applies them.
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }
}
