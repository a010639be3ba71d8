/*
 * Carries one ad item through its life: Gson builds it from the server's JSON, other code attaches
 * the transient SDK object, controller, request, creative and download key, and the show and click
 * code reads and sets the local* values. Transient fields are skipped by Java serialization, so a
 * restored item comes back without them while its local* report flags survive. isAd and isVideo
 * override hooks of BaseNewsInfo, and beforeCacheTime and beforeRealEndTime are the two time
 * checks on whether the item may still be used. Gson fills fields directly, so the setters serve
 * code that builds or changes items by hand.
 */
package android.support.shadow.bean;

import android.support.shadow.download.DownloadController;
import android.support.shadow.download.DownloadKey;
import android.support.shadow.model.AdRequest;

import java.util.List;
import java.util.Map;

/**
 * One ad item as the DSP serves it, Gson filling the fields named as the JSON keys, and the base of
 * the SDK ad wrappers. The local* fields are the app's own bookkeeping: where the item is shown,
 * which of its reports went out, where it was touched. The SDK ad object, the download controller,
 * the request and the creative ride along without being serialized.
 */
public class NewsEntity extends BaseNewsInfo {
    /**
     * Pinned so items stored by Java serialization stay readable after a rebuild, as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 3862710471250357115L;

    /**
     * The download controller of a download ad, attached once the item is received.
     */
    public transient DownloadController adsObject;
    /**
     * The creative of an SDK ad, as the reports send it.
     */
    public transient MaterialBean materialBean;
    /**
     * The request the item answered.
     */
    public transient AdRequest requestInfo;
    /**
     * Typed Object so the ad object of any SDK fits; callers must cast it back to the type they
     * stored, and it is lost when the item is serialized.
     */
    private transient Object localThirdPartyAdEntity;
    /**
     * The key of this item's download in the shared cache; holding it keeps the cached download.
     */
    private transient DownloadKey downloadKey;
    /**
     * The fields from here on are named as the JSON keys, so renaming one stops Gson from filling
     * it without any error.
     */
    private String title;
    private String summary;
    private String source;
    private String adsource;
    /**
     * The server's flags come as strings; isAd accepts isadv only when it is exactly "1", so
     * "true" or "01" do not count.
     */
    private String isadv;
    private String isdsp;
    private String isdownload;
    private String isshowadvlabel;
    private String cornermark;
    private String downloadurl;
    private String packagename;
    private String iconurl;
    private String adIcon;
    private String accurateurl;
    private String adv_id;
    private String appId;
    private String slotidval;
    private String clickid;
    private String requestid;
    private String reporturl;
    private String template;
    private String isfclose;
    private String video_link;
    private String comments;
    private String rating;
    private String webCallbackUrl;
    private String webCallbackParams;
    private String deeplink;
    /**
     * Numeric fields stay 0 when their JSON key is absent.
     */
    private int adtype;
    private int datatype;
    private int isclientreport;
    private int isfilterclickrep;
    private int formatTemplate;
    /**
     * Both are absolute times in epoch milliseconds, compared against System.currentTimeMillis;
     * zero or negative means no limit.
     */
    private long cachetime;
    private long realendtime;
    /**
     * The picture lists stay null, not empty, when the JSON has no such key.
     */
    private List<Image> miniimg;
    private List<Image> lbimg;
    private ADLogoImg logoimg;
    /**
     * One array of tracking URLs per stage; any of them may be null when the server sends none.
     */
    private String[] showrep;
    private String[] inviewrep;
    private String[] clickrep;
    private String[] startdownloadrep;
    private String[] finishdownloadrep;
    private String[] startinstallrep;
    private String[] finishinstallrep;
    private String[] activerep;
    private String[] downloadrep;
    /**
     * Tracking URLs grouped under keys the server chooses; nothing in this class reads the keys.
     */
    private Map<String, List<String>> adtracking;
    private Map<String, List<String>> monitorMap;
    private boolean isThirdAd;
    private boolean isRandomRedPacketShow;
    /**
     * The click moment as the caller records it; 0 until set.
     */
    private long clickTime;
    private String originUrl;
    private String requestAdType;
    /**
     * A nonzero localAdType marks the item as an ad in isAd, whatever isadv says.
     */
    private int localAdType;
    private int localAdPosition;
    private String localAdIdx;
    private String localPageNum;
    private String localPageType;
    private String localNewsType;
    private String localFromUrl;
    private String localGameType;
    private String localIsFirst;
    /**
     * Touch-down and touch-up points and the touched view's size, all 0 until the touch is
     * recorded.
     */
    private int localDownX;
    private int localDownY;
    private int localUpX;
    private int localUpY;
    private int localWidth;
    private int localHeight;
    /**
     * Not transient, unlike the attached objects, so these flags survive serialization; a fresh
     * item starts with all three false.
     */
    private boolean localIsAdInsertReported;
    private boolean localIsAdShowReported;
    private boolean localIsAdClickReported;

