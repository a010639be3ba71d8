/*
 * Builds the third reward-video bar layout, which shows a star rating and a rating-count label
 * next to the icon and title and has no description. The constructor inflates into the given
 * group, fills views from the NewsEntity and the CacheKey, and wires give-up, play and continue
 * clicks to inherited listeners. Here the action text itself is the continue target. After
 * posting, the bottom area slides in and the action text starts a scale animation, which
 * trackExposure cancels.
 */
package android.support.shadow.rewardvideo.bar;

import android.content.Context;
import android.support.shadow.AdSdkHelper;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.rewardvideo.result.CacheKey;
import android.support.shadow.rewardvideo.loader.AnimationHelper;
import android.support.shadow.rewardvideo.view.CircleProgressView1;
import android.support.shadow.rewardvideo.view.RatingStarsView;
import android.support.shadow.utils.AdUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mop.catsports.R;

import java.util.Locale;

public class RewardBarThree extends NewsBarView {

    private ImageView icon;
    private TextView nameView;
    private CircleProgressView1 progressView;
    private TextView actionView;
    private View barView;
    private View bottomView;
    private ImageView playView;
    private ImageView labelView;

    AnimationHelper animator;

    public RewardBarThree(NewsEntity news, ViewGroup viewGroup, CacheKey cacheKey) {
        Context context = viewGroup.getContext();
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // inflate returns viewGroup itself, so these lookups search the whole group.
        View content = inflater.inflate(R.layout.activity_reward_video_bar3, viewGroup);
        icon = (ImageView) content.findViewById(R.id.iv_icon);
        nameView = content.findViewById(R.id.tv_name);

        progressView = content.findViewById(R.id.vi_circle_progress);
        actionView = (TextView) content.findViewById(R.id.tv_action);

        barView = content.findViewById(R.id.fl_bar);
        bottomView = content.findViewById(R.id.bottom_layout);
        playView = (ImageView) content.findViewById(R.id.iv_video_play);
        labelView = content.findViewById(R.id.ad_label_view);

        RatingStarsView ratingStarsView = (RatingStarsView) content.findViewById(R.id.rs_starts);
        // The star values come from the constant "5" and cacheKey.posId, so cacheKey must be
        // non-null.
        ratingStarsView.setRatingValues("5", cacheKey.posId);

        TextView comentNum = (TextView) content.findViewById(R.id.comment_num);
        // The count shown is cacheKey.hash, not a field of the news item.
        comentNum.setText(formatCommentCount(cacheKey.hash));

        nameView.setText(news.getTopic());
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

        // Continue is bound to the action text, because this layout has no separate download area.
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (barListener != null) {
                    barListener.onContinue();
                }
            }
        });

        animator = new AnimationHelper();
        // Posted so both animations start after the views are attached; the scale runs until
        // trackExposure cancels it.
        bottomView.post(new Runnable() {
            @Override
            public void run() {
                animator.slide(bottomView, true);
                animator.startScale(actionView);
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
        if (playing) {
            playView.setImageResource(R.drawable.icon_play_video);
        } else {
            playView.setImageResource(R.drawable.icon_mute_video);
        }
    }

    @Override
    public void trackExposure() {
        // Stops the scale animation that the posted runnable started on the action text.
        animator.cancelScale();
    }

    /**
     * Counts under 10000 print as a whole number; larger ones are divided by 10000 and shown with
     * one decimal, so 12345 becomes "1.2" before the suffix and 9999 stays 9999. A negative hash
     * also takes the first branch. Locale.CHINA fixes the decimal separator.
     */
    private String formatCommentCount(int commentCount) {
        if (commentCount < 10000) {
            return String.format(Locale.CHINA, "%d个评分", commentCount);
        } else {
            return String.format(Locale.CHINA, "%.1f万个评分", commentCount / 10000f);
        }
    }

}
