/*
 * Drives the main walk page. It tracks whether the BLE step device is bound and forwards step
 * status to the view, starts or refreshes today's walk info through WalkManager, claims step
 * rewards, sorts banners into home and floating slots, and builds the rank pager. The lifecycle
 * hooks tie the shared singletons together: onStart connects the BLE device and resumes
 * RefreshScheduler, and onPause pauses it. onDestroy stops WalkManager and StepSyncScheduler,
 * detaches the BLE listener and releases the scheduler. View events arrive through
 * onItemGenericType and are routed by their WalkEventCodes value in handleEvent. Periodic
 * refreshes, banner pushes and sync callbacks reach the view only after the matching register
 * method has been called.
 */
package com.peltebex.luckycat.business.walk.presenter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.utils.ContextUtils;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.base._view.LoadHintViewBase;
import com.melrivik.core.common.base.listener.ItemTypeGenericListener;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.widget.viewpage.ViewPageItem;
import com.melrivik.core.toast.ToastUtils;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.ble.BleStepManager;
import com.peltebex.luckycat.business.banner_push.BannerPushNavigator;
import com.peltebex.luckycat.business.banner_push.bean.BannerPushJump;
import com.peltebex.luckycat.business.login.api.LoginManager;
import com.peltebex.luckycat.business.main.presenter.RedBagHelper;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.business.manager.virtualmoney.VirtualMoneyManager;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.business.walk.api.WalkApi;
import com.peltebex.luckycat.business.walk.step.BannerManager;
import com.peltebex.luckycat.business.walk.step.RefreshScheduler;
import com.peltebex.luckycat.business.walk.step.RewardPopupHelper;
import com.peltebex.luckycat.business.walk.step.StepSyncScheduler;
import com.peltebex.luckycat.business.walk.step.WalkManager;
import com.peltebex.luckycat.business.walk.ui.WalkPageView;
import com.peltebex.luckycat.business.walk.ui.WalkRankPageView;
import com.peltebex.luckycat.business.walk.ui.WalkRankView;
import com.peltebex.luckycat.common.bean.Banner;
import com.peltebex.luckycat.common.bean.LuckBubble;
import com.peltebex.luckycat.common.bean.RankInfo;
import com.peltebex.luckycat.common.bean.RewardState;
import com.peltebex.luckycat.common.bean.Type;
import com.peltebex.luckycat.common.bean.WalkInfo;
import com.peltebex.luckycat.common.permission.PermissionManager;
import com.peltebex.luckycat.common.util.CommonUtils;
import com.peltebex.luckycat.common.util.IntentNavigator;
import com.peltebex.luckycat.global.LuckyCatConstants;
import com.peltebex.luckycat.serverbean.ServerBanner;
import com.peltebex.luckycat.serverbean.ServerStateAndMsg;
import com.peltebex.luckycat.serverbean.ServerWalkInfo;

import java.util.ArrayList;

import okhttp3.Response;

public class WalkPagePresenter extends LoadHintViewBase<WalkPageView> implements ItemTypeGenericListener {

    private static final int STATE_BOUND = 1;

    private static final int STATE_UNBOUND = 2;

    /**
     * Holds the last bound state seen by updateBleBound. It only ever takes one of the two
     * constants above and starts as unbound, so the first bound report counts as a change.
     */
    private int lastBleBoundState = STATE_UNBOUND;

    /**
     * Built lazily by getBleListener, so the object added in registerBleListener is the same one
     * onDestroy removes.
     */
    private BleStepManager.Callback2<Integer, String> bleListener;

    /**
     * Mirrors the last flag passed to updateBleState. Both this field and lastBleBoundState start
     * unbound, so the two stay in step.
     */
    private boolean bleBound = false;

    /**
     * Rank pager pages built by initPages, in rankTypes order, leaving out any null page.
     */
    private ArrayList<ViewPageItem> pages = new ArrayList<>();

    private ArrayList<Type> rankTypes = new ArrayList<>();

    private int selectedIndex = 0;

