/*
 * Converts the parsed server response objects from the serverbean package into the app's own bean
 * types; every method is static, and most stand alone. A typical converter unwraps a nested data
 * field, bails out when the wrapper or a required part is missing, and copies fields across. Along
 * the way it turns numeric strings into numbers through NumberParser and "1"/"0" flag strings into
 * booleans through StringUtils2. Most list converters return a fresh, possibly empty ArrayList,
 * while most single-object converters return null on missing input. The two third-party-binding
 * helpers differ: instead of building a new object, they read and edit the current user obtained
 * from UserManager.
 */
package com.peltebex.luckycat.common.util;

import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.util.CommonUtil;
import com.cyralin.components.push.business.NotificationMsg;
import com.peltebex.luckycat.business.banner_push.BannerPushNavigator;
import com.peltebex.luckycat.business.banner_push.bean.BannerPushJump;
import com.peltebex.luckycat.business.health.water.helper.WaterTimeHelper;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.common.bean.Activities;
import com.peltebex.luckycat.common.bean.Attribution;
import com.peltebex.luckycat.common.bean.Banner;
import com.peltebex.luckycat.common.bean.Body;
import com.peltebex.luckycat.common.bean.GroupInfo;
import com.peltebex.luckycat.common.bean.HealthReport;
import com.peltebex.luckycat.common.bean.HealthSport;
import com.peltebex.luckycat.common.bean.InviteCode;
import com.peltebex.luckycat.common.bean.InviteStatus;
import com.peltebex.luckycat.common.bean.LuckBubble;
import com.peltebex.luckycat.common.bean.LuckLotteryInfo;
import com.peltebex.luckycat.common.bean.News;
import com.peltebex.luckycat.common.bean.PresentAccount;
import com.peltebex.luckycat.common.bean.RankInfo;
import com.peltebex.luckycat.common.bean.RedEnvelopesStatus;
import com.peltebex.luckycat.common.bean.RedPacket;
import com.peltebex.luckycat.common.bean.RewardState;
import com.peltebex.luckycat.common.bean.SettingConfig;
import com.peltebex.luckycat.common.bean.SignTask;
import com.peltebex.luckycat.common.bean.Skin;
import com.peltebex.luckycat.common.bean.SkinConfig;
import com.peltebex.luckycat.common.bean.Sport;
import com.peltebex.luckycat.common.bean.StateAndMsg;
import com.peltebex.luckycat.common.bean.StepRecord;
import com.peltebex.luckycat.common.bean.Task;
import com.peltebex.luckycat.common.bean.TimeCoinConfig;
import com.peltebex.luckycat.common.bean.TimeCoinSettlement;
import com.peltebex.luckycat.common.bean.Type;
import com.peltebex.luckycat.common.bean.User;
import com.peltebex.luckycat.common.bean.WalkInfo;
import com.peltebex.luckycat.common.bean.Wallet;
import com.peltebex.luckycat.common.bean.WaterSetting;
import com.peltebex.luckycat.common.bean.WeatherInfo;
import com.peltebex.luckycat.common.bean.enumparams.AccountType;
import com.peltebex.luckycat.common.bean.temp.AppConfig;
import com.peltebex.luckycat.common.bean.temp.CalendarConfig;
import com.peltebex.luckycat.common.bean.thirdplatform.ThirdPlatform;
import com.peltebex.luckycat.serverbean.ServerActivities;
import com.peltebex.luckycat.serverbean.ServerAdsConfig;
import com.peltebex.luckycat.serverbean.ServerApplyList;
import com.peltebex.luckycat.serverbean.ServerAttribution;
import com.peltebex.luckycat.serverbean.ServerBanner;
import com.peltebex.luckycat.serverbean.ServerBodyData;
import com.peltebex.luckycat.serverbean.ServerBouns;
import com.peltebex.luckycat.serverbean.ServerCalendarConfig;
import com.peltebex.luckycat.serverbean.ServerCloudControl;
import com.peltebex.luckycat.serverbean.ServerGroupDetailInfo;
import com.peltebex.luckycat.serverbean.ServerGroupInfo;
import com.peltebex.luckycat.serverbean.ServerGroupSearchInfo;
import com.peltebex.luckycat.serverbean.ServerGroupUserInfo;
import com.peltebex.luckycat.serverbean.ServerHealth;
import com.peltebex.luckycat.serverbean.ServerHealthReport;
import com.peltebex.luckycat.serverbean.ServerHealthSport;
import com.peltebex.luckycat.serverbean.ServerInviteStatus;
import com.peltebex.luckycat.serverbean.ServerLuckyLottery;
import com.peltebex.luckycat.serverbean.ServerMineGroupInfo;
import com.peltebex.luckycat.serverbean.ServerNews;
import com.peltebex.luckycat.serverbean.ServerNotifyConfig;
import com.peltebex.luckycat.serverbean.ServerPayAccounts;
import com.peltebex.luckycat.serverbean.ServerRank;
import com.peltebex.luckycat.serverbean.ServerRedEnvelopesStatus;
import com.peltebex.luckycat.serverbean.ServerRedPacket;
import com.peltebex.luckycat.serverbean.ServerSignMission;
import com.peltebex.luckycat.serverbean.ServerSkin;
import com.peltebex.luckycat.serverbean.ServerSkinConfig;
import com.peltebex.luckycat.serverbean.ServerSport;
import com.peltebex.luckycat.serverbean.ServerStateAndMsg;
import com.peltebex.luckycat.serverbean.ServerStepRecord;
import com.peltebex.luckycat.serverbean.ServerTask;
import com.peltebex.luckycat.serverbean.ServerTimeCoinConfig;
import com.peltebex.luckycat.serverbean.ServerUserBean;
import com.peltebex.luckycat.serverbean.ServerWalkInfo;
import com.peltebex.luckycat.serverbean.ServerWaterSetting;
import com.peltebex.luckycat.serverbean.ServerWeatherInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Keeps no state of its own, so converters can be called in any order; the only shared object any
 * of them touches is the UserManager user edited by the third-party-binding helpers.
 */
public class BeanConverter {

    /**
     * 活动转换
     *
     * @param data 活动
     * @return Activities
     */
    public static Activities toActivities(List<ServerActivities> data) {
        // Only the first element of the list is converted and later entries are ignored; an empty
        // list or a null first entry yields null.
        if (CommonUtil.isEmpty((Collection<?>) data)) {
            return null;
        }
        ServerActivities serverActivities = data.get(0);
        if (CommonUtil.isNull(serverActivities)) {
            return null;
        }
        Activities activities = new Activities();
        activities.setId(serverActivities.id);
        activities.setTitle(serverActivities.title);
        activities.setUrl(serverActivities.url);
        activities.setButtonText(serverActivities.button_text);
        activities.setOpenType(serverActivities.open_type);
        activities.setStatus(serverActivities.status);
        activities.setTimes(serverActivities.times);
        activities.setImgUrl(serverActivities.img_url);
        activities.setUserType(serverActivities.user_type);
        activities.setCreateTime(serverActivities.create_time);
        activities.setUserType(serverActivities.user_type);
        activities.setLayerType(serverActivities.layer_type);
        return activities;
    }

    /**
     * 转换渠道归因
     *
     * @param data 服务器数据
     * @return Attribution
     */
    public static Attribution toAttribution(ServerAttribution data) {
        // The server wraps the attribution payload in a field of the same type, so the real values
        // come from data.data; both levels must be present or null is returned.
        if (CommonUtil.isNull(data) || CommonUtil.isNull(data.data)) {
            return null;
        }
        ServerAttribution serverAttribution = data.data;
        Attribution attribution = new Attribution();
        attribution.setSrcqid(serverAttribution.srcqid);
        attribution.setSrcplat(serverAttribution.srcplat);
        return attribution;
    }

    /**
     * Reads the body profile from the nested bodydata object; if the outer object or bodydata is
     * missing the result is null rather than an empty Body.
     */
    public static Body toBody(ServerBodyData data) {
        if (CommonUtil.isNull(data) || CommonUtil.isNull(data.bodydata)) {
            return null;
        }
        ServerBodyData bodydata = data.bodydata;
        Body body = new Body();
        body.setSex(bodydata.sex);
        body.setAge(bodydata.age);
        body.setHeight(bodydata.height);
        body.setWeight(bodydata.weight);
        body.setBmi(bodydata.bmi);
        body.setGoal(bodydata.goal);
        return body;
    }

    /**
     * Fills only the vital-sign fields of a new Body, mapping respRate to breath rate, sysBloodPre
     * to shrink pressure, diaBloodPre to diastolic pressure and bloodOxySat to blood oxygen; the
     * profile fields that toBody fills stay at their defaults here.
     */
    public static Body toBodyFromHealth(ServerHealth bean) {
        if (CommonUtil.isNull(bean)) {
            return null;
        }
        Body body = new Body();
        body.setHeartRate(bean.heartRate);
        body.setBreathRate(bean.respRate);
        body.setShrinkPressure(bean.sysBloodPre);
        body.setDiastolicPressure(bean.diaBloodPre);
        body.setBloodOxygen(bean.bloodOxySat);
        return body;
    }

