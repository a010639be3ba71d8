/*
 * Fetches one VAST-style video ad for a request, parses it and lets an activity play it as a
 * reward video. load sends a realtime or DSP request depending on the label and keeps only the
 * first returned entity. It fills that entity's local tracking fields and parses it with
 * VastParser. On the main thread it then either keeps the ad and passes a CacheEntry wrapping this
 * object to the callback, or reports an empty message. show works only after a successful load and
 * hands this object to RewardVideoAdActivity through a static pending slot, and readiness reported
 * by the parsed ad reaches the same callback through notifyResult.
 */
package android.support.shadow.rewardvideo.loader;

import android.app.Activity;
import android.content.Intent;
import android.support.shadow.AdSdkHelper;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.interfaces.NewsListCallback;
import android.support.shadow.model.AdDataManager;
import android.support.shadow.model.AdRequest;
import android.support.shadow.model.DspRequest;
import android.support.shadow.model.RealtimeRequest;
import android.support.shadow.model.SlotConfig;
import android.support.shadow.rewardvideo.callback.DataCallback;
import android.support.shadow.rewardvideo.result.CacheEntry;
import android.support.shadow.rewardvideo.view.activity.RewardVideoAdActivity;
import android.support.shadow.vast.VastAd;
import android.support.shadow.vast.VastParser;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class VastRewardAd {
    /**
     * 30 minutes is 1,800,000 ms; isValid uses it as the lifetime for ads whose type is not the
     * empty-string case.
     */
    public static long validMillis = 30 * 60 * 1000;//有效期30分钟

    private AdRequest request;
    private DataCallback<VastRewardAd> callback;
    private VastAd vastAd;

    public VastRewardAd(AdRequest request) {
        this.request = request;
    }

    /**
     * The callback field is replaced on every call, so status and data go only to the latest
     * caller. The caller's request object is also changed, since its type is set to 2.
     */
    public void load(DataCallback<VastRewardAd> callback) {
        this.callback = callback;
        request.type = 2;
        NewsListCallback listener = new NewsListCallback() {
            @Override
            public void onNewsLoaded(List<NewsEntity> newsEntities) {
                VastAd ad = null;
                // Entries after the first are ignored. A null or empty list leaves ad null, which
                // the posted runnable reports as a failure.
                if (newsEntities != null && !newsEntities.isEmpty()) {
                    NewsEntity newsEntity = newsEntities.get(0);
                    List<NewsEntity> entities = new ArrayList();
                    entities.add(newsEntity);
                    // The single entity is wrapped in a one-element list because processNewsList
                    // takes a list.
                    AdDataManager.getInstance(AdSdkHelper.getAppContext()).processNewsList(entities);
                    SlotConfig slotConfig = request.config;
                    // Without a slot config the page type and game type are set to empty strings
                    // rather than null.
                    newsEntity.setLocalPageType(slotConfig != null ? slotConfig.pgType : "");
                    newsEntity.setLocalAdPosition(44);
                    newsEntity.setLocalNewsType("null");
                    newsEntity.setLocalFromUrl("null");
                    newsEntity.setLocalPageNum("1");
                    newsEntity.setLocalAdIdx("1");
                    newsEntity.setRequestAdType(request.label);
                    newsEntity.setLocalGameType(slotConfig != null ? slotConfig.extra : "");
                    newsEntity.requestInfo = request;
                    String appLabel = AdSdkHelper.getAppLabel();
                    // When no app label is set, the session token is compared instead; a match on
                    // either switches the entity to template "4".
                    if (TextUtils.isEmpty(appLabel) ? "motionvivo".equals(AdSdkHelper.getSessionToken()) : "motionvivo".equals(appLabel))
                        newsEntity.setTemplate("4");
                    VastParser vastParser = new VastParser();
                    ad = vastParser.parse(newsEntity);
                    if (ad != null)
                        ad.setAdType(12);
                }
                final VastAd parsedAd = ad;
                // Posted to the main handler so the vastAd field is written, and the callback
                // invoked, on the main thread whatever thread delivered the list.
                AdSdkHelper.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // A parsed ad that has no video link is treated the same as a failed
                        // parse.
                        if (parsedAd != null && parsedAd.getNewsEntity() != null && !TextUtils.isEmpty(parsedAd.getNewsEntity().getVideo_link())) {
                            vastAd = parsedAd;
                            // Only status changes from the VastAd are forwarded, through
                            // notifyResult; its data and message events are dropped.
                            vastAd.setRewardVideoCallback(new DataCallback() {
                                @Override
                                public void onStatus(boolean ready) {
                                    notifyResult(ready);
                                }

                                @Override
                                public void onData(CacheEntry data) {

                                }

                                @Override
                                public void onMessage(String err) {

                                }
                            });

                            if (VastRewardAd.this.callback != null) {
                                // Only ad and requestType are filled here, so cachedTime stays 0
                                // unless the receiver sets it.
                                CacheEntry<VastRewardAd> entry = new CacheEntry();
                                entry.ad = VastRewardAd.this;
                                entry.requestType = VastRewardAd.this.request.label;
                                VastRewardAd.this.callback.onData(entry);
                            }
                        } else {
                            if (VastRewardAd.this.callback != null) {
                                VastRewardAd.this.callback.onMessage("");
                            }
                        }
                    }
                });
            }
        };

        // The "union" label goes through RealtimeRequest with reqType "1"; every other label uses
        // DspRequest.
        if ("union".equals(request.label)) {
            request.reqType = "1";
            new RealtimeRequest(request, listener).execute();
        } else {
            new DspRequest(request, listener).execute();
        }
    }

    public void show(Activity activity) {
        // Does nothing when no ad has been loaded, so the activity is never started without a
        // pending ad.
        if (vastAd != null) {
            RewardVideoAdActivity.setPendingAd(this);
            Intent intent = new Intent(activity, RewardVideoAdActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    public boolean isValid(long cachedTime) {
        if (vastAd == null)
            return false;

        // One ad type is checked against the entity's own cache and end times. The others use the
        // 30-minute window: an ad cached 10 minutes ago gives 600,000 < 1,800,000 and is valid,
        // while at 31 minutes it is not.
        if ("".equals(vastAd.getRequestAdType())) {
            NewsEntity entity = vastAd.getNewsEntity();
            return entity.beforeCacheTime() && entity.beforeRealEndTime();
        } else {
            return System.currentTimeMillis() - cachedTime < validMillis;
        }
    }

    public VastAd getVastAd() {
        return vastAd;
    }

    public void notifyResult(boolean ready) {
        if (callback != null)
            callback.onStatus(ready);
    }

}
