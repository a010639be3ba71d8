/*
 * Fallback ad plugin that fails every ad request at once. Each load method calls the listener's
 * onAdError with a fixed code and a message that contains the stored reason, then sends a code to
 * ReportManager using the request's context. Both init methods do nothing, so no setup call is
 * needed before loading. The request and the listener are used without null checks, so both must
 * be non-null.
 */
package com.talmetec.sdk.client.plugin.interfaces;

import android.content.Context;

import com.talmetec.sdk.client.AdError;
import com.talmetec.sdk.client.AdRequest;
import com.talmetec.sdk.client.SdkConfiguration;
import com.talmetec.sdk.client.banner.BannerAdListener;
import com.talmetec.sdk.client.feedlist.FeedListAdListener;
import com.talmetec.sdk.client.feedlist.FeedListNativeAdListener;
import com.talmetec.sdk.client.interstitial.InterstitialAdListener;
import com.talmetec.sdk.client.report.ReportManager;
import com.talmetec.sdk.client.splash.SplashAdListener;
import com.talmetec.sdk.client.video.RewardVideoAdListener;

/**
 * Desc: Plugin 默认实现
 */
public class AdPluginDefaultImpl implements AdPlugin {

    /**
     * Text placed inside the square brackets of every error message, so callers can see why this
     * fallback is in use.
     */
    private String reason = "";

    public AdPluginDefaultImpl(String reason) {
        // A null reason becomes an empty string, so the message shows "[]" rather than "[null]".
        this.reason = reason == null ? "" : reason;
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void init(Context context, SdkConfiguration config) {
    }

    /**
     * 请求开屏广告
     */
    @Override
    public void loadSplashAd(AdRequest astRequest, SplashAdListener adListener) {
        // The listener is told about the failure before the report is sent, so it still gets
        // onAdError even if reporting throws afterwards.
        adListener.onAdError(new AdError(
                198000,
                "Plugin 加载开屏失败["+this.reason+"]!"));
        ReportManager.getDefault().startReport(
                astRequest.getContext(),
                198000);
    }

    /**
     * 请求插屏广告
     */
    @Override
    public void loadInterstitialAd(AdRequest astRequest, InterstitialAdListener adListener) {
        adListener.onAdError(new AdError(
                198054,
                "Plugin 加载插屏失败["+this.reason+"]!"));
        ReportManager.getDefault().startReport(
                astRequest.getContext(),
                198054);
    }

    /**
     * 请求横幅广告
     */
    @Override
    public void loadBannerAd(AdRequest astRequest, BannerAdListener adListener) {
        // For banner requests the listener gets code 198000 while the report carries 198036, so
        // the two codes are not the same here.
        adListener.onAdError(new AdError(
                198000,
                "Plugin 加载横幅失败["+this.reason+"]!"));
        ReportManager.getDefault().startReport(
                astRequest.getContext(),
                198036);
    }

    /**
     * 请求激励视频投放
     */
    @Override
    public void loadRewardVideoAd(AdRequest astRequest, RewardVideoAdListener adListener) {
        // As with banners, the listener gets 198000 while the report carries a different code,
        // 198018.
        adListener.onAdError(new AdError(
                198000,
                "Plugin 加载激励视频失败["+this.reason+"]!"));
        ReportManager.getDefault().startReport(
                astRequest.getContext(),
                198018);
    }

    /**
     * 请求信息流广告渲染，自渲染模板类广告
     */
    @Override
    public void loadFeedListNativeAd(AdRequest astRequest, FeedListNativeAdListener adListener) {
        // Native feed requests use the same code, 198090, for both the listener error and the
        // report.
        adListener.onAdError(new AdError(
                198090,
                "Plugin 加载自渲染信息流失败["+this.reason+"]!"));
        ReportManager.getDefault().startReport(
                astRequest.getContext(),
                198090);
    }

    /**
     * 请求信息流广告渲染，模板渲染类广告
     */
    @Override
    public void loadFeedListAd(AdRequest astRequest, FeedListAdListener adListener) {
        adListener.onAdError(new AdError(
                198072,
                "Plugin 加载模板信息流失败["+this.reason+"]!"));
        ReportManager.getDefault().startReport(
                astRequest.getContext(),
                198072);
    }
}