    /**
     * Transient, so this is null again on an item restored from serialization.
     */
    public DownloadKey getDownloadKey() {
        return downloadKey;
    }

    /**
     * Replacing or nulling the key stops this item from holding the cached download it pointed to.
     */
    public void setDownloadKey(DownloadKey downloadKey) {
        this.downloadKey = downloadKey;
    }

    /**
     * The SDK ad object this item wraps, or null for a DSP item.
     */
    public Object getLocalThirdPartyAdEntity() {
        // Also null on an item restored from serialization, since the field is transient.
        return localThirdPartyAdEntity;
    }

    public void setLocalThirdPartyAdEntity(Object localThirdPartyAdEntity) {
        // No type check is made; whatever is stored comes back from the getter as Object.
        this.localThirdPartyAdEntity = localThirdPartyAdEntity;
    }

    /**
     * An ad item: marked as one by the server, or given an ad type here.
     */
    @Override
    protected boolean isAd() {
        // The constant comes first so a null isadv is simply false. Example: isadv "0" with
        // localAdType 2 gives true; isadv null with localAdType 0 gives false.
        return "1".equals(isadv) || localAdType != 0;
    }

    /**
     * An item that carries a video.
     */
    @Override
    protected boolean isVideo() {
        // A blank but non-empty link such as " " still counts as a video; only null or "" does
        // not.
        return video_link != null && !video_link.isEmpty();
    }

    /**
     * True while the item may still be served from the cache: cachetime is the moment (ms) it
     * stops, 0 for no limit.
     */
    public boolean beforeCacheTime() {
        // Worked case: cachetime 1000 with the clock at 999 gives true and at 1000 false;
        // cachetime 0 or -1 gives true at any time.
        return cachetime <= 0 || System.currentTimeMillis() < cachetime;
    }