    /**
     * currentIndex and currentPage follow selectPage. refreshPages and updateRank compare
     * currentPage's title to skip the visible page.
     */
    private int currentIndex = 0;

    /**
     * True until the first logged-in toggleWalkTimer call, which starts WalkManager; every later
     * call only refreshes it.
     */
    private boolean firstWalk = true;

    private ViewPageItem currentPage;

    /**
     * Every call after the first returns the cached instance, which routes results into
     * onBleStatus.
     */
    private BleStepManager.Callback2<Integer, String> getBleListener() {
        return CommonUtil.isNull(bleListener) ?
                (bleListener = new BleStepManager.Callback2<Integer, String>() {
                    @Override
                    public void onResult(Integer code, String msg) {
                        onBleStatus(code, msg);
                    }
                }) :
                bleListener;
    }

    /**
     * The login callback is null, so no result comes back to this presenter.
     */
    private void showLogin() {
        LoginManager.getInstance().loginSilently(getActivity(), (LoginManager.LoginCallback) null);
    }

    /**
     * Shared by both start and refresh in toggleWalkTimer. When there is no data, the view's
     * pull-to-refresh state is reset.
     */
    private WalkManager.WalkResultCallback walkListener = new WalkManager.WalkResultCallback() {

        @Override
        public void onNoData() {
            getView().resetRefresh();
        }

        @Override
        public void onWalkInfo(WalkInfo walkInfo) {
            getView().showWalkInfo(walkInfo);
        }

        @Override
        public void onError(String msg) {
            getView().showPrompt(msg);
        }
    };

    /**
     * The tab order is type codes 1, 3, 5 and 4. createTypePage chooses the page class and its
     * listeners from these codes.
     */
    private ArrayList<Type> buildRankTypes() {
        ArrayList<Type> types = new ArrayList<>();

        Type niuType = new Type();
        niuType.setTitle("牛人");
        niuType.setType("1");
        types.add(niuType);

        Type friendType = new Type();
        friendType.setTitle("好友");
        friendType.setType("3");
        types.add(friendType);

        Type groupType = new Type();
        groupType.setTitle("群组");
        groupType.setType("5");
        types.add(groupType);

        Type monthType = new Type();
        monthType.setTitle("本月");
        monthType.setType("4");
        types.add(monthType);

        return types;
    }

    /**
     * Type "5" gets a WalkRankPageView with no listeners. Every other type gets a WalkRankView
     * with an item-click listener, and only type "1" also reports rank-info changes to the page
     * header. The cast requires the host activity to be a FragmentActivity.
     */
    private ViewPageItem createTypePage(Type type) {
        if (CommonUtil.isNull(type)) {
            return null;
        }
        if (StringUtils2.isEqual(type.getType(), "5")) {
            WalkRankPageView pageView = new WalkRankPageView((FragmentActivity) getActivity(), type);
            return pageView;
        }
        WalkRankView pageView = new WalkRankView((FragmentActivity) getActivity(), type);
        if (StringUtils2.isEqual(type.getType(), "1")) {
            bindRankListener(pageView);
        }
        bindPageListener(pageView);
        return pageView;
    }

    private void bindRankListener(WalkRankView pageView) {
        if (CommonUtil.isNull(pageView)) {
            return;
        }
        pageView.setRankListener(new WalkRankView.OnRankInfoChangeListener() {
            @Override
            public void onRankInfoChanged(RankInfo rankInfo) {
                getView().showRankInfo(rankInfo);
            }
        });
    }

