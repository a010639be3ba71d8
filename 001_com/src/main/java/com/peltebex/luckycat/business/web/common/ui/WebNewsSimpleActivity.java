/*
 * Shows a web page in a JsApiDWebView and lets the page drive parts of the native screen. initData
 * reads the title, URL and flags from the intent and checks the URL against the app's allowed
 * prefixes. A URL that passes gets the webview set up, and initRequest later loads it behind the
 * same check. Any other URL is opened externally and the activity finishes. Callbacks from the
 * page's JavaScript change title visibility and text, header progress, bar colours,
 * pull-to-refresh enablement and whether back is blocked. Hardware back and the title back button
 * share onTitleBackDefaultClick, which walks the webview history before leaving, and the lifecycle
 * methods forward pause, resume and destroy to the webview.
 */
package com.peltebex.luckycat.business.web.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.base._activity_fragment.BaseActivity;
import com.melrivik.core.common.widget.smartrefresh.layout.SmartRefreshLayout;
import com.melrivik.core.common.widget.smartrefresh.layout.a.j;
import com.melrivik.core.common.widget.smartrefresh.layout.b.e;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.integral_wall_task.IntegralWallTaskInstaller;
import com.peltebex.luckycat.business.web.common.presenter.UrlUtils;
import com.peltebex.luckycat.business.web.common.presenter.WebNewsSimpleActivityPresenter;
import com.peltebex.luckycat.business.web.common.presenter.WebPageListener;
import com.peltebex.luckycat.business.web.web_transition.ProgressStateListener;
import com.peltebex.luckycat.business.web.web_transition.WebTransitionProgressFrameLayout;
import com.peltebex.luckycat.common.base.BaseWrapperActvity;
import com.peltebex.luckycat.common.jsapi.PageStatics;
import com.peltebex.luckycat.common.jsapi.UrlRouter;
import com.peltebex.luckycat.common.loadhintimplconfig.ConfigFactory;
import com.peltebex.luckycat.common.util.IntentNavigator;
import com.peltebex.luckycat.global.LuckyCatConstants;
import com.gx.easttv.core_framework.log.LogHelper;

import java.util.LinkedHashMap;
import java.util.Locale;

@RequiresPresenter(WebNewsSimpleActivityPresenter.class)
public class WebNewsSimpleActivity extends BaseWrapperActvity<WebNewsSimpleActivityPresenter> {
    /**
     * Intent extra keys read in initData; the boolean keys default to the field values below when
     * absent.
     */
    public static final String NEED_OPEN_NEW_PAGE = "NEED_OPEN_NEW_PAGE";
    public static final String SHOW_TITLE_LAYOUT = "SHOW_TITLE_LAYOUT";
    public static final String NEED_GO_BACK = "NEED_GO_BACK";
    public static final String IS_USE_WEB_TITLE = "IS_USE_WEB_TITLE";
    public static final String TITLE = "TITLE";
    public static final String URL = "URL";
    protected JsApiDWebView jadwv;
    protected WebTransitionProgressFrameLayout wtpf;
    protected LinearLayout llTitle;
    protected FrameLayout adsContainer;
    protected SmartRefreshLayout srl;


    /**
     * When false, back skips the webview history and goes straight to the base handler.
     */
    private boolean needGoBack = true;
    private boolean needOpenNewPage = false;
    private boolean showTitleLayout = false;
    /**
     * Set only by the page through setProgressVisible (its forceBack call); while true, both
     * back paths do nothing.
     */
    private boolean backBlocked = false;
    /**
     * 是否使用webView的标题
     */
    private boolean useWebTitle = false;

    private String title = "";
    /**
     * The intent URL before params are appended; it is set once in initData and stays "" when the
     * URL was empty.
     */
    private String currentUrl = "";
    private String url = "";

    /**
     * Time of the last back press that started a new 2-second window, used by
     * onTitleBackDefaultClick.
     */
    private long lastBackPressTime = 0;
    /**
     * Supplied by the page through showPageStatics; getPageName reports "" until then.
     */
    private PageStatics pageStatics;

    /**
     * A link is loaded here when it starts with one of the app's URL prefixes (HOST_PRIMARY,
     * HOST_SECONDARY, HOST_TERTIARY: http://, https://, file://), ignoring case.
     */
    private static boolean isAllowedHost(String link) {
        return matchesHost(link, LuckyCatConstants.HOST_PRIMARY)
                || matchesHost(link, LuckyCatConstants.HOST_SECONDARY)
                || matchesHost(link, LuckyCatConstants.HOST_TERTIARY);
    }

