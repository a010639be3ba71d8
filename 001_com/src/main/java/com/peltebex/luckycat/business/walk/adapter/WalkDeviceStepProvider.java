/*
 * Drives the device-step card: step count and progress dial, connection animation, four luck
 * bubbles, a banner, and a login/claim button. bindView stores the views in fields and resets the
 * button to a disabled state. It then either waits for app config through observeConfig, when the
 * data needs it, or updates steps, bubbles and connection state right away. The public methods
 * (setStep, showBanner, updateBubbles, setConnectState, and starting or stopping the animation)
 * act on those stored fields from outside the adapter, and most of them return early while the
 * fields are still null. The bubblesHidden flag, set from config, is shared by every later bind
 * and bubble update on this instance.
 */
package com.peltebex.luckycat.business.walk.adapter;

import android.view.View;

import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.melrivik.core.common.base.listener.ItemTypeGenericListener;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.widget.base_recyclerview_adapter_helper.BaseViewHolder;
import com.melrivik.core.common.widget.base_recyclerview_adapter_helper.provider.BaseItemProvider;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.banner_push.bean.BannerPushJump;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.business.walk.service.WalkService;
import com.peltebex.luckycat.business.walk.ui.BreatheTextView;
import com.peltebex.luckycat.business.walk.ui.ConnectAnimView;
import com.peltebex.luckycat.business.walk.ui.LinkDeviceProgressView;
import com.peltebex.luckycat.business.walk.ui.LuckBubbleBannerView;
import com.peltebex.luckycat.business.walk.ui.LuckBubbleView;
import com.peltebex.luckycat.common.bean.LuckBubble;
import com.peltebex.luckycat.common.bean.WalkInfo;
import com.peltebex.luckycat.common.bean.temp.AppConfig;
import com.peltebex.luckycat.common.click.DebouncedClickListener;
import com.peltebex.luckycat.common.cache.AppConfigCache;
import com.peltebex.luckycat.common.event.listener.AppConfigCallback;

import java.util.List;

public class WalkDeviceStepProvider extends BaseItemProvider {

    /**
     * These hold the views from the most recent bind. The outside-facing methods work on these
     * references, not on a holder.
     */
    private ConnectAnimView connectAnimView;
    private LinkDeviceProgressView progressView;
    private LuckBubbleView luckBubbleOne, luckBubbleTwo, luckBubbleThree, luckBubbleFour;
    private LuckBubbleBannerView luckBubbleBannerView;
    private BreatheTextView loginButton;
    private ItemTypeGenericListener<Integer> listener;

    /**
     * Stays false until a config reports the home feature as not open. After that it hides the
     * bubbles and freezes the button text on later binds as well.
     */
    private boolean bubblesHidden = false;

    public WalkDeviceStepProvider(ItemTypeGenericListener<Integer> listener) {
        this.listener = listener;
    }

    @Override
    public int viewType() {
        return 4;
    }

    @Override
    public int layout() {
        return R.layout.item_walk_device_step;
    }

    public void bindView(BaseViewHolder helper, WalkInfo walkInfo, final int position) {
        loginButton = helper.getView(R.id.tv_login);
        progressView = helper.getView(R.id.dash_board_view);
        connectAnimView = helper.getView(R.id.connect_anim_view);
        luckBubbleBannerView = helper.getView(R.id.luck_bubble_banner);
        luckBubbleOne = helper.getView(R.id.luck_bubble_one);
        luckBubbleTwo = helper.getView(R.id.luck_bubble_two);
        luckBubbleThree = helper.getView(R.id.luck_bubble_three);
        luckBubbleFour = helper.getView(R.id.luck_bubble_four);

        // All four bubbles use the same device background.
        luckBubbleOne.setImageBg(R.drawable.ic_device_luck_bg);
        luckBubbleTwo.setImageBg(R.drawable.ic_device_luck_bg);
        luckBubbleThree.setImageBg(R.drawable.ic_device_luck_bg);
        luckBubbleFour.setImageBg(R.drawable.ic_device_luck_bg);

        // Sets a neutral state first: zero steps and a disabled, faded button. This is what shows
        // while the force path waits for config.
        connectAnimView.setStepText(0);
        loginButton.setText("继续努力");
        loginButton.setEnabled(false);
        loginButton.setAlpha(0.4f);

        // On this path, steps and bubbles are updated only inside the config callback, and
        // setConnectState is not called.
        if (walkInfo.isNeedForce()) {
            observeConfig(walkInfo);
            return;
        }
        bindLoginClick(walkInfo);
        updateStep(false, walkInfo, bubblesHidden);
        updateBubbles(walkInfo.getLuckBubbleList());
        setConnectState(walkInfo.getBleCode(), "");
    }

