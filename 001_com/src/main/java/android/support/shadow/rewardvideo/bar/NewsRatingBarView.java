/*
 * Builds a reward video bar that shows the ad's name and icon, plus a star rating whose count
 * comes from a CacheKey, together with the usual countdown indicator and play toggle. The
 * constructor inflates a layout into the parent, fills the views, wires bottom and action clicks
 * to the bar listener and posts the action button's entry animation. Afterwards the owner drives
 * it through the NewsBarView methods, just as with the other bars.
 */
package android.support.shadow.rewardvideo.bar;

import android.content.Context;
import android.support.shadow.AdSdkHelper;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.rewardvideo.loader.AnimationHelper;
import android.support.shadow.rewardvideo.result.CacheKey;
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

/**
 * 激励视频评分条
 */

public class NewsRatingBarView extends NewsBarView {

    private ImageView iconView;
    private TextView nameText;
    private CircleProgressView1 progressView;
    private TextView actionText;
    private View barLayout;
    private View bottomLayout;
    private ImageView videoPlayView;
    private ImageView adLabelView;

    AnimationHelper exposureHelper;

    /**
     * cacheKey must be non-null, since its posId and hash are read directly during construction.
     */
    public NewsRatingBarView(final NewsEntity newsObj, ViewGroup parent, CacheKey cacheKey) {
        final Context context = parent.getContext();
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_reward_video_bar6, parent);
        iconView = view.findViewById(R.id.iv_icon);
        nameText = view.findViewById(R.id.tv_name);
        progressView = view.findViewById(R.id.vi_circle_progress);
        actionText = view.findViewById(R.id.tv_action);
        barLayout = view.findViewById(R.id.fl_bar);
        bottomLayout = view.findViewById(R.id.bottom_layout);
        videoPlayView = view.findViewById(R.id.iv_video_play);
        adLabelView = view.findViewById(R.id.ad_label_view);

        final RatingStarsView starsView = view.findViewById(R.id.rs_starts);
        // The rating value is always the fixed string "5", and posId is passed along with it to
        // the stars view.
        starsView.setRatingValues("5", cacheKey.posId);
        TextView commentNum = view.findViewById(R.id.comment_num);
        // The count shown comes from cacheKey.hash rather than from the entity, and is formatted
        // by formatCommentCount.
        commentNum.setText(formatCommentCount(cacheKey.hash));

        nameText.setText(newsObj.getTopic());
        AdSdkHelper.loadImage(context, iconView, newsObj.getIconurl());
        AdUtils.setAdLogo(adLabelView, newsObj);
        if ("1".equals(newsObj.getIsdownload())) {
            if (actionText != null) {
                actionText.setText(R.string.ads_download_im);
            }
        }
        // A tap on the bottom layout reports giving up and the action button reports continuing;
        // both wait for setBarListener.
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
        // Unlike the bottom bar, only the action button is animated in; the bottom layout is not
        // slid.
        bottomLayout.post(new Runnable() {
            @Override
            public void run() {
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
        // Hides the bar and bottom layouts, leaving the inflated parent visible.
        barLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
    }

    @Override
    public void setProgressMax(int progress) {
        progressView.setMax(progress);
    }

    @Override
    public void setProgress(int progress) {
        // Negative values set the indicator to 0 and keep its current visibility; values from 0 up
        // also make it visible.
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

    /**
     * Below 10000 the count is printed whole, so 4321 gives "4321个评分". From 10000 up it is divided
     * by 10000 and printed with one decimal, so 12345 becomes 1.2345 and prints "1.2万个评分".
     * Negative input takes the first branch and is printed as it is. Locale.CHINA keeps the
     * decimal point as "." whatever the device's locale.
     */
    private String formatCommentCount(int count) {
        if (count < 10000) {
            return String.format(Locale.CHINA, "%d个评分", count);
        }
        return String.format(Locale.CHINA, "%.1f万个评分", count / 10000f);
    }
}
