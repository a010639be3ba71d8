/*
 * Requests express banner ads through TTAdNative for a request's appId and tagId and delivers them
 * as SdkAd objects. load configures the ad manager with the app name and appId, builds a slot for
 * one ad, and starts an asynchronous load. Its listener either forwards the SDK error or converts
 * every returned ad. reportStatus and reportFailure from the base adapter record each outcome
 * before the callback runs.
 */
package android.support.shadow.ad.banner2;

import android.support.shadow.AdSdkHelper;
import android.support.shadow.ad.SdkAd;
import android.support.shadow.ad.material.NativeExpressConverter;
import android.support.shadow.adapter.AdCallback;
import android.support.shadow.adapter.BaseAdAdapter;
import android.support.shadow.cache.TtAdInitializer;
import android.support.shadow.model.AdRequest;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.ArrayList;
import java.util.List;

public class TtBannerLoader extends BaseAdAdapter<SdkAd, TTNativeExpressAd> {
    @Override
    public void load(final AdRequest request, final AdCallback<SdkAd> callback) {
        super.load(request, callback);
        // The appId is set on the manager on every load, so each request's own id is in place
        // before the native loader is created.
        TTAdNative adNative = TtAdInitializer.getAdManager(AdSdkHelper.getAppContext())
                .setName(AdSdkHelper.getAppContext().getString(com.mop.catsports.R.string.app_name))
                .setAppId(request.appId)
                .createAdNative(AdSdkHelper.getAppContext());
        // The slot asks for one ad at 320x80 dp with 600x150 px images, a 4:1 ratio in both.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(request.tagId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                //期望View的宽高 单位为dp
                .setExpressViewAcceptedSize(320, 80)
                //期望图片的宽高，单位是px
                .setImageAcceptedSize(600, 150).build();

        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                reportFailure(request, code, message);
                callback.onError(code, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // The count received is reported first, 0 for a null list; a null or empty list
                // then becomes error -1.
                reportStatus(request, list == null ? 0 : list.size());
                if (list == null || list.isEmpty()) {
                    callback.onError(-1, "unknown");
                    return;
                }
                List<SdkAd> ads = new ArrayList<>();
                // Every element is converted even though the slot asked for one, so a list of 2
                // yields 2 SdkAd entries.
                for (int i = 0; i < list.size(); i++) {
                    ads.add(convert(list.get(i), request));
                }
                callback.onSuccess(ads);
            }
        });
    }

    /**
     * Returns null for a null ad; otherwise wraps it with material from NativeExpressConverter and
     * keeps the request as adInfo.
     */
    @Override
    public SdkAd convert(TTNativeExpressAd ad, AdRequest request) {
        if (ad == null) {
            return null;
        }
        SdkAd bean = new SdkAd(ad);
        bean.material = NativeExpressConverter.toMaterialBean(ad);
        bean.adInfo = request;
        return bean;
    }
}
