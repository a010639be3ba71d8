/*
 * Loads one reward video ad through the ByteDance open ad SDK for a request holder and routes the
 * SDK callbacks back into that holder. loadWithRequest gives the holder a fresh CacheEntry
 * carrying the request and its label, builds an SDK client and slot, reports an impression and
 * then starts the asynchronous load. The listener stores the loaded ad in that entry and calls
 * notifyReady, passes load errors to notifyError, and calls notifySuccess when the video is
 * closed. The holder is the only state shared between the request and its callbacks.
 */
package android.support.shadow.rewardvideo.loader;

import android.support.shadow.AdSdkHelper;
import android.support.shadow.cache.TtAdInitializer;
import android.support.shadow.rewardvideo.result.CacheEntry;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.mop.catsports.R;

public class TTRewardVideoLoader extends BaseAdLoader<TTRewardVideoAd> {

    @Override
    protected void loadWithRequest(AdRequestHolder<TTRewardVideoAd> requestHolder) {
        String appId = requestHolder.requestInfo.appId;
        String posId = requestHolder.requestInfo.tagId;
        // The entry must exist before loading starts, because onRewardVideoAdLoad writes the ad
        // into entry.adData.ad without creating it.
        requestHolder.adData = new CacheEntry<>();
        requestHolder.adData.requestType = requestHolder.requestInfo.label;
        requestHolder.adData.request = requestHolder.requestInfo;

        String aAppName = AdSdkHelper.getStringResource(R.string.app_name);
        // A new TTAdNative is built for each load, and the app id is set again each time because
        // it comes from the request.
        final TTAdNative ttAdNative = TtAdInitializer.getAdManager(AdSdkHelper.getAppContext())
                .setName(aAppName).setAppId(appId)
                .createAdNative(AdSdkHelper.getAppContext());

        // Every request uses the same reward name and amount, user id, portrait orientation and
        // 1080x1920 accepted image size.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(posId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("coin") //奖励的名称
                .setRewardAmount(1)  //奖励的数量
                .setUserID("user123")//用户id
                .setOrientation(TTAdConstant.VERTICAL);//设置期望视频播放的方向为竖屏
        // The 500x500 express view size is added only for this one label value; every other label
        // builds the slot without it.
        if ("".equals(requestHolder.adData.requestType)) {
            builder.setExpressViewAcceptedSize(500f, 500f);
        }
        AdSlot adSlot = builder.build();

        TTAdNative.RewardVideoAdListener listener = new RewardAdListener(requestHolder);
        // The impression is reported before the load call, so it is recorded even when the load
        // later ends in onError.
        requestHolder.reportImpression();
        //请求广告
        ttAdNative.loadRewardVideoAd(adSlot, listener);
    }

    /**
     * Keeps only the request holder, not the loader, and each callback checks the holder for null
     * before using it.
     */
    private static class RewardAdListener implements TTAdNative.RewardVideoAdListener {
        AdRequestHolder<TTRewardVideoAd> entry;

        public RewardAdListener(AdRequestHolder<TTRewardVideoAd> entry) {
            this.entry = entry;
        }

        @Override
        public void onError(int code, String message) {
            if (this.entry != null) {
                this.entry.notifyError(code, message);
            }
        }

        @Override
        public void onRewardVideoCached() {

        }

        @Override
        public void onRewardVideoAdLoad(final TTRewardVideoAd ad) {
            if (this.entry != null) {
                this.entry.adData.ad = ad;
                this.entry.notifyReady();
            }
            // The interaction listener is attached to every loaded ad, even when entry is null,
            // and reaches the holder through the outer listener's field.
            ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                @Override
                public void onAdShow() {
                    if (RewardAdListener.this.entry != null) {
                        RewardAdListener.this.entry.reportClick();
                    }
                }

                @Override
                public void onAdVideoBarClick() {
                    if (RewardAdListener.this.entry != null) {
                        RewardAdListener.this.entry.reportClose();
                    }
                }

                @Override
                public void onAdClose() {
                    //视频播放关闭回调
                    if (RewardAdListener.this.entry != null) {
                        // Success is signalled when the video is closed; completion, video error,
                        // reward verification and skip callbacks do nothing.
                        RewardAdListener.this.entry.notifySuccess();
                    }
                }

                @Override
                public void onVideoComplete() {
                    //视频播放完成回调
                }

                @Override
                public void onVideoError() {

                }

                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

                }

                @Override
                public void onSkippedVideo() {
                }
            });
        }
    }
}
