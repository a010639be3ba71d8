/*
 * Holds one skin: colour, image-resource, size and time values for the home page, bottom tabs,
 * step dashboard, red-packet rain, status bar and user centre. All values are text except one
 * boolean status-bar flag. An instance is filled through the no-argument constructor and setters,
 * read through getters, and can be flattened into an Android Parcel. writeToParcel writes 49
 * entries in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back
 * in that same order, so the two lists must be kept in step. The class parses and validates
 * nothing; whoever reads a value interprets it.
 */
package com.peltebex.luckycat.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Describe 皮肤数据
 */
public class Skin implements Parcelable {
    /**
     * Every field below except the status-bar flag is a String that this class only stores,
     * returns and parcels. Colours, resource references and sizes are never parsed or checked
     * here, so a malformed value reaches its reader unchanged.
     */
    private String homeHowMakeMoneyTxtColor;//首页,提现大卡片,赚钱文字颜色
    private String homeWithdrawBigBgRes;//首页,提现卡片大背景
    private String homeWithdrawCoinTxtColor;//首页,提现卡片,可提现金额/金币个数文字颜色
    private String homeWithdrawBtnBgRes;//首页,提现卡片,立即提现按钮背景
    private String homeWithdrawBtnTxtColor;//首页,提现卡片,立即提现按钮文字颜色
    private String homeReceiveCoinBtnTxtColor;//首页,领金币按钮文字颜色
    private String homeReceiveCoinBtnUnEnableTxtColor;//首页,领金币按钮,不可领取态时文字颜色
    private String homeReceiveCoinBtnBgRes;//首页,领金币按钮背景
    private String homeReceiveCoinBtnUnEnableBgRes;//首页,领金币按钮,不可领取态时背景
    /**
     * Tab icons come in selected and unselected pairs for five tabs, each stored as a separate
     * string. Parcel entries 10 to 14 hold the selected icons, entry 15 the selected text colour,
     * entries 16 to 20 the unselected icons and entry 21 the unselected text colour.
     */
    private String tabHomeSelectedIconRes;//首页,底部首页按钮,选中态图标
    private String tabHealthSelectedIconRes;//首页,底部运动按钮,选中态图标
    private String tabTaskSelectedIconRes;//首页,底部收益按钮,选中态图标
    private String tabGameSelectedIconRes;//首页,底部游戏按钮,选中态图标
    private String tabMineSelectedIconRes;//首页,底部我的按钮,选中态图标
    private String tabSelectedTxtColor;//首页,底部Tab按钮,选中态文字颜色
    private String tabHomeUnSelectIconRes;//首页,底部首页按钮,未选中态图标
    private String tabHealthUnSelectIconRes;//首页,底部运动按钮,未选中态图标
    private String tabTaskUnSelectIconRes;//首页,底部收益按钮,未选中态图标
    private String tabGameUnSelectIconRes;//首页,底部游戏按钮,未选中态图标
    private String tabMineUnSelectIconRes;//首页,底部我的按钮,未选中态图标
    private String tabUnSelectTxtColor;//首页,底部Tab按钮,未选中态文字颜色
    /**
     * Kept as text like the colours; no numeric conversion happens in this class, so the unit and
     * format are left to whoever reads it.
     */
    private String tabIconSize;//Tab图标尺寸
    private String tabTopLineExt;//首页,底部Tab顶部线扩展
    private String tabTopLineColor;//首页,底部Tab顶部线颜色

    /**
     * The three dashboard colours occupy parcel entries 25 to 27, right after the tab top-line
     * colour at entry 24.
     */
    private String dashBoardStepTxtColor;//首页,万步大转盘,当前步数(文字)颜色
    private String dashBoardStepUnitTxtColor;//首页,万步大转盘,当前步数(单位)颜色
    private String dashBoardRewardTxtColor;//首页,万步大转盘,气泡(文字颜色)

