/*
 * Loads one full-screen video ad through the openadsdk library and returns it as a one-element
 * list of InteractionAd built by fromJinriVideo. Unlike JinriImageLoader, it sets no name or appId
 * on the ad manager. It uses the manager as TtAdInitializer returns it.
 */
package android.support.shadow.interaction.loader;

import android.support.shadow.AdSdkHelper;
import android.support.shadow.adapter.AdCallback;
import android.support.shadow.adapter.BaseAdAdapter;
import android.support.shadow.cache.TtAdInitializer;
import android.support.shadow.interaction.InteractionAd;
import android.support.shadow.model.AdRequest;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import java.util.ArrayList;
import java.util.List;

public class JinriVideoLoader extends BaseAdAdapter<InteractionAd, TTFullScreenVideoAd> {

    @Override
    public void load(final AdRequest requestInfo, final AdCallback<InteractionAd> callback) {
        super.load(requestInfo,callback);
        TTAdManager adManager = TtAdInitializer.getAdManager(AdSdkHelper.getAppContext());
        TTAdNative ttAdNative = adManager.createAdNative(AdSdkHelper.getAppContext());
        // Asks for one ad with an image size of 1080 by 1920; no express view size is set, unlike
        // the image loader.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(requestInfo.tagId).setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(1080, 1920)
                .build();

        ttAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                callback.onError(code,message);

            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {

                List<InteractionAd> interactionAds =new ArrayList<>();
                // The listener delivers a single ad, so the result list always has exactly one
                // element.
                interactionAds.add(convert(ttFullScreenVideoAd,requestInfo));
                callback.onSuccess(interactionAds);

            }

            @Override
            public void onFullScreenVideoCached() {

            }
        });

    }

    @Override
    public InteractionAd convert(TTFullScreenVideoAd ttFullScreenVideoAd, AdRequest requestInfo) {
        return InteractionAd.fromJinriVideo(ttFullScreenVideoAd,requestInfo);
    }
}
