/*
 * Singleton that configures bottom-tab pages once the app config arrives. registerTab stores a
 * TabItem under a class-name-plus-hash key and registers a one-shot callback with AppConfigCache.
 * When the config is delivered, the callback looks its tab up by key, posts an APP_IN_PASS event,
 * then either hides the tab or posts its label, sets the page's visibility, loads its content and
 * notifies it. Afterwards the key is dropped from the map and the callback unregisters itself.
 * Every event reuses one shared AppEventHolder, so its fields are overwritten right before each
 * post.
 */
package com.peltebex.luckycat.common.widget.maintab.view;

import android.view.View;

import com.melrivik.core.common.base.AppEventHolder;
import com.melrivik.core.common.base.bean.enumparams.EventEnum;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.news.ui.NewListFrameLayout;
import com.peltebex.luckycat.common.bean.temp.AppConfig;
import com.peltebex.luckycat.common.cache.AppConfigCache;
import com.peltebex.luckycat.common.event.listener.AppConfigCallback;
import com.peltebex.luckycat.common.event.listener.NamedAppConfigCallback;
import com.peltebex.luckycat.common.util.CommonUtils;

import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * @描述 首页底部tab管理类
 */
public class MainTabManager {

    /**
     * Created lazily by the first getInstance call.
     */
    private static MainTabManager instance;
    /**
     * Holds only tabs still waiting for a config callback; an entry is removed once that callback
     * has processed it, or by unregisterTab.
     */
    private ConcurrentHashMap<String, TabItem> tabItems = new ConcurrentHashMap<>();

    private MainTabManager() {

    }

    public static MainTabManager getInstance() {
        if (null == instance) {
            synchronized (MainTabManager.class) {
                if (null == instance) {
                    instance = new MainTabManager();
                }
            }
        }
        return instance;
    }

    /**
     * Implemented by each tab page; the manager reads its id and layout and calls back into
     * onSelectChanged or onHide.
     */
    public static abstract class TabItem {

        /**
         * 获取对应的tab
         *
         * @return
         */
        public abstract NewListFrameLayout getTabLayout();

        /**
         * 返回tab所属id
         *
         * @return
         */
        public abstract int getTabId();

        /**
         * updateTab passes the in-pass flag here, so true means ads are open rather than that the
         * tab was tapped.
         */
        public void onSelectChanged(boolean isSelected) {

        }

        /**
         * tab id 无效时调用
         */
        public void onHide() {

        }
    }

    /**
     * Only ids 10 and 11 get a tag ("HOME", "TASK"); every other id yields an empty string, which
     * is what loadTab then receives.
     */
    private String getTabTag(int tabId) {
        String tabTag = "";
        switch (tabId) {
            case 10:
                tabTag = "HOME";
                break;
            case 11:
                tabTag = "TASK";
                break;
        }
        return tabTag;
    }

    /**
     * Id 11 picks its label by isValid, e.g. tabId 11 with isValid false gives
     * main_tab_task_uncheck_txt; ids outside 10–14 return an empty string, which postTabText then
     * skips.
     */
    private static String getTabText(int tabId, boolean isValid) {
        int txtRes;
        switch (tabId) {
            case 10:
                txtRes = R.string.main_tab_home_txt;
                break;
            case 11:
                txtRes = isValid ? R.string.main_tab_task_txt : R.string.main_tab_task_uncheck_txt;
                break;
            case 12:
                txtRes = R.string.main_tab_mine_txt;
                break;
            case 13:
                txtRes = R.string.main_tab_test_txt;
                break;
            case 14:
                txtRes = R.string.main_tab_game_center_txt;
                break;
            default:
                return "";
        }
        return CommonUtils.getString3(txtRes);
    }

    private void updateTab(TabItem tabItem, AppConfig appConfigCache) {
        if (CommonUtil.isNull(tabItem)) {
            return;
        }
        final int tabId = tabItem.getTabId();
        // tabId is not used; the flag comes from the delivered config or, when that is null, from
        // the cached singleton.
        boolean appIsInPass = isAdsOpen(tabId, appConfigCache);
        //发出通知，是否是过机
        postAppInPass(appIsInPass);
        if (MainTabBar.isNotTabIndex(tabId)) {
            hideTab(tabItem);
            return;
        }
        postTabText(tabId, getTabText(tabId, appIsInPass));
        NewListFrameLayout newListFrameLayout = tabItem.getTabLayout();
        if (!CommonUtil.isNull(newListFrameLayout)) {
            // In-pass mode hides the page (GONE), but loadTab is still called on it.
            newListFrameLayout.setVisibility(appIsInPass ? View.GONE : View.VISIBLE);
            newListFrameLayout.loadTab(getTabTag(tabId));
        }
        notifyTabSelected(appIsInPass, tabItem);
    }

