/*
 * Shows a red-packet dialog in two stages. show() plays a scale animation on the open button.
 * Tapping it starts an endless spin and requests the packet through RedBagHelper.receiveRedBag
 * with redBagId. The callbacks stop the spin and then react. A coin or cash result replaces the
 * closed panel with the opened one. A failure shows a toast and closes. Completion opens a web
 * page and closes. The opening flag blocks repeat requests while the spin runs. ivStart's selected
 * state records whether the result was cash; the start and close handlers read it to choose event
 * ids and the next action.
 */
package com.peltebex.luckycat.common.dialog;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.melrivik.core.common.widget.sweet_dialog.anim.DialogAnimation;
import com.melrivik.core.toast.ToastUtils;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.main.presenter.RedBagHelper;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.business.walk.step.WalkManager;
import com.peltebex.luckycat.common.animation.Rotate3dAnimation;
import com.peltebex.luckycat.common.util.CommonUtils;
import com.peltebex.luckycat.common.util.IntentNavigator;
import com.peltebex.luckycat.global.LuckyCatConstants;

public class RedBagDefaultDialog extends SimpleBaseDialog<RedBagDefaultDialog>  {

    private FrameLayout flClosed;
    private FrameLayout flOpened;
    private ImageView ivOpen;//开
    private ImageView ivClose;//关闭
    private ImageView ivStart;
    private TextView tvMoney;//金额
    private TextView tvWithdrawProm;
    private OnCloseListener listener;
    /**
     * Passed unchanged to receiveRedBag, so it must be set before the user taps open.
     */
    private String redBagId;
    /**
     * True from startOpenAnimation until stopOpenAnimation. It is what makes repeated taps on
     * ivOpen ignored.
     */
    private boolean opening = false;

    public interface OnCloseListener {
        void onClose();
    }

    public RedBagDefaultDialog(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        View view = View.inflate(getContext(), R.layout.dialog_default_red_bag, null);
        flClosed = (FrameLayout) view.findViewById(R.id.fl_red_bag_closed);
        flOpened = (FrameLayout) view.findViewById(R.id.fl_red_bag_opened);
        ivOpen = (ImageView) view.findViewById(R.id.iv_red_bag_open);
        ivClose = (ImageView) view.findViewById(R.id.iv_close);
        ivStart = (ImageView) view.findViewById(R.id.iv_start);
        tvMoney = (TextView) view.findViewById(R.id.tv_money);
        tvWithdrawProm = (TextView) view.findViewById(R.id.tv_withdraw_prom);
        return view;

    }

    public RedBagDefaultDialog setListener(OnCloseListener listener) {
        this.listener = listener;
        return this;
    }

    public RedBagDefaultDialog setRedBagId(String redBagId) {
        this.redBagId = redBagId;
        return this;
    }

    @Override
    public void setupDialog() {
        setCanceledOnTouchOutside(false);
        setShowAnimation((DialogAnimation) null);
        setDismissAnimation((DialogAnimation) null);
        setDimEnabled(true);
        bindClicks();
    }

    private void showResult(String money,String rateRule,boolean withdraw) {
        if (ObjectUtils.isNull(flClosed) || ObjectUtils.isNull(flOpened)) {
            return;
        }
        // A null or empty rule falls back to "1:10000" before formatting the amount.
        if (ObjectUtils.isEmpty(rateRule)) {
            rateRule = "1:10000";
        }
        String moneyStr = CommonUtils.formatRatio(money, rateRule);
        tvMoney.setText(moneyStr);
        // Selected means a cash result. The ivStart and close handlers read this later to choose
        // event ids and the next action.
        ivStart.setSelected(withdraw);
        tvWithdrawProm.setVisibility(withdraw ? View.VISIBLE : View.GONE);
        // Hides the unopened packet and shows the result panel. The close handler uses this
        // visibility to tell which stage was closed.
        flClosed.setVisibility(View.GONE);
        flOpened.setVisibility(View.VISIBLE);
        EventTracker.reportEvent(withdraw ? "mop_10333" : "mop_10002","","","show");
    }

