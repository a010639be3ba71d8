/*
 * Shows a reading task in an in-app web view and tracks two goals: a countdown of readTime
 * seconds, and a count of distinct finished pages whose URL contains readTag. The countdown ticks
 * once a second on the main handler while the activity is resumed, and the web view callback
 * counts page loads. Each update redraws the bottom bar. Once both goals are met it asks
 * ReadNewsPresenter to submit the task, and the presenter calls showCompletion on success. Only
 * URLs that start with one of three configured prefixes are loaded here; any other URL is handed
 * to IntentNavigator and the activity finishes. A back press first steps back through the page
 * history, unless the page has set a flag through JavaScript that blocks it.
 */
package com.peltebex.luckycat.business.ttnews.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.toast.ToastUtils;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.ttnews.presenter.ReadNewsPresenter;
import com.peltebex.luckycat.business.web.common.presenter.WebPageListener;
import com.peltebex.luckycat.business.web.common.ui.JsApiDWebView;
import com.peltebex.luckycat.business.web.web_transition.ProgressStateListener;
import com.peltebex.luckycat.business.web.web_transition.WebTransitionProgressFrameLayout;
import com.peltebex.luckycat.common.base.BaseWrapperActvity;
import com.peltebex.luckycat.common.jsapi.PageStatics;
import com.peltebex.luckycat.common.jsapi.UrlRouter;
import com.peltebex.luckycat.common.loadhintimplconfig.ConfigFactory;
import com.peltebex.luckycat.common.util.IntentNavigator;
import com.peltebex.luckycat.common.util.ThreadManager;
import com.peltebex.luckycat.global.LuckyCatConstants;

import java.util.HashSet;
import java.util.Locale;

@RequiresPresenter(ReadNewsPresenter.class)
public class WebReadNewsActivity extends BaseWrapperActvity<ReadNewsPresenter> {

    /**
     * Intent extra keys read in initData. A missing READ_NUMBER or READ_TIME falls back to 3
     * articles and 60 seconds.
     */
    public static final String EXTRA_TITLE = "TITLE";
    public static final String EXTRA_URL = "URL";
    public static final String EXTRA_NEED_OPEN_NEW_PAGE = "NEED_OPEN_NEW_PAGE";
    public static final String EXTRA_SHOW_TITLE_LAYOUT = "SHOW_TITLE_LAYOUT";
    public static final String EXTRA_NEED_GO_BACK = "need_go_back";
    public static final String EXTRA_TASK_ID = "TASK_ID";
    public static final String EXTRA_READ_TAG = "READ_TAG";
    public static final String EXTRA_READ_NUMBER = "READ_NUMBER";
    public static final String EXTRA_READ_TIME = "READ_TIME";
    public static final String EXTRA_IS_TASK_COMPLETE = "IS_TASK_COMPLETE";

    protected JsApiDWebView jadwv;
    protected FrameLayout adsContainer;
    protected WebTransitionProgressFrameLayout wtpf;
    protected LinearLayout llTitle;

    private boolean needGoBack = true;
    private boolean openNewPage = false;
    private boolean showTitleLayout = true;
    /**
     * Set by the page through setProgressVisible; while it is true, both back handlers ignore
     * presses.
     */
    private boolean backDisabled = false;
    private String title = "";
    private String url = "";

    private String taskId;
    private String readTag;
    private int readNumber = 3;
    private int readTime = 60;
    private boolean taskComplete = false;

    protected RelativeLayout rlBottom;
    protected TextView tvTime;
    protected TextView tvNumber;

    /**
     * Distinct qualifying pages seen so far, compared against readNumber.
     */
    private int readCount = 0;
    /**
     * Seconds left to read. initData sets it from readTime, and resuming does not reset it, so a
     * pause keeps the remaining time.
     */
    private int countdownSeconds = 60;
    private Runnable countdownRunnable;
    /**
     * URLs already counted, created on the first finished page, so reloads and revisits do not
     * count twice.
     */
    private HashSet<String> visitedUrls;