    //首页,人物动画
    private String homePeopleAnimRes;//首页,人物动画素材

    //首页背景
    private String homeTopBgRes;//首页，顶部背景
    /**
     * Both a static top background and an animation background are stored side by side. This class
     * does not choose between them, and either may be null. The five background fields are parcel
     * entries 29 to 33.
     */
    private String homeTopBgJsonRes;//首页,顶部背景动画
    private String homeTopBgColorStart;//首页,背景,渐变色起始颜色
    private String homeTopBgColorEnd;//首页,背景,渐变色结束颜色
    /**
     * The height is text too. This class never combines it with the start and end colours; the
     * three values are simply stored together.
     */
    private String homeTopBgColorHeight;//首页,背景,渐变色总体高度

    //状态栏
    private String statusBarColor; //状态栏颜色
    /**
     * This is the only primitive field. It defaults to false with the no-argument constructor, and
     * it is the one entry parcelled with writeValue and readValue instead of writeString.
     */
    private boolean isStatusBarFontColorLight;//状态栏字体颜色是否为浅色

    //首页->红包雨
    private String redPacketRainNormalRes;//首页,红包,常规态图标
    /**
     * Together with the normal icon above, the drag and flying icons give one image per red-packet
     * state. The four red-packet fields occupy parcel entries 36 to 39.
     */
    private String redPacketRainDragRes;//首页,红包,拖拽态图标
    private String redPacketRainFlyingRes;//首页,红包,飞行态图标
    private String redPacketRainCountdownTextColor;//首页,红包,倒计时文字颜色

    /**
     * This is parcel entry 40, read right before the six user-centre fields.
     */
    private String mineMoneyBgRes;//我的页面(个人中心),金币余额背景

    //个人中心Item
    private String userCenterHeadPhotoFrameRes;
    /**
     * The user-centre fields carry no annotations. Like the rest, they are plain strings, written
     * and read as parcel entries 41 to 46 in the order declared here.
     */
    private String userCenterCoinTextColor;
    private String userCenterCoinBottomTextColor;
    private String userCenterCoinMoneyDividingLineColor;
    private String userCenterWithdrawTagBgColor;
    private String userCenterWithdrawTagTextColor;

    /**
     * The three time fields are opaque strings here. Nothing in this class parses or compares
     * them, or checks them against the current time. They are the last three parcel entries, 47 to
     * 49.
     */
    private String startTime;//开始时间
    private String endTime;
    private String cacheTime;

