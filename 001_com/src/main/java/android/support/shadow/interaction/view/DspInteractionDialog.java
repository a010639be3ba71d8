/*
 * Shows a DSP ad as a modal dialog: the static show builds the dialog, and bindData fills the
 * text, icon and cover image, opens the dialog and reports an event and an exposure. Clicks on the
 * container, the image or the detail button follow the same steps: do nothing when offline, tell
 * the callback, take the touch location from the tracker on the root view, apply it to the entity,
 * and report the click. The close button tells the callback about the dismissal and closes the
 * dialog. While attached to a window the detail button pulses with a looping scale animation that
 * is cancelled on detach.
 */
package android.support.shadow.interaction.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.support.shadow.AdSdkHelper;
import android.support.shadow.report2.AdEventReporter;
import android.support.shadow.bean.AdLocationInfo;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.interaction.InteractionAdCallback;
import android.support.shadow.model.TouchTracker;
import android.support.shadow.utils.AdUtils;
import com.gx.easttv.core_framework.utils.ScreenUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.mop.catsports.R;
import com.peltebex.luckycat.common.image.ImageLoader;

public class DspInteractionDialog extends Dialog {

    /**
     * Height-to-width ratio for the cover image: a 900 px wide image gets 506 px height, since 900
     * * 0.5625 = 506.25 is truncated.
     */
    private static final float SCALE = 0.5625f;

    private ImageView adImage;
    private NewsEntity newsEntity;

    private TextView titleView;
    private TextView subtitleView;
    private TextView descView;
    private View closeButton;
    private TextView detailButton;
    private InteractionAdCallback listener;
    private ImageView logoView;
    private View rootView;

    /**
     * Records touches on rootView; clicks read its location info and pass it to the entity and the
     * click report.
     */
    private TouchTracker locationProvider;

    /**
     * Non-null only while the pulse animation exists; startScaleAnimation checks it so a second
     * attach does not start another set.
     */
    private AnimatorSet scaleAnimator;

    private View content1Layout;
    private View content2Layout;
    private ImageView iconView;


    /**
     * Construction inflates the views, and bindData both fills and shows the dialog, so no
     * separate show call is needed; newsEntity must be non-null, since bindData reads it directly.
     */
    public static void show(Context context, NewsEntity newsEntity, InteractionAdCallback listener) {
        DspInteractionDialog dialog = new DspInteractionDialog(context, listener);
        dialog.bindData(newsEntity);
    }


    /**
     * Private, so dialogs come only from show, which always binds data before display.
     */
    private DspInteractionDialog(Context context, InteractionAdCallback listener) {
        super(context, R.style.WeslyDialog);
        this.listener = listener;
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_dsp_interaction, null, false);
        adImage = view.findViewById(R.id.ad_img);
        titleView = view.findViewById(R.id.tv_title1);
        subtitleView = view.findViewById(R.id.tv_title2);
        descView = view.findViewById(R.id.ad_desc);
        closeButton = view.findViewById(R.id.close);
        detailButton = view.findViewById(R.id.show_detail_button);
        logoView = view.findViewById(R.id.iv_logo);
        rootView = view.findViewById(R.id.root);
        locationProvider = new TouchTracker(rootView);
        // Shared by the container and the image; newsEntity is read at click time, so it is the
        // entity set by bindData.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without network access the click is ignored entirely: no callback and no report.
                if (!AdSdkHelper.hasNetworkAccess()) {
                    return;
                }

                if (listener != null) {
                    listener.onAdClicked();
                }

