/*
 * Shows a web page in a JS-bridged web view, set up from intent extras: a title, a URL, three
 * flags and a JSON blob of params. A URL that starts with none of three allowed prefixes is opened
 * through IntentNavigator, and the activity closes. Otherwise loading waits until PositionCache
 * fires a callback. p_type from the params picks a timer mode: video pages auto-play their videos
 * and start a 60 s float timer when a page finishes, while normal and limited pages restart a 10 s
 * timer on each scroll. Scripts in the page drive the title bar, bar colours, header state and
 * back interception.
 */
package com.peltebex.luckycat.business.ttnews.ui;

import android.content.Intent;
import android.os.Build;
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
import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.utils.ContextUtils;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.base._activity_fragment.BaseActivity;
import com.melrivik.core.common.dsbridge.DWebView;
import com.melrivik.core.common.widget.smartrefresh.layout.SmartRefreshLayout;
import com.melrivik.core.common.widget.smartrefresh.layout.a.j;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.floattimer.FloatTimerController;
import com.peltebex.luckycat.business.ttnews.presenter.TTNewsPresenter;
import com.peltebex.luckycat.business.ttnews.auth.TtnewsAuth;
import com.peltebex.luckycat.business.web.common.presenter.UrlUtils;
import com.peltebex.luckycat.business.web.common.presenter.WebPageListener;
import com.peltebex.luckycat.business.web.common.ui.JsApiDWebView;
import com.peltebex.luckycat.business.web.web_transition.ProgressStateListener;
import com.peltebex.luckycat.business.web.web_transition.WebTransitionProgressFrameLayout;
import com.peltebex.luckycat.common.base.BaseWrapperActvity;
import com.peltebex.luckycat.common.cache.PositionCache;
import com.peltebex.luckycat.common.event.listener.LifecycleCallback;
import com.peltebex.luckycat.common.jsapi.PageStatics;
import com.peltebex.luckycat.common.jsapi.UrlRouter;
import com.peltebex.luckycat.common.loadhintimplconfig.ConfigFactory;
import com.peltebex.luckycat.common.util.IntentNavigator;
import com.peltebex.luckycat.global.LuckyCatConstants;

import java.util.LinkedHashMap;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 常规头条页面
 */
@RequiresPresenter(TTNewsPresenter.class)
public class WebTTNewsActivity extends BaseWrapperActvity<TTNewsPresenter> {

  /**
   * Extra keys read in initData, so callers must put values under these exact strings;
   * EXTRA_PARAMS_JSON holds a JSON object whose fields parseParams reads.
   */
  public static final String EXTRA_TITLE = "TITLE";
  public static final String EXTRA_URL = "URL";
  public static final String EXTRA_NEED_OPEN_NEW_PAGE = "NEED_OPEN_NEW_PAGE";
  /**
   * 是否需要显示头部导航
   */
  public static final String EXTRA_SHOW_TITLE_LAYOUT = "SHOW_TITLE_LAYOUT";
  public static final String EXTRA_NEED_GO_BACK = "need_go_back";
  public static final String EXTRA_PARAMS_JSON = "PARAMS_JSON";

  /**
   * 组件
   */
  protected LinearLayout llTitle;
  protected WebTransitionProgressFrameLayout wtpf;
  protected JsApiDWebView jadwv;
  protected FrameLayout adsContainer;
  protected SmartRefreshLayout srl;
  /**
   * 逻辑相关
   */
  private boolean needGoBack = true;
  private boolean openNewPage = false;
  private boolean showTitleLayout = false;
  /**
   * Set by the page through setProgressVisible; while it is true, both back handlers return
   * without doing anything.
   */
  private boolean interceptBack = false;
  private String title = "";
  /**
   * The URL exactly as passed in, before appendParams, used as the report tag; url is the one that
   * gets loaded, and it is cleared to "" when the page is handed off.
   */
  private String originalUrl = "";
  private String url = "";
  private PageStatics pageStatics;
  /**
   * Start of the 2000 ms window used in onTitleBackDefaultClick to spot a quick second back press.
   */
  private long lastBackPressTime = 0L;


  /*模式*/
  private int pType;
  private final static int MODE_NORMAL = 1;
  private final static int MODE_LIMITED = 2;
  private final static int MODE_VIDEO = 3;
  private final static long REPORT_INTERVAL_MS = 10000;
  /*未知参数*/
  private String category;
  private String groupId;
  private String fromGid;
  private String fromVid;
  private String vid;
  /**
   * Grows by 10000 for each finished read timer and is never reset in this class; limited mode
   * stops counting at 180000.
   */
  private long readDuration = 0;
  /**
   * Time of the latest scroll; the read timer compares against it to tell whether the reader has
   * been idle for 10 s.
   */
  private long lastScrollTime = 0;
  /**
   * Set on each onResume so that onPause in limited mode can report how long this visible stretch
   * lasted.
   */
  private long resumeTime = 0;

