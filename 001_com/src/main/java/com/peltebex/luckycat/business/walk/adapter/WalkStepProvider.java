/*
 * Drives the step card at the top of the walk page: step count, dashboard gauge, connection
 * animation, tip, reward button, four coin bubbles and a banner. bind stores the holder's views in
 * fields and registers a one-shot skin listener. Content is filled only once the skin is shown,
 * either directly or through refreshWalk when the item demands it. refreshWalk and showBanner wait
 * for the app config, whose home-open flag decides whether reward parts are hidden. Public methods
 * act on the last bound holder's views and return early before the first bind.
 */
package com.peltebex.luckycat.business.walk.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gx.easttv.core_framework.utils.DensityUtils;
import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.melrivik.core.common.base.listener.ItemTypeGenericListener;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.widget.base_recyclerview_adapter_helper.BaseViewHolder;
import com.melrivik.core.common.widget.base_recyclerview_adapter_helper.provider.BaseItemProvider;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.banner_push.bean.BannerPushJump;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.business.skin.SkinManager2;
import com.peltebex.luckycat.business.skin.listener.SkinListener;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.business.walk.service.WalkService;
import com.peltebex.luckycat.business.walk.step.SkinStyler;
import com.peltebex.luckycat.business.walk.ui.BreatheTextView;
import com.peltebex.luckycat.business.walk.ui.ConnectAnimView;
import com.peltebex.luckycat.business.walk.ui.DashboardView;
import com.peltebex.luckycat.business.walk.ui.LuckBubbleBannerView;
import com.peltebex.luckycat.business.walk.ui.LuckBubbleView;
import com.peltebex.luckycat.common.bean.LuckBubble;
import com.peltebex.luckycat.common.bean.Skin;
import com.peltebex.luckycat.common.bean.WalkInfo;
import com.peltebex.luckycat.common.bean.temp.AppConfig;
import com.peltebex.luckycat.common.cache.AppConfigCache;
import com.peltebex.luckycat.common.event.listener.AppConfigCallback;
import com.peltebex.luckycat.common.click.DebouncedClickListener;

import java.util.List;

/**
 * <p>
 * 步数 Provider
 * </p>
 *
 */
public class WalkStepProvider extends BaseItemProvider {

    /**
     * May be null; each forwarding site checks it.
     */
    private ItemTypeGenericListener<Integer> listener;

    public WalkStepProvider(ItemTypeGenericListener<Integer> listener) {
        this.listener = listener;
    }

    /**
     * These fields point at the views of the holder last passed to bind. Binding another holder
     * redirects every later call to that holder.
     */
    private SimpleDraweeView walkImage;
    private TextView stepText, tipText;
    private BreatheTextView loginButton;
    private ImageView lavBgView;
    private LottieAnimationView lavBg;
    private DashboardView dashboard;
    private ConnectAnimView connectAnim;
    private LuckBubbleBannerView bannerView;

    private LuckBubbleView bubbleOne;
    private LuckBubbleView bubbleTwo;
    private LuckBubbleView bubbleThree;
    private LuckBubbleView bubbleFour;


    /**
     * Set only by refreshWalk from the app config. When true, the tip, button and reward text read
     * 继续努力, the button is disabled, and the banner and every bubble are hidden.
     */
    private boolean isHide = false;
    /**
     * 背景只设置一次，设置标志位
     */
    private boolean isSet = false;

    @Override
    public int layout() {
        return R.layout.item_walk_step;
    }

    @Override
    public int viewType() {
        return 0;
    }

    @Override
    public void convert(BaseViewHolder holder, Object data, int position) {
        bind(holder, (WalkInfo) data, position);
    }

    private void setStepLabel(String stepString) {
        // Null or empty strings are skipped, so callers can pass info.getStep() directly and the
        // previous label stays in place.
        if (null == stepText || CommonUtil.isEmptyString(stepString)) {
            return;
        }
        SkinStyler.setStepCountText(stepText, stepString);
    }

