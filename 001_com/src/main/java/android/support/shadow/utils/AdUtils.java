/*
 * Static helpers that classify ad items held as NewsEntity objects (by local ad type, source
 * number, DSP flag and image lists), pick the URL, label, logo and image each one shows, and bind
 * third-party native ads to their views so click, exposure and close events reach an
 * AdActionListener. Several small stores go through AdSdkHelper's cached strings: day-stamped
 * values, a daily click counter and the polling config. The lifecycle listener and the activity
 * callbacks tie app foregrounding to a once-a-day tag report and a refresh of LocationHistory.
 * Beyond the lazily created Random, no instance state is kept.
 */
package android.support.shadow.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.shadow.ServiceRegistry;
import android.support.shadow.AdSdkHelper;
import android.support.shadow.bean.AdLocationInfo;
import android.support.shadow.bean.Image;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.cache.LocationHistory;
import android.support.shadow.interfaces.AdActionListener;
import android.support.shadow.interfaces.AdTagService;
import android.support.shadow.model.SlotConfig;
import android.support.shadow.model.TagInfoTask;
import android.support.shadow.rewardvideo.loader.RewardVideoCallbacks;
import android.support.shadow.vast.VastAd;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.utils.DateUtils;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.app.ActivityTracker;
import com.mop.catsports.R;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.peltebex.luckycat.business.ads_manager.widget.AdContainerFrameLayout;
import com.peltebex.luckycat.common.image.ImageLoader;
import com.fenvenex.shadow.mediation.api.AdEventCallback;
import com.fenvenex.shadow.mediation.source.NativeAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

/**
 * 广告工具类
 *
 */
public class AdUtils {

    /**
     * Created on first use by randomInt and then reused.
     */
    private static Random random;

    /**
     * When the app comes to the foreground, it first runs the once-per-day tag report and then
     * asks LocationHistory to refresh from the server. Going to the background only logs.
     */
    public static ActivityTracker.Listener lifecycleListener = new ActivityTracker.SimpleListener() {
        private static final String EMPTY = "";

        @Override
        public void onForeground() {
            LogHelper.e("GlobalActivityLifecycleMonitor>>onAppForeground");
            reportAdTagInfo();
            LocationHistory.getInstance().refreshFromServer();
        }

        @Override
        public void onBackground() {
            LogHelper.e("GlobalActivityLifecycleMonitor>>onAppBackground");
        }
    };

    /**
     * Third-party SDK ads come first and give 3. Otherwise an isdsp of "1" gives 1 and anything
     * else, null included, gives 2. The entity must not be null.
     */
    public static int getAdSourceType(NewsEntity newsEntity) {
        if (newsEntity.getLocalThirdPartyAdEntity() != null) {
            return 3;
        }
        return "1".equals(newsEntity.getIsdsp()) ? 1 : 2;
    }

    public static boolean isAdTypeTwo(NewsEntity newsEntity) {
        return newsEntity != null && newsEntity.getLocalAdType() == 2;
    }

    public static boolean isAdTypeOne(NewsEntity newsEntity) {
        return newsEntity != null && newsEntity.getLocalAdType() == 1;
    }

    public static boolean isAdTypeThree(NewsEntity newsEntity) {
        return newsEntity != null && newsEntity.getLocalAdType() == 3;
    }

    /**
     * A plain ad has no third-party SDK object attached and an adtype of 1.
     */
    public static boolean isPlainAd(NewsEntity newsEntity) {
        if (newsEntity == null) {
            return false;
        } else {
            return newsEntity.getLocalThirdPartyAdEntity() == null && 1 == newsEntity.getAdtype();
        }
    }

    /**
     * Prefers the origin URL and falls back to url when the origin URL is null or empty. A null
     * entity gives the four-letter string "null", not a null reference.
     */
    public static String getAdTargetUrl(NewsEntity newsEntity) {
        if (newsEntity == null) {
            return "null";
        }

        String originUrl = newsEntity.getOriginUrl();
        if (TextUtils.isEmpty(originUrl)) {
            return newsEntity.getUrl();
        } else {
            return originUrl;
        }
    }

    public static boolean hasAdType(NewsEntity newsEntity) {
        return newsEntity != null && newsEntity.getLocalAdType() != 0;
    }

    /**
     * Both "1" and "2" in isdownload count as a download ad.
     */
    public static boolean isDownloadAd(NewsEntity newsEntity) {
        return newsEntity != null && ("1".equals(newsEntity.getIsdownload()) || "2".equals(newsEntity.getIsdownload()));
    }