    /**
     * Group detail responses split their content: completion counts, role and apply number sit on
     * data, while the group's own description sits one level deeper in data.groupInfo. Both levels
     * must be present or null is returned.
     */
    public static GroupInfo toGroupInfo(ServerGroupDetailInfo serverGroupInfo) {
        if (CommonUtil.isNull(serverGroupInfo) || CommonUtil.isNull(serverGroupInfo.data)) {
            return null;
        }
        ServerGroupDetailInfo groupInfo = serverGroupInfo.data.groupInfo;
        if (CommonUtil.isNull(groupInfo)) {
            return null;
        }
        GroupInfo info = new GroupInfo();
        // Completion and apply counts arrive as strings and are turned into ints through
        // NumberParser.parseInt; role is copied as it is.
        info.setTodayComplete(NumberParser.parseInt(serverGroupInfo.data.todayComplete));
        info.setRole(serverGroupInfo.data.role);
        info.setApplyNum(NumberParser.parseInt(serverGroupInfo.data.applyNum));
        info.setYesterdayComplete(NumberParser.parseInt(serverGroupInfo.data.yesterdayComplete));
        info.setMasterNickname(groupInfo.masterNickname);
        info.setGroupId(groupInfo.groupId);
        info.setGroupTargetStep(groupInfo.groupTargetStep);
        info.setGroupDesc(groupInfo.groupDesc);
        info.setRank(groupInfo.rank);
        info.setGroupGroupAvr(groupInfo.groupGroupAvr);
        info.setGroupLocation(groupInfo.groupLocation);
        info.setGroupUsersCount(groupInfo.groupUsersCount);
        info.setGroupName(groupInfo.groupName);
        info.setGroupVerify(groupInfo.groupVerify);
        return info;
    }

    /**
     * Takes the membership flag from data.inGroup and the group summary from data.group; a
     * response without a group object yields null even when inGroup is set.
     */
    public static GroupInfo toGroupInfo(ServerGroupUserInfo serverGroupUserInfo) {
        if (CommonUtil.isNull(serverGroupUserInfo) || CommonUtil.isNull(serverGroupUserInfo.data)) {
            return null;
        }
        boolean inGroup = serverGroupUserInfo.data.inGroup;
        ServerGroupUserInfo group = serverGroupUserInfo.data.group;
        if (CommonUtil.isNull(group)) {
            return null;
        }
        GroupInfo info = new GroupInfo();
        info.setSelfGroup(inGroup);
        info.setGroupId(group.groupId);
        info.setRank(group.rank);
        info.setTotalStep(group.totalStep);
        info.setGroupGroupAvr(group.groupGroupAvr);
        info.setGroupLocation(group.groupLocation);
        info.setGroupUsersCount(group.groupUsersCount);
        info.setGroupName(group.groupName);
        return info;
    }

    /**
     * Builds the caller's own group view, marks it with display type 1 and splits member counts by
     * sex: groupUserSex1 feeds the boy count, groupUserSex2 the girl count and groupUserSex0 the
     * unknown count, each parsed from a string.
     */
    public static GroupInfo toGroupInfo(ServerMineGroupInfo data) {
        if (CommonUtil.isNull(data) || CommonUtil.isNull(data.data)) {
            return null;
        }
        GroupInfo info = new GroupInfo();
        info.setGroupId(data.data.groupId);
        info.setRank(data.data.rank);
        info.setTotalStep(data.data.totalStep);
        info.setGroupGroupAvr(data.data.groupGroupAvr);
        info.setGroupLocation(data.data.groupLocation);
        info.setGroupUsersCount(data.data.groupUsersCount);
        info.setGroupName(data.data.groupName);
        info.setDisPlayType(1);
        info.setSexBoy(NumberParser.parseInt(data.data.groupUserSex1));
        info.setSexGirl(NumberParser.parseInt(data.data.groupUserSex2));
        info.setSexUnknown(NumberParser.parseInt(data.data.groupUserSex0));
        info.setGroupDesc(data.data.groupDesc);
        info.setMasterNickname(data.data.masterNickname);
        info.setGroupTargetStep(data.data.groupTargetStep);
        return info;
    }

    /**
     * The suggestion and the report list are both optional: a missing suggest leaves it unset, and
     * an empty report list returns early, so the caller still gets score and level.
     */
    public static HealthReport toHealthReport(ServerHealthReport serverHealthReport) {
        if (CommonUtil.isNull(serverHealthReport)) {
            return null;
        }
        HealthReport healthReport = new HealthReport();
        healthReport.setScore(serverHealthReport.score);
        healthReport.setLevel(serverHealthReport.level);
        ServerHealthReport suggest = serverHealthReport.suggest;
        if (!CommonUtil.isNull(suggest)) {
            Type type = new Type();
            type.setTitle(suggest.result);
            type.setDesc(suggest.description);
            healthReport.setSuggest(type);
        }
        List<ServerHealthReport> report = serverHealthReport.report;
        if (CommonUtil.isEmpty((Collection<?>) report)) {
            return healthReport;
        }
        // Each report entry becomes a Type with its result as title and its description as desc,
        // keeping the server order.
        ArrayList<Type> reportList = new ArrayList<>();
        for (ServerHealthReport bean : report) {
            if (CommonUtil.isEmpty((Collection<?>) report)) {
                continue;
            }
            Type type = new Type();
            type.setTitle(bean.result);
            type.setDesc(bean.description);
            reportList.add(type);
        }
        healthReport.setReport(reportList);
        return healthReport;
    }

    /**
     * Unlike most converters this never returns null; a missing server object yields an empty
     * HealthSport.
     */
    public static HealthSport toHealthSport(ServerHealthSport serverSport) {
        HealthSport sport = new HealthSport();
        if (CommonUtil.isNull(serverSport)) {
            return sport;
        }
        sport.setCoin(serverSport.coin);
        sport.setTodayNum(serverSport.number_do_today);
        sport.setTaskId(serverSport.task_id);
        // max_num is kept only when NumberParser accepts it as a number; otherwise "4" is used.
        // For example, "6" stays "6" and "abc" becomes "4".
        sport.setMaxNum(NumberParser.isNumber(serverSport.max_num) ? serverSport.max_num : "4");
        return sport;
    }

    /**
     * Both flag strings must be non-empty; if either isbind or isimei is empty, the whole status
     * is null rather than partly filled.
     */
    public static InviteStatus toInviteStatus(ServerInviteStatus data) {
        if (CommonUtil.isNull(data) || CommonUtil.isNull(data.data)
                || CommonUtil.isEmptyText(data.data.isbind) || CommonUtil.isEmptyText(data.data.isimei)) {
            return null;
        }
        ServerInviteStatus status = data.data;
        InviteStatus inviteStatus = new InviteStatus();
        inviteStatus.setIsImei(status.isimei);
        inviteStatus.setIsBand(status.isbind);
        return inviteStatus;
    }

    /**
     * 查询幸运值详情
     *
     * @param data 服务器数据
     * @return LuckLotteryInfo
     */
    public static LuckLotteryInfo toLuckLotteryInfo(ServerLuckyLottery data) {
        // Lucky values come as strings and are parsed to ints; for example, currentLuckyValue "35"
        // and totalLuckyValue "100" give 35 and 100.
        if (CommonUtil.isNull(data) || CommonUtil.isNull(data.data)) {
            return null;
        }
        ServerLuckyLottery luckyLottery = data.data;
        LuckLotteryInfo info = new LuckLotteryInfo();
        info.setCurrentLuckyValue(NumberParser.parseInt(luckyLottery.currentLuckyValue));
        info.setTotalLuckyValue(NumberParser.parseInt(luckyLottery.totalLuckyValue));
        return info;
    }

    /**
     * The overall counts come from data, and the caller's own rank comes from data.rkme. Without
     * rkme the result holds only user count and exceed, with index, steps and like fields unset.
     */
    public static RankInfo toRankInfo(ServerRank data) {
        if (CommonUtil.isNull(data) || CommonUtil.isNull(data.data)) {
            return null;
        }
        ServerRank serverRank = data.data;
        RankInfo info = new RankInfo();
        info.setUsercnt(serverRank.usercnt);
        info.setExceed(serverRank.exceed);
        ServerRank rank = serverRank.rkme;
        if (CommonUtil.isNull(rank)) {
            return info;
        }
        info.setIndex(rank.rankId);
        info.setStepNum(rank.stepNum);
        info.setLiked(rank.isLiked);
        info.setLikeNum(rank.likedNum);
        return info;
    }

    /**
     * The user id is taken from the argument, not from the response; the response's userInfo block
     * supplies only the master flag, like fields and profile fields.
     */
    public static RankInfo toRankInfoForUser(String userId, ServerGroupUserInfo data) {
        if (CommonUtil.isNull(data) || CommonUtil.isNull(data.data)) {
            return null;
        }
        ServerGroupUserInfo info = data.data.userInfo;
        if (CommonUtil.isNull(info)) {
            return null;
        }
        RankInfo rankInfo = new RankInfo();
        rankInfo.setUserId(userId);
        rankInfo.setMaster(info.isMaster);
        rankInfo.setLikeNum(info.likedNum);
        rankInfo.setFigureUrl(info.figureurl);
        rankInfo.setNickName(info.nickname);
        rankInfo.setLiked(info.isLiked);
        rankInfo.setSex(info.sex);
        String location = info.location;
        // location holds JSON object text, and city and province are read with optString so absent
        // keys do not throw. Text that does not parse as JSON is swallowed, leaving city and
        // province unset while the rest of the RankInfo is still returned.
        if (!CommonUtil.isEmptyText(location)) {
            try {
                JSONObject jsonObject = new JSONObject(location);
                rankInfo.setCity(jsonObject.optString("city"));
                rankInfo.setProvince(jsonObject.optString("province"));
            } catch (Exception e) {
                //ignore
            }
        }
        return rankInfo;
    }

