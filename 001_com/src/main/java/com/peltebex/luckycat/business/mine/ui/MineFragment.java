/*
 * Profile screen that shows the user's name and avatar, coin and money balances, invite code and a
 * set of shortcut entries, leaving the actual work to MinePresenter. initView caches the views,
 * bindEvents wires their click listeners, and the presenter pushes results back through public
 * setters such as refreshUserInfo, updateWallet, setInviteCode and setTobeCoin. Each applyTheme
 * call logs a show event and queues a one-time PositionCache callback that refreshes user, wallet,
 * ads, red bag and invite state and registers the tab item. Skin colours are applied by
 * createDefaultMaskConfig when SkinManager2 reports onShow after initData.
 */
package com.peltebex.luckycat.business.mine.ui;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.utils.DensityUtils;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.util.DisplayUtil;
import com.melrivik.core.common.widget.CircleImageView;
import com.melrivik.core.toast.ToastUtils;
import com.prefaceio.tracker.PrefaceIO;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.mine.presenter.MinePresenter;
import com.peltebex.luckycat.business.mine.presenter.ViewStyleHelper;
import com.peltebex.luckycat.business.main.ui.BaseMainFragment;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.business.news.ui.NewListFrameLayout;
import com.peltebex.luckycat.business.skin.SkinManager2;
import com.peltebex.luckycat.business.skin.listener.SkinListener;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.common.bean.Skin;
import com.peltebex.luckycat.common.bean.User;
import com.peltebex.luckycat.common.bean.Wallet;
import com.peltebex.luckycat.common.cache.PositionCache;
import com.peltebex.luckycat.common.event.listener.LifecycleCallback;
import com.peltebex.luckycat.common.image.ImageLoader;
import com.peltebex.luckycat.common.widget.maintab.view.MainTabManager;

/*
 * @====================================================================================
 * @explain   : 我的
 * @====================================================================================
 */

@RequiresPresenter(MinePresenter.class)
public class MineFragment extends BaseMainFragment<MinePresenter> {

    private View statusBarView;
    private CircleImageView avatarView;
    private TextView nameView;
    private TextView loginView;
    private TextView goldView;
    private TextView moneyView;
    private RelativeLayout goldLayout;
    private RelativeLayout moneyLayout;
    private TextView earnMoneyView;//赚钱变现
    private TextView connectServiceView;
    private TextView myBodyView;//我的形体
    private TextView stepRecordView;//步数记录
    private TextView myBandView;//我的手环
    private FrameLayout adContainer;
    private ConstraintLayout moneyContainer;//金币和钱相关布局
    private ImageView settingView;//设置
    private SimpleDraweeView moneyBgView;
    private SimpleDraweeView headPendantView;
    private TextView tobeCoinView;//待到账金币的tips
    private TextView goldTipsView;//金币提示语
    private TextView moneyTipsView;//金额提示语
    private TextView cashOutView;//立即提现
    private TextView moneyDividerView;//钱和提现布局中间的分割线
    private LinearLayout inviteCodeLayout;//邀请码包裹布局
    private TextView inviteCodeView;//邀请码
    private TextView inputInviteCodeView;//输入邀请码
    private TextView copyInviteCodeView;//复制邀请码

