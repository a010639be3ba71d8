/*
 * Holds one feed response: status and info strings, paging keys, split words, a count and the list
 * of NewsEntity items, plus cachesize and maxnum, which are set through setters. It is
 * Serializable for Java serialization. data is the only field marked @Expose, which matters only
 * to a Gson instance built to exclude unexposed fields. Such an instance would read and write data
 * alone.
 */
package android.support.shadow.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class InformationEntity implements Serializable {
    /**
     * A fixed UID keeps stored responses readable while the fields stay compatible. Changing it
     * makes older serialized instances fail to load.
     */
    private static final long serialVersionUID = -6351234710883333998L;
    /**
     * Every field here starts as null, and values such as count stay strings without being parsed.
     */
    private String stat, info, endkey, startkey, newkey, splitwordsarr, categoryId, count, stkey_zixun, lastcol_zixun, stkey_video, lastcol_video;
    private List<String> splitword;
    @Expose
    private List<NewsEntity> data;
    /**
     * Stays 0 until setCachesize is called.
     */
    private int cachesize;

    /**
     * The constructor leaves startkey, splitwordsarr, categoryId, cachesize, maxnum and
     * callback_params unset, so they stay null or 0 until something assigns them.
     */
    public InformationEntity(String stat, String info, String endkey, String newkey, List<String> splitword, String stkeyZixun, String lastcolZixun, String stkeyVideo, String lastcolVideo, List<NewsEntity> data, String count) {
        super();
        this.stat = stat;
        this.info = info;
        this.endkey = endkey;
        this.newkey = newkey;
        this.splitword = splitword;
        this.stkey_zixun = stkeyZixun;
        this.lastcol_zixun = lastcolZixun;
        this.stkey_video = stkeyVideo;
        this.lastcol_video = lastcolVideo;
        this.data = data;
        this.count = count;
    }

    public InformationEntity() {
        super();
    }

    public String getStat() {
        return stat;
    }

    public void setStat(String stat) {
        this.stat = stat;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getEndkey() {
        return endkey;
    }

    /**
     * startkey has no setter in this class, so only reflection-based deserialization can fill it.
     * Otherwise this returns null.
     */
    public String getStartkey() {
        return startkey;
    }

    public void setEndkey(String endkey) {
        this.endkey = endkey;
    }

    public String getNewkey() {
        return newkey;
    }

    public void setNewkey(String newkey) {
        this.newkey = newkey;
    }

    public String getSplitwordsarr() {
        return splitwordsarr;
    }

    public void setSplitwordsarr(String splitwordsarr) {
        this.splitwordsarr = splitwordsarr;
    }

    public List<String> getSplitword() {
        return splitword;
    }

    public void setSplitword(List<String> splitword) {
        this.splitword = splitword;
    }


    public List<NewsEntity> getData() {
        return data;
    }

    public void setData(List<NewsEntity> data) {
        this.data = data;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getLastcol_zixun() {
        return lastcol_zixun;
    }

    public void setLastcol_zixun(String lastcol_zixun) {
        this.lastcol_zixun = lastcol_zixun;
    }

    public String getLastcol_video() {
        return lastcol_video;
    }

    public void setLastcol_video(String lastcol_video) {
        this.lastcol_video = lastcol_video;
    }

    public String getStkey_zixun() {
        return stkey_zixun;
    }

    public void setStkey_zixun(String stkey_zixun) {
        this.stkey_zixun = stkey_zixun;
    }

    public String getStkey_video() {
        return stkey_video;
    }

    public void setStkey_video(String stkey_video) {
        this.stkey_video = stkey_video;
    }

    public int getCachesize() {
        return cachesize;
    }

    public void setCachesize(int cachesize) {
        this.cachesize = cachesize;
    }

    private String maxnum;

    public String getMaxnum() {
        return maxnum;
    }

    public void setMaxnum(String maxnum) {
        this.maxnum = maxnum;
    }

    /**
     * Like startkey, this field has no setter here, so the getter below returns null unless
     * deserialization filled it.
     */
    private String callback_params;

    public String getCallback_params() {
        return callback_params;
    }

}
