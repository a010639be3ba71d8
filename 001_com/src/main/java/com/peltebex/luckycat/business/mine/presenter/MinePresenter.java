/*
 * Backs the mine tab. Its public methods are the tab's actions and refreshes: each navigates
 * through IntentNavigator, sends a user who is not logged in (or not VIP, for settings, redeem and
 * device binding) to one-key login instead, or starts a request whose callback writes the result
 * into MineFragment. Between onStart and onDestroy the presenter is registered on the event bus,
 * and login, logout and invite-bind events refresh the user info or invite state.
 * loadUserCenterAds fills the fragment's ad container with a native ad, and lastTemplate decides
 * when that container's height is reset.
 */
package com.peltebex.luckycat.business.mine.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.shadow.utils.ReadPhoneStateUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.utils.ContextUtils;
import com.gx.easttv.core_framework.utils.DensityUtils;
import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.gx.easttv.core_framework.utils.text.StringUtils;
import com.melrivik.core.common.base.AppEventHolder;
import com.melrivik.core.common.base._activity_fragment.LoadHintFragmentBase;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.toast.ToastUtils;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.ads.bean.AdsSize;
import com.peltebex.luckycat.business.ads_manager.AdsContainerAdapter;
import com.peltebex.luckycat.business.ads_manager.callback.AdsLoadCallback;
import com.peltebex.luckycat.business.ads_manager.AdsDisplayHelper.AdsSlot;
import com.peltebex.luckycat.business.ads_manager.AdsDisplayHelper.AdsSlotAdapter;
import com.peltebex.luckycat.business.ads_manager.config.AdsAnimConfig;
import com.peltebex.luckycat.business.ads_manager.config.AdsViewConfig;
import com.peltebex.luckycat.business.ads_manager.factory.AdsViewCreator;
import com.peltebex.luckycat.business.ads_v2.AdsNativeContainerManagerV2;
import com.peltebex.luckycat.business.ble.BleStepManager;
import com.peltebex.luckycat.business.login.api.LoginManager;
import com.peltebex.luckycat.business.main.api.RedBagApi;
import com.peltebex.luckycat.business.manager.InviteBindManager;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.business.manager.virtualmoney.VirtualMoneyManager;
import com.peltebex.luckycat.business.mine.remote.StateAdsApi;
import com.peltebex.luckycat.business.mine.remote.UserInfoApi;
import com.peltebex.luckycat.business.mine.ui.MineFragment;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.common.bean.AdsExtra;
import com.peltebex.luckycat.common.bean.Game;
import com.peltebex.luckycat.common.bean.User;
import com.peltebex.luckycat.common.bean.Wallet;
import com.peltebex.luckycat.common.dialog.ConnectUsDialog;
import com.peltebex.luckycat.common.permission.PermissionManager;
import com.peltebex.luckycat.common.util.ClipboardUtils;
import com.peltebex.luckycat.common.util.CommonUtils;
import com.peltebex.luckycat.common.util.IntentNavigator;
import com.peltebex.luckycat.global.LuckyCatConstants;
import com.peltebex.luckycat.serverbean.ServerAdsConfig;
import com.peltebex.luckycat.serverbean.ServerRedBag;
import com.peltebex.luckycat.serverbean.ServerWechat;

import java.util.ArrayList;

import okhttp3.Response;

/**
 * 我的
 */
public class MinePresenter extends LoadHintFragmentBase<MineFragment> {

    /**
     * Ads are cleared from the fragment's container before the base class teardown, and only while
     * getView() still returns a fragment.
     */
    @Override
    public void onDestroy() {
        if (!CommonUtil.isNull(getView())) {
            AdsNativeContainerManagerV2.sharedInstance().clearAdContainer(getView().getAdContainer());
        }
        // Pairs with the guarded registration in onStart.
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run more than once, so the check keeps the presenter from being registered
        // twice.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    public void ensureLoadHintManager() {
        // Its one action is initializing one-key login for the hosting activity.
        LoginManager.getInstance().initOneKeyLogin(getActivity());
    }


    public void openCustomerService() {
        IntentNavigator.openCustomerService(getView().getContext());
    }

    /**
     * 尝试登录
     */
    public void loginWithCallback() {
        // No callback is passed, so nothing here runs after the attempt; login events are handled
        // in onStickyEventMain.
        LoginManager.getInstance().tryOneKeyLogin(getActivity(), (LoginManager.LoginCallback) null);
    }

    public void openWalletIfLoggedIn() {
        //未登录，先登录
        if (!UserManager.getInstance().isLoggedIn()) {
            loginWithCallback();
            return;
        }
        IntentNavigator.openWebPageSimple(getView().getContext(), LuckyCatConstants.WALLET_PAGE_URL);
    }