    /**
     * Null-safe visibility toggle; hiding uses GONE rather than INVISIBLE, so the hidden view also
     * gives up its layout space.
     */
    private void setViewVisible(View view, boolean isVisible) {
        if (CommonUtil.isNull(view)) return;
        view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Called from the one-time callback in applyTheme; the item's selection state shows the money
     * block and the earn-money entry when selected and removes both from the layout otherwise.
     */
    private void initMainTabBar() {
        MainTabManager.getInstance().registerTab(new MainTabManager.TabItem() {
            @Override
            public int getTabId() {
                return 12;
            }

            @Override
            public void onSelectChanged(boolean status) {
                if (!CommonUtil.isNull(moneyContainer)) {
                    moneyContainer.setVisibility(status ? View.VISIBLE : View.GONE);
                }
                if (!CommonUtil.isNull(earnMoneyView)) {
                    earnMoneyView.setVisibility(status ? View.VISIBLE : View.GONE);
                }
                LogHelper.e("MainTabBarConfig--onPssStatus>>" + status);
            }

            @Override
            public NewListFrameLayout getTabLayout() {
                // Returning null means this tab supplies no news list layout to the tab manager.
                return null;
            }

            @Override
            public void onHide() {
                LogHelper.e("MainTabBarConfig--onError");
            }
        });
    }


    @Override
    protected View createView(ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    /**
     * Relies on initView having filled the fields: if any guarded view is missing, the method
     * returns before binding a single listener, so every entry on the screen stays unresponsive.
     */
    @Override
    protected void bindEvents() {
        if (CommonUtil.isNull(loginView)) return;
        if (CommonUtil.isNull(goldLayout)) return;
        if (CommonUtil.isNull(moneyLayout)) return;
        if (CommonUtil.isNull(earnMoneyView)) return;
        if (CommonUtil.isNull(connectServiceView)) return;
        if (CommonUtil.isNull(settingView)) return;
        if (CommonUtil.isNull(stepRecordView)) return;
        if (CommonUtil.isNull(avatarView)) return;
        if (CommonUtil.isNull(myBodyView)) return;
        if (CommonUtil.isNull(myBandView)) return;
        if (CommonUtil.isNull(inputInviteCodeView)) return;
        if (CommonUtil.isNull(copyInviteCodeView)) return;

        loginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackMethodHook.onClick(view);
                // The login click does not act at once; it waits until PositionCache executes the
                // registered callback, and the presenter is re-checked then because it may be gone
                // by that time.
                PositionCache.getInstance().register(new LifecycleCallback() {
                    @Override
                    public void onExecute() {
                        // Unregistering first makes the callback one-shot, so a later
                        // PositionCache run cannot start a second login.
                        PositionCache.getInstance().unregister(this);
                        if (CommonUtil.isNull(getPresenter())) {
                            return;
                        }
                        getPresenter().loginWithCallback();
                    }
                });
            }
        });

