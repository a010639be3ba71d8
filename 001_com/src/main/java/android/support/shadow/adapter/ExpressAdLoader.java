/*
 * Loads a single template (express) ad through the openadsdk library and reports it to the caller
 * only after the SDK has rendered its view. load wraps the first returned ad in
 * TTFeedTemplateAdNews, attaches a download-status listener and an InteractionListener, then calls
 * render. The InteractionListener turns the render result into the caller's success or error, and
 * afterwards forwards click and show events to the entity's own listener.
 */
package android.support.shadow.adapter;

import android.support.shadow.AdSdkHelper;
import android.support.shadow.ad.material.DownloadListenerFactory;
import android.support.shadow.ad.material.DownloadStatusListener;
import android.support.shadow.ad.material.NativeExpressConverter;
import android.support.shadow.bean.MaterialBean;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.bean.TTFeedTemplateAdNews;
import android.support.shadow.cache.TtAdInitializer;
import android.support.shadow.model.AdRequest;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.mop.catsports.R;

import java.util.ArrayList;
import java.util.List;

public class ExpressAdLoader extends BaseAdAdapter<NewsEntity, TTNativeExpressAd> {

    static TTAdManager adManager;

    @Override
    public void load(final AdRequest request, final AdCallback<NewsEntity> callback) {
        super.load(request, callback);

        // Built lazily once from the application context and shared by all loads of this class.
        if (adManager == null) {
            synchronized (ExpressAdLoader.class) {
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

        // Ad count is fixed at 1 to match the single-ad handling below; request.maxCount and
        // request.minCount are passed as the accepted express view width and height, and images
        // are requested at 640 by 320.
        tAdNative.loadNativeExpressAd(new AdSlot.Builder()
                .setCodeId(request.tagId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(request.maxCount, request.minCount)
                .setImageAcceptedSize(640, 320)
                .build(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                callback.onError(i, s);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty result is reported as success with a null list, not as an error,
                // so callers must handle a null payload.
                if (list == null || list.isEmpty()) {
                    //没有广告
                    callback.onSuccess(null);
                } else {
                    //一次广告一个
                    TTNativeExpressAd tTFeedAd = list.get(0);
                    TTFeedTemplateAdNews news = new TTFeedTemplateAdNews(tTFeedAd);
                    news.materialBean = NativeExpressConverter.toMaterialBean(tTFeedAd);
                    news.requestInfo = request;
                    news.setAppId(request.appId);
                    news.setSlotidval(request.tagId);
                    bindDownloadListener(news, tTFeedAd);
                    // The listener is set before render is called so that the render outcome
                    // reaches the caller; this branch never calls the callback directly.
                    tTFeedAd.setExpressInteractionListener(new InteractionListener(callback,
                            news));
                    tTFeedAd.render();
                }
            }
        });

    }

    /**
     * Gathers package name, slot name, app id, tag id and ad id, using null for any whose source
     * object is missing, and tags the listener with toutiaosdk; nothing is set if the factory
     * returns null.
     */
    private void bindDownloadListener(NewsEntity newsEntity, TTNativeExpressAd adNews) {
        MaterialBean materialBean = newsEntity.materialBean;
        AdRequest request = newsEntity.requestInfo;
        DownloadStatusListener listener = DownloadListenerFactory.getInstance()
                .createListener(adNews,
                        (materialBean == null) ? null : materialBean.packageName,
                        request == null ? null : request.slotName,
                        request == null ? null : request.appId,
                        request == null ? null : request.tagId,
                        materialBean == null ? null : materialBean.ad_id,
                        "toutiaosdk");
        if (listener != null) {
            adNews.setDownloadListener(listener);
        }
    }

    /**
     * load in this class builds its entity itself rather than through convert; this override
     * returns null for any input.
     */
    @Override
    public NewsEntity convert(TTNativeExpressAd tFeeds, AdRequest request) {
        //走不到这里
        return null;
    }


    /**
     * Holds the caller's callback only until the first render result, so each listener sends at
     * most one onError or onSuccess.
     */
    private static final class InteractionListener implements TTNativeExpressAd
            .ExpressAdInteractionListener {

        private InteractionListener(AdCallback<NewsEntity> callback, TTFeedTemplateAdNews news) {
            this.listener = callback;
            this.news = news;
        }

        AdCallback<NewsEntity> listener;
        TTFeedTemplateAdNews news;


        @Override
        public void onAdClicked(View view, int i) {
            // Click and show events go to whatever listener is currently set on the entity, and
            // are dropped while none is set.
            if (news.getJinriAdListener() != null) {
                news.getJinriAdListener().onClick();
            }
        }

        @Override
        public void onAdShow(View view, int i) {
            if (news.getJinriAdListener() != null) {
                news.getJinriAdListener().onExposure();
            }
        }

        @Override
        public void onRenderFail(View view, String s, int i) {
            // The SDK gives the message before the code, while the callback takes the code first.
            if (listener != null) {
                listener.onError(i, s);
                listener = null;
            }
        }

        @Override
        public void onRenderSuccess(View view, float v, float v1) {
            if (listener != null) {
                // The rendered view is stored on the entity before the entity is delivered in a
                // one-item list.
                List<NewsEntity> result = new ArrayList<>();
                result.add(news);
                news.setAdView(view);
                listener.onSuccess(result);
                listener = null;
            }
        }
    }

}