    /**
     * Whether the link starts with the allowed prefix. An empty prefix never matches.
     */
    private static boolean matchesHost(String link, String allowed) {
        if (StringUtils2.isEmpty(link) || StringUtils2.isEmpty(allowed)) {
            return false;
        }
        // Both sides are lower-cased with Locale.US so a locale with special case rules cannot
        // change the comparison; e.g. link "ABC/x" matches prefix "abc".
        return link.toLowerCase(Locale.US).startsWith(allowed.toLowerCase(Locale.US));
    }

    private void stopIntegralWallTask() {
        // Uses currentUrl, the URL this activity was opened with, not the page currently shown, so
        // the listener is cleared only for pages opened with that address.
        if (currentUrl != null && currentUrl.contains(LuckyCatConstants.INDEX_PAGE_URL_ALT)) {
            IntegralWallTaskInstaller.getInstance().clearListener();
        }
    }

    private void refreshPage(boolean needRefreshPage) {
        if (!ObjectUtils.isNull(jadwv) && needRefreshPage) {
            // The JavaScript runs only when asked, but the two srl calls below run whenever srl
            // exists, even when needRefreshPage is false.
            jadwv.executeJs("javascript:webRefreshOver()");
        }
        if (ObjectUtils.isNull(srl)) {
            return;
        }
        srl.g();
        srl.f();
    }

