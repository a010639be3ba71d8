package android.support.shadow.ad;

import android.app.Activity;
import android.support.shadow.bean.AbstractAd;
import android.support.shadow.bean.MaterialBean;
import android.support.shadow.model.AdRequest;
import android.support.shadow.model.SlotConfig;
import android.support.shadow.report2.AdReportHelper;
import android.support.shadow.utils.AdUtils2;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.fenvenex.shadow.mediation.api.AdEventCallback;
import com.fenvenex.shadow.mediation.source.BannerMaterial;
import com.fenvenex.shadow.mediation.source.InterstitialAd2;

/**
 * Wraps one SDK ad object (a TTNativeExpressAd, a GdtBanner or a mediation banner) with the
 * request and material whose fields fill every report it sends.
 */
public class SdkAd extends AbstractAd {
    private Object adObject;
    public AdRequest adInfo;
    public MaterialBean material;
    private String dataTag;
    private String dataSource;

    /**
     * Sent as the count argument of both reports. showAd raises it through increaseExposureCount
     * before rendering.
     */
    private int exposureCount;

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public void setDataTag(String dataTag) {
        this.dataTag = dataTag;
    }

    public SdkAd(Object adObject) {
        this.adObject = adObject;
    }

    public Object getAdObject() {
        return adObject;
    }

    /**
     * Dispatches on the runtime type of adObject. Any other type renders nothing and never calls
     * back. callback may be null in every branch.
     */
    public void showAd(final Activity activity, final AdContainer container, final SlotConfig slot, final int widthPixels, final ExposureCallback callback) {
        increaseExposureCount();
        if (adObject instanceof TTNativeExpressAd) {
            AdUtils2.renderExpressAd(activity, container, adObject, material, adInfo, new AdEventListener() {
                @Override
                public void onAdEmpty() {

                }

                @Override
                public void onAdShown() {
                    // Raised before reportExposureEvent so that the report carries the new count.
                    exposureCount++;
                    reportExposureEvent();
                    // Once shown, the overlay is detached and the ad object destroyed before the
                    // caller hears onAdShown.
                    container.remove();
                    destroyAd();
                    if (callback != null) {
                        callback.onAdShown();
                    }
                }

                @Override
                public void onAdClosed() {
                    reportClickEvent();
                    if (callback != null) {
                        callback.onAdClosed();
                    }
                }


                @Override
                public void onAdClicked() {
                    if (callback != null) {
                        callback.onAdClicked();
                    }
                }

                @Override
                public void onAdFailed() {
                    if (callback != null) {
                        callback.onAdFailed();
                    }
                }
            });
        } else if (adObject instanceof GdtBanner) {
            GdtBanner gdtBanner = (GdtBanner) adObject;
            gdtBanner.setListener(new GdtBanner.GdtBannerCallback() {

                @Override
                public void onReceived() {
                    reportClickEvent();
                    if (callback != null) {
                        callback.onAdClosed();
                    }
                }

                @Override
                public void onClosed() {
                    container.remove();
                }

                @Override
                public void onClicked() {
                    exposureCount++;
                    reportExposureEvent();
                    container.remove();
                    destroyAd();
                    if (callback != null) {
                        callback.onAdShown();
                    }
                }

                @Override
                public void onNoAd() {
                    if (callback != null) {
                        callback.onAdClicked();
                    }
                }
            });
            // Runs after setListener, so the listener is in place before the banner view is added.
            gdtBanner.attachToContainer(container, widthPixels);
        } else if (adObject instanceof InterstitialAd2) {
            // A mediation banner shows itself along the bottom of the activity, at full width and
            // its own height. Its events map onto the callback as the GdtBanner ones do.
            ((InterstitialAd2) adObject).show(activity, BannerMaterial.DIRECTION_BOTTOM, 0, 0, false,
                    new AdEventCallback() {
                        @Override
                        public void onAdShown() {
                            reportClickEvent();
                            if (callback != null) {
                                callback.onAdClosed();
                            }
                        }

                        @Override
                        public void onAdClicked() {
                            exposureCount++;
                            reportExposureEvent();
                            destroyAd();
                            if (callback != null) {
                                callback.onAdShown();
                            }
                        }

                        @Override
                        public void onAdClosed() {
                            destroyAd();
                        }

                        @Override
                        public void onAdStatusChanged() {
                        }
                    });
        }
    }

