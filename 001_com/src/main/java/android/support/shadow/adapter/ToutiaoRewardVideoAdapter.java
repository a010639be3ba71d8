/*
 * Loads a reward video through the com.bytedance open ad SDK for a request holder: it prepares a
 * CacheEntry with the label and request, builds an ad native client named after the app and set up
 * with the request's app id, describes the slot, reports the request and starts the load. The
 * listener stores the loaded ad on the entry and marks the holder ready, then attaches an
 * interaction listener that ends the flow on close with success, or with failure if the video was
 * skipped.
 */
package android.support.shadow.adapter;

import android.support.shadow.AdSdkHelper;
import android.support.shadow.cache.TtAdInitializer;
import android.support.shadow.rewardvideo.loader.AdRequestHolder;
import android.support.shadow.rewardvideo.loader.BaseAdLoader;
import android.support.shadow.rewardvideo.result.CacheEntry;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.mop.catsports.R;

public class ToutiaoRewardVideoAdapter extends BaseAdLoader<TTRewardVideoAd> {
    @Override

    protected void loadWithRequest(final AdRequestHolder<TTRewardVideoAd> requestHolder) {
        String appId = requestHolder.requestInfo.appId;
        String testId = requestHolder.requestInfo.tagId;

        // The entry is created before the load so the listener can put the ad into it; the ad
        // object is set only when the SDK delivers it.
        requestHolder.adData = new CacheEntry<>();
        requestHolder.adData.requestType = requestHolder.requestInfo.label;
        requestHolder.adData.request = requestHolder.requestInfo;

        // The app name resource and the request's app id set up the ad manager before a native
        // client is created from the application context.
        String name = AdSdkHelper.getAppContext().getString(R.string.app_name);
        TTAdNative ttAdNative = TtAdInitializer.getAdManager(AdSdkHelper.getAppContext()).setName(name).setAppId(appId).createAdNative(AdSdkHelper.getAppContext());

        // The slot asks for 1080 by 1920 images, deep link support, one unit of the named reward,
        // an empty user id and orientation 1.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(testId)//ID number of advertisement space
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("猪币") //Reward Name
                .setRewardAmount(1)  //Reward number
                .setUserID("")   //user id
                .setOrientation(1);
        // Only the "toutiaosdkmb" request type gets an express view size of 500 by 500; other
        // labels build the slot without it.
        if ("toutiaosdkmb".equals(requestHolder.adData.requestType)) {
            builder.setExpressViewAcceptedSize(500, 500);
        }
        AdSlot adSlot = builder.build();

        ToutiaoRewardListener listener = new ToutiaoRewardListener(requestHolder);

        // Reported right before the load starts, so it is logged once per attempt whether or not
        // an ad arrives.
        requestHolder.reportImpression();

        ttAdNative.loadRewardVideoAd(adSlot, listener);
    }


    private static class ToutiaoRewardListener implements TTAdNative.RewardVideoAdListener {
        private AdRequestHolder<TTRewardVideoAd> handler;

        /**
         * Set by onSkippedVideo and read on close; each load makes a new listener, so every load
         * starts unskipped.
         */
        boolean skipped;

        public ToutiaoRewardListener(AdRequestHolder<TTRewardVideoAd> requestHolder) {
            handler = requestHolder;
        }

        @Override
        public void onError(int code, String message) {
            if (handler != null) {
                handler.notifyError(code, message);
            }
        }

        @Override
        public void onRewardVideoCached() {

        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
            if (handler != null) {
                handler.adData.ad = ad;
                handler.notifyReady();
            }

            ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdShow() {
                    if (handler != null) {
                        handler.reportClick();
                    }
                }

                @Override
                public void onAdVideoBarClick() {
                    if (handler != null) {
                        handler.reportClose();
                    }
                }

                // A skip followed by close ends in notifyFailed, a video left to play until close
                // ends in notifySuccess; onRewardVerify is not consulted.
                @Override
                public void onAdClose() {
                    if (handler != null) {
                        if (skipped) {
                            handler.notifyFailed();
                        } else {
                            handler.notifySuccess();
                        }

                    }
                }

                @Override
                public void onVideoComplete() {

                }

                @Override
                public void onVideoError() {

                }

                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

                }

                @Override
                public void onSkippedVideo() {

                    skipped = true;
                }
            });
        }
    }


}
