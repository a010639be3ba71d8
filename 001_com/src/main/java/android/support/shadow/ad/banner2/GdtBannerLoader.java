/*
 * Loads one banner through GdtBanner and hands it to the caller as a single SdkAd. Nothing is
 * requested unless the top activity is alive; otherwise the error callback runs at once. The load
 * callback is registered through loadBanner first, and only then is the banner view told to load.
 * The result arrives later through onLoaded or onFailed.
 */
package android.support.shadow.ad.banner2;

import android.app.Activity;
import android.support.shadow.AdSdkHelper;
import android.support.shadow.ad.GdtBanner;
import android.support.shadow.ad.SdkAd;
import android.support.shadow.ad.material.BannerMaterialMapper;
import android.support.shadow.adapter.AdCallback;
import android.support.shadow.adapter.BaseAdAdapter;
import android.support.shadow.model.AdRequest;
import android.support.shadow.utils.AdUtils;

import com.qq.e.ads.banner2.UnifiedBannerView;

import java.util.ArrayList;
import java.util.List;

public class GdtBannerLoader extends BaseAdAdapter<SdkAd, GdtBanner> {

    @Override
    public void load(final AdRequest request, final AdCallback<SdkAd> callback) {
        super.load(request, callback);
        Activity activity = AdSdkHelper.getTopActivity();
        // The banner is built on an Activity, so a missing or dead top activity ends the request
        // with error -1.
        if (AdUtils.isActivityAlive(activity)) {
            final GdtBanner banner = new GdtBanner();

            banner.loadBanner(activity, request.appId, request.tagId, new GdtBanner.BannerLoadCallback<UnifiedBannerView>() {
                @Override
                public void onLoaded(UnifiedBannerView adView) {
                    // Status is 1 for a returned view and 0 for null, but success is delivered
                    // either way, built from the GdtBanner wrapper rather than adView.
                    reportStatus(request, adView == null ? 0 : 1);
                    List<SdkAd> result = new ArrayList<>();
                    SdkAd bean = convert(banner, request);
                    bean.setDataSource(request.appId);
                    bean.setDataTag(request.tagId);
                    result.add(bean);
                    callback.onSuccess(result);
                }

                @Override
                public void onFailed() {
                    reportFailure(request, -1, "unknow");
                    callback.onError(-1, "unknown");
                }
            });
            // An interval of 0 asks the SDK not to rotate banners; loadAD then starts the request
            // that ends in the callback above.
            banner.getBannerView().setRefresh(0);
            banner.getBannerView().loadAD();

        } else {
            callback.onError(-1, "unknown");
        }
    }


    @Override
    public SdkAd convert(GdtBanner banner, AdRequest request) {
        if (banner == null) {
            return null;
        }
        SdkAd bean = new SdkAd(banner);
        bean.material = BannerMaterialMapper.fromBannerView(banner.getBannerView());
        bean.adInfo = request;
        return bean;
    }
}
