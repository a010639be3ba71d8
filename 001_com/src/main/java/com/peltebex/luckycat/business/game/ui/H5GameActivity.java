/*
 * Hosts one H5 game in a WebView and tracks how long it is played. The static show validates a
 * GameListBean and launches the activity, and onCreate copies the bean's url, name, icon and id
 * into fields. initView wires the views, the web client and three JavaScript bridges, and
 * initRequest starts the first load. The web client's callbacks then switch between the loading
 * overlay, the visible page and the network-error layout. Play time is summed between onResume and
 * onPause, then reported through the presenter in seconds when the activity is destroyed or
 * switches to another game.
 */
package com.peltebex.luckycat.business.game.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.gx.easttv.core_framework.log.LogHelper;
import com.brinotro.chocolateime.game.GameListBean;
import com.brinotro.chocolateime.game.NavigationBarUtil;
import com.brinotro.chocolateime.game.UrlRouter;
import com.brinotro.chocolateime.game.WebViewConfigurator;
import com.brinotro.chocolateime.game.activity.H5GameHost;
import com.brinotro.chocolateime.game.jsbridge.AdJsInterface;
import com.brinotro.chocolateime.game.jsbridge.GameIdentityJsInterface;
import com.brinotro.chocolateime.game.jsbridge.GameJsBridge;
import com.brinotro.chocolateime.game.liebao.LiebaoWebViewClient;
import com.brinotro.chocolateime.game.liebao.view.MareriaProgressBar;
import com.brinotro.chocolateime.game.liebao.view.RefreshNotifyView;
import com.melrivik.core.common.util.CommonUtil;
import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.game.presenter.H5GamePresenter;
import com.peltebex.luckycat.common.base.BaseWrapperActvity;
import com.peltebex.luckycat.common.widget.webview.WebViewCleaner;

/**
 * Binds H5GamePresenter as the presenter type, so getPresenter() in reportPlayTime returns it.
 */
@RequiresPresenter(H5GamePresenter.class)
public class H5GameActivity extends BaseWrapperActvity<H5GamePresenter> implements H5GameHost, LiebaoWebViewClient.WebViewCallback {
    private static final String TAG4 = "H5GameActivity";
    /**
     * The same key must be used by launch to write the bean and by onCreate and onNewIntent to
     * read it back.
     */
    private static final String EXTRA_GAME_BEAN = "extra_game_bean";

    /**
     * 启动时间key的前缀
     */
    private static final String STARTUP_TIME_KEY_PREFIX = "startup_time_game_";
    /**
     * 起始值
     */
    private static final int START_VALUE = 0;
    /**
     * Context passed to Glide when the game icon is loaded.
     */
    protected Context context2 = this;
    private FrameLayout bannerContainer;
    private WebView webView;
    private RefreshNotifyView notifyView;
    private LinearLayout notifyLayout;
    private String gameId;
    private String url;
    private String gameName;
    private String gameTitle;
    private String iconUrl;
    private View closeButton;
    private View refreshButton;
    private MareriaProgressBar progressBar;
    LinearLayout loadingLayout; // 加载动画容器
    TextView progressText; // 进度文本
    ValueAnimator progressAnimator; // 进度动画
    private ImageView iconImage; // 游戏图标
    private TextView gameNameText; // 游戏名称文本
    private GameListBean gameBean;
    /**
     * Starts empty, so the first onResume always treats the current url as new and records it
     * here.
     */
    private String lastUrl = "";

    // 会话开始的时间
    private long resumeTime = 0;
    // 当次有效时长
    private long elapsedTime = 0;

