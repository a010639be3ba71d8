/*
 * Carries everything needed for one jump started by a carousel banner or a notification: the
 * target type, URLs, ids, a statistics payload and flags for login, visitor mode, authorization
 * and URL lookup. Two factories build it. fromNotificationMsg creates a new instance from a push
 * message, and fromBanner fills in the instance a Banner already holds. Each factory returns null
 * when no open type is found. The object is Parcelable so it can travel in an Intent, and
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.peltebex.luckycat.business.banner_push.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.melrivik.core.common.util.CommonUtil;
import com.cyralin.components.push.business.NotificationMsg;
import com.peltebex.luckycat.business.banner_push.BannerPushNavigator;
import com.peltebex.luckycat.common.bean.Banner;
import com.peltebex.luckycat.common.bean.StatisticsLogCommodity;
import com.peltebex.luckycat.common.util.BeanConverter;
import com.gx.easttv.core_framework.log.LogHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerPushJump implements Parcelable {

    /**
     * 打开类型标记
     */
    public @interface ABannerPushOpenType {

    }

    /**
     * 跳转来源标记
     */
    public @interface ABannerPushSource {

    }

    /**
     * Target type of the jump; both factories return null rather than build a jump without it.
     */
    private String openType;
    private String title;
    /**
     * forwardUrl is the URL to open. Both factories start originForwardUrl with the same value,
     * and only its own setter changes it, so it keeps the URL as received even if forwardUrl is
     * later replaced.
     */
    private String forwardUrl;
    private String originForwardUrl;
    private String id;
    private String businessId;
    private StatisticsLogCommodity statisticsLogCommodity;
    /**
     * Origin code taken from BannerPushOpenTypes: 100 for a banner, 101 for a notification.
     */
    private int source;
    /**
     * String origin code taken from BannerPushSourceTypes: "1" for a banner, "2" for a
     * notification; it is set together with the int source.
     */
    private String sourceType;

    /**
     * 跳转前是否需要登录
     */
    private boolean isNeedLogin = false;

    /**
     * 是否支持游客模式
     */
    private boolean isSupportVisitor = false;

    /**
     * 跳转时是否需要授权
     */
    private boolean isNeedAuth = false;

    /**
     * 跳转后是否需要检测支付宝授权登录
     */
    private boolean isNeedCheckAliLogin = false;


    /**
     * 跳转前是否需要请求接口获取真实跳转地址
     */
    private boolean isNeedRequestActUrl = false;

    /**
     * 需要拦截的跳转地址列表
     */
    private ArrayList<String> interceptHostList = new ArrayList<>();

    /**
     * 需要拦截的id\key列表
     */
    private ArrayList<String> interceptIdKeyList = new ArrayList<>();

    /**
     * Notification body text and picture URL; only fromNotificationMsg fills them.
     */
    private String desc;
    private String picUrl;


    /**
     * Builds a new jump from a push message, or returns null when the message is null or when
     * BeanConverter.resolveJumpUrl turns its type into an empty open type. The is_login value read
     * from the raw JSON data goes to BannerPushNavigator.applyTypeFlags with the half-built
     * object. A malformed payload is only logged and leaves is_login as an empty string, so the
     * jump is still built.
     */
    public static BannerPushJump fromNotificationMsg(NotificationMsg notificationMsg, StatisticsLogCommodity statisticsLogCommodity) {
        if (CommonUtil.isNull(notificationMsg)) return null;
        final String type = notificationMsg.getType();
        final String openType = BeanConverter.resolveJumpUrl(type);
        if (CommonUtil.isNullOrEmpty(openType)) return null;
        final String originData = notificationMsg.getOriginData();
        String isLogin = "";
        try {
            JSONObject jsonObject = new JSONObject(originData);
            isLogin = jsonObject.optString("is_login");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BannerPushJump bannerPushJump = new BannerPushJump();
        final String forwardUrl = notificationMsg.getUrl();
        bannerPushJump.setOpenType(openType);
        // setOpenType runs first, so the object handed to applyTypeFlags already carries the
        // resolved open type.
        BannerPushNavigator.applyTypeFlags(bannerPushJump,isLogin);
        // A notification jump gets the int code 101 and the string code "2".
        bannerPushJump.setSource(BannerPushOpenTypes.NOTIFICATION_OPEN_TYPE);
        bannerPushJump.setSourceType(BannerPushSourceTypes.NOTIFICATION_SOURCE);
        bannerPushJump.setId(notificationMsg.getId());
        bannerPushJump.setBusinessId(notificationMsg.getBusinessId());
        bannerPushJump.setTitle(notificationMsg.getTitle());
        bannerPushJump.setForwardUrl(forwardUrl);
        bannerPushJump.setOriginForwardUrl(forwardUrl);
        bannerPushJump.setStatisticsLogCommodity(statisticsLogCommodity);
        bannerPushJump.setDesc(notificationMsg.getContent());
        bannerPushJump.setPicUrl(notificationMsg.getPicUrl());
        // Logs the full object through toString.
        LogHelper.e(bannerPushJump);
        return bannerPushJump;
    }

    /**
     * Fills in the jump held by the banner with the banner origin codes (100 and "1"), the
     * banner's title and URL, and the given statistics, then returns that same object. Returns
     * null when the banner, its jump or the jump's open type is missing. Fields not set here, such
     * as the gating flags and intercept lists, keep whatever the held object already carries.
     */
    public static BannerPushJump fromBanner(Banner banner, StatisticsLogCommodity commodity) {
        if (CommonUtil.isNull(banner)) {
            return null;
        }
        BannerPushJump forwardJump = banner.getBannerPushJump();
        if (CommonUtil.isNull(forwardJump)) {
            return null;
        }
        final String openType = forwardJump.getOpenType();
        if (CommonUtil.isNullOrEmpty(openType)) {
            return null;
        }
        forwardJump.setSource(BannerPushOpenTypes.BANNER_OPEN_TYPE);
        forwardJump.setSourceType(BannerPushSourceTypes.BANNER_SOURCE);
        forwardJump.setTitle(banner.getTitle());
        forwardJump.setForwardUrl(banner.getForwardUrl());
        forwardJump.setOriginForwardUrl(banner.getForwardUrl());
        forwardJump.setStatisticsLogCommodity(commodity);
        return forwardJump;
    }


    public BannerPushJump() {
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them; a change on one side must be
     * mirrored on the other, or every later field is read from the wrong position. The five flags
     * were written as boxed Boolean values, so each is cast back and unboxed. Here
     * isNeedRequestActUrl comes before isNeedCheckAliLogin, which differs from the declaration
     * order.
     */
    public BannerPushJump(Parcel in) {
        openType = in.readString();
        title = in.readString();
        forwardUrl = in.readString();
        originForwardUrl = in.readString();
        id = in.readString();
        businessId = in.readString();
        statisticsLogCommodity = in.readParcelable(StatisticsLogCommodity.class.getClassLoader());
        source = in.readInt();
        sourceType = in.readString();
        isNeedLogin = (Boolean) in.readValue(ClassLoader.getSystemClassLoader());
        isSupportVisitor = (Boolean) in.readValue(ClassLoader.getSystemClassLoader());
        isNeedAuth = (Boolean) in.readValue(ClassLoader.getSystemClassLoader());
        isNeedRequestActUrl = (Boolean) in.readValue(ClassLoader.getSystemClassLoader());
        isNeedCheckAliLogin = (Boolean) in.readValue(ClassLoader.getSystemClassLoader());
        interceptHostList = in.readArrayList(String.class.getClassLoader());
        interceptIdKeyList = in.readArrayList(String.class.getClassLoader());
        desc = in.readString();
        picUrl = in.readString();

    }

    /**
     * Intent.getParcelableExtra and Parcel readers use this to rebuild instances through the
     * Parcel constructor.
     */
    public static final Creator<BannerPushJump> CREATOR = new Creator<BannerPushJump>() {
        @Override
        public BannerPushJump createFromParcel(Parcel in) {
            return new BannerPushJump(in);
        }

        @Override
        public BannerPushJump[] newArray(int size) {
            return new BannerPushJump[size];
        }
    };

    /**
     * Maps an open-type code string to a readable name: for example, "4" gives "WEB_OUTER" and
     * "100" gives "NEW_USER_RED_BAG". Input that CommonUtil.isEmpty rejects returns "" before the
     * switch, and a code with no case, such as "14", also returns "".
     */
    public static String resolveOpenTypeName(String typeName) {
        if (CommonUtil.isEmpty(typeName)) return "";

        switch (typeName) {
            case "1":
                return "WEB";
            case "4":
                return "WEB_OUTER";
            case "5":
                return "SCHEME_WAKEUP_APP";
            case "6":
                return "BLE_MODULE";
            case "100":
                return "NEW_USER_RED_BAG";
            case "12":
                return "NOTIFY_HEALTH_DRINK_WATER";
            case "2":
                return "PAGE_TASK";
            case "7":
                return "PAGE_HOME";
            case "8":
                return "PAGE_MINE";
            case "3":
                return "PAGE_HEALTH_TEST";
            case "9":
                return "PAGE_HEALTH_DRINK_WATER";
            case "10":
                return "PAGE_HEALTH_SHOULDER_MOTION";
            case "11":
                return "PAGE_HEALTH_SQUAT";
            case "15":
                return "WALK_DATA_HISTORY";
            case "13":
                return "WEB_GAME";

        }
        return "";
    }

    public String getOpenType() {
        return openType;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setStatisticsLogCommodity(StatisticsLogCommodity statisticsLogCommodity) {
        this.statisticsLogCommodity = statisticsLogCommodity;
    }

    public void setInterceptHostList(ArrayList<String> interceptHostList) {
        this.interceptHostList = interceptHostList;
    }

    public void setNeedLogin(boolean needLogin) {
        isNeedLogin = needLogin;
    }

    public String getTitle() {
        return title;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public void setInterceptIdKeyList(ArrayList<String> interceptIdKeyList) {
        this.interceptIdKeyList = interceptIdKeyList;
    }

    public void setSupportVisitor(boolean supportVisitor) {
        isSupportVisitor = supportVisitor;
    }

    public String getForwardUrl() {
        return forwardUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setNeedAuth(boolean needAuth) {
        isNeedAuth = needAuth;
    }

    public String getOriginForwardUrl() {
        return originForwardUrl;
    }

    public void setForwardUrl(String forwardUrl) {
        this.forwardUrl = forwardUrl;
    }

    public void setNeedRequestActUrl(boolean needRequestActUrl) {
        isNeedRequestActUrl = needRequestActUrl;
    }

    public String getId() {
        return id;
    }

    public void setOriginForwardUrl(String originForwardUrl) {
        this.originForwardUrl = originForwardUrl;
    }

    public void setNeedCheckAliLogin(boolean needCheckAliLogin) {
        isNeedCheckAliLogin = needCheckAliLogin;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public StatisticsLogCommodity getStatisticsLogCommodity() {
        return statisticsLogCommodity;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public int getSource() {
        return source;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public boolean isNeedLogin() {
        return isNeedLogin;
    }

    public boolean isSupportVisitor() {
        return isSupportVisitor;
    }

    public boolean isNeedAuth() {
        return isNeedAuth;
    }

    public boolean isNeedRequestActUrl() {
        return isNeedRequestActUrl;
    }

    public boolean isNeedCheckAliLogin() {
        return isNeedCheckAliLogin;
    }

    /**
     * Returns the field itself, so a caller that changes the list changes this object's list.
     */
    public ArrayList<String> getInterceptHostList() {
        return interceptHostList;
    }

    public ArrayList<String> getInterceptIdKeyList() {
        return interceptIdKeyList;
    }

    public String getDesc() {
        return desc;
    }

    public String getPicUrl() {
        return picUrl;
    }

    /**
     * Returns 0: no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the contract for the Parcel constructor. writeParcelable stores the
     * statistics object with its class name, and writeValue stores a type tag before each flag.
     * The two lists go through writeList and are read back with readArrayList.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(openType);
        parcel.writeString(title);
        parcel.writeString(forwardUrl);
        parcel.writeString(originForwardUrl);
        parcel.writeString(id);
        parcel.writeString(businessId);
        parcel.writeParcelable(statisticsLogCommodity, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        parcel.writeInt(source);
        parcel.writeString(sourceType);
        parcel.writeValue(isNeedLogin);
        parcel.writeValue(isSupportVisitor);
        parcel.writeValue(isNeedAuth);
        parcel.writeValue(isNeedRequestActUrl);
        parcel.writeValue(isNeedCheckAliLogin);
        parcel.writeList(interceptHostList);
        parcel.writeList(interceptIdKeyList);
        parcel.writeString(desc);
        parcel.writeString(picUrl);
    }

    /**
     * Lists every field; fromNotificationMsg logs the built object through this method.
     */
    @Override
    public String toString() {
        return "BannerPushJump{" +
                "openType='" + openType + '\'' +
                ", title='" + title + '\'' +
                ", forwardUrl='" + forwardUrl + '\'' +
                ", originForwardUrl='" + originForwardUrl + '\'' +
                ", id='" + id + '\'' +
                ", businessId='" + businessId + '\'' +
                ", statisticsLogCommodity=" + statisticsLogCommodity +
                ", source=" + source +
                ", sourceType='" + sourceType + '\'' +
                ", isNeedLogin=" + isNeedLogin +
                ", isSupportVisitor=" + isSupportVisitor +
                ", isNeedAuth=" + isNeedAuth +
                ", isNeedCheckAliLogin=" + isNeedCheckAliLogin +
                ", isNeedRequestActUrl=" + isNeedRequestActUrl +
                ", interceptHostList=" + interceptHostList +
                ", interceptIdKeyList=" + interceptIdKeyList +
                ", desc='" + desc + '\'' +
                ", picUrl='" + picUrl + '\'' +
                '}';
    }
}