    public void openPhoneService() {
        //未登录，先登录
        if (!UserManager.getInstance().isLoggedIn()) {
            loginWithCallback();
            return;
        }

        // When no phone-state request is needed, the withdraw page opens at once. Otherwise the
        // permission is requested with the explanatory string, and the same page opens whether it
        // is granted or denied.
        if (!ReadPhoneStateUtils.shouldRequestPhoneState(getView().getContext())) {
            IntentNavigator.openWebPageSimple(getView().getContext(), LuckyCatConstants.WITHDRAW_PAGE_URL);
            return;
        }
        PermissionManager.requestPhonePermission(getView().getContext(), getView().getContext().getString(R.string.permission_phone_tips), new PermissionManager.PermissionCallbackAdapter() {
            @Override
            public void onGranted() {
                IntentNavigator.openWebPageSimple(getView().getContext(), LuckyCatConstants.WITHDRAW_PAGE_URL);
            }

            @Override
            public void onDenied() {
                IntentNavigator.openWebPageSimple(getView().getContext(), LuckyCatConstants.WITHDRAW_PAGE_URL);
            }
        });
    }

    /**
     * Opens the step history from the mine tab.
     */
    public void onStepRecordClick() {
        IntentNavigator.openWalkHistory(getView().getContext());
    }

    /**
     * Opens the body profile from the mine tab.
     */
    public void onMyBodyClick() {
        IntentNavigator.openMyBody(getView().getContext(), "from_mine");
    }

    public void openStrategy() {
        IntentNavigator.openWebPageSimple(getView().getContext(), LuckyCatConstants.STRATEGY_PAGE_URL);
    }

    public void openSettings() {
        // Settings are gated on isVip, not isLoggedIn; a non-VIP user gets the one-key login
        // prompt instead.
        if (UserManager.getInstance().isVip()) {
            IntentNavigator.openSettings(getView().getContext());
        } else {
            LoginManager.getInstance().tryOneKeyLogin((Activity) getView().getActivity(), (LoginManager.LoginCallback) null);
        }
    }

    /**
     * Both success and cancel redraw the user info, so the fragment refreshes even when loading is
     * cancelled.
     */
    public void refreshUserInfo() {

        UserInfoLoader.loadUserInfo(getView().getContext(), new UserInfoLoader.UserInfoCallback() {
            @Override
            public void onSuccess(User user) {
                getView().refreshUserInfo();
            }

            @Override
            public void onCancel() {
                getView().refreshUserInfo();
            }
        });
    }

    public void refreshWallet() {
        // A null wallet is ignored and onError is empty, so a failed fetch leaves the fragment's
        // wallet display as it was.
        VirtualMoneyManager.getInstance().fetchWallet(true, new VirtualMoneyManager.VirtualMoneyListener() {

            @Override
            public void onSuccess(Wallet wallet, String traceId, String requestParam) {
                if (CommonUtil.isNull(wallet)) return;
                getView().updateWallet(wallet);
            }

            @Override
            public void onError(int code) {

            }

        });
    }

    /**
     * Theme type of the most recent ad view, which applyTemplateHeight compares to decide whether
     * to reset the ad container height. It starts null, so the first ad with a non-null theme type
     * resets it.
     */
    private String lastTemplate;

