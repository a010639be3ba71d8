package com.peltebex.luckycat.business.startup.ui;

import android.os.Bundle;
import android.shadow.branch.ShadowInitializer;
import android.view.View;
import android.widget.FrameLayout;

import com.fenvenex.shadow.mediation.MediationProxy;
import com.fenvenex.shadow.mediation.listener.SplashAdListener;
import com.fenvenex.shadow.mediation.source.AdRequestParams;
import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.startup.presenter.SplashPresenter;
import com.peltebex.luckycat.common.base.BaseWrapperActvity;
import com.peltebex.luckycat.common.permission.PermissionManager;
import com.peltebex.luckycat.common.util.IntentNavigator;
import com.peltebex.luckycat.global.InitCallbackManager;

/**
 * The launcher screen. It records how the app was opened, asks for the user agreement and the
 * permissions (PermissionManager), and once the app has initialised starts the services the
 * presenter names, shows the open-screen ad when the presenter's rules allow it, and goes on to
 * the main screen.
 */
@RequiresPresenter(SplashPresenter.class)
public class WelcomeActivity extends BaseWrapperActvity<SplashPresenter> {

    /** The ad slot of the open-screen ad, as the warm splash uses it. */
    private static final String OPEN_AD_KEY = "open";
    /** Longest time in seconds the open-screen ad may take. */
    private static final int OPEN_AD_MAX_DURATION = 3;

    private FrameLayout container;
    private FrameLayout bannerContainer;
    /** Set once the main screen has been opened, so the ad callbacks open it only once. */
    private boolean mainOpened;
    /** Set when the ad was clicked: its page opens over this one, and coming back goes on. */
    private boolean adClicked;
    private InitCallbackManager.Listener initListener;

    private final SplashAdListener adListener = new SplashAdListener() {
        @Override
        public void onAdDismissed() {
            openMain();
        }

        @Override
        public void onAdShow() {
            getPresenter().recordOpenAdShown();
            bannerContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAdSkip() {
            openMain();
        }

        @Override
        public void onAdClick() {
            adClicked = true;
        }

        @Override
        public void onAdTimeout() {
            openMain();
        }

        @Override
        public void onAdError(String errorMsg) {
            openMain();
        }

        @Override
        public void onAdExposure() {
        }
    };

    @Override
    public boolean isWarmSplashEnabled() {
        return false;
    }

    @Override
    public boolean isBlessingEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        container = (FrameLayout) findView(R.id.fl_container);
        bannerContainer = (FrameLayout) findView(R.id.fl_banner);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getPresenter().handleLaunchIntent(getIntent());
        // The agreement dialog comes first; its acceptance starts the SDKs and the permission
        // request, whose end initialises the app and calls the listener below.
        PermissionManager.getInstance().ensurePermissions(this);
        initListener = new InitCallbackManager.Listener() {
            @Override
            public void onSuccess() {
                onAppInitialized();
            }

            @Override
            public void onError(String e) {
                openMain();
            }
        };
        InitCallbackManager.getInstance().addListener(initListener);
    }

    /**
     * Starts the services, then shows the open-screen ad if it is due and the ad SDK is ready, or
     * goes straight on to the main screen.
     */
    private void onAppInitialized() {
        if (isFinishing()) {
            return;
        }
        getPresenter().initServices(this);
        if (getPresenter().ensureLoadHintManager() && ShadowInitializer.initialized
                && MediationProxy.getInstance() != null) {
            AdRequestParams adRequestParams = new AdRequestParams();
            adRequestParams.setMaxDuration(OPEN_AD_MAX_DURATION);
            adRequestParams.setKey(OPEN_AD_KEY);
            MediationProxy.getInstance().getAdLoader(OPEN_AD_KEY)
                    .loadSplashAd(this, container, adRequestParams, adListener);
            return;
        }
        openMain();
    }

    private void openMain() {
        if (mainOpened || isFinishing()) {
            return;
        }
        mainOpened = true;
        IntentNavigator.openMainActivity(this);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adClicked) {
            openMain();
        }
    }

    @Override
    protected void onDestroy() {
        InitCallbackManager.getInstance().removeListener(initListener);
        super.onDestroy();
    }
}