    public static boolean hasAnyAd(List<NewsEntity> newsEntities) {
        if (newsEntities != null) {
            for (int i = 0; i < newsEntities.size(); i++) {
                if (hasAdType(newsEntities.get(i))) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Returns a source only when the item has at least three mini images. For example, two images
     * give null even if the first has a source. An empty source string is also turned into null.
     */
    public static String getFirstMiniImageSrc(NewsEntity newsEntity) {
        if (newsEntity == null) {
            return null;
        } else if (newsEntity.getMiniimg() == null || newsEntity.getMiniimg().size() < 3) {
            return null;
        } else {
            String src = newsEntity.getMiniimg().get(0).getSrc();
            if (src == null || src.equals("")) {
                src = null;
            }
            return src;
        }
    }

    /**
     * Type-1 ads hide the label unless isshowadvlabel is "1". Every other case shows it, including
     * a null entity. A null view is tolerated on both paths.
     */
    public static void showAdLabel(View adLabelView, NewsEntity newsEntity) {
        if(isAdTypeOne(newsEntity) && !"1".equals(newsEntity.getIsshowadvlabel())) {
            hideView(adLabelView);
        } else if(adLabelView!=null && adLabelView.getVisibility()!=View.VISIBLE) {
            adLabelView.setVisibility(View.VISIBLE);
        }
    }

    public static void setAdLabelText(TextView adLabelText) {
        if(adLabelText == null) return;
        // Sets a fixed, escaped label string. The view is left untouched when it is null.
        adLabelText.setText("\u5e7f\u544a \u00b7 \u4e86\u89e3\u8be6\u60c5");
    }

    public static void clearText(TextView textView) {
        if(textView != null) textView.setText("");
    }

    /**
     * Uses summary first, then desc, and clears the text when both are empty.
     */
    public static void setSummaryText(TextView textView, NewsEntity newsEntity) {
        if(textView == null || newsEntity == null) return;
        String summary = newsEntity.getSummary();
        String desc = newsEntity.getDesc();
        if (!TextUtils.isEmpty(summary)) {
            textView.setText(summary);
        } else if (!TextUtils.isEmpty(desc)) {
            textView.setText(desc);
        } else {
            clearText(textView);
        }

    }

    /**
     * Only download ads have a click URL: type 1 uses downloadurl and the other types use url.
     * Non-download ads give null.
     */
    public static String getAdClickUrl(NewsEntity newsEntity) {
        if(AdUtils.isDownloadAd(newsEntity)) {
            return AdUtils.isAdTypeOne(newsEntity) ? newsEntity.getDownloadurl() : newsEntity.getUrl();
        } else {
            return null;
        }
    }

    /**
     * For download ads, DSP items ("1") use downloadurl and the rest use getAdTargetUrl's
     * origin-or-url choice. Non-download ads give null.
     */
    public static String getAdDownloadOrUrl(NewsEntity newsEntity) {
        if(AdUtils.isDownloadAd(newsEntity)) {
            return "1".equals(newsEntity.getIsdsp()) ? newsEntity.getDownloadurl() : getAdTargetUrl(newsEntity);
        } else {
            return null;
        }
    }

    /**
     * Takes the first mini image, or the first lb image when there are no mini images, and loads
     * it rounded. Nothing is loaded when no image exists or its source is empty.
     */
    public static void loadAdImage(Context context, ImageView imageView, NewsEntity newsEntity) {
        if(context==null || imageView ==null || newsEntity==null) return;
        String imgurl = "";
        if( newsEntity.getMiniimg()!=null && !newsEntity.getMiniimg().isEmpty() ) {
            Image img = newsEntity.getMiniimg().get(0);
            imgurl = img.getSrc();
        }else if( newsEntity.getLbimg()!=null && !newsEntity.getLbimg().isEmpty() ) {
            Image img = newsEntity.getLbimg().get(0);
            imgurl = img.getSrc();
        }
        if (!TextUtils.isEmpty(imgurl)) {
            AdSdkHelper.loadRoundImage(context, imageView, imgurl);
        }

    }

    /**
     * Copies the touch data onto the entity. Up coordinates of zero or less fall back to the down
     * point. For example, down (120,340) with up (0,0) is stored as up (120,340).
     */
    public static void applyTouchPosition(NewsEntity aNewsEntity, AdLocationInfo oAdLocationInfo) {
        if(aNewsEntity==null || oAdLocationInfo ==null) return;
        aNewsEntity.setLocalDownX(oAdLocationInfo.getDownX());
        aNewsEntity.setLocalDownY(oAdLocationInfo.getDownY());
        int nowUpX = oAdLocationInfo.getUpX();
        int nowUpY = oAdLocationInfo.getUpY();
        if(nowUpX <= 0) {nowUpX = oAdLocationInfo.getDownX();}
        if(nowUpY <= 0) {nowUpY = oAdLocationInfo.getDownY();}
        aNewsEntity.setLocalUpX(nowUpX);
        aNewsEntity.setLocalUpY(nowUpY);
        aNewsEntity.setLocalWidth(oAdLocationInfo.getWidth());
        aNewsEntity.setLocalHeight(oAdLocationInfo.getHeight());
    }

    /**
     * In effect "0" and "4" map to "", "1" to "union", "2" to "hudong" and "3" to "empty". An
     * empty input stays empty, and any other value is returned unchanged.
     */
    public static String toAdSourceName(String nowAdSource) {
        if( "0".equals(nowAdSource) ) {
            return "";
        }
        if( "1".equals(nowAdSource) ) {
            return "union";
        }
        if( "".equals(nowAdSource) ) {
            return "";
        }
        if( "".equals(nowAdSource) ) {
            return "baidusdk";
        }
        if( "".equals(nowAdSource) ) {
            return "";
        }
        if( "".equals(nowAdSource) ) {
            return "baidusdkopen";
        }
        if( "".equals(nowAdSource) ) {
            return "";
        }
        if( "".equals(nowAdSource) ) {
            return "";
        }
        if( "2".equals(nowAdSource) ) {
            return "hudong";
        }
        if( "3".equals(nowAdSource) ) {
            return "empty";
        }
        if( "".equals(nowAdSource) ) {
            return "jinricheatsplash";
        }
        if( "".equals(nowAdSource) ) {
            return "jinriverticalvideo";
        }
        if( "".equals(nowAdSource) ) {
            return "";
        }
        if( "".equals(nowAdSource) ) {
            return "YINGNA_JS";
        }
        if( "".equals(nowAdSource) ) {
            return "BAIDU_JS";
        }
        if( "".equals(nowAdSource) ) {
            return "";
        }
        if( "4".equals(nowAdSource) ) {
            return "";
        }
        if( "".equals(nowAdSource) ) {
            return "";
        }
        if( "".equals(nowAdSource) ) {
            return "";
        }
        if( "".equals(nowAdSource) ) {
            return "ttbaidujs-sdk";
        }
        if( "".equals(nowAdSource) ) {
            return "YINGNA_JS2";
        }
        if( "".equals(nowAdSource) ) {
            return "";
        }



        return nowAdSource;
    }

    /**
     * Reverse lookup of source codes. An empty string maps to "4", "union" to "1", "hudong" to "2"
     * and "empty" to "3". The listed SDK names map to "", and unknown values pass through. For
     * example, "1" gives "union" in toAdSourceName, and "union" gives "1" back here.
     */
    public static String toAdSourceCode(String nowAdSource) {
        if( "".equals(nowAdSource) ) {
            return "4";
        }
        if( "union".equals(nowAdSource) ) {
            return "1";
        }
        if( "".equals(nowAdSource) ) {
            return "";
        }
        if( "baidusdk".equals(nowAdSource) ) {
            return "";
        }
        if( "".equals(nowAdSource) ) {
            return "";
        }
        if( "baidusdkopen".equals(nowAdSource) ) {
            return "";
        }
        if( "".equals(nowAdSource) ) {
            return "";
        }
        if( "".equals(nowAdSource) ) {
            return "";
        }
        if( "hudong".equals(nowAdSource) ) {
            return "2";
        }
        if( "empty".equals(nowAdSource) ) {
            return "3";
        }
        if( "jinricheatsplash".equals(nowAdSource) ) {
            return "";
        }
        if( "jinriverticalvideo".equals(nowAdSource) ) {
            return "";
        }
        if( "".equals(nowAdSource) ) {
            return "";
        }
        if( "YINGNA_JS".equals(nowAdSource) ) {
            return "";
        }
        if( "BAIDU_JS".equals(nowAdSource) ) {
            return "";
        }
        if( "".equals(nowAdSource) ) {
            return "";
        }
        if( "".equals(nowAdSource) ) {
            return "0";
        }
        if( "".equals(nowAdSource) ) {
            return "";
        }
        if( "".equals(nowAdSource) ) {
            return "";
        }
        if( "ttbaidujs-sdk".equals(nowAdSource) ) {
            return "";
        }
        if( "YINGNA_JS2".equals(nowAdSource) ) {
            return "";
        }
        if( "".equals(nowAdSource) ) {
            return "";
        }
        


        return nowAdSource;
    }

    public static boolean hasAdLabel(NewsEntity nowNewsEntity) {
        return (nowNewsEntity != null && "1".equals(nowNewsEntity.getIsshowadvlabel()));
    }

    public static boolean hasLbImage(NewsEntity nowNewsEntity) {
        return (nowNewsEntity != null && nowNewsEntity.getLbimg() != null && !nowNewsEntity.getLbimg().isEmpty() );
    }

    public static boolean hasMiniImage(NewsEntity nowNewsEntity) {
        return (nowNewsEntity != null && nowNewsEntity.getMiniimg() != null && !nowNewsEntity.getMiniimg().isEmpty() );
    }

    /**
     * Always returns two elements, and the first is always "0". The second holds the client
     * identifier only when it is 14 or 15 characters long, and otherwise the literal "null".
     */
    public static String[] getImeiInfo() {
        String[] imeiInfo = new String[2];
        String nowImei = AdSdkHelper.getClientIdentifier();
        if(!TextUtils.isEmpty(nowImei) && (nowImei.length()==14 || nowImei.length()==15) ) {
            imeiInfo[0] = "0";
            imeiInfo[1] = nowImei;
        } else {
            imeiInfo[0] = "0";
            imeiInfo[1] = "null";
        }
        return imeiInfo;
    }

    /**
     * Below API 23 there are no runtime permissions, so the install-time grant counts as held.
     * From 23 on, the app context is checked.
     */
    public static boolean hasPhoneStatePermission() {
        boolean hasPermission = false;
        if (Build.VERSION.SDK_INT < 23) {
            hasPermission = true;
        } else {
            Context context = AdSdkHelper.getAppContext();
            hasPermission = context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        }
        return hasPermission;

    }

    /**
     * Only a VISIBLE view is switched to GONE. INVISIBLE or null views are left as they are.
     */
    public static void hideView(View beHideView) {
        if(beHideView != null && beHideView.getVisibility() == View.VISIBLE) {
            beHideView.setVisibility(View.GONE);
        }
    }

    /**
     * An empty prefix is rejected up front, because startsWith("") would match any stored token.
     */
    public static boolean matchesCachedPrefix(String prefix) {
        if (TextUtils.isEmpty(prefix)) {
            return false;
        }

        String sessionData = AdSdkHelper.getSessionToken();
        if (TextUtils.isEmpty(sessionData)) {
            return false;
        } else {
            return sessionData.startsWith(prefix);
        }
    }

    public static void logDebug(String aTag, String aLogContent) {
        if(DebugLogger.isCurrentDeviceAllowed()) {
            Log.d(aTag, aLogContent);
        }
    }

    /**
     * Only NewsEntity targets receive the slot fields, and other objects are ignored. The page
     * number and sort index are stored as strings.
     */
    public static void copyAdFieldsTo(Object o, SlotConfig slotConfig) {
        if(slotConfig == null) return;
        if(o instanceof NewsEntity) {
            NewsEntity newsEntity = (NewsEntity) o;
            newsEntity.setLocalFromUrl(slotConfig.srcUrl);
            newsEntity.setLocalPageType(slotConfig.pgType);
            newsEntity.setLocalPageNum("" + slotConfig.pageNum);
            newsEntity.setLocalNewsType(slotConfig.newsType);
            newsEntity.setLocalAdPosition(slotConfig.cacheIndex);
            newsEntity.setLocalAdIdx("" + slotConfig.sortIndex);
        }
    }

    /**
     * Returns {shorter, longer}, with ties keeping the argument order. For example, ("abcd","xy")
     * gives {"xy","abcd"}. When only one string is non-empty it fills both slots. When both are
     * empty, both slots hold the second argument.
     */
    public static String[] orderByLength(String stringOne, String stringTwo) {
        String[] stringArray = new String[2];
        if (!TextUtils.isEmpty(stringOne) && !TextUtils.isEmpty(stringTwo)) {
            if (stringOne.length() > stringTwo.length()) {
                stringArray[0] = stringTwo;
                stringArray[1] = stringOne;
            } else {
                stringArray[0] = stringOne;
                stringArray[1] = stringTwo;
            }
        } else if (!TextUtils.isEmpty(stringOne)) {
            stringArray[0] = stringOne;
            stringArray[1] = stringOne;
        } else{
            stringArray[0] = stringTwo;
            stringArray[1] = stringTwo;
        }
        return stringArray;
    }

    public static boolean isSourceTen(NewsEntity newsEntity) {
        if (newsEntity == null) {
            return false;
        } else {
            return 10 == newsEntity.getLocalAdSource();
        }
    }

    public static boolean isSourceTwo(NewsEntity newsEntity) {
        if (newsEntity == null) {
            return false;
        } else {
            return 2 == newsEntity.getLocalAdSource();
        }
    }

    public static boolean isVastTypeFour(VastAd vastAd) {
        return vastAd != null && 4 == vastAd.getAdType();
    }

    public static boolean isSourceNineValid(NewsEntity newsEntity) {
        if (newsEntity == null) {
            return false;
        } else {
            return 9 == newsEntity.getLocalAdSource() && AdUtils2.isImageModeFive(newsEntity);
        }
    }

    /**
     * Matches source-2 ads whose SDK object is a NativeUnifiedADData with pattern type 2.
     * isNativeImageAd covers the same source with any other pattern type.
     */
    public static boolean isNativeVideoAd(NewsEntity newsEntity) {
        if (newsEntity == null) {
            return false;
        }
        if (!(newsEntity.getLocalThirdPartyAdEntity() instanceof NativeUnifiedADData)) {
            return false;
        }

        NativeUnifiedADData nativeAd = (NativeUnifiedADData) newsEntity.getLocalThirdPartyAdEntity();
        return 2 == newsEntity.getLocalAdSource() && nativeAd != null && nativeAd.getAdPatternType() == 2;
    }

    /**
     * Logs the pattern type before deciding.
     */
    public static boolean isNativeImageAd(NewsEntity newsEntity) {
        if (newsEntity == null) {
            return false;
        }
        NativeUnifiedADData nativeAd2 = null;
        if (!(newsEntity.getLocalThirdPartyAdEntity() instanceof NativeUnifiedADData)) {
            return false;
        } else {
            nativeAd2 = (NativeUnifiedADData) newsEntity.getLocalThirdPartyAdEntity();
            LogHelper.e("nativeAd.getAdPatternType() >>" + nativeAd2.getAdPatternType());
            return 2 == newsEntity.getLocalAdSource() && nativeAd2 != null && nativeAd2.getAdPatternType() != 2;
        }
    }

    public static boolean isSourceNineTypeOne(NewsEntity newsEntity) {
        if (newsEntity == null) {
            return false;
        } else {
            return 9 == newsEntity.getLocalAdSource() && AdUtils2.hasLargeImages(newsEntity);
        }
    }

    public static boolean isSourceNineAnyType(NewsEntity newsEntity) {
        if (newsEntity == null) {
            return false;
        } else {
            return 9 == newsEntity.getLocalAdSource() && (
                    AdUtils2.hasLargeImages(newsEntity)
                            || AdUtils2.hasFewMiniImages(newsEntity)
                            || AdUtils2.hasManyMiniImages(newsEntity));
        }
    }

    public static boolean isSourceFour(NewsEntity newsEntity) {
        if (newsEntity == null) {
            return false;
        } else {
            return 4 == newsEntity.getLocalAdSource();
        }
    }

    public static boolean isSourceNineWithLbImg(NewsEntity newsEntity) {
        if (newsEntity == null) {
            return false;
        }
        if (9 != newsEntity.getLocalAdSource())  {
            return false;
        }
        List list = newsEntity.getLbimg();
        return list != null &&  !list.isEmpty();
    }

    /**
     * Counts source-9 items with fewer than three mini images, so an empty but non-null list also
     * qualifies. A null list does not. For example, 0, 1 or 2 images give true and 3 gives false.
     */
    public static boolean isSourceNineFewMini(NewsEntity newsEntity) {
        if (newsEntity == null) {
            return false;
        }
        if (9 != newsEntity.getLocalAdSource()) {
            return false;
        }
        List list = newsEntity.getMiniimg();
        return list != null &&  list.size() < 3;
    }

    /**
     * The complement of isSourceNineFewMini for a non-null list, namely three or more mini images.
     */
    public static boolean isSourceNineMini3(NewsEntity newsEntity) {
        if (newsEntity == null) {
            return false;
        }
        if (9 != newsEntity.getLocalAdSource()) {
            return false;
        }
        List list = newsEntity.getMiniimg();
        return list != null &&  list.size() >= 3;
    }

    public static boolean hasThreeMiniImages(NewsEntity newsEntity) {
        if (newsEntity == null) {
            return false;
        }
        List list = newsEntity.getMiniimg();
        return list != null &&  list.size() >= 3;
    }

    /**
     * Only native video ads receive resume(). Image ads and non-SDK items in the list are skipped.
     */
    public static void resumeNativeAds(List<NewsEntity> newsEntityList) {
        if(newsEntityList == null) {
            return;
        }

        for(int i=0;i<newsEntityList.size();i++) {
            NewsEntity adsEntity = newsEntityList.get(i);
            if (AdUtils.isNativeVideoAd(adsEntity)) {
                NativeUnifiedADData nativeAd = (NativeUnifiedADData) adsEntity.getLocalThirdPartyAdEntity();
                nativeAd.resume();
            }
        }
    }

    /**
     * Adding 0.5 before truncation rounds to the nearest pixel. For example, 10 dp at density 2.75
     * gives 27.5 + 0.5, which is 28.
     */
    public static int dpToPx(int dps) {
        return (int) (dps * AdSdkHelper.getAppContext().getResources().getDisplayMetrics().density + 0.5);
    }

    public static void setViewVisibility(View view, int newVisibility) {
        if (view == null) {
            return;
        }

        view.setVisibility(newVisibility);
    }

    /**
     * Skips the report when the cached "ad_tag_info_get_time" equals the current date string. This
     * method does not write that key itself. The TagInfoTask runs on the AdTagService executor,
     * not on the caller's thread.
     */
    public static void reportAdTagInfo() {
        String currentDate = AdSdkHelper.getCurrentDateString();
        String oldDate = AdSdkHelper.getCachedString("ad_tag_info_get_time", "");
        if (currentDate.equals(oldDate)) {
            return;
        }

        TagInfoTask tagInfoTask = new TagInfoTask();
        ServiceRegistry.getService(AdTagService.class).getTaskExecutor().execute(tagInfoTask);
    }

    public static void setLabelForType(TextView textView, int adSource) {
        String label = (adSource == 1 || adSource == 2) ? "" : "";
        textView.setText(label);
    }

    /**
     * Uses the measured width, so it must be called after measuring. Before layout the width is 0
     * and the height becomes 0. For example, a width of 300 with ratio 0.5 gives 150. The view
     * must already have layout params.
     */
    public static void setViewAspectHeight(View view, float aspectRatio) {
        if (view == null) {
            return;
        }

        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = (int) (view.getMeasuredWidth() * aspectRatio);
        view.setLayoutParams(lp);
    }

    /**
     * Walks up the parent chain until it finds the android.R.id.content view and registers a
     * global-layout listener there. If no such ancestor exists, the runnable never runs.
     */
    public static void runAfterLayout(View view, final Runnable runnable) {
        while (view != null) {
            if (view.getId() == android.R.id.content) {
                final View contentView = view;
                view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself before running, so the runnable fires once,
                        // on the first layout pass. The removal method was renamed in API 16,
                        // which is why there are two calls.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }

                        runnable.run();
                    }
                });

                break;
            }

            ViewParent parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
        }
    }

