/*
 * Hosts a web page in JsApiDWebView. It reads a title and URL from the launching intent, appends
 * parameters, and keeps the page only when the URL starts with one of three configured prefixes;
 * any other URL is opened through IntentNavigator and the activity finishes. The actual load waits
 * for a single PositionCache callback registered in initRequest. JS API callbacks from the page
 * update the title bar, the status colours, the page statistics, the refresh layout and the
 * percentage in WalkWorldGameLoadingView, and they can lock the title-bar back paths. Page-start
 * and error events show and hide that overlay, and back presses step through web history before
 * closing.
 */
package com.peltebex.luckycat.business.web.common.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.base._activity_fragment.BaseActivity;
import com.melrivik.core.common.widget.smartrefresh.layout.SmartRefreshLayout;
import com.melrivik.core.common.widget.smartrefresh.layout.a.j;
import com.melrivik.core.common.widget.smartrefresh.layout.b.e;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.web.common.presenter.UrlUtils;
import com.peltebex.luckycat.business.web.common.presenter.WebGameSimpleActivityPresenter;
import com.peltebex.luckycat.business.web.common.presenter.WebPageListener;
import com.peltebex.luckycat.common.base.BaseWrapperActvity;
import com.peltebex.luckycat.common.bean.StatisticsLogCommodity;
import com.peltebex.luckycat.common.cache.PositionCache;
import com.peltebex.luckycat.common.event.listener.LifecycleCallback;
import com.peltebex.luckycat.common.jsapi.PageStatics;
import com.peltebex.luckycat.common.jsapi.UrlRouter;
import com.peltebex.luckycat.common.loadhintimplconfig.ConfigFactory;
import com.peltebex.luckycat.common.util.IntentNavigator;
import com.peltebex.luckycat.global.LuckyCatConstants;

import java.util.LinkedHashMap;
import java.util.Locale;

@RequiresPresenter(WebGameSimpleActivityPresenter.class)
public class WebGameSimpleActivity extends BaseWrapperActvity<WebGameSimpleActivityPresenter> {

    /**
     * Intent extra keys read in initData. A missing URL finishes the activity, and missing boolean
     * extras leave the fields at false.
     */
    public static final String EXTRA_TITLE = "TITLE";
    public static final String EXTRA_URL = "URL";
    public static final String EXTRA_STATISTICS_LOG = "statistics_log_commodity";
    public static final String EXTRA_NEED_OPEN_NEW_PAGE = "NEED_OPEN_NEW_PAGE";
    public static final String EXTRA_SHOW_TITLE_LAYOUT = "SHOW_TITLE_LAYOUT";
    /**
     * Passed to jadwv as its title-visible flag.
     */
    private boolean needOpenNewPage = false;
    /**
     * Gate for applyTitle; set from the intent and changed by the setTitle and setTitleBarVisible
     * JS callbacks.
     */
    private boolean showTitleLayout = false;

    /**
     * 由于js api禁止某一个按钮而做的限制
     */
    private boolean pageLocked = false;

    /**
     * 商品详情实体对象
     */
    private StatisticsLogCommodity statisticsLog;

    private String title = "";

    /**
     * 最初加载的url
     */
    private String initialUrl = "";


    /**
     * Filled from the layout by WebGameSimpleActivity_ViewBinding and set to null on unbind; the
     * methods below check each one for null before use.
     */
    @BindView(R.id.ll_title)
    protected LinearLayout llTitle;
    @BindView(R.id.jadwv)
    protected JsApiDWebView jadwv;
    @BindView(R.id.glv)
    protected WalkWorldGameLoadingView glv;
    @BindView(R.id.ads_container)
    protected FrameLayout adsContainer;
    @BindView(R.id.srl)
    protected SmartRefreshLayout srl;