    private void requestReward(WalkInfo walkInfo) {
        WalkApi.getInstance().fetchRewardState(hashCode(),
                new ResponseCallback<ServerStateAndMsg, RewardState>() {

                    @Override
                    public void onSuccess(RewardState rewardState, ServerStateAndMsg serverRewardState, Response response) {
                        // Walk data is requested again on every success, even when rewardState is
                        // null.
                        getView().requestWalkData();
                        if (!CommonUtil.isNull(rewardState)) {
                            // Sets a fixed ads type and a key equal to the exchanged steps, then
                            // credits the coins locally before the popup.
                            rewardState.setAdsType("home_btn_reward");
                            // The doubling after the video claims the level by the steps it was for.
                            rewardState.setKey(rewardState.getExchangeStep());
                            VirtualMoneyManager.getInstance().addCoin(rewardState.getCoin(), null);
                        }
                        // The popup call also runs for a null rewardState; how that case is
                        // handled is left to RewardPopupHelper.
                        RewardPopupHelper.showRewardPopup(getActivity(), rewardState);
                    }

                    @Override
                    public void onError(String s, String msg, Response response, Exception e) {
                        // The server's message is shown when present; an empty one falls back to
                        // the fixed retry prompt.
                        ToastUtils.show(getActivity(),
                                CommonUtil.isEmpty(msg) ? "领取奖励失败，请稍后重试" : msg);
                    }
                });
    }

    /**
     * The code only gates the call, and the bound state is read from BleStepManager.
     * updateBleState runs only on a change, so a run of reports all saying bound triggers it once.
     */
    private void updateBleBound(Integer code) {
        if (code == null) {
            return;
        }
        boolean bleBound = BleStepManager.getInstance().isBound();
        LogHelper.e("ble>>>>bleBound>>>" + bleBound + "   lastBleBoundStatus" + lastBleBoundState);
        int boundStatus = bleBound ? STATE_BOUND : STATE_UNBOUND;
        if (lastBleBoundState != boundStatus) {
            lastBleBoundState = boundStatus;
            updateBleState(bleBound, code);
        }
    }

    /**
     * Every non-null status reaches setStepData. The switch only logs, because lastBleBoundState
     * is always one of the two constants and the default branch is never taken.
     */
    private void onBleStatus(Integer code, String msg) {
        LogHelper.e("ble>>>>code>>>" + code + ">>>msg>>>" + msg);
        if (code == null) {
            return;
        }
        updateBleBound(code);

        switch (lastBleBoundState) {
            case STATE_BOUND:
                LogHelper.e("ble>>>>Bound>>>");
                break;

            case STATE_UNBOUND:
                LogHelper.e("ble>>>>UnBound>>>");
                break;

            default:
                return;
        }
        getView().setStepData(code, msg);
    }

    /**
     * Locations 1, 2, 3, 5, 6, 8 and 9 go into the home list in server order. Location 7 becomes
     * the floating luck banner, with the last one winning if there are several, and any other
     * location is dropped. For example, locations [1, 7, 4] give home [1], luck banner 7, and 4 is
     * dropped. A null or empty list clears the home banner but leaves the floating banner
     * untouched.
     */
    private void showBanners(ArrayList<Banner> banners) {
        if (CommonUtil.isEmpty(banners)) {
            getView().setHomeBanner(null);
            return;
        }
        Banner luckBanner = null;
        ArrayList<Banner> homeBanners = new ArrayList<>();
        for (Banner banner : banners) {
            if (!StringUtils2.isEqual(banner.getLocation(), "1")
                    && !StringUtils2.isEqual(banner.getLocation(), "2")
                    && !StringUtils2.isEqual(banner.getLocation(), "3")
                    && !StringUtils2.isEqual(banner.getLocation(), "5")
                    && !StringUtils2.isEqual(banner.getLocation(), "6")
                    && !StringUtils2.isEqual(banner.getLocation(), "8")
                    && !StringUtils2.isEqual(banner.getLocation(), "9")) {
                if (StringUtils2.isEqual(banner.getLocation(), "7")) {
                    luckBanner = banner;
                }
                continue;
            }
            homeBanners.add(banner);
        }
        getView().setHomeBanner(homeBanners);
        getView().setLuckFloatBanner(luckBanner);
    }

    /**
     * refreshStep runs only when the bound flag actually flips.
     */
    private void updateBleState(boolean b, int code) {
        if (bleBound == b) {
            return;
        }
        bleBound = b;
        getView().refreshStep(bleBound, code);
    }