                AdLocationInfo adLocationInfo = null;
                if (locationProvider != null) {
                    adLocationInfo = locationProvider.getLocationInfo();
                }
                AdUtils.applyTouchPosition(newsEntity, adLocationInfo);
                AdEventReporter.reportClick(-1, rootView, adLocationInfo, newsEntity);
            }
        };

        view.findViewById(R.id.ad_container).setOnClickListener(clickListener);
        adImage.setOnClickListener(clickListener);
        // Runs the same steps as clickListener, as a separate listener for the detail button.
        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AdSdkHelper.hasNetworkAccess()) {
                    return;
                }
                if (listener != null) {
                    listener.onAdClicked();
                }
                AdLocationInfo adLocationInfo = null;
                if (locationProvider != null) {
                    adLocationInfo = locationProvider.getLocationInfo();
                }

                AdUtils.applyTouchPosition(newsEntity, adLocationInfo);
                AdEventReporter.reportClick(-1, rootView, adLocationInfo, newsEntity);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback hears about the dismissal before the dialog closes.
                if (listener != null) {
                    listener.onAdDismissed();
                }
                dismiss();
            }
        });
        content1Layout = view.findViewById(R.id.ll_content1);
        content2Layout = view.findViewById(R.id.ll_content2);
        iconView = view.findViewById(R.id.iv_icon);

        // The window width is five sixths of the screen width, so a 1080 px screen gives a 900 px
        // dialog.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = (int) (ScreenUtils.getScreenWidth(context) * 5f / 6f);
        getWindow().setAttributes(layoutParams);
        setContentView(view);
        // Touches outside the dialog do not dismiss it.
        setCanceledOnTouchOutside(false);
    }

    private void bindData(final NewsEntity entity) {
        newsEntity = entity;

        descView.setText(entity.getSummary());
        // Download ads get a download label on the detail button; all others get a view label.
        if (AdUtils.isDownloadAd(entity)) {
            detailButton.setText("立即下载");
        } else {
            detailButton.setText("立即查看");
        }

        // Posted so it runs after layout, when adImage has a measured width to size the cover
        // from.
        adImage.post(new Runnable() {
            @Override
            public void run() {
                loadCoverImage(entity);
            }
        });
        // With no icon URL the second content layout shows the topic as subtitle; otherwise the
        // first layout shows the topic as title next to the loaded icon.
        String iconUrl = entity.getAdIcon();
        if (TextUtils.isEmpty(iconUrl)) {
            content1Layout.setVisibility(View.GONE);
            content2Layout.setVisibility(View.VISIBLE);
            subtitleView.setText(entity.getTopic());
        } else {
            content1Layout.setVisibility(View.VISIBLE);
            content2Layout.setVisibility(View.GONE);
            titleView.setText(entity.getTopic());
            ImageLoader.loadImage(getContext(), iconView, iconUrl);
        }
        AdUtils.setAdLogoImage(logoView, entity, true);
        // The dialog is shown first, and only then are the event and the exposure reported with
        // the root view.
        super.show();
        AdEventReporter.reportEvent(-1, newsEntity);
        AdEventReporter.reportExpose(-1, rootView, newsEntity);
    }

    /**
     * Sets the cover height from the measured width times SCALE, then loads the first image of
     * getLbimg; the entity must have at least one such image.
     */
    private void loadCoverImage(NewsEntity entity) {
        if (entity != null) {
            int width = adImage.getWidth();
            ViewGroup.LayoutParams lp = adImage.getLayoutParams();
            lp.width = width;
            lp.height = (int) (width * SCALE);
            adImage.setLayoutParams(lp);
            final String url = entity.getLbimg().get(0).getSrc();
            ImageLoader.loadImage(getContext(), adImage, url);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The same keyframes for both axes: the scale dips to 0.9 twice, then holds at 1, so in
        // each two second cycle the seven steps take about 286 ms each and the final hold lasts
        // about 857 ms.
        float[] xFloats = {1f, 0.9f, 1f, 0.9f, 1f, 1f, 1, 1};
        float[] yFloats = {1f, 0.9f, 1f, 0.9f, 1f, 1f, 1, 1};
        startScaleAnimation(detailButton, xFloats, yFloats);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopScaleAnimation();
    }

    /**
     * Does nothing on null input or when an animation already exists; the two animators loop
     * forever in restart mode and run together, and their end listeners reset the scale to 1, so a
     * cancelled pulse does not leave the button shrunk.
     */
    private void startScaleAnimation(final View view, float[] xFloats, float[] yFloats) {
        if (view == null || xFloats == null || yFloats == null) {
            return;
        }
        if (scaleAnimator == null) {
            scaleAnimator = new AnimatorSet();
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, View.SCALE_X, xFloats);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, View.SCALE_Y, yFloats);
            animatorX.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setScaleX(1);
                }
            });
            animatorY.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setScaleY(1);
                }
            });
            animatorX.setDuration(2000);
            animatorY.setDuration(2000);
            animatorX.setRepeatCount(ValueAnimator.INFINITE);
            animatorX.setRepeatMode(ValueAnimator.RESTART);
            animatorY.setRepeatCount(ValueAnimator.INFINITE);
            animatorY.setRepeatMode(ValueAnimator.RESTART);
            scaleAnimator.play(animatorX).with(animatorY);
            scaleAnimator.start();
        }
    }

    /**
     * Cancels and clears the set so a later attach can build a new one.
     */
    private void stopScaleAnimation() {
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
            scaleAnimator = null;
        }
    }
}
