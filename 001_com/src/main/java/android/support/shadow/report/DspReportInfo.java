/*
 * Holds one DSP monitor report in final fields set by the single constructor; there are no
 * setters. The string getters all route through orNull and the int getters return decimal text, so
 * every getter except getAdType and getReportUrls yields a non-empty string ready to post.
 */
package android.support.shadow.report;

import android.text.TextUtils;

/**
 * One DSP monitor report as DspReportTask posts it to each of its URLs: the event type (adType: 0
 * insert, 1 show, 2 click, 3 to 7 the download stages), the ad and where it was shown, and for a
 * click where it was touched. The string getters give the text "null" for a missing value.
 */
public class DspReportInfo {
    private final int adType;
    private final String frUrl;
    private final String ggUrl;
    private final String ggId;
    private final String accurateUrl;
    private final String pageType;
    private final String pageNum;
    private final String adIndex;
    private final String dspVersion;
    private final String apiVersion;
    private final String isRetreatAd;
    private final String status;
    private final String isDownload;
    private final String isFirst;
    private final String slotIdVal;
    /**
     * The array is kept as passed, so a caller that changes it afterwards changes what
     * getReportUrls returns.
     */
    private final String[] reportUrls;
    private final String gameType;
    private final String appId;
    private final String tagId;
    private final String template;
    private final String isFClose;
    /**
     * Press and release points of a click, then the width and height; all are sent as decimal
     * text, so a report that is no click still sends the ints it was given, such as "0".
     */
    private final int downX;
    private final int downY;
    private final int upX;
    private final int upY;
    private final int width;
    private final int height;

    /**
     * All 27 parameters are positional and most are Strings, so swapping two of them compiles
     * without complaint; keep the order of the fields above when adding one.
     */
    public DspReportInfo(int adType, String frUrl, String ggUrl, String ggId, String accurateUrl, String pageType, String pageNum, String adIndex, String dspVersion, String apiVersion, String isRetreatAd, String status, String isDownload, String isFirst, String slotIdVal, String[] reportUrls, String gameType, String appId, String tagId, String template, String isFClose, int downX, int downY, int upX, int upY, int width, int height) {
        this.adType = adType;
        this.frUrl = frUrl;
        this.ggUrl = ggUrl;
        this.ggId = ggId;
        this.accurateUrl = accurateUrl;
        this.pageType = pageType;
        this.pageNum = pageNum;
        this.adIndex = adIndex;
        this.dspVersion = dspVersion;
        this.apiVersion = apiVersion;
        this.isRetreatAd = isRetreatAd;
        this.status = status;
        this.isDownload = isDownload;
        this.isFirst = isFirst;
        this.slotIdVal = slotIdVal;
        this.reportUrls = reportUrls;
        this.gameType = gameType;
        this.appId = appId;
        this.tagId = tagId;
        this.template = template;
        this.isFClose = isFClose;
        this.downX = downX;
        this.downY = downY;
        this.upX = upX;
        this.upY = upY;
        this.width = width;
        this.height = height;
    }

    /**
     * Both null and "" become the text "null"; any other value passes through, e.g. " " stays " ".
     */
    private static String orNull(String value) {
        return TextUtils.isEmpty(value) ? "null" : value;
    }

    /**
     * The event code as given, not checked against the 0 to 7 range.
     */
    public int getAdType() {
        return adType;
    }

    /**
     * The monitor URLs, as given.
     */
    public String[] getReportUrls() {
        return reportUrls;
    }

    /**
     * This getter and the string getters below differ only in the field they read; each returns
     * orNull of it.
     */
    public String getFrUrl() {
        return orNull(frUrl);
    }

    public String getGgUrl() {
        return orNull(ggUrl);
    }

    public String getGgId() {
        return orNull(ggId);
    }

    public String getAccurateUrl() {
        return orNull(accurateUrl);
    }

    public String getPageType() {
        return orNull(pageType);
    }

    public String getPageNum() {
        return orNull(pageNum);
    }

    public String getAdIndex() {
        return orNull(adIndex);
    }

    public String getDspVersion() {
        return orNull(dspVersion);
    }

    public String getApiVersion() {
        return orNull(apiVersion);
    }

    public String getIsRetreatAd() {
        return orNull(isRetreatAd);
    }

    public String getStatus() {
        return orNull(status);
    }

    public String getIsDownload() {
        return orNull(isDownload);
    }

    public String getIsFirst() {
        return orNull(isFirst);
    }

    public String getSlotIdVal() {
        return orNull(slotIdVal);
    }

    public String getGameType() {
        return orNull(gameType);
    }

    public String getAppId() {
        return orNull(appId);
    }

    public String getTagId() {
        return orNull(tagId);
    }

    public String getTemplate() {
        return orNull(template);
    }

    public String getIsFClose() {
        return orNull(isFClose);
    }

    /**
     * The ints never pass through orNull: a width of 0 is sent as "0", not "null".
     */
    public String getAdsWidth() {
        return String.valueOf(width);
    }

    public String getAdsHeight() {
        return String.valueOf(height);
    }

    public String getAdsDownX() {
        return String.valueOf(downX);
    }

    public String getAdsDownY() {
        return String.valueOf(downY);
    }

    public String getAdsUpX() {
        return String.valueOf(upX);
    }

    public String getAdsUpY() {
        return String.valueOf(upY);
    }
}