    private void updateStep(boolean isSync, WalkInfo walkInfo, boolean isConfigClose) {
        //缓存步数
        WalkService.saveStep(mContext, NumberParser.normalize(walkInfo.getStep()));
        // The step is saved before the login check, so it is cached whether or not the user is
        // logged in. When logged out, the dial is reset and the button becomes an active,
        // breathing login prompt.
        if (!UserManager.getInstance().isLoggedIn()) {
            progressView.reset();
            connectAnimView.setStepText(0);
            connectAnimView.setRewardText("请先登录哦~");
            loginButton.setText("去登录");
            loginButton.setAlpha(1f);
            loginButton.setEnabled(true);
            loginButton.startBreathing();
        } else {
            //更新步数、金币
            connectAnimView.setStepText(NumberParser.normalize(walkInfo.getStep()));
            // Progress is measured against a goal of 6000. isSync is true from the config callback
            // and false from a normal bind.
            progressView.updateProgress(NumberParser.normalize(walkInfo.getStep()), 6000, isSync);
            // When the config is closed, both the tip and the button show the fixed "keep going"
            // text instead of the server's text.
            connectAnimView.setRewardText(isConfigClose ? "继续努力" : walkInfo.getTvTipText());
            loginButton.setText(isConfigClose ? "继续努力" : walkInfo.getBtnText());
            // For example, if the award can be claimed but the config is closed, the button stays
            // disabled at alpha 0.4 and stops breathing.
            if (walkInfo.isCanGetStepAward() && !isConfigClose) {
                loginButton.setEnabled(true);
                loginButton.setAlpha(1f);
                loginButton.startBreathing();
            } else {
                loginButton.setEnabled(false);
                loginButton.setAlpha(0.4f);
                loginButton.stopBreathing();
            }
        }
    }

    private void bindLoginClick(WalkInfo walkInfo) {
        //点击登录或领取
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);
                // Reported before branching, so both login taps and claim taps are counted.
                EventTracker.reportActivity("mop_10077", "", "click");

