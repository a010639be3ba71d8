/*
 * Works on NewsEntity items that may carry a TT SDK object from getLocalThirdPartyAdEntity. The is
 * and has methods let a list choose a layout from that object's type or the item's picture lists.
 * registerAdView and bindFeedTemplateAd hook an ad into a view and route its show and click
 * callbacks through onShown and onClicked, which count and report before telling the caller's
 * listener. renderExpressAd renders a template ad into an AdContainer, and the destroy methods
 * release a template ad's SDK object.
 */
package android.support.shadow.utils;

import android.app.Activity;
import android.support.shadow.ad.AdContainer;
import android.support.shadow.ad.AdEventListener;
import android.support.shadow.bean.Image;
import android.support.shadow.bean.MaterialBean;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.bean.TTFeedTemplateAdNews;
import android.support.shadow.interfaces.AdActionListener;
import android.support.shadow.model.AdRequest;
import android.support.shadow.report2.AdReportHelper;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Ad helpers for the ByteDance (TT) ads: telling their layouts apart, and binding, rendering and
 * destroying them. Shows and clicks of a bound ad are reported as SDK events (2 show, 1 click).
 */
public class AdUtils2 {

    /**
     * A null entity yields null, which every instanceof check below treats as no SDK ad.
     */
    private static Object sdkAd(NewsEntity entity) {
        return entity == null ? null : entity.getLocalThirdPartyAdEntity();
    }

    /**
     * A feed ad whose creative is a video (image mode 5).
     */
    public static boolean isImageModeFive(NewsEntity entity) {
        Object ad = sdkAd(entity);
        // A null or non-feed object gives false before getImageMode is called.
        return ad instanceof TTFeedAd && ((TTFeedAd) ad).getImageMode() == 5;
    }

    /**
     * An item with large pictures.
     */
    public static boolean hasLargeImages(NewsEntity entity) {
        // Large pictures are checked apart from small ones, so an item can pass this and a
        // small-picture check at once.
        List<Image> images = entity == null ? null : entity.getLbimg();
        return images != null && !images.isEmpty();
    }

    /**
     * An item with one or two small pictures.
     */
    public static boolean hasFewMiniImages(NewsEntity entity) {
        List<Image> images = entity == null ? null : entity.getMiniimg();
        // One or two small pictures give true; three give false and fall to hasManyMiniImages; an
        // empty list fails both.
        return images != null && !images.isEmpty() && images.size() < 3;
    }

    /**
     * An item with three or more small pictures.
     */
    public static boolean hasManyMiniImages(NewsEntity entity) {
        List<Image> images = entity == null ? null : entity.getMiniimg();
        // A null list gives false; there is no upper bound, so ten pictures still count.
        return images != null && images.size() >= 3;
    }

    /**
     * An item wrapping a TT template (express) ad.
     */
    public static boolean isToutiaoExpressAd(NewsEntity entity) {
        return sdkAd(entity) instanceof TTNativeExpressAd;
    }

    /**
     * Registers the ad view of a TT feed ad: a click on it, and its show, are reported and passed
     * to the listener. Items that wrap no feed ad are left alone.
     */
    public static void registerAdView(final NewsEntity entity, ViewGroup container, View adView,
                                      final AdActionListener listener) {
        Object ad = sdkAd(entity);
        // A null entity also returns here, since sdkAd then yields null, so onShown and onClicked
        // below always get a non-null entity.
        if (!(ad instanceof TTFeedAd) || adView == null) {
            return;
        }
        // The one list serves as both click views and creative views, so onAdClicked and
        // onAdCreativeClick both arrive and are reported alike; with no container, adView's
        // current parent is used.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(adView);
        ((TTFeedAd) ad).registerViewForInteraction(container == null ? (ViewGroup) adView.getParent() : container,
                clickViews, clickViews, new TTNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                        onClicked(entity, listener);
                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                        onClicked(entity, listener);
                    }

                    @Override
                    public void onAdShow(TTNativeAd ttNativeAd) {
                        onShown(entity, listener);
                    }
                });
    }

    /**
     * Shows a rendered TT template ad in the container; its later shows and clicks are reported
     * and passed to the listener. An item that is no rendered template ad is left alone.
     */
    public static void bindFeedTemplateAd(final NewsEntity entity, ViewGroup container,
                                          final AdActionListener listener) {
        // The instanceof test also rejects a null entity.
        if (!(entity instanceof TTFeedTemplateAdNews) || container == null) {
            return;
        }
        TTFeedTemplateAdNews templateAd = (TTFeedTemplateAdNews) entity;
        // The listener is set even if getAdView below is null, so later callbacks still reach
        // onShown and onClicked.
        templateAd.setJinriAdListener(new AdActionListener() {
            @Override
            public void onExposure() {
                onShown(entity, listener);
            }

            @Override
            public void onClick() {
                onClicked(entity, listener);
            }

            @Override
            public void onClose() {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        View adView = templateAd.getAdView();
        if (adView == null) {
            return;
        }
        // A View can have only one parent, and addView on a view still attached throws
        // IllegalStateException, so it is detached from its old container first.
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        // Clears whatever the container showed before, leaving only this ad.
        container.removeAllViews();
        container.addView(adView);
    }

    private static void onShown(NewsEntity entity, AdActionListener listener) {
        // The exposure is counted, then event 2 is reported, then the listener hears it.
        entity.increaseExposureCount();
        AdReportHelper.reportAdEvent(2, entity);
        if (listener != null) {
            listener.onExposure();
        }
    }

    private static void onClicked(NewsEntity entity, AdActionListener listener) {
        // A click reports event 1 and leaves the exposure count untouched.
        AdReportHelper.reportAdEvent(1, entity);
        if (listener != null) {
            listener.onClick();
        }
    }

    /**
     * Renders a TT template ad into the container; see AdEventListener for what the listener
     * hears. An object that is no template ad yields onAdEmpty.
     */
    public static void renderExpressAd(final Activity activity, final AdContainer container, Object adObject,
                                       MaterialBean material, AdRequest adInfo, final AdEventListener listener) {
        if (!(adObject instanceof TTNativeExpressAd)) {
            // listener is used with no null check, here and in every callback below, so it must
            // not be null.
            listener.onAdEmpty();
            return;
        }
        TTNativeExpressAd ad = (TTNativeExpressAd) adObject;
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                listener.onAdShown();
            }

            @Override
            public void onAdShow(View view, int type) {
                listener.onAdClosed();
            }

            @Override
            public void onRenderFail(View view, String message, int code) {
                listener.onAdFailed();
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // If the activity is gone by the time rendering ends, the view is dropped and the
                // caller hears a failure.
                if (!AdUtils.isActivityAlive(activity)) {
                    listener.onAdFailed();
                    return;
                }
                // Detached first, as in bindFeedTemplateAd, since the view is attached again
                // through setContent.
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                container.setContent(view);
            }
        });
        // Results arrive later through the listener set above, not as a return value.
        ad.render();
    }

    /**
     * Destroys the TT template ad an item wraps, if it wraps one.
     */
    public static void destroyExpressAd(NewsEntity entity) {
        destroyExpressObject(sdkAd(entity));
    }

    /**
     * Destroys the object when it is a TT template ad, and tells whether it was.
     */
    public static boolean destroyExpressObject(Object adObject) {
        // true means the object was a template ad and is now destroyed; anything else, null
        // included, gives false.
        if (adObject instanceof TTNativeExpressAd) {
            ((TTNativeExpressAd) adObject).destroy();
            return true;
        }
        return false;
    }
}
