package android.support.shadow.ad;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

/**
 * Holds one UnifiedBannerView. The load callback and the display listener are separate, and each
 * SDK event goes to both when set.
 */
public class GdtBanner {

    private GdtBannerCallback listener;
    private UnifiedBannerView bannerView;

    public void loadBanner(final Activity activity,
                           String appid,
                           String posId,
                           final BannerLoadCallback<UnifiedBannerView> callback) {
        // callback reports the load outcome. listener, set later through setListener, receives
        // display events. Either may be null.
        bannerView = new UnifiedBannerView(activity, appid, posId, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                if (callback != null) {
                    callback.onFailed();
                }
                if (listener != null) {
                    listener.onNoAd();
                }
            }

            @Override
            public void onADReceive() {
                if (callback != null) {
                    callback.onLoaded(bannerView);
                }
                if (listener != null) {
                    listener.onReceived();
                }
            }

            @Override
            public void onADOpenOverlay() {

            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADClosed() {
                if (listener != null) {
                    listener.onClosed();
                }
                // After a close, bannerView becomes null, so getBannerView returns null from then
                // on.
                destroyBanner();
            }

            @Override
            public void onADCloseOverlay() {

            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClicked() {
                if (listener != null) {
                    listener.onClicked();
                }
            }
        });
    }

    public UnifiedBannerView getBannerView() {
        return bannerView;
    }

    public interface BannerLoadCallback<T> {
        void onFailed();

        void onLoaded(T banner);
    }

    /**
     * The new listener is sent onReceived at once, in addition to any later receive event from the
     * SDK.
     */
    public void setListener(GdtBannerCallback listener) {
        this.listener = listener;
        if (listener != null) {
            listener.onReceived();
        }
    }

    public interface GdtBannerCallback {
        void onReceived();

        void onClosed();

        void onClicked();

        void onNoAd();
    }

    /**
     * Calls after the first do nothing, because bannerView is already null.
     */
    public void destroyBanner() {
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
    }

    /**
     * Requires a loaded banner. bannerView is null before loadBanner and after destroyBanner, and
     * adding a null child throws.
     */
    public void attachToContainer(AdContainer container, int widthPixels) {
        UnifiedBannerView banner = getBannerView();
        container.setContent(banner);
        // Height is width / 6.4 rounded. For example, 1080 px gives Math.round(168.75) = 169 px.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(widthPixels, Math.round(widthPixels / 6.4f));
        banner.setLayoutParams(lp);
    }
}
