/*
 * Routes each AdEvent by its type code to a handler, and most handlers end in reportEvent, which
 * sends type-one ads to ImpressionReporter and all others to AdTrackingReporter. Type-three ads
 * report show and fallback clicks through ExposureEventDispatcher instead, and only when their
 * third-party object is a NativeUnifiedADData. A click at position -1 also applies a click cap to
 * non-download type-one ads and then opens the ad, trying DownloadController states before a
 * landing page or a download.
 */
package android.support.shadow.report2;

import android.content.Context;
import android.support.shadow.AdSdkHelper;
import android.support.shadow.bean.AdLocationInfo;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.download.DownloadController;
import android.support.shadow.download.bean.ClickInfo;
import android.support.shadow.event.ExposureEventDispatcher;
import android.support.shadow.utils.AdUtils;
import android.view.View;

import com.mop.catsports.R;
import com.qq.e.ads.nativ.NativeUnifiedADData;

/**
 * 事件分发器
 * 分发给各个处理mode处理
 */
public class AdEventDispatcher {
    private AdEventDispatcher() {
    }

    public static void onAdEvent(AdEvent adEvent) {
        if (adEvent.getData() == null) {
            return;
        }
        // Codes match AdEventReporter: 0 from reportEvent, 1 from reportExpose, 2 from
        // reportClick, and 3 to 7 from the download, install and active reporters; any other code
        // falls to the default and is ignored.
        switch (adEvent.getType()) {
            case 0:
                handleInsert(adEvent);
                break;
            case 1:
                handleShow(adEvent);
                break;
            case 2:
                handleClick(adEvent);
                break;
            case 3:
                handleDownloadStart(adEvent);
                break;
            case 4:
                handleDownloadFinish(adEvent);
                break;
            case 5:
                handleInstallStart(adEvent);
                break;
            case 6:
                handleInstallFinish(adEvent);
                break;
            case 7:
                handleActive(adEvent);
                break;
            default:
                break;
        }
    }

    private static void handleInsert(AdEvent event) {
        Object data = event.getData();
        int position = event.getPosition();

        if (!AdUtils.isAdTypeThree((NewsEntity) data)) {
            reportEvent(event);
        }
    }

    private static void handleShow(AdEvent event) {
        Object data = event.getData();
        int position = event.getPosition();

        NewsEntity entity = (NewsEntity) data;
        // Type-three ads report exposure through the native SDK path with the shown view rather
        // than through monitor URLs.
        if (AdUtils.isAdTypeThree(entity)) {
            View targetView = event.getView();
            onNativeExpose(entity, targetView);
        } else {
            reportEvent(event);
        }
    }

    private static void handleClick(AdEvent event) {
        int position = event.getPosition();

        // Only two positions act: -1 takes the full fallback path that can open the ad, while 44
        // counts and reports the click without opening anything.
        switch (position) {
            case -1:
                handleClickFallback(event);
                break;
            case 44:
                NewsEntity entity = (NewsEntity) event.getData();
                entity.increaseClickCount();
                reportEvent(event);
                break;
        }
    }

    private static void handleDownloadStart(AdEvent event) {
        reportEvent(event);
    }

    private static void handleDownloadFinish(AdEvent event) {
        reportEvent(event);
    }

    private static void handleInstallStart(AdEvent event) {
        reportEvent(event);
    }

    private static void handleInstallFinish(AdEvent event) {
        reportEvent(event);
    }

    private static void handleActive(AdEvent event) {
        reportEvent(event);
    }

    private static void handleClickFallback(AdEvent event) {
        final View targetView = event.getView();
        final NewsEntity entity = (NewsEntity) event.getData();

        // Type-three ads stop after the native click report, with no click count, no reportEvent
        // and no opening.
        if (AdUtils.isAdTypeThree(entity)) {
            onNativeClick(entity, targetView);
            return;
        }

        if (AdUtils.isAdTypeOne(entity)) {
            // Ads whose isdownload is "1" or "2" skip the click cap entirely.
            boolean isDownloadAd = "1".equals(entity.getIsdownload()) || "2".equals(entity.getIsdownload());
            if (!isDownloadAd) {
                final int count = AdUtils.getDspImgClickCount();
                // The cap check uses the count read before this click; if it blocks, a toast is
                // shown and nothing is counted, reported or opened.
                if (shouldBlockDownload(entity, count)) {
                    AdSdkHelper.showToast(R.string.tip_dsp_img_reach_max);
                    return;
                }
                AdUtils.recordDspImgClick(count);
            }
        }
        if (event.getData() == null) {
            return;
        }
        entity.increaseClickCount();
        reportEvent(event);
        openClickTarget(event);
    }

