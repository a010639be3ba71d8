/*
 * Shows the home-screen withdraw entry with the user's coin balance, and keeps it hidden until
 * settings and wallet data say to show it. initView inflates the layout, starts hidden and styles
 * the entry once the skin manager first reports onShow. initData registers a one-shot settings
 * listener whose config decides visibility and starts a wallet load through refreshVisibility. The
 * wallet callback writes the balance text and, on non-refresh loads, shows the view only when the
 * balance is above zero. Clicks report an event and open the withdraw web page, or the login
 * screen when logged out.
 */
package com.peltebex.luckycat.business.walk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.melrivik.core.common.base._view.RelativeLayoutWrapper;
import com.melrivik.core.common.util.CommonUtil;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.business.manager.virtualmoney.VirtualMoneyManager;
import com.peltebex.luckycat.business.skin.SkinManager2;
import com.peltebex.luckycat.business.skin.listener.SkinListener;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.business.walk.step.SkinStyler;
import com.peltebex.luckycat.common.bean.SettingConfig;
import com.peltebex.luckycat.common.bean.Wallet;
import com.peltebex.luckycat.common.cache.SettingsCache;
import com.peltebex.luckycat.common.util.CommonUtils;
import com.peltebex.luckycat.common.util.IntentNavigator;
import com.peltebex.luckycat.global.LuckyCatConstants;

/**
 * <b>功能：</b>首页提现入口<br>
 */
public class HomeWithDrawView extends RelativeLayoutWrapper {
    private RelativeLayout rlWithdraw;
    private TextView tvCoin;
    private TextView tvWithdraw;
    /**
     * 是否首次拉取钱包
     */
    private boolean firstShow = true;


    public HomeWithDrawView(Context context) {
        super(context);
    }

    public HomeWithDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeWithDrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HomeWithDrawView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Hides the view when settings turn it off or the user is logged out; otherwise loads the
     * wallet. With isRefresh true the callback only rewrites the balance text and keeps the
     * current visibility. With false the balance decides visibility: a balance parsed to 0 gives
     * GONE, and one parsed to 120 gives VISIBLE plus a show event.
     */
    private void refreshVisibility(boolean visiable, boolean isRefresh) {
        if (!visiable || !UserManager.getInstance().isLoggedIn()) {
            setVisibility(GONE);
            return;
        }
        VirtualMoneyManager.getInstance().loadWallet(firstShow, new VirtualMoneyManager.VirtualMoneyListener() {
            @Override
            public void onError(int code) {
                // A failed load shows 0 but leaves visibility as it was.
                setCoinText(null);
            }

            @Override
            public void onSuccess(Wallet wallet, String money, String sdk) {
                setCoinText(wallet);
                if (isRefresh) {
                    return;
                }
                long coin = CommonUtil.isNull(wallet) ? 0 : NumberParser.toLong(wallet.getVirtualCurrency());
                boolean hasCoin = coin > 0;
                setVisibility(hasCoin ? VISIBLE : GONE);
                if (hasCoin) {
                    EventTracker.reportActivity("mop_10332", "", "show");
                }
            }
        });
        // Cleared as soon as the request is issued, before any callback runs, so only the first
        // load after construction or reload passes true.
        firstShow = false;
    }

    /**
     * 设置货币文本
     */
    private void setCoinText(Wallet wallet) {
        // Returns early for calls that arrive before initView has found the text view.
        if (CommonUtil.isNull(tvCoin)) {
            return;
        }
        // A null wallet counts as zero coins before formatting.
        long coin = CommonUtil.isNull(wallet) ? 0 : NumberParser.toLong(wallet.getVirtualCurrency());
        tvCoin.setText(CommonUtils.formatLargeNumber(coin));
    }

    private void jumpToWithdraw() {
        if (CommonUtil.isNull(getContext())) {
            return;
        }
        // Logged-out users are sent to login instead of the withdraw page.
        if (!UserManager.getInstance().isLoggedIn()) {
            IntentNavigator.openLoginDefault(getContext());
            return;
        }
        IntentNavigator.openWebPageSimple(getContext(), LuckyCatConstants.WITHDRAW_PAGE_URL);
    }

    @Override
    protected void initView() {
        inflater.inflate(R.layout.view_home_withdraw, this);
        rlWithdraw = findViewById(R.id.rl_withdraw);
        tvCoin = findViewById(R.id.tv_coin);
        tvWithdraw = findViewById(R.id.tv_withdraw);
        // Starts hidden; only a successful non-refresh wallet load with coins above zero makes it
        // visible.
        setVisibility(GONE);
        SkinManager2.getInstance().addListener(new SkinListener() {
            @Override
            public void onShow() {
                // Removes itself first, so the style is applied on the first onShow only.
                SkinManager2.getInstance().removeListener(this);
                SkinStyler.applyWithdrawStyle(rlWithdraw, tvCoin, tvWithdraw);
            }
        });
    }

    @Override
    protected void initData() {
        SettingsCache.getInstance().register(new SettingsCache.SettingsListener() {

            private void unregisterSelf() {
                SettingsCache.getInstance().unregister(this);
            }

            @Override
            public void onConfigChanged(SettingConfig config) {
                // Unregisters on the first config, so one delivery drives one wallet load; reload
                // registers a fresh listener to repeat this.
                unregisterSelf();
                // A null config counts as hidden.
                boolean visiable = !CommonUtil.isNull(config) && config.isShowHomeWithdraw();
                refreshVisibility(visiable, false);
            }
        });
    }

    @Override
    protected void initListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackMethodHook.onClick(view);
                EventTracker.reportActivity("mop_10332", "", "click");
                jumpToWithdraw();
            }
        });
    }

    /**
     * 重新加载
     */
    public void reload() {
        // When logged out, hides without registering for settings.
        if (!UserManager.getInstance().isLoggedIn()) {
            setVisibility(GONE);
            return;
        }
        // Resets firstShow so the wallet load triggered by the new config passes true again.
        firstShow = true;
        initData();
    }

    /**
     * 刷新数据
     */
    public void refresh() {
        if (!UserManager.getInstance().isLoggedIn()) {
            return;
        }
        // A hidden entry passes false, which just keeps it GONE without loading; a visible one
        // reloads only the balance text.
        boolean visiable = getVisibility() == View.VISIBLE;
        refreshVisibility(visiable, true);
    }
}