    private void bindClicks() {
        // If any of the three views is missing, no listener is bound, including close.
        if (ObjectUtils.isNull(ivOpen) || ObjectUtils.isNull(ivClose) || ObjectUtils.isNull(ivStart)) {
            return;
        }
        ivClose.setOnClickListener(v -> {
            TrackMethodHook.onClick(v);
            String eventId;
            // Closing the unopened panel reports mop_10001. Closing the opened panel reports
            // mop_10333 for cash or mop_10002 for coins.
            if (!ObjectUtils.isNull(flClosed) && flClosed.getVisibility() == View.VISIBLE) {
                eventId = "mop_10001";
                EventTracker.reportEvent(eventId, "", "", "close");
            } else {
                if (!ObjectUtils.isNull(ivStart)) {
                    eventId = ivStart.isSelected() ? "mop_10333" : "mop_10002";
                    EventTracker.reportEvent(eventId, "", "", "close");
                }
            }
            // The listener is told before dismiss(), on either panel.
            notifyClosed();
            dismiss();
        });
        ivOpen.setOnClickListener(v -> {
            TrackMethodHook.onClick(v);
            openRedBag();
        });
        ivStart.setOnClickListener(v -> {
            TrackMethodHook.onClick(v);
            // For a cash result it opens the withdraw page without notifying the listener. For
            // coins it only notifies. Both paths then dismiss.
            if (ivStart.isSelected()) {
                EventTracker.reportEvent("mop_10333", "", "", "click");
                RedBagHelper.openWithdrawPage(getContext());
            } else {
                EventTracker.reportEvent("mop_10002", "", "", "click");
                notifyClosed();
            }
            dismiss();
        });
    }

    private void openRedBag() {
        // Ignores taps while a request is in flight; the flag is cleared only by
        // stopOpenAnimation.
        if (opening) {
            return;
        }
        EventTracker.reportEvent("mop_10001","","","click");
        startOpenAnimation();
        // onSuccess only refreshes WalkManager and leaves the spin running. The result callbacks,
        // failure and completion each stop it.
        RedBagHelper.receiveRedBag(getContext(), redBagId, new RedBagHelper.RedBagListener() {
            @Override
            public void onSuccess() {
                WalkManager.getInstance().refresh(null);
            }

            @Override
            public void onCoinResult(String money,String rateRule) {
                stopOpenAnimation();
                showResult(money, rateRule,false);
            }

            @Override
            public void onFailed() {
                stopOpenAnimation();
                if (!ObjectUtils.isNull(ivOpen)) {
                    // Resets the button's selected look only on failure; on success the closed
                    // panel is hidden anyway.
                    ivOpen.setSelected(false);
                }
                ToastUtils.showToast(getContext(), "领取红包失败，请稍后再试~");
                notifyClosed();
                dismiss();
            }

            @Override
            public void onCashResult(String money,String rateRule) {
                stopOpenAnimation();
                showResult(money,rateRule, true);
            }

            @Override
            public void onComplete() {
                stopOpenAnimation();
                // Opens LuckyCatConstants.THREE_DAYS_PAGE_URL, then notifies the listener and
                // closes the dialog.
                IntentNavigator.openWebPageSimple(getContext(), LuckyCatConstants.THREE_DAYS_PAGE_URL);
                notifyClosed();
                dismiss();
            }
        });
    }

    private void playEntryAnimation() {
        if(ObjectUtils.isNull(getContext()) || ObjectUtils.isNull(ivOpen) ){
            return;
        }
        Animation openAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_scale_red_bag_open);
        ivOpen.startAnimation(openAnimation);
    }

    private void startOpenAnimation() {
        if (ObjectUtils.isNull(ivOpen)) {
            return;
        }
        // Clears the entry scale animation so it doesn't conflict with the spin started below.
        if (!ObjectUtils.isNull(ivOpen.getAnimation())) {
            ivOpen.clearAnimation();
        }
        ivOpen.setSelected(true);
        Rotate3dAnimation rotateAnimation = new Rotate3dAnimation(Animation.RELATIVE_TO_SELF, 0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Each turn takes 600 ms at constant speed and repeats indefinitely until
        // stopOpenAnimation clears it.
        rotateAnimation.setDuration(600);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setFillAfter(true);
        ivOpen.startAnimation(rotateAnimation);
        // When ivOpen is null the method returns earlier, opening stays false, and the double-tap
        // guard doesn't apply.
        opening = true;
    }

    private void stopOpenAnimation() {
        if (!ObjectUtils.isNull(ivOpen)) {
            if (!ObjectUtils.isNull(ivOpen.getAnimation())) {
                ivOpen.clearAnimation();
            }
        }
        // The flag is reset even when ivOpen is null, so a new open attempt is possible
        // afterwards.
        opening = false;
    }

    private void notifyClosed() {
        if (ObjectUtils.isNull(listener)) {
            return;
        }
        listener.onClose();
    }

    @Override
    public void dismiss() {
        // Every dismissal, whether from a click or from a callback, stops the endless spin and
        // clears opening.
        stopOpenAnimation();
        super.dismiss();
    }

    @Override
    public void show() {
        TrackMethodHook.onDialogShow(this);
        // Unlike the other dialogs here, there is no context validity check before showing. The
        // entry animation runs after super.show().
        super.show();
        playEntryAnimation();
    }
}