    /**
     * 今天红包信息转换
     *
     * @param serverRedEnvelopesStatus 服务器数据
     * @return RedEnvelopesStatus
     */
    public static RedEnvelopesStatus toRedEnvelopesStatus(ServerRedEnvelopesStatus serverRedEnvelopesStatus) {
        // Never returns null. With no server data it reports todayEnd 1 and cooling time 0;
        // otherwise todayEnd is parsed as an int and coolingTime as a long from the server
        // strings.
        RedEnvelopesStatus redEnvelopesStatus = new RedEnvelopesStatus();
        if (CommonUtil.isNull(serverRedEnvelopesStatus) || CommonUtil.isNull(serverRedEnvelopesStatus.data)) {
            redEnvelopesStatus.setTodayEnd(1);
            redEnvelopesStatus.setCoolingTime(0);
        } else {
            redEnvelopesStatus.setTodayEnd(NumberParser.parseInt(serverRedEnvelopesStatus.data.todayEnd));
            redEnvelopesStatus.setCoolingTime(NumberParser.parseLong(serverRedEnvelopesStatus.data.coolingTime));
        }
        return redEnvelopesStatus;
    }

    /**
     * 设置转换
     *
     * @param data 服务器数据
     * @return SettingConfig
     */
    public static SettingConfig toSettingConfig(ServerAdsConfig data) {
        // Each switch is on only when its server string equals "1"; "0", any other value or a
        // missing field turns it off. syncStepTime is parsed as a long, while banner type, grid
        // type and the time-coin URL pass through as strings.
        if (CommonUtil.isNull(data) || CommonUtil.isNull(data.data)) {
            return null;
        }
        ServerAdsConfig config = data.data;
        SettingConfig settingConfig = new SettingConfig();
        settingConfig.setSyncStepTime(NumberParser.parseLong(config.syncStepTime));
        settingConfig.setShowHomeWithdraw(StringUtils2.equals("1", config.cashButtonShow));
        settingConfig.setNoFillSwitchOpen(StringUtils2.equals("1", config.noFillSwitch));
        settingConfig.setShowLuckCoin(StringUtils2.equals("1", config.viewLuckCoin));
        settingConfig.setShowBlessingView(StringUtils2.equals("1", config.viewLuckyLottery));
        settingConfig.setShowGameCenterTab(StringUtils2.equals("1", config.viewGameCenter));
        settingConfig.setCenterBannerType(config.bannerType);
        settingConfig.setGridBannerType(config.gridType);
        settingConfig.setTimeCoinUrl(config.timeCoinUrl);
        return settingConfig;
    }

    /**
     * Copies every theme value one to one, grouped by screen area; the only conversion is the
     * status bar font flag, which is true only for the string "1". Null input gives null.
     */
    public static Skin toSkin(ServerSkin serverSkin) {
        if (CommonUtil.isNull(serverSkin)) {
            return null;
        }

        Skin skin = new Skin();
        skin.setHomeHowMakeMoneyTxtColor(serverSkin.homeHowMakeMoneyTxtColor);

        skin.setHomeWithdrawBigBgRes(serverSkin.homeWithdrawBigBgRes);
        skin.setHomeWithdrawCoinTxtColor(serverSkin.homeWithdrawCoinTxtColor);
        skin.setHomeWithdrawBtnBgRes(serverSkin.homeWithdrawBtnBgRes);
        skin.setHomeWithdrawBtnTxtColor(serverSkin.homeWithdrawBtnTxtColor);

        skin.setMineMoneyBgRes(serverSkin.mineMoneyBgRes);
        skin.setUserCenterHeadPhotoFrameRes(serverSkin.userCenterHeadPhotoFrameRes);
        skin.setUserCenterCoinTextColor(serverSkin.userCenterCoinTextColor);
        skin.setUserCenterCoinBottomTextColor(serverSkin.userCenterCoinBottomTextColor);
        skin.setUserCenterCoinMoneyDividingLineColor(serverSkin.userCenterCoinMoneyDividingLineColor);
        skin.setUserCenterWithdrawTagBgColor(serverSkin.userCenterWithdrawTagBgColor);
        skin.setUserCenterWithdrawTagTextColor(serverSkin.userCenterWithdrawTagTextColor);
        skin.setHomeReceiveCoinBtnTxtColor(serverSkin.homeReceiveCoinBtnTxtColor);
        skin.setHomeReceiveCoinBtnUnEnableTxtColor(serverSkin.homeReceiveCoinBtnUnEnableTxtColor);
        skin.setHomeReceiveCoinBtnBgRes(serverSkin.homeReceiveCoinBtnBgRes);
        skin.setHomeReceiveCoinBtnUnEnableBgRes(serverSkin.homeReceiveCoinBtnUnEnableBgRes);

        skin.setTabHomeSelectedIconRes(serverSkin.tabHomeSelectedIconRes);
        skin.setTabHealthSelectedIconRes(serverSkin.tabHealthSelectedIconRes);
        skin.setTabTaskSelectedIconRes(serverSkin.tabTaskSelectedIconRes);
        skin.setTabGameSelectedIconRes(serverSkin.tabGameSelectedIconRes);
        skin.setTabMineSelectedIconRes(serverSkin.tabMineSelectedIconRes);
        skin.setTabSelectedTxtColor(serverSkin.tabSelectedTxtColor);
        skin.setTabHomeUnSelectIconRes(serverSkin.tabHomeUnSelectIconRes);
        skin.setTabHealthUnSelectIconRes(serverSkin.tabHealthUnSelectIconRes);
        skin.setTabTaskUnSelectIconRes(serverSkin.tabTaskUnSelectIconRes);
        skin.setTabGameUnSelectIconRes(serverSkin.tabGameUnSelectIconRes);
        skin.setTabMineUnSelectIconRes(serverSkin.tabMineUnSelectIconRes);
        skin.setTabUnSelectTxtColor(serverSkin.tabUnSelectTxtColor);
        skin.setTabIconSize(serverSkin.tabIconSize);
        skin.setTabTopLineExt(serverSkin.tabTopLineExt);
        skin.setTabTopLineColor(serverSkin.tabTopLineColor);
        skin.setDashBoardStepTxtColor(serverSkin.dashBoardStepTxtColor);
        skin.setDashBoardStepUnitTxtColor(serverSkin.dashBoardStepUnitTxtColor);
        skin.setDashBoardRewardTxtColor(serverSkin.dashBoardRewardTxtColor);

        skin.setHomePeopleAnimRes(serverSkin.homePeopleAnimRes);
        skin.setHomeTopBgRes(serverSkin.homeTopBgRes);
        skin.setHomeTopBgJsonRes(serverSkin.homeTopBgJsonRes);
        skin.setHomeTopBgColorStart(serverSkin.homeTopBgColorStart);
        skin.setHomeTopBgColorEnd(serverSkin.homeTopBgColorEnd);
        skin.setHomeTopBgColorHeight(serverSkin.homeTopBgColorHeight);

        skin.setStatusBarColor(serverSkin.statusBarColor);
        skin.setStatusBarFontColorLight(StringUtils2.equals("1",serverSkin.isStatusBarFontColorLight));

        skin.setRedPacketRainNormalRes(serverSkin.redPacketRainNormalRes);
        skin.setRedPacketRainDragRes(serverSkin.redPacketRainDragRes);
        skin.setRedPacketRainFlyingRes(serverSkin.redPacketRainFlyingRes);
        skin.setRedPacketRainCountdownTextColor(serverSkin.redPacketRainCountdownTextColor);

        skin.setStartTime(serverSkin.startTime);
        skin.setEndTime(serverSkin.endTime);
        skin.setCacheTime(serverSkin.cacheTime);

        return skin;
    }

    /**
     * The show flag is set before the nested skin is checked. A response with show "1" but no skin
     * therefore still returns a SkinConfig that says to show, with id, times, resource URL and
     * skin type not set.
     */
    public static SkinConfig toSkinConfig(ServerSkinConfig serverSkinConfig) {
        if (CommonUtil.isNull(serverSkinConfig))
            return null;
        SkinConfig skinConfig = new SkinConfig();
        skinConfig.setShowSkin(StringUtils2.equals("1", serverSkinConfig.show));
        ServerSkinConfig serverSkin = serverSkinConfig.skin;
        if (CommonUtil.isNull(serverSkin))
            return skinConfig;
        skinConfig.setId(serverSkin.id);
        skinConfig.setStartTime(serverSkin.start_time);
        skinConfig.setEndTime(serverSkin.end_time);
        skinConfig.setResUrl(serverSkin.res_url);
        skinConfig.setSkinType(3);
        return skinConfig;
    }