                // Login is checked at tap time, not at bind time. Position 0 is always sent, not
                // the adapter position.
                if (!UserManager.getInstance().isLoggedIn()) {
                    //去登录
                    if (listener != null) {
                        listener.onItemGenericType(0, 1003, walkInfo);
                    }
                } else {
                    //去领取
                    if (!CommonUtil.isEmpty(walkInfo) && walkInfo.isCanGetStepAward()) {
                        // A claim is forwarded only when the data is present and the award can be
                        // claimed. Otherwise the tap only reports the event.
                        if (listener != null) {
                            listener.onItemGenericType(0, 1002, walkInfo);
                        }
                    }
                }
            }
        });
    }

    /**
     * Does nothing before the first bind has stored the view.
     */
    public void stopAnimation() {
        if (!CommonUtil.isEmpty(connectAnimView))
            connectAnimView.stopConnectAnim();
    }

    /**
     * When logged out, the banner is hidden and bubble one is shown. When logged in, isClearBubble
     * true shows bubble one and hides the banner. When it is false and banner data is present,
     * bubble one is hidden and the banner gets the data and a tap handler.
     */
    public void showBanner(BannerPushJump bannerPushJump, boolean isClearBubble) {
        if (CommonUtil.isEmpty(luckBubbleOne) || CommonUtil.isEmpty(luckBubbleBannerView)) {
            return;
        }
        //未登录时隐藏banner，展示泡泡一
        if (!UserManager.getInstance().isLoggedIn()) {
            luckBubbleBannerView.setVisibility(View.GONE);
            luckBubbleOne.setVisibility(View.VISIBLE);
            return;
        }

        luckBubbleOne.setVisibility(isClearBubble ? View.VISIBLE : View.GONE);
        if (!CommonUtil.isEmpty(bannerPushJump) && !isClearBubble) {
            luckBubbleBannerView.setData(bannerPushJump);
            luckBubbleBannerView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // The tap reports mop_10425 with the business id, hides the banner, and then
                    // forwards 1004 with the banner payload.
                    EventTracker.reportActivity("mop_10425", bannerPushJump.getBusinessId(), "click");
                    //隐藏banner
                    luckBubbleBannerView.setVisibility(View.GONE);
                    //处理点击
                    if (listener != null) {
                        listener.onItemGenericType(0, 1004, bannerPushJump);
                    }
                }
            });

        } else {
            luckBubbleBannerView.setVisibility(View.GONE);
        }

    }

    /**
     * Binds the button, then registers a callback that removes itself on its first onConfig, so
     * exactly one config is handled. A null config leaves bubblesHidden false, and so does one
     * with home open.
     */
    public void observeConfig(WalkInfo walkInfo) {
        if (CommonUtil.isEmpty(walkInfo) || CommonUtil.isEmpty(loginButton)) {
            return;
        }
        bindLoginClick(walkInfo);
        AppConfigCache.getInstance().register(new AppConfigCallback() {
            // Here "this" is the anonymous callback, so the callback unregisters itself.
            private void unregisterListener() {
                AppConfigCache.getInstance().unregister(this);
            }

            @Override
            public void onConfig(AppConfig config) {
                super.onConfig(config);
                unregisterListener();
                bubblesHidden = !CommonUtil.isEmpty(config) && !config.isHomeOpen();
                updateStep(true, walkInfo, bubblesHidden);
                updateBubbles(walkInfo.getLuckBubbleList());
            }
        });
    }

    /**
     * bindView passes an empty device name. Other callers can supply a real one.
     */
    public void setConnectState(Integer bleCode, String deviceName) {
        if (!CommonUtil.isEmpty(connectAnimView))
            connectAnimView.onConnectEvent(bleCode, deviceName);
    }

    /**
     * The hidden flag wins over login state. When logged out, four sample bubbles are shown with
     * 20, 25, 30 and 40 coins. When logged in, all bubbles are hidden and then only those whose
     * type (1 to 4) appears in the list are shown. Other types are ignored, and a repeated type is
     * bound again by its later entry.
     */
    public void updateBubbles(List<LuckBubble> luckBubbles) {
        if (CommonUtil.isEmpty(luckBubbleOne)) {
            return;
        }
        if (bubblesHidden) {
            luckBubbleOne.setVisibility(View.GONE);
            luckBubbleTwo.setVisibility(View.GONE);
            luckBubbleThree.setVisibility(View.GONE);
            luckBubbleFour.setVisibility(View.GONE);
            return;
        }

        if (!UserManager.getInstance().isLoggedIn()) {
            // The banner is also hidden when logged out, to match showBanner.
            luckBubbleBannerView.setVisibility(View.GONE);
            // One LuckBubble object is reused, with its coin value set before each view takes it.
            LuckBubble luckBubble = new LuckBubble();
            luckBubble.setCoin(20);
            luckBubbleOne.setDataCheckToShow(luckBubble);
            luckBubble.setCoin(25);
            luckBubbleTwo.setDataCheckToShow(luckBubble);
            luckBubble.setCoin(30);
            luckBubbleThree.setDataCheckToShow(luckBubble);
            luckBubble.setCoin(40);
            luckBubbleFour.setDataCheckToShow(luckBubble);
        } else {
            luckBubbleOne.setVisibility(View.GONE);
            luckBubbleTwo.setVisibility(View.GONE);
            luckBubbleThree.setVisibility(View.GONE);
            luckBubbleFour.setVisibility(View.GONE);
            if (CommonUtil.isEmpty(luckBubbles)) {
                return;
            }
            //设置泡泡内容
            for (LuckBubble bubble : luckBubbles) {
                switch (bubble.getType()) {
                    case 1:
                        // Type 1 goes through bindData with true. Types 2 to 4 go through
                        // setDataCheckToShow.
                        luckBubbleOne.bindData(bubble, true);
                        break;
                    case 2:
                        luckBubbleTwo.setDataCheckToShow(bubble);
                        break;
                    case 3:
                        luckBubbleThree.setDataCheckToShow(bubble);
                        break;
                    case 4:
                        luckBubbleFour.setDataCheckToShow(bubble);
                        break;
                    default:
                        break;
                }

            }
        }

    }

    /**
     * Checks only connectAnimView, because progressView is assigned in the same bind. Updates are
     * never synced here: isSync is false.
     */
    public void setStep(final int step) {
        if (CommonUtil.isEmpty(connectAnimView)) {
            return;
        }
        connectAnimView.setStepText(step);
        progressView.updateProgress(step, 6000, false);
    }

    public void startAnimation() {
        if (!CommonUtil.isEmpty(connectAnimView))
            connectAnimView.startConnectAnim();
    }

    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        // The adapter must pass WalkInfo data to this provider, or the cast fails.
        bindView(helper, (WalkInfo) data, position);
    }

    public void release() {

    }
}