    private void updateWalkState(boolean withAnim, WalkInfo info, boolean isHide) {
        // The step is saved before the login check, so it is stored even while logged out.
        WalkService.saveStep(mContext, NumberParser.parseInt(info.getStep()));

        if (!UserManager.getInstance().isLoggedIn()) {
            // When logged out, the gauge resets, the counts show 0, and the button stays enabled
            // and breathing so a tap can reach the login branch of bindLoginClick.
            dashboard.reset();
            connectAnim.setStepText(0);
            connectAnim.setRewardText("请先登录哦~");
            setStepLabel("0");
            tipText.setText("请先登录哦~");
            loginButton.setText("去登录");
            loginButton.setEnabled(true);
            SkinStyler.setBackgroundResource(loginButton, R.drawable.ic_walk_login_btn_bg);
            loginButton.startBreathing();
            // 未登录时，在皮肤更新完毕后再更新按钮样式
            SkinManager2.getInstance().addListener(new SkinListener() {
                @Override
                public void onShow() {
                    //皮肤更新完毕后需要立马remove掉。
                    SkinManager2.getInstance().removeListener(this);
                    SkinStyler.applyReceiveCoinButton(loginButton);
                }
            });
        } else {
            setStepLabel(info.getStep());
            // Steps go to the gauge against DEFAULT_GOAL of 6000. withAnim is false from bind's
            // skin callback and true from refreshWalk.
            dashboard.setValue(NumberParser.parseInt(info.getStep()), DEFAULT_GOAL, withAnim);
            connectAnim.setStepText(NumberParser.parseInt(info.getStep()));
            connectAnim.setRewardText(isHide ? "继续努力" : info.getTvTipText());
            tipText.setText(isHide ? "继续努力" : info.getTvTipText());
            loginButton.setText(isHide ? "继续努力" : info.getBtnText());
            // The button is active only when an award is available and rewards are not hidden. For
            // example, canGetStepAward true with isHide true still leaves it disabled on the
            // un_enable background.
            if (info.isCanGetStepAward() && !isHide) {
                loginButton.setEnabled(true);
                loginButton.startBreathing();
                SkinStyler.setBackgroundResource(loginButton, R.drawable.ic_walk_login_btn_bg);
            } else {
                loginButton.setEnabled(false);
                SkinStyler.setBackgroundResource(loginButton, R.drawable.ic_walk_login_btn_bg_un_enable);
                loginButton.stopBreathing();
            }

            SkinManager2.getInstance().addListener(new SkinListener() {
                @Override
                public void onShow() {
                    //皮肤更新完毕后需要立马remove掉。
                    SkinManager2.getInstance().removeListener(this);
                    SkinStyler.applyReceiveCoinButton(loginButton);
                }
            });
        }
    }

