/*
 * Holds the tracking data for one listed item: an embedded StatisticsLogCommodity, its paging
 * position (page, index, relativeIndex), push markers, switches for click statistics, a report
 * URL, eight lists of monitoring URLs (request finish, inview, show, click, download start and
 * finish, install start and finish), an accurate URL, four have-happened flags and a batch id and
 * index. It travels between Android components as a Parcelable. writeToParcel flattens every field
 * in a fixed order, and CREATOR passes a Parcel to the Parcel constructor, which must read them
 * back in that same order. No method here acts on the data; other code reads and changes it
 * through the accessors.
 */
package com.peltebex.luckycat.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * commodity的流量收集的Parcelable的javaBean类
 */

public class StatisticsLog implements Parcelable {
    /**
     * Null after the default constructor. It is written as a nested Parcelable at the head of the
     * Parcel and read back with its own class loader.
     */
    private StatisticsLogCommodity statisticsLogCommodity;
    /**
     * 自己定义的一个是否是推送,推送是沒有之前的属性信息的
     */
    protected String isPush;

    /**
     * 推送参数ts参数
     */
    protected String pushts;

    /**
     * 推送参数label参数
     */
    protected String pushLabel;

    /**
     * 通用属性的页数的
     */
    private int page;

    /**
     * 通用属性的下标索引的
     */
    private int index;

    /**
     * Starts at 0 like index and changes only through setRelativeIndex or the Parcel.
     */
    private int relativeIndex;
    /**
     * 通用属性的类型的
     */
    private String pageType;

    /**
     * 通用属性的位置个数的
     */
    private String position;

    /**
     * 点击的是否启动工作的线程,默认是启动
     */
    private boolean isClickStaticWork;

    /**
     * 是否需要启动工作线程--注意这里的变量
     */
    private boolean isNeedFilterClickStatic;

    /**
     * 客户端上报
     */
    private boolean isClientReport;

    /**
     * 上报链接
     */
    private String reportUrl;

    /**
     * 请求完成列表
     */
    private ArrayList<String> requestFinishReportUrlList;

    /**
     * inview 监控链接列表
     */
    private ArrayList<String> inviewReportUrlList;

    /**
     * show 监控链接列表
     */
    private ArrayList<String> showReportUrlList;

    /**
     * click 监控链接列表
     */
    private ArrayList<String> clickReportUrlList;

    /**
     * startDownload 监控链接列表
     */
    private ArrayList<String> startDownloadReportUrlList;

    /**
     * finishDownloadrep 监控链接列表
     */
    private ArrayList<String> finishDownloadrepReportUrlList;

    /**
     * startInstall 监控链接列表
     */
    private ArrayList<String> startInstallReportUrlList;

    /**
     * finishInstall 监控链接列表
     */
    private ArrayList<String> finishInstallReportUrlList;

    /**
     * 正确的上报链接
     */
    private String accurateUrl;

    /**
     * The four have flags start false. In the Parcel they follow pushLabel in the order
     * requestFinish, show, inview, click, which is not their declaration order.
     */
    private boolean isHaveShow;

    private boolean isHaveInview;

    private boolean isHaveClick;

    private boolean isHaveRequestFinish;

    /**
     * batchId and batchIndex are strings, null until set, and are the last two values written to
     * and read from the Parcel.
     */
    private String batchId;

    private String batchIndex;

    /**
     * Sets page to 1, index and relativeIndex to 0, click statistics work on and filtering off,
     * and all four have flags to false. Each of the eight URL lists is created empty, so callers
     * can add to a returned list without a null check. isClientReport stays false, and every
     * string, including reportUrl and accurateUrl, stays null, as does statisticsLogCommodity.
     */
    public StatisticsLog() {
        page = 1;
        index = 0;
        relativeIndex = 0;
        isClickStaticWork = true;
        isNeedFilterClickStatic = false;
        isHaveRequestFinish = false;
        isHaveShow = false;
        isHaveInview = false;
        isHaveClick = false;
        requestFinishReportUrlList = new ArrayList<>();
        inviewReportUrlList = new ArrayList<>();
        showReportUrlList = new ArrayList<>();
        clickReportUrlList = new ArrayList<>();
        startDownloadReportUrlList = new ArrayList<>();
        finishDownloadrepReportUrlList = new ArrayList<>();
        startInstallReportUrlList = new ArrayList<>();
        finishInstallReportUrlList = new ArrayList<>();
    }

