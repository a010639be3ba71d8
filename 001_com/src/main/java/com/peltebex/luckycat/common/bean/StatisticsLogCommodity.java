/*
 * Holds commodity-level tracking attributes: share and buy ids, root and current sources with
 * their statistics ids, column types, extra parameters, search words with hot and recommend
 * markers, and a 1-based page and index. It is a Parcelable, usually carried inside a
 * StatisticsLog. writeToParcel and the Parcel constructor share one fixed field order, and CREATOR
 * connects readers to that constructor.
 */
package com.peltebex.luckycat.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商品的流量收集的Parcelable的javaBean类
 */

public class StatisticsLogCommodity implements Parcelable {

    /**
     * 分享id
     */
    private String pidShare;
    /**
     * 购买id
     */
    private String pidBuy;

    /**
     * 每个模块中的首的对应的来源
     */
    private String rootSource;
    /**
     * 首位来源的Id
     */
    private String rootSourceId;
    /**
     * 需要用到去跟踪的前后跟踪Id源的一个属性,是可以修改的,里面也是需要带上统计的Id成分的
     */
    private String sourceStatisticsId;

    /**
     * 是需要手动的去修改的,需要带上子模块上之前的字段已经需要统计的id
     */
    private String subStatisticsId;

    /**
     * 第几页,是从1开始算起的,分页中用到的
     */
    private int page;

    /**
     * 当前的第几个,但是在当前的来源下面的索引值,是从1开始
     */
    private int idx;


    /**
     * 模块的来源信息字段
     */
    private String source;

    /**
     * 模块里面的个性化的字段,商品的param信息的字段
     */
    private String subExtra;

    /**
     * 模块的类型信息,比如添加一些tab分类的组件的时候,需要在此设置的
     */
    private String mainColumnType;

    /**
     * 模块大块对应的子类型的
     */
    private String subColumnType;



    /**
     * 搜索的词语,会有这套
     */
    private String searchWords;

    /**
     * 是否热词
     */
    private boolean isHot;

    /**
     * 是否是推荐词
     */
    private boolean isRecommend;

    /**
     * The 1-based starting values that the no-arg constructor puts into idx and page.
     */
    public static final int IDX = 1;
    public static final int PAGE = 1;
    /**
     * Only page and idx are set. Every string stays null, and isHot and isRecommend stay false.
     */
    public StatisticsLogCommodity() {
        page = PAGE;
        idx = IDX;
    }


