/*
 * Plays a VAST reward video inside an Activity, using an IjkVideoView, a bar view chosen by the
 * entity's format template, and close, error and end-card dialogs. The constructor builds the
 * views and starts playback only when the ad carries a NewsEntity. Player callbacks then drive a
 * once-a-second timer on the main-thread Handler, which updates the countdown and fires tick,
 * start and quartile tracking. Completion marks the video as completed and shows the end card,
 * while errors offer a retry that resumes from the remaining time. The dialogs' close paths go
 * through closeAndFinish, which reports completed to the VastRewardAd before finishing.
 */
package android.support.shadow.rewardvideo.loader;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.download.DownloadTextBinder;
import android.support.shadow.interfaces.TouchInterceptable;
import android.support.shadow.model.TouchTracker;
import android.support.shadow.rewardvideo.AdClickHandler;
import android.support.shadow.rewardvideo.bar.NewsBarBottomView;
import android.support.shadow.rewardvideo.bar.NewsBarView;
import android.support.shadow.rewardvideo.bar.NewsBarWithCloseView;
import android.support.shadow.rewardvideo.bar.NewsRatingBarView;
import android.support.shadow.rewardvideo.bar.RewardBarOne;
import android.support.shadow.rewardvideo.bar.RewardBarThree;
import android.support.shadow.rewardvideo.bar.RewardBarTwo;
import android.support.shadow.rewardvideo.callback.ClickListener;
import android.support.shadow.rewardvideo.callback.CloseActionListener;
import android.support.shadow.rewardvideo.dialog.CloseDialog;
import android.support.shadow.rewardvideo.result.CacheKey;
import android.support.shadow.rewardvideo.view.dialog.ErrorDialog;
import android.support.shadow.vast.VastAd;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.mop.catsports.R;
import com.peltebex.luckycat.common.widget.ijk.ijkplayer.IjkVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class RewardVideoController implements IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnPreparedListener {

    /**
     * Static, so it is shared by every controller; stopProgressTimer clears all of its pending
     * callbacks, not only this instance's.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    private RelativeLayout containerLayout;
    private FrameLayout videoContainer;
    private ProgressBar loadingProgress;

    private IjkVideoView videoView;
    private TouchTracker trackingModel;
    private CloseDialog closeDialog;

    /**
     * Whether the ad is audible; initViews seeds it from the music stream volume and the play
     * button toggles it.
     */
    private boolean soundEnabled = true;

    /**
     * Set only by onCompletion; closeAndFinish passes it to notifyResult.
     */
    private boolean completed = false;
    /**
     * Lets a timer run that was already taken off the queue exit, since removeCallbacksAndMessages
     * cannot cancel it.
     */
    private boolean timerStopped = false;
    private int playCount = 0;
    private int errorCount = 0;
    /**
     * Countdown in whole seconds shown on the bar; it is kept across a retry so onPrepared can
     * seek back to the same point.
     */
    private int remainingSeconds = 0;

    private VastAd vastAd;
    private VastRewardAd config;
    private Activity activity;
    private View rootView;
    private NewsEntity newsEntity;
    private DownloadTextBinder downloader;
    private CacheKey commentData;

    private PreparedListener listener;
    private NewsBarView contentView;

    /**
     * If the ad has no NewsEntity, no views are built and nothing plays, so contentView and
     * videoView stay null.
     */
    public RewardVideoController(Activity activity, View rootView, VastRewardAd config) {
        this.rootView = rootView;
        this.activity = activity;
        this.config = config;
        this.vastAd = config.getVastAd();
        if (vastAd != null) {
            this.newsEntity = vastAd.getNewsEntity();
        }

        downloader = new DownloadTextBinder();
        // Comments and rating feed the bar templates and end card that take a CacheKey; it is null
        // when there is no entity.
        commentData = newsEntity != null ? new CacheKey(newsEntity.getComments(), newsEntity.getRating()) : null;

        if (newsEntity != null) {
            initViews();
            startVideo();
        }
    }

    private void initViews() {
        RelativeLayout relativeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_content);
        contentView = createTemplateView(newsEntity, relativeLayout, commentData);

        videoContainer = (FrameLayout) rootView.findViewById(R.id.ijk_container);
        loadingProgress = (ProgressBar) rootView.findViewById(R.id.loading_progressbar);
        containerLayout = (RelativeLayout) rootView.findViewById(R.id.rl_container);

        // Both bar actions send the same click through AdClickHandler with fromAction true.
        contentView.setBarListener(new CloseActionListener() {
            @Override
            public void onGiveUp() {
                AdClickHandler.handleClick(rootView, vastAd, trackingModel, true);
            }

            @Override
            public void onContinue() {
                AdClickHandler.handleClick(rootView, vastAd, trackingModel, true);
            }
        });

        contentView.setPlayClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Muting sets the volume to 0; unmuting uses the music stream's volume index as a
                // float, so index 7 gives setVolume(7.0f, 7.0f).
                if (soundEnabled) {
                    if (videoView != null) {
                        videoView.setVolume(0.0f, 0.0f);
                    }
                } else {
                    AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                    if (audioManager != null && videoView != null) {
                        float volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        videoView.setVolume(volume, volume);
                    }
                }
                // The flag flips after the volume change, so the branch above tests the state from
                // before the tap.
                soundEnabled = !soundEnabled;
                applySound(soundEnabled);
            }
        });

        contentView.setCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap; playback pauses right after it is shown and
                // resumes only through onContinue.
                closeDialog = new CloseDialog(activity, new CloseDialog.ActionListener() {
                    @Override
                    public void onGiveUp() {
                        closeAndFinish();
                    }

                    @Override
                    public void onContinue() {
                        resume();
                    }
                });
                closeDialog.show();
                pause();
            }
        });

        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // Sound starts enabled only when music volume is above zero; without an AudioManager
            // it keeps its default of true.
            this.soundEnabled = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) > 0;
        }
        applySound(soundEnabled);

        // Without a TouchInterceptable root, trackingModel stays null and is passed as null to
        // handleClick.
        if (rootView instanceof TouchInterceptable) {
            trackingModel = new TouchTracker(rootView);
        }

        // 创意曝光
        AdClickHandler.trackEvent("creativeView", vastAd, rootView);
        AdClickHandler.trackEvent("32", vastAd, rootView);

        NewsEntity entity = vastAd.getNewsEntity();
        // Binds the download state to the bar's action text; closeAndFinish and the empty-link
        // path in startVideo unbind it.
        downloader.bindView(activity.getApplicationContext(), entity, contentView.getActionText());
    }

    /**
     * Also serves as the retry path: any earlier player view is removed before a fresh
     * IjkVideoView is attached. Its listeners are registered before setVideoURI and start, so the
     * player's callbacks reach this controller.
     */
    public void startVideo() {
        String videoUrl = newsEntity.getVideo_link();
        // With no video link the activity finishes at once, without calling notifyResult.
        if (TextUtils.isEmpty(videoUrl)) {
            downloader.unbindView(newsEntity);
            activity.finish();
            return;
        }
        videoContainer.removeAllViews();

        videoView = new IjkVideoView(activity);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnInfoListener(this);
        videoContainer.addView(videoView);

        Uri uri = Uri.parse(videoUrl);
        videoView.setVideoURI(uri);
        videoView.start();
        setScreenOn(true);
        if (vastAd != null) {
            // The position resets to 0 so this first tick reports from the start.
            vastAd.setCurrentPostion(0);
            AdClickHandler.trackEvent("tick", vastAd, rootView);
        }
    }

    /**
     * Restarts playback only when isIdle matches the player's status; with no player nothing
     * restarts.
     */
    public void replayIfIdle() {
        if (isIdle()) {
            startVideo();
        }
    }

    /**
     * Restarting the timer creates a new Runnable, so its start and quartile flags begin cleared
     * again.
     */
    public void resume() {
        if (videoView != null) {
            videoView.start();
            startProgressTimer();
            setScreenOn(true);
        }
    }

    public void pause() {
        if (videoView != null) {
            videoView.pause();
            stopProgressTimer();
            setScreenOn(false);
        }
    }

    /**
     * The close event is sent only if a player was created; the bar exposure is tracked whenever
     * a bar was built.
     */
    public void destroy() {
        if (videoView != null) {
            videoView.release();
            stopProgressTimer();
            setScreenOn(false);
            AdClickHandler.trackEvent("close", vastAd, rootView);
        }
        if (contentView != null) {
            contentView.trackExposure();
        }
    }

    public boolean isPlaying() {
        if (videoView != null) {
            return videoView.isPlaying();
        }
        return false;
    }

    public boolean isPaused() {
        return videoView != null && videoView.getCurrentStatue() == 4;
    }

    public boolean isCloseDialogShowing() {
        if (closeDialog != null) {
            return closeDialog.isShowing();
        }
        return false;
    }

    private void setScreenOn(boolean screenOn) {
        if (videoView != null) {
            videoView.setKeepScreenOn(screenOn);
        }
    }

    private int getVideoDuration() {
        return videoView != null ? videoView.getDuration() : 0;
    }

    private int getCurrentPosition() {
        return videoView != null ? videoView.getCurrentPosition() : 0;
    }

    public boolean isIdle() {
        return videoView != null && videoView.getCurrentStatue() == -1;
    }

    /**
     * Stopping first ensures only one chain ticks at a time; the first run comes after one second.
     */
    private void startProgressTimer() {
        stopProgressTimer();
        timerStopped = false;
        mainHandler.postDelayed(new Runnable() {
            // These flags belong to this Runnable, so each call of startProgressTimer begins with
            // them cleared.
            boolean started = false;
            boolean firstQuartileReached = false;
            boolean midpointReached = false;
            boolean thirdQuartileReached = false;

            @Override
            public void run() {
                if (timerStopped) return;
                // Reposting before the work keeps the one-second cadence until stopProgressTimer
                // sets timerStopped and clears the queue.
                mainHandler.postDelayed(this, 1000);

                // 当前视频播放情况
                int totalDuration = getVideoDuration();
                int currentPosition = getCurrentPosition();
                // Example: a duration of 30000 ms at position 12000 ms gives (30000 - 12000) /
                // 1000 = 18 seconds. While the position is still 0, the count just drops by one
                // per tick.
                if (currentPosition > 0) {
                    remainingSeconds = (totalDuration - currentPosition) / 1000;
                } else {
                    remainingSeconds--;
                }

                // 计时器
                contentView.setProgress(remainingSeconds);
                vastAd.setCurrentPostion(currentPosition);
                AdClickHandler.trackEvent("tick", vastAd, rootView);

                // 视频播放开始
                if (currentPosition > 0 && !started) {
                    started = true;
                    vastAd.setCurrentPostion(currentPosition);
                    AdClickHandler.trackEvent("start", vastAd, rootView);
                }

                // 第一个四分位
                if (currentPosition > 0 && currentPosition >= totalDuration / 4 && !firstQuartileReached) {
                    firstQuartileReached = true;
                    AdClickHandler.trackEvent("firstQuartile", vastAd, rootView);
                }

                // 二分之一处
                if (currentPosition > 0 && currentPosition >= totalDuration / 2 && !midpointReached) {
                    midpointReached = true;
                    AdClickHandler.trackEvent("midpoint", vastAd, rootView);
                }

                // 第三个四分位
                if (currentPosition > 0 && currentPosition >= totalDuration * 3 / 4 && !thirdQuartileReached) {
                    thirdQuartileReached = true;
                    AdClickHandler.trackEvent("thirdQuartile", vastAd, rootView);
                }
            }
        }, 1000);
    }

    private void stopProgressTimer() {
        timerStopped = true;
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        // Set first so closeAndFinish, reached from the end card, reports the video as completed.
        completed = true;
        stopProgressTimer();
        contentView.hideProgress();
        onVideoCompleted();
        // Once the video ends, the container is pinned to the top of its parent.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) containerLayout.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        containerLayout.setLayoutParams(layoutParams);
        // 视频播放结束
        AdClickHandler.trackEvent("complete", vastAd, rootView);
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
        stopProgressTimer();
        showErrorDialog();
        // 广告播放错误
        AdClickHandler.trackEvent("33", vastAd, rootView);
        // Returning true marks the error as handled by this controller.
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
        // Stopping the timer while buffering halts the countdown and tick tracking during a stall;
        // buffering end starts a fresh chain.
        switch (i) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                stopProgressTimer();
                break;

            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                startProgressTimer();
                break;

            default:
                break;
        }
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        if (listener != null) {
            listener.onReady();
        }

        // A positive remainingSeconds means an earlier run had counted down, as after a retry, so
        // playback seeks to the same remaining time. For example, 30000 ms with 18 s left seeks to
        // 30000 - 18000 = 12000 ms; otherwise the countdown starts at the full length, 30 for that
        // video.
        if (remainingSeconds > 0) {
            if (videoView != null) {
                videoView.seekTo(getVideoDuration() - remainingSeconds * 1000);
            }
        } else {
            remainingSeconds = getVideoDuration() / 1000;
        }

        // Max and progress are both in seconds, so the bar shows the remaining time against the
        // full length.
        contentView.setProgressMax(getVideoDuration() / 1000);
        contentView.setProgress(remainingSeconds);
        contentView.showProgress();
        startProgressTimer();

        loadingProgress.setVisibility(View.INVISIBLE);
        AdClickHandler.trackEvent("3", vastAd, rootView);
        // 广告展示
        AdClickHandler.trackEvent("impression", vastAd, rootView);
    }

    private void applySound(boolean sound) {
        contentView.setPlayingState(sound);
    }

    private void showErrorDialog() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Grows with each error dialog shown and is passed to showError.
        errorCount++;
        final ErrorDialog errorDialog = new ErrorDialog(activity);
        errorDialog.setListener(new ErrorDialog.ErrorDialogListener() {
            @Override
            public void onRetry() {
                // Retry builds a new player, and because remainingSeconds is kept, onPrepared
                // seeks back to where playback stopped.
                startVideo();
            }

            @Override
            public void onClose() {
                closeAndFinish();
            }
        });
        errorDialog.showError(errorCount);
    }

    private void onVideoCompleted() {
        showEndCardDialog();
    }

    public void showEndCardDialog() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ClickListener listener = new ClickListener() {
            @Override
            public void onClick(TouchTracker tracker, boolean fromAction) {
                AdClickHandler.handleClick(rootView, vastAd, tracker, fromAction);
            }

            @Override
            public void onClose() {
                closeAndFinish();
            }
        };
        // The end card is picked by the same format template as the bar and replaces the bar's
        // content.
        EndDialogFactory.create(activity, newsEntity.getFormatTemplate(), newsEntity, commentData, listener).show();
        contentView.hideContent();
    }

    private void closeAndFinish() {
        // A close before onCompletion reports false here.
        config.notifyResult(completed);
        downloader.unbindView(vastAd.getNewsEntity());
        // Skips finish when the activity is already finishing, such as on a second call.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public void setListener(PreparedListener listener) {
        this.listener = listener;
    }

    private NewsBarView createTemplateView(NewsEntity newsEntity, ViewGroup container, CacheKey comment) {
        // Templates 2 to 6 each pick their own bar, and any other value falls back to
        // RewardBarOne; only templates 3 and 6 receive the comment data.
        switch (newsEntity.getFormatTemplate()) {
            case 2:
                return new RewardBarTwo(newsEntity, container);
            case 3:
                return new RewardBarThree(newsEntity, container, comment);
            case 4:
                return new NewsBarWithCloseView(newsEntity, container);
            case 5:
                return new NewsBarBottomView(newsEntity, container);
            case 6:
                return new NewsRatingBarView(newsEntity, container, comment);

            default:
                return new RewardBarOne(newsEntity, container);
        }
    }


    /**
     * Called from onPrepared every time the player becomes ready, including after a retry.
     */
    public interface PreparedListener {
        void onReady();
    }
}