        //金币
        goldLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackMethodHook.onClick(view);
                // The event label is the login state ("0", "1" or "2"), as for the avatar and
                // money entries.
                EventTracker.onEvent("mop_10021", getLoginState(), "click");
                getPresenter().openWalletIfLoggedIn();
            }
        });

        //人民币
        moneyLayout.setOnClickListener(new MineFragment$13(this));

        //赚钱变现
        earnMoneyView.setOnClickListener(new MineFragment$14(this));

        // The money, earn-money, customer-service, avatar and body entries use the once-click
        // listener classes, which send each click through OnceClickAspectJ; the other entries call
        // the presenter directly.
        connectServiceView.setOnClickListener(new MineFragment$15(this));

        settingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackMethodHook.onClick(view);
                EventTracker.onEvent("mop_10025", "", "click");
                getPresenter().openSettings();
            }
        });

        stepRecordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);
                getPresenter().onStepRecordClick();
            }
        });

        // The avatar click leads to WeChat binding, not to a profile page.
        avatarView.setOnClickListener(new MineFragment$3(this));

        myBodyView.setOnClickListener(new MineFragment$4(this));

        myBandView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);
                // Uses the same event code that setMyBandVisible logs with "show", so the band
                // entry's show and click events pair up.
                EventTracker.onEvent("wrist_10001", "", "click");
                getPresenter().openRedeem();
            }
        });

        // 输入邀请码
        inputInviteCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);
                getPresenter().openInviteCode();
            }
        });

        // 复制邀请码
        copyInviteCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);
                EventTracker.onEvent("mop_10380", "", "click");
                getPresenter().copyInviteCode();
            }
        });

        // 待到账金币tips
        tobeCoinView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);
                // tobeCoinView is not among the null guards above, so this line runs only once
                // every guarded view exists; the message tells the user the new-user red packet is
                // credited on the third day.
                ToastUtils.show(activity, "新人红包在第三日才可到账哦~");
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The listener removes itself on its first onShow, so each initData call applies the skin
        // at most once; later skin changes are not picked up through this listener.
        SkinManager2.getInstance().addListener(new SkinListener() {
            @Override
            public void onShow() {
                SkinManager2.getInstance().removeListener(this);
                createDefaultMaskConfig();
            }
        });
    }

    @Override
    protected void initView(View mFragmentRootView) {
        this.statusBarView = findView(mFragmentRootView, R.id.status_bar_view);
        this.avatarView = (CircleImageView) findView(mFragmentRootView, R.id.civ_head);
        this.nameView = (TextView) findView(mFragmentRootView, R.id.tv_name);
        this.loginView = (TextView) findView(mFragmentRootView, R.id.tv_login);
        this.goldView = (TextView) findView(mFragmentRootView, R.id.tv_gold);
        this.moneyView = (TextView) findView(mFragmentRootView, R.id.tv_money);

        this.goldLayout = (RelativeLayout) findView(mFragmentRootView, R.id.rl_gold);
        this.moneyLayout = (RelativeLayout) findView(mFragmentRootView, R.id.rl_money);
        this.earnMoneyView = (TextView) findView(mFragmentRootView, R.id.tv_earn_money);
        this.connectServiceView = (TextView) findView(mFragmentRootView, R.id.tv_connect_service);
        this.myBodyView = (TextView) findView(mFragmentRootView, R.id.tv_my_body);
        this.myBandView = (TextView) findView(mFragmentRootView, R.id.tv_my_band);
        this.stepRecordView = (TextView) findView(mFragmentRootView, R.id.tv_step_record);

        this.adContainer = (FrameLayout) findView(mFragmentRootView, R.id.fl_ad_container);
        this.moneyContainer = (ConstraintLayout) findView(mFragmentRootView, R.id.fl_money);
        this.settingView = (ImageView) findView(mFragmentRootView, R.id.iv_setting_top);

        this.moneyBgView = (SimpleDraweeView) findView(mFragmentRootView, R.id.iv_money_and_gold_bg);
        this.headPendantView = (SimpleDraweeView) findView(mFragmentRootView, R.id.iv_head_pendant);

        this.goldTipsView = (TextView) findView(mFragmentRootView, R.id.tv_mine_gold_tips);
        this.tobeCoinView = (TextView) findView(mFragmentRootView, R.id.tv_mine_tobe_coin);
        this.moneyTipsView = (TextView) findView(mFragmentRootView, R.id.tv_mine_money_tips);
        this.cashOutView = (TextView) findView(mFragmentRootView, R.id.tv_mine_cash_out);
        this.moneyDividerView = (TextView) findView(mFragmentRootView, R.id.tv_mine_money_divider);

        this.inviteCodeLayout = (LinearLayout) findView(mFragmentRootView, R.id.ll_invite_code);
        this.inviteCodeView = (TextView) findView(mFragmentRootView, R.id.tv_invite_code);
        this.inputInviteCodeView = (TextView) findView(mFragmentRootView, R.id.tv_input_invite_code);
        this.copyInviteCodeView = (TextView) findView(mFragmentRootView, R.id.tv_copy_invite_code);

        // default
        setMyBandVisible(false);

        // The scroll view is handed to the PrefaceIO tracker with position value 3.
        PrefaceIO.getInstance().setViewPosition(findView(mFragmentRootView, R.id.scrollView), 3);

        // 初始化状态栏
        ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
        // The status-bar spacer takes the system status bar height so the content below starts
        // beneath it; if the view has no layout params yet, it keeps its layout height.
        if (null != params) {
            params.height = DisplayUtil.getStatusBarHeight(activity);
        }
    }

    /**
     * Maps the user state to the label that tracking events carry: "0" when UserManager has no
     * user object, "1" when a user exists but isLogin() is false (a guest), and "2" when logged
     * in.
     */
    final String getLoginState() {
        if (CommonUtil.isNull(UserManager.getInstance().getUser())) {
            return "0";
        } else if (!UserManager.getInstance().isLogin()) {
            return "1";
        } else {
            return "2";
        }
    }

    /**
     * Runs the page-show work on every call: the show event is logged each time, and the data
     * refresh waits for PositionCache to execute the callback.
     */
    @Override
    protected void applyTheme() {
        super.applyTheme();
        LogHelper.e("onResumeWrapper");
        // 页面展示
        EventTracker.onEvent("mop_10019", getLoginState(), "show");

        PositionCache.getInstance()
                .register(new LifecycleCallback() {
                    @Override
                    public void onExecute() {
                        // Unregistering first keeps each registration to a single run, so the
                        // refreshes happen once per applyTheme call.
                        PositionCache.getInstance()
                                .unregister(this);
                        if (CommonUtil.isNull(getPresenter())) {
                            return;
                        }
                        // The presenter requests are issued back to back from this callback; their
                        // results come back through this fragment's public setters.
                        getPresenter().refreshUserInfo();
                        getPresenter().loadAdsSwitch();
                        getPresenter().refreshWallet();
                        LogHelper.e("toGetBigAd");
                        getPresenter().loadUserCenterAds();
                        getPresenter().ensureLoadHintManager();
                        getPresenter().refreshRedBag();
                        getPresenter().refreshInviteState();
                        // The tab item is registered only after the refresh requests have been
                        // issued, inside the same one-time callback.
                        initMainTabBar();
                    }
                });

    }

    /**
     * Applies the current skin to the balance area and the cash-out tag: each text colour, the
     * divider and the background image pair a skin value with a default resource.
     */
    public void createDefaultMaskConfig() {
        Skin skin = SkinManager2.getInstance().getSkin();
        // With no skin, nothing is touched, and the views keep the colours from the layout.
        if (CommonUtil.isNull(skin)) return;
        //金币
        ViewStyleHelper.setTextViewColor(goldView, skin.getUserCenterCoinTextColor(), getResources().getColor(R.color._222222));
        //金额
        ViewStyleHelper.setTextViewColor(moneyView, skin.getUserCenterCoinTextColor(), getResources().getColor(R.color._222222));
        //金币提示语
        ViewStyleHelper.setTextViewColor(goldTipsView, skin.getUserCenterCoinBottomTextColor(), getResources().getColor(R.color._999999));
        //金额提示语
        ViewStyleHelper.setTextViewColor(moneyTipsView, skin.getUserCenterCoinBottomTextColor(), getResources().getColor(R.color._999999));
        //立即提现
        ViewStyleHelper.setTextViewColor(cashOutView, skin.getUserCenterWithdrawTagTextColor(), getResources().getColor(R.color.white));
        //分割线
        ViewStyleHelper.setViewBackground(moneyDividerView, skin.getUserCenterCoinMoneyDividingLineColor(), getResources().getColor(R.color._eeeeee));
        //金额金币布局背景
        ViewStyleHelper.setDraweeImage(moneyBgView, skin.getMineMoneyBgRes(), R.drawable.ic_mine_money_bg);
        //头像框
        if (!CommonUtil.isEmpty(skin.getUserCenterHeadPhotoFrameRes())) {
            // The head pendant appears only when the skin names a frame resource; otherwise it is
            // hidden so that no stale frame stays over the avatar.
            if (!CommonUtil.isNull(headPendantView)) {
                headPendantView.setVisibility(View.VISIBLE);
                ViewStyleHelper.setDraweeImage(headPendantView, skin.getUserCenterHeadPhotoFrameRes(), R.drawable.ic_default_head);
            }
        } else {
            if (!CommonUtil.isNull(headPendantView)) {
                headPendantView.setVisibility(View.GONE);
            }
        }
        //立即提现
        if (!CommonUtil.isNull(cashOutView)) {
            GradientDrawable drawable = new GradientDrawable();
            // setCornerRadii takes four x/y pairs in the order top-left, top-right, bottom-right,
            // bottom-left, so the tag is rounded on three corners and square at the bottom-left;
            // at a density of 2.0, for example, 25dp gives a 50px radius.
            int radius = DensityUtils.dp2px(25f);
            drawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, 0, 0});
            // The default colour is set first, so a skin colour that Color.parseColor rejects,
            // such as an unknown name, throws into the catch and leaves the default in place.
            drawable.setColor(getResources().getColor(R.color._f93d18));
            if (!CommonUtil.isEmpty(skin.getUserCenterWithdrawTagBgColor())) {
                try {
                    drawable.setColor(Color.parseColor(skin.getUserCenterWithdrawTagBgColor()));
                } catch (Exception e) {
                    LogHelper.e("color error");
                }
            }
            cashOutView.setBackground(drawable);
        }
    }

    /**
     * 刷新用户信息
     */
    public void refreshUserInfo() {
        // Returns early if a view is missing or the fragment is not added, because getString and
        // getContext need an attached fragment.
        if (CommonUtil.isNull(loginView)) return;
        if (CommonUtil.isNull(nameView)) return;
        if (CommonUtil.isNull(avatarView)) return;
        if (CommonUtil.isNull(goldView)) return;
        if (CommonUtil.isNull(moneyView)) return;
        if (!isAdded()) return;
        try {
            User user = UserManager.getInstance().getUser();
            // No user object: the login entry is shown, a not-logged-in nickname and a fixed
            // default avatar are used, and both balances read "--".
            if (CommonUtil.isNull(user)) {
                loginView.setVisibility(View.VISIBLE);
                nameView.setText(getString(R.string.mine_nick_name_not_login));
                ImageLoader.loadWithDefault(getContext(), avatarView, "https://system.example/catMotion/eb0aaa2e473dc9e23cc4c2af7fd72a4f.png", R.drawable.ic_head_default_passenger);

                goldView.setText("--");
                moneyView.setText("--");
                return;
            }

            // Guest user: the login entry stays visible and the user's nickname is used, or a
            // guest placeholder when it is empty; the balances are left as they were.
            if (!UserManager.getInstance().isLogin()) {
                loginView.setVisibility(View.VISIBLE);
                ImageLoader.loadWithDefault(getContext(), avatarView, "https://system.example/catMotion/16897242e31d96dbb2ddda673fac9420.png", R.drawable.ic_head_default_passenger);
                nameView.setText(CommonUtil.isEmpty(user.getNickName()) ? getString(R.string.mine_nick_name_passenger) : user.getNickName());
                return;
            }

            // Logged in: the login entry is hidden, the name is the real name or the user name
            // when that is empty, and the avatar is the real avatar or the default image.
            loginView.setVisibility(View.GONE);
            String realName = UserManager.getInstance().getRealName();
            String realAvatar = UserManager.getInstance().getRealAvatar();
            nameView.setText(CommonUtil.isEmpty(realName) ? UserManager.getInstance().getUserName() : realName);
            if (CommonUtil.isEmpty(realAvatar)) {
                ImageLoader.loadWithDefault(getContext(), avatarView, "https://system.example/catMotion/16897242e31d96dbb2ddda673fac9420.png", R.drawable.ic_head_default_passenger);
            } else {
                ImageLoader.load(getContext(), avatarView, realAvatar);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Leaves both balances untouched when the wallet or either view is null, or when the virtual
     * currency string is empty; a logged-out screen therefore keeps "--" from refreshUserInfo.
     */
    public void updateWallet(Wallet walletGoldBean) {
        //钱数
        if (CommonUtil.isNull(walletGoldBean)) return;
        if (CommonUtil.isNull(goldView)) return;
        if (CommonUtil.isNull(moneyView)) return;

        try {
            String virtualCurrencyStr = walletGoldBean.getVirtualCurrency();
            if (CommonUtil.isEmpty(virtualCurrencyStr)) return;
            goldView.setText(virtualCurrencyStr);
            // The money text comes from Wallet.getBalanceWithVirtualCurrency, and any exception it
            // throws is logged instead of crashing the screen.
            moneyView.setText(Wallet.getBalanceWithVirtualCurrency(walletGoldBean));
        } catch (Exception e) {
            LogHelper.e(e);
        }
    }

    /**
     * Exposes the ad container so callers outside the fragment can place ad views in it; it is
     * null before initView runs.
     */
    public FrameLayout getAdContainer() {
        return adContainer;
    }

    public void setInviteCode(String code) {
        if (CommonUtil.isNull(inviteCodeView)) return;
        // The code is shown exactly as given; an empty string simply clears the field.
        inviteCodeView.setText(code);
    }

    public void setMyBandVisible(boolean visible) {
        // The show event is logged whenever visible is true, even before the view exists or if it
        // is missing; initView calls this with false, so setup itself logs nothing.
        if (visible) {
            EventTracker.onEvent("wrist_10001", "", "show");
        }
        if (CommonUtil.isNull(myBandView)) return;
        myBandView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置新人红包待到账金币
     */
    public void setTobeCoin(int coin) {
        // Needs the activity for the format string; the text is set even when coin is 0 or below,
        // but the tip is then hidden, so 0 gives a GONE view and 120 shows the wait_coin text with
        // "120" filled in.
        if (CommonUtil.isNull(activity)) return;
        if (CommonUtil.isNull(tobeCoinView)) return;
        tobeCoinView.setVisibility(coin > 0 ? View.VISIBLE : View.GONE);
        tobeCoinView.setText(String.format(activity.getString(R.string.wait_coin), String.valueOf(coin)));
    }

    /**
     * 设置邀请码渲染
     */
    public void setInviteCodeVisible(boolean visible) {
        // Hides or shows the whole invite-code row, including the copy entry inside it.
        setViewVisible(inviteCodeLayout, visible);
    }

    /**
     * 设置输入邀请码入口渲染
     */
    public void setInputInviteCodeVisible(boolean visible) {
        // Controls only the input-invite-code entry, independently of the invite-code row.
        setViewVisible(inputInviteCodeView, visible);
    }

    @Override
    public void onResume() {
        // Adds nothing to the parent's onResume; the page's refresh work is started from
        // applyTheme instead.
        super.onResume();
    }
}
