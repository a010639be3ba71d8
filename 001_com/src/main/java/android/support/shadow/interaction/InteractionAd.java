/*
 * Wraps one loaded interstitial ad of any of three kinds inside a NewsEntity: an openadsdk express
 * ad, an openadsdk full-screen video ad, or a NewsEntity from the DSP path. Three static factories
 * store the raw ad as the local third-party entity and attach the AdRequest. The two openadsdk
 * factories also attach a MaterialBean. show() picks the display path by the runtime type of that
 * stored entity. The two openadsdk paths set listeners that report code 2 on show and code 1 on
 * click through AdReportHelper, and pass clicks, closes and render failures to the
 * InteractionAdCallback.
 */
package android.support.shadow.interaction;

import android.app.Activity;
import android.support.shadow.report2.AdReportHelper;
import android.support.shadow.ad.material.DownloadListenerFactory;
import android.support.shadow.ad.material.DownloadStatusListener;
import android.support.shadow.ad.material.FullScreenVideoConverter;
import android.support.shadow.ad.material.NativeExpressConverter;
import android.support.shadow.bean.MaterialBean;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.interaction.view.DspInteractionDialog;
import android.support.shadow.model.AdRequest;
import android.support.shadow.model.SlotConfig;
import android.support.shadow.utils.AdUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class InteractionAd extends NewsEntity {


    /**
     * Stores the raw ad object, which show() later tests with instanceof to choose a branch, and
     * sets the local ad index to "0".
     */
    private InteractionAd(Object o) {
        setLocalThirdPartyAdEntity(o);
        setLocalAdIdx("0");
    }

    /**
     * The DSP entity itself becomes the wrapped object, so show() takes the NewsEntity branch; no
     * MaterialBean is set here.
     */
    public static InteractionAd fromDsp(NewsEntity newsEntity, AdRequest requestInfo) {
        InteractionAd ad = new InteractionAd(newsEntity);
        ad.requestInfo = requestInfo;
        return ad;
    }

    /**
     * The MaterialBean built here is what showJinRiInteractionAd reads for the download listener's
     * package name and ad id; only this kind sets the local page number to "1".
     */
    public static InteractionAd fromJinriImage(TTNativeExpressAd ttNativeExpressAd, AdRequest requestInfo) {
        InteractionAd ad = new InteractionAd(ttNativeExpressAd);
        ad.setLocalPageNum("1");
        ad.materialBean = NativeExpressConverter.toMaterialBean(ttNativeExpressAd);
        ad.requestInfo = requestInfo;
        return ad;
    }

    /**
     * Same as fromJinriImage but for the full-screen video ad, and without a page number.
     */
    public static InteractionAd fromJinriVideo(TTFullScreenVideoAd ttFullScreenVideoAd, AdRequest requestInfo) {
        InteractionAd ad = new InteractionAd(ttFullScreenVideoAd);
        ad.materialBean = FullScreenVideoConverter.toMaterialBean(ttFullScreenVideoAd);
        ad.requestInfo = requestInfo;
        return ad;
    }

    /**
     * Returns before counting an exposure when the activity is gone. The count is raised before
     * the type checks, so it still goes up when the wrapped object matches none of the branches
     * and nothing is shown.
     */
    public void show(final Activity context, final SlotConfig slotConfig, final InteractionAdCallback callback) {

        if (!AdUtils.isActivityAlive(context)) {
            return;
        }
        increaseExposureCount();
        Object obj = getLocalThirdPartyAdEntity();

        if (obj instanceof TTNativeExpressAd) {

            // 今日头条 插屏
            showJinRiInteractionAd(context, callback);

        } else if (obj instanceof TTFullScreenVideoAd) {

            // 今日头条 全屏视频 插屏
            showJinRiInteractionVideo(context, callback);

        } else if (obj instanceof NewsEntity) {
            // dsp 插屏
            showDspAd(context, slotConfig, callback);

        }
    }

    public void onDestroy() {
        // do noting
    }


    /**
     * 今日头条 模板插屏
     *
     * @param context activity
     */
    private void showJinRiInteractionAd(final Activity context, final InteractionAdCallback callback) {
        final TTNativeExpressAd ttNativeExpressAd = (TTNativeExpressAd) getLocalThirdPartyAdEntity();

        // The listener must be in place before render() below, because onRenderSuccess is what
        // actually shows the ad.
        ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                if (callback != null) {
                    callback.onAdDismissed();
                }
            }

            @Override
            public void onAdClicked(View view, int i) {
                AdReportHelper.reportAdEvent(1, InteractionAd.this);
                if (callback != null) {
                    callback.onAdClicked();
                }
            }

            @Override
            public void onAdShow(View view, int i) {
                AdReportHelper.reportAdEvent(2, InteractionAd.this);
            }

            // Render failures go to the callback only; nothing is reported through AdReportHelper
            // for them.
            @Override
            public void onRenderFail(View view, String s, int i) {
                if (callback != null) {
                    callback.onRenderFailed();
                }
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                // The activity is checked again because it may have finished between render() and
                // this callback.
                if (AdUtils.isActivityAlive(context)) {
                    ttNativeExpressAd.showInteractionExpressAd(context);
                }
            }
        });

        // Missing request or material values become the literal string "null", so the factory
        // always gets non-null strings; for example, with no MaterialBean both pkgName and adId
        // are "null".
        MaterialBean materialBean = this.materialBean;
        AdRequest requestInfo = this.requestInfo;
        String pkgName = materialBean == null ? "null" : materialBean.packageName;
        String slotId = requestInfo == null ? "null" : requestInfo.slotName;
        String appId = requestInfo == null ? "null" : requestInfo.appId;
        String tagId = requestInfo == null ? "null" : requestInfo.tagId;
        String adId = materialBean == null ? "null" : materialBean.ad_id;
        String downloadType = "toutiaosdk";
        DownloadStatusListener downloadStatusListener = DownloadListenerFactory.getInstance().createListener(ttNativeExpressAd, pkgName, slotId, appId, tagId, adId, downloadType);
        // The factory can return null, and then no download listener is attached to the ad.
        if (downloadStatusListener != null) {
            ttNativeExpressAd.setDownloadListener(downloadStatusListener);
        }

        // render() runs last so both listeners are attached before any render callback can arrive.
        ttNativeExpressAd.render();

    }

    /**
     * 今日头条 全屏视频 插屏
     *
     * @param context activity
     */
    private void showJinRiInteractionVideo(final Activity context, final InteractionAdCallback callback) {

        // The cast holds because show() only calls this after an instanceof check on the same
        // entity.
        final TTFullScreenVideoAd ttFullScreenVideoAd = (TTFullScreenVideoAd) getLocalThirdPartyAdEntity();

        // Unlike the express ad there is no render step; the video is shown directly once
        // listeners and the download listener are set.
        ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                AdReportHelper.reportAdEvent(2, InteractionAd.this);
            }

            @Override
            public void onAdVideoBarClick() {

                AdReportHelper.reportAdEvent(1, InteractionAd.this);
                if (callback != null) {
                    callback.onAdClicked();
                }

            }

            @Override
            public void onAdClose() {
                if (callback != null) {
                    callback.onAdDismissed();
                }
            }

            // Completion and skipping neither report nor reach the callback; only the close event
            // dismisses.
            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onSkippedVideo() {
            }
        });

        // Same "null"-string fallback as the express path, so the download listener sees identical
        // argument shapes for both kinds.
        MaterialBean materialBean = this.materialBean;
        AdRequest requestInfo = this.requestInfo;
        String pkgName = materialBean == null ? "null" : materialBean.packageName;
        String slotId = requestInfo == null ? "null" : requestInfo.slotName;
        String appId = requestInfo == null ? "null" : requestInfo.appId;
        String tagId = requestInfo == null ? "null" : requestInfo.tagId;
        String adId = materialBean == null ? "null" : materialBean.ad_id;
        String downloadType = "toutiaosdk";
        DownloadStatusListener downloadStatusListener = DownloadListenerFactory.getInstance().createListener(ttFullScreenVideoAd, pkgName, slotId, appId, tagId, adId, downloadType);
        if (downloadStatusListener != null) {
            ttFullScreenVideoAd.setDownloadListener(downloadStatusListener);
        }

        // Called after both listeners are attached, so the onAdShow report and the close callback
        // are not missed.
        ttFullScreenVideoAd.showFullScreenVideoAd(context);


    }


    /**
     * Reached only when the wrapped entity is a NewsEntity. The entity and slotConfig go through
     * AdUtils.copyAdFieldsTo before DspInteractionDialog shows the entity with the same callback.
     */
    private void showDspAd(Activity context, SlotConfig slotConfig, InteractionAdCallback callback) {
        NewsEntity ad = (NewsEntity) getLocalThirdPartyAdEntity();
        AdUtils.copyAdFieldsTo(ad, slotConfig);
        DspInteractionDialog.show(context, ad, callback);
    }


}