    private void bindLoginClick(WalkInfo info) {
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is a plain OnClickListener, not a debounced one, so every tap reports the
                // mop_10077 event.
                TrackMethodHook.onClick(v);
                EventTracker.reportActivity("mop_10077", "", "click");
                // Logged out, a tap sends code 1003 with the info. Logged in, it sends 1002 only
                // when an award is available; otherwise the tap only reports the event.
                if (!UserManager.getInstance().isLoggedIn()) {
                    if (listener != null) {
                        listener.onItemGenericType(0, 1003, info);
                    }
                    return;
                }
                // 金币奖励
                if (!CommonUtil.isNull(info)) {
                    if (info.isCanGetStepAward()) {
                        if (listener != null) {
                            listener.onItemGenericType(0, 1002, info);
                        }
                    }
                }
            }
        });
    }

    private void applyTopBackground() {
        if (CommonUtil.isNull(lavBgView)) {
            return;
        }
        Skin skin = SkinManager2.getInstance().getSkin();
        if (CommonUtil.isNull(skin)) {
            return;
        }
        // The skin supplies a height in dp and start and end color strings. The defaults of 0 give
        // a zero height and fully transparent colors.
        int height = 0;
        int startColor = 0;
        int endColor = 0;
        // Any parse failure is swallowed, and values already parsed stay. For example, a valid
        // start color with an invalid end color leaves startColor set and endColor 0.
        try {
            if (!CommonUtil.isNull(skin)) {
                final String colorHeight = skin.getHomeTopBgColorHeight();
                height = CommonUtil.isEmptyString(colorHeight) ? 0 : NumberParser.parseIntOrDefault(colorHeight,
                        0);
                final String colorStart = skin.getHomeTopBgColorStart();
                final String colorEnd = skin.getHomeTopBgColorEnd();
                if (!CommonUtil.isEmptyString(colorStart) && !CommonUtil.isEmptyString(colorEnd)) {
                    startColor = Color.parseColor(colorStart);
                    endColor = Color.parseColor(colorEnd);
                }
            }
        } catch (Exception e) {
            //Nothing to do.
        }
        ViewGroup.LayoutParams layoutParams = lavBgView.getLayoutParams();
        if (CommonUtil.isNull(layoutParams)) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Negative heights clamp to 0; for example, "120" becomes 120 dp converted to pixels.
        layoutParams.height = DensityUtils.dpToPx(Math.max(0, height));
        lavBgView.setLayoutParams(layoutParams);
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gd.setColors(new int[]{startColor, endColor});
        lavBgView.setBackgroundDrawable(gd);
    }

    public void resetConnectAnim() {
        if (!CommonUtil.isNull(connectAnim)) {
            connectAnim.reset();
        }
    }

    public void setStep(int step) {
        // Pushes a live step value to the animation, label and gauge without animating. It does
        // not touch the tip, the button or the saved step.
        if (CommonUtil.isNull(stepText)) {
            return;
        }
        if (CommonUtil.isNull(connectAnim)) {
            return;
        }
        connectAnim.setStepText(step);

        String stepString = "" + step;
        setStepLabel(stepString);
        dashboard.setValue(step, DEFAULT_GOAL, false);
    }

    private static final int DEFAULT_GOAL = 6000;

    public void bind(BaseViewHolder holder, WalkInfo info, int position) {
        lavBgView = holder.getView(R.id.iv_lav_bg);
        lavBg = holder.getView(R.id.lav_bg);
        walkImage = holder.getView(R.id.sdv_walk);
        stepText = holder.getView(R.id.tv_step);
        tipText = holder.getView(R.id.tv_tip);
        loginButton = holder.getView(R.id.tv_login);
        dashboard = holder.getView(R.id.dash_board_view);
        connectAnim = holder.getView(R.id.connect_anim_view);
        bannerView = holder.getView(R.id.luck_bubble_banner);
        bubbleOne = holder.getView(R.id.luck_bubble_one);
        bubbleTwo = holder.getView(R.id.luck_bubble_two);
        bubbleThree = holder.getView(R.id.luck_bubble_three);
        bubbleFour = holder.getView(R.id.luck_bubble_four);
        bubbleOne.setImageBg(R.drawable.ic_walk_gold_bg);
        bubbleTwo.setImageBg(R.drawable.ic_walk_gold_bg);
        bubbleThree.setImageBg(R.drawable.ic_walk_gold_bg);
        bubbleFour.setImageBg(R.drawable.ic_walk_gold_bg);
        // The connection view starts at 0 until the skin callback fills real values.
        connectAnim.setStepText(0);
        // When isBleStyle is true, the connection animation shows and the person image, step label
        // and tip turn INVISIBLE, keeping their space. Otherwise the connection view is GONE.
        walkImage.setVisibility(info.isBleStyle() ? View.INVISIBLE : View.VISIBLE);
        connectAnim.setVisibility(info.isBleStyle() ? View.VISIBLE : View.GONE);
        stepText.setVisibility(info.isBleStyle() ? View.INVISIBLE : View.VISIBLE);
        tipText.setVisibility(info.isBleStyle() ? View.INVISIBLE : View.VISIBLE);

        SkinManager2.getInstance().addListener(new SkinListener() {
            @Override
            public void onShow() {
                //皮肤更新完毕后需要立马remove掉。
                loginButton.setEnabled(false);
                SkinManager2.getInstance().removeListener(this);
                if (!isSet) {
                    applyTopBackground();
                    SkinStyler.applyTopBgAnimation(lavBg);
                    SkinStyler.showPersonAnim(walkImage, info.isBleStyle());
                    isSet = true;
                }
                SkinStyler.applyReceiveCoinButton(loginButton);
                SkinStyler.updateVisibility(tipText);
                SkinStyler.updateVisibility(dashboard);
                // 加载完毕设置0
                setStepLabel("0");
                loginButton.setText("继续努力");

                // Forced info goes through refreshWalk, which binds the click itself and reads
                // isHide from the config. Otherwise, the isHide left by the last refreshWalk
                // (false if none) is used, with no animation.
                if (info.isNeedForce()) {
                    refreshWalk(info);
                    return;
                }
                bindLoginClick(info);

                updateWalkState(false, info, isHide);

                showBubbles(info.getLuckBubbleList());
            }
        });

    }

    /**
     * 统一控制气泡+小喜报
     */
    public void showBanner(BannerPushJump jump, boolean withCoin) {
        // Does nothing before a bind.
        if (CommonUtil.isNull(bubbleOne) || CommonUtil.isNull(bannerView)) {
            return;
        }
        // The config callback unregisters itself before acting, so it runs once per call.
        AppConfigCache.getInstance().register(new AppConfigCallback() {
            @Override
            public void onConfig(AppConfig appConfig) {
                super.onConfig(appConfig);
                unregisterSelf();
                // A null config counts as open; only a config with home closed hides the banner
                // and the first bubble.
                if (!CommonUtil.isNull(appConfig) && !appConfig.isHomeOpen()) {
                    bannerView.setVisibility(View.GONE);
                    bubbleOne.setVisibility(View.GONE);
                    return;
                }
                // While logged out, the first bubble is always shown and the banner never.
                if (!UserManager.getInstance().isLoggedIn()) {
                    bannerView.setVisibility(View.GONE);
                    bubbleOne.setVisibility(View.VISIBLE);
                    return;
                }
                // The first bubble shows only when withCoin is set and it already holds coin text.
                // The banner shows only when a jump is given and withCoin is false, so the two are
                // never shown together here.
                bubbleOne.setVisibility(withCoin && bubbleOne.hasCoinText() ? View.VISIBLE : View.GONE);
                if (CommonUtil.isNull(jump) || withCoin) {
                    bannerView.setVisibility(View.GONE);
                    return;
                }
                bannerView.setData(jump);
                bannerView.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        // A tap reports the event with the jump's business id, hides the banner
                        // and forwards code 1004 with the jump.
                        EventTracker.reportActivity("mop_10425", jump.getBusinessId(), "click");
                        bannerView.setVisibility(View.GONE);
                        if (listener != null) {
                            listener.onItemGenericType(0, 1004, jump);
                        }
                    }
                });
            }

            private void unregisterSelf() {
                AppConfigCache.getInstance().unregister(this);
            }
        });
    }

    public void refreshWalk(WalkInfo info) {
        if (CommonUtil.isNull(info)) {
            return;
        }
        if (CommonUtil.isNull(stepText)) {
            return;
        }

        // The click is rebound at once, but the text, button state and bubbles wait for the app
        // config.
        bindLoginClick(info);

        AppConfigCache.getInstance().register(new AppConfigCallback() {
            @Override
            public void onConfig(AppConfig appConfig) {
                super.onConfig(appConfig);
                unregisterSelf();
                // This value stays after the call and also governs later bind callbacks and
                // showBubbles.
                isHide = !CommonUtil.isNull(appConfig) && !appConfig.isHomeOpen();
                updateWalkState(true, info, isHide);
                // set bubble
                showBubbles(info.getLuckBubbleList());
            }

            private void unregisterSelf() {
                AppConfigCache.getInstance().unregister(this);
            }
        });

    }

    public void setConnectStatus(Integer connectStatus, String deviceA) {
        if (CommonUtil.isNull(connectAnim)) {
            return;
        }
        connectAnim.onConnectEvent(connectStatus, deviceA);
    }

    /**
     * The rank tab's figures for this user (x people walking, y of them passed), shown on the
     * tip line while it has no tip of the server's; empty figures leave it as it is.
     */
    public void placeholder(String x, String y) {
        if (CommonUtil.isNull(tipText) || CommonUtil.isEmpty(x) || CommonUtil.isEmpty(y)) {
            return;
        }
        if (CommonUtil.isEmpty(tipText.getText())) {
            tipText.setText(mContext.getString(R.string.walk_rank_tips, x, y));
        }
    }

    public void showBubbles(List<LuckBubble> luckBubbleList) {
        if (CommonUtil.isNull(bubbleOne)) {
            return;
        }
        // Hidden mode blanks the banner and all four bubbles regardless of the list.
        if (isHide) {
            bannerView.setVisibility(View.GONE);
            bubbleOne.setVisibility(View.GONE);
            bubbleTwo.setVisibility(View.GONE);
            bubbleThree.setVisibility(View.GONE);
            bubbleFour.setVisibility(View.GONE);
            return;
        }
        if (!UserManager.getInstance().isLoggedIn()) {
            bannerView.setVisibility(View.GONE);
            // While logged out, the server list is ignored and bubbles one to four get fixed coins
            // of 20, 25, 30 and 40. One LuckBubble object is reused across the four calls.
            LuckBubble luckBubble = new LuckBubble();
            luckBubble.setCoin(20);
            bubbleOne.setDataCheckToShow(luckBubble);
            luckBubble.setCoin(25);
            bubbleTwo.setDataCheckToShow(luckBubble);
            luckBubble.setCoin(30);
            bubbleThree.setDataCheckToShow(luckBubble);
            luckBubble.setCoin(40);
            bubbleFour.setDataCheckToShow(luckBubble);
            return;
        }
        //先清空
        bubbleOne.setVisibility(View.GONE);
        bubbleTwo.setVisibility(View.GONE);
        bubbleThree.setVisibility(View.GONE);
        bubbleFour.setVisibility(View.GONE);
        //没数据
        if (CommonUtil.isEmpty(luckBubbleList)) {
            return;
        }
        // 开始遍历
        for (LuckBubble luckBubble : luckBubbleList) {
            // Type 1 uses bindData with true, while types 2 to 4 use setDataCheckToShow. Other
            // types are ignored, and a repeated type is bound again to the same bubble, so the
            // later entry is applied last.
            switch (luckBubble.getType()) {
                case 1:
                    bubbleOne.bindData(luckBubble, true);
                    break;
                case 2:
                    bubbleTwo.setDataCheckToShow(luckBubble);
                    break;
                case 3:
                    bubbleThree.setDataCheckToShow(luckBubble);
                    break;
                case 4:
                    bubbleFour.setDataCheckToShow(luckBubble);
                    break;
            }
        }
    }

    public void playConnectAnim() {
        if (CommonUtil.isNull(connectAnim)) {
            return;
        }
        connectAnim.play();
    }

    public void stopLottieAnim() {
        if (CommonUtil.isNull(lavBg)) {
            return;
        }
        // The animation is cancelled only if running. Every update, composition and animator
        // listener is then removed from the view.
        if (lavBg.isAnimating()) {
            lavBg.cancelAnimation();
        }
        lavBg.removeAllUpdateListeners();
        lavBg.removeAllLottieOnCompositionLoadedListener();
        lavBg.removeAllAnimatorListeners();
    }
}