    /**
     * Posts the single reusable tick one second out. onResume calls this and onPause removes the
     * tick, so time runs only while the activity is in the foreground.
     */
    private void startCountdown() {
        if (countdownRunnable == null) {
            countdownRunnable = new Runnable() {  //每隔1s执行
                @Override
                public void run() {
                    // The next tick is posted before the decrement. When updateTimeText reaches
                    // zero, its stopCountdown call therefore removes that already-queued tick and
                    // the loop ends. With readTime 60, the sixtieth tick brings the value to 0 and
                    // stops.
                    ThreadManager.getMainHandler().postDelayed(this, 1000);
                    countdownSeconds--;
                    updateTimeText();
                }
            };
        }
        ThreadManager.getMainHandler().postDelayed(countdownRunnable, 1000);
    }

    private void stopCountdown(){
        if (countdownRunnable != null) {
            ThreadManager.getMainHandler().removeCallbacks(countdownRunnable);
        }
    }

    private void updateTimeText() {
        // Nothing is drawn when the view is missing, when readTime is zero or below, or when the
        // counter has gone negative. In those cases only updateNumberText can submit.
        if (ObjectUtils.isNull(tvTime) || readTime <= 0 || countdownSeconds < 0) {
            return;
        }
        tvTime.setText("还需阅读" + (countdownSeconds) + "秒并阅读" + readNumber + "篇文章内容即可获得奖励");
        if (countdownSeconds == 0) {
            stopCountdown();
        }
        // Submits only when both goals are met. updateNumberText runs the same check, so whichever
        // goal finishes last triggers the submission, and the presenter's rewarded flag stops
        // repeats after a success.
        if (countdownSeconds <= 0 && readCount >= readNumber) {
            getPresenter().submitRead(taskId);
        }

    }

    private void updateNumberText() {
        // Counts above the target are not redrawn. With readNumber 3 the bar shows 0/3 through
        // 3/3, and a fourth page returns here without another submission check.
        if (ObjectUtils.isNull(tvNumber) || readNumber <= 0 || readCount > readNumber) {
            return;
        }
        tvNumber.setText((readCount) + "/" + readNumber);

        if (countdownSeconds <= 0 && readCount >= readNumber) {
            getPresenter().submitRead(taskId);
        }
    }

    @Override
    protected String getReportTag() {
        // The loaded URL serves as the report tag; it is empty when the URL was sent elsewhere.
        return url;
    }

    /**
     * Called by ReadNewsPresenter after a successful submission. Replaces the countdown text and
     * hides the article counter.
     */
    public void showCompletion() {
        if (ObjectUtils.isNull(tvTime) || ObjectUtils.isNull(tvNumber)) {
            return;
        }
        tvTime.setText("恭喜，返回赚赚领取金币");
        tvNumber.setVisibility(View.GONE);
    }

    /**
     * Page statistics pushed by the page through showPageStatics; getPageName returns their page
     * id.
     */
    private PageStatics statics;

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_read_news;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleBackIconRes(R.drawable.ic_black_back);
        setTitleBackText(getString(R.string.close));

        Intent intent = getIntent();
        title = intent.getStringExtra(EXTRA_TITLE);
        url = intent.getStringExtra(EXTRA_URL);
        openNewPage = intent.getBooleanExtra(EXTRA_NEED_OPEN_NEW_PAGE, openNewPage);
        showTitleLayout = intent.getBooleanExtra(EXTRA_SHOW_TITLE_LAYOUT, showTitleLayout);
        needGoBack = intent.getBooleanExtra(EXTRA_NEED_GO_BACK, needGoBack);
        taskId = intent.getStringExtra(EXTRA_TASK_ID);
        this.readTag = intent.getStringExtra(EXTRA_READ_TAG);
        // countdownSeconds must be set after readTime is read, so the countdown starts from the
        // intent's value.
        readNumber = intent.getIntExtra(EXTRA_READ_NUMBER, 3);
        readTime = intent.getIntExtra(EXTRA_READ_TIME, 60);
        countdownSeconds = readTime;
        taskComplete = intent.getBooleanExtra(EXTRA_IS_TASK_COMPLETE, taskComplete);
        if (!StringUtils2.isEmpty(title)) {
            setTitleContent(title);
        }
        // Without a URL there is nothing to show, so the activity finishes.
        if (StringUtils2.isEmpty(url)) {
            finishIfNeeded(true);
            return;
        }

