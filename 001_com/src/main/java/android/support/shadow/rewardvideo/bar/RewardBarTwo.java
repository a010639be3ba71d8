/*
 * Builds the second reward-video bar layout. It matches the first but uses a CircleProgressView2
 * and takes the description from getDisplayText rather than the raw desc. The constructor inflates
 * into the given group, fills the views, and wires give-up, play and continue clicks to inherited
 * listeners. After posting, the bottom area slides in and the download area starts a scale
 * animation, which trackExposure cancels.
 */
package android.support.shadow.rewardvideo.bar;

import android.content.Context;
import android.support.shadow.AdSdkHelper;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.rewardvideo.loader.AnimationHelper;
import android.support.shadow.rewardvideo.view.CircleProgressView2;
import android.support.shadow.utils.AdUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mop.catsports.R;

public class RewardBarTwo extends NewsBarView {

    private ImageView icon;
    private TextView nameView;
    private TextView descView;
    private CircleProgressView2 progressView;
    private TextView actionView;
    private View downloadView;
    private View barView;
    private View bottomView;
    private ImageView playView;
    private ImageView labelView;

    private AnimationHelper animator;

    public RewardBarTwo(NewsEntity news, ViewGroup viewGroup) {
        Context context = viewGroup.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // inflate returns viewGroup itself, so these lookups search the whole group.
        View content = inflater.inflate(R.layout.activity_reward_video_bar2, viewGroup);
        icon = (ImageView) content.findViewById(R.id.iv_icon);
        nameView = content.findViewById(R.id.tv_name);
        descView = (TextView) content.findViewById(R.id.tv_desc);
        progressView = content.findViewById(R.id.vi_circle_progress);
        actionView = (TextView) content.findViewById(R.id.tv_action);
        downloadView = content.findViewById(R.id.ll_down);
        barView = content.findViewById(R.id.fl_bar);
        bottomView = content.findViewById(R.id.rl_bottom);
        playView = (ImageView) content.findViewById(R.id.iv_video_play);
        labelView = content.findViewById(R.id.ad_label_view);

        nameView.setText(news.getTopic());
        // Uses getDisplayText(news) rather than news.getDesc(), unlike the first bar.
        descView.setText(getDisplayText(news));
        AdSdkHelper.loadImage(context, icon, news.getIconurl());
        AdUtils.setAdLogo(labelView, news);
        // Only isdownload "1" replaces the action text with the download string.
        if ("1".equals(news.getIsdownload())) {
            if (actionView != null) {
                actionView.setText(R.string.ads_download_im);
            }
        }
        bottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (barListener != null) {
                    barListener.onGiveUp();
                }
            }
        });

        playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playClickListener != null) {
                    playClickListener.onClick(v);
                }
            }
        });

        downloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (barListener != null) {
                    barListener.onContinue();
                }
            }
        });

        animator = new AnimationHelper();
        // Posted so the slide and the download-area scale start after the views are attached.
        bottomView.post(new Runnable() {
            @Override
            public void run() {
                animator.slide(bottomView, true);
                animator.startScale(downloadView);
            }
        });
    }

    @Override
    public TextView getActionText() {
        return actionView;
    }

    @Override
    public void hideContent() {
        barView.setVisibility(View.GONE);
        bottomView.setVisibility(View.GONE);
    }

    @Override
    public void setProgressMax(int max) {
        progressView.setMax(max);
    }

    @Override
    public void setProgress(int progress) {
        // A negative value resets the progress to 0 without changing visibility, while 0 or more
        // also shows the view.
        if (progress >= 0) {
            progressView.setOverage(progress);
            progressView.setVisibility(View.VISIBLE);
        } else {
            progressView.setOverage(0);
        }
    }

    @Override
    public void showProgress() {
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void setPlayingState(boolean playing) {
        // A true value shows icon_play_video and false shows icon_mute_video.
        if (playing) {
            playView.setImageResource(R.drawable.icon_play_video);
        } else {
            playView.setImageResource(R.drawable.icon_mute_video);
        }
    }

    @Override
    public void trackExposure() {
        // Stops the scale animation that the posted runnable started on the download area.
        animator.cancelScale();
    }

}