    @Override
    protected String getReportTag() {
        // Reports the URL without the params appended in initData.
        return currentUrl;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        srl.k(false);
        srl.f(false);
        srl.c(false);
        srl.b(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_news_simple;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleBackIconRes(R.drawable.ic_black_back);
        setTitleBackText(getString(R.string.close));
        Intent intent = getIntent();
        title = intent.getStringExtra(TITLE);
        url = intent.getStringExtra(URL);
        needOpenNewPage = intent.getBooleanExtra(NEED_OPEN_NEW_PAGE, needOpenNewPage);
        showTitleLayout = intent.getBooleanExtra(SHOW_TITLE_LAYOUT, showTitleLayout);
        needGoBack = intent.getBooleanExtra(NEED_GO_BACK, needGoBack);
        useWebTitle = intent.getBooleanExtra(IS_USE_WEB_TITLE, useWebTitle);

        if (!StringUtils2.isEmpty(title)) {
            setTitleContent(title);
        }

        // An empty URL finishes the activity before currentUrl or the webview are set up, so
        // initRequest finds an empty url and loads nothing.
        if (StringUtils2.isEmpty(url)) {
            finishIfNeeded(true);
            return;
        }

        currentUrl = url;
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        url = UrlUtils.appendParams(url, true, params);
        // The prefix check runs on the URL after params are appended, the same string initRequest
        // loads.
        if (isAllowedHost(url)) {
            jadwv.setTitleVisible(needOpenNewPage).setPageCallback(new ProgressStateListener(wtpf)).setLoadHintConfig(
                    ConfigFactory.createConfig(1)).setContainer(jadwv);
            setTitleVisible(showTitleLayout);
        } else {
            // hosts outside the allowed ones are handed to the external opener
            IntentNavigator.openLink(context, url);
            finishIfNeeded(true);
        }
    }

    @Override
    protected void initListener() {
        // Both callbacks of this listener take the same path: they log and then call
        // refreshPage(true).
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

        jadwv.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Log.e(BaseActivity.TAG, "url>>" + url);
                // Downloads started inside the page are handed to UrlRouter instead of the
                // webview.
                UrlRouter.startDownload(context, url);
            }
        });

        jadwv.setOnJsCallBackListener(new JsApiDWebView.JsCallbackAdapter() {

            @Override
            public void onRefresh() {
                super.onRefresh();
                // A refresh request from the page runs the back logic, not a reload.
                WebNewsSimpleActivity.this.onBackPressed();
            }

            @Override
            public void setTitleBarVisible(boolean visibility) {
                super.setTitleBarVisible(visibility);
                LogHelper.e("onTitleVisibility>>" + visibility);
                // Stored so a later showTitleAndLoad respects the page's choice.
                showTitleLayout = visibility;
                setTitleVisible(visibility);
            }

            @Override
            public void setHeaderState(boolean showOrHide, boolean immediately, String message) {
                if (!ObjectUtils.isNull(wtpf)) {
                    wtpf.showOrHide(showOrHide, immediately, message);
                }
            }

            @Override
            public void shareContent(String title, String imageUrl, String description, String url) {
                super.shareContent(title, imageUrl, description, url);
            }

            @Override
            public void showPageStatics(PageStatics pageStatics) {

                WebNewsSimpleActivity.this.pageStatics = pageStatics;
            }

            @Override
            public void setTitle(String pageTitle) {
                super.setTitle(pageTitle);

                // Forcing the flag true makes showTitleAndLoad both show the bar and set the text.
                showTitleLayout = true;
                showTitleAndLoad(pageTitle);
            }

            @Override
            public void onBack() {
                super.onBack();
                finishIfNeeded(true);
            }

            @Override
            public void setBarColor(Integer color) {
                super.setBarColor(color);
                setTitleBarColor(color);
            }

            @Override
            public void setProgressVisible(boolean blockBackEvent) {
                // While true, both back handlers return at once, so the page must clear it to let
                // the user leave.
                backBlocked = blockBackEvent;
            }

            @Override
            public void setBarColorAnimated(Integer color, boolean fitKeyboard, boolean autoScale) {
                super.setBarColorAnimated(color, fitKeyboard, autoScale);
                setStatusBarColorOrDefault(color, fitKeyboard, autoScale);
            }

            @Override
            public ViewGroup getContainer2() {
                return adsContainer;
            }

            @Override
            public void setLoading(boolean enable) {
                if (ObjectUtils.isNull(srl)) {
                    return;
                }
                // Lets the page switch one srl setting on or off; it does nothing once srl has
                // been unbound.
                srl.c(enable);
            }

            @Override
            public FragmentActivity getActivity() {
                return WebNewsSimpleActivity.this;
            }

        });
        jadwv.setWebViewCallback(new WebPageListener() {
            @Override
            public void onReceivedTitle(WebView webview, String pageTitle) {
                super.onReceivedTitle(webview, pageTitle);
                // Native titles from the webview are used only when the IS_USE_WEB_TITLE extra was
                // true, and showTitleAndLoad still requires showTitleLayout.
                if (useWebTitle && !ObjectUtils.isEmpty(pageTitle)) {
                    showTitleAndLoad(pageTitle);
                }
            }
        });
    }

    public void showTitleAndLoad(String pageTitle) {
        // llTitle is null after unbinding, so late title callbacks return here.
        if (ObjectUtils.isNull(llTitle)) {
            return;
        }
        if (showTitleLayout) {
            setTitleVisible(true);
            setTitleContent(pageTitle);
        }
    }

    public void setTitleVisible(boolean visible) {
        if (ObjectUtils.isNull(llTitle)) {
            return;
        }
        llTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initRequest() {
        super.initRequest();

        if (!ObjectUtils.isNull(jadwv)) {
            // The same prefix check as initData, so a rejected URL is never loaded here.
            if (!ObjectUtils.isEmpty(url) && isAllowedHost(url)) {
                jadwv.loadUrl(url);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Routes the hardware back key through the same logic as the title back button.
        onTitleBackDefaultClick();
    }

    @Override
    protected void onDestroy() {
        if (!ObjectUtils.isNull(jadwv)) {
            // The webview is released and destroyed before super.onDestroy.
            jadwv.release();
            jadwv.destroy();
        }
        stopIntegralWallTask();
        super.onDestroy();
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
        if (!ObjectUtils.isNull(jadwv)) {
            jadwv.onViewResume();
        }
        super.onResume();
    }

    @Override
    protected void onTitleBackContentClick() {
        // Unlike the default back click, this closes the activity directly without walking the
        // webview history.
        if (backBlocked) {
            return;
        }
        finishIfNeeded(true);
    }

    @Override
    protected String getPageName() {
        return ObjectUtils.isNull(pageStatics) ? "" : pageStatics.getPageId();
    }

    @Override
    protected void onTitleBackDefaultClick() {
        if (backBlocked) {
            return;
        }
        if (!needGoBack) {
            super.onTitleBackDefaultClick();
            return;
        }
        if (!ObjectUtils.isNull(jadwv)) {
            // With webview history, a first press at t=10000 ms only records the time, and a
            // second at t=11500 (1500 ≤ 2000) calls the base handler; in both cases handleBack is
            // then tried, and the base handler runs again when it returns false.
            if (jadwv.canGoBack()) {
                // a second back press within 2 seconds leaves the page
                if (Math.abs(System.currentTimeMillis() - lastBackPressTime) > 2000L) {
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    super.onTitleBackDefaultClick();
                }
                if (!jadwv.handleBack()) {
                    super.onTitleBackDefaultClick();
                }
                return;
            }
        }
        // Reached when the webview is null or has no history, and it finishes the activity.
        super.finishIfNeeded(true);
    }
}
