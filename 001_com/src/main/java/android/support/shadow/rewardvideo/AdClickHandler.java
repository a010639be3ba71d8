/*
 * Routes a click on a VAST-style video ad and sends the tracking URLs for playback, display and
 * click events. handleClick first copies touch coordinates from the TouchTracker into the VastAd
 * and reports the click. It then tries a deeplink, the download controller's in-progress,
 * installed-app and local-APK shortcuts, a download, and finally the landing page. trackEvent maps
 * each event name to a key of the ad's tracking map, uses reported flags kept on the VastAd so
 * that several events fire at most once, and fills URL macros. sendTrackingUrls stamps $TS, and
 * requestTrackingUrls starts one ProfitReportTask per non-empty URL.
 */
package android.support.shadow.rewardvideo;

import android.content.Context;
import android.support.shadow.AdSdkHelper;
import android.support.shadow.bean.AdLocationInfo;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.download.DownloadController;
import android.support.shadow.download.install.ApkInstaller;
import android.support.shadow.download.pkg.DownloadUtils;
import android.support.shadow.model.TouchTracker;
import android.support.shadow.report2.AdEventReporter;
import android.support.shadow.report2.ProfitReportTask;
import android.support.shadow.utils.AdUtils;
import com.gx.easttv.core_framework.utils.ScreenUtils;
import android.support.shadow.vast.VastAd;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static; the only per-ad state is the reported flags and coordinates stored on
 * the VastAd passed in.
 */
public class AdClickHandler {
    /**
     * Entry point for a click on the ad. vastAd must be non-null: the deeplink check below reads
     * it unguarded, although trackEvent tolerates null. When downloadDirectly is true, a
     * downloadable ad starts its download directly instead of opening the landing page.
     */
    public static void handleClick(View view, VastAd vastAd, TouchTracker touchTracker, boolean downloadDirectly) {
        // Falls back to the application context when no view is given, so a click can be handled
        // without a view.
        Context context = view != null ? view.getContext() : AdSdkHelper.getAppContext();
        // Must run before trackEvent, because the click branch reads the down and up coordinates
        // back from the VastAd to fill its URL macros.
        applyClickLocation(vastAd, touchTracker);
        trackEvent("click", vastAd, view, touchTracker);
        // A deeplink is tried only when the ad has no HTML snippet; if opening it fails, control
        // falls through to the download and landing-page branches below.
        if (!TextUtils.isEmpty(vastAd.getDeeplink()) && TextUtils.isEmpty(vastAd.getHtmlsnippet())) {
            if (AdUtils.openExternalUrl(vastAd.getDeeplink())) {
                trackEvent("34", vastAd, view);
                return;
            }
        }
        String packagename = vastAd.getPackagename();
        NewsEntity newsEntity = vastAd.getNewsEntity();
        DownloadController downloadController = newsEntity == null ? null : newsEntity.adsObject;
        // The three controller checks each end the click: a click during an active download does
        // nothing beyond the tracking already sent, an installed app is opened, and a local APK is
        // installed.
        if (downloadController != null && downloadController.isDownloading(context)) {
            return;
        }
        if (downloadController != null && downloadController.openInstalledApp(context)) {
            return;
        }
        if (downloadController != null && downloadController.installLocalApk(context)) {
            return;
        }
        // With downloadDirectly set, a downloadable ad never reaches the landing page; without a
        // controller the click simply ends.
        if (downloadDirectly && AdUtils.isDownloadableAd(newsEntity)) {
            if (newsEntity != null && newsEntity.adsObject != null) {
                newsEntity.adsObject.startDownload(context, null, newsEntity);
                return;
            }
            return;
        } else if (AdUtils.isDownloadableAd(newsEntity)) {
            AdSdkHelper.openLandingPage(context, vastAd.getUrl(), vastAd);
            return;
        } else if ("1".equals(vastAd.getIsdownload()) || "2".equals(vastAd.getIsdownload())) {
            if (newsEntity != null && newsEntity.adsObject != null) {
                newsEntity.adsObject.startDownload(context, null, newsEntity);
                return;
            }
            return;
        } else {
            // Only this last branch sends detail_show, whether it ends in an app launch or the
            // landing page.
            trackEvent("detail_show", vastAd, view);
            // A launchable package is opened as an app in place of the landing page.
            if (!TextUtils.isEmpty(packagename) && DownloadUtils.ApkArchiveUtils.isLaunchable(context, packagename)) {
                if (ApkInstaller.launchApp(context, packagename)) {
                    return;
                }
            }
            AdSdkHelper.openLandingPage(context, vastAd.getUrl(), vastAd);
            return;
        }
    }

    /**
     * Does nothing when the tracker, its location or the ad is null, so coordinates set on the
     * VastAd earlier stay in place.
     */
    private static void applyClickLocation(VastAd vastAd, TouchTracker touchTracker) {
        AdLocationInfo locationInfo = touchTracker != null ? touchTracker.getLocationInfo() : null;
        if (locationInfo != null && vastAd != null) {
            vastAd.setUpX(locationInfo.getUpX());
            vastAd.setDownX(locationInfo.getDownX());
            vastAd.setUpY(locationInfo.getUpY());
            vastAd.setDownY(locationInfo.getDownY());
        }
    }