    /**
     * Reads back exactly the sequence writeToParcel produces, which is not declaration order:
     * isPush follows position, and pushts and pushLabel follow accurateUrl. Inserting or moving a
     * field means editing both methods identically; otherwise every later read takes the wrong
     * value.
     */
    public StatisticsLog(Parcel in) {
        // Uses the commodity class's loader so readParcelable can locate its CREATOR. A null
        // written by writeParcelable comes back as null.
        statisticsLogCommodity = in.readParcelable(StatisticsLogCommodity.class.getClassLoader());
        page = in.readInt();
        index = in.readInt();
        relativeIndex = in.readInt();
        pageType = in.readString();
        position = in.readString();
        isPush = in.readString();
        // Each boolean was stored by writeValue as a tagged Boolean, so readValue returns a
        // Boolean and the cast unboxes it. A plain readInt here would misread the tag.
        isClickStaticWork = (boolean) in.readValue(ClassLoader.getSystemClassLoader());
        isNeedFilterClickStatic = (boolean) in.readValue(ClassLoader.getSystemClassLoader());
        isClientReport = (boolean) in.readValue(ClassLoader.getSystemClassLoader());
        reportUrl = in.readString();
        // Each list comes back as a new ArrayList of the Strings written by writeList. A list that
        // was null on the sending side comes back null, not empty, unlike after the default
        // constructor.
        requestFinishReportUrlList = in.readArrayList(String.class.getClassLoader());
        inviewReportUrlList = in.readArrayList(String.class.getClassLoader());
        showReportUrlList = in.readArrayList(String.class.getClassLoader());
        clickReportUrlList = in.readArrayList(String.class.getClassLoader());
        startDownloadReportUrlList = in.readArrayList(String.class.getClassLoader());
        finishDownloadrepReportUrlList = in.readArrayList(String.class.getClassLoader());
        startInstallReportUrlList = in.readArrayList(String.class.getClassLoader());
        finishInstallReportUrlList = in.readArrayList(String.class.getClassLoader());
        accurateUrl = in.readString();
        pushts = in.readString();
        pushLabel = in.readString();
        isHaveRequestFinish = (boolean) in.readValue(ClassLoader.getSystemClassLoader());
        isHaveShow = (boolean) in.readValue(ClassLoader.getSystemClassLoader());
        isHaveInview = (boolean) in.readValue(ClassLoader.getSystemClassLoader());
        isHaveClick = (boolean) in.readValue(ClassLoader.getSystemClassLoader());
        batchId = in.readString();
        batchIndex = in.readString();
    }

    public String getAccurateUrl() {
        return accurateUrl;
    }

    public String getBatchId() {
        return batchId;
    }

    public String getBatchIndex() {
        return batchIndex;
    }

    /**
     * Returns the live list, not a copy. Adding to it changes this log and what is later written
     * to a Parcel; the other list getters behave the same way.
     */
    public ArrayList<String> getClickReportUrlList() {
        return clickReportUrlList;
    }

    public ArrayList<String> getFinishDownloadrepReportUrlList() {
        return finishDownloadrepReportUrlList;
    }

    public ArrayList<String> getFinishInstallReportUrlList() {
        return finishInstallReportUrlList;
    }

    public int getIndex() {
        return index;
    }

    public ArrayList<String> getInviewReportUrlList() {
        return inviewReportUrlList;
    }

    public String getIsPush() {
        return isPush;
    }

    public int getPage() {
        return page;
    }

    public String getPageType() {
        return pageType;
    }

    public String getPosition() {
        return position;
    }

    public String getPushLabel() {
        return pushLabel;
    }