    /**
     * 运动奖励列表信息
     *
     * @param serverSport 服务器数据
     * @return Sport
     */
    public static Sport toSport(ServerSport serverSport) {
        // The done and total counts and both times are copied before the coin list is checked, so
        // they survive even when the per-time list cannot be built.
        if (CommonUtil.isNull(serverSport)) {
            return null;
        }
        int number_do_today = serverSport.number_do_today;
        int number = serverSport.number;
        Sport sport = new Sport();
        sport.setDoneTimes(number_do_today);
        sport.setTotalTimes(number);
        sport.setRestTime(serverSport.diff_time);
        sport.setLastDoneTime(serverSport.to_time);
        // The per-time list is built only when coin_list has exactly number entries; a missing
        // list or a size mismatch returns the summary without a list.
        if (CommonUtil.isEmpty((Collection<?>) serverSport.coin_list)) {
            return sport;
        }
        if (serverSport.coin_list.size() != number) {
            return sport;
        }
        ArrayList<Sport> sportArrayList = new ArrayList<>();
        // Entry j is marked done when j is below number_do_today. For example, number 5,
        // number_do_today 2 and coin_list [10,20,30,40,50] give times 1 to 5 with rewards 10 to
        // 50; times 1 and 2 are done and 3 to 5 are not. Each entry repeats both totals.
        for (int j = 0; j < serverSport.coin_list.size(); j++) {
            Sport bean = new Sport();
            bean.setDone(j <= number_do_today - 1);
            bean.setRewardNum(serverSport.coin_list.get(j));
            int index = j + 1;
            bean.setTimes(index);
            bean.setTotalTimes(number);
            bean.setDoneTimes(number_do_today);
            sportArrayList.add(bean);
        }
        sport.setList(sportArrayList);
        return sport;
    }

    /**
     * Copies code, message and flag from a flat response, with no data unwrapping.
     */
    public static StateAndMsg toStateAndMsg(ServerStateAndMsg data) {
        if (CommonUtil.isNull(data)) {
            return null;
        }
        StateAndMsg stateAndMsg = new StateAndMsg();
        stateAndMsg.setCode(data.code);
        stateAndMsg.setMsg(data.msg);
        stateAndMsg.setFlag(data.flag);
        return stateAndMsg;
    }

    /**
     * 闲时赚钱金币领取结果转换
     *
     * @param data 服务器数据
     * @return TimeCoinSettlement
     */
    public static TimeCoinSettlement toTimeCoinSettlement(ServerTimeCoinConfig data) {
        // Both the coin amount and the double flag are parsed as ints from strings; the double
        // flag stays a number, not a boolean.
        if (CommonUtil.hasNull(data) || CommonUtil.isNull(data.data)) {
            return null;
        }
        TimeCoinSettlement settlement = new TimeCoinSettlement();
        settlement.setCoin(NumberParser.parseInt(data.data.coin));
        settlement.setIsDouble(NumberParser.parseInt(data.data.is_double));
        return settlement;
    }

    /**
     * Works on the user returned by UserManager and edits its third-party list in place, then
     * returns that same user; with no user or an empty list it returns without change.
     */
    public static User removeThirdPlatform(int platform) {
        User user = UserManager.getInstance().getUser();
        if (CommonUtil.isNull(user)) {
            return user;
        }

        List<ThirdPlatform> list = user.getThirdPlatformList();
        if (CommonUtil.isEmpty((Collection<?>) list)) {
            return user;
        }
        // Removing through the Iterator drops every entry with a matching platform code during the
        // walk without a ConcurrentModificationException.
        Iterator<ThirdPlatform> iterator = list.iterator();
        while (iterator.hasNext()) {
            ThirdPlatform thirdPlatform = iterator.next();
            if (platform == thirdPlatform.getPlatform()) {
                iterator.remove();
            }
        }
        return user;
    }

    /**
     * Replaces the current user's binding for one platform with data from the given User: old
     * entries with that platform are removed, then one new entry is appended. If either the input
     * or the current user is missing, the UserManager user is returned untouched.
     */
    public static User bindThirdPlatform(int platform, User data) {
        User user = UserManager.getInstance().getUser();

        if (CommonUtil.isNull(data)) {
            return user;
        }

        if (CommonUtil.isNull(user)) {
            return user;
        }

        List<ThirdPlatform> list = user.getThirdPlatformList();

        if (list != null && list.size() > 0) {
            Iterator<ThirdPlatform> iterator = list.iterator();
            while (iterator.hasNext()) {
                ThirdPlatform thirdPlatform = iterator.next();
                if (platform == thirdPlatform.getPlatform()) {
                    iterator.remove();
                }
            }
        }

        ThirdPlatform thirdPlatform = new ThirdPlatform();
        thirdPlatform.setPlatform(platform);
        // The new entry takes its id from the current user, while all profile and contact fields
        // come from data.
        thirdPlatform.setId(user.getId());
        thirdPlatform.setSex(data.getSex());
        thirdPlatform.setNickName(data.getNickName());
        thirdPlatform.setAvatarUrl(data.getAvatarUrl());
        thirdPlatform.setAge(data.getAge());
        thirdPlatform.setOpenid(data.getOpenid());
        thirdPlatform.setUnionId(data.getUnionId());
        thirdPlatform.setMobile(data.getMobile());
        thirdPlatform.setThirdPlatformRelativeMobile(data.getThirdPlatformRelativeMobile());
        thirdPlatform.setBirthday(data.getBirthday());
        thirdPlatform.setAddress(data.getAddress());
        thirdPlatform.setEmail(data.getEmail());

        user.getThirdPlatformList().add(thirdPlatform);

        return user;
    }


    /**
     * Same as toUserWithPlatform, with the third-party entry stored on the user.
     */
    public static User toUser(int platform, ServerUserBean serverUserBean) {
        return toUserWithPlatform(platform, serverUserBean, false);
    }

    /**
     * Steps run in a fixed order: the token first, then the data block and accid are required,
     * then the info list. Failing any of those returns null. Failing only to find the matching
     * info entry returns the partly built user, holding token, id, invite code, openid, muid and
     * mobile.
     */
    public static User toUserWithPlatform(int platform, ServerUserBean serverUserBean, boolean notSavePlatform) {
        if (CommonUtil.isNull(serverUserBean)) {
            return null;
        }
        User user = new User();
        //1 设置登录凭证
        if (!StringUtils2.isEmpty(serverUserBean.token)) {
            user.setLoginToken(serverUserBean.token);
        }
        ServerUserBean data = serverUserBean.data;
        //拆包空判断
        if (CommonUtil.isNull(data)) {
            return null;
        }

        //3 账号 id 校验
        if (CommonUtil.isEmptyText(data.accid)) {
            return null;
        }
        //3.1 邀请码
        InviteCode inviteCode = new InviteCode();
        // The invite code is taken from data.id, while accid becomes the user id.
        inviteCode.setInviteCode(data.id);
        user.setInviteCode(inviteCode);
        //3.2 uid
        user.setId(data.accid);
        user.setOpenid(data.openid);
        user.setMuid(data.muid);
        user.setMobile(data.mobile);
        //4 查询用户数组
        List<ServerUserBean> usrerList = data.info;
        // An empty info list returns null even though token and id are already set, so nothing
        // partial leaves this method at this step.
        if (CommonUtil.isEmpty((Collection<?>) usrerList)) {
            return null;
        }
        //5 根据登录方式查询用户
        String usertype = platform == 10 ? "" : platform == 2 ? "" : "";
        // findUserByType returns the first info entry whose usertype matches, or null when none
        // does.
        ServerUserBean currUser = findUserByType(usrerList, usertype);
        if (CommonUtil.isNull(currUser)) {
            return user;
        }

        //6 指定加入第三方列表
        if (!notSavePlatform) {
            // When notSavePlatform is false, the user gets a new list holding one entry for this
            // platform, built from accid, openid and the matched entry's profile. When it is true,
            // no list is set on the new User.
            ThirdPlatform thirdPlatform = new ThirdPlatform();
            thirdPlatform.setId(data.accid);
            thirdPlatform.setSex(currUser.sex);
            thirdPlatform.setNickName(currUser.nickname);
            thirdPlatform.setAvatarUrl(currUser.figureurl);
            thirdPlatform.setOpenid(data.openid);
            thirdPlatform.setPlatform(platform);
            ArrayList<ThirdPlatform> platformArray = new ArrayList<>();
            platformArray.add(thirdPlatform);
            user.setThirdPlatformList(platformArray);
        }
        //7 抽取当前用户信息
        user.setSex(currUser.sex);
        //自己的类型重新确定
        user.setPlatform(platform);
        // Profile fields come from the matched info entry, and its usertype string is parsed to an
        // int.
        user.setNickName(currUser.nickname);
        user.setAccountName(currUser.accountname);
        user.setAvatarUrl(currUser.figureurl);
        user.setCreateTime(currUser.createtime);
        user.setUserType(NumberParser.parseInt(currUser.usertype));

        return user;
    }

    /**
     * 将 data 中切出用户信息
     */
    public static User toUserFromDatas(ServerUserBean serverUserBean) {
        // Unlike toUserWithPlatform, this reads the user from the first element of datas and needs
        // a non-empty info list there. It turns every non-null info entry into a ThirdPlatform
        // instead of picking one by type.
        if (CommonUtil.isNull(serverUserBean)) {
            return null;
        }

        User user = new User();
        List<ServerUserBean> datas = serverUserBean.datas;
        if (CommonUtil.isEmpty((Collection<?>) datas) || CommonUtil.isNull(datas.get(0))) {
            return null;
        }

        // 取主用户，子用户 info
        ServerUserBean userData = datas.get(0);
        List<ServerUserBean> info = userData.info;
        if (CommonUtil.isEmpty((Collection<?>) info)) {
            return null;
        }
        //3.1 邀请码
        InviteCode inviteCode = new InviteCode();
        inviteCode.setInviteCode(userData.id);
        user.setInviteCode(inviteCode);
        //3.2 uid
        user.setId(userData.accid);
        user.setMobile(userData.mobile);
        // muid
        user.setMuid(userData.muid);
        // 是否拉黑（islock 非 "0" 即拉黑）
        user.setAddBlack(!StringUtils2.equals("0", userData.islock));

        //6 三方登录处理
        ArrayList<ThirdPlatform> thirdPlatformList = new ArrayList<>();
        // Each info entry maps to one ThirdPlatform whose platform code is derived from its
        // usertype via ThirdPlatform.getPlatFrom; null entries are skipped, so the list can be
        // shorter than info.
        for (ServerUserBean bean : info) {
            if (CommonUtil.isNull(bean)) {
                continue;
            }
            ThirdPlatform thirdPlatform = new ThirdPlatform();
            thirdPlatform.setId(userData.accid);
            thirdPlatform.setCreateTime(bean.createtime);
            thirdPlatform.setId(bean.id);
            thirdPlatform.setSex(bean.sex);
            thirdPlatform.setNickName(bean.nickname);
            thirdPlatform.setPlatform(ThirdPlatform.getPlatFrom(bean.usertype));
            thirdPlatform.setAvatarUrl(bean.figureurl);
            thirdPlatformList.add(thirdPlatform);
        }
        user.setThirdPlatformList(thirdPlatformList);

        // token
        if (!StringUtils2.isEmpty(serverUserBean.token)) {
            user.setLoginToken(serverUserBean.token);
        }
        return user;
    }