  @Override
  protected String getReportTag() {
    // originalUrl is set before the host check, so it holds the raw URL even when the page is
    // handed off.
    return originalUrl;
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
    // title and url are null when the extras are missing.
    title = intent.getStringExtra(EXTRA_TITLE);
    url = intent.getStringExtra(EXTRA_URL);
    //传入参数
    openNewPage = intent.getBooleanExtra(EXTRA_NEED_OPEN_NEW_PAGE, openNewPage);
    showTitleLayout = intent.getBooleanExtra(EXTRA_SHOW_TITLE_LAYOUT, showTitleLayout);
    needGoBack = intent.getBooleanExtra(EXTRA_NEED_GO_BACK, needGoBack);
    String paramsString = intent.getStringExtra(EXTRA_PARAMS_JSON);
    // Params are parsed before the URL checks, so pType and the ids are set even when the activity
    // then finishes.
    parseParams(paramsString);
    if (!StringUtils2.isEmpty(title)) {
      setTitleContent(title);
    }
    if (StringUtils2.isEmpty(url)) {
      // Without a URL, all web view setup is skipped, and url stays empty so initRequest queues no
      // load.
      finishIfNeeded(true);
      return;
    }
    originalUrl = url;
    LinkedHashMap<String, String> params = new LinkedHashMap<>();
    url = UrlUtils.appendParams(url, true, params);
    // Only whitelisted hosts are loaded in place; others are handed off
    if (!isAllowedHost(url, LuckyCatConstants.HOST_PRIMARY)
        && !isAllowedHost(url, LuckyCatConstants.HOST_SECONDARY)
        && !isAllowedHost(url, LuckyCatConstants.HOST_TERTIARY)) {
      // Clearing url after the handoff makes initRequest return early, so the web view never loads
      // the rejected URL.
      IntentNavigator.openLink(context, url);
      url = "";
      finishIfNeeded(true);
      return;
    }
    // The title follows the open-new-page flag, and page progress reaches the wtpf layout through
    // ProgressStateListener.
    jadwv.setTitleVisible(openNewPage).setPageCallback(new ProgressStateListener(wtpf)).setLoadHintConfig(ConfigFactory.createConfig(1)).setContainer(jadwv);
    setTitleLayoutVisible(showTitleLayout);
    // This setting needs API 17. Turning the gesture requirement off lets the play() script
    // injected in video mode start playback without a tap.
    if (jadwv.getWebView() != null && Build.VERSION.SDK_INT >= 17) {
      jadwv.getWebView().getSettings().setMediaPlaybackRequiresUserGesture(false);
    }
  }


  @Override
  protected void initListener() {


    // Both callbacks of this listener end in refreshPage(true).
    srl.a(new com.melrivik.core.common.widget.smartrefresh.layout.b.e() {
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

    // Downloads started from the page are passed to UrlRouter.startDownload instead of being
    // handled by the web view.
    jadwv.setDownloadListener(new DownloadListener() {
      @Override
      public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Log.e(BaseActivity.TAG, "url>>" + url);
        UrlRouter.startDownload(context, url);
      }
    });
    jadwv.setOnJsCallBackListener(new JsApiDWebView.JsCallbackAdapter() {
      @Override
      public void onRefresh() {
        super.onRefresh();
        // A refresh request from the page is handled as a back press, so it follows the same
        // interception and history rules.
        onBackPressed();
      }

      @Override
      public void showPageStatics(PageStatics pageStatics) {
        WebTTNewsActivity.this.pageStatics = pageStatics;
      }

      @Override
      public void setBarColor(Integer color) {
        super.setBarColor(color);
        setTitleBarColor(color);
      }

      @Override
      public void setBarColorAnimated(Integer color, boolean reset, boolean needStatusFontColor) {
        super.setBarColorAnimated(color, reset, needStatusFontColor);
        setStatusBarColorOrDefault(color, reset, needStatusFontColor);
      }

      @Override
      public void setTitle(String titleFromJs) {
        super.setTitle(titleFromJs);
        // A title sent by the page forces showTitleLayout to true, so setTitleFromPage shows the
        // bar whenever llTitle is bound.
        showTitleLayout = true;
        setTitleFromPage(titleFromJs);
      }

      @Override
      public void shareContent(String content, String sign, String type, String token) {
        super.shareContent(content, sign, type, token);
      }

      @Override
      public void setTitleBarVisible(boolean visible) {
        super.setTitleBarVisible(visible);
        LogHelper.e("onTitleVisibility>>" + visible);
        showTitleLayout = visible;
        setTitleLayoutVisible(visible);
      }

      @Override
      public void setHeaderState(boolean visible, boolean animated, final String errorUrl) {
        if (ObjectUtils.isNull(wtpf)) {
          return;
        }
        wtpf.showOrHide(visible, animated, errorUrl);
      }

      @Override
      public void onBack() {
        super.onBack();
        finishIfNeeded(true);
      }

      @Override
      public void setProgressVisible(boolean intercepted) {
        // This is how the page blocks back: while the flag is true, onTitleBackDefaultClick and
        // onTitleBackContentClick return at once.
        interceptBack = intercepted;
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
        srl.c(enable);
      }

      @Override
      public FragmentActivity getActivity() {
        return WebTTNewsActivity.this;
      }
    });
    jadwv.setWebViewCallback(new WebPageListener() {
      @Override
      public void onPageFinished(WebView webView, String pageUrl) {
        // In video mode, each finished page load runs a script that calls play() on every video
        // element; errors are swallowed both in the script and here.
        if (pType == MODE_VIDEO) {
          try {
            jadwv.loadUrl("javascript:try{(function() { var videos = document.getElementsByTagName('video'); for(var i=0;i<videos.length;i++){videos[i].play();}})()}catch(e){}");
          } catch (Exception e) {
            LogHelper.e("play video error");
          }
        }
        // Runs after every page finish but does something only in video mode.
        startVideoTimer();

      }
    });

    DWebView dWebView = jadwv.getWebView();
    if (dWebView != null)
      dWebView.setDOnScrollChangedListener(new DWebView.DOnScrollChangedListener() {
        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
          // Each scroll records its time and starts the read timer again, so an idle reader can be
          // detected when that timer finishes.
          lastScrollTime = System.currentTimeMillis();
          startReadTimer();
        }
      });
  }