    /**
     * After removal, bleListener is set to null so a later getBleListener call builds a fresh
     * instance.
     */
    @Override
    public void onDestroy() {
        LogHelper.e("ble>>>>onDestroy>>>");
        super.onDestroy();
        WalkManager.getInstance().stop();
        walkListener = null;
        BleStepManager.getInstance().removeListener(bleListener);
        bleListener = null;
        StepSyncScheduler.getInstance().stop();
        RefreshScheduler.getInstance().release();
    }


    /**
     * 绑定页面监听
     */
    private void bindPageListener(WalkRankView pageView) {
        // The item-click listener is attached to every WalkRankView, not just type "1".
        if (CommonUtil.isNull(pageView)) {
            return;
        }
        pageView.setItemClickListener(new WalkRankView.OnRankItemClickListener() {
            @Override
            public void onItemClick(int eventType, Object o) {
                // Code 1003 tells the view the pager is idle. Code 1002 carries a RankInfo whose
                // like state is copied onto the other rank pages.
                switch (eventType) {
                    case 1003:
                        getView().onPageIdle();
                        break;

                    case 1002:
                        updateRank((RankInfo) o, false);
                        break;
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        LogHelper.e("ble>>>>connect>>>");
        // This connect uses a one-off callback, separate from the persistent listener added in
        // registerBleListener.
        BleStepManager.getInstance().connectBleDevice(new BleStepManager.Callback2<Integer, String>() {
            @Override
            public void onResult(Integer code, String msg) {
                onBleStatus(code, msg);
            }
        });
        // This reads bleBound as it stands when connectBleDevice returns.
        if (bleBound) {
            EventTracker.reportActivity("mop_10203", "", "show");
        }
        RefreshScheduler.getInstance().resume();
    }

    public boolean ensureLoadHintManager() {
        return bleBound;
    }

    /**
     * A logged-out user gets a local zero-step placeholder and no WalkManager call.
     */
    public void toggleWalkTimer() {
        if (!UserManager.getInstance().isLoggedIn()) {
            WalkInfo walkInfo = new WalkInfo();
            walkInfo.setStep("0");
            walkInfo.setBtnText("继续努力");
            getView().showWalkInfo(walkInfo);
            return;
        }

        if (firstWalk) {
            WalkManager.getInstance().start(walkListener);
            firstWalk = false;
        } else {
            WalkManager.getInstance().refresh(walkListener);
        }
    }

    /**
     * Returns a placeholder list: a zero-step card with display type 0, followed by an otherwise
     * empty item with display type 2.
     */
    public ArrayList<WalkInfo> getWalkInfoList() {
        ArrayList<WalkInfo> walkInfoArrayList = new ArrayList<>();
        WalkInfo walkInfo = new WalkInfo();
        walkInfo.setDisPlayType(0);
        walkInfo.setStep("0");
        walkInfo.setBtnText("继续努力");

        walkInfoArrayList.add(walkInfo);

        WalkInfo rebackView = new WalkInfo();
        rebackView.setDisPlayType(2);

        walkInfoArrayList.add(rebackView);
        return walkInfoArrayList;
    }

    /**
     * The listener is added before connecting, and the connect itself is given no callback.
     */
    public void registerBleListener() {
        BleStepManager.getInstance().addListener(getBleListener());
        BleStepManager.getInstance().connectBleDevice((BleStepManager.Callback2<Integer, String>) null);
    }

    /**
     * onRefresh fetches luck bubbles, and onTick checks banner pushes with the duration check
     * enabled. Both do nothing while the user is logged out.
     */
    public void registerWalkListener() {
        RefreshScheduler.getInstance().setListener(new RefreshScheduler.RefreshListener() {
            @Override
            public void onRefresh() {
                LogHelper.e("onRefreshLuckCoin>>>" + System.currentTimeMillis());
                if (!UserManager.getInstance().isLoggedIn()) {
                    return;
                }
                WalkApi.getInstance().fetchLuckBubbles(hashCode(), new ResponseCallback<ServerWalkInfo, ArrayList<LuckBubble>>() {
                    @Override
                    public void onSuccess(ArrayList<LuckBubble> luckBubbles, ServerWalkInfo serverWalkInfo, Response response) {
                        getView().showLuckBubbles(luckBubbles);
                    }
                });
            }

            @Override
            public void onTick() {
                if (!UserManager.getInstance().isLoggedIn()) {
                    return;
                }
                requestBannerPush(true);
            }

            @Override
            public void onStop() {

            }
        });
    }

    /**
     * Every sync event queries the BLE login again. onStopped and onPeriodicSync also refresh walk
     * info; the periodic one posts to the UI thread and is skipped once the activity is finishing.
     */
    public void registerWalkStateListener() {
        StepSyncScheduler.getInstance().register(getActivity(), new StepSyncScheduler.SyncListener() {
            @Override
            public void onReset() {
                LogHelper.e("ble>>>>onStartUp>>>");
                resetBleListener();
            }

            private void resetBleListener() {
                BleStepManager.getInstance().queryBleLogin(null);
            }

            @Override
            public void onStopped() {
                LogHelper.e("ble>>>>onAppToBackground>>>");
                resetBleListener();
                toggleWalkTimer();
            }

            @Override
            public void onTimeout() {
                LogHelper.e("ble>>>>onPageOverTime>>>");
                resetBleListener();
            }

            @Override
            public void onPeriodicSync() {
                LogHelper.e("ble>>>>onTimerPoint>>>");
                resetBleListener();
                if (!ContextUtils.isActivityFinishing(getActivity())) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            toggleWalkTimer();
                        }
                    });
                }
            }
        });
    }