    /**
     * Activity.isDestroyed exists only from API 17. On older versions a non-finishing activity
     * counts as alive.
     */
    public static boolean isActivityAlive(Activity activity) {
        if (activity == null) {
            return false;
        }
        else if (activity.isFinishing()) {
            return false;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return !activity.isDestroyed();
            } else {
                return true;
            }
        }
    }

    /**
     * A missing "adv_position" object, or null data, throws inside the try, so neither the
     * timestamp nor the config is written. Errors are only printed.
     */
    public static void savePollingConfig(JSONObject data) {
        try {
            JSONObject adObj = data.getJSONObject("adv_position");
            AdSdkHelper.saveLongValue("adv_polling_update_time", System.currentTimeMillis());
            AdSdkHelper.saveStringValue("adv_polling_config_all", adObj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only non-http(s) URLs are opened here. Web URLs and empty strings return false. The intent
     * is started only when some activity can handle it.
     */
    public static boolean openExternalUrl(String url) {
        if (TextUtils.isEmpty(url) || !AdUtils.isNotHttpUrl(url)) {
            return false;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (canResolveIntent(AdSdkHelper.getAppContext(), intent)) {
            try {
                // The start goes through the application context rather than an Activity, and
                // Android then requires FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AdSdkHelper.getAppContext().startActivity(intent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    public static boolean isNotHttpUrl(String url) {
        return !isHttpUrl(url);
    }

    public static boolean isHttpUrl(String url) {
        if (url == null) {
            return false;
        }
        return url.startsWith("http:") || url.startsWith("https:");
    }

    /**
     * Returns false both when no activity matches and when the package manager query throws.
     */
    public static boolean canResolveIntent(Context context, Intent intent) {
        try {
            List list = context.getPackageManager().queryIntentActivities(intent, 0);
            return !list.isEmpty();
        } catch (Exception e) {
            return false;
        }
    }

    public static String nullToLiteral(String str) {
        if( TextUtils.isEmpty(str) ) {
            return "null";
        } else {
            return str;
        }
    }

    /**
     * Stores the value as "<millis>#value", which loadTimedValue splits on "#". Empty keys or
     * values are not stored.
     */
    public static void saveTimedValue(String key, String value) {
        if (StringUtils2.isEmpty(key) || StringUtils2.isEmpty(value)) {
            return;
        }

        String timedValue = System.currentTimeMillis() + "#" + value;
        AdSdkHelper.saveStringValue(key, timedValue);
    }

    /**
     * Returns the stored value only if it was saved on the same day. Otherwise, and for a missing
     * or malformed entry, it returns "". Splitting on "#" means that a value which itself contains
     * "#" comes back only up to its first "#".
     */
    public static String loadTimedValue(String key) {
        if (StringUtils2.isEmpty(key)) {
            return "";
        }

        String timedValue = AdSdkHelper.getCachedString(key, "");
        if (StringUtils2.isEmpty(timedValue)) {
            return "";
        }

        String[] strArray = timedValue.split("#");
        if (strArray == null || strArray.length < 2) {
            return "";
        }

        long time = StringUtils2.toLong(strArray[0]);
        if (DateUtils.isSameDay(time)) {
            return strArray[1];
        } else {
            saveTimedValue(key, "");
            return "";
        }
    }

    public static void setAdLogo(ImageView adLogoImageView, NewsEntity newsEntity) {
        AdUtils.setAdLogoImage(adLogoImageView, newsEntity, false);
    }

    /**
     * Checks run in this order. Type-1 ads without the label flag are hidden, and so is every
     * source-2 ad. Type-1 ads otherwise show their corner-mark image, falling back to ads_label
     * when it is empty or fails to load. All other ads take a drawable chosen by source, and the
     * before flag selects the light variant.
     */
    public static void setAdLogoImage(final ImageView imageView, NewsEntity newsEntity, boolean before) {
        if (isAdTypeOne(newsEntity) && !"1".equals(newsEntity.getIsshowadvlabel())) {
            AdUtils.hideView(imageView);
        } else if (isSourceTwo(newsEntity)) {
            AdUtils.hideView(imageView);
        } else {
            if (imageView == null) {
                return;
            }
            if (AdUtils.isAdTypeOne(newsEntity)) {
                String cornermark = newsEntity.getCornermark();
                if (TextUtils.isEmpty(cornermark)) {
                    imageView.setImageResource(R.drawable.ads_label);
                } else {
                    ImageLoader.loadBitmap(imageView.getContext(), cornermark, new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                            imageView.setImageBitmap(resource);
                        }

                        @Override
                        public void onLoadFailed(Drawable placeholder) {
                            super.onLoadFailed(placeholder);
                            imageView.setImageResource(R.drawable.ads_label);
                        }
                    });
                }
            } else {
                // getAdLogoRes returns -1 when nothing matches, and the view is then hidden. The
                // light variant always returns a positive resource.
                int adLogoRes = -1;
                if (before) {
                    adLogoRes = getAdLogoResLight(newsEntity);
                } else {
                    adLogoRes = getAdLogoRes(newsEntity);
                }

                if (adLogoRes <= 0) {
                    AdUtils.hideView(imageView);
                } else {
                    AdUtils.setViewVisibility(imageView, View.VISIBLE);
                    imageView.setImageResource(adLogoRes);
                }
            }
        }
    }

    /**
     * Defaults to the generic ads_label. Only type-3 ads with source 3, 2 or 9 get a
     * source-specific light label.
     */
    public static int getAdLogoResLight(NewsEntity newsEntity) {
        int adSource = newsEntity.getLocalAdSource();
        int logoRes = R.drawable.ads_label;
        if (isAdTypeThree(newsEntity)) {
            if (adSource == 3) {
                logoRes = R.drawable.ads_logo_label_baidu;
            } else if (adSource == 2) {
                logoRes = R.drawable.ads_logo_label_gdt;
            } else if (adSource == 9) {
                logoRes = R.drawable.ads_logo_label_csj;
            }
        }

        return logoRes;
    }

    /**
     * Same source mapping as the light variant, but the default is -1, which setAdLogoImage treats
     * as "hide".
     */
    public static int getAdLogoRes(NewsEntity newsEntity) {
        int adSource = newsEntity.getLocalAdSource();
        int logoRes = -1;
        if (isAdTypeThree(newsEntity)) {
            if (adSource == 3) {
                logoRes = R.drawable.ads_logo_baidu;
            } else if (adSource == 2) {
                logoRes = R.drawable.ads_logo_gdt;
            } else if (adSource == 9) {
                logoRes = R.drawable.ads_logo_csj;
            }
        }

        return logoRes;
    }

    /**
     * Random.nextInt throws IllegalArgumentException when bound is zero or negative. The result
     * lies in [0, bound).
     */
    public static int randomInt(int bound) {
        if (random == null) {
            random = new Random();
        }
        return random.nextInt(bound);
    }

    /**
     * Maps an ad source to its request parameter key. "jinriverticalvideo" and the empty string
     * give "", and every other source gives null.
     */
    public static String getRequestParamKey(String source) {
        String srcKey = null;

        if ("".equals(source)) {
            srcKey = "";
        } else if ("".equals(source)) {
           srcKey =  "toutiaosdk" ;
        } else if ("".equals(source)) {
            srcKey =  "toutiaosdk";
        } else if ("jinriverticalvideo".equals(source)) {
            srcKey =  "";
        } else {
            srcKey =  null;
        }

        return srcKey;
    }

    /**
     * The ad source whose request parameter key (getRequestParamKey) is the given key, or null
     * when no source maps to it.
     */
    public static String getSourceKey(String requestParamKey) {
        if (TextUtils.isEmpty(requestParamKey)) {
            return null;
        }
        // Sources are tried in this order, and the first whose key equals the argument is
        // returned.
        String[] sources = {"jinrisdk", "toutiaosdkmb", "jinriverticalvideo", "gdtsdk", "dsp", "dsp2", "union"};
        for (String source : sources) {
            if (requestParamKey.equals(getRequestParamKey(source))) {
                return source;
            }
        }
        return null;
    }

    /**
     * Requires type 1, isdownload "1", a non-empty url and an attached adsObject.
     */
    public static boolean isDownloadableAd(NewsEntity newsEntity) {
        return AdUtils.isAdTypeOne(newsEntity)
                && "1".equals(newsEntity.getIsdownload())
                && !TextUtils.isEmpty(newsEntity.getUrl())
                && newsEntity.adsObject != null;
    }

    /**
     * The stored form is "<millis>,<count>". A count saved on an earlier day reads as 0, and a
     * missing entry also reads as 0.
     */
    public static int getDspImgClickCount() {
        int clickNum = 0;
        String adImgClickNums = AdSdkHelper.getCachedString("key_adv_dsp_img_click_num", "");
        if (!TextUtils.isEmpty(adImgClickNums)) {
            String[] strs = adImgClickNums.split(",");
            long saveTime = Long.valueOf(strs[0]);
            clickNum = StringUtils2.toInt(strs[1]);
            clickNum = DateUtils.isSameDay(saveTime) ? clickNum : 0;
        }

        return clickNum;
    }

    /**
     * Stores the passed count plus one, stamped with the current time. For example, a caller
     * passing getDspImgClickCount()'s 2 stores "<now>,3", which keeps the count per day.
     */
    public static void recordDspImgClick(int clickNum) {
        clickNum++;
        AdSdkHelper.saveStringValue("key_adv_dsp_img_click_num", System.currentTimeMillis() + "," + clickNum);
    }

    /**
     * Only type-1 ads with a corner-mark URL load anything. The view is resized to the drawable's
     * intrinsic size before the drawable is set, and any error there, such as missing layout
     * params, is ignored.
     */
    public static void loadCornerMark(Context context, NewsEntity newsEntity, final ImageView cornerMarkView) {
        if (context == null || newsEntity == null || cornerMarkView == null) {
            return;
        }
        if (AdUtils.isAdTypeOne(newsEntity)) {
            String cornerMarkUrl = newsEntity.getCornermark();
            if (TextUtils.isEmpty(cornerMarkUrl)) {
                return;
            }
            
            com.bumptech.glide.Glide.with(context).load(cornerMarkUrl).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
                    if (resource != null) {
                        try {
                            ViewGroup.LayoutParams lp = cornerMarkView.getLayoutParams();
                            lp.width = resource.getIntrinsicWidth();
                            lp.height = resource.getIntrinsicHeight();
                            cornerMarkView.setLayoutParams(lp);
                            cornerMarkView.setImageDrawable(resource);
                        } catch (Exception e) {
                        }
                    }
                }

            });
        }
    }

    /**
     * For type-1 ads the corner-mark view is shown even when its URL is empty, and a URL is loaded
     * with ads_label as the fallback. Other ads hide the separate label view instead. The
     * corner-mark view must not be null for type-1 ads.
     */
    public static void showCornerMark(final ImageView cornermarkImage, NewsEntity adsEntity, ImageView lableImage) {
        if (AdUtils.isAdTypeOne(adsEntity)) {
            String cornermarkurl = adsEntity.getCornermark();
            cornermarkImage.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(cornermarkurl)) {
                ImageLoader.loadBitmapWithFallback(cornermarkImage.getContext(), cornermarkurl,
                        R.drawable.ads_label, new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                        cornermarkImage.setImageBitmap(resource);
                    }
                });
            }
        } else {
            AdUtils.hideView(lableImage);
        }
    }

    public static void registerActivityCallbacks(Application application) {
        if (application == null) {
            return;
        }

        // Of the lifecycle events, only destruction is used: each destroyed activity is passed to
        // RewardVideoCallbacks.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activityTmp) {
                RewardVideoCallbacks.notifyIfRewardActivity(activityTmp);
            }
            
            @Override
            public void onActivityCreated(Activity arg0, Bundle arg1) {}

            @Override
            public void onActivityPaused(Activity arg0) {}

            @Override
            public void onActivityResumed(Activity arg0) {}

            @Override
            public void onActivitySaveInstanceState(Activity arg0, Bundle arg1) {}

            @Override
            public void onActivityStarted(Activity arg0) {}

            @Override
            public void onActivityStopped(Activity arg0) {}

        });
    }
    
    /**
     * Delegates with an empty click-view array.
     */
    public static void exposeAd(NewsEntity ad, ViewGroup container, View sponsor, final AdActionListener listener) {
        exposeAdWithViews(ad, container, new View[]{}, listener);
    }

    /**
     * Each call adds one to the exposure count. The entity must be non-null, and its third-party
     * object must be a NativeAd, or the cast fails. The same views serve as both the clickable and
     * the creative lists, each in its own list.
     */
    public static void exposeAdWithViews(NewsEntity ad, ViewGroup container, View[] clickViews, final AdActionListener listener) {
        ad.increaseExposureCount();
        List<View> clickableViews = new ArrayList<>(Arrays.asList(clickViews));
        List<View> creativeViews = new ArrayList<>(Arrays.asList(clickViews));
        NativeAd nativeAd = (NativeAd) ad.getLocalThirdPartyAdEntity();
        NativeAdContainer nativeAdContainer = null;
        // Containers of type AdContainerFrameLayout supply their own native container. If that is
        // null, the plain container is bound instead.
        if (container instanceof AdContainerFrameLayout) {
            nativeAdContainer = ((AdContainerFrameLayout) container).getGdtNativeAdContainer();
        }

        // SDK close, show and click events are forwarded to the listener as onClose, onExposure
        // and onClick, but only when a listener was given. Status changes are ignored.
        nativeAd.bindView(container.getContext(), nativeAdContainer == null ? container : nativeAdContainer,
                clickableViews, creativeViews, null, new AdEventCallback() {
            @Override
            public void onAdClosed() {
                if (listener != null) {
                    listener.onClose();
                }
            }

            @Override
            public void onAdShown() {
                if (listener != null) {
                    listener.onExposure();
                }
            }

            @Override
            public void onAdClicked() {
                if (listener != null) {
                    listener.onClick();
                }
            }
            @Override
            public void onAdStatusChanged() {
            }
        });
    }

    public static boolean isSourceTwelve(NewsEntity adsEntity) {
        if (adsEntity == null) {
            return false;
        }

        return 12 == adsEntity.getLocalAdSource();
    }
}