    private void updateTabByKey(String key, AppConfig appConfigCache) {
        if (CommonUtil.isEmpty(key)) {
            return;
        }
        TabItem item = getTabItem(key);
        if (CommonUtil.isNull(item)) {
            return;
        }
        if (MainTabBar.isNotTabIndex(item.getTabId())) {
            hideTab(item);
        } else {
            updateTab(item, appConfigCache);
        }
        // Runs on both branches, so each registration is processed at most once.
        removeTab(key);
    }

    // 过机发出通知
    private void postAppInPass(boolean isInPass) {
        // type and data are set immediately before the post because the holder instance is shared
        // by all posts from this class.
        event.type = EventEnum.APP_IN_PASS;
        event.data = isInPass;
        eventBus.post(event);
    }

    private void notifyTabSelected(boolean isInPass, TabItem tabItem) {
        if (CommonUtil.isNull(tabItem)) {
            return;
        }
        tabItem.onSelectChanged(isInPass);
    }

    private static boolean isAdsOpen(int tabId, AppConfig appConfigCache) {
        if (!CommonUtil.isNull(appConfigCache)) {
            return appConfigCache.isAdsOpen();
        }
        return AppConfigCache.getInstance().isAdsOpen();
    }

    /**
     * Shared by postAppInPass and postTabText.
     */
    protected EventBus eventBus = EventBus.getDefault();
    protected AppEventHolder event = AppEventHolder.getInstance();

    protected void postTabText(int tabId, String tabText) {
        if (MainTabBar.isNotTabIndex(tabId) || CommonUtil.isEmpty(tabText)) {
            return;
        }
        event.type = EventEnum.UPDATE_MAIN_TAB_BAR_TXT;
        event.data = tabId;
        event.extras = tabText;
        eventBus.post(event);
    }

    /**
     * Returns null for an empty key, which makes registerTab stop without registering a listener.
     */
    private AppConfigCallback createConfigListener(String key) {
        if (CommonUtil.isEmpty(key)) {
            return null;
        }
        return new NamedAppConfigCallback(key) {
            private void handleConfig(AppConfig appConfigCache) {
                updateTabByKey(getKey(), appConfigCache);
                // Unregisters even when the tab was already removed, so a callback left over after
                // unregisterTab still removes itself on its first delivery.
                AppConfigCache.getInstance().unregister(this);
            }

            @Override
            public void onConfig(AppConfig appConfigCache) {
                super.onConfig(appConfigCache);
                handleConfig(appConfigCache);
            }
        };
    }

    private TabItem getTabItem(String key) {
        if (CommonUtil.isNull(tabItems)) {
            return null;
        }
        return tabItems.get(key);
    }

    /**
     * For example a subclass Foo with hash 12345 gives "Foo's full class name_12345"; ids rejected
     * by isNotTabIndex give null, so registerTab ignores them.
     */
    private String buildTabKey(TabItem tabItem) {
        if (CommonUtil.isNull(tabItem)) {
            return null;
        }
        if (MainTabBar.isNotTabIndex(tabItem.getTabId())) {
            return null;
        }
        return tabItem.getClass().getName() + "_" + tabItem.hashCode();
    }

    private void hideTab(TabItem tabItem) {
        if (CommonUtil.isNull(tabItem)) {
            return;
        }
        tabItem.onHide();
    }

    /**
     * 外部注册
     *
     * @param item
     */
    public void registerTab(TabItem item) {
        if (CommonUtil.isNull(item)) {
            return;
        }
        String key = buildTabKey(item);
        if (CommonUtil.isEmpty(key)) {
            return;
        }
        // A duplicate registration of the same instance is ignored, so no second callback is
        // added.
        if (tabItems.containsKey(key)) {
            return;
        }
        tabItems.put(key, item);
        AppConfigCallback listener = createConfigListener(key);
        if (CommonUtil.isNull(listener)) {
            return;
        }
        // The callback is added after the map entry exists, so the lookup in updateTabByKey can
        // find the item.
        AppConfigCache.getInstance().register(listener);
    }

    /**
     * 外部移除
     *
     * @param key
     */
    public void removeTab(String key) {
        if (CommonUtil.isNull(tabItems) || CommonUtil.isEmpty(key)) {
            return;
        }
        tabItems.remove(key);
    }

    public void clearTabs() {
        if (CommonUtil.isNull(tabItems)) {
            return;
        }
        tabItems.clear();
    }

    /**
     * Removes only the map entry; a pending callback then finds nothing and just unregisters
     * itself.
     */
    public void unregisterTab(TabItem item) {
        String key = buildTabKey(item);
        removeTab(key);
    }
}
