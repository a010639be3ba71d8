/*
 * An abstract news or ad item that carries feed fields as getter and setter pairs on top of
 * AbstractAd's counters. It is Serializable, but AbstractAd is not, so Java serialization does not
 * write the inherited fields. They are rebuilt by AbstractAd's no-arg initialisation, which also
 * takes a new requestTime. Subclasses supply isAd and isVideo, which isNativeload combines with
 * preload, issptopic and istuji. equals matches on url alone, while equalsEntity also accepts
 * equal topics.
 */
package android.support.shadow.bean;

import android.text.TextUtils;

import java.io.Serializable;

public abstract class BaseNewsInfo extends AbstractAd implements Serializable {
    /**
     * A fixed UID keeps stored instances readable while the field layout stays compatible.
     * Changing it makes previously serialized objects fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1027249781165438397L;
    protected String type;
    protected String url;
    protected String appurl;
    protected String cprurl;
    protected String htmldata;
    protected int preload;
    protected int issptopic;
    private int filesize;
    private String from;
    private String desc;
    private String titledisplay;
    private int isoriginal;
    private String clkpos;
    private String quality;
    private int duanzi;
    private String content;
    private String batchid;
    private int batchidx;
    private int istuji;
    private String mainparam;
    private int pgnum;
    private int east;
    private String picnums;

    /**
     * Starts as an empty string rather than null, so getSearchwords returns non-null until a
     * caller sets null.
     */
    private String searchwords = "";
    private String suptop;
    private String thirdApiNewsTitle;
    private String pushts;
    protected String shareurl;
    private int pointid;
    private String channelKey;
    private String ispol;
    private long screenTime;
    private String screenKey;
    private String pointidStr;
    private int newsDetailFloor;

    private String sharetype;

    private String pointdesc;


    public String getPushts() {
        return pushts;
    }

    public void setPushts(String pushts) {
        this.pushts = pushts;
    }

    public String getSearchwords() {
        return searchwords;
    }

    public void setSearchwords(String searchwords) {
        this.searchwords = searchwords;
    }

    public String getSuptop() {
        return suptop;
    }

    public void setSuptop(String suptop) {
        this.suptop = suptop;
    }

    public int getPgnum() {
        return pgnum;
    }

    public void setPgnum(int pgnum) {
        this.pgnum = pgnum;
    }

    public int getEast() {
        return east;
    }

    public void setEast(int d) {
        this.east = d;
    }

    public int getIstuji() {
        return istuji;
    }

    public void setIstuji(int d) {
        this.istuji = d;
    }

    public String getPicnums() {
        return picnums;
    }

    public void setPicnums(String picnums) {
        this.picnums = picnums;
    }

    @Override
    public String getTopic() {
        return this.topic;
    }

