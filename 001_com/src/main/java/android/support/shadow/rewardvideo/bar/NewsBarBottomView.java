/*
 * Builds the bottom bar shown over a reward video from a NewsEntity. It inflates a layout into the
 * given parent, fills in the topic, description, icon and ad logo, and wires clicks to the
 * listeners held by NewsBarView. After that, the owner drives the bar through the NewsBarView
 * methods: it pushes the countdown with setProgressMax and setProgress, swaps the play icon and
 * hides the bar. Listeners are read at click time, so they may be set after construction.
 */
package android.support.shadow.rewardvideo.bar;

import android.content.Context;
import android.support.shadow.AdSdkHelper;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.rewardvideo.loader.AnimationHelper;
import android.support.shadow.rewardvideo.view.CircleProgressView1;
import android.support.shadow.utils.AdUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mop.catsports.R;

/**
 * 激励视频底部/小黑条
 */

public class NewsBarBottomView extends NewsBarView {

    /**
     * Holds the result of inflate called with a parent. That call attaches the layout and returns
     * the parent itself, so findViewById searches the whole parent and hideContent hides that
     * parent view.
     */
    private View containerView;
    private ImageView iconView;
    private TextView nameText;
    private CircleProgressView1 progressView;
    private TextView actionText;
    private View bottomLayout;
    private ImageView videoPlayView;


    /**
     * Runs the posted entry animations, and trackExposure calls cancelScale on it.
     */
    AnimationHelper exposureHelper;

    public NewsBarBottomView(final NewsEntity newsObj, ViewGroup parent) {
        final Context context = parent.getContext();
        containerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_reward_video_bar5, parent);
        iconView = containerView.findViewById(R.id.iv_icon);
        nameText = containerView.findViewById(R.id.tv_name);
        TextView descText = containerView.findViewById(R.id.tv_desc);
        progressView = containerView.findViewById(R.id.vi_circle_progress);
        actionText = containerView.findViewById(R.id.tv_action);
        bottomLayout = containerView.findViewById(R.id.bottom_layout);
        videoPlayView = containerView.findViewById(R.id.iv_video_play);
        ImageView adLabelView = containerView.findViewById(R.id.ad_label_view);

        descText.setText(newsObj.getDesc());
        AdUtils.setAdLogo(adLabelView, newsObj);
        nameText.setText(newsObj.getTopic());
        AdSdkHelper.loadImage(context, iconView, newsObj.getIconurl());
        // Only the exact string "1" switches the button to the download label; null or any other
        // value keeps the layout's own text.
        if ("1".equals(newsObj.getIsdownload())) {
            if (actionText != null) {
                actionText.setText(R.string.ads_download_im);
            }
        }

        // A tap anywhere on the bottom layout reports giving up, while the action button below
        // reports continuing. Both do nothing until setBarListener has been called.
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (barListener != null) {
                    barListener.onGiveUp();
                }
            }
        });
        videoPlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playClickListener != null) {
                    playClickListener.onClick(v);
                }
            }
        });
        actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (barListener != null) {
                    barListener.onContinue();
                }
            }
        });
        exposureHelper = new AnimationHelper();
        // Posted to the view's message queue so the animations start after the constructor returns
        // and the inflated views have been laid out.
        bottomLayout.post(new Runnable() {
            @Override
            public void run() {
                exposureHelper.slide(bottomLayout, true);
                exposureHelper.slideIn(actionText);
            }
        });
    }

    @Override
    public TextView getActionText() {
        return actionText;
    }

    @Override
    public void hideContent() {
        containerView.setVisibility(View.GONE);
    }

    @Override
    public void setProgressMax(int progress) {
        progressView.setMax(progress);
    }

    /**
     * Negative values set the indicator to 0 and leave its visibility unchanged. Any value from 0
     * up is shown and makes the indicator visible, so setProgress(5) after hideProgress shows it
     * again.
     */
    @Override
    public void setProgress(int progress) {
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
    public void setPlayingState(boolean isPlaying) {
        // true selects the play drawable and false the mute drawable, whatever the icon showed
        // before.
        if (isPlaying) {
            videoPlayView.setImageResource(R.drawable.icon_play_video);
        } else {
            videoPlayView.setImageResource(R.drawable.icon_mute_video);
        }
    }

    /**
     * Exposure tracking here only calls cancelScale on the animation helper that started the entry
     * animations.
     */
    @Override
    public void trackExposure() {
        exposureHelper.cancelScale();
    }
}