    private static boolean shouldBlockDownload(NewsEntity entity, int clickCount) {
        if (!AdUtils.isAdTypeOne(entity)) {
            return false;
        }
        if (AdUtils.isDownloadAd(entity)) {
            return false;
        }
        // A non-positive cached value means no cap, because it becomes Integer.MAX_VALUE, which no
        // count reaches. With a cap of 5, a count of 4 passes and a count of 5 blocks.
        int max = AdSdkHelper.getCachedAdIndex();
        if (max <= 0) {
            max = Integer.MAX_VALUE;
        }
        return clickCount >= max;
    }
    private static void reportEvent(AdEvent event) {
        if (event.getData() == null) {
            return;
        }
        NewsEntity entity = (NewsEntity) event.getData();
        // Type-one ads report through their own monitor URLs in ImpressionReporter; every other ad
        // goes to AdTrackingReporter along with the touch location.
        if (AdUtils.isAdTypeOne(entity)) {
            ImpressionReporter.reportAd(event.getType(), entity);
        } else {
            AdTrackingReporter.trackAdEvent(event.getType(), entity, event.getLocationInfo());
        }
    }

    private static void openClickTarget(AdEvent event) {
        NewsEntity entity = (NewsEntity) event.getData();

        Context context;
        if (event.getView() != null) {
            context = event.getView().getContext();
        } else {
            context = AdSdkHelper.getAppContext();
        }

        // The controller states are tried in order, and the first that returns true ends the
        // click: a download already running, then an installed app that can be opened, then a
        // local APK that can be installed.
        DownloadController downloadController = entity == null ? null : entity.adsObject;
        if (downloadController != null && downloadController.isDownloading(context)) {
            return;
        }
        if (downloadController != null && downloadController.openInstalledApp(context)) {
            return;
        }
        if (downloadController != null && downloadController.installLocalApk(context)) {
            return;
        }

        // Downloadable ads open their landing page unless the event is marked handled; handled
        // ones fall through to the download check below.
        if (!event.isHandled() && AdUtils.isDownloadableAd(entity)) {
            AdSdkHelper.openLandingPage(context, entity.getUrl(), entity);
        } else if (AdUtils.isDownloadAd(entity)) {
            // Touch geometry from the location info becomes the ClickInfo; without location info
            // the download starts with a null ClickInfo.
            AdLocationInfo info = event.getLocationInfo();
            ClickInfo clickInfo = null;
            if (info != null) {
                clickInfo = new ClickInfo();
                clickInfo.width = info.getWidth();
                clickInfo.height = info.getHeight();
                clickInfo.x = info.getDownX();
                clickInfo.y = info.getDownY();
            }
            onDownloadClick(event.getView(), entity, clickInfo);
        } else {
            AdSdkHelper.openLandingPage(context, entity.getUrl(), entity);
        }
    }

    // 信息流原生广告曝光事件上报
    public static void onNativeExpose(NewsEntity data, View view) {
        Object o = data.getLocalThirdPartyAdEntity();
        // Only ads backed by a NativeUnifiedADData are reported; ExposureEventDispatcher receives
        // code 2 for exposure here and code 1 for a click in onNativeClick.
        if (o != null && o instanceof NativeUnifiedADData) {
            ExposureEventDispatcher.onEvent(2, view, data);
        }
    }

    // 信息流原生广告点击事件上报
    public static void onNativeClick(NewsEntity data, View view) {
        Object o = data.getLocalThirdPartyAdEntity();
        if (o != null && o instanceof NativeUnifiedADData) {
            ExposureEventDispatcher.onEvent(1, view, data);
        }
    }

    public static void onDownloadClick(View view, NewsEntity data, ClickInfo info) {
        // Starts the download with the application context, and does nothing when the entity has
        // no DownloadController.
        DownloadController controller = data == null ? null : data.adsObject;
        if (controller != null) {
            controller.startDownload(AdSdkHelper.getAppContext(), info, data);
        }
    }

}
