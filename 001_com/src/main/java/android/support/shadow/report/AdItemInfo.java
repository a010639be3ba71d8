/*
 * Holds the fields of one ad report as strings set once in the constructor. Each getter returns
 * the literal text "null" in place of a null or empty value, so callers such as AdItemReportTask
 * can put every field straight into a request map without checks, and the server always receives a
 * non-empty value.
 */
package android.support.shadow.report;

import android.text.TextUtils;

/**
 * 单条广告上报信息
 */
public class AdItemInfo {
    private String platform;
    private String pageName;
    private String adSource;
    private String adPosition;
    private String batchId;
    private String reportUrl; // 上报地址
    private String pageType;
    private String adSize;
    private String adStyle;
    private String pageNum;
    private String index;
    private String adTitle;
    private String adUrl;
    private String adExtra;

    /**
     * Stores every argument as given and checks none of them, because emptiness is handled when a
     * field is read.
     */
    public AdItemInfo(String platform, String pageName, String adSource, String adPosition,
            String batchId, String reportUrl, String pageType, String adSize, String adStyle, String pageNum,
            String index, String adTitle, String adUrl, String adExtra) {

        this.platform = platform;
        this.pageName = pageName;
        this.adSource = adSource;
        this.adPosition = adPosition;
        this.batchId = batchId;
        this.reportUrl = reportUrl;
        this.pageType = pageType;
        this.adSize = adSize;
        this.adStyle = adStyle;
        this.pageNum = pageNum;
        this.index = index;
        this.adTitle = adTitle;
        this.adUrl = adUrl;
        this.adExtra = adExtra;
    }

    public String getPlatform() {
        // Example: a null or "" platform gives "null", while " " is not empty for
        // TextUtils.isEmpty and is returned unchanged.
        return TextUtils.isEmpty(platform) ? "null" : platform;
    }

    public String getPageName() {
        return TextUtils.isEmpty(pageName) ? "null" : pageName;
    }

    public String getAdSource() {
        return TextUtils.isEmpty(adSource) ? "null" : adSource;
    }

    public String getAdPosition() {
        return TextUtils.isEmpty(adPosition) ? "null" : adPosition;
    }

    public String getBatchId() {
        return TextUtils.isEmpty(batchId) ? "null" : batchId;
    }

    /**
     * This result is used as the request address, so an empty report URL reaches postEvent as the
     * text "null" rather than being skipped.
     */
    public String getReportUrl() {
        return TextUtils.isEmpty(reportUrl) ? "null" : reportUrl;
    }

    public String getPageType() {
        return TextUtils.isEmpty(pageType) ? "null" : pageType;
    }

    public String getAdSize() {
        return TextUtils.isEmpty(adSize) ? "null" : adSize;
    }

    public String getAdStyle() {
        return TextUtils.isEmpty(adStyle) ? "null" : adStyle;
    }

    public String getPageNum() {
        return TextUtils.isEmpty(pageNum) ? "null" : pageNum;
    }

    public String getIndex() {
        return TextUtils.isEmpty(index) ? "null" : index;
    }

    public String getAdTitle() {
        return TextUtils.isEmpty(adTitle) ? "null" : adTitle;
    }

    public String getAdUrl() {
        return TextUtils.isEmpty(adUrl) ? "null" : adUrl;
    }

    public String getAdExtra() {
        return TextUtils.isEmpty(adExtra) ? "null" : adExtra;
    }
}