    /**
     * 走路赚钱数据转换
     *
     * @param serverUserBean 服务器数据
     * @return WalkInfo
     */
    public static WalkInfo toWalkInfo(ServerWalkInfo serverUserBean) {
        // canGetStepAward is true only when receiveStatus is "0". The luck bubbles are built by
        // toLuckBubbleList from the unwrapped data object, so that method reads luckyCoin,
        // videoCoin, videoStep and floatNewStatus from the inner level.
        if (CommonUtil.isNull(serverUserBean) || CommonUtil.isNull(serverUserBean.data)) {
            return null;
        }
        ServerWalkInfo serverWalkInfo = serverUserBean.data;
        WalkInfo walkInfo = new WalkInfo();
        walkInfo.setStep(serverWalkInfo.stepCount);
        walkInfo.setDistance(serverWalkInfo.km);
        walkInfo.setTime(serverWalkInfo.min);
        walkInfo.setKcal(serverWalkInfo.kcal);
        walkInfo.setTvTipText(serverWalkInfo.receiveText);
        walkInfo.setBtnText(serverWalkInfo.buttonText);
        walkInfo.setLevel(serverWalkInfo.level);
        walkInfo.setCanGetStepAward(StringUtils2.equals(serverWalkInfo.receiveStatus, "0"));
        walkInfo.setNextStep(serverWalkInfo.nextLevelStep);
        walkInfo.setLuckBubbleList(toLuckBubbleList(serverWalkInfo));
        return walkInfo;
    }

    /**
     * Copies balance and proportion straight across; no account list is filled here.
     */
    public static Wallet toWallet(ServerBouns data) {
        if (CommonUtil.isNull(data)) {
            return null;
        }

        Wallet wallet = new Wallet();
        wallet.setVirtualCurrency(data.balance);
        wallet.setRatio(data.proportion);

        return wallet;
    }

    /**
     * A missing or empty payInfos returns null instead of an empty wallet.
     */
    public static Wallet toWalletWithAccounts(ServerPayAccounts payAccounts) {
        if (CommonUtil.isNull(payAccounts)) {
            return null;
        }
        List<ServerPayAccounts> accountInfo = payAccounts.payInfos;
        if (CommonUtil.isEmpty((Collection<?>) accountInfo)) {
            return null;
        }
        Wallet wallet = new Wallet();

        ArrayList<PresentAccount> accounts = wallet.getAccountList();

        accounts.clear();

        // Entries with an empty type are skipped; type "1" maps to ALIPAY and any other non-empty
        // value to WX. For example, types "1", "2" and "" give one ALIPAY account and one WX
        // account, and the third entry is dropped.
        for (ServerPayAccounts presentAccount : accountInfo) {
            if (CommonUtil.isNull(presentAccount)) {
                continue;
            }
            PresentAccount account = new PresentAccount();
            account.setAccount(presentAccount.payAccount);
            account.setUserName(presentAccount.payName);
            account.setId(presentAccount.id);
            if (!CommonUtil.isEmptyText(presentAccount.type)) {
                account.setAccountType(StringUtils2.equals("1", presentAccount.type) ? AccountType.ALIPAY : AccountType.WX);
                accounts.add(account);
            }
        }
        return wallet;
    }

    public static WaterSetting toWaterSetting(ServerWaterSetting data) {
        // Never returns null. Without server data it builds defaults: remind 0, notice mode 1, and
        // timing, interval and selected time lists from WaterTimeHelper.defaultTimeList with
        // arguments 1, 2 and 1.
        WaterSetting setting = new WaterSetting();
        if (CommonUtil.isNull(data) || CommonUtil.isNull(data.data)) {
            setting.setRemind(0);
            setting.setNoticeMode(1);
            setting.setTimingData(WaterTimeHelper.defaultTimeList(1));
            setting.setIntervalData(WaterTimeHelper.defaultTimeList(2));
            setting.setTimeList(WaterTimeHelper.defaultTimeList(1));
            return setting;
        }

        // The type_1 and type_2 lists are taken even when config is missing; in that case remind,
        // mode, get-up time, sleep time and the selected list stay unset.
        setting.setTimingData(data.data.type_1);
        setting.setIntervalData(data.data.type_2);

        if (CommonUtil.isNull(data.data.config)) {
            return setting;
        }
        setting.setRemind(NumberParser.parseInt(data.data.config.remind));
        setting.setNoticeMode(NumberParser.parseInt(data.data.config.type));
        setting.setGetUpTime(data.data.config.get_up_time);
        setting.setSleepTime(data.data.config.sleep_time);
        setting.setTimeList(data.data.config.time_list);
        // selectAllTime is stored as the string "1" when WaterTimeHelper.isAllTimeSelected returns
        // true for time_list checked against type_1, and "0" otherwise.
        boolean allSelect = WaterTimeHelper.isAllTimeSelected(data.data.config.time_list, data.data.type_1);
        setting.setSelectAllTime(allSelect ? "1" : "0");

        return setting;
    }

    /**
     * Current conditions are copied as given, and sunrise and sunset come from the first forecast
     * entry in ybhs when that list is non-empty.
     */
    public static WeatherInfo toWeatherInfo(ServerWeatherInfo data) {
        if (CommonUtil.isNull(data) || CommonUtil.isNull(data.data)) {
            return null;
        }
        ServerWeatherInfo weather = data.data;
        WeatherInfo weatherInfo = new WeatherInfo();
        weatherInfo.setTc(weather.tc);
        weatherInfo.setWtid(weather.wtid);
        weatherInfo.setWt(weather.wt);
        weatherInfo.setWdir(weather.wdir);
        weatherInfo.setWs(weather.ws);
        weatherInfo.setRh(weather.rh);
        weatherInfo.setUvlv(weather.uvlv);
        weatherInfo.setApiLevel(weather.apiLevel);
        weatherInfo.setAqi(weather.aqi);
        List<ServerWeatherInfo> ybhs = weather.ybhs;
        if (!CommonUtil.isEmpty((Collection<?>) ybhs)) {
            weatherInfo.setSunrise(ybhs.get(0).sunrise);
            weatherInfo.setSunset(ybhs.get(0).sunset);
        }

        return weatherInfo;
    }

    /**
     * Returns null when the response or its app_audit part is missing. The three switches share
     * one value, the negation of audit.onoff, so onoff true closes ads, wallet and home together.
     */
    public static AppConfig toAppConfig(ServerCloudControl data) {
        if (CommonUtil.isNull(data)) {
            return null;
        }
        AppConfig appConfig = null;
        if (CommonUtil.isNull(data) || CommonUtil.isNull(data.app_audit)) {
            return appConfig;
        }
        ServerCloudControl audit = data.app_audit;
        appConfig = new AppConfig();
        boolean show = !audit.onoff;
        appConfig.setAdsOpen(show);
        appConfig.setMineWalletOpen(show);
        appConfig.setHomeOpen(show);

        //DSP请求数量接收
        ServerCloudControl number = data.dsp_number;
        // The click limit is set only when dsp_number is present; otherwise it keeps the AppConfig
        // default.
        if (!CommonUtil.isNull(number)) {
            appConfig.setDspClickLimit(number.number);
        }
        return appConfig;
    }

    /**
     * 根据类型查询用户
     *
     * @param usrerList 用户列表
     * @param usertype  用户类型
     * @return ServerUserBean
     */
    private static ServerUserBean findUserByType(List<ServerUserBean> usrerList, String usertype) {
        // A linear scan that returns the first entry whose usertype equals the requested one, and
        // null on no match or an empty list.
        if (CommonUtil.isEmpty((Collection<?>) usrerList)) {
            return null;
        }
        for (ServerUserBean data : usrerList) {
            if (StringUtils2.equals(data.usertype, usertype)) {
                return data;
            }
        }
        return null;
    }

    /**
     * Delegates to BannerPushJump.resolveOpenTypeName, the same mapping the banner and
     * notification converters apply to open_type.
     */
    public static String resolveJumpUrl(String openType) {
        return BannerPushJump.resolveOpenTypeName(openType);
    }

