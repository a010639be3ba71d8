/*
 * Chooses one floating banner for the home page and passes it to a BannerCallback. showBanner
 * first waits, through a one-shot listener, for the settings. Then it either picks from the cached
 * list right away or runs a chain: a task check through TaskManager, then the red-bag popup state
 * from RedBagApi, then the banner list from WalkApi. Each successful fetch replaces the cached
 * list, sorted by numeric business id. pickBannerToShow rotates through that list by storing the
 * last shown id in CatPreferences. Every path ends in exactly one dispatchBanner call, with null
 * when there is nothing to show.
 */
package com.peltebex.luckycat.business.walk.step;

import android.content.Context;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.peltebex.luckycat.business.banner_push.bean.BannerPushJump;
import com.peltebex.luckycat.business.main.api.RedBagApi;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.business.walk.api.WalkApi;
import com.peltebex.luckycat.common.bean.SettingConfig;
import com.peltebex.luckycat.common.bean.Task;
import com.peltebex.luckycat.common.cache.SettingsCache;
import com.peltebex.luckycat.common.cache.TaskManager;
import com.peltebex.luckycat.common.util.CatPreferences;
import com.peltebex.luckycat.common.util.CommonUtils;
import com.peltebex.luckycat.serverbean.ServerBanner;
import com.peltebex.luckycat.serverbean.ServerRedBag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Response;

/**
 * Banner管理器（首页浮动Banner）
 * <p>
 * 根据配置、任务完成情况和红包弹窗状态加载 Banner，
 * 并通过记录上一次展示的 Banner 标识实现按顺序轮流展示。
 */
public class BannerManager {

    /**
     * 单例实例
     */
    private static BannerManager instance;

    /**
     * Banner 缓存列表
     */
    private CopyOnWriteArrayList<BannerPushJump> bannerList = new CopyOnWriteArrayList<>();

    /**
     * 私有构造函数，防止外部实例化
     */
    private BannerManager() {
    }

    /**
     * 获取 BannerManager 单例实例
     *
     * @return BannerManager
     */
    public static BannerManager getInstance() {
        // Created lazily on the first call. The second check inside the lock stops two first
        // callers from each constructing an instance.
        if (instance == null) {
            synchronized (BannerManager.class) {
                if (instance == null) {
                    instance = new BannerManager();
                }
            }
        }
        return instance;
    }

    // ====================== 对外回调接口 ======================

    /**
     * Banner获取结果回调接口
     */
    public interface BannerCallback {

        /**
         * Banner数据准备完成回调
         *
         * @param bannerPushJump 要展示的Banner（可能为null，表示没有可用的Banner）
         * @param showLuckCoin   是否展示幸运币
         */
        void onBannerReady(BannerPushJump bannerPushJump, boolean showLuckCoin);
    }

    // ====================== 私有辅助方法 ======================

    /**
     * 统一回调分发方法
     *
     * @param callback 回调接口
     * @param jump     要展示的Banner（可能为null）
     * @param showCoin 是否展示幸运币
     */
    private void dispatchBanner(BannerCallback callback, BannerPushJump jump, boolean showCoin) {
        // A null callback means the result is dropped silently.
        if (ObjectUtils.isNull(callback)) {
            return;
        }
        callback.onBannerReady(jump, showCoin);
    }

    /**
     * 检查任务完成情况后加载Banner
     *
     * @param callback     回调接口
     * @param showLuckCoin 是否展示幸运币
     */
    private void loadAfterMissions(BannerCallback callback, boolean showLuckCoin) {

        // Logged-out users get a null banner at once, and no task, red-bag or banner request is
        // made.
        if (!UserManager.getInstance().isLoggedIn()) {
            dispatchBanner(callback, null, showLuckCoin);
            return;
        }

        // The listener removes itself on its first event, so each load reacts to one task update
        // and later changes do not trigger more loads.
        TaskManager.getInstance().addListener(new TaskManager.TaskListener() {
            private void unregister() {
                TaskManager.getInstance().removeListener(this);
            }

            @Override
            public void onTasksChanged(ArrayList<Task> missions) {
                unregister();
                // Stays true when the list is empty or has no mission "200000140". Otherwise it
                // takes that mission's completion state, and if several match, the last one wins.
                boolean have20 = true;
                if (!ObjectUtils.isEmpty(missions)) {
                    for (Task mission : missions) {
                        if (StringUtils2.equals("200000140", mission.getAppMissionId())) {
                            have20 = mission.isMissionCompleted(mission);
                        }
                    }
                }
                checkPopupAndLoad(callback, showLuckCoin, have20);
            }
            @Override
            public void onCleared() {
                unregister();
                // A cleared task list is treated the same as a completed mission.
                checkPopupAndLoad(callback, showLuckCoin, true);
            }
        });
    }

    /**
     * 检查弹窗状态并加载Banner
     *
     * @param callback     回调接口
     * @param showLuckCoin 是否展示幸运币
     * @param have20       指定任务是否已完成
     */
    private void checkPopupAndLoad(
            final BannerCallback callback,
            final boolean showLuckCoin,
            final boolean have20
    ) {
        RedBagApi.getInstance().fetchRedBag(
                hashCode(),
                new ResponseCallback<ServerRedBag, String>() {
                    @Override
                    public void onSuccess(String msg, ServerRedBag response, Response headers) {
                        // Promo banners are blocked only when the server says popup is "1". A null
                        // response, null data, any other value, or the request error below all
                        // allow them.
                        boolean allowDisplayPromoBanner = ObjectUtils.isNull(response)
                                || ObjectUtils.isNull(response.data)
                                || !StringUtils2.equals("1", response.data.popup);
                        loadBanners(callback, showLuckCoin, allowDisplayPromoBanner, have20);
                    }

                    @Override
                    public void onError(String msg, String s, Response response, Exception e) {
                        loadBanners(callback, showLuckCoin, true, have20);
                    }
                }
        );
    }

