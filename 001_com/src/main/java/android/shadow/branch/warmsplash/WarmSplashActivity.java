/*
 * Shows the warm splash ad. initData waits for the ad SDK to finish initializing, then asks
 * MediationProxy for the open slot's loader and renders the splash into fl_container, making
 * fl_banner visible once the ad shows. Listener callbacks and the resumed flag decide when the
 * screen closes, each time through finishDelayed, and finish adds a fade-out transition.
 */
package android.shadow.branch.warmsplash;

import android.os.Bundle;
import android.shadow.branch.ShadowInitializer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.mop.catsports.R;
import com.peltebex.luckycat.common.base.BaseWrapperActvity;
import com.fenvenex.shadow.mediation.MediationProxy;
import com.fenvenex.shadow.mediation.listener.SplashAdListener;
import com.fenvenex.shadow.mediation.source.AdRequestParams;

@RequiresPresenter(WarmSplashPresenter.class)
public class WarmSplashActivity extends BaseWrapperActvity<WarmSplashPresenter> {

    private FrameLayout container, bannerContainer;

    /**
     * Dismiss, skip, timeout and errors all close the screen one second later. Exposure is
     * ignored.
     */
    private SplashAdListener adListener = new SplashAdListener() {

        @Override
        public void onAdDismissed() {
            finishDelayed();
        }

        @Override
        public void onAdShow() {
            bannerContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAdSkip() {
            finishDelayed();
        }

        @Override
        public void onAdClick() {
            showAdOrFinish();
        }

        @Override
        public void onAdTimeout() {
            finishDelayed();

        }

        @Override
        public void onAdError(String errorMsg) {
            finishDelayed();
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
        // 等待广告SDK初始化完成
        synchronized (ShadowInitializer.initLock) {
            // The loop re-checks initialized after every wake-up, so a spurious wake-up or a
            // swallowed interrupt just waits again. This blocks the calling thread until another
            // thread sets the flag and notifies initLock.
            while (!ShadowInitializer.initialized) {
                try {
                    ShadowInitializer.initLock.wait();
                } catch (InterruptedException e) {
                }
            }
        }
        AdRequestParams adRequestParams = new AdRequestParams();
        adRequestParams.setMaxDuration(3);
        //广告位设置
        adRequestParams.setKey("open");
        //广告加载
        MediationProxy.getInstance().getAdLoader("open").loadSplashAd(this, container, adRequestParams, adListener);
    }

    @Override
    protected boolean useLightStatusBar() {
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.ip_fade_out);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Consuming the back key-up stops the default back handling, so only the ad flow closes
        // the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Set by the first onResume and by showAdOrFinish, and cleared by onPause. If a click is
     * reported after onPause has cleared the flag, it sets the flag again, and the next onResume
     * then finds it set and closes the screen. A click reported while the screen is resumed starts
     * the delayed close at once.
     */
    boolean resumed = false;

    @Override
    public void onResume() {
        super.onResume();
        if (resumed) {
            showAdOrFinish();
        } else {
            resumed = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    private void showAdOrFinish() {
        if (resumed) {
            finishDelayed();
        } else {
            resumed = true;
        }
    }

    private void finishDelayed() {
        // Posting through bannerContainer runs finish on the UI thread one second later. Each call
        // queues its own finish.
        bannerContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);
    }
}