        // A URL that matches none of the three prefixes is opened through IntentNavigator.
        // Clearing url stops initRequest from also loading it here.
        boolean inited = isHostMatched(url, LuckyCatConstants.HOST_PRIMARY) || isHostMatched(url, LuckyCatConstants.HOST_SECONDARY) || isHostMatched(url, LuckyCatConstants.HOST_TERTIARY);
        if (!inited) {
            IntentNavigator.openLink(context, url);
            url = "";
            finishIfNeeded(true);
            return;
        }
        jadwv.setTitleVisible(openNewPage)
                .setPageCallback(new ProgressStateListener(wtpf))
                .setLoadHintConfig(ConfigFactory.createConfig(1))
                .setContainer(jadwv);
        setTitleVisible(showTitleLayout);

        // setMediaPlaybackRequiresUserGesture exists only from API 17 (JELLY_BEAN_MR1), hence the
        // version check.
        if (jadwv.getWebView() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {//允许视频无需用户手势即可播放
            jadwv.getWebView().getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        // A task that is already complete hides the bottom bar and skips the toast and the first
        // draw. Otherwise the bar starts at the full countdown and 0 of readNumber.
        rlBottom.setVisibility(taskComplete ? View.GONE : View.VISIBLE);
        if (!taskComplete) {
            ToastUtils.show(context, "看任意" + this.readNumber + "篇文章，阅读" + this.readTime +
                    "s即可领取金币");
            updateTimeText();
            updateNumberText();
        }
    }

    @Override
    protected void initListener() {
        jadwv.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url,
                                        String userAgent,
                                        String contentDisposition,
                                        String mimetype,
                                        long contentLength
            ) {
                UrlRouter.startDownload(context, url);
            }
        });
        //监听JS调用
        jadwv.setOnJsCallBackListener(new JsApiDWebView.JsCallbackAdapter() {

            @Override
            public void onRefresh() {
                super.onRefresh();
                // A refresh request from the page is handled as a back press, so it follows the
                // same history and back-lock rules.
                onBackPressed();
            }

            @Override
            public void showPageStatics(PageStatics statics) {
                WebReadNewsActivity.this.statics = statics;
            }

            @Override
            public void setBarColor(Integer argbColor) {
                super.setBarColor(argbColor);
                setTitleBarColor(argbColor);
            }

            @Override
            public void setBarColorAnimated(Integer statusBarColor, boolean setTitle, boolean lightColor) {
                super.setBarColorAnimated(statusBarColor, setTitle, lightColor);
                setStatusBarColorOrDefault(statusBarColor, setTitle, lightColor);
            }

            @Override
            public void setTitle(String title) {
                super.setTitle(title);
                // A title sent by the page forces showTitleLayout on, because showTitle returns
                // early while that flag is false.
                showTitleLayout = true;
                showTitle(title);
            }

            @Override
            public void shareContent(String title, String desc, String link, String icon) {
                super.shareContent(title, desc, link, icon);
            }

            @Override
            public void setTitleBarVisible(boolean visible) {
                super.setTitleBarVisible(visible);
                LogHelper.e("onTitleVisibility>>" + visible);
                showTitleLayout = visible;
                setTitleVisible(visible);
            }

            @Override
            public ViewGroup getContainer2() {
                return adsContainer;
            }

            @Override
            public void setLoading(boolean enable) {
            }

            @Override
            public FragmentActivity getActivity() {
                return WebReadNewsActivity.this;
            }

            @Override
            public void setHeaderState(boolean show, boolean animate, String tag) {
                if (ObjectUtils.isNull(wtpf)) {
                    return;
                }
                wtpf.showOrHide(show, animate, tag);
            }

            @Override
            public void onBack() {
                super.onBack();
                finishIfNeeded(true);
            }


            // The value passed here becomes backDisabled, which blocks both back handlers while it
            // is true.
            @Override
            public void setProgressVisible(boolean disabled) {
                backDisabled = disabled;
            }
        });
        jadwv.setWebViewCallback(new WebPageListener() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Pages that finish after the task is complete, or with an empty URL, are not
                // counted.
                if (ObjectUtils.isEmpty(url) || taskComplete) {
                    return;
                }
                if (visitedUrls == null) {
                    visitedUrls = new HashSet<>();
                }
                if (visitedUrls.contains(url)) {
                    return;
                }

                // Without a readTag, every URL containing "http" qualifies.
                if (ObjectUtils.isEmpty(readTag)) {
                    readTag = "http";
                }
                // Only qualifying URLs are recorded, so a URL without the tag is checked again
                // each time it finishes. For example, with readTag "article", loading /article/7
                // twice counts once.
                if (url.contains(readTag)) {
                    readCount++;
                    updateNumberText();
                    visitedUrls.add(url);
                }
            }
        });
    }

    /**
     * Whether the url starts with the expected prefix (one of the app's URL prefixes, such as
     * "https://"), ignoring case. Empty input gives false.
     */
    private static boolean isHostMatched(String url, String expected) {
        if (StringUtils2.isEmpty(url) || StringUtils2.isEmpty(expected)) {
            return false;
        }
        return url.toLowerCase(Locale.US).startsWith(expected.toLowerCase(Locale.US));
    }

    public void showTitle(String title) {
        // Ignored while the page has hidden the title bar through setTitleBarVisible(false).
        if (ObjectUtils.isNull(llTitle) || !showTitleLayout) {
            return;
        }
        setTitleVisible(true);
        setTitleContent(title);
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
        // initData clears url for links opened elsewhere, so this loads only accepted pages.
        if (!ObjectUtils.isNull(jadwv) && !ObjectUtils.isEmpty(url)) {
            jadwv.loadUrl(url);
        }
    }

    private long lastBackPressTime = 0;

    @Override
    public void onBackPressed() {
        // The system back key follows the same rules as the title bar's default back button.
        onTitleBackDefaultClick();
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed and released before the base class tears down the activity.
        if (!ObjectUtils.isNull(jadwv)) {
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
        super.onPause();
        // Stopping the tick on pause freezes countdownSeconds until onResume posts it again.
        stopCountdown();
    }

    @Override
    protected void onResume() {
        if (!ObjectUtils.isNull(jadwv)) {
            jadwv.onViewResume();
        }
        super.onResume();
        if (!taskComplete) {
            startCountdown();
        }
    }

    @Override
    protected void onTitleBackContentClick() {
        // The title bar's close action finishes the page directly unless the page has blocked back
        // presses.
        if (backDisabled) {
            return;
        }
        finishIfNeeded(true);
    }

    @Override
    protected String getPageName() {
        if (ObjectUtils.isNull(statics)) {
            return "";
        }
        return statics.getPageId();
    }

    @Override
    protected void onTitleBackDefaultClick() {
        if (backDisabled) {
            return;
        }
        // With needGoBack off, back skips the page history and uses the base handler.
        if (!needGoBack) {
            super.onTitleBackDefaultClick();
            return;
        }

        // With no web view or no history left, back closes the activity.
        if (ObjectUtils.isNull(jadwv) || !jadwv.canGoBack()) {
            super.finishIfNeeded(true);
        } else {
            // Math.abs keeps a clock change that makes the difference negative from counting as a
            // quick second press. lastBackPressTime starts at 0, so the first press always just
            // records the time.
            long diffTime = System.currentTimeMillis() - lastBackPressTime;
            if (Math.abs(diffTime) > 2000) {
                lastBackPressTime = System.currentTimeMillis();
            } else {
                // A second press within 2000 ms also calls the base handler, and the page back
                // step below still runs.
                super.onTitleBackDefaultClick();
            }

            boolean isBackHandled = jadwv.handleBack();
            // If the web view does not handle the back step itself, the base handler runs.
            if (!isBackHandled) {
                super.onTitleBackDefaultClick();
            }
        }
    }


}
