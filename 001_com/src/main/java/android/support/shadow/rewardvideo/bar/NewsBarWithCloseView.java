/*
 * Builds a reward video bar with a countdown and a close button that stays hidden until the
 * countdown has advanced far enough. The constructor inflates a layout into the parent, fills in
 * text, icon and ad logo, wires clicks to the listeners held by NewsBarView and posts entry
 * animations. The owner then feeds remaining values through setProgress. It tracks the highest
 * value seen and, once the gap to the current value reaches 6, reveals the close button and
 * extends the middle text. Close taps go to closeClickListener and download taps go to onContinue.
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

public class NewsBarWithCloseView extends NewsBarView {

    private ImageView iconView;
    private TextView nameText;
    private TextView descText;
    private CircleProgressView1 progressView;
    private TextView actionText;
    private View downloadLayout;
    private View barLayout;
    private View bottomLayout;
    private ImageView videoPlayView;
    private View closeView;
    private ImageView adLabelView;

    AnimationHelper exposureHelper;
    /**
     * Highest value passed to setProgress so far. It starts at 0 and is separate from the maximum
     * given to setProgressMax.
     */
    private int maxProgress;
    private TextView middleText;

    public NewsBarWithCloseView(final NewsEntity newsObj, ViewGroup parent) {
        final Context context = parent.getContext();
        final View view = LayoutInflater.from(context).inflate(R.layout.activity_reward_video_bar4, parent);
        iconView = (ImageView) view.findViewById(R.id.iv_icon);
        nameText = (TextView) view.findViewById(R.id.tv_name);
        descText = (TextView) view.findViewById(R.id.tv_desc);
        progressView = (CircleProgressView1) view.findViewById(R.id.vi_circle_progress);
        actionText = (TextView) view.findViewById(R.id.tv_action);
        downloadLayout = view.findViewById(R.id.ll_down);
        barLayout = view.findViewById(R.id.fl_bar);
        bottomLayout = view.findViewById(R.id.rl_bottom);
        videoPlayView = (ImageView) view.findViewById(R.id.iv_video_play);
        closeView = view.findViewById(R.id.close_view);
        adLabelView = (ImageView) view.findViewById(R.id.ad_label_view);
        middleText = (TextView) view.findViewById(R.id.tv_middle_txt);

        // Hidden at the start; setProgress makes it visible later, and nothing in this class hides
        // it again.
        closeView.setVisibility(View.GONE);

        nameText.setText(newsObj.getTopic());
        // Unlike the other bars, the description goes through getDisplayText, so it may show the
        // summary instead of the desc.
        descText.setText(getDisplayText(newsObj));
        middleText.setText("秒后可领取金币");
        AdSdkHelper.loadImage(context, iconView, newsObj.getIconurl());
        AdUtils.setAdLogo(adLabelView, newsObj);
        if ("1".equals(newsObj.getIsdownload())) {
            if (actionText != null) {
                actionText.setText(R.string.ads_download_im);
            }
        }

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
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeClickListener != null) {
                    closeClickListener.onClick(v);
                }
            }
        });
        // The whole download layout, not just actionText, triggers onContinue; actionText itself
        // gets no listener here.
        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (barListener != null) {
                    barListener.onContinue();
                }
            }
        });
        exposureHelper = new AnimationHelper();
        // Posted so the slide animations run after the constructor returns and the inflated views
        // have been laid out.
        bottomLayout.post(new Runnable() {
            @Override
            public void run() {
                exposureHelper.slide(bottomLayout, true);
                exposureHelper.slideIn(downloadLayout);
            }
        });
    }

    @Override
    public TextView getActionText() {
        return actionText;
    }

    @Override
    public void hideContent() {
        // Hides both the bar and the bottom layout, while the inflated parent stays visible.
        barLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
    }

    @Override
    public void setProgressMax(int progress) {
        progressView.setMax(progress);
    }

    @Override
    public void setProgress(int progress) {
        // Negative values set the indicator to 0 without touching visibility, maxProgress or the
        // close button.
        if (progress >= 0) {
            progressView.setOverage(progress);
            progressView.setVisibility(View.VISIBLE);
            // For example, calls with 15, 14 … 10 keep maxProgress at 15 and the gap below 6; at 9
            // the gap is 6 and the close button appears. If the first value is 3, maxProgress is 3
            // and the gap can reach at most 3, so the button never appears.
            maxProgress = Math.max(progress, maxProgress);
            // show the close button once at least 6 units have counted down
            if (maxProgress - progress >= 6) {
                // Runs on every call past the threshold, so the same text and visibility are
                // reapplied each tick with no further change.
                middleText.setText("秒后可领取金币 | ");
                closeView.setVisibility(View.VISIBLE);
            }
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
        if (isPlaying) {
            videoPlayView.setImageResource(R.drawable.icon_play_video);
        } else {
            videoPlayView.setImageResource(R.drawable.icon_mute_video);
        }
    }

    @Override
    public void trackExposure() {
        exposureHelper.cancelScale();
    }
}
