/*
 * Carries the fields of one union ad report, together with the list of tracking URLs and the ad's
 * on-screen location used to fill them. Most getters return the text "null" for a null or empty
 * field, so values can go into a request map directly. getReportUrl, getReportUrls and
 * getLocationInfo return raw values, which UnionReportTask tests or edits as they are.
 * joinReportUrls flattens the URL list into one tab-separated string for a single form field.
 */
package android.support.shadow.report;

import android.support.shadow.bean.AdLocationInfo;
import android.text.TextUtils;

import java.util.Arrays;

public class UnionReportInfo {
    private String advId;
    private String newsType;
    private String from;
    private String to;
    private String idx;
    private String clientReport;// 是否客户端上报 1是
    /**
     * The array is kept by reference, so the in-place token replacement in UnionReportTask changes
     * the URLs that every later getReportUrls or joinReportUrls call sees.
     */
    private String[] reportUrls;// 上报URL集合
    private String reqType;
    private String pageNum;
    private String apiVersion;
    private String isRetreatAd;
    private String isDownload;
    private String isFirst;
    private String isHbiCon;
    private String slotIdVal;
    /**
     * Single address for the summary post; when it is null or empty, UnionReportTask skips that
     * post.
     */
    private String reportUrl;// 上报URL地址
    private AdLocationInfo locationInfo;
    private String gameType;
    private String appId;
    private String tagId;
    private String template;
    private String isFClose;

    public UnionReportInfo(String advId, String newsType, String from, String to, String idx,
            String clientReport, String reqType, String pageNum, String apiVersion, String isRetreatAd,
            String isDownload, String isFirst, String isHbiCon, String slotIdVal, String reportUrl,
            String[] reportUrls, AdLocationInfo locationInfo, String gameType, String appId,
            String tagId, String template, String isFClose) {
        this.advId = advId;
        this.newsType = newsType;
        this.from = from;
        this.to = to;
        this.idx = idx;
        this.clientReport = clientReport;
        this.reqType = reqType;
        this.pageNum = pageNum;
        this.apiVersion = apiVersion;
        this.isRetreatAd = isRetreatAd;
        this.isDownload = isDownload;
        this.isFirst = isFirst;
        this.isHbiCon = isHbiCon;
        this.slotIdVal = slotIdVal;
        this.reportUrl = reportUrl;
        this.reportUrls = reportUrls;
        this.locationInfo = locationInfo;
        this.gameType = gameType;
        this.appId = appId;
        this.tagId = tagId;
        this.template = template;
        this.isFClose = isFClose;
    }

    public String getAdvId() {
        return TextUtils.isEmpty(advId) ? "null" : advId;
    }

    public String getNewsType() {
        return TextUtils.isEmpty(newsType) ? "null" : newsType;
    }

    public String getFrom() {
        return TextUtils.isEmpty(from) ? "null" : from;
    }

    public String getTo() {
        return TextUtils.isEmpty(to) ? "null" : to;
    }

    public String getIdx() {
        return TextUtils.isEmpty(idx) ? "null" : idx;
    }

    public String getClientReport() {
        return TextUtils.isEmpty(clientReport) ? "null" : clientReport;
    }

    public String joinReportUrls() {
        if (reportUrls == null || reportUrls.length == 0) {
            return "null";
        } else {
            // Example: {"a","b"} becomes "[a, b]" through Arrays.toString, then "[a\t b]" after
            // the replace, then "a\t b" once the brackets are cut, so each entry after the first
            // keeps a leading space. Commas inside a URL are turned into tabs as well.
            String reportUrlNew = Arrays.toString(reportUrls).replace(",", "\t");
            return reportUrlNew.substring(1, reportUrlNew.length() - 1);
        }
    }

    public String getReqType() {
        return TextUtils.isEmpty(reqType) ? "null" : reqType;
    }

    public String getPageNum() {
        return TextUtils.isEmpty(pageNum) ? "null" : pageNum;
    }

    public String getApiVersion() {
        return TextUtils.isEmpty(apiVersion) ? "null" : apiVersion;
    }

    public String getIsRetreatAd() {
        return TextUtils.isEmpty(isRetreatAd) ? "null" : isRetreatAd;
    }

    public String getIsDownload() {
        return TextUtils.isEmpty(isDownload) ? "null" : isDownload;
    }

    public String getIsFirst() {
        return TextUtils.isEmpty(isFirst) ? "null" : isFirst;
    }

    public String getIsHbiCon() {
        return TextUtils.isEmpty(isHbiCon) ? "null" : isHbiCon;
    }

    public String getSlotIdVal() {
        return TextUtils.isEmpty(slotIdVal) ? "null" : slotIdVal;
    }

    /**
     * Returned raw, without the "null" substitution, so callers can test it with
     * TextUtils.isEmpty.
     */
    public String getReportUrl() {
        return reportUrl;
    }

    /**
     * Returns the stored array itself, so writes into it change this object's URLs.
     */
    public String[] getReportUrls() {
        return reportUrls;
    }

    public AdLocationInfo getLocationInfo() {
        return locationInfo;
    }

    public String getGameType() {
        return TextUtils.isEmpty(gameType) ? "null" : gameType;
    }

    public String getAppId() {
        return TextUtils.isEmpty(appId) ? "null" : appId;
    }

    public String getTagId() {
        return TextUtils.isEmpty(tagId) ? "null" : tagId;
    }

    public String getTemplate() {
        return TextUtils.isEmpty(template) ? "null" : template;
    }

    public String getIsFClose() {
        return TextUtils.isEmpty(isFClose) ? "null" : isFClose;
    }
}
