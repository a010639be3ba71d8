/*
 * Loads draw-feed ads through the openadsdk library and hands them back as NewsEntity objects.
 * load creates one shared TTAdManager on first use, sets the app name and the request's app id on
 * it, builds an AdSlot from the request and starts the SDK load. The SDK listener then converts
 * the returned ads through convert and stamps each entity with the request's app id and tag id
 * before calling the callback.
 */
package android.support.shadow.adapter;

import android.support.shadow.AdSdkHelper;
import android.support.shadow.ad.material.DrawFeedConverter;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.bean.TTDrawFeedAdNews;
import android.support.shadow.cache.TtAdInitializer;
import android.support.shadow.model.AdRequest;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.mop.catsports.R;

import java.util.List;

public class DrawAdLoader extends BaseAdAdapter<NewsEntity, TTDrawFeedAd> {

    private static TTAdManager adManager;


    @Override
    public void load(final AdRequest request, final AdCallback<NewsEntity> callback) {
        super.load(request, callback);
        // Double-checked lazy creation: the manager is built once from the application context and
        // reused by every later load of this class.
        if (adManager == null) {
            synchronized (FeedAdLoader.class) {
                if (adManager == null) {
                    adManager = TtAdInitializer.getAdManager(AdSdkHelper.getAppContext());
                }
            }
        }
        String appName = AdSdkHelper.getStringResource(R.string.app_name);
        TTAdNative tAdNative = adManager
                .setName(appName)
                .setAppId(request.appId)
                .createAdNative(AdSdkHelper.getAppContext());

        // Asks the SDK for request.adCount ads on slot request.tagId, with 1080 by 1920 as the
        // accepted image size and deep links allowed.
        tAdNative.loadDrawFeedAd(new AdSlot.Builder()
                .setCodeId(request.tagId)
                .setImageAcceptedSize(1080, 1920)
                .setSupportDeepLink(true)
                .setAdCount(request.adCount)
                .build(), new TTAdNative.DrawFeedAdListener() {
            @Override
            public void onError(int i, String s) {
                callback.onError(i, s);
            }

            @Override
            public void onDrawFeedAdLoad(List<TTDrawFeedAd> list) {
                // The SDK list is converted first, and the loop then copies appId and tagId onto
                // every entity before the whole list is delivered.
                List<NewsEntity> ads = convertList(list, request);
                for (NewsEntity ad : ads) {
                    ad.setAppId(request.appId);
                    ad.setSlotidval(request.tagId);
                }
                callback.onSuccess(ads);
            }
        });
    }

    @Override
    public NewsEntity convert(TTDrawFeedAd tFeeds, AdRequest request) {
        // A null SDK ad maps to null; any other ad is wrapped in TTDrawFeedAdNews with material
        // from DrawFeedConverter and the originating request attached.
        if (tFeeds == null) {
            return null;
        }
        TTDrawFeedAdNews news = new TTDrawFeedAdNews(tFeeds);
        news.materialBean = DrawFeedConverter.toMaterialBean
                (tFeeds);
        news.requestInfo = request;
        return news;
    }
}