    public void loadUserCenterAds() {
        // Requests the user_center ad into the fragment's ad container; createAdView builds the
        // view and provideSlot supplies the slot size.
        AdsNativeContainerManagerV2.sharedInstance()
                .loadNativeAds(getActivity(), "user_center", getView().getAdContainer(), new AdsLoadCallback<Game, AdsExtra>() {
                    @Override
                    public ViewGroup createAdView(Game rewardGame, AdsExtra ads, String bzx, String containerId, String containerGroupId, ArrayList<String> viewGroupList, String adIndex, String stateIndex) {
                        LogHelper.e(ads);
                        // A null ad yields no view.
                        if (CommonUtil.isNull(ads)) return null;

                        // The config is built for the GRADIENT_IN style, its animation is set to
                        // GRADIENT_IN with the flag false, and any theme other than TEMPLATE
                        // (ignoring case) is rewritten to normal.
                        AdsViewConfig config = AdsViewConfig.createForType("GRADIENT_IN", ads);
                        if (!CommonUtil.isNull(config)) {
                            AdsAnimConfig animConfig = config.getAdsAnimConfig();
                            if (!CommonUtil.isNull(animConfig)) animConfig.setAdsAnimStyle("GRADIENT_IN", false);
                            String showThemeType = config.getShowThemeType();
                            if (!StringUtils.equalsIgnoreCase(showThemeType, "TEMPLATE"))
                                config.setShowThemeType("normal");

                            // The theme type read before that rewrite is what gets compared and
                            // stored. An ad themed banner is displayed as normal, but lastTemplate
                            // records banner.
                            applyTemplateHeight(showThemeType);

                            // Both side margins use mine_ads_margin, the same value createSlot
                            // subtracts twice from the screen width, so the requested width
                            // matches the space inside the margins.
                            config.setMarginLeft((int) CommonUtils.getDimension2(R.dimen.mine_ads_margin));
                            config.setMarginRight((int) CommonUtils.getDimension2(R.dimen.mine_ads_margin));
                        }

                        // When config is null the theme and margin steps above are skipped and
                        // null is passed on as the config.
                        ViewGroup adView = AdsViewCreator.create(getActivity(), config, ads, new AdsContainerAdapter() {
                            @Override
                            public ViewGroup getContainer() {
                                return getView().getAdContainer();
                            }
                        });
                        // No view is returned when creation failed or the activity is no longer
                        // valid.
                        if (CommonUtil.isNull(adView) || ContextUtils.isInvalid(getActivity())) return null;
                        if (!CommonUtil.isNull(adView) && !ContextUtils.isInvalid(getActivity())) {
                            // The ad fills the container's width and wraps its height.
                            adView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            return adView;
                        }
                        return null;
                    }

                    // 模板类型变化或为模板时，容器高度改为自适应
                    private void applyTemplateHeight(String showThemeType) {
                        // A missing fragment, container or layout params ends the method without
                        // changing anything.
                        if (CommonUtil.isNull(getView())) return;

                        FrameLayout layout = getView().getAdContainer();
                        if (CommonUtil.isNull(layout)) return;

                        ViewGroup.LayoutParams params = layout.getLayoutParams();
                        if (CommonUtil.isNull(params)) return;

                        // For example, normal followed by normal resets the height only on the
                        // first ad, while TEMPLATE followed by TEMPLATE resets it on both.
                        if (!StringUtils.equals(lastTemplate, showThemeType) || StringUtils.equals(showThemeType, "TEMPLATE")) {
                            lastTemplate = showThemeType;
                            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            layout.setLayoutParams(params);
                        }
                    }

                    @Override
                    public void onAdShow(Game rewardGame) {
                        // The show, click and close callbacks, like both error callbacks below,
                        // only log.
                        LogHelper.e(rewardGame);
                    }

                    @Override
                    public void onAdClick(Game rewardGame) {
                        LogHelper.e(rewardGame);

                    }

                    @Override
                    public void onAdClose(Game rewardGame) {
                        LogHelper.e(rewardGame);

                    }

                    @Override
                    public void onFetchError() {
                        LogHelper.e("onFetchError");
                    }

                    @Override
                    public void onError() {
                        LogHelper.e("onError");
                    }

                    @Override
                    public AdsSlot provideSlot() {
                        // Each request gets a fresh slot from createSlot.
                        return createSlot();
                    }
                });
    }


    private AdsSlot createSlot() {
        return new AdsSlotAdapter() {
            @Override
            public AdsSize getAdsInfo() {
                // Width is the screen width minus mine_ads_margin on both sides, truncated to a
                // whole number: a 1080 screen with a 30 margin gives 1020. Height is passed as 0.
                float width = (int) (DensityUtils.getScreenWidth(CommonUtils.getAppContext()) - CommonUtils.getDimension2(R.dimen.mine_ads_margin) * 2.0F);
                return new AdsSize(width, 0.0F);
            }
        };
    }

    public void loadAdsSwitch() {
        StateAdsApi.getInstance().fetchAdsConfig(hashCode(), new ResponseCallback<ServerAdsConfig, String>() {
            @Override
            public void onSuccess(String data, ServerAdsConfig responseData, Response response) {
                // The band entry shows only when the returned string is exactly "1"; any other
                // value, such as "01" or "true", hides it, as does a failed request.
                getView().setMyBandVisible(!CommonUtil.isEmpty(data) && "1".equals(data));
            }

            @Override
            public void onError(String errorType, String msg, Response response, Exception e) {
                getView().setMyBandVisible(false);
            }
        });
    }

    public void openWechatBinding() {
        if (UserManager.getInstance().isLoggedIn()) {
            IntentNavigator.openWechatBind(getView().getContext(), "from_setting");
        } else {
            LoginManager.getInstance().tryOneKeyLogin((Activity) getView().getActivity(), (LoginManager.LoginCallback) null);
        }
    }

    public void loadWechatInfo() {
        // The connect-us dialog opens whether or not the WeChat number loads; on error it gets
        // null instead of a number.
        UserInfoApi.getInstance().fetchWechatNumber(getView().getActivity(), new ResponseCallback<ServerWechat, String>() {
            @Override
            public void onSuccess(String data, ServerWechat responseData, Response response) {
                showConnectUsDialog(data);
            }

            @Override
            public void onError(String errorType, String msg, Response response, Exception e) {
                showConnectUsDialog(null);
            }
        });
    }