    public String getPushts() {
        return pushts;
    }

    public int getRelativeIndex() {
        return relativeIndex;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public ArrayList<String> getRequestFinishReportUrlList() {
        return requestFinishReportUrlList;
    }

    public ArrayList<String> getShowReportUrlList() {
        return showReportUrlList;
    }

    public ArrayList<String> getStartDownloadReportUrlList() {
        return startDownloadReportUrlList;
    }

    public ArrayList<String> getStartInstallReportUrlList() {
        return startInstallReportUrlList;
    }

    public StatisticsLogCommodity getStatisticsLogCommodity() {
        return statisticsLogCommodity;
    }

    public boolean isClickStaticWork() {
        return isClickStaticWork;
    }

    public boolean isClientReport() {
        return isClientReport;
    }

    public boolean isHaveClick() {
        return isHaveClick;
    }

    public boolean isHaveInview() {
        return isHaveInview;
    }

    public boolean isHaveRequestFinish() {
        return isHaveRequestFinish;
    }

    public boolean isHaveShow() {
        return isHaveShow;
    }

    public boolean isNeedFilterClickStatic() {
        return isNeedFilterClickStatic;
    }

    public void setAccurateUrl(String accurateUrl) {
        this.accurateUrl = accurateUrl;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public void setBatchIndex(String batchIndex) {
        this.batchIndex = batchIndex;
    }

    /**
     * Stores the given reference as is. Passing null makes the getter return null instead of an
     * empty list, and a Parcel round trip keeps it null; the other list setters behave the same
     * way.
     */
    public void setClickReportUrlList(ArrayList<String> clickReportUrlList) {
        this.clickReportUrlList = clickReportUrlList;
    }

    public void setClickStaticWork(boolean clickStaticWork) {
        isClickStaticWork = clickStaticWork;
    }

    public void setClientReport(boolean clientReport) {
        isClientReport = clientReport;
    }

    public void setFinishDownloadrepReportUrlList(ArrayList<String> finishDownloadrepReportUrlList) {
        this.finishDownloadrepReportUrlList = finishDownloadrepReportUrlList;
    }

    public void setFinishInstallReportUrlList(ArrayList<String> finishInstallReportUrlList) {
        this.finishInstallReportUrlList = finishInstallReportUrlList;
    }

    public void setHaveClick(boolean haveClick) {
        isHaveClick = haveClick;
    }

    public void setHaveInview(boolean haveInview) {
        isHaveInview = haveInview;
    }

    public void setHaveRequestFinish(boolean haveRequestFinish) {
        isHaveRequestFinish = haveRequestFinish;
    }

    public void setHaveShow(boolean haveShow) {
        isHaveShow = haveShow;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setInviewReportUrlList(ArrayList<String> inviewReportUrlList) {
        this.inviewReportUrlList = inviewReportUrlList;
    }

    public void setIsPush(String isPush) {
        this.isPush = isPush;
    }

    public void setNeedFilterClickStatic(boolean needFilterClickStatic) {
        isNeedFilterClickStatic = needFilterClickStatic;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setPushLabel(String pushLabel) {
        this.pushLabel = pushLabel;
    }

    public void setPushts(String pushts) {
        this.pushts = pushts;
    }

    public void setRelativeIndex(int relativeIndex) {
        this.relativeIndex = relativeIndex;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public void setRequestFinishReportUrlList(ArrayList<String> requestFinishReportUrlList) {
        this.requestFinishReportUrlList = requestFinishReportUrlList;
    }

    public void setShowReportUrlList(ArrayList<String> showReportUrlList) {
        this.showReportUrlList = showReportUrlList;
    }

    public void setStartDownloadReportUrlList(ArrayList<String> startDownloadReportUrlList) {
        this.startDownloadReportUrlList = startDownloadReportUrlList;
    }

    public void setStartInstallReportUrlList(ArrayList<String> startInstallReportUrlList) {
        this.startInstallReportUrlList = startInstallReportUrlList;
    }

    public void setStatisticsLogCommodity(StatisticsLogCommodity statisticsLogCommodity) {
        this.statisticsLogCommodity = statisticsLogCommodity;
    }

    /**
     * Built by concatenation, so the nested commodity prints through its own toString, or as null
     * when unset.
     */
    @Override
    public String toString() {
        return "StatisticsLog{" +
                "statisticsLogCommodity='" + statisticsLogCommodity + '\'' +
                ", isPush='" + isPush + '\'' +
                ", pushts='" + pushts + '\'' +
                ", pushLabel='" + pushLabel + '\'' +
                ", page=" + page +
                ", index=" + index +
                ", relativeIndex=" + relativeIndex +
                ", pageType='" + pageType + '\'' +
                ", position='" + position + '\'' +
                ", isClickStaticWork=" + isClickStaticWork +
                ", isNeedFilterClickStatic=" + isNeedFilterClickStatic +
                ", isClientReport=" + isClientReport +
                ", reportUrl='" + reportUrl + '\'' +
                ", inviewReportUrlList=" + inviewReportUrlList +
                ", showReportUrlList=" + showReportUrlList +
                ", clickReportUrlList=" + clickReportUrlList +
                ", startDownloadReportUrlList=" + startDownloadReportUrlList +
                ", finishDownloadrepReportUrlList=" + finishDownloadrepReportUrlList +
                ", startInstallReportUrlList=" + startInstallReportUrlList +
                ", finishInstallReportUrlList=" + finishInstallReportUrlList +
                ", accurateUrl=" + accurateUrl +
                ", isHaveShow=" + isHaveShow +
                ", isHaveInview=" + isHaveInview +
                ", isHaveClick=" + isHaveClick +
                ", batchId=" + batchId +
                ", batchIndex=" + batchIndex +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // StatisticsLogCommodity.writeToParcel ignores its flags, so the flag does not change what
        // is written.
        dest.writeParcelable(statisticsLogCommodity, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        // From here the order matches the Parcel constructor: three ints, pageType, position,
        // isPush, three booleans, reportUrl, the eight lists, accurateUrl, pushts, pushLabel, the
        // four have flags, then the batch pair.
        dest.writeInt(page);
        dest.writeInt(index);
        dest.writeInt(relativeIndex);
        dest.writeString(pageType);
        dest.writeString(position);
        dest.writeString(isPush);
        // Booleans go through writeValue, which writes a type tag before the value. The reader
        // must therefore use readValue with a cast, never readInt.
        dest.writeValue(isClickStaticWork);
        dest.writeValue(isNeedFilterClickStatic);
        dest.writeValue(isClientReport);
        dest.writeString(reportUrl);
        // writeList writes the size and then each String with writeValue. A null list is written
        // as size -1, which readArrayList turns back into null.
        dest.writeList(requestFinishReportUrlList);
        dest.writeList(inviewReportUrlList);
        dest.writeList(showReportUrlList);
        dest.writeList(clickReportUrlList);
        dest.writeList(startDownloadReportUrlList);
        dest.writeList(finishDownloadrepReportUrlList);
        dest.writeList(startInstallReportUrlList);
        dest.writeList(finishInstallReportUrlList);
        dest.writeString(accurateUrl);
        dest.writeString(pushts);
        dest.writeString(pushLabel);
        dest.writeValue(isHaveRequestFinish);
        dest.writeValue(isHaveShow);
        dest.writeValue(isHaveInview);
        dest.writeValue(isHaveClick);
        dest.writeString(batchId);
        dest.writeString(batchIndex);
    }

    /**
     * Delegates to the Parcel constructor. readParcelable and Intent extras find it by its public
     * static name CREATOR.
     */
    public static final Creator<StatisticsLog> CREATOR = new Creator<StatisticsLog>() {
        @Override
        public StatisticsLog createFromParcel(Parcel in) {
            return new StatisticsLog(in);
        }

        @Override
        public StatisticsLog[] newArray(int size) {
            return new StatisticsLog[size];
        }
    };
}