    /**
     * 申请组队列表
     *
     * @param data 服务器数据
     * @return ArrayList<RankInfo>
     */
    public static ArrayList<RankInfo> toApplyList(ServerApplyList data) {
        // A missing response or empty list yields an empty list, never null. Each applicant maps
        // to a RankInfo with apply time, avatar, nickname and accid as user id.
        ArrayList<RankInfo> rankInfoArrayList = new ArrayList<>();
        if (CommonUtil.isNull(data) || CommonUtil.isEmpty((Collection<?>) data.data)) {
            return rankInfoArrayList;
        }
        for (ServerApplyList listBean : data.data) {
            RankInfo bean = new RankInfo();
            bean.setApplyTime(listBean.time);
            bean.setFigureUrl(listBean.figureurl);
            bean.setNickName(listBean.nickname);
            bean.setUserId(listBean.accid);
            rankInfoArrayList.add(bean);
        }
        return rankInfoArrayList;
    }

    /**
     * banner列表转换
     *
     * @param data 服务器数据
     * @return ArrayList<Banner>
     */
    public static ArrayList<Banner> toBannerList(ServerBanner data) {
        // Each banner also carries a BannerPushJump built from the same entry. It uses the banner
        // id as both id and business id, the url as both original and current forward URL, and
        // flags set by BannerPushNavigator.applyTypeFlags from is_login.
        ArrayList<Banner> bannerArrayList = new ArrayList<>();
        if (CommonUtil.isNull(data) || CommonUtil.isEmpty((Collection<?>) data.data)) {
            return bannerArrayList;
        }
        for (ServerBanner bannerBean : data.data) {
            Banner banner = new Banner();
            banner.setId(bannerBean.id);
            banner.setTitle(bannerBean.title);
            banner.setShortTitle(bannerBean.subtitle);
            banner.setPicUrl(bannerBean.img_url);
            banner.setForwardUrl(bannerBean.url);
            banner.setType(bannerBean.open_type);
            banner.setLocation(bannerBean.location);
            banner.setMarkUrl(bannerBean.mark_url);

            BannerPushJump bannerPushData = new BannerPushJump();
            bannerPushData.setId(bannerBean.id);
            bannerPushData.setBusinessId(bannerBean.id);
            bannerPushData.setOriginForwardUrl(bannerBean.url);
            bannerPushData.setForwardUrl(bannerBean.url);
            bannerPushData.setOpenType(BannerPushJump.resolveOpenTypeName(bannerBean.open_type));
            bannerPushData.setTitle(bannerBean.title);
            BannerPushNavigator.applyTypeFlags(bannerPushData, bannerBean.is_login);

            banner.setBannerPushJump(bannerPushData);

            bannerArrayList.add(banner);
        }
        return bannerArrayList;
    }

    public static ArrayList<CalendarConfig> toCalendarConfigList(ServerCalendarConfig data) {
        // push_frequency "1" gives type "type_day" and "4" gives "type_once"; any other value
        // leaves the type unset while the entry is still added.
        ArrayList<CalendarConfig> calendarConfigList = new ArrayList<>();

        if (CommonUtil.isNull(data) || CommonUtil.isEmpty((Collection<?>) data.data)) {
            return calendarConfigList;
        }
        for (ServerCalendarConfig listBean : data.data) {
            CalendarConfig calendarConfig = new CalendarConfig();
            calendarConfig.setId(listBean.id);
            calendarConfig.setTitle(listBean.content);
            calendarConfig.setDesc(listBean.remark);
            calendarConfig.setTime(listBean.push_time);
            if (StringUtils2.equals("1", listBean.push_frequency)) {
                calendarConfig.setType("type_day");
            }
            if (StringUtils2.equals("4", listBean.push_frequency)) {
                calendarConfig.setType("type_once");
            }
            calendarConfigList.add(calendarConfig);
        }
        return calendarConfigList;
    }

    /**
     * 组内排行列表
     *
     * @param data     服务器数据
     * @param listFlag 列表标记(1:今日，2:昨日，3:达成率)
     * @return ArrayList<RankInfo>
     */
    public static ArrayList<RankInfo> toRankInfoList(ServerGroupDetailInfo data, int listFlag) {
        // listFlag picks the source list: 1 for today, 2 for yesterday, 3 for reach rate. Any
        // other flag leaves the source null and returns an empty list.
        ArrayList<RankInfo> rankInfoArrayList = new ArrayList<>();
        if (CommonUtil.isNull(data) || CommonUtil.isNull(data.data)) {
            return rankInfoArrayList;
        }

        List<ServerGroupDetailInfo> todayRank = null;
        if (listFlag == 1) {
            // 今天排行
            todayRank = data.data.todayRank;
        } else if (listFlag == 2) {
            // 昨日排行
            todayRank = data.data.yesterdayRank;
        } else if (listFlag == 3) {
            // 达成率排行
            todayRank = data.data.reachRateRank;
        }

        if (CommonUtil.isEmpty((Collection<?>) todayRank)) {
            return rankInfoArrayList;
        }

        // Index is the 1-based position in the server list (the third entry gets "3"), so the
        // server order is taken as the ranking; location is parsed the same way as in
        // toRankInfoForUser.
        for (int i = 0; i < todayRank.size(); i++) {
            ServerGroupDetailInfo groupUserInfo = todayRank.get(i);
            RankInfo rankInfo = new RankInfo();
            rankInfo.setIndex(String.valueOf(i + 1));
            rankInfo.setStepNum(groupUserInfo.step);
            rankInfo.setNickName(groupUserInfo.nickname);
            rankInfo.setFigureUrl(groupUserInfo.figureurl);
            rankInfo.setSex(groupUserInfo.sex);
            rankInfo.setUserId(groupUserInfo.accid);
            rankInfo.setMaster(groupUserInfo.isMaster);
            rankInfo.setReachRate(groupUserInfo.reachRate);

            String location = groupUserInfo.location;
            if (!CommonUtil.isEmptyText(location)) {
                try {
                    JSONObject jsonObject = new JSONObject(location);
                    rankInfo.setCity(jsonObject.optString("city"));
                    rankInfo.setProvince(jsonObject.optString("province"));
                } catch (Exception e) {
                    //ignore
                }
            }
            rankInfoArrayList.add(rankInfo);
        }
        return rankInfoArrayList;
    }

    /**
     * 群组信息
     *
     * @param data 服务器数据
     * @return ArrayList<GroupInfo>
     */
    public static ArrayList<GroupInfo> toGroupList(ServerGroupInfo data) {
        // Index is 1-based, and every entry also stores the total count; for example, three groups
        // give indices 1, 2 and 3, each with data count 3.
        ArrayList<GroupInfo> groupInfoArrayList = new ArrayList<>();
        if (CommonUtil.isNull(data) || CommonUtil.isNull(data.data)) {
            return groupInfoArrayList;
        }
        List<ServerGroupInfo> groupRanks = data.data.groupRanks;
        if (CommonUtil.isEmpty((Collection<?>) groupRanks)) {
            return groupInfoArrayList;
        }
        for (int i = 0; i < groupRanks.size(); i++) {
            ServerGroupInfo bean = groupRanks.get(i);
            GroupInfo groupInfo = new GroupInfo();
            groupInfo.setIndex(i + 1);
            groupInfo.setDataCount(groupRanks.size());
            groupInfo.setGroupId(bean.groupId);
            groupInfo.setRank(bean.rank);
            groupInfo.setTotalStep(bean.totalStep);
            groupInfo.setGroupGroupAvr(bean.groupGroupAvr);
            groupInfo.setGroupLocation(bean.groupLocation);
            groupInfo.setGroupUsersCount(bean.groupUsersCount);
            groupInfo.setGroupName(bean.groupName);
            groupInfo.setDisPlayType(1);
            groupInfoArrayList.add(groupInfo);
        }
        return groupInfoArrayList;
    }

    /**
     * Search results add sex counts, description, master nickname, target step and the full flag
     * on top of the summary fields, also with display type 1; unlike the rank list, no index or
     * count is set.
     */
    public static ArrayList<GroupInfo> toGroupList(ServerGroupSearchInfo data) {
        ArrayList<GroupInfo> groupInfoArrayList = new ArrayList<>();
        if (CommonUtil.isNull(data) || CommonUtil.isEmpty((Collection<?>) data.data)) {
            return groupInfoArrayList;
        }
        List<ServerGroupSearchInfo> groupRanks = data.data;
        if (CommonUtil.isEmpty((Collection<?>) groupRanks)) {
            return groupInfoArrayList;
        }
        for (int i = 0; i < groupRanks.size(); i++) {
            ServerGroupSearchInfo bean = groupRanks.get(i);
            GroupInfo groupInfo = new GroupInfo();

            groupInfo.setGroupId(bean.groupId);
            groupInfo.setRank(bean.rank);
            groupInfo.setTotalStep(bean.totalStep);
            groupInfo.setGroupGroupAvr(bean.groupGroupAvr);
            groupInfo.setGroupLocation(bean.groupLocation);
            groupInfo.setGroupUsersCount(bean.groupUsersCount);
            groupInfo.setGroupName(bean.groupName);
            groupInfo.setDisPlayType(1);

            groupInfo.setSexBoy(NumberParser.parseInt(bean.groupUserSex1));
            groupInfo.setSexGirl(NumberParser.parseInt(bean.groupUserSex2));
            groupInfo.setSexUnknown(NumberParser.parseInt(bean.groupUserSex0));
            groupInfo.setGroupDesc(bean.groupDesc);
            groupInfo.setMasterNickname(bean.masterNickname);
            groupInfo.setGroupTargetStep(bean.groupTargetStep);
            groupInfo.setFull(bean.full);

            groupInfoArrayList.add(groupInfo);
        }
        return groupInfoArrayList;
    }