  private void startVideoTimer() {
    if (ObjectUtils.isNull(jadwv) || ContextUtils.isFinishing(this)) {
      return;
    }
    switch (pType) {
      case MODE_VIDEO:
        // Any running float timer is stopped before a 60000 ms one starts; when it finishes, the
        // presenter's ensureLoadHintManager runs.
        FloatTimerController.getInstance().stopTimer();
        FloatTimerController.getInstance().startTimer(60000, new FloatTimerController.TimerFinishListener() {
          @Override
          public void onFinished() {
            getPresenter().ensureLoadHintManager();
          }
        });
        break;
    }
  }

  /**
   * 开启计时器
   */
  private void startReadTimer() {
    if (ObjectUtils.isNull(jadwv) || ContextUtils.isFinishing(this)) {
      return;
    }
    switch (pType) {
      case MODE_NORMAL:
      case MODE_LIMITED:
        // Limited mode stops starting timers once 180000 ms has been counted, which is 18 finished
        // 10 s timers.
        if (pType == MODE_LIMITED && readDuration >= 180000) {
          return;
        }
        FloatTimerController.getInstance().startTimer(10000, new FloatTimerController.TimerFinishListener() {
          @Override
          public void onFinished() {
            // Each finish adds 10000 ms. On the 18th finish, readDuration reaches 180000 and the
            // limited check calls ensureLoadHintManager.
            readDuration += 10000;
            if (pType == MODE_LIMITED && readDuration >= 180000) {
              getPresenter().ensureLoadHintManager();
            }
            // Idle check: if the last scroll was 10 s or more ago, ensureLoadHintManager runs too.
            // A scroll 3 s before the finish gives 3000 < 10000, so nothing happens here.
            if (System.currentTimeMillis() - lastScrollTime >= 10000) {
              getPresenter().ensureLoadHintManager();
            }
          }
        });
        break;
    }
  }

  /**
   * Whether the link starts with the allowed prefix (one of the app's URL prefixes, such as
   * "https://"), ignoring case. Empty input gives false.
   */
  private static boolean isAllowedHost(String link, String allowed) {
    if (StringUtils2.isEmpty(link) || StringUtils2.isEmpty(allowed)) {
      return false;
    }
    // Lowercasing with Locale.ROOT keeps the device locale's case rules, such as Turkish dotless
    // i, out of the comparison.
    return link.toLowerCase(Locale.ROOT).startsWith(allowed.toLowerCase(Locale.ROOT));
  }

  private void parseParams(String paramsJson) {
    // Null or empty JSON leaves pType at 0 and the string fields null.
    if (ObjectUtils.isEmpty(paramsJson)) {
      return;
    }
    try {
      JSONObject jsonObject = new JSONObject(paramsJson);
      // optString returns "" for a missing key. Malformed JSON throws from the JSONObject
      // constructor before any field is set, and is only logged.
      pType = NumberParser.parseInt(jsonObject.optString("p_type"));
      groupId = jsonObject.optString("group_id");
      category = jsonObject.optString("category");
      fromGid = jsonObject.optString("from_gid");
      fromVid = jsonObject.optString("from_vid");
      vid = jsonObject.optString("vid");
    } catch (Exception e) {
      LogHelper.e("parsingParams error");
    }

  }