    /**
     * Returns the URL exactly as the intent gave it, before initData appends parameters; it stays
     * empty when the URL extra is missing.
     */
    @Override
    protected String getReportTag() {
        return initialUrl;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        srl.k(false);
        srl.f(false);
        srl.c(false);
        srl.b(false);
        // The loading overlay is visible from the start, before any page event.
        glv.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_game_simple;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleBackIconRes(R.drawable.ic_black_back);
        setTitleBackText(getString(R.string.close));
        Intent intent = getIntent();
        title = intent.getStringExtra(EXTRA_TITLE);
        currentUrl = intent.getStringExtra(EXTRA_URL);
        needOpenNewPage = intent.getBooleanExtra(EXTRA_NEED_OPEN_NEW_PAGE, needOpenNewPage);
        showTitleLayout = intent.getBooleanExtra(EXTRA_SHOW_TITLE_LAYOUT, showTitleLayout);
        if (!StringUtils2.isEmpty(title)) {
            setTitleContent(title);
        }

        // Without a URL there is nothing to load, so the activity finishes before the remaining
        // extras are read.
        if (StringUtils2.isEmpty(currentUrl)) {
            finishIfNeeded(true);
            return;
        }

        statisticsLog = intent.getParcelableExtra(EXTRA_STATISTICS_LOG);
        // Saved before parameters are appended, so getReportTag reports the bare intent URL.
        initialUrl = currentUrl;
        // The map is left empty, so appendParams receives no extra pairs from here.
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        ObjectUtils.isNull(statisticsLog);
        //url后面拼接额外的参数
        currentUrl = UrlUtils.appendParams(currentUrl, true, linkedHashMap);
        // Loads web and file urls here. See isHostOf.
        if (isHostOf(currentUrl, LuckyCatConstants.HOST_PRIMARY)
                || isHostOf(currentUrl, LuckyCatConstants.HOST_SECONDARY)
                || isHostOf(currentUrl, LuckyCatConstants.HOST_TERTIARY)) {
            // The web view serves as its own container, and the load-hint config comes from
            // ConfigFactory with argument 1.
            jadwv.setTitleVisible(needOpenNewPage)
                    .setLoadHintConfig(ConfigFactory.createConfig(1))
                    .setContainer(jadwv);
            setTitleLayoutVisible(showTitleLayout);
        } else {
            // Clearing currentUrl makes initRequest return before it registers a load.
            IntentNavigator.openLink(context, currentUrl);
            currentUrl = "";
            finishIfNeeded(true);
        }

    }

