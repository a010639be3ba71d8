/*
 * Shows a full-screen dialog, which the back key and outside taps cannot close, whose content is
 * one AdsViewFullScreen built in code. loadAd binds the game to that view and hands the same view
 * to the native ad manager as the ad for adContainer. setRewardState forwards the reward to the
 * view, and show starts its close countdown. The view's close button is the only user exit: it
 * reports onClose and dismisses. The listener hears onAdLoaded when the ad is reported as shown.
 */
package com.peltebex.luckycat.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.utils.ContextUtils;
import com.gx.easttv.core_framework.utils.DensityUtils;
import com.melrivik.core.common.util.CommonUtil;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.ads_manager.AdsDisplayHelper;
import com.peltebex.luckycat.business.ads_manager.widget.AdContainerFrameLayout;
import com.peltebex.luckycat.business.ads_manager.widget.AdsViewFullScreen;
import com.peltebex.luckycat.business.ads_v2.AdsNativeContainerManagerV2;
import com.peltebex.luckycat.common.bean.AdsExtra;
import com.peltebex.luckycat.common.bean.Game;
import com.peltebex.luckycat.common.bean.RewardState;

import java.util.ArrayList;

public class RewardFullScreenAdDialog extends Dialog {
    /**
     * May be null; both callback sites check it before calling.
     */
    private RewardFullScreenAdListener listener;
    private AdContainerFrameLayout adContainer;
    /**
     * Created in code in inflateView rather than found in the layout; the methods that use it skip
     * their work when it is null.
     */
    private AdsViewFullScreen fullScreenAd;

    public RewardFullScreenAdDialog(Context context) {
        super(context, R.style.Dialog_Fullscreen);
        initialize(context);
    }

    private void bindCloseListener() {
        if (CommonUtil.isNull(fullScreenAd)) return;
        // The listener is notified before the dialog is dismissed.
        fullScreenAd.setOnCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);
                if (listener != null) {
                    listener.onClose();
                }
                dismiss();
            }
        });
    }

    /**
     * Must inflate first, because bindCloseListener needs the fullScreenAd that inflateView
     * creates.
     */
    private void initialize(Context context) {
        inflateView(context);
        bindCloseListener();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(attributes);
        }
        // The back key and outside taps are ignored, so only the ad view's close button ends the
        // dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }


    private void inflateView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_reward_full_screen_ad, null);
        setContentView(view);
        adContainer = view.findViewById(R.id.fl_ad_container);
        fullScreenAd = new AdsViewFullScreen(getContext());
    }

    /**
     * A null game returns without loading anything; otherwise the game is bound to the view before
     * the ad request starts.
     */
    public RewardFullScreenAdDialog loadAd(Game game) {

        if (CommonUtil.isNull(game) || CommonUtil.isNull(fullScreenAd)) return this;
        fullScreenAd.bindGame(game);
        AdsNativeContainerManagerV2.sharedInstance().loadAd(getContext(), adContainer, game, new AdsDisplayHelper.AdsViewFactoryAdapter<Game, AdsExtra>() {

            // Uses only the extra among the arguments: when it is present, this returns the
            // prebuilt fullScreenAd sized to full width and the screen height, instead of building
            // a new view.
            @Override
            public ViewGroup createAdView(Game game, AdsExtra adsExtra, String subTitle, String tag, String title, ArrayList<String> images, String value, String mz) {

                LogHelper.e(adsExtra);
                if (CommonUtil.isNull(adsExtra)) return null;
                ViewGroup view = fullScreenAd;
                if (CommonUtil.isNull(view)) return null;
                view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.getScreenHeight(getContext())));
                return view;
            }

            @Override
            public void onItemClicked(Game t) {

                LogHelper.e(t);
            }

            @Override
            public void onAdClicked() {

                LogHelper.e("onFetchError");
            }

            @Override
            public void onAdLoaded(Game game) {

                LogHelper.e(game);
            }

            @Override
            public void onAdFailed() {

                LogHelper.e("onError");
            }

            // The listener's onAdLoaded is triggered by the shown event, not by onAdLoaded here.
            @Override
            public void onAdShown(Game game) {

                LogHelper.e(game);
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
        return this;
    }

    /**
     * Forwards the reward to the ad view; the dialog does not store the state.
     */
    public RewardFullScreenAdDialog setRewardState(RewardState rewardState) {
        if (CommonUtil.isNull(fullScreenAd)) return this;
        fullScreenAd.bindReward(rewardState);
        return this;
    }

    public RewardFullScreenAdDialog setListener(RewardFullScreenAdListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }


    /**
     * An invalid context shows nothing and starts no countdown; a BadTokenException is logged, and
     * the countdown is still started.
     */
    @Override
    public void show() {
        TrackMethodHook.onDialogShow(this);
        if (ContextUtils.isInvalidContext(getContext())) return;
        try {
            super.show();
        } catch (WindowManager.BadTokenException e) {
            LogHelper.e(e);
        }
        if (!CommonUtil.isNull(fullScreenAd)) {
            fullScreenAd.startCloseCountdown();
        }
    }

    public interface RewardFullScreenAdListener {

        void onClose();

        void onAdLoaded();
    }


}
