/*
 * The base for pages a CustomViewPager holds: each is a frame layout typed by its presenter P.
 * init builds the content view and runs the setup hooks in a fixed order. The title, key and id
 * methods fall back on one another, so a subclass that overrides only getTabTitle supplies all of
 * them.
 */
package com.melrivik.core.common.widget.viewpage;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.gx.easttv.core.common.infrastructure.expansion._view.BeamBaseFrameLayout;
import com.melrivik.core.common.base._view.LoadHintViewBase;

import android.view.ViewParent;

/**
 * A page of a {@link CustomViewPager}: a view built from a layout (or a view the page makes), with
 * the presenter its class names, a tab title, a key, and hooks for when it is selected and when
 * it should load again. A page sets its own fields in its constructor and then calls
 * {@link #init()} (or {@link #setup()}) to build itself.
 *
 * @param <P> the page's presenter
 */
public abstract class BasePage<P extends LoadHintViewBase> extends BeamBaseFrameLayout<P> implements PageInfo {

    protected FragmentActivity activity;
    protected Object data;
    protected View rootView;
    /**
     * Starts true; only setNeedRefresh changes it here.
     */
    protected boolean needRefresh = true;
    protected String keyword;

    public BasePage(FragmentActivity activity, Object data) {
        super(activity);
        this.activity = activity;
        this.data = data;
    }

    /**
     * The layout of the page; used when {@link #getContentView()} gives no view.
     */
    protected abstract int getLayoutId();

    /**
     * A view the page makes itself, or null to inflate {@link #getLayoutId()}.
     */
    protected View getContentView() {
        return null;
    }

    /**
     * A view shown over the page until it is ready, or null.
     */
    protected View getLoadingView() {
        return null;
    }

    /**
     * Builds the page: its view, then the view, permission, data and listener steps, then
     * {@link #onViewReady()}.
     */
    protected void init() {
        // getContentView is asked first. A layout id of 0 means none, so a page with neither gets
        // no content, and rootView is the page itself.
        View content = getContentView();
        if (content == null && getLayoutId() != 0) {
            // Passing the page as root with attachToRoot false gives the layout this page's layout
            // params; the view is then added explicitly.
            content = layoutInflater.inflate(getLayoutId(), this, false);
        }
        if (content != null) {
            addView(content);
        }
        rootView = content == null ? this : content;
        View loading = getLoadingView();
        if (loading != null) {
            // Added after the content so it draws on top, and removed below before onViewReady
            // runs.
            addView(loading);
        }
        // Both spellings of the view and listener hooks run. The view hooks run before
        // permissions, data and listeners, so initData can use the views and the listener hooks
        // can rely on the data.
        initView();
        initViews();
        initPermissionState();
        initData();
        initListener();
        initListeners();
        if (loading != null) {
            removeView(loading);
        }
        onViewReady();
    }

    /**
     * Same as {@link #init()}.
     */
    protected void setup() {
        init();
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    /**
     * Reads the permissions the page depends on.
     */
    protected void initPermissionState() {
    }

    protected void initData() {
    }

    protected void initListener() {
    }

    protected void initListeners() {
    }

    /**
     * Runs once the page is built.
     */
    protected void onViewReady() {
    }

    @Override
    public ViewParent getParentView() {
        // Reports whatever container currently holds the page, which is null while it is detached.
        return getParent();
    }

    /**
     * The tab title; by default {@link #getPageTitle()}.
     */
    @Override
    public String getTitle() {
        // The chain getTitle → getPageTitle → getTabTitle ends in null. A getTabTitle override
        // that calls getTitle would recurse without end.
        return getPageTitle();
    }

    /**
     * The tab title; by default {@link #getTabTitle()}.
     */
    public String getPageTitle() {
        return getTabTitle();
    }

    /**
     * The tab title a page names itself.
     */
    public String getTabTitle() {
        return null;
    }

    /**
     * A key that tells the page apart from the others of its pager; by default {@link #getPageId()}.
     */
    public String getPageKey() {
        // With no overrides the key is the title, so two pages with the same title share a key.
        return getPageId();
    }

    /**
     * By default the title.
     */
    public String getPageId() {
        return getTitle();
    }

    /**
     * A key made of the title and the type.
     */
    protected String buildPageKey(String title, String type) {
        // ("News", "hot") gives "News_hot", and a null title gives "null_hot".
        return title + "_" + type;
    }

    /**
     * Same as {@link #buildPageKey(String, String)}.
     */
    protected String buildPageId(String title, String type) {
        return buildPageKey(title, type);
    }

    /**
     * The pager selected this page; by default {@link #onPageShow()}.
     */
    public void onPageSelected() {
        // The pager also calls this when setPages re-selects the current page, so it can run more
        // than once for the same position.
        onPageShow();
    }

    /**
     * The page came into view.
     */
    public void onPageShow() {
    }

    /**
     * Loads the page's data again.
     */
    public void refresh() {
    }

    /**
     * Loads the page's data again; by default {@link #refresh()}.
     */
    public void refreshRankData() {
        refresh();
    }

    /**
     * Whether the page loads again the next time it shows.
     */
    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    /**
     * The search word the page loads for.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