    /**
     * True until the campaign ends: realendtime is that moment (ms), 0 for no end.
     */
    public boolean beforeRealEndTime() {
        // Same rule as beforeCacheTime: the end moment itself already counts as ended.
        return realendtime <= 0 || System.currentTimeMillis() < realendtime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getAdsource() {
        return adsource;
    }

    public void setAdsource(String adsource) {
        this.adsource = adsource;
    }

    public String getIsadv() {
        return isadv;
    }

    /**
     * Only the exact value "1" makes isAd true through this field.
     */
    public void setIsadv(String isadv) {
        this.isadv = isadv;
    }

    public String getIsdsp() {
        return isdsp;
    }

    public void setIsdsp(String isdsp) {
        this.isdsp = isdsp;
    }

    public String getIsdownload() {
        return isdownload;
    }

    public void setIsdownload(String isdownload) {
        this.isdownload = isdownload;
    }

    public String getIsshowadvlabel() {
        return isshowadvlabel;
    }

    public void setIsshowadvlabel(String isshowadvlabel) {
        this.isshowadvlabel = isshowadvlabel;
    }

    public String getCornermark() {
        return cornermark;
    }

    public void setCornermark(String cornermark) {
        this.cornermark = cornermark;
    }

    public String getDownloadurl() {
        return downloadurl;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getIconurl() {
        return iconurl;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public String getAdIcon() {
        return adIcon;
    }

    public void setAdIcon(String adIcon) {
        this.adIcon = adIcon;
    }

    public String getAccurateurl() {
        return accurateurl;
    }

    public void setAccurateurl(String accurateurl) {
        this.accurateurl = accurateurl;
    }

    public String getAdv_id() {
        return adv_id;
    }

    public void setAdv_id(String adv_id) {
        this.adv_id = adv_id;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSlotidval() {
        return slotidval;
    }

    public void setSlotidval(String slotidval) {
        this.slotidval = slotidval;
    }

    public String getClickid() {
        return clickid;
    }

    public void setClickid(String clickid) {
        this.clickid = clickid;
    }

    public String getRequestid() {
        return requestid;
    }

    public void setRequestid(String requestid) {
        this.requestid = requestid;
    }

    public String getReporturl() {
        return reporturl;
    }

    public void setReporturl(String reporturl) {
        this.reporturl = reporturl;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getIsfclose() {
        return isfclose;
    }

    public void setIsfclose(String isfclose) {
        this.isfclose = isfclose;
    }

    public String getVideo_link() {
        return video_link;
    }

    /**
     * Setting null or "" makes isVideo false.
     */
    public void setVideo_link(String video_link) {
        this.video_link = video_link;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getWebCallbackUrl() {
        return webCallbackUrl;
    }

    public void setWebCallbackUrl(String webCallbackUrl) {
        this.webCallbackUrl = webCallbackUrl;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public String getWebCallbackParams() {
        return webCallbackParams;
    }

    public void setWebCallbackParams(String webCallbackParams) {
        this.webCallbackParams = webCallbackParams;
    }

    public int getAdtype() {
        return adtype;
    }

    public void setAdtype(int adtype) {
        this.adtype = adtype;
    }

    public int getDatatype() {
        return datatype;
    }

    public void setDatatype(int datatype) {
        this.datatype = datatype;
    }

    public int getIsclientreport() {
        return isclientreport;
    }

    public void setIsclientreport(int isclientreport) {
        this.isclientreport = isclientreport;
    }

    public int getIsfilterclickrep() {
        return isfilterclickrep;
    }

    public void setIsfilterclickrep(int isfilterclickrep) {
        this.isfilterclickrep = isfilterclickrep;
    }

    public int getFormatTemplate() {
        return formatTemplate;
    }

    public void setFormatTemplate(int formatTemplate) {
        this.formatTemplate = formatTemplate;
    }

    /**
     * The raw stored moment; beforeCacheTime is what interprets it.
     */
    public long getCachetime() {
        return cachetime;
    }

    /**
     * Takes an absolute moment in epoch ms, not a duration; 0 or less lifts the limit.
     */
    public void setCachetime(long cachetime) {
        this.cachetime = cachetime;
    }

    public long getRealendtime() {
        return realendtime;
    }

    /**
     * Likewise an absolute end moment in epoch ms; 0 or less means the campaign never ends by
     * time.
     */
    public void setRealendtime(long realendtime) {
        this.realendtime = realendtime;
    }

    /**
     * Returns the held list itself, so changes made through it change the item.
     */
    public List<Image> getMiniimg() {
        return miniimg;
    }

    /**
     * Stores the given list as is: no copy is made and null is accepted.
     */
    public void setMiniimg(List<Image> miniimg) {
        this.miniimg = miniimg;
    }

    public List<Image> getLbimg() {
        return lbimg;
    }

    public void setLbimg(List<Image> lbimg) {
        this.lbimg = lbimg;
    }

    public ADLogoImg getLogoimg() {
        return logoimg;
    }

    public void setLogoimg(ADLogoImg logoimg) {
        this.logoimg = logoimg;
    }

    /**
     * Hands out the held array, not a copy; writing into it changes this item's tracking URLs.
     */
    public String[] getShowrep() {
        return showrep;
    }

    /**
     * Stores the array reference; later changes the caller makes to that array show up here.
     */
    public void setShowrep(String[] showrep) {
        this.showrep = showrep;
    }

    public String[] getInviewrep() {
        return inviewrep;
    }

    public void setInviewrep(String[] inviewrep) {
        this.inviewrep = inviewrep;
    }

    public String[] getClickrep() {
        return clickrep;
    }

    public void setClickrep(String[] clickrep) {
        this.clickrep = clickrep;
    }

    public String[] getStartdownloadrep() {
        return startdownloadrep;
    }

    public void setStartdownloadrep(String[] startdownloadrep) {
        this.startdownloadrep = startdownloadrep;
    }

    public String[] getFinishdownloadrep() {
        return finishdownloadrep;
    }

    public void setFinishdownloadrep(String[] finishdownloadrep) {
        this.finishdownloadrep = finishdownloadrep;
    }

    public String[] getStartinstallrep() {
        return startinstallrep;
    }

    public void setStartinstallrep(String[] startinstallrep) {
        this.startinstallrep = startinstallrep;
    }

    public String[] getFinishinstallrep() {
        return finishinstallrep;
    }

    public void setFinishinstallrep(String[] finishinstallrep) {
        this.finishinstallrep = finishinstallrep;
    }

    public String[] getActiverep() {
        return activerep;
    }

    public void setActiverep(String[] activerep) {
        this.activerep = activerep;
    }

    public String[] getDownloadrep() {
        return downloadrep;
    }

    public void setDownloadrep(String[] downloadrep) {
        this.downloadrep = downloadrep;
    }

    /**
     * Returns the held map itself, or null when the server sent none.
     */
    public Map<String, List<String>> getAdtracking() {
        return adtracking;
    }

    public void setAdtracking(Map<String, List<String>> adtracking) {
        this.adtracking = adtracking;
    }

    public Map<String, List<String>> getMonitorMap() {
        return monitorMap;
    }

    public void setMonitorMap(Map<String, List<String>> monitorMap) {
        this.monitorMap = monitorMap;
    }

    public boolean isThirdAd() {
        return isThirdAd;
    }

    public void setIsThirdAd(boolean isThirdAd) {
        this.isThirdAd = isThirdAd;
    }

    public boolean isRandomRedPacketShow() {
        return isRandomRedPacketShow;
    }

    public void setIsRandomRedPacketShow(boolean isRandomRedPacketShow) {
        this.isRandomRedPacketShow = isRandomRedPacketShow;
    }

    public long getClickTime() {
        return clickTime;
    }

    public void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    public String getRequestAdType() {
        return requestAdType;
    }

    public void setRequestAdType(String requestAdType) {
        this.requestAdType = requestAdType;
    }

    public int getLocalAdType() {
        return localAdType;
    }

    /**
     * Any nonzero value makes isAd true.
     */
    public void setLocalAdType(int localAdType) {
        this.localAdType = localAdType;
    }

    public int getLocalAdPosition() {
        return localAdPosition;
    }

    public void setLocalAdPosition(int localAdPosition) {
        this.localAdPosition = localAdPosition;
    }

    public String getLocalAdIdx() {
        return localAdIdx;
    }

    public void setLocalAdIdx(String localAdIdx) {
        this.localAdIdx = localAdIdx;
    }

    public String getLocalPageNum() {
        return localPageNum;
    }

    public void setLocalPageNum(String localPageNum) {
        this.localPageNum = localPageNum;
    }

    public String getLocalPageType() {
        return localPageType;
    }

    public void setLocalPageType(String localPageType) {
        this.localPageType = localPageType;
    }

    public String getLocalNewsType() {
        return localNewsType;
    }

    public void setLocalNewsType(String localNewsType) {
        this.localNewsType = localNewsType;
    }

    public String getLocalFromUrl() {
        return localFromUrl;
    }

    public void setLocalFromUrl(String localFromUrl) {
        this.localFromUrl = localFromUrl;
    }

    public String getLocalGameType() {
        return localGameType;
    }

    public void setLocalGameType(String localGameType) {
        this.localGameType = localGameType;
    }

    public String getLocalIsFirst() {
        return localIsFirst;
    }

    public void setLocalIsFirst(String localIsFirst) {
        this.localIsFirst = localIsFirst;
    }

    public int getLocalDownX() {
        return localDownX;
    }

    public void setLocalDownX(int localDownX) {
        this.localDownX = localDownX;
    }

    public int getLocalDownY() {
        return localDownY;
    }

    public void setLocalDownY(int localDownY) {
        this.localDownY = localDownY;
    }

    public int getLocalUpX() {
        return localUpX;
    }

    public void setLocalUpX(int localUpX) {
        this.localUpX = localUpX;
    }

    public int getLocalUpY() {
        return localUpY;
    }

    public void setLocalUpY(int localUpY) {
        this.localUpY = localUpY;
    }

    public int getLocalWidth() {
        return localWidth;
    }

    public void setLocalWidth(int localWidth) {
        this.localWidth = localWidth;
    }

    public int getLocalHeight() {
        return localHeight;
    }

    public void setLocalHeight(int localHeight) {
        this.localHeight = localHeight;
    }

    public boolean getLocalIsAdInsertReported() {
        return localIsAdInsertReported;
    }

    public void setLocalIsAdInsertReported(boolean localIsAdInsertReported) {
        this.localIsAdInsertReported = localIsAdInsertReported;
    }

    /**
     * Starts false, and nothing in this class sets it; only a caller's setter call changes it.
     */
    public boolean getLocalIsAdShowReported() {
        return localIsAdShowReported;
    }

    /**
     * Nothing in this class resets the flag, so once set true it stays true for this object and
     * any serialized copy.
     */
    public void setLocalIsAdShowReported(boolean localIsAdShowReported) {
        this.localIsAdShowReported = localIsAdShowReported;
    }

    public boolean getLocalIsAdClickReported() {
        return localIsAdClickReported;
    }

    public void setLocalIsAdClickReported(boolean localIsAdClickReported) {
        this.localIsAdClickReported = localIsAdClickReported;
    }
}
