/* Stand-in for the ijkplayer video player (tv.danmaku.ijk, not served): the player interface the
 * app's video views implement and listen through; the app's IjkVideoView does the playing. */
package tv.danmaku.ijk.media.player;

/**
 * A media player, and the listeners that hear it.
 */
public interface IMediaPlayer {
    /**
     * Declares no playback methods, unlike ijkplayer's IMediaPlayer, which has start, pause and
     * setDataSource.
     */
    int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    int MEDIA_INFO_BUFFERING_START = 701;
    int MEDIA_INFO_BUFFERING_END = 702;

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }
}
