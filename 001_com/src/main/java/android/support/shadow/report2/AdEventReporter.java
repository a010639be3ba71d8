/*
 * Public entry points that turn ad callbacks into AdEvent objects with fixed type codes and pass
 * them to AdEventDispatcher. For a NewsEntity, each method first drops entities without an ad
 * type, while any other non-null data object is dispatched as is. Exposure and click calls also
 * update the entity first, storing the exposure count, the measured view size or the touch
 * position.
 */
package android.support.shadow.report2;

import android.support.shadow.bean.AdLocationInfo;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.utils.AdUtils;
import android.view.View;

/**
 * 事件上报入口
 */
public class AdEventReporter {
    public static void reportEvent(final int position, Object data) {
        if (data == null) {
            return;
        }
        if (data instanceof NewsEntity) {
            NewsEntity news = (NewsEntity) data;
            if (AdUtils.hasAdType(news)) {
                AdEventDispatcher.onAdEvent(new AdEvent(0, position, null, null, data));
            }
        } else {
            AdEventDispatcher.onAdEvent(new AdEvent(0, position, null, null, data));
        }
    }

    public static void reportExpose(final int position, final View view, final Object data) {
        if (data == null) {
            return;
        }
        if (data instanceof NewsEntity) {
            final NewsEntity entity = (NewsEntity) data;
            if (!AdUtils.hasAdType(entity)) {
                return;
            }
            // The count rises on every call, even when ImpressionReporter later skips the show
            // report as a repeat.
            entity.increaseExposureCount();
            // Type-one ads with no recorded size wait for the view's next message-queue turn, so
            // its laid-out width and height can be stored before the show event is dispatched from
            // inside the Runnable, later than this call.
            if (AdUtils.isAdTypeOne(entity) && view != null && (entity.getLocalWidth() == 0 || entity.getLocalHeight() == 0)) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        int w = view.getWidth();
                        int h = view.getHeight();
                        entity.setLocalWidth(w);
                        entity.setLocalHeight(h);
                        AdEventDispatcher.onAdEvent(new AdEvent(1, position, view, null, data));
                    }
                });
            } else {
                AdEventDispatcher.onAdEvent(new AdEvent(1, position, view, null, data));
            }
        } else {
            AdEventDispatcher.onAdEvent(new AdEvent(1, position, view, null, data));
        }
    }

    /**
     * Like the four-argument version, but the ad-type check runs before the touch position is
     * applied. doNothing becomes the event's handled flag, which stops openClickTarget from
     * opening a downloadable ad's landing page.
     */
    public static void reportClick(int position, View view, AdLocationInfo locationInfo, Object data, boolean doNothing) {
        if (data == null) {
            return;
        }
        if (data instanceof NewsEntity) {
            NewsEntity entity = (NewsEntity) data;
            if (!AdUtils.hasAdType(entity)) {
                return;
            }
            AdUtils.applyTouchPosition(entity, locationInfo);
        }
        AdEventDispatcher.onAdEvent(new AdEvent(2, position, view, locationInfo, data, doNothing));
    }

    public static void reportClick(int position, View view, AdLocationInfo locationInfo, Object data) {
        if (data == null) {
            return;
        }
        if (data instanceof NewsEntity) {
            NewsEntity entity = (NewsEntity) data;
            // Here the touch position is stored on the entity even when the entity has no ad type
            // and the click is then dropped.
            AdUtils.applyTouchPosition(entity, locationInfo);
            if (!AdUtils.hasAdType(entity)) {
                return;
            }
        }
        AdEventDispatcher.onAdEvent(new AdEvent(2, position, view, locationInfo, data));
    }

    public static void reportDownloadStart(NewsEntity entity) {
        if (entity == null) {
            return;
        }
        // Download, install and active events take their position from the entity's stored ad
        // position and carry no view or location.
        AdEventDispatcher.onAdEvent(new AdEvent(3, entity.getLocalAdPosition(), null, null, entity));
    }

    public static void reportDownloadFinish(NewsEntity entity) {
        if (entity == null) {
            return;
        }
        AdEventDispatcher.onAdEvent(new AdEvent(4, entity.getLocalAdPosition(), null, null, entity));
    }

    public static void reportInstallStart(NewsEntity entity) {
        if (entity == null) {
            return;
        }
        AdEventDispatcher.onAdEvent(new AdEvent(5, entity.getLocalAdPosition(), null, null, entity));
    }

    public static void reportInstallFinish(NewsEntity entity) {
        if (entity == null) {
            return;
        }
        AdEventDispatcher.onAdEvent(new AdEvent(6, entity.getLocalAdPosition(), null, null, entity));
    }

    public static void reportActive(NewsEntity entity) {
        if (entity == null) {
            return;
        }
        AdEventDispatcher.onAdEvent(new AdEvent(7, entity.getLocalAdPosition(), null, null, entity));
    }
}
