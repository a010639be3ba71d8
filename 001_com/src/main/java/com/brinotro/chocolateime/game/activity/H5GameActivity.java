/*
 * Hosts an H5 game in a full-screen WebView, started through start() with a GameListBean carried
 * as a serializable extra. onCreate reads that extra into the url, name, icon and id fields, wires
 * the views and JavaScript bridges, then loads the url behind a loading overlay. The
 * LiebaoWebViewClient callbacks below hide or show the WebView and switch to the error overlay.
 * Play time builds up between onResume and onPause in resumeTime and playedTime, and goes to
 * reportPlayTime when onNewIntent switches games or the page is destroyed. The activity also acts
 * as H5GameHost for the bridges, exposing the banner container and the game id.
 */
package com.brinotro.chocolateime.game.activity;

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
import android.view.Window;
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
import com.gx.easttv.core_framework.log.LogHelper;
import com.brinotro.chocolateime.game.GameListBean;
import com.brinotro.chocolateime.game.NavigationBarUtil;
import com.brinotro.chocolateime.game.R;
import com.brinotro.chocolateime.game.UrlRouter;
import com.brinotro.chocolateime.game.WebViewConfigurator;
import com.brinotro.chocolateime.game.jsbridge.AdJsInterface;
import com.brinotro.chocolateime.game.jsbridge.GameIdentityJsInterface;
import com.brinotro.chocolateime.game.jsbridge.GameJsBridge;
import com.brinotro.chocolateime.game.liebao.LiebaoWebViewClient;
import com.brinotro.chocolateime.game.liebao.view.MareriaProgressBar;
import com.brinotro.chocolateime.game.liebao.view.RefreshNotifyView;

/**
 * H5游戏通用页
 * - 加载游戏链接
 * - 支持 H5 JS 调用 Native 事件（AdJsInterface / GameIdentityJsInterface / GameJsBridge）
 */
public class H5GameActivity extends Activity implements H5GameHost, LiebaoWebViewClient.WebViewCallback {

    private static final String TAG = "h5gamepage";
    private static final int DEFAULT_VALUE = 0;

    // UI
    private WebView webView;
    /**
     * Drives the percentage text in the loading overlay. It is non-null only while an animation
     * runs, so every path that hides loading or reloads cancels it and clears it.
     */
    ValueAnimator progressAnimator;
    private View refreshButton;
    private View closeButton;
    private FrameLayout bannerContainer;
    private ImageView iconView;
    private TextView gameNameView;

    // 上下文
    protected Context context = this;

    private static final String EXTRA_GAME_BEAN = "extra_game_bean";
    private static final String STARTUP_TIME_PREFIX = "startup_time_game_";
    private GameListBean gameBean;
    private String gameUrl;
    private String gameName;
    private String gameIconUrl;
    private String gameId;
    private String fromSource;
    private LinearLayout notifyLayout;
    private RefreshNotifyView refreshNotifyView;
    LinearLayout loadingLayout;
    private MareriaProgressBar progressBar;
    TextView progressText;




