/*
 * Turns a DSP item into a VastAd by copying its fields one to one. Only a missing item or an empty
 * video link stops the parse.
 */
package android.support.shadow.vast;

import android.support.shadow.bean.NewsEntity;
import android.text.TextUtils;

/**
 * Reads a video ad from a DSP item: the tracking URLs by event code, the click target (landing
 * page, deep link, HTML snippet, download) and the request type it answered.
 */
public class VastParser {

    /**
     * The ad of the item, or null when there is no item or it carries no video.
     */
    public VastAd parse(NewsEntity entity) {
        // An item without a video link gives null and no VastAd is built, so callers must check
        // the result for null.
        if (entity == null || TextUtils.isEmpty(entity.getVideo_link())) {
            return null;
        }
        VastAd ad = new VastAd();
        ad.setNewsEntity(entity);
        // A null adtracking map on the item becomes an empty map in setTrackingMap, so the result
        // never holds a null map.
        ad.setTrackingMap(entity.getAdtracking());
        // The item's adtype goes into type, while the VastAd's adType stays 0.
        ad.setType(entity.getAdtype());
        ad.setRequestAdType(entity.getRequestAdType());
        ad.setUrl(entity.getUrl());
        ad.setDeeplink(entity.getDeeplink());
        ad.setHtmlsnippet(entity.getHtmldata());
        ad.setPackagename(entity.getPackagename());
        ad.setIsdownload(entity.getIsdownload());
        ad.setIsfilterclickrep(entity.getIsfilterclickrep());
        return ad;
    }
}
