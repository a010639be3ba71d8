/*
 * Adapts an ijkplayer IjkVideoView to the SDK's IVideoView interface. Playback calls such as
 * start, seekTo and setVolume go straight to the wrapped view, and getView hands out that same
 * view for the caller to place. The constructor registers the wrapper once as the view's prepared,
 * completion, error and info listener. Each event is then forwarded to whichever SDK listener is
 * set at that moment, so listeners may be set or replaced before or during playback.
 */
package android.shadow.branch.widgets;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.peltebex.luckycat.common.widget.ijk.ijkplayer.IjkVideoView;
import com.fenvenex.shadow.base.IVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class ClientXMVideoView implements IVideoView, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener {
    /**
     * Created once per wrapper and never replaced, so getView always returns the same instance.
     */
    private IjkVideoView videoView;
    private PrepareListener prepareListener;
    private CompletionListener completionListener;
    private ErrorListener errorListener;
    private InfoListener infoListener;

    public ClientXMVideoView(Context context) {
        videoView = new IjkVideoView(context);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnInfoListener(this);

    }

    @Override
    public View getView() {
        return videoView;
    }

    @Override
    public void setPrepareListener(PrepareListener playListener) {
        prepareListener = playListener;
    }

    @Override
    public void setCompletionListener(CompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    @Override
    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    @Override
    public void setInfoListener(InfoListener infoListener) {
        this.infoListener = infoListener;
    }

    @Override
    public void setVideoUri(Uri uri) {
        videoView.setVideoURI(uri);
    }

    @Override
    public void start() {
        videoView.start();
    }

    @Override
    public void pause() {
        videoView.pause();
    }

    @Override
    public void stop() {
        videoView.stopPlayback();
    }

    @Override
    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    @Override
    public int getCurrentState() {
        // IjkVideoView spells this accessor getCurrentStatue; the state codes it returns are
        // passed through unchanged.
        return videoView.getCurrentStatue();
    }

    @Override
    public void setKeepScreenOn(boolean keepScreenOn) {
        videoView.setKeepScreenOn(keepScreenOn);
    }

    @Override
    public int getDuration() {
        return videoView.getDuration();
    }

    @Override
    public void seekTo(int msec) {
        videoView.seekTo(msec);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        videoView.setVolume(leftVolume, rightVolume);
    }

    @Override
    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // Every forwarding callback checks for null, so events that arrive before a listener is
        // set are dropped.
        if (prepareListener != null) {
            prepareListener.onPrepared();
        }
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        if (completionListener != null) {
            completionListener.onCompletion();
        }
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // With no error listener the error is reported as handled by returning true; otherwise the
        // listener's own answer goes back to the player.
        boolean err = true;
        if (errorListener != null) {
            err = errorListener.onError(what, extra);
        }
        return err;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        if (infoListener != null) {
            infoListener.onInfo(what, extra);
        }
        // Always returns false, whatever the info listener does.
        return false;
    }

}