    /**
     * Passes a null tracker, so a "click" sent through this overload reports a null location to
     * AdEventReporter.
     */
    public static void trackEvent(String event, VastAd vastAd, View view) {
        trackEvent(event, vastAd, view, null);
    }

    public static void trackEvent(String event, VastAd vastAd, View view, TouchTracker touchTracker) {
        if (vastAd == null) {
            return;
        }
        // Integer division by 1000 truncates, so 15500 becomes 15. These values are read for every
        // event, but only the "0" branch uses them.
        int videoTime = vastAd.getVideoTime() / 1000;
        int beginTime = vastAd.getBeginTime() / 1000;
        int currentPostion = vastAd.getCurrentPostion() / 1000;
        int playFirstFrame = vastAd.getPlayFirstFrame();
        int playLastFrame = vastAd.getPlayLastFrame();
        int type = vastAd.getType();
        if ("creativeView".equals(event)) {
            // Each once-only event checks its flag and sets it before sending, so later calls with
            // the same event send nothing.
            if (!vastAd.isCreativeViewReported()) {
                vastAd.setIsCreativeViewReported(true);
                sendTrackingUrls(vastAd.getTrackingMap().get("2"));
            }
        } else if ("start".equals(event)) {
            if (!vastAd.isStartReported()) {
                vastAd.setIsStartReported(true);
                List<String> urls = vastAd.getTrackingMap().get("3");
                ArrayList arrayList = new ArrayList();
                if (urls != null && !urls.isEmpty()) {
                    for (String url : urls) {
                        if (!TextUtils.isEmpty(url)) {
                            // ${PROGRESS} receives the raw current position, not the divided value
                            // the "0" event uses; empty URLs are dropped.
                            arrayList.add(url.replaceAll("\\$\\{PROGRESS\\}", vastAd.getCurrentPostion() + ""));
                        }
                    }
                    sendTrackingUrls(arrayList);
                }
            }
        } else if ("firstQuartile".equals(event)) {
            if (!vastAd.isFirstQuartileReported()) {
                vastAd.setIsFirstQuartileReported(true);
                sendTrackingUrls(vastAd.getTrackingMap().get("4"));
            }
        } else if ("midpoint".equals(event)) {
            if (!vastAd.isMidPointReported()) {
                vastAd.setIsMidPointReported(true);
                sendTrackingUrls(vastAd.getTrackingMap().get("5"));
            }
        } else if ("thirdQuartile".equals(event)) {
            if (!vastAd.isThirdQuartileReported()) {
                vastAd.setIsThirdQuartileReported(true);
                sendTrackingUrls(vastAd.getTrackingMap().get("6"));
            }
        } else if ("complete".equals(event)) {
            if (!vastAd.isCompleteReported()) {
                vastAd.setIsCompleteReported(true);
                List<String> urls = vastAd.getTrackingMap().get("7");
                ArrayList arrayList2 = new ArrayList();
                if (urls != null && !urls.isEmpty()) {
                    for (String url : urls) {
                        if (!TextUtils.isEmpty(url)) {
                            arrayList2.add(url.replaceAll("\\$\\{PROGRESS\\}", vastAd.getCurrentPostion() + ""));
                        }
                    }
                    sendTrackingUrls(arrayList2);
                }
            }
        } else if ("impression".equals(event)) {
            if (!vastAd.isImpressionReported()) {
                vastAd.setIsImpressionReported(true);
                sendTrackingUrls(vastAd.getTrackingMap().get("1"));
                NewsEntity newsEntity = vastAd.getNewsEntity();
                int screenWidth = ScreenUtils.getScreenWidth(AdSdkHelper.getAppContext());
                int screenHeight = ScreenUtils.getScreenHeight(AdSdkHelper.getAppContext());
                newsEntity.setLocalWidth(screenWidth);
                newsEntity.setLocalHeight(screenHeight);
                AdEventReporter.reportExpose(vastAd.getNewsEntity().getLocalAdPosition(), view, vastAd.getNewsEntity());
            }
        } else if ("click".equals(event)) {
            // A repeat click is skipped only when a click was already reported and
            // isfilterclickrep is 1. Otherwise every call resends the click URLs and reports again
            // to AdEventReporter.
            if (vastAd.isClickReported() && vastAd.getIsfilterclickrep() == 1) {
                return;
            }
            vastAd.setIsClickReported(true);
            List<String> urls = vastAd.getTrackingMap().get("17");
            if (urls != null && !urls.isEmpty()) {
                ArrayList arrayList3 = new ArrayList();
                for (int i = 0; i < urls.size(); i++) {
                    String url = urls.get(i);
                    if (!TextUtils.isEmpty(url)) {
                        String replace = url.replace("__DOWN_X__", String.valueOf(vastAd.getDownX())).replace("__DOWN_Y__", String.valueOf(vastAd.getDownY()));
                        int upX = vastAd.getUpX();
                        int downX = vastAd.getDownX();
                        // A zero up coordinate counts as missing and takes the down value; for
                        // example, downX 120 with upX 0 puts 120 into __UP_X__. Down values are
                        // inserted as they are.
                        if (upX == 0) {
                            upX = downX;
                        }
                        String replace2 = replace.replace("__UP_X__", String.valueOf(upX));
                        int upY = vastAd.getUpY();
                        int downY = vastAd.getDownY();
                        if (upY == 0) {
                            upY = downY;
                        }
                        arrayList3.add(replace2.replace("__UP_Y__", String.valueOf(upY)));
                    }
                }
                sendTrackingUrls(arrayList3);
            }
            AdLocationInfo locationInfo = touchTracker != null ? touchTracker.getLocationInfo() : null;
            AdEventReporter.reportClick(vastAd.getNewsEntity().getLocalAdPosition(), view, locationInfo, vastAd.getNewsEntity());
        } else if ("33".equals(event)) {
            if (!vastAd.isErrorReported()) {
                vastAd.setIsErrorReported(true);
                List<String> urls = vastAd.getTrackingMap().get("33");
                if (urls != null && !urls.isEmpty()) {
                    sendTrackingUrls(urls);
                }
            }
        } else if ("close".equals(event)) {
            // Close always sends key "12". Key "29" is added only when complete was never
            // reported, the same rule the "29" event follows.
            sendTrackingUrls(vastAd.getTrackingMap().get("12"));
            if (!vastAd.isCompleteReported()) {
                sendTrackingUrls(vastAd.getTrackingMap().get("29"));
            }
        } else if ("detail_show".equals(event)) {
            sendTrackingUrls(vastAd.getTrackingMap().get("20"));
        } else if ("detail_click".equals(event)) {
            List<String> urls = vastAd.getTrackingMap().get("21");
            ArrayList arrayList4 = new ArrayList();
            if (urls != null && !urls.isEmpty()) {
                for (String url : urls) {
                    // Unlike the click macros, these insert the raw up coordinates with no
                    // fallback to the down values.
                    arrayList4.add(url.replaceAll("\\$\\{DOWNX\\}", vastAd.getDownX() + "").replaceAll("\\$\\{DOWNY\\}", vastAd.getDownY() + "").replaceAll("\\$\\{UPX\\}", vastAd.getUpX() + "").replaceAll("\\$\\{UPY\\}", vastAd.getUpY() + ""));
                }
                sendTrackingUrls(arrayList4);
            }
        } else if ("detail_close".equals(event)) {
            sendTrackingUrls(vastAd.getTrackingMap().get("22"));
        } else if ("29".equals(event)) {
            if (!vastAd.isCompleteReported()) {
                sendTrackingUrls(vastAd.getTrackingMap().get("29"));
            }
        } else if ("34".equals(event)) {
            sendTrackingUrls(vastAd.getTrackingMap().get("34"));
        } else if ("32".equals(event)) {
            // "32" sends no tracking URLs and only reports the event through AdEventReporter.
            AdEventReporter.reportEvent(vastAd.getNewsEntity().getLocalAdPosition(), vastAd.getNewsEntity());
        } else if ("0".equals(event)) {
            // Uses the event name "0" itself as the map key and returns early when that key has no
            // URLs.
            List<String> urls = vastAd.getTrackingMap().get(event);
            if (urls == null || urls.isEmpty()) {
                return;
            }
            ArrayList arrayList5 = new ArrayList();
            for (int i2 = 0; i2 < urls.size(); i2++) {
                String url = urls.get(i2);
                if (!TextUtils.isEmpty(url)) {
                    // Scene and behavior are fixed at 1 and status at 0. For example, a video time
                    // of 30000 and a position of 12400 give __VIDEO_TIME__=30 and __END_TIME__=12.
                    arrayList5.add(url.replace("__VIDEO_TIME__", videoTime + "").replace("__BEGIN_TIME__", beginTime + "").replace("__END_TIME__", currentPostion + "").replace("__PLAY_FIRST_FRAME__", playFirstFrame + "").replace("__PLAY_LAST_FRAME__", playLastFrame + "").replace("__SCENE__", 1 + "").replace("__TYPE__", type + "").replace("__BEHAVIOR__", 1 + "").replace("__STATUS__", 0 + ""));
                }
            }
            sendTrackingUrls(arrayList5);
        }
    }

    // Fills in the $TS timestamp macro before sending.
    private static void sendTrackingUrls(List<String> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        ArrayList arrayList = new ArrayList();
        for (String str : list) {
            // Each URL reads the clock separately, so timestamps within one batch can differ
            // slightly.
            arrayList.add(str.replaceAll("\\$TS", System.currentTimeMillis() + ""));
        }
        requestTrackingUrls(arrayList);
    }

    /**
     * Each non-empty URL gets its own ProfitReportTask through execute(); nothing is read back
     * from the task here.
     */
    private static void requestTrackingUrls(List<String> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        for (String str : list) {
            if (!TextUtils.isEmpty(str)) {
                new ProfitReportTask(str).execute();
            }
        }
    }
}