    /**
     * Reports a click event and opens the strategy web page using the application context.
     */
    public void openWalkHistory() {
        EventTracker.reportActivity("mop_10074", "", "click");
        IntentNavigator.openWebPageSimple(CommonUtils.getAppContext(),
                LuckyCatConstants.STRATEGY_PAGE_URL);
    }

    /**
     * A failed fetch is treated like an empty list, so the home banner is cleared.
     */
    public void requestBanners() {
        WalkApi.getInstance().fetchBanners(hashCode(), new ResponseCallback<ServerBanner, ArrayList<Banner>>() {
            @Override
            public void onError(String s, String msg, Response response, Exception e) {
                showBanners(null);
            }

            @Override
            public void onSuccess(ArrayList<Banner> banners, ServerBanner serverBanner, Response response) {
                showBanners(banners);
            }
        });
    }

    /**
     * rankTypes is filled only once, but pages are appended on each call. Page 0 is selected
     * first. With no pages the view is not told and currentPage stays null.
     */
    public void initPages() {
        if (CommonUtil.isEmpty(rankTypes)) {
            rankTypes.addAll(buildRankTypes());
        }

        ViewPageItem viewPageItem;
        for (int i = 0; i < rankTypes.size(); i++) {
            viewPageItem = createTypePage(rankTypes.get(i));
            if (CommonUtil.isNull(viewPageItem)) {
                continue;
            }
            pages.add(viewPageItem);
        }

        selectedIndex = 0;
        if (CommonUtil.isEmpty(pages)) {
            return;
        }
        getView().setRankPages(pages, selectedIndex);
        currentIndex = selectedIndex;
        currentPage = pages.get(selectedIndex);
    }

    /**
     * The visible page reloads now, and the others are matched by title and only flagged. For
     * example, with the type 3 tab visible the other three pages get setNeedRefresh(true). If
     * currentPage is null, every page is flagged and none reloads.
     */
    public void refreshPages() {
        if (CommonUtil.isEmpty(pages)) {
            return;
        }
        if (!CommonUtil.isNull(currentPage)) {
            currentPage.refreshRankData();
        }
        String title;
        for (ViewPageItem pageItem : pages) {
            title = pageItem.getPageTitle();
            if (!CommonUtil.isNull(currentPage) && StringUtils2.isEqual(title, currentPage.getPageTitle())) {
                continue;
            }
            pageItem.setNeedRefresh(true);
        }
    }

