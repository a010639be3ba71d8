/*
 * Loads interstitial express ads through the openadsdk library. It names the ad manager after the
 * app, sets the request's appId, and builds an AdSlot from the request's tagId. Each returned
 * TTNativeExpressAd is converted with fromJinriImage. Errors and results go straight to the
 * AdCallback with no retry.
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
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.mop.catsports.R;

import java.util.ArrayList;
import java.util.List;

public class JinriImageLoader extends BaseAdAdapter<InteractionAd, TTNativeExpressAd> {

    @Override
    public void load(final AdRequest requestInfo, final AdCallback<InteractionAd> callback) {
        super.load(requestInfo, callback);
        TTAdManager adManager = TtAdInitializer.getAdManager(AdSdkHelper.getAppContext());
        // The name and appId are applied on every load before the TTAdNative is created, so the
        // native loader is made after this request's appId is set.
        adManager.setName(AdSdkHelper.getAppContext().getString(R.string.app_name))
                .setAppId(requestInfo.appId);

        TTAdNative ttAdNative = adManager.createAdNative(AdSdkHelper.getAppContext());

        // Asks for one ad with an express view size of 300 by 0 and an image size of 600 by 320;
        // tagId becomes the code id.
        AdSlot landSlot = new AdSlot.Builder()
                .setCodeId(requestInfo.tagId).setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(300f, 0)
                .setImageAcceptedSize(600, 320)
                .build();


        ttAdNative.loadInteractionExpressAd(landSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ttNativeExpressAds) {
                List<InteractionAd> interactionAds = new ArrayList<>();
                // Every ad in the returned list is converted even though one was asked for, and an
                // empty list still ends in onSuccess with an empty list.
                for(int i=0;i<ttNativeExpressAds.size();i++){
                    interactionAds.add(convert(ttNativeExpressAds.get(i),requestInfo));
                }
                callback.onSuccess(interactionAds);
            }
        });
    }

    @Override
    public InteractionAd convert(TTNativeExpressAd ttNativeExpressAd, AdRequest requestInfo) {
        return InteractionAd.fromJinriImage(ttNativeExpressAd,requestInfo);
    }
}