    /**
     * 加载Banner列表
     *
     * @param callback         回调接口
     * @param showLuckCoin     是否展示幸运币
     * @param allowDisplay     是否允许显示
     * @param have20           指定任务是否已完成
     */
    private void loadBanners(
            final BannerCallback callback,
            final boolean showLuckCoin,
            final boolean allowDisplay,
            final boolean have20
    ) {
        WalkApi.getInstance().fetchBannerPushJumps(
                hashCode(),
                allowDisplay,
                have20,
                new ResponseCallback<ServerBanner, ArrayList<BannerPushJump>>() {
                    @Override
                    public void onError(String msg, String error,
                                  final Response response, Exception e) {
                        dispatchBanner(callback, null, showLuckCoin);
                    }

                    @Override
                    public void onSuccess(final ArrayList<BannerPushJump> banners,
                                  final ServerBanner serverConfig, final Response response) {
                        // On every success the cache is emptied first, so an empty server list
                        // leaves no banner and pickBannerToShow returns null.
                        if (BannerManager.this.bannerList == null) {
                            BannerManager.this.bannerList = new CopyOnWriteArrayList<>();
                        }
                        if (!ObjectUtils.isEmpty(BannerManager.this.bannerList)) {
                            BannerManager.this.bannerList.clear();
                        }
                        if (!ObjectUtils.isEmpty(banners)) {
                            // 按 Banner 标识数值升序排列
                            Collections.sort(banners, new Comparator<BannerPushJump>() {
                                @Override
                                public int compare(BannerPushJump bannerPush,
                                                   BannerPushJump comparisonObject) {
                                    // Sorts by the parsed numeric id, not by string, so ids "12",
                                    // "3", "7" end up in the order 3, 7, 12.
                                    return (NumberParser.parseInt(bannerPush.getBusinessId())
                                            - NumberParser.parseInt(comparisonObject.getBusinessId()));
                                }
                            });
                            BannerManager.this.bannerList.addAll(banners);
                        }
                        // The pick runs only after the cache has been rebuilt, so it reflects this
                        // response.
                        BannerPushJump pickedBanner = pickBannerToShow();
                        dispatchBanner(callback, pickedBanner, showLuckCoin);
                    }

                });
    }

    /**
     * 按顺序循环选择一个 Banner 展示
     * <p>
     * 选取标识大于上一次展示标识的第一条 Banner；没有则回到队首，并记录本次展示的标识。
     *
     * @return 下一条要展示的BannerPushJump，如果列表为空则返回null
     */
    private BannerPushJump pickBannerToShow() {
        // An empty cache returns null without changing the stored id.
        if (ObjectUtils.isEmpty(bannerList)) {
            return null;
        }
        BannerPushJump selected = null;
        String saveAppId = CatPreferences.getString(
                CommonUtils.getAppContext(),
                "com_peltebex_luckycat_last_show_float_bubble",
                ""
        );
        // With no stored id, the first banner is shown and its id is stored, or "" if it has none,
        // so the next call starts from it.
        if (ObjectUtils.isEmpty(saveAppId)) {
            selected = bannerList.get(0);
            String toShowAppId = ObjectUtils.isEmpty(selected.getBusinessId()) ? "" : selected.getBusinessId();
            CatPreferences.saveString(CommonUtils.getAppContext(),
                    "com_peltebex_luckycat_last_show_float_bubble", toShowAppId);
            return selected;
        }
        BannerPushJump dumpSelected = null;
        // Because the list is sorted ascending, the first id greater than the stored one is the
        // next in turn. With ids 3, 7, 12 and stored "7", this picks 12; with stored "12", nothing
        // is greater and the pick wraps to 3.
        for (BannerPushJump banner : bannerList) {
            int showAppId = NumberParser.parseInt(saveAppId);
            int toShowAppId = NumberParser.parseInt(banner.getBusinessId());
            if (toShowAppId > showAppId) {
                dumpSelected = banner;
                break;
            }
        }
        // The chosen id is always saved, so each call moves the rotation forward by one, even if
        // the caller never shows the banner.
        selected = ObjectUtils.isNull(dumpSelected) ? bannerList.get(0) : dumpSelected;
        String toShowAppId = ObjectUtils.isEmpty(selected.getBusinessId()) ? "" : selected.getBusinessId();
        CatPreferences.saveString(CommonUtils.getAppContext(),
                "com_peltebex_luckycat_last_show_float_bubble", toShowAppId);
        return selected;
    }

    /**
     * Waits for the settings through a one-shot listener. Null settings give a null banner with
     * the coin flag false.
     */
    public void showBanner(boolean loadMissions, final BannerCallback callback) {
        SettingsCache.getInstance().register(new SettingsCache.SettingsListener() {
            private void unregister() {
                SettingsCache.getInstance().unregister(this);
            }

            @Override
            public void onConfigChanged(SettingConfig settings) {
                unregister();
                if (ObjectUtils.isNull(settings)) {
                    dispatchBanner(callback, null, false);
                    return;
                }
                // Without loadMissions, no network call is made; the pick comes from whatever an
                // earlier load cached, and is null if nothing has been loaded yet.
                if (!loadMissions) {
                    BannerPushJump pickedBanner = pickBannerToShow();
                    dispatchBanner(callback, pickedBanner, settings.isShowLuckCoin());
                    return;
                }
                loadAfterMissions(callback, settings.isShowLuckCoin());
            }

        });
    }
}