    /**
     * AdUtils2 handles express objects when it returns true. Only when it returns false is a
     * GdtBanner destroyed. Other types are left untouched.
     */
    public void destroyAd() {
        if (AdUtils2.destroyExpressObject(adObject)) {
            return;
        }
        if (adObject instanceof GdtBanner) {
            GdtBanner gdtBanner = (GdtBanner) adObject;
            if (gdtBanner != null) {
                gdtBanner.destroyBanner();
            }
        } else if (adObject instanceof InterstitialAd2) {
            ((InterstitialAd2) adObject).release();
        }
    }

    /**
     * Report type 2. Each field whose adInfo or material is null is sent as the literal string
     * "null". Button text and video URL are always "null".
     */
    private void reportClickEvent() {
        String tagId = adInfo == null ? "null" : adInfo.tagId;
        String pkgName = adInfo == null ? "null" : adInfo.pgName;
        String reqParam = adInfo == null ? "null" : adInfo.reqParam;
        String landingUrl = material == null ? "null" : material.landingPageUrl;
        String title = material == null ? "null" : material.title;
        String adKey = adInfo == null ? "null" : adInfo.slotName;
        String ad_id = material == null ? "null" : material.ad_id;
        String desc = material == null ? "null" : material.desc;
        String imageUrl = material == null ? "null" : material.imageUrl;
        String iconUrl = material == null ? "null" : material.iconUrl;
        String buttonText = "null";
        String videoUrl = "null";
        String appName = material == null ? "null" : material.appName;
        String packageName = material == null ? "null" : material.packageName;
        String downloadUrl = material == null ? "null" : material.downloadUrl;
        String extraInfo = adInfo == null ? "null" : adInfo.extraInfo;
        AdReportHelper.sendAdEvent(2, tagId, pkgName, reqParam, "0", "0", landingUrl, title, exposureCount, adKey, isFromQueue(), ad_id, "3", desc, imageUrl, iconUrl, buttonText, videoUrl, appName, packageName, downloadUrl, -1, extraInfo, "0");

    }

    /**
     * Sends the same arguments as reportClickEvent but with report type 1, so changes to one
     * should be mirrored in the other.
     */
    private void reportExposureEvent() {
        String tagId = adInfo == null ? "null" : adInfo.tagId;
        String pkgName = adInfo == null ? "null" : adInfo.pgName;
        String reqParam = adInfo == null ? "null" : adInfo.reqParam;
        String landingUrl = material == null ? "null" : material.landingPageUrl;
        String title = material == null ? "null" : material.title;
        String adKey = adInfo == null ? "null" : adInfo.slotName;
        String ad_id = material == null ? "null" : material.ad_id;
        String desc = material == null ? "null" : material.desc;
        String imageUrl = material == null ? "null" : material.imageUrl;
        String iconUrl = material == null ? "null" : material.iconUrl;
        String buttonText = "null";
        String videoUrl = "null";
        String appName = material == null ? "null" : material.appName;
        String packageName = material == null ? "null" : material.packageName;
        String downloadUrl = material == null ? "null" : material.downloadUrl;
        String extraInfo = adInfo == null ? "null" : adInfo.extraInfo;
        AdReportHelper.sendAdEvent(1, tagId, pkgName, reqParam, "0", "0", landingUrl, title, exposureCount, adKey, isFromQueue(), ad_id, "3", desc, imageUrl, iconUrl, buttonText, videoUrl, appName, packageName, downloadUrl, -1, extraInfo, "0");
    }

    /**
     * Optional listener for showAd. Passing null is accepted.
     */
    public interface ExposureCallback {
        void onAdShown();

        void onAdClosed();

        void onAdClicked();

        void onAdFailed();
    }
}