    @Override
    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String d) {
        this.type = d;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String d) {
        this.url = d;
    }

    public String getAppurl() {
        return this.appurl;
    }

    public void setAppurl(String d) {
        this.appurl = d;
    }

    public String getCprurl() {
        return this.cprurl;
    }

    public void setCprurl(String d) {
        this.cprurl = d;
    }

    public String getHtmldata() {
        return this.htmldata;
    }

    public void setHtmldata(String data) {
        this.htmldata = data;
    }

    public int getPreload() {
        return this.preload;
    }

    public void setPreload(int preload) {
        this.preload = preload;
    }


    /**
     * Two items are equal only when both urls are non-null and equal. A null url on either side
     * gives false, even when an item is compared with itself.
     */
    @Override
    public boolean equals(Object object) {
        if (object == null || (!(object instanceof BaseNewsInfo)))
            return false;

        BaseNewsInfo info = (BaseNewsInfo) object;

        if (info.getUrl() == null || this.getUrl() == null)
            return false;
        return info.getUrl().equals(this.getUrl());
    }

    /**
     * Returns true only for an item that is neither ad nor video, has issptopic and istuji not
     * equal to 1, and has preload equal to 1. Every other preload value, including 0 and 2, gives
     * false. Example: a plain article with preload 1 and istuji 0 gives true, and the same article
     * with istuji 1 gives false.
     */
    public boolean isNativeload() {
        int preloadSrc = getPreload();
        if (isAd() || isVideo())
            return false;
        if (1 == issptopic)
            return false;
        if (istuji == 1)
            return false;
        if (preloadSrc == 0 || preloadSrc == 2)
            return false;
        if (preloadSrc == 1)
            return true;
        return false;
    }

    /**
     * Compares the argument with this item by url first and by topic second. It runs only for a
     * non-null argument and when normalNewsType() returns 1. If both urls are non-empty and either
     * equals "douyin", it returns false without checking topics. Otherwise, equal urls match. If a
     * url is empty or the urls differ, both topics must be non-empty and equal. Example: urls "a"
     * and "b" with topics "x" and "x" match.
     */
    public boolean equalsEntity(BaseNewsInfo object) {
        if (null != object && normalNewsType() == 1) {
            String newUrl = object.getUrl();
            String oldUrl = this.getUrl();
            boolean isSameEntity = false;

            if (!TextUtils.isEmpty(newUrl) && !TextUtils.isEmpty(oldUrl)) {
                if (DOU_YIN_FLAG.equals(newUrl) || DOU_YIN_FLAG.equals(oldUrl)) {
                    return false;
                }
                isSameEntity = newUrl.equals(oldUrl);
            }
            if (!isSameEntity) {
                String oldTopic = object.getTopic();
                String newTopic = this.getTopic();
                if (!TextUtils.isEmpty(oldTopic) && !TextUtils.isEmpty(newTopic)) {
                    isSameEntity = oldTopic.equals(newTopic);
                }
            }

            return isSameEntity;
        }
        return false;
    }

    public int getIssptopic() {
        return issptopic;
    }

    public void setIssptopic(int issptopic) {
        this.issptopic = issptopic;
    }

    public String getTitledisplay() {
        return titledisplay;
    }

    public void setTitledisplay(String titledisplay) {
        this.titledisplay = titledisplay;
    }

    public int getFilesize() {
        return filesize;
    }

    public void setFilesize(int filesize) {
        this.filesize = filesize;
    }

    public int getIsoriginal() {
        return isoriginal;
    }

    public void setIsoriginal(int isoriginal) {
        this.isoriginal = isoriginal;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String d) {
        this.desc = d;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String d) {
        this.from = d;
    }

    public String getClkpos() {
        return clkpos;
    }

    public void setClkpos(String d) {
        this.clkpos = d;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public int getDuanzi() {
        return duanzi;
    }

    public void setDuanzi(int d) {
        this.duanzi = d;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBatcheid() {
        return batchid;
    }

    public void setBatcheid(String batcheid) {
        this.batchid = batcheid;
    }

    public int getBatcheidx() {
        return batchidx;
    }

    public void setBatcheidx(int batcheidx) {
        this.batchidx = batcheidx;
    }

    public String getMainparam() {
        return mainparam;
    }

    public void setMainparam(String mainparam) {
        this.mainparam = mainparam;
    }

    public int getPointid() {
        return pointid;
    }

    public void setPointid(int pointid) {
        this.pointid = pointid;
    }

    public String getScreenKey() {
        return screenKey;
    }

    public void setScreenKey(String screenKey) {
        this.screenKey = screenKey;
    }

    public String getPointidStr() {
        return pointidStr;
    }

    public void setPointidStr(String pointidStr) {
        this.pointidStr = pointidStr;
    }

    public String getChannelKey() {
        return channelKey;
    }

    public void setChannelKey(String channelKey) {
        this.channelKey = channelKey;
    }

    public String getIspol() {
        return ispol;
    }

    public void setIspol(String ispol) {
        this.ispol = ispol;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public String getThirdApiNewsTitle() {
        return thirdApiNewsTitle;
    }

    public void setThirdApiNewsTitle(String thirdApiNewsTitle) {
        this.thirdApiNewsTitle = thirdApiNewsTitle;
    }

    /**
     * A subclass returning true here, or from isVideo, makes isNativeload return false.
     */
    protected abstract boolean isAd();


    protected abstract boolean isVideo();

    /**
     * The base value of 1 is what lets equalsEntity compare at all. An override that returns
     * anything else makes equalsEntity always return false.
     */
    public int normalNewsType() {
        return 1;
    }

    public int getNewsDetailFloor() {
        return newsDetailFloor;
    }

    public void setNewsDetailFloor(int newsDetailFloor) {
        this.newsDetailFloor = newsDetailFloor;
    }

    public long getScreenTime() {
        return screenTime;
    }

    public void setScreenTime(long screenTime) {
        this.screenTime = screenTime;
    }

    public String getPointdesc() {
        return pointdesc;
    }

    public void setPointdesc(String pointdesc) {
        this.pointdesc = pointdesc;
    }

    public String getSharetype() {
        return sharetype;
    }

    public void setSharetype(String sharetype) {
        this.sharetype = sharetype;
    }

    /**
     * Compared with exact, case-sensitive equals against either url in equalsEntity.
     */
    private final static String DOU_YIN_FLAG = "douyin";
}