    private void showConnectUsDialog(String wechatNo) {
        // Once the fragment's context is invalid, both the dialog and its tracking event are
        // skipped, so the event is sent only with the dialog.
        if (ContextUtils.isInvalid(getView().getContext())) return;
        new ConnectUsDialog(getView().getActivity(), wechatNo).show();
        EventTracker.reportActivity("mop_10026", "", "show");
    }


    @Override
    public void onCreate(MineFragment mineFragment, Bundle savedInstanceState) {
        super.onCreate(mineFragment, savedInstanceState);
    }

    public void openInviteCode() {
        // The click is tracked before the login check, so it is recorded for logged-out users too.
        EventTracker.reportActivity("mop_10078", "", "click");

        if (UserManager.getInstance().isLoggedIn()) {
            IntentNavigator.openInviteCode(getView().getContext());

        } else {
            LoginManager.getInstance().tryOneKeyLogin((Activity) getView().getActivity(), (LoginManager.LoginCallback) null);
        }
    }

    public void openRedeem() {
        if (UserManager.getInstance().isVip()) {
            // For VIP users the work is handed to BleStepManager.isBleSupported with the activity;
            // others are sent to login.
            BleStepManager.getInstance().isBleSupported(getView().getActivity());
        } else {
            loginWithCallback();
        }
    }

    @Override
    public void onStickyEventMain(AppEventHolder aes) {
        // Null holders are ignored. Both kinds of logout and a login reload the user info, and a
        // finished invite bind reloads the invite state.
        if (CommonUtil.isNull(aes)) return;
        switch (aes.type) {
            case LOGOUT_ACTIVE:
            case LOGOUT_AUTO:
            case LOGIN_SUCCESS:
                //更新用户信息
                refreshUserInfo();
                break;
            case SUCCESS_INVITE_BIND:
                refreshInviteState();
                break;
            default:
                break;
        }
    }

    /**
     * 刷新邀请码状态
     */
    public void refreshInviteState() {
        InviteBindManager.queryInviteStatus(new InviteBindManager.StatusCallback() {
            @Override
            public void onStatus(boolean hasInvited, String inviteCode) {
                // The fragment is read again inside the callback and checked for null, since the
                // request can finish after the view is gone.
                MineFragment fragment = getView();
                if (CommonUtil.isNull(fragment)) return;
                // An empty code hides the invite row. Otherwise the code is shown and the input
                // entry appears only while hasInvited is false: code "123456789" with hasInvited
                // true shows the code and hides the entry.
                if (CommonUtil.isEmpty(inviteCode)) {
                    fragment.setInviteCodeVisible(false);
                } else {
                    //显示邀请码
                    fragment.setInviteCodeVisible(true);
                    //改变邀请码显示内容
                    fragment.setInviteCode(inviteCode);
                    //显示输入邀请码
                    fragment.setInputInviteCodeVisible(!hasInvited);
                }
            }

            @Override
            public void onFailure() {
                MineFragment fragment = getView();
                if (CommonUtil.isNull(fragment)) return;
                // A failed status query hides the invite code row.
                fragment.setInviteCodeVisible(false);
            }
        });
    }


    public void bindDevice() {
        if (UserManager.getInstance().isVip()) {
            // A VIP account already bound by IMEI gets a toast and stays here; otherwise the
            // bind-device page opens. Non-VIP users are sent to login.
            if (UserManager.getInstance().isBindWithImei()) {
                ToastUtils.show(getView().getContext(), "此设备已绑定，请用其他设备尝试");
                return;
            }

            IntentNavigator.openBindDevice(getView().getActivity());
        } else {
            loginWithCallback();
        }
    }


    public void copyInviteCode() {
        // The application context is used for the clipboard and the toast, so neither depends on
        // the fragment's view.
        Context appContext = CommonUtils.getAppContext();
        ClipboardUtils.copyToClipboard(appContext, UserManager.getInstance().getInviteCode());
        ToastUtils.show(appContext, "邀请码已复制");
    }


    public void refreshRedBag() {
        //未登录不请求接口
        if (!UserManager.getInstance().isLoggedIn()) return;
        // Logged-out users skip this request, so the coin display is left as it was.
        RedBagApi.getInstance().fetchRedBagCoin(getView().hashCode(), new ResponseCallback<ServerRedBag, String>() {
            @Override
            public void onSuccess(String data, ServerRedBag responseData, Response response) {
                // Responses without a body or data are ignored; the coin string is converted with
                // NumberParser.parse before it reaches setTobeCoin.
                if (CommonUtil.isNull(responseData) || CommonUtil.isNull(responseData.data))
                    return;
                getView().setTobeCoin(NumberParser.parse(responseData.data.coin));
            }
        });
    }
}
