/*
 * Loads native feed ads via the openadsdk library and returns them as NewsEntity items. load
 * creates the shared TTAdManager on first use, sets the app name and the request's app id, and
 * requests request.adCount ads for request.tagId. The SDK list is then converted through convert,
 * and every entity is tagged with the request's app id and tag id before the callback is called.
 */
package android.support.shadow.adapter;

import android.support.shadow.AdSdkHelper;
import android.support.shadow.ad.material.FeedAdConverter;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.bean.TTFeedAdNews;
import android.support.shadow.cache.TtAdInitializer;
import android.support.shadow.model.AdRequest;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.mop.catsports.R;

import java.util.List;

public class FeedAdLoader extends BaseAdAdapter<NewsEntity, TTFeedAd> {

    static TTAdManager adManager;

    @Override
    public void load(final AdRequest request, final AdCallback<NewsEntity> callback) {
        super.load(request, callback);

        // Created once per class on the first load from the application context, then reused.
        if (adManager == null) {
            synchronized (FeedAdLoader.class) {
                if (adManager == null) {
                    adManager =
                            TtAdInitializer.getAdManager(AdSdkHelper.getAppContext());
                }
            }
        }
        String appName = AdSdkHelper.getAppContext().getString(R.string.app_name);
        TTAdNative tAdNative = adManager
                .setName(appName)
                .setAppId(request.appId)
                .createAdNative(AdSdkHelper.getAppContext());
        // The accepted image size is 228 by 150, and deep links are allowed.
        tAdNative.loadFeedAd(new AdSlot.Builder()
                .setCodeId(request.tagId)
                .setImageAcceptedSize(228, 150)
                .setSupportDeepLink(true)
                .setAdCount(request.adCount)
                .build(), new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                callback.onError(i, s);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                // The app id and tag id are written after conversion, so they are present on every
                // entity the callback receives.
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
    public NewsEntity convert(TTFeedAd tFeeds, AdRequest request) {
        // A null SDK ad maps to null; any other ad becomes a TTFeedAdNews carrying material from
        // FeedAdConverter and the originating request.
        if (tFeeds == null) {
            return null;
        }
        TTFeedAdNews news = new TTFeedAdNews(tFeeds);
        news.materialBean = FeedAdConverter.toMaterialBean(tFeeds);
        news.requestInfo = request;
        return news;
    }


}