    @Override
    protected void initListener() {
        // Both refresh-layout callbacks end in refreshPage(true), which sends webRefreshOver to
        // the page.
        srl.a(new e() {
            @Override
            public void a(j refreshLayout) {
                LogHelper.e("onLoadMore");
                refreshPage(true);
            }

            @Override
            public void b(j refreshLayout) {
                LogHelper.e("onRefresh");
                refreshPage(true);
            }
        });
        // Downloads go to UrlRouter. JsApiDWebView applies only the first non-null download
        // listener it is given.
        jadwv.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Log.e(BaseActivity.TAG, "url>>" + url);
                UrlRouter.startDownload(context, url);
            }
        });
        jadwv.setOnJsCallBackListener(new JsApiDWebView.JsCallbackAdapter() {
            // A refresh request from the page is handled as a back press, so it goes through the
            // pageLocked check and web history.
            @Override
            public void onRefresh() {
                super.onRefresh();
                onBackPressed();
            }

            @Override
            public void showPageStatics(PageStatics pageStatics) {
                WebGameSimpleActivity.this.pageStatics = pageStatics;
            }

            @Override
            public void setBarColor(Integer colorValue) {
                super.setBarColor(colorValue);
                setTitleBarColor(colorValue);
            }

            @Override
            public void setBarColorAnimated(Integer colorValue, boolean isLag, boolean isChange) {
                super.setBarColorAnimated(colorValue, isLag, isChange);
                setStatusBarColorOrDefault(colorValue, isLag, isChange);
            }

            @Override
            public void setTitle(String title) {
                super.setTitle(title);
                // Set to true first, because applyTitle returns early while showTitleLayout is
                // false.
                showTitleLayout = true;
                applyTitle(title);
            }

            @Override
            public void shareContent(String url, String title, String logoUrl, String summary) {
                super.shareContent(url, title, logoUrl, summary);
            }

            @Override
            public void setTitleBarVisible(boolean visible) {
                super.setTitleBarVisible(visible);
                LogHelper.e("onTitleVisibility>>" + visible);
                showTitleLayout = visible;
                setTitleLayoutVisible(visible);
            }

            @Override
            public void onBack() {
                super.onBack();
                // Finishes directly, without the pageLocked check that the title-bar back paths
                // make.
                finishIfNeeded(true);
            }

            @Override
            public FragmentActivity getActivity() {
                return WebGameSimpleActivity.this;
            }

            // Supplies the ads container in place of the adapter's null.
            @Override
            public ViewGroup getContainer2() {
                return adsContainer;
            }

            // The page sends its progress as the subtitle text; NumberParser turns it into the int
            // that the loading overlay takes.
            @Override
            public void setSubtitle(String subtitle) {
                if (!ObjectUtils.isNull(glv)) {
                    glv.setProgress(NumberParser.toInt(subtitle));
                }
            }

            // While set to true, it blocks both title-bar back paths, until the page sets it to
            // false again.
            @Override
            public void setProgressVisible(boolean visible) {
                pageLocked = visible;
            }

            @Override
            public void setLoading(boolean loading) {
                if (!ObjectUtils.isNull(srl)) {
                    srl.c(loading);
                }
            }
        });

        jadwv.setWebViewCallback(new WebPageListener() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (!ObjectUtils.isNull(glv)) {
                    // hideLoading hides the overlay and clears the finished flag.
                    glv.hideLoading();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            // Each page start shows the overlay again, unless it has reached 100 since the last
            // hideLoading or reset.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (!ObjectUtils.isNull(glv)) {
                    glv.showLoading();
                }
            }
        });
    }

    /**
     * Whether the url starts with the prefix host (one of the app's URL prefixes, such as
     * "https://"), ignoring case. Empty input gives false.
     */
    private static boolean isHostOf(String url, String host) {
        if (StringUtils2.isEmpty(url) || StringUtils2.isEmpty(host)) {
            return false;
        }
        return url.toLowerCase(Locale.ROOT).startsWith(host.toLowerCase(Locale.ROOT));
    }

    /**
     * Does nothing while showTitleLayout is false, so a JS title appears only after the intent,
     * setTitle or setTitleBarVisible(true) has turned the layout on.
     */
    public void applyTitle(String title) {
        if (ObjectUtils.isNull(llTitle) || !showTitleLayout) {
            return;
        }
        setTitleLayoutVisible(true);
        setTitleContent(title);
    }

    public void setTitleLayoutVisible(boolean titleLayoutVisible) {
        if (ObjectUtils.isNull(llTitle)) {
            return;
        }
        llTitle.setVisibility(titleLayoutVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initRequest() {
        super.initRequest();
        // Returns when the URL was empty or was handed to IntentNavigator in initData.
        if (ObjectUtils.isNull(jadwv) || ObjectUtils.isEmpty(currentUrl)) {
            return;
        }
        //注册生命周期
        PositionCache.getInstance().register(new LifecycleCallback() {
            @Override
            public void onExecute() {
                // The callback removes itself before loading, so this registration loads the page
                // at most once, using currentUrl as it stands when the callback runs.
                PositionCache.getInstance().unregister(this);
                if (!ObjectUtils.isNull(jadwv)) {
                    jadwv.loadUrl(currentUrl);
                }
            }
        });
    }

    /**
     * Sends the system back key through the same lock and history handling as the title-bar back
     * icon.
     */
    @Override
    public void onBackPressed() {
        onTitleBackDefaultClick();
    }

    @Override
    protected void onDestroy() {
        if (!ObjectUtils.isNull(glv))
            glv.reset();
        if (!ObjectUtils.isNull(jadwv)) {
            jadwv.release();
            jadwv.destroy();
        }
        super.onDestroy();
    }

    /**
     * force only controls the webRefreshOver message; the refresh-layout calls run either way as
     * long as srl exists.
     */
    private void refreshPage(boolean force) {
        if (!ObjectUtils.isNull(jadwv) && force) {
            jadwv.executeJs("javascript:webRefreshOver()");
        }
        if (ObjectUtils.isNull(srl)) {
            return;
        }
        srl.g();
        srl.f();
    }

    @Override
    public void onPause() {
        if (!ObjectUtils.isNull(jadwv)) {
            jadwv.onViewPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The first resume after initData sends the page no JS; later resumes make it reload its
        // data and report that it has appeared.
        if (!ObjectUtils.isNull(jadwv)) {
            jadwv.onViewResume();
        }
        super.onResume();
    }

    @Override
    public Integer getStatusBarColor() {
        return Integer.valueOf(getResources().getColor(R.color._1b2f3e));
    }

    @Override
    public boolean isStatusBarDarkIcons() {
        return false;
    }

    /**
     * Click on the close text: finishes unless the page has set pageLocked.
     */
    @Override
    protected void onTitleBackContentClick() {
        if (pageLocked) {
            return;
        }
        finishIfNeeded(true);
    }

    /**
     * 返回报告需要的pageId
     */
    @Override
    protected String getPageName() {
        // Empty until the page has sent PageStatics through showPageStatics.
        if (ObjectUtils.isNull(pageStatics)) {
            return "";
        }
        return pageStatics.getPageId();
    }

    private PageStatics pageStatics;

    /**
     * Time that starts the 2000 ms window in onTitleBackDefaultClick. It begins at 0, so the first
     * press always starts a new window.
     */
    private long lastBackTime = 0L;

    @Override
    protected void onTitleBackDefaultClick() {
        if (pageLocked) {
            return;
        }
        if (!ObjectUtils.isNull(jadwv) && jadwv.canGoBack()) {
            // Presses more than 2000 ms apart only record the time; a press within 2000 ms of the
            // recorded time also runs the base handler. Math.abs makes a clock set backwards count
            // as a slow press.
            if (Math.abs(System.currentTimeMillis() - lastBackTime) > 2000L) {
                lastBackTime = System.currentTimeMillis();
            } else {
                super.onTitleBackDefaultClick();
            }
            // When the presenter does not handle the step back, the base handler runs as well.
            if (!jadwv.handleBack()) {
                super.onTitleBackDefaultClick();
            }
        } else {
            super.finishIfNeeded(true);
        }
    }

    /**
     * 当前网址
     */
    private String currentUrl = "";

}