    public static ArrayList<News> toNewsList(ServerNews data) {
        ArrayList<News> newsArrayList = new ArrayList<>();

        if (CommonUtil.isNull(data) ||
                CommonUtil.isEmpty((Collection<?>) data.data)) {
            return newsArrayList;
        }

        List<ServerNews> listBeans = data.data;

        // 最多取 30 条
        int length = listBeans.size() < 30 ? listBeans.size() : 30;

        // At most 30 entries are read, so 45 items give 30 News and 12 give 12. Null entries
        // inside that window are skipped without reading further entries in their place, so the
        // result can be shorter than 30.
        for (int i = 0; i < length; i++) {
            ServerNews listBean = listBeans.get(i);
            if (CommonUtil.isNull(listBean)) {
                continue;
            }
            News news = new News();
            news.setNewsType("1");
            news.setTitle(listBean.title);
            news.setZw(listBean.zw);
            news.setUrl(listBean.url);
            news.setSource(listBean.source);
            news.setDate(listBean.date);
            news.setPicList(listBean.minipic169);
            newsArrayList.add(news);
        }

        return newsArrayList;
    }


    /**
     * 解析通知跳转配置表
     *
     * @param data 服务器数据
     * @return ArrayList<BannerPushJump>
     */
    public static ArrayList<BannerPushJump> toNotifyJumpList(ServerNotifyConfig data) {
        // Needs data.data.list to be non-empty. Each config entry becomes a BannerPushJump keyed
        // by its type string, carrying description and picture URL besides the fields the banner
        // converters set.
        ArrayList<BannerPushJump> jumpList = new ArrayList<>();
        if (CommonUtil.isNull(data) || CommonUtil.isNull(data.data) || CommonUtil.isEmpty((Collection<?>) data.data.list)) {
            return jumpList;
        }

        for (ServerNotifyConfig serverBean : data.data.list) {
            BannerPushJump bannerPushJump = new BannerPushJump();
            bannerPushJump.setId(serverBean.type);
            bannerPushJump.setOriginForwardUrl(serverBean.open_url);
            bannerPushJump.setForwardUrl(serverBean.open_url);
            bannerPushJump.setOpenType(BannerPushJump.resolveOpenTypeName(serverBean.open_type));
            bannerPushJump.setTitle(serverBean.title);
            BannerPushNavigator.applyTypeFlags(bannerPushJump, serverBean.is_login);
            bannerPushJump.setDesc(serverBean.text);
            bannerPushJump.setPicUrl(serverBean.img);
            jumpList.add(bannerPushJump);
        }
        return jumpList;
    }

    public static ArrayList<SignTask> toSignTaskList(ServerSignMission data) {
        // Returns null, not an empty list, when the response or its reward list is missing.
        if (CommonUtil.isNull(data) || CommonUtil.isEmpty((Collection<?>) data.missionrewardlist)) {
            return null;
        }

        List<ServerSignMission> listBeans = data.missionrewardlist;
        ArrayList<SignTask> signTasks = new ArrayList<>();

        for (ServerSignMission listBean : listBeans) {
            SignTask signTask = new SignTask();
            // Sign state is worked out per level by SignTask.getSignStat from the level and the
            // whole response. Signed days, today-signed and extra rate are response-wide and
            // repeated on every task, and extraRate is true when extraget is "0".
            signTask.setSignStat(SignTask.getSignStat(listBean.rewardlevel, data));
            signTask.setRewardLevel(listBean.rewardlevel);
            signTask.setSignedDays(data.days);
            signTask.setAppMissionId(listBean.appmissionid);
            signTask.setRewardNum(listBean.rewardnum);
            signTask.setRewardType(listBean.rewardtype);
            signTask.setTodaySigned(StringUtils2.equals("1", data.todaysign));
            signTask.setExtraRate(StringUtils2.equals("0", data.extraget));
            signTasks.add(signTask);
        }

        // Sorted ascending by reward level parsed as an int, so levels "3", "1", "2" come out as
        // 1, 2, 3.
        Collections.sort(signTasks, new Comparator<SignTask>() {
            @Override
            public int compare(SignTask o1, SignTask o2) {
                return NumberParser.parseInt(o1.getRewardLevel()) - NumberParser.parseInt(o2.getRewardLevel());
            }
        });

        return signTasks;
    }

    public static ArrayList<StepRecord> toStepRecordList(ServerStepRecord data) {
        ArrayList<StepRecord> recordArrayList = new ArrayList<>();
        if (CommonUtil.isNull(data) ||
                CommonUtil.isNull(data.data) || CommonUtil.isEmpty((Collection<?>) data.data.list)) {
            return recordArrayList;
        }

        // Step count and minutes are parsed to ints and kcal and km to decimals; the date is
        // formatted by CommonUtils.formatDate and the kcal text is kept as the description.
        List<ServerStepRecord> listData = data.data.list;
        for (ServerStepRecord listBean : listData) {
            StepRecord stepRecord = new StepRecord();
            stepRecord.setStep(NumberParser.parseInt(listBean.stepCount));
            stepRecord.setCalorie(NumberParser.parseDecimal(listBean.kcal));
            stepRecord.setDistance(NumberParser.parseDecimal(listBean.km));
            stepRecord.setStepTime(NumberParser.parseInt(listBean.min));
            stepRecord.setDate(CommonUtils.formatDate(listBean.date));
            stepRecord.setStepDesc(listBean.kcalText);
            recordArrayList.add(stepRecord);
        }

        return recordArrayList;
    }

    public static ArrayList<Task> toTaskList(ServerTask data) {
        ArrayList<Task> tasks = new ArrayList<>();
        if (CommonUtil.isNull(data) || CommonUtil.isEmpty((Collection<?>) data.data)) {
            return tasks;
        }
        List<ServerTask> listBeans = data.data;

        // Entries without a mission id or reward number are skipped; everything else is copied as
        // strings.
        for (ServerTask listBean : listBeans) {
            if (CommonUtil.isNull(listBean)
                    || CommonUtil.isEmptyText(listBean.appmissionid)
                    || CommonUtil.isEmptyText(listBean.rewardnum)) {
                continue;
            }
            Task task = new Task();
            task.setAppMissionId(listBean.appmissionid);
            task.setMissionName(listBean.missionname);
            task.setMissionStatus(listBean.missionstatus);
            task.setRewardNum(listBean.rewardnum);
            task.setVisiable(listBean.visable);
            tasks.add(task);
        }
        return tasks;
    }

    /**
     * 排行榜数据转化
     *
     * @param type 类型
     * @param data 服务器数据
     * @return ArrayList<RankInfo>
     */
    public static ArrayList<RankInfo> toRankList(String type, ServerRank data) {
        // type is copied onto every entry. Index is the 1-based position, data count the list size
        // and display type 1; for example, 20 rows give indices "1" to "20", each with count 20.
        ArrayList<RankInfo> rankInfoArrayList = new ArrayList<>();
        if (CommonUtil.isNull(data) || CommonUtil.isNull(data.data)) {
            return rankInfoArrayList;
        }
        List<ServerRank> rks = data.data.rks;
        if (CommonUtil.isEmpty((Collection<?>) rks)) {
            return rankInfoArrayList;
        }
        for (int i = 0; i < rks.size(); i++) {
            ServerRank groupUserInfo = rks.get(i);
            RankInfo rankInfo = new RankInfo();
            rankInfo.setIndex(String.valueOf(i + 1));
            rankInfo.setStepNum(groupUserInfo.stepNum);
            rankInfo.setNickName(groupUserInfo.nickname);
            rankInfo.setFigureUrl(groupUserInfo.figureurl);
            rankInfo.setLiked(groupUserInfo.isLiked);
            rankInfo.setLikeNum(groupUserInfo.likedNum);
            rankInfo.setSex(groupUserInfo.sex);
            rankInfo.setUserId(groupUserInfo.accid);
            rankInfo.setType(type);
            rankInfo.setDisPlayType(1);
            rankInfo.setDataCount(rks.size());

            String location = groupUserInfo.location;
            if (!CommonUtil.isEmptyText(location)) {
                try {
                    JSONObject jsonObject = new JSONObject(location);
                    rankInfo.setCity(jsonObject.optString("city"));
                    rankInfo.setProvince(jsonObject.optString("province"));
                } catch (Exception e) {
                    //ignore
                }
            }
            rankInfoArrayList.add(rankInfo);
        }
        return rankInfoArrayList;
    }

    /**
     * 转换红包数据
     *
     * @param data 服务器数据
     * @return List<RedPacket>
     */
    public static List<RedPacket> toRedPacketList(ServerRedPacket data) {
        // Index is the 0-based position and money the boxed value at that position; for example,
        // [5, 8] gives index 0 with money 5 and index 1 with money 8.
        ArrayList<RedPacket> bannerArrayList = new ArrayList<>();
        if (CommonUtil.isEmpty((Collection<?>) data.redEnvelopes)) {
            return bannerArrayList;
        }
        for (int i = 0; i < data.redEnvelopes.size(); i++) {
            RedPacket packet = new RedPacket();
            packet.setIndex(i);
            Integer integer = data.redEnvelopes.get(i);
            packet.setMoney(integer);
            bannerArrayList.add(packet);
        }
        return bannerArrayList;
    }

