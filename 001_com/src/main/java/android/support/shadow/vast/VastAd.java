/*
 * Holds one video ad together with the bookkeeping of its playback. VastParser fills in the item,
 * the tracking map and the click fields once. Callers then write playback values, coordinates and
 * reported flags through the setters, and read the tracking map to find the URLs for each event
 * code. Every flag starts false on a new ad, and nothing here sets them, so only their callers
 * decide when an event counts as sent.
 */
package android.support.shadow.vast;

import android.support.shadow.bean.NewsEntity;
import android.support.shadow.rewardvideo.callback.DataCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A DSP video ad read by VastParser: the item it came from, its tracking URLs by event code (1
 * impression, 2 creative view, 3 start, 4 to 6 the quartiles, 7 complete, 12 close, 17 click, 20
 * to 22 the detail page, 29 skip, 33 error), its click target, and the play and report state the
 * player keeps on it.
 */
public class VastAd {
    private NewsEntity newsEntity;
    /**
     * Starts as an empty HashMap and never becomes null, because the setter swaps a null for a new
     * empty map. Keys are event codes stored as strings, and each maps to a list of URLs.
     */
    private Map<String, List<String>> trackingMap = new HashMap<>();
    /**
     * VastParser does not fill this field; it fills type instead, so adType stays 0 until a caller
     * sets it.
     */
    private int adType;
    /**
     * VastParser copies this from the item's adtype.
     */
    private int type;
    /**
     * The item's request type, stored as text exactly as given.
     */
    private String requestAdType;
    /**
     * The click-target fields are copied from the item as they are, and any of them may be null.
     */
    private String url;
    private String deeplink;
    private String htmlsnippet;
    private String packagename;
    /**
     * Kept as text from the item; it is not turned into a boolean here.
     */
    private String isdownload;
    /**
     * Copied from the item as an int; nothing in this class reads it.
     */
    private int isfilterclickrep;

    /**
     * Playback values written by callers. Nothing here checks their unit or range, and all start
     * at 0.
     */
    private int videoTime;
    private int beginTime;
    private int currentPostion;
    private int playFirstFrame;
    private int playLastFrame;
    /**
     * Stored as given; each is 0 until it is set.
     */
    private int downX;
    private int downY;
    private int upX;
    private int upY;

    /**
     * One flag per reported event, each with its own getter and setter. Nothing here links the
     * flags to each other or to the tracking map.
     */
    private boolean creativeViewReported;
    private boolean impressionReported;
    private boolean startReported;
    private boolean firstQuartileReported;
    private boolean midPointReported;
    private boolean thirdQuartileReported;
    private boolean completeReported;
    private boolean clickReported;
    private boolean errorReported;

    /**
     * VastParser does not fill this field; it is null until a caller sets it, so readers must
     * allow for null.
     */
    private DataCallback rewardVideoCallback;

    public NewsEntity getNewsEntity() {
        return newsEntity;
    }

    public void setNewsEntity(NewsEntity newsEntity) {
        this.newsEntity = newsEntity;
    }

    /**
     * Never null: an ad without tracking URLs has an empty map.
     */
    public Map<String, List<String>> getTrackingMap() {
        // Returns the live map, not a copy, so changes a caller makes to it show in this ad.
        return trackingMap;
    }

    public void setTrackingMap(Map<String, List<String>> trackingMap) {
        // The given map is kept as it is, not copied, so later changes to it show here. A null
        // becomes a fresh empty map, which is why getTrackingMap never returns null.
        this.trackingMap = trackingMap == null ? new HashMap<String, List<String>>() : trackingMap;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getRequestAdType() {
        return requestAdType;
    }

    public void setRequestAdType(String requestAdType) {
        this.requestAdType = requestAdType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public String getHtmlsnippet() {
        return htmlsnippet;
    }

    public void setHtmlsnippet(String htmlsnippet) {
        this.htmlsnippet = htmlsnippet;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getIsdownload() {
        return isdownload;
    }

    public void setIsdownload(String isdownload) {
        this.isdownload = isdownload;
    }

    public int getIsfilterclickrep() {
        return isfilterclickrep;
    }

    public void setIsfilterclickrep(int isfilterclickrep) {
        this.isfilterclickrep = isfilterclickrep;
    }

    public int getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(int videoTime) {
        this.videoTime = videoTime;
    }

    public int getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(int beginTime) {
        this.beginTime = beginTime;
    }

    public int getCurrentPostion() {
        return currentPostion;
    }

    public void setCurrentPostion(int currentPostion) {
        this.currentPostion = currentPostion;
    }

    public int getPlayFirstFrame() {
        return playFirstFrame;
    }

    public void setPlayFirstFrame(int playFirstFrame) {
        this.playFirstFrame = playFirstFrame;
    }

    public int getPlayLastFrame() {
        return playLastFrame;
    }

    public void setPlayLastFrame(int playLastFrame) {
        this.playLastFrame = playLastFrame;
    }

    public int getDownX() {
        return downX;
    }

    public void setDownX(int downX) {
        this.downX = downX;
    }

    public int getDownY() {
        return downY;
    }

    public void setDownY(int downY) {
        this.downY = downY;
    }

    public int getUpX() {
        return upX;
    }

    public void setUpX(int upX) {
        this.upX = upX;
    }

    public int getUpY() {
        return upY;
    }

    public void setUpY(int upY) {
        this.upY = upY;
    }

    public boolean isCreativeViewReported() {
        return creativeViewReported;
    }

    public void setIsCreativeViewReported(boolean reported) {
        this.creativeViewReported = reported;
    }

    public boolean isImpressionReported() {
        return impressionReported;
    }

    public void setIsImpressionReported(boolean reported) {
        this.impressionReported = reported;
    }

    public boolean isStartReported() {
        return startReported;
    }

    public void setIsStartReported(boolean reported) {
        this.startReported = reported;
    }

    public boolean isFirstQuartileReported() {
        return firstQuartileReported;
    }

    public void setIsFirstQuartileReported(boolean reported) {
        this.firstQuartileReported = reported;
    }

    public boolean isMidPointReported() {
        return midPointReported;
    }

    public void setIsMidPointReported(boolean reported) {
        this.midPointReported = reported;
    }

    public boolean isThirdQuartileReported() {
        return thirdQuartileReported;
    }

    public void setIsThirdQuartileReported(boolean reported) {
        this.thirdQuartileReported = reported;
    }

    public boolean isCompleteReported() {
        return completeReported;
    }

    public void setIsCompleteReported(boolean reported) {
        this.completeReported = reported;
    }

    public boolean isClickReported() {
        return clickReported;
    }

    public void setIsClickReported(boolean reported) {
        this.clickReported = reported;
    }

    public boolean isErrorReported() {
        return errorReported;
    }

    public void setIsErrorReported(boolean reported) {
        this.errorReported = reported;
    }

    /**
     * Hears whether the video was watched to the end, once the player closes.
     */
    public DataCallback getRewardVideoCallback() {
        return rewardVideoCallback;
    }

    public void setRewardVideoCallback(DataCallback rewardVideoCallback) {
        this.rewardVideoCallback = rewardVideoCallback;
    }
}