    /**
     * Reloads only the first WalkRankPageView, which is the type "5" page built by initPages.
     */
    public void resumeWalkPage() {
        if (CommonUtil.isEmpty(pages)) {
            return;
        }
        for (ViewPageItem pageItem : pages) {
            if (pageItem instanceof WalkRankPageView) {
                pageItem.refreshRankData();
                break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogHelper.e("onPause>>>");
        RefreshScheduler.getInstance().pause();
    }

    /**
     * keyType must be a non-null Integer, because handleEvent switches on it after unboxing.
     */
    @Override
    public void onItemGenericType(int eventCode, Object keyType, Object params) {
        handleEvent(eventCode, (Integer) keyType, params);
    }

    public void handleEvent(int eventCode, Integer keyType, Object params) {
        LogHelper.e("event>>" + keyType);
        switch (keyType) {
            case WalkEventCodes.EVENT_LOGIN:
                showLogin();
                break;

            // The reward is requested whether or not the phone permission is granted; the
            // permission prompt simply comes first when one is needed.
            case WalkEventCodes.EVENT_RECEIVE_REWARD:
                Activity activity = getActivity();
                if (android.support.shadow.utils.ReadPhoneStateUtils.shouldRequestPhoneState(activity)) {
                    PermissionManager.requestPhonePermission(activity,
                            activity.getString(R.string.permission_phone_tips),
                            new PermissionManager.PermissionCallbackAdapter() {
                                @Override
                                public void onGranted() {
                                    requestReward((WalkInfo) params);
                                }

                                @Override
                                public void onDenied() {
                                    requestReward((WalkInfo) params);
                                }
                            });
                } else {
                    requestReward((WalkInfo) params);
                }
                break;

            // params must be a BannerPushJump. The NEW_USER_RED_BAG type opens the red-bag flow,
            // and any other type goes to the navigator. Afterwards the next banner push is checked
            // without the duration check.
            case WalkEventCodes.EVENT_BANNER_PUSH:
                BannerPushJump jump = (BannerPushJump) params;
                Context ctx = getActivity();
                if (StringUtils2.isEqual("NEW_USER_RED_BAG", jump.getOpenType())) {
                    RedBagHelper.showRedBagFlow(ctx, null);
                } else {
                    BannerPushNavigator.handleJump(ctx, jump);
                }
                requestBannerPush(false);
                break;
        }
    }

    /**
     * This copies like state onto WalkRankView pages only. When isTab is false, the visible page
     * is skipped; when it is true, every WalkRankView is updated.
     */
    public void updateRank(RankInfo rankInfo, boolean isTab) {
        if (CommonUtil.isNull(rankInfo)) {
            return;
        }
        if (CommonUtil.isEmpty(pages)) {
            return;
        }
        String title;
        for (ViewPageItem pageItem : pages) {
            if (!(pageItem instanceof WalkRankView)) {
                continue;
            }
            title = pageItem.getPageTitle();
            if (!isTab && !CommonUtil.isNull(currentPage)
                    && StringUtils2.isEqual(title, currentPage.getPageTitle())) {
                continue;
            }
            ((WalkRankView) pageItem).updateLikeState(rankInfo);
        }
    }

    /**
     * checkDuration is true for timer ticks and false right after a banner push has been handled.
     */
    public void requestBannerPush(boolean checkDuration) {
        BannerManager.getInstance().showBanner(checkDuration, new BannerManager.BannerCallback() {
            @Override
            public void onBannerReady(BannerPushJump jump, boolean show) {
                getView().showBannerPush(jump, show);
            }
        });
    }

    /**
     * Positions at or past the page count are ignored. This only moves currentPage and
     * currentIndex; the view is not notified.
     */
    public void selectPage(int position) {
        if (CommonUtil.isEmpty(pages) || position >= pages.size() || CommonUtil.isEmpty(rankTypes)) {
            return;
        }
        currentPage = pages.get(position);
        currentIndex = position;
    }
}