    public static NotificationMsg toNotificationMsg(String msg) {
        // Parses a push payload JSON string: title, content, picture, URL and open type are read
        // with optString, and the raw string is kept as origin data. Empty text, or text that
        // fails to parse, returns null.
        if (CommonUtil.isEmptyText(msg)) {
            return null;
        }
        try {
            NotificationMsg notificationMsg = new NotificationMsg();
            JSONObject jsonObject = new JSONObject(msg);
            notificationMsg.setId(jsonObject.optString(""));
            notificationMsg.setTitle(jsonObject.optString("title"));
            notificationMsg.setContent(jsonObject.optString("desc"));
            notificationMsg.setPicUrl(jsonObject.optString("img"));
            notificationMsg.setUrl(jsonObject.optString("url"));
            notificationMsg.setType(jsonObject.optString("open_type"));
            notificationMsg.setOriginData(msg);
            return notificationMsg;
        } catch (Exception e) {
            //ignore
        }
        return null;
    }

    public static GroupInfo toJoinedGroup(ServerGroupInfo datasBean) {
        // Reads the caller's own group from data.myGroup; without it the result is null, and only
        // the summary fields are copied.
        if (CommonUtil.isNull(datasBean) || CommonUtil.isNull(datasBean.data)) {
            return null;
        }
        ServerGroupInfo myGroup = datasBean.data.myGroup;
        if (CommonUtil.isNull(myGroup)) {
            return null;
        }
        GroupInfo groupInfo = new GroupInfo();

        groupInfo.setGroupId(myGroup.groupId);
        groupInfo.setRank(myGroup.rank);

        groupInfo.setTotalStep(myGroup.totalStep);
        groupInfo.setGroupGroupAvr(myGroup.groupGroupAvr);

        groupInfo.setGroupLocation(myGroup.groupLocation);

        groupInfo.setGroupUsersCount(myGroup.groupUsersCount);
        groupInfo.setGroupName(myGroup.groupName);
        return groupInfo;
    }

    /**
     * canDouble is true only when isDouble equals "1"; coin and received step are copied as
     * strings.
     */
    public static RewardState toRewardState(ServerStateAndMsg data) {
        if (CommonUtil.isNull(data) || CommonUtil.isNull(data.data)) {
            return null;
        }
        RewardState rewardState = new RewardState();
        rewardState.setCoin(data.data.coin);
        rewardState.setCanDouble(StringUtils2.equals(data.data.isDouble, "1"));
        rewardState.setExchangeStep(data.data.receivedStep);
        return rewardState;
    }

    /**
     * All seven counters arrive as strings and are parsed to ints with NumberParser.parseInt.
     */
    public static TimeCoinConfig toTimeCoinConfig(ServerTimeCoinConfig data) {
        if (CommonUtil.hasNull(data) || CommonUtil.isNull(data.data)) {
            return null;
        }
        TimeCoinConfig config = new TimeCoinConfig();
        config.setCoin(NumberParser.parseInt(data.data.coin));
        config.setFinishNum(NumberParser.parseInt(data.data.finish_num));
        config.setFreeTime(NumberParser.parseInt(data.data.free_time));
        config.setGroupNum(NumberParser.parseInt(data.data.group_num));
        config.setGroupTotal(NumberParser.parseInt(data.data.group_total));
        config.setMaxFinishNum(NumberParser.parseInt(data.data.max_finish_num));
        config.setFreeTimeTotal(NumberParser.parseInt(data.data.free_time_total));
        return config;
    }

    /**
     * URL time and cache time are set from the top level even when the position block is missing;
     * in that case province id, province, city and country stay unset.
     */
    public static AppConfig toLocationAppConfig(ServerCloudControl data) {
        if (CommonUtil.isNull(data)) {
            return null;
        }
        AppConfig appConfig = new AppConfig();
        appConfig.setUrlTime(data.time);
        appConfig.setCacheTime(data.cache);
        ServerCloudControl position = data.position;
        if (CommonUtil.isNull(position)) {
            return appConfig;
        }
        appConfig.setProvinceId(position.pro_id);
        appConfig.setProvince(position.province);
        appConfig.setCity(position.city);
        appConfig.setCountry(position.country);
        return appConfig;
    }

    /**
     * An entry is dropped when it is null, has an empty sort or image URL, or has open_type "3".
     * Kept entries use sort as business id, whereas toBannerList uses the id there.
     */
    public static ArrayList<BannerPushJump> toBannerJumpList(ServerBanner data) {
        ArrayList<BannerPushJump> bannerJumpList = new ArrayList<>();
        if (CommonUtil.isNull(data) || CommonUtil.isEmpty((Collection<?>) data.data)) {
            return bannerJumpList;
        }

        for (ServerBanner bannerData : data.data) {
            if (CommonUtil.isNull(bannerData) || CommonUtil.isEmptyText(bannerData.sort)
                    || CommonUtil.isEmptyText(bannerData.img_url) || StringUtils2.equals(bannerData.open_type, "3")) {
                continue;
            }
            BannerPushJump bannerPushJump = new BannerPushJump();
            bannerPushJump.setId(bannerData.id);
            bannerPushJump.setOriginForwardUrl(bannerData.url);
            bannerPushJump.setForwardUrl(bannerData.url);
            bannerPushJump.setOpenType(BannerPushJump.resolveOpenTypeName(bannerData.open_type));
            bannerPushJump.setTitle(bannerData.title);
            bannerPushJump.setPicUrl(bannerData.img_url);
            bannerPushJump.setBusinessId(bannerData.sort);
            BannerPushNavigator.applyTypeFlags(bannerPushJump, bannerData.is_login);
            bannerJumpList.add(bannerPushJump);
        }
        return bannerJumpList;
    }


    /**
     * 每日自己运动的记录列表转换
     *
     * @param data 服务器数据
     * @return ArrayList<StepRecord>
     */
    public static ArrayList<StepRecord> toStepRecords(ServerGroupUserInfo data) {
        // Same per-day mapping as toStepRecordList, but the list sits at data.historyData.list;
        // any missing level gives an empty list.
        ArrayList<StepRecord> recordArrayList = new ArrayList<>();
        if (CommonUtil.isNull(data) || CommonUtil.isNull(data.data) || CommonUtil.isNull(data.data.historyData)) {
            return recordArrayList;
        }
        List<ServerGroupUserInfo> listData = data.data.historyData.list;
        if (CommonUtil.isEmpty((Collection<?>) listData)) {
            return recordArrayList;
        }

        for (ServerGroupUserInfo listBean : listData) {
            StepRecord stepRecord = new StepRecord();
            stepRecord.setStep(NumberParser.parseInt(listBean.stepCount));
            stepRecord.setCalorie(NumberParser.parseDecimal(listBean.kcal));
            stepRecord.setDistance(NumberParser.parseDecimal(listBean.km));
            stepRecord.setStepTime(NumberParser.parseInt(listBean.min));
            stepRecord.setDate(CommonUtils.formatDate(listBean.date));
            stepRecord.setStepDesc(listBean.kcalText);
            recordArrayList.add(stepRecord);
        }

        return recordArrayList;
    }

    /**
     * 走路赚钱数据转换-幸运值
     *
     * @param serverUserBean 服务器数据
     * @return LuckBubbleList
     */
    public static ArrayList<LuckBubble> toLuckBubbleList(ServerWalkInfo serverUserBean) {
        // Up to four bubbles are built, one for each non-empty field a, b, c and d, with types 1
        // to 4 in that order; for example, only b and d present gives types 2 and 4. The first
        // three carry the directVideo flag, which is true when floatNewStatus is "1".
        ArrayList<LuckBubble> luckBubbleArrayList = new ArrayList<>();
        if (CommonUtil.isNull(serverUserBean) || CommonUtil.isNull(serverUserBean.luckyCoin)) {
            return luckBubbleArrayList;
        }
        ServerWalkInfo data = serverUserBean.luckyCoin;
        String videoCoin = serverUserBean.videoCoin;
        String videoStep = serverUserBean.videoStep;
        boolean directVideo = StringUtils2.equals(serverUserBean.floatNewStatus, "1");
        if (!CommonUtil.isEmptyText(data.a)) {
            LuckBubble bubble = new LuckBubble();
            bubble.setKey("");
            bubble.setCoin(NumberParser.parseInt(data.a));
            bubble.setType(1);
            bubble.setDirectVideo(directVideo);
            luckBubbleArrayList.add(bubble);
        }
        if (!CommonUtil.isEmptyText(data.b)) {
            LuckBubble bubble = new LuckBubble();
            bubble.setKey("");
            bubble.setCoin(NumberParser.parseInt(data.b));
            bubble.setType(2);
            bubble.setDirectVideo(directVideo);
            luckBubbleArrayList.add(bubble);
        }
        if (!CommonUtil.isEmptyText(data.c)) {
            LuckBubble bubble = new LuckBubble();
            bubble.setKey("");
            bubble.setCoin(NumberParser.parseInt(data.c));
            bubble.setType(3);
            bubble.setDirectVideo(directVideo);
            luckBubbleArrayList.add(bubble);
        }
        if (!CommonUtil.isEmptyText(data.d)) {
            LuckBubble bubble = new LuckBubble();
            bubble.setKey("");
            bubble.setCoin(NumberParser.parseInt(data.d));
            bubble.setType(4);
            // The fourth bubble carries the over-step video coin and step values instead, parsed
            // from videoCoin and videoStep with 150 and 1500 passed to parseIntOrDefault as the
            // fallbacks.
            bubble.setOverStepVideoCoin(NumberParser.parseIntOrDefault(videoCoin, 150));
            bubble.setOverStepVideo(NumberParser.parseIntOrDefault(videoStep, 1500));
            luckBubbleArrayList.add(bubble);
        }
        return luckBubbleArrayList;
    }

}