    @Override
    public void onPageStarted2() {
        // Hidden while a page loads so the loading overlay shows instead of a half-drawn page;
        // onPageLoaded makes it visible again.
        getWebView().setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPageLoaded(WebView webView) {
        if (getWebView() == null)
            return;
        getWebView().setVisibility(View.VISIBLE);
        setLoading(false);
    }


    @Override
    public void onLoadError() {
        // Error path: stops the loading overlay and its counter, then shows the refresh overlay,
        // whose button calls reloadPage.
        setLoading(false);
        setNotifyVisible(true);
        showRefreshError();
    }

    @Override
    public boolean shouldOverrideUrl(WebView view, String url) {
        // Navigation decisions go to UrlRouter along with the game's wxReferer; the returned
        // boolean tells the WebView whether it should still load the url itself.
        return UrlRouter.route(view,url, gameBean.getWxReferer(),this);
    }

    public static void start(Context context, GameListBean gameBean) {
        if (context == null) {
            LogHelper.e("h5gamepage#show context is null");
            return;
        }
        // Both rejected cases only log. Nothing starts unless the game has a non-empty H5 url, and
        // parseIntent repeats the same check on the receiving side.
        if (gameBean == null || gameBean.getH5Game() == null || TextUtils.isEmpty(gameBean.getH5Game().getH5_game_url())) {
            LogHelper.e("h5gamepage#show gameInfo is null");
            return;
        }
        launch(context, gameBean);
    }


    private static void launch(Context context, GameListBean gameBean) {
        try {
            Intent intent = new Intent(context, H5GameActivity.class);
            // Starting an activity from a non-Activity context such as the application needs
            // FLAG_ACTIVITY_NEW_TASK, or startActivity throws; any failure here is logged rather
            // than passed on.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(EXTRA_GAME_BEAN, gameBean);
            context.startActivity(intent);
        } catch (Exception e) {
            LogHelper.e(e);
        }
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            gameBean = (GameListBean) intent.getSerializableExtra(EXTRA_GAME_BEAN);
            // A missing bean, or one without an H5 url, closes the page because there would be
            // nothing to load.
            if (gameBean == null || gameBean.getH5Game() == null || TextUtils.isEmpty(gameBean.getH5Game().getH5_game_url())) {
                finish();
                return;
            }
            gameUrl = gameBean.getH5Game().getH5_game_url();
            gameName = gameBean.getGame_name();
            gameIconUrl = gameBean.getGame_icon_url();
            gameId = gameBean.getGame_id();
        } else {
            finish();
        }
    }