    /**
     * Rebuilds a skin from a Parcel written by writeToParcel. A Parcel keeps no field names, only
     * a read position, so each read takes the next entry. These 49 reads must match the 49 writes
     * in count, order and kind. A null written by writeString comes back as null from readString,
     * so unset fields survive the round trip.
     */
    protected Skin(Parcel in) {
        // Entries 1 to 34 are strings, ending with statusBarColor.
        homeHowMakeMoneyTxtColor = in.readString();
        homeWithdrawBigBgRes = in.readString();
        homeWithdrawCoinTxtColor = in.readString();
        homeWithdrawBtnBgRes = in.readString();
        homeWithdrawBtnTxtColor = in.readString();
        homeReceiveCoinBtnTxtColor = in.readString();
        homeReceiveCoinBtnUnEnableTxtColor = in.readString();
        homeReceiveCoinBtnBgRes = in.readString();
        homeReceiveCoinBtnUnEnableBgRes = in.readString();
        tabHomeSelectedIconRes = in.readString();
        tabHealthSelectedIconRes = in.readString();
        tabTaskSelectedIconRes = in.readString();
        tabGameSelectedIconRes = in.readString();
        tabMineSelectedIconRes = in.readString();
        tabSelectedTxtColor = in.readString();
        tabHomeUnSelectIconRes = in.readString();
        tabHealthUnSelectIconRes = in.readString();
        tabTaskUnSelectIconRes = in.readString();
        tabGameUnSelectIconRes = in.readString();
        tabMineUnSelectIconRes = in.readString();
        tabUnSelectTxtColor = in.readString();
        tabIconSize = in.readString();
        tabTopLineExt = in.readString();
        tabTopLineColor = in.readString();
        dashBoardStepTxtColor = in.readString();
        dashBoardStepUnitTxtColor = in.readString();
        dashBoardRewardTxtColor = in.readString();
        homePeopleAnimRes = in.readString();
        homeTopBgRes = in.readString();
        homeTopBgJsonRes = in.readString();
        homeTopBgColorStart = in.readString();
        homeTopBgColorEnd = in.readString();
        homeTopBgColorHeight = in.readString();
        statusBarColor = in.readString();
        // Entry 35. writeValue stores a type tag before the value, and readValue reads that tag to
        // rebuild a boxed Boolean, which the cast then unboxes into the primitive field. Because
        // the tag is consumed too, this read must stay paired with writeValue; a readString or
        // readInt here would shift every later field.
        isStatusBarFontColorLight = (Boolean) in.readValue(ClassLoader.getSystemClassLoader());
        // Entries 36 to 49 are strings again, ending with cacheTime.
        redPacketRainNormalRes = in.readString();
        redPacketRainDragRes = in.readString();
        redPacketRainFlyingRes = in.readString();
        redPacketRainCountdownTextColor = in.readString();
        mineMoneyBgRes = in.readString();
        userCenterHeadPhotoFrameRes = in.readString();
        userCenterCoinTextColor = in.readString();
        userCenterCoinBottomTextColor = in.readString();
        userCenterCoinMoneyDividingLineColor = in.readString();
        userCenterWithdrawTagBgColor = in.readString();
        userCenterWithdrawTagTextColor = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        cacheTime = in.readString();
    }

    /**
     * Android unmarshals a Parcelable through a public static field named CREATOR. This one
     * forwards to the protected Parcel constructor, so the read order is kept in one place.
     */
    public static final Creator<Skin> CREATOR = new Creator<Skin>() {
        @Override
        public Skin createFromParcel(Parcel in) {
            // Each call reads from the parcel's current position onward, so the parcel must be
            // positioned at the start of a skin written by writeToParcel.
            return new Skin(in);
        }

        @Override
        public Skin[] newArray(int size) {
            // Used when an array of skins is unpacked. It returns an array of nulls of the
            // requested size; each element is then built by createFromParcel.
            return new Skin[size];
        }
    };

    /**
     * Leaves every string null and the flag false; values are then assigned one by one through the
     * setters.
     */
    public Skin() {

    }

    /**
     * The getters that follow return the stored value as is, with no default substituted. Each may
     * be null if it was never set or came from a parcel that carried null.
     */
    public String getCacheTime() {
        return cacheTime;
    }

    public String getDashBoardRewardTxtColor() {
        return dashBoardRewardTxtColor;
    }

    public String getDashBoardStepTxtColor() {
        return dashBoardStepTxtColor;
    }

