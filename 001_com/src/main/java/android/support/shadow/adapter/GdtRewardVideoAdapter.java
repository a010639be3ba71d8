/*
 * Loads a GDT reward video for a request holder: it builds the SDK ad object, stores it with the
 * request and label in a fresh CacheEntry on the holder, reports the request, and starts the load.
 * A static listener then maps SDK callbacks onto the same holder: a cached video marks it ready,
 * closing the ad marks success, an error forwards the SDK's code and message, and show and click
 * call the holder's reporting hooks.
 */
package android.support.shadow.adapter;

import android.support.shadow.AdSdkHelper;
import android.support.shadow.rewardvideo.loader.AdRequestHolder;
import android.support.shadow.rewardvideo.loader.BaseAdLoader;
import android.support.shadow.rewardvideo.result.CacheEntry;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class GdtRewardVideoAdapter extends BaseAdLoader<RewardVideoAD> {
    @Override
    protected void loadWithRequest(AdRequestHolder<RewardVideoAD> handler) {
        GdtRewardListener listener = new GdtRewardListener(handler);

        String appId = handler.requestInfo.appId;
        String tagId = handler.requestInfo.tagId;
        RewardVideoAD rewardVideoAD = new RewardVideoAD(AdSdkHelper.getAppContext(), appId, tagId, listener);

        // The entry is filled before loadAD, so it already holds the ad object and request when
        // any listener callback reaches the holder.
        handler.adData = new CacheEntry<>();
        handler.adData.requestType = handler.requestInfo.label;
        handler.adData.request = handler.requestInfo;
        handler.adData.ad = rewardVideoAD;

        // Reported right before loadAD, so it is logged once per load attempt whether or not a
        // video later arrives.
        handler.reportImpression();
        rewardVideoAD.loadAD();

    }

    /**
     * Forwards SDK events to one request holder; the load, expose, reward and video-complete
     * events are ignored.
     */
    private static class GdtRewardListener implements RewardVideoADListener {
        private AdRequestHolder handler;

        public GdtRewardListener(AdRequestHolder handler) {
            this.handler = handler;
        }

        @Override
        public void onADLoad() {
        }

        @Override
        public void onVideoCached() {
            handler.notifyReady();
        }

        @Override
        public void onADShow() {
            if (handler != null) {
                handler.reportClick();
            }
        }

        @Override
        public void onADExpose() {


        }

        @Override
        public void onReward(Map<String, Object> map) {

        }

        @Override
        public void onADClick() {
            if (handler != null) {
                handler.reportClose();
            }

        }

        @Override
        public void onVideoComplete() {

        }

        /**
         * Closing the ad is the only path to notifySuccess here; onReward is empty, so the reward
         * event itself is not checked.
         */
        @Override
        public void onADClose() {
            if (handler != null) {
                handler.notifySuccess();
            }
        }

        @Override
        public void onError(AdError adError) {
            if (handler != null) {
                handler.notifyError(adError.getErrorCode(), adError.getErrorMsg());
            }
        }
    }


}