    /**
     * Reads in writeToParcel order, which puts pidBuy before pidShare and source before
     * sourceStatisticsId, unlike the declaration order. Both methods must change together, or
     * later values land in the wrong fields.
     */
    public StatisticsLogCommodity(Parcel in) {
        pidBuy = in.readString();
        pidShare = in.readString();
        rootSource = in.readString();
        rootSourceId = in.readString();
        source = in.readString();
        sourceStatisticsId = in.readString();
        subExtra = in.readString();
        subStatisticsId = in.readString();
        mainColumnType = in.readString();
        subColumnType = in.readString();
        // page and idx take the values that were written, so a sender that set 0 keeps 0. The 1
        // defaults apply only to the no-arg constructor.
        page = in.readInt();
        idx = in.readInt();
        searchWords = in.readString();
        // Both markers were written with writeValue, so readValue returns tagged Booleans that the
        // casts unbox.
        isHot = (boolean) in.readValue(ClassLoader.getSystemClassLoader());
        isRecommend = (boolean) in.readValue(ClassLoader.getSystemClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ignores flags. It writes ten strings, then page and idx, searchWords, and the two
        // markers. Inside a StatisticsLog, writeParcelable puts the class name before this block,
        // and readParcelable uses that name to find CREATOR.
        dest.writeString(pidBuy);
        dest.writeString(pidShare);
        dest.writeString(rootSource);
        dest.writeString(rootSourceId);
        dest.writeString(source);
        dest.writeString(sourceStatisticsId);
        dest.writeString(subExtra);
        dest.writeString(subStatisticsId);
        dest.writeString(mainColumnType);
        dest.writeString(subColumnType);
        dest.writeInt(page);
        dest.writeInt(idx);
        dest.writeString(searchWords);
        dest.writeValue(isHot);
        dest.writeValue(isRecommend);
    }

    /**
     * StatisticsLog's readParcelable finds this by class name, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<StatisticsLogCommodity> CREATOR = new Creator<StatisticsLogCommodity>() {
        @Override
        public StatisticsLogCommodity createFromParcel(Parcel in) {
            return new StatisticsLogCommodity(in);
        }

        @Override
        public StatisticsLogCommodity[] newArray(int size) {
            return new StatisticsLogCommodity[size];
        }
    };

    public int getIdx() {
        return idx;
    }

    public String getMainColumnType() {
        return mainColumnType;
    }

    public int getPage() {
        return page;
    }

    public String getPidBuy() {
        return pidBuy;
    }

    public String getPidShare() {
        return pidShare;
    }

    public String getRootSource() {
        return rootSource;
    }

    public String getRootSourceId() {
        return rootSourceId;
    }

    public String getSearchWords() {
        return searchWords;
    }

    public String getSource() {
        return source;
    }

    public String getSourceStatisticsId() {
        return sourceStatisticsId;
    }

    public String getSubColumnType() {
        return subColumnType;
    }

    public String getSubExtra() {
        return subExtra;
    }

    public String getSubStatisticsId() {
        return subStatisticsId;
    }

    public boolean isHot() {
        return isHot;
    }

    public boolean isRecommend() {
        return isRecommend;
    }

    public void setHot(boolean hot) {
        isHot = hot;
    }

    /**
     * Accepts any int with no range check, so 0 or negative values pass through unchanged even
     * though the defaults are 1-based; setPage behaves the same way.
     */
    public void setIdx(int idx) {
        this.idx = idx;
    }

    public void setMainColumnType(String mainColumnType) {
        this.mainColumnType = mainColumnType;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPidBuy(String pidBuy) {
        this.pidBuy = pidBuy;
    }

    public void setPidShare(String pidShare) {
        this.pidShare = pidShare;
    }

    public void setRecommend(boolean recommend) {
        isRecommend = recommend;
    }

    public void setRootSource(String rootSource) {
        this.rootSource = rootSource;
    }

    public void setRootSourceId(String rootSourceId) {
        this.rootSourceId = rootSourceId;
    }

    public void setSearchWords(String searchWords) {
        this.searchWords = searchWords;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSourceStatisticsId(String sourceStatisticsId) {
        this.sourceStatisticsId = sourceStatisticsId;
    }

    public void setSubColumnType(String subColumnType) {
        this.subColumnType = subColumnType;
    }

    public void setSubExtra(String subExtra) {
        this.subExtra = subExtra;
    }

    public void setSubStatisticsId(String subStatisticsId) {
        this.subStatisticsId = subStatisticsId;
    }

    /**
     * Lists every field. Strings are wrapped in quotes, so an unset one prints as 'null'.
     */
    @Override
    public String toString() {
        return "StatisticsLogCommodity{" +
                "pidShare='" + pidShare + '\'' +
                ", pidBuy='" + pidBuy + '\'' +
                ", rootSource='" + rootSource + '\'' +
                ", rootSourceId='" + rootSourceId + '\'' +
                ", sourceStatisticsId='" + sourceStatisticsId + '\'' +
                ", subStatisticsId='" + subStatisticsId + '\'' +
                ", page=" + page +
                ", idx=" + idx +
                ", source='" + source + '\'' +
                ", subExtra='" + subExtra + '\'' +
                ", mainColumnType='" + mainColumnType + '\'' +
                ", subColumnType='" + subColumnType + '\'' +
                ", searchWords='" + searchWords + '\'' +
                ", isHot=" + isHot +
                ", isRecommend=" + isRecommend +
                '}';
    }
}