    /**
     * 初始化按钮
     */
    private void initButtons() {
        // 刷新按钮
        refreshButton = findViewById(R.id.refresh_button);
        // 关闭按钮
        closeButton = findViewById(R.id.close_button_new);
        // 刷新按钮点击事件
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);
                // Reloads whatever page the WebView currently shows, not the url field, and hides
                // any banner left from the previous page.
                if (webView != null) {
                    webView.reload(); // 刷新页面
                }
                if (bannerContainer != null) {
                    bannerContainer.setVisibility(View.GONE);
                }
            }
        });

        // 关闭按钮点击事件
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);
                closeActivity(); // 关闭当前Activity
            }
        });

        // 显示按钮相关布局
        refreshButton.setVisibility(View.VISIBLE); // 刷新按钮可见

        closeButton.setVisibility(View.VISIBLE); // 关闭按钮可见

        // 确保按钮布局显示
        findViewById(R.id.button_layout).setVisibility(View.VISIBLE);
    }

    /**
     * 关闭Activity
     */
    private void closeActivity() {
        finish();
    }

    /**
     * 启动进度条动画
     */
    private void startProgressAnimation() {
        // Purely cosmetic progress that runs 0 to 100 over six seconds, whatever the real load
        // progress is; a midway frame shows text such as "50%".
        progressAnimator = ValueAnimator.ofInt(START_VALUE, 100);
        progressAnimator.setDuration(6000); // 动画持续6秒
        progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                progressText.setText(value + "%");
            }
        });
        progressAnimator.start();
    }

    /**
     * 重新加载页面
     */
    private void reloadPage() {

        // releaseWebView nulls the field in onDestroy, so a late refresh click does nothing
        // afterwards.
        if (webView == null) {
            return;
        }

        // 取消之前的进度动画
        if (progressAnimator != null) {
            // setLoadingVisible(true) in reloadUrl replaces progressAnimator without cancelling
            // it, so the old animator must be stopped here. Otherwise two animators would keep
            // writing to progressText.
            progressAnimator.cancel();
            progressAnimator = null;
        }

        // 重新加载页面
        reloadUrl();
    }

    private void reloadUrl() {
        // Show the overlay and hide any earlier error layout before the load starts; onPageLoaded
        // or onLoadError later closes the overlay.
        setLoadingVisible(true);
        setNotifyVisible(false);

        // 加载游戏URL
        LogHelper.e(TAG4 + "#reload mUrl >>>>> " + url);

        // Loads the url field, so after onNewIntent changes it this loads the new game, not the
        // current page.
        webView.loadUrl(url);
    }

    /**
     * 通知Activity显示
     */
    private void notifyActivityShown() {
        // Runs page-side lifecycle hooks through LiebaoWebViewClient.evaluateScript, with no
        // result callback.
        evaluateJavascript("javascript:onActivityShow()", null);
        evaluateJavascript("javascript:viewDidAppear()", null);
    }

    /**
     * 通知Activity隐藏
     */
    private void notifyActivityHidden() {
        // Counterpart of notifyActivityShown, run from onPause so the page can react to being
        // hidden.
        evaluateJavascript("javascript:onActivityHide()", null);
        evaluateJavascript("javascript:viewDidDisAppear()", null);
    }

    /**
     * 启用全屏
     */
    private void enableFullscreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 释放WebView
     */
    private void releaseWebView() {
        // The cleaner receives the view first; the client is then detached and the field nulled,
        // so the null guards elsewhere see it as gone.
        WebViewCleaner.release(webView);
        if (webView != null) {
            webView.setWebViewClient(null);
            webView = null;
        }
    }

    private void reportPlayTime(long elapsedTime, String gameId) {
        // Nothing is reported unless time has accrued. Seconds are truncated: 125400 ms becomes
        // "125".
        if (elapsedTime <= 0) {
            return;
        }
        String duration = String.valueOf(elapsedTime / 1000);
        getPresenter().reportUseDuration(gameId, duration);
    }

    /**
     * 显示H5游戏Activity
     *
     * @param context  上下文
     * @param gameInfo 游戏信息
     */
    public static void show(Context context, GameListBean gameInfo) {
        // Null contexts and beans with no game URL are only logged, so the caller gets no result
        // either way.
        if (null == context) {
            LogHelper.e(TAG4 + "#show context is null");
            return;
        }
        if (null == gameInfo || null == gameInfo.getH5Game() ||
                TextUtils.isEmpty(gameInfo.getH5Game().getH5_game_url())) {
            LogHelper.e(TAG4 + "#show gameInfo is null");
            return;
        }
        launch(context, gameInfo);
    }

    /**
     * 启动H5游戏Activity
     *
     * @param context  上下文
     * @param gameInfo 游戏信息
     */
    private static void launch(Context context, GameListBean gameInfo) {
        try {
            Intent intent = new Intent(context, H5GameActivity.class);
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // The bean travels as a Serializable extra, matching getSerializableExtra on the
            // receiving side.
            intent.putExtra(EXTRA_GAME_BEAN, gameInfo);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getGameId3() {
        return gameId;
    }

    public RefreshNotifyView getNotifyView() {
        return notifyView;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Each new view setup starts play time from zero.
        elapsedTime = 0;
        webView = (WebView) findViewById(R.id.web_view);
        initButtons();

        bannerContainer = (FrameLayout) findViewById(R.id.banner_container);

        bannerContainer.setVisibility(View.GONE);
        loadingLayout = (LinearLayout) findViewById(R.id.idLoadding);
        progressBar = (MareriaProgressBar) findViewById(R.id.mareria_progress);
        progressText = (TextView) findViewById(R.id.txProcess);
        notifyLayout = (LinearLayout) findViewById(R.id.refresh_notify_layout);
        notifyView = (RefreshNotifyView) findViewById(R.id.refresh_notify_view);
        notifyView.setRefreshText("偶滴神呐！断网了");
        notifyView.setRefreshImage(R.drawable.cmgame_sdk_net_error_icon);
        notifyView.setRefreshEnabled(true);
        notifyView.setOnRefreshClick(new RefreshNotifyView.OnRefreshClickListener() {
            @Override
            public void onRefresh() {
                reloadPage();
            }
        });
        WebView webView = this.webView;
        webView.setLongClickable(true);
        webView.setScrollbarFadingEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setDrawingCacheEnabled(true);

        //调试包打开webview调试模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // This activity is the callback that receives onPageStarted2, onPageLoaded, onLoadError
        // and shouldOverrideUrl.
        webView.setWebViewClient(new LiebaoWebViewClient(this));
        AdJsInterface adObj = new AdJsInterface(this, this.webView, this);
        // The page reaches these objects through the names "RewardVideo", "GameJs" and
        // "sdkToNative"; renaming one breaks the page's calls to it.
        this.webView.addJavascriptInterface(adObj, "RewardVideo");

        GameIdentityJsInterface identityObj = new GameIdentityJsInterface();
        this.webView.addJavascriptInterface(identityObj, "GameJs");

        this.webView.addJavascriptInterface(new GameJsBridge(this.webView, this, this), "sdkToNative");

        iconImage = (ImageView) findView(R.id.image_icon);
        gameNameText = (TextView) findView(R.id.text_game_name);
        // The header shows the name and icon only when both values are non-empty.
        if (!TextUtils.isEmpty(gameName) && !TextUtils.isEmpty(iconUrl)) {
            gameNameText.setText(gameName);
            Glide.with(context2)
                    .load(iconUrl)
                    .into(iconImage);
        }


        WebViewConfigurator.configure(this.webView);

        // Cookies are accepted for every page loaded in this WebView.
        CookieManager.getInstance().setAcceptCookie(true);
    }

    @Override
    public void onPageLoaded(WebView view) {
        // The callback can arrive after releaseWebView has nulled the view.
        if (getWebView() == null) {
            return;
        }
        getWebView().setVisibility(View.VISIBLE);
        setLoadingVisible(false);
    }

    public void evaluateJavascript(String js, ValueCallback<String> resultCallback) {
        LiebaoWebViewClient.evaluateScript(webView, js, resultCallback);
    }

    @Override
    protected boolean useLightStatusBar() {
        // The bean's full-screen flag also decides the light status bar; the base class default
        // applies only without a bean.
        if (!CommonUtil.isNull(gameBean)) {
            return gameBean.isFullScreen();
        }
        return super.useLightStatusBar();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initRequest() {
        super.initRequest();
        if (!CommonUtil.isNull(gameBean)) {
            setStatusBarColorOrDefault(gameBean.getCurrentStatusColor(), gameBean.isFitsSystemWindows(), gameBean.isStatusBarDarkFont());
        }
        // First load of the game, using the url set in onCreate.
        reloadUrl();
    }

    @Override
    public boolean shouldOverrideUrl(WebView view, String overrideUrl) {
        // UrlRouter decides whether the WebView should skip loading this navigation, using the
        // game's wx referer.
        return UrlRouter.handleUrl(view, overrideUrl, gameBean.getWxReferer(), this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_h5_game;
    }

    @Override
    public ViewGroup getBannerContainer() {
        return bannerContainer;
    }

    @Override
    public String getGameId() {
        return getGameId3();
    }

    @Override
    public String getFromSource() {
        return "from_game_main";
    }


    /**
     * true is passed only by reloadUrl, and false by onPageLoaded and onLoadError; hiding cancels
     * and clears the text animator.
     */
    public void setLoadingVisible(boolean isLoading) {
        if (isLoading) {
            loadingLayout.setVisibility(View.VISIBLE); // 显示加载容器
            progressBar.start(); // 启动进度条动画
            progressText.setVisibility(View.VISIBLE); // 显示进度文本
            startProgressAnimation(); // 启动进度动画
        } else {
            loadingLayout.setVisibility(View.GONE); // 隐藏加载容器
            progressBar.stop(); // 停止进度条动画
            progressText.setVisibility(View.GONE); // 隐藏进度文本
            // 停止进度动画
            if (progressAnimator != null) {
                progressAnimator.cancel();
                progressAnimator = null;
            }
        }
    }

    public void setNotifyVisible(boolean isVisible) {
        // Shown by onLoadError and hidden by reloadUrl before each load.
        notifyLayout.setVisibility(isVisible ? LinearLayout.VISIBLE : LinearLayout.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fields are filled before super.onCreate runs. An invalid intent or bean calls
        // finish(), but super.onCreate still runs.
        Intent intent = getIntent();
        if (null != intent) {
            gameBean = (GameListBean) intent.getSerializableExtra(EXTRA_GAME_BEAN);
            if (gameBean == null || gameBean.getH5Game() == null ||
                    TextUtils.isEmpty(gameBean.getH5Game().getH5_game_url())) {
                finish();
            } else {
                url = gameBean.getH5Game().getH5_game_url();
                gameName = gameBean.getGame_name();
                iconUrl = gameBean.getGame_icon_url();
                gameId = gameBean.getGame_id();
            }
        } else {
            finish();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // The view is released before the final report, which uses the total already summed by
        // onPause.
        releaseWebView();

        // Stop progress animation
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
        // onPause runs before onDestroy, so the last resumed stretch is already included in
        // elapsedTime.
        reportPlayTime(elapsedTime, getGameId3());
        elapsedTime = 0L;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (null != intent) {
            // An invalid bean or an unchanged URL returns before reloadPage, so the current game
            // keeps running without a reload.
            GameListBean newBean = (GameListBean) intent.getSerializableExtra(EXTRA_GAME_BEAN);
            // 游戏信息无效或URL未变化时不重新加载
            if (newBean == null || newBean.getH5Game() == null ||
                    TextUtils.isEmpty(newBean.getH5Game().getH5_game_url()) ||
                    newBean.getH5Game().getH5_game_url().equals(url)) {
                return;
            }
            gameBean = newBean;
            // Time already gathered for the previous game is reported before its id is replaced.
            reportPlayTime(elapsedTime, getGameId3());
            url = gameBean.getH5Game().getH5_game_url();
            iconUrl = gameBean.getGame_icon_url();
            gameName = gameBean.getGame_name();
            gameId = gameBean.getGame_id();
            // Switching to another game starts a new timing session.
            resumeTime = System.currentTimeMillis();
            elapsedTime = 0;
            // Finds the buttons again and sets new click listeners on them.
            initButtons();

            if (!TextUtils.isEmpty(iconUrl) && !TextUtils.isEmpty(gameName)) {
                gameNameText.setText(gameName);
                Glide.with(context2)
                        .load(iconUrl)
                        .into(iconImage);
            }
            if (bannerContainer != null) {
                bannerContainer.setVisibility(View.GONE);
            }
        }
        // Loads the new url, and cancels the running text animator first.
        reloadPage();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the WebView's work while the activity is in the background.
        webView.onPause();
        notifyActivityHidden();
        long currentTime = System.currentTimeMillis();
        // A negative gap is skipped. Resume at 10000 ms and pause at 70000 ms adds 60000.
        if (currentTime - resumeTime >= 0) {
            elapsedTime = elapsedTime + currentTime - resumeTime;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only logs the url and records it; this branch does not reload anything.
        if (TextUtils.isEmpty(lastUrl) || !lastUrl.equals(url)) {
            LogHelper.log(TAG4 + "#需要重新加载红包计时: " + url);
            lastUrl = url;
        }

        // Full screen and navigation bar settings are applied again on every resume.
        this.enableFullscreen();
        NavigationBarUtil.apply(this);
        notifyActivityShown();
        webView.onResume();
        // Starts the timing stretch that the next onPause closes.
        resumeTime = System.currentTimeMillis();
    }

    @Override
    public void onPageStarted2() {
        // 加载期间隐藏WebView
        getWebView().setVisibility(View.INVISIBLE);
    }

    @Override
    public void onLoadError() {
        // Retry goes through notifyView's onRefresh, which calls reloadPage.
        setLoadingVisible(false);
        setNotifyVisible(true);
        showNetworkError();
    }

    public void showNetworkError() {

        if (notifyView != null) {
            // Sets the error text and image again each time a load fails.
            notifyView.setRefreshBtnText("偶滴神呐！断网了");
            notifyView.setRefreshImage(R.drawable.cmgame_sdk_net_error_icon);
        }
    }


    public WebView getWebView() {
        return webView;
    }
}