    private void initViews() {
        webView = findViewById(R.id.web_view);
        initButtons();
        bannerContainer = findViewById(R.id.banner_container);
        bannerContainer.setVisibility(View.GONE);
        loadingLayout = findViewById(R.id.idLoadding);
        progressBar = findViewById(R.id.mareria_progress);
        progressText = findViewById(R.id.txProcess);
        notifyLayout = findViewById(R.id.refresh_notify_layout);
        refreshNotifyView = findViewById(R.id.refresh_notify_view);
        refreshNotifyView.setRefreshText("偶滴神呐！断网了");
        refreshNotifyView.setRefreshImage(R.drawable.cmgame_sdk_net_error_icon);
        refreshNotifyView.setRefreshEnabled(true);
        refreshNotifyView.setOnRefreshClick(new RefreshNotifyView.OnRefreshClickListener() {
            @Override
            public void onRefreshClick() {
                reloadPage();
            }
        });

        // WebView 基本设置
        webView.setLongClickable(true);
        webView.setScrollbarFadingEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setDrawingCacheEnabled(true);
        // Remote WebView debugging is turned on only on API 19 and above, and only when the app is
        // built debuggable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // This activity receives the client's page-start, loaded, error and url-override callbacks
        // through the WebViewCallback interface.
        webView.setWebViewClient(new LiebaoWebViewClient(this));
        AdJsInterface adJsBridge = new AdJsInterface(this, webView,this);
        // Three bridges are exposed to page script under the names RewardVideo, GameJs and
        // sdkToNative; the page reaches them as window properties with those names.
        webView.addJavascriptInterface(adJsBridge, "RewardVideo");
        webView.addJavascriptInterface(new GameIdentityJsInterface(), "GameJs");
        webView.addJavascriptInterface(new GameJsBridge(webView,this,this), "sdkToNative");


        // 游戏名与图标
        iconView = findViewById(R.id.image_icon);
        gameNameView = findViewById(R.id.text_game_name);
        // Name and icon are set only when both are present, so a bean with just one of them leaves
        // the header as laid out.
        if (!TextUtils.isEmpty(gameName) && !TextUtils.isEmpty(gameIconUrl)) {
            gameNameView.setText(gameName);
            Glide.with(context).load(gameIconUrl).into(iconView);
        }

        // 配置
        WebViewConfigurator.configure(webView);
        CookieManager.getInstance().setAcceptCookie(true);

        // First load. It must come after the view lookups above, because loadUrl touches the
        // loading and notify views.
        loadUrl();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            GameListBean newBean = (GameListBean) intent.getSerializableExtra(EXTRA_GAME_BEAN);
            if (newBean == null || newBean.getH5Game() == null || TextUtils.isEmpty(newBean.getH5Game().getH5_game_url())) {
                return;
            }
            // The same url keeps the running page as it is, and no reload happens.
            if (newBean.getH5Game().getH5_game_url().equals(gameUrl)) {
                //说明url没有改变
                return;
            }
            gameBean = newBean;
            // This is reported before gameId is reassigned below, so the accumulated time counts
            // toward the game that was being played.
            reportPlayTime(playedTime, getCurrentGameId());

            gameUrl = gameBean.getH5Game().getH5_game_url();
            gameIconUrl = gameBean.getGame_icon_url();
            gameName = gameBean.getGame_name();
            gameId = gameBean.getGame_id();

            //设置播放的起点
            resumeTime = System.currentTimeMillis();
            playedTime = 0L;

            //重置按钮
            initButtons();
            if (!TextUtils.isEmpty(gameIconUrl) && !TextUtils.isEmpty(gameName)) {
                gameNameView.setText(gameName);
                Glide.with(context).load(gameIconUrl).into(iconView);
            }
            FrameLayout mAdContainer = bannerContainer;
            if (mAdContainer != null) mAdContainer.setVisibility(View.GONE);


        }
        // Also reached when the intent is null, which reloads the current url.
        reloadPage();
    }

    private void initButtons() {
        refreshButton = findViewById(R.id.refresh_button);
        closeButton = findViewById(R.id.close_button_new);

        // The refresh button reloads in place through the WebView, without the loading overlay
        // that reloadPage shows.
        refreshButton.setOnClickListener(v -> {
            if (webView != null) {
                webView.reload();
            }
            // 隐藏横幅容器
            if (bannerContainer != null) {
                bannerContainer.setVisibility(View.GONE);
            }
        });
        closeButton.setOnClickListener(v -> {
            exitActivity();
        });
        refreshButton.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);
        findViewById(R.id.button_layout).setVisibility(View.VISIBLE);
    }

    private void exitActivity() {
        finish();
    }


    /**
     * Shows or hides the loading overlay, spinner and percentage text together. Hiding also
     * cancels the counter so it stops writing to progressText.
     */
    public void setLoading(boolean show) {
        if (show) {
            loadingLayout.setVisibility(View.VISIBLE);
            progressBar.startAnimation();
            progressText.setVisibility(View.VISIBLE);
            // 启动文本数字动画
            startProgressAnimation();
        } else {
            loadingLayout.setVisibility(View.GONE);
            progressBar.stopAnimation();
            progressText.setVisibility(View.GONE);
            // 停止动画
            if (progressAnimator != null) {
                progressAnimator.cancel();
                progressAnimator = null;
            }
        }
    }

    private void startProgressAnimation() {
        // 使用ValueAnimator实现从0-100的动画，持续6秒
        progressAnimator = ValueAnimator.ofInt(0, 100);
        progressAnimator.setDuration(6000); // 6秒
        progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int progress = (int) animation.getAnimatedValue();
                progressText.setText(progress + "%");
            }
        });
        progressAnimator.start();

    }



    /**
     * Toggles the network-error overlay; loadUrl hides it before each load and onLoadError shows
     * it.
     */
    public void setNotifyVisible(boolean isNotify) {
        if (isNotify) {
            notifyLayout.setVisibility(View.VISIBLE);
        } else {
            notifyLayout.setVisibility(View.GONE);
        }
    }

    public void showRefreshError() {
        if (refreshNotifyView != null) {
            refreshNotifyView.setRefreshBtnText("偶滴神呐！断网了");
            refreshNotifyView.setRefreshImage(R.drawable.cmgame_sdk_net_error_icon);
        }
    }

    private void reloadPage() {
        if (webView == null) {
            return;
        }
        // The old counter is cancelled first because loadUrl calls setLoading(true), which creates
        // a new animator; otherwise two animators would update the same text.
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
        loadUrl();
    }

    private void loadUrl() {
        setLoading(true);
        setNotifyVisible(false);
        LogHelper.debug("h5gamepage#reload mUrl: " + gameUrl);
        webView.loadUrl(gameUrl);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmgame_sdk_activity_h5_game_layout);
        // playedTime starts from zero, and resumeTime is set in onResume, which always follows
        // onCreate.
        playedTime = 0;
        parseIntent();
        initViews();
    }


    /**
     * 在 onResume 标记本次开始时间
     */
    @Override
    protected void onResume() {
        super.onResume();
        // lastLoadedUrl is only compared and updated here for logging; it does not trigger a
        // reload.
        if (TextUtils.isEmpty(lastLoadedUrl) || !lastLoadedUrl.equals(gameUrl)) {
            LogHelper.debug("h5gamepage#需要重新加载红包计时: " + gameUrl);
            lastLoadedUrl = gameUrl;
        }
        // Full screen and the hidden navigation bar are applied again on every resume, since the
        // system can restore the bars while the page is in the background.
        setFullScreenFlag();
        NavigationBarUtil.hideNavigationBar(this);


        // Tells the page it is visible by calling its global onActivityShow and viewDidAppear
        // functions; onPause sends the matching hide pair.
        notifyActivityShow();

        webView.onResume();

        resumeTime = System.currentTimeMillis(); //进来时间戳

    }

    private void notifyActivityShow() {
        evaluateJs("javascript:onActivityShow()", null);
        evaluateJs("javascript:viewDidAppear()", null);
    }

    private void notifyActivityHide() {
        evaluateJs("javascript:onActivityHide()", null);
        evaluateJs("javascript:viewDidDisAppear()", null);
    }


    private void setFullScreenFlag() {
        // 设置全屏，隐藏状态栏
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    /**
     * 不调用上报，只累计本次播放时长
     */
    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
        notifyActivityHide();

        // The difference is added only when it is non-negative, so a wall clock moved backwards
        // between resume and pause cannot reduce the total. For example, a resume at 10000 ms and
        // a pause at 70000 ms add 60000 ms.
        if (System.currentTimeMillis() - resumeTime >= 0) {
            playedTime += System.currentTimeMillis() - resumeTime;
        }
    }





    @Override
    public void onDestroy() {
        // The WebView is released first, then the counter is cancelled, then the total is
        // reported. onPause has already run by now, so playedTime includes the last visible
        // stretch.
        releaseWebView();
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
        reportPlayTime(playedTime, getCurrentGameId());
        playedTime=0;
        super.onDestroy();
    }

    private void releaseWebView() {
        if (webView != null) {
            // The client is detached before destroy so no further page callbacks reach this
            // activity.
            webView.setWebViewClient(null);
            webView.destroy();
        }
    }

    public void evaluateJs(String js, ValueCallback<String> callback) {
        // The callback may be null when the script's result is not needed.
        LiebaoWebViewClient.evaluateScript(webView, js, callback);
    }

    public WebView getWebView() {
        return webView;
    }

    public String getCurrentGameId() {
        return gameId;
    }


    private void reportPlayTime(long playTime, String game_id) {
    }


    /**
     * lastLoadedUrl is only used for the log check in onResume. resumeTime is the wall-clock ms of
     * the last resume or game switch, and playedTime is the visible ms summed for the current
     * game.
     */
    private String lastLoadedUrl = "";
    private long resumeTime = 0L;
    private long playedTime = 0L;

    public RefreshNotifyView getRefreshNotifyView() {
        return refreshNotifyView;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public ViewGroup getBannerContainer() {
        return bannerContainer;
    }

    @Override
    public String getGameId() {
        return getCurrentGameId();
    }

    @Override
    public String getFromSource() {
        // Always reports the fixed tag from_game_main.
        return "from_game_main";
    }
}