    public String getDashBoardStepUnitTxtColor() {
        return dashBoardStepUnitTxtColor;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getHomeHowMakeMoneyTxtColor() {
        return homeHowMakeMoneyTxtColor;
    }

    public String getHomePeopleAnimRes() {
        return homePeopleAnimRes;
    }

    public String getHomeReceiveCoinBtnBgRes() {
        return homeReceiveCoinBtnBgRes;
    }

    public String getHomeReceiveCoinBtnTxtColor() {
        return homeReceiveCoinBtnTxtColor;
    }

    public String getHomeReceiveCoinBtnUnEnableBgRes() {
        return homeReceiveCoinBtnUnEnableBgRes;
    }

    public String getHomeReceiveCoinBtnUnEnableTxtColor() {
        return homeReceiveCoinBtnUnEnableTxtColor;
    }

    public String getHomeTopBgColorEnd() {
        return homeTopBgColorEnd;
    }

    public String getHomeTopBgColorHeight() {
        return homeTopBgColorHeight;
    }

    public String getHomeTopBgColorStart() {
        return homeTopBgColorStart;
    }

    public String getHomeTopBgJsonRes() {
        return homeTopBgJsonRes;
    }

    public String getHomeTopBgRes() {
        return homeTopBgRes;
    }

    public String getHomeWithdrawBigBgRes() {
        return homeWithdrawBigBgRes;
    }

    public String getHomeWithdrawBtnBgRes() {
        return homeWithdrawBtnBgRes;
    }

    public String getHomeWithdrawBtnTxtColor() {
        return homeWithdrawBtnTxtColor;
    }

    public String getHomeWithdrawCoinTxtColor() {
        return homeWithdrawCoinTxtColor;
    }

    public String getMineMoneyBgRes() {
        return mineMoneyBgRes;
    }

    public String getRedPacketRainCountdownTextColor() {
        return redPacketRainCountdownTextColor;
    }

    public String getRedPacketRainDragRes() {
        return redPacketRainDragRes;
    }

    public String getRedPacketRainFlyingRes() {
        return redPacketRainFlyingRes;
    }

    public String getRedPacketRainNormalRes() {
        return redPacketRainNormalRes;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStatusBarColor() {
        return statusBarColor;
    }

    public String getTabGameSelectedIconRes() {
        return tabGameSelectedIconRes;
    }

    public String getTabGameUnSelectIconRes() {
        return tabGameUnSelectIconRes;
    }

    public String getTabHealthSelectedIconRes() {
        return tabHealthSelectedIconRes;
    }

    public String getTabHealthUnSelectIconRes() {
        return tabHealthUnSelectIconRes;
    }

    public String getTabHomeSelectedIconRes() {
        return tabHomeSelectedIconRes;
    }

    public String getTabHomeUnSelectIconRes() {
        return tabHomeUnSelectIconRes;
    }

    public String getTabIconSize() {
        return tabIconSize;
    }

    public String getTabMineSelectedIconRes() {
        return tabMineSelectedIconRes;
    }

    public String getTabMineUnSelectIconRes() {
        return tabMineUnSelectIconRes;
    }

    /**
     * The selected and unselected tab text colours are independent strings; nothing here falls
     * back from one to the other when one is null.
     */
    public String getTabSelectedTxtColor() {
        return tabSelectedTxtColor;
    }

    public String getTabTaskSelectedIconRes() {
        return tabTaskSelectedIconRes;
    }

    public String getTabTaskUnSelectIconRes() {
        return tabTaskUnSelectIconRes;
    }

    public String getTabTopLineColor() {
        return tabTopLineColor;
    }

    public String getTabTopLineExt() {
        return tabTopLineExt;
    }

    public String getTabUnSelectTxtColor() {
        return tabUnSelectTxtColor;
    }

    public String getUserCenterCoinBottomTextColor() {
        return userCenterCoinBottomTextColor;
    }

    public String getUserCenterCoinMoneyDividingLineColor() {
        return userCenterCoinMoneyDividingLineColor;
    }

    public String getUserCenterCoinTextColor() {
        return userCenterCoinTextColor;
    }

    public String getUserCenterHeadPhotoFrameRes() {
        return userCenterHeadPhotoFrameRes;
    }

    public String getUserCenterWithdrawTagBgColor() {
        return userCenterWithdrawTagBgColor;
    }

    public String getUserCenterWithdrawTagTextColor() {
        return userCenterWithdrawTagTextColor;
    }

    /**
     * Uses the is prefix because the field is boolean. Returns false unless set, or read from a
     * parcel, as true.
     */
    public boolean isStatusBarFontColorLight() {
        return isStatusBarFontColorLight;
    }

    /**
     * The setters that follow assign without any check. Null is accepted and is kept as null
     * through writeToParcel and the Parcel constructor.
     */
    public void setCacheTime(String cacheTime) {
        this.cacheTime = cacheTime;
    }

    public void setDashBoardRewardTxtColor(String dashBoardRewardTxtColor) {
        this.dashBoardRewardTxtColor = dashBoardRewardTxtColor;
    }

    public void setDashBoardStepTxtColor(String dashBoardStepTxtColor) {
        this.dashBoardStepTxtColor = dashBoardStepTxtColor;
    }

    public void setDashBoardStepUnitTxtColor(String dashBoardStepUnitTxtColor) {
        this.dashBoardStepUnitTxtColor = dashBoardStepUnitTxtColor;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setHomeHowMakeMoneyTxtColor(String homeHowMakeMoneyTxtColor) {
        this.homeHowMakeMoneyTxtColor = homeHowMakeMoneyTxtColor;
    }

    public void setHomePeopleAnimRes(String homePeopleAnimRes) {
        this.homePeopleAnimRes = homePeopleAnimRes;
    }

    public void setHomeReceiveCoinBtnBgRes(String homeReceiveCoinBtnBgRes) {
        this.homeReceiveCoinBtnBgRes = homeReceiveCoinBtnBgRes;
    }

    public void setHomeReceiveCoinBtnTxtColor(String homeReceiveCoinBtnTxtColor) {
        this.homeReceiveCoinBtnTxtColor = homeReceiveCoinBtnTxtColor;
    }

    public void setHomeReceiveCoinBtnUnEnableBgRes(String homeReceiveCoinBtnUnEnableBgRes) {
        this.homeReceiveCoinBtnUnEnableBgRes = homeReceiveCoinBtnUnEnableBgRes;
    }

    public void setHomeReceiveCoinBtnUnEnableTxtColor(String homeReceiveCoinBtnUnEnableTxtColor) {
        this.homeReceiveCoinBtnUnEnableTxtColor = homeReceiveCoinBtnUnEnableTxtColor;
    }

    public void setHomeTopBgColorEnd(String homeTopBgColorEnd) {
        this.homeTopBgColorEnd = homeTopBgColorEnd;
    }

    public void setHomeTopBgColorHeight(String homeTopBgColorHeight) {
        this.homeTopBgColorHeight = homeTopBgColorHeight;
    }

    public void setHomeTopBgColorStart(String homeTopBgColorStart) {
        this.homeTopBgColorStart = homeTopBgColorStart;
    }

    public void setHomeTopBgJsonRes(String homeTopBgJsonRes) {
        this.homeTopBgJsonRes = homeTopBgJsonRes;
    }

    public void setHomeTopBgRes(String homeTopBgRes) {
        this.homeTopBgRes = homeTopBgRes;
    }

    public void setHomeWithdrawBigBgRes(String homeWithdrawBigBgRes) {
        this.homeWithdrawBigBgRes = homeWithdrawBigBgRes;
    }

    public void setHomeWithdrawBtnBgRes(String homeWithdrawBtnBgRes) {
        this.homeWithdrawBtnBgRes = homeWithdrawBtnBgRes;
    }

    public void setHomeWithdrawBtnTxtColor(String homeWithdrawBtnTxtColor) {
        this.homeWithdrawBtnTxtColor = homeWithdrawBtnTxtColor;
    }

    public void setHomeWithdrawCoinTxtColor(String homeWithdrawCoinTxtColor) {
        this.homeWithdrawCoinTxtColor = homeWithdrawCoinTxtColor;
    }

    public void setMineMoneyBgRes(String mineMoneyBgRes) {
        this.mineMoneyBgRes = mineMoneyBgRes;
    }

    public void setRedPacketRainCountdownTextColor(String redPacketRainCountdownTextColor) {
        this.redPacketRainCountdownTextColor = redPacketRainCountdownTextColor;
    }

    public void setRedPacketRainDragRes(String redPacketRainDragRes) {
        this.redPacketRainDragRes = redPacketRainDragRes;
    }

    public void setRedPacketRainFlyingRes(String redPacketRainFlyingRes) {
        this.redPacketRainFlyingRes = redPacketRainFlyingRes;
    }

    public void setRedPacketRainNormalRes(String redPacketRainNormalRes) {
        this.redPacketRainNormalRes = redPacketRainNormalRes;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStatusBarColor(String statusBarColor) {
        this.statusBarColor = statusBarColor;
    }

    /**
     * The parameter name differs from the field, so the assignment needs no this qualifier. The
     * value set here is what writeValue later boxes into parcel entry 35.
     */
    public void setStatusBarFontColorLight(boolean statusBarFontColorLight) {
        isStatusBarFontColorLight = statusBarFontColorLight;
    }

    public void setTabGameSelectedIconRes(String tabGameSelectedIconRes) {
        this.tabGameSelectedIconRes = tabGameSelectedIconRes;
    }

    public void setTabGameUnSelectIconRes(String tabGameUnSelectIconRes) {
        this.tabGameUnSelectIconRes = tabGameUnSelectIconRes;
    }

    public void setTabHealthSelectedIconRes(String tabHealthSelectedIconRes) {
        this.tabHealthSelectedIconRes = tabHealthSelectedIconRes;
    }

    public void setTabHealthUnSelectIconRes(String tabHealthUnSelectIconRes) {
        this.tabHealthUnSelectIconRes = tabHealthUnSelectIconRes;
    }

    public void setTabHomeSelectedIconRes(String tabHomeSelectedIconRes) {
        this.tabHomeSelectedIconRes = tabHomeSelectedIconRes;
    }

    public void setTabHomeUnSelectIconRes(String tabHomeUnSelectIconRes) {
        this.tabHomeUnSelectIconRes = tabHomeUnSelectIconRes;
    }

    public void setTabIconSize(String tabIconSize) {
        this.tabIconSize = tabIconSize;
    }

    public void setTabMineSelectedIconRes(String tabMineSelectedIconRes) {
        this.tabMineSelectedIconRes = tabMineSelectedIconRes;
    }

    public void setTabMineUnSelectIconRes(String tabMineUnSelectIconRes) {
        this.tabMineUnSelectIconRes = tabMineUnSelectIconRes;
    }

    public void setTabSelectedTxtColor(String tabSelectedTxtColor) {
        this.tabSelectedTxtColor = tabSelectedTxtColor;
    }

    public void setTabTaskSelectedIconRes(String tabTaskSelectedIconRes) {
        this.tabTaskSelectedIconRes = tabTaskSelectedIconRes;
    }

    public void setTabTaskUnSelectIconRes(String tabTaskUnSelectIconRes) {
        this.tabTaskUnSelectIconRes = tabTaskUnSelectIconRes;
    }

    public void setTabTopLineColor(String tabTopLineColor) {
        this.tabTopLineColor = tabTopLineColor;
    }

    public void setTabTopLineExt(String tabTopLineExt) {
        this.tabTopLineExt = tabTopLineExt;
    }

    public void setTabUnSelectTxtColor(String tabUnSelectTxtColor) {
        this.tabUnSelectTxtColor = tabUnSelectTxtColor;
    }

    public void setUserCenterCoinBottomTextColor(String userCenterCoinBottomTextColor) {
        this.userCenterCoinBottomTextColor = userCenterCoinBottomTextColor;
    }

    public void setUserCenterCoinMoneyDividingLineColor(String userCenterCoinMoneyDividingLineColor) {
        this.userCenterCoinMoneyDividingLineColor = userCenterCoinMoneyDividingLineColor;
    }

    public void setUserCenterCoinTextColor(String userCenterCoinTextColor) {
        this.userCenterCoinTextColor = userCenterCoinTextColor;
    }

    public void setUserCenterHeadPhotoFrameRes(String userCenterHeadPhotoFrameRes) {
        this.userCenterHeadPhotoFrameRes = userCenterHeadPhotoFrameRes;
    }

    public void setUserCenterWithdrawTagBgColor(String userCenterWithdrawTagBgColor) {
        this.userCenterWithdrawTagBgColor = userCenterWithdrawTagBgColor;
    }

    public void setUserCenterWithdrawTagTextColor(String userCenterWithdrawTagTextColor) {
        this.userCenterWithdrawTagTextColor = userCenterWithdrawTagTextColor;
    }

    @Override
    public String toString() {
        return "Skin{" +
                "homeHowMakeMoneyTxtColor='" + homeHowMakeMoneyTxtColor + '\'' +
                ", homeWithdrawBigBgRes='" + homeWithdrawBigBgRes + '\'' +
                ", homeWithdrawCoinTxtColor='" + homeWithdrawCoinTxtColor + '\'' +
                ", homeWithdrawBtnBgRes='" + homeWithdrawBtnBgRes + '\'' +
                ", homeWithdrawBtnTxtColor='" + homeWithdrawBtnTxtColor + '\'' +
                ", homeReceiveCoinBtnTxtColor='" + homeReceiveCoinBtnTxtColor + '\'' +
                ", homeReceiveCoinBtnUnEnableTxtColor='" + homeReceiveCoinBtnUnEnableTxtColor + '\'' +
                ", homeReceiveCoinBtnBgRes='" + homeReceiveCoinBtnBgRes + '\'' +
                ", homeReceiveCoinBtnUnEnableBgRes='" + homeReceiveCoinBtnUnEnableBgRes + '\'' +
                ", tabHomeSelectedIconRes='" + tabHomeSelectedIconRes + '\'' +
                ", tabHealthSelectedIconRes='" + tabHealthSelectedIconRes + '\'' +
                ", tabTaskSelectedIconRes='" + tabTaskSelectedIconRes + '\'' +
                ", tabGameSelectedIconRes='" + tabGameSelectedIconRes + '\'' +
                ", tabMineSelectedIconRes='" + tabMineSelectedIconRes + '\'' +
                ", tabSelectedTxtColor='" + tabSelectedTxtColor + '\'' +
                ", tabHomeUnSelectIconRes='" + tabHomeUnSelectIconRes + '\'' +
                ", tabHealthUnSelectIconRes='" + tabHealthUnSelectIconRes + '\'' +
                ", tabTaskUnSelectIconRes='" + tabTaskUnSelectIconRes + '\'' +
                ", tabGameUnSelectIconRes='" + tabGameUnSelectIconRes + '\'' +
                ", tabMineUnSelectIconRes='" + tabMineUnSelectIconRes + '\'' +
                ", tabUnSelectTxtColor='" + tabUnSelectTxtColor + '\'' +
                ", tabIconSize='" + tabIconSize + '\'' +
                ", tabTopLineExt='" + tabTopLineExt + '\'' +
                ", tabTopLineColor='" + tabTopLineColor + '\'' +
                ", dashBoardStepTxtColor='" + dashBoardStepTxtColor + '\'' +
                ", dashBoardStepUnitTxtColor='" + dashBoardStepUnitTxtColor + '\'' +
                ", dashBoardRewardTxtColor='" + dashBoardRewardTxtColor + '\'' +
                ", homePeopleAnimRes='" + homePeopleAnimRes + '\'' +
                ", homeTopBgRes='" + homeTopBgRes + '\'' +
                ", homeTopBgJsonRes='" + homeTopBgJsonRes + '\'' +
                ", statusBarColor='" + statusBarColor + '\'' +
                ", isStatusBarFontColorLight=" + isStatusBarFontColorLight +
                ", redPacketRainNormalRes='" + redPacketRainNormalRes + '\'' +
                ", redPacketRainDragRes='" + redPacketRainDragRes + '\'' +
                ", redPacketRainFlyingRes='" + redPacketRainFlyingRes + '\'' +
                ", redPacketRainCountdownTextColor='" + redPacketRainCountdownTextColor + '\'' +
                ", mineMoneyBgRes='" + mineMoneyBgRes + '\'' +
                ", userCenterHeadPhotoFrameRes='" + userCenterHeadPhotoFrameRes + '\'' +
                ", userCenterCoinTextColor='" + userCenterCoinTextColor + '\'' +
                ", userCenterCoinBottomTextColor='" + userCenterCoinBottomTextColor + '\'' +
                ", userCenterCoinMoneyDividingLineColor='" + userCenterCoinMoneyDividingLineColor + '\'' +
                ", userCenterWithdrawTagBgColor='" + userCenterWithdrawTagBgColor + '\'' +
                ", userCenterWithdrawTagTextColor='" + userCenterWithdrawTagTextColor + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", cacheTime='" + cacheTime + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(homeHowMakeMoneyTxtColor);
        dest.writeString(homeWithdrawBigBgRes);
        dest.writeString(homeWithdrawCoinTxtColor);
        dest.writeString(homeWithdrawBtnBgRes);
        dest.writeString(homeWithdrawBtnTxtColor);
        dest.writeString(homeReceiveCoinBtnTxtColor);
        dest.writeString(homeReceiveCoinBtnUnEnableTxtColor);
        dest.writeString(homeReceiveCoinBtnBgRes);
        dest.writeString(homeReceiveCoinBtnUnEnableBgRes);
        dest.writeString(tabHomeSelectedIconRes);
        dest.writeString(tabHealthSelectedIconRes);
        dest.writeString(tabTaskSelectedIconRes);
        dest.writeString(tabGameSelectedIconRes);
        dest.writeString(tabMineSelectedIconRes);
        dest.writeString(tabSelectedTxtColor);
        dest.writeString(tabHomeUnSelectIconRes);
        dest.writeString(tabHealthUnSelectIconRes);
        dest.writeString(tabTaskUnSelectIconRes);
        dest.writeString(tabGameUnSelectIconRes);
        dest.writeString(tabMineUnSelectIconRes);
        dest.writeString(tabUnSelectTxtColor);
        dest.writeString(tabIconSize);
        dest.writeString(tabTopLineExt);
        dest.writeString(tabTopLineColor);
        dest.writeString(dashBoardStepTxtColor);
        dest.writeString(dashBoardStepUnitTxtColor);
        dest.writeString(dashBoardRewardTxtColor);
        dest.writeString(homePeopleAnimRes);
        dest.writeString(homeTopBgRes);
        dest.writeString(homeTopBgJsonRes);
        dest.writeString(homeTopBgColorStart);
        dest.writeString(homeTopBgColorEnd);
        dest.writeString(homeTopBgColorHeight);
        dest.writeString(statusBarColor);
        // Autoboxes the primitive to Boolean, so writeValue records the boolean type tag and the
        // value that readValue in the constructor expects at this position.
        dest.writeValue(isStatusBarFontColorLight);
        dest.writeString(redPacketRainNormalRes);
        dest.writeString(redPacketRainDragRes);
        dest.writeString(redPacketRainFlyingRes);
        dest.writeString(redPacketRainCountdownTextColor);
        dest.writeString(mineMoneyBgRes);
        dest.writeString(userCenterHeadPhotoFrameRes);
        dest.writeString(userCenterCoinTextColor);
        dest.writeString(userCenterCoinBottomTextColor);
        dest.writeString(userCenterCoinMoneyDividingLineColor);
        dest.writeString(userCenterWithdrawTagBgColor);
        dest.writeString(userCenterWithdrawTagTextColor);
        // The three time strings close the parcel; their positions 47, 48 and 49 match the last
        // three reads in the constructor.
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(cacheTime);
    }
}