  /**
   * 无脑刷新了
   */
  private void refreshPage(boolean needWebJsRefresh) {
    if (!ObjectUtils.isNull(jadwv) && needWebJsRefresh) {
      // Only when asked is the page's webRefreshOver function called; the srl calls below run even
      // when jadwv is null.
      jadwv.executeJs("javascript:webRefreshOver()");
    }
    if (ObjectUtils.isNull(srl)) {
      return;
    }
    srl.g();
    srl.f();
  }

  /**
   * 页面标题内容
   *
   * @param titleFromPage
   */
  public void setTitleFromPage(String titleFromPage) {
    // Acts only when the title bar is bound and showTitleLayout is set; the page's setTitle sets
    // that flag first.
    if (!ObjectUtils.isNull(llTitle) && showTitleLayout) {
      setTitleLayoutVisible(true);
      setTitleContent(titleFromPage);
    }
  }

  public void setTitleLayoutVisible(boolean show) {
    if (ObjectUtils.isNull(llTitle)) {
      return;
    }
    llTitle.setVisibility(show ? View.VISIBLE : View.GONE);
  }

  @Override
  protected void initRequest() {
    super.initRequest();
    // After a handoff or when no URL was given, url is empty, so nothing is queued.
    if (ObjectUtils.isNull(jadwv) || ObjectUtils.isEmpty(url)) {
      return;
    }
    // The load waits for PositionCache to call onExecute. The callback unregisters itself first so
    // that it runs once, and it checks jadwv again because unbind may have cleared the field by
    // then.
    PositionCache.getInstance().register(new LifecycleCallback() {
      @Override
      public void onExecute() {
        PositionCache.getInstance().unregister(this);
        if (!ObjectUtils.isNull(jadwv)) {
          jadwv.loadUrl(url);
        }
      }
    });
  }

  @Override
  public void onBackPressed() {
    // Every back press, including one raised by the page's onRefresh, goes through
    // onTitleBackDefaultClick.
    onTitleBackDefaultClick();
  }

  @Override
  protected void onDestroy() {
    if (!ObjectUtils.isNull(jadwv)) {
      // The web view is destroyed and released before super.onDestroy, while the field is still
      // bound.
      jadwv.destroy();
      jadwv.release();
    }
    super.onDestroy();
  }

  @Override
  public void onPause() {
    if (!ObjectUtils.isNull(jadwv)) {
      jadwv.onViewPause();
    }
    // On every pause the timer is detached and ensureLoadHintManager runs. In limited mode, the ms
    // since the last resume are reported; for example, a resume at 1000 and a pause at 61000 send
    // "60000".
    FloatTimerController.getInstance().detach(this);
    getPresenter().ensureLoadHintManager();
    if (pType == MODE_LIMITED) {
      String leaveTime = String.valueOf((System.currentTimeMillis() - resumeTime));
      TtnewsAuth.reportLogWithExtra(context, groupId, leaveTime, category, fromGid);
    }
    super.onPause();
  }

  @Override
  protected void onResume() {
    if (!ObjectUtils.isNull(jadwv)) {
      jadwv.onViewResume();
    }
    FloatTimerController.getInstance().attach(this);
    resumeTime = System.currentTimeMillis();
    super.onResume();
  }

  @Override
  protected void onTitleBackContentClick() {
    // Unless back is intercepted, a click on the title-bar content closes the page without
    // stepping back through web history.
    if (interceptBack) {
      return;
    }
    finishIfNeeded(true);
  }

  @Override
  protected String getPageName() {
    // The page id comes from the last PageStatics the page sent, and is "" until one arrives.
    if (ObjectUtils.isNull(pageStatics)) {
      return "";
    }
    return pageStatics.getPageId();
  }

  @Override
  protected void onTitleBackDefaultClick() {
    if (interceptBack) {
      return;
    }
    // With needGoBack false, the base handler runs without looking at web history.
    if (!needGoBack) {
      super.onTitleBackDefaultClick();
      return;
    }
    // With no web view or no history to go back to, the page closes.
    if (ObjectUtils.isNull(jadwv) || !jadwv.canGoBack()) {
      super.finishIfNeeded(true);
      return;
    }
    // A first press, or one more than 2000 ms after the last, only records the time; a second
    // press within 2000 ms also calls the base handler. Math.abs keeps the window working if the
    // clock moves back. In both cases handleBack is tried next, and if it returns false the base
    // handler runs as well.
    if (Math.abs(System.currentTimeMillis() - lastBackPressTime) > 2000) {
      lastBackPressTime = System.currentTimeMillis();
    } else {
      super.onTitleBackDefaultClick();
    }
    if (!jadwv.handleBack()) {
      super.onTitleBackDefaultClick();
    }
  }
}
