/*
 * Abstract base for ad materials that keeps per-ad bookkeeping: a creation timestamp behind the
 * one-hour expiry, click and exposure counts, a pick timestamp, a plan level, and download
 * listeners held in RefHolder wrappers. Position, app id and coin range are read through the
 * RequestContext set by setRequestContext. Pre-exposure is timed by recoverPreExposure, which
 * stores a Handler and a MaterialPool and schedules a runnable that reports the end of exposure to
 * that pool; postPreExposureRunnable later cancels and reposts it. Image, style and other content
 * hooks return empty defaults for subclasses to override.
 */
package com.fenvenex.shadow.mediation.source;

import android.app.Activity;
import android.os.Handler;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.fenvenex.shadow.base.Constants;
import com.fenvenex.shadow.base.RefHolder;
import com.fenvenex.shadow.mediation.api.AdViewCallback;
import com.fenvenex.shadow.mediation.api.DownloadListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public abstract class Material implements MaterialAd {

    private String appId;
    private RequestContext requestContext;
    protected com.fenvenex.shadow.mediation.api.DownloadStatus downloadStatus;
    private int clickCount;
    private long fetchTime;
    private long lastPickedTime;
    protected HashSet<RefHolder<DownloadListener>> downloadListenerRefSet;
    protected ViewGroup contentView;
    private String posId;
    private int lowerEcpm;
    private boolean isFromQueue;
    protected boolean isVideoCompleted;
    /**
     * One hour in milliseconds (60 × 60 × 1000 = 3,600,000), compared against the time since
     * construction in isExpired.
     */
    private final long MAX_CACHE_TIME = 60 * 60 * 1000;
    private int exposedCount;
    private String uuid;
    private com.fenvenex.shadow.mediation.report.ReportDownloadListener reportDownloadListener;
    /**
     * Defaults to 4 until planLevel(int) replaces it; planLevel() and getPlanLevel() both return
     * it.
     */
    private int planLevel = 4;

    /**
     * Set together with handler only by recoverPreExposure and read by preExposureRunnable, so the
     * runnable must not run before that call.
     */
    private com.fenvenex.shadow.mediation.api.MaterialPool iNativeCache;

    private Handler handler;

    /**
     * fetchTime uses elapsedRealtime, which counts from boot and ignores wall-clock changes, so a
     * user changing the clock does not affect expiry; each instance gets a fresh random uuid.
     */
    public Material() {
        fetchTime = SystemClock.elapsedRealtime();
        uuid = UUID.randomUUID().toString();
    }

    Runnable preExposureRunnable = new Runnable() {
        @Override
        public void run() {
            iNativeCache.onExposureEnd(Material.this);
        }
    };

    /**
     * Styles 1 and 2 need at least one image, style 4 needs three, and style 8 needs getStyle() to
     * be 5; any other style is false. For example, two images allow styles 1 and 2 but not 4.
     */
    @Override
    public boolean canShowAsStyle(int showStyle) {
        List<MaterialImage> images = getImageList();
        // A subclass may return null, which is treated as an empty list.
        if (images == null) {
            images = Collections.emptyList();
        }
        if (showStyle == 1) {
            return images.size() > 0;
        }
        if (showStyle == 2) {
            return images.size() > 0;
        }
        // style 4 needs at least three images
        if (showStyle == 4) {
            return images.size() >= 3;
        }
        return showStyle == 8 && getStyle() == 5;
    }

    @Override
    public void dealTimeOut(boolean isPreExposed) {

    }

    /**
     * Removing first keeps a delayed post from recoverPreExposure from firing a second time. The
     * runnable then runs on the handler's next turn. Without a stored handler nothing happens.
     */
    @Override
    public void postPreExposureRunnable() {
        if (handler != null) {
            handler.removeCallbacks(preExposureRunnable);
            handler.post(preExposureRunnable);
        }
    }

    @Override
    public int planLevel() {
        return planLevel;
    }

    @Override
    public int getPlanLevel() {
        return planLevel;
    }

    /**
     * The ad's images; a material without images has none. Subclasses with images override it.
     */
    public List<MaterialImage> getImageList() {
        return Collections.emptyList();
    }

    /**
     * The ad's display style; 0 when the material names none.
     */
    public int getStyle() {
        return 0;
    }

    /**
     * With leftTime 2500 the pool is told after 3500 ms; a leftTime of zero or less stores nothing
     * and schedules nothing.
     */
    @Override
    public void recoverPreExposure(Handler handler, long leftTime, com.fenvenex.shadow.mediation.api.MaterialPool iNativeCache) {
        if (leftTime > 0) {
            this.handler = handler;
            this.iNativeCache = iNativeCache;
            handler.postDelayed(preExposureRunnable, leftTime + 1000);
        }
    }

    public void updateClickState() {

    }

    @Override
    public String getAppId() {
        return requestContext == null ? null : requestContext.appId;
    }

    @Override
    public Map<String, String> getExtraParameters() {
        return null;
    }

    @Override
    public Activity getHostActivity() {
        return null;
    }

    @Override
    public int getClickCount() {
        return clickCount;
    }

    @Override
    public String getCoinRange() {
        return requestContext == null ? "" : requestContext.coinRange;
    }

    public HashSet<RefHolder<DownloadListener>> getDownloadListenerRefSet() {
        return downloadListenerRefSet;
    }

    /**
     * Returns the RootInteractionListener wrapper, not the listener given to
     * setInteractionListener, which is handed to that wrapper instead.
     */
    @Override
    public AdViewCallback getInteractionListener() {
        return mRootInteractionListener;
    }

    @Override
    public long getLastPickedTime() {
        return lastPickedTime;
    }

    @Override
    public int getLowerEcpm() {
        return lowerEcpm;
    }

    @Override
    public String getPosId() {
        return requestContext == null ? null : requestContext.posId;
    }

    @Override
    public RequestContext getRequestContext() {
        return requestContext;
    }

    @Override
    public boolean shouldRecycleWithActivityLifecycle() {
        return false;
    }

    @Override
    public void increaseClickCount() {
        clickCount++;
    }

    @Override
    public void increaseExposedCount() {
        exposedCount++;
    }

    /**
     * Only more than one hour counts: a material made at 1,000 ms is still fresh at 3,601,000 and
     * expired at 3,601,001.
     */
    @Override
    public boolean isExpired() {
        return SystemClock.elapsedRealtime() - fetchTime > MAX_CACHE_TIME;
    }

    @Override
    public boolean isExposed() {
        return exposedCount > 0;
    }

    @Override
    public boolean isFromQueue() {
        return isFromQueue;
    }

    @Override
    public boolean isVideoCompleted() {
        return isVideoCompleted;
    }

    @Override
    public void onBiddingWin(int cost) {

    }

    /**
     * Built once per material; setInteractionListener swaps the listener inside it rather than
     * replacing the wrapper.
     */
    private RootInteractionListener mRootInteractionListener = new RootInteractionListener(this);

    /**
     * Null listeners are ignored and the set is created on first use, so getDownloadListenerRefSet
     * returns null until then.
     */
    @Override
    public void registerDownloadListener(DownloadListener downloadListener) {
        if (downloadListener == null) {
            return;
        }
        if (downloadListenerRefSet == null) {
            downloadListenerRefSet = new HashSet<>();
        }
        RefHolder<DownloadListener> listenerRef = new RefHolder<>(downloadListener);
        downloadListenerRefSet.add(listenerRef);
    }


    @Override
    public void setAdContentView(ViewGroup contentView) {
        this.contentView = contentView;
    }

    @Override
    public void setCeffect(int cEffect) {

    }

    public void setDownloadStatus(com.fenvenex.shadow.mediation.api.DownloadStatus downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    @Override
    public void setInteractionListener(AdViewCallback interactionListener) {
        mRootInteractionListener.setListener(interactionListener);
    }

    @Override
    public void setIsFromQueue(boolean isFromQueue) {
        this.isFromQueue = isFromQueue;
    }

    public void setLowerEcpm(int lowerEcpm) {
        this.lowerEcpm = lowerEcpm;
    }

    @Override
    public void setReportDownloadListener(com.fenvenex.shadow.mediation.report.ReportDownloadListener downloadListener) {
        this.reportDownloadListener = downloadListener;
    }

    @Override
    public void setRequestContext(RequestContext requestContext) {
        this.requestContext = requestContext;
    }

    @Override
    public void unregisterDownloadListener(DownloadListener downloadListener) {
        if (downloadListener == null) {
            return;
        }
        if (downloadListenerRefSet == null) {
            return;
        }
        // A new wrapper is built to find the entry, so removal matches only when RefHolder
        // equality compares the held listener.
        RefHolder<DownloadListener> listenerRef = new RefHolder<>(downloadListener);
        downloadListenerRefSet.remove(listenerRef);
    }

    /**
     * Writes ceffect to the request context before passing it to the setCeffect hook, so a request
     * context must already be set.
     */
    public void updateCeffect(int ceffect) {
        this.getRequestContext().ceffect = ceffect;
        this.setCeffect(ceffect);
    }

    @Override
    public void updateLastPickedTime() {
        // getLastPickedTime returns 0 until this is first called.
        lastPickedTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void planLevel(int planLevel) {
        this.planLevel = planLevel;
    }

    @Override
    public int getAdPlayableType() {
        return Constants.DEFAULT_PLAYABLE_TYPE;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

}
