/*
 * Immutable record of one SDK ad request, set whole by the constructor. The text getters swap null
 * or empty for "null" so the posted form never lacks a value, while the counts and the time are
 * returned as primitives for the caller to format.
 */
package android.support.shadow.report;

import android.text.TextUtils;

/**
 * One SDK request result as SdkReportTask posts it: the slot (batch id), page type and request
 * key (platform), how many ads were asked for and returned, and how long the request took. The
 * string getters give the text "null" for a missing value; getReportUrl gives it raw.
 */
public class SdkReportInfo {
    private final String reportUrl;
    private final String platform;
    private final String pageType;
    private final String batchId;
    private final int adCount;
    private final int adReturn;
    private final long requestTime;

    public SdkReportInfo(String reportUrl, String platform, String pageType, String batchId, int adCount,
                         int adReturn, long requestTime) {
        this.reportUrl = reportUrl;
        this.platform = platform;
        this.pageType = pageType;
        this.batchId = batchId;
        // Neither count is checked: adReturn may exceed adCount, and either may be negative.
        this.adCount = adCount;
        this.adReturn = adReturn;
        this.requestTime = requestTime;
    }

    /**
     * May be null or empty; check before using it as a URL.
     */
    public String getReportUrl() {
        return reportUrl;
    }

    public String getPlatform() {
        return TextUtils.isEmpty(platform) ? "null" : platform;
    }

    public String getPageType() {
        return TextUtils.isEmpty(pageType) ? "null" : pageType;
    }

    public String getBatchId() {
        return TextUtils.isEmpty(batchId) ? "null" : batchId;
    }

    public int getAdCount() {
        return adCount;
    }

    public int getAdReturn() {
        return adReturn;
    }

    public long getRequestTime() {
        return requestTime;
    }
}
