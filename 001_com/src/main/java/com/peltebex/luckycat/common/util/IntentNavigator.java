/*
 * Static helpers that build an Intent for one app screen or an outside link and start it from a
 * Context the caller supplies. Most methods first test the context with CommonUtil.isNull and
 * return silently, so the caller cannot tell whether anything opened. Most set
 * FLAG_ACTIVITY_NEW_TASK, which lets them run from a non-Activity context; a few add it only when
 * the context is not an Activity. Several web-page overloads pass through openWebPageWithNewPage
 * into openWebNewsSimple, which puts the extras the web screen receives. Outside links go through
 * openLink, openIntentUri or openUrlStrict, and all three refuse URLs that start with the app's
 * own two hosts.
 */
package com.peltebex.luckycat.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.brinotro.chocolateime.game.GameListBean;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.ble.ui.activities.BleSmartDeviceActivity;
import com.peltebex.luckycat.business.applink.ui.ResumeFinishActivity;
import com.peltebex.luckycat.business.banner_push.AppReadyNotifier;
import com.peltebex.luckycat.business.banner_push.bean.BannerPushJump;
import com.peltebex.luckycat.business.banner_push.ui.BannerPushLoginAuthPlaceActivity;
import com.peltebex.luckycat.business.body.ui.BmiActivity;
import com.peltebex.luckycat.business.body.ui.MyBodyActivity;
import com.peltebex.luckycat.business.body.ui.TargetStepActivity;
import com.peltebex.luckycat.business.game.ui.H5GameActivity;
import com.peltebex.luckycat.business.group.ui.GroupApplyActivity;
import com.peltebex.luckycat.business.group.ui.GroupCreateActivity;
import com.peltebex.luckycat.business.group.ui.GroupCreateSuccessActivity;
import com.peltebex.luckycat.business.group.ui.GroupInfoActivity;
import com.peltebex.luckycat.business.group.ui.GroupManagerActivity;
import com.peltebex.luckycat.business.group.ui.GroupMemberActivity;
import com.peltebex.luckycat.business.group.ui.GroupSearchActivity;
import com.peltebex.luckycat.business.group.ui.GroupUserInfoActivity;
import com.peltebex.luckycat.business.health.ui.DrinkSetActivity;
import com.peltebex.luckycat.business.health.ui.HealthDetectActivity;
import com.peltebex.luckycat.business.health.ui.HealthDrinkWaterActivity;
import com.peltebex.luckycat.business.health.ui.HealthReportActivity;
import com.peltebex.luckycat.business.health.ui.HealthShoulderMotionActivity;
import com.peltebex.luckycat.business.health.ui.HealthSquatActivity;
import com.peltebex.luckycat.business.health.ui.VitalDetectActivity;
import com.peltebex.luckycat.business.login.ui.LoginActivity;
import com.peltebex.luckycat.business.login.ui.VerificationCodeLoginActivity;
import com.peltebex.luckycat.business.main.ui.MainActivity;
import com.peltebex.luckycat.business.mine.ui.AboutUsActivity;
import com.peltebex.luckycat.business.mine.ui.AdSetActivity;
import com.peltebex.luckycat.business.mine.ui.BMPhoneActivity;
import com.peltebex.luckycat.business.mine.ui.BMSmsActivity;
import com.peltebex.luckycat.business.mine.ui.DeleteAccountActivity;
import com.peltebex.luckycat.business.mine.ui.InputCodeActivity;
import com.peltebex.luckycat.business.mine.ui.SettingActivity;
import com.peltebex.luckycat.business.mine.ui.UserCenterActivity;
import com.peltebex.luckycat.business.mine.ui.WdPhoneBindActivity;
import com.peltebex.luckycat.business.redpacket.ui.RedPacketActivity;
import com.peltebex.luckycat.business.ttnews.ui.WebReadNewsActivity;
import com.peltebex.luckycat.business.ttnews.ui.WebTTNewsActivity;
import com.peltebex.luckycat.business.walk.ui.WalkDataHistoryActivity;
import com.peltebex.luckycat.business.web.common.ui.WebGameSimpleActivity;
import com.peltebex.luckycat.business.web.common.ui.WebNewsSimpleActivity;
import com.peltebex.luckycat.business.web.common.ui.WebOpenGalleryPlaceActivity;
import com.peltebex.luckycat.business.withdraw.ui.AuthWXActivity;
import com.peltebex.luckycat.business.withdraw.ui.AuthZFBActivity;
import com.peltebex.luckycat.common.bean.GroupInfo;
import com.peltebex.luckycat.common.bean.RankInfo;
import com.peltebex.luckycat.common.bean.VitalDetectConfig;
import com.peltebex.luckycat.common.bean.temp.ImagePickerConfig;
import com.peltebex.luckycat.global.LuckyCatConstants;

/**
 * Intent 工具类, 放置页面跳转的Intent
 */
public class IntentNavigator {

    /**
     * 打开首页
     */
    public static void openMainActivity(Context context) {
        if (CommonUtil.isNull(context)) {
            return;
        }
        // The name reported by AppReadyNotifier is passed on as EXTRA_TAG. A blank name adds no
        // extra at all, so MainActivity gets no tag rather than an empty one.
        String tag = AppReadyNotifier.getInstance().getCurrentActivityName();
        Intent intent = new Intent(context, MainActivity.class);
        if (!CommonUtil.isBlank(tag)) {
            intent.putExtra("EXTRA_TAG", tag);
        }
        // setFlags replaces every flag with NEW_TASK. Android needs this flag when the context is
        // not an Activity, for example the Application.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 打开群信息页面
     */
    public static void openGroupInfo(Context context, GroupInfo info) {
        if (CommonUtil.isNull(context)) {
            return;
        }
        // Both the context and the group must be present; either missing returns without starting
        // the page and without telling the caller.
        if (CommonUtil.isNull(info)) {
            return;
        }
        Intent intent = new Intent(context, GroupInfoActivity.class);
        intent.putExtra("group_info", info);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the member list for groupInfo. idType is not checked and is passed on unchanged as
     * operate_type, so any int goes through.
     */
    public static void openGroupMembers(Context context,
                                        GroupInfo groupInfo,
                                        int idType) {
        if (CommonUtil.isNull(context)) {
            return;
        }
        if (CommonUtil.isNull(groupInfo)) {
            return;
        }

        Intent intent = new Intent(context, GroupMemberActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("group_info", groupInfo);
        intent.putExtra("operate_type", idType);
        context.startActivity(intent);
    }

    public static void openGroupUserInfo(Context context,
                                         RankInfo userInfo) {
        if (CommonUtil.isNull(context)) {
            return;
        }
        // A null RankInfo stops here; otherwise the whole object travels under user_info.
        if (CommonUtil.isNull(userInfo)) {
            return;
        }

        Intent intent = new Intent(context, GroupUserInfoActivity.class);
        intent.putExtra("user_info", userInfo);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Unlike openLink, this does no null, empty or host checks. A null context, a null url or a
     * URL that no app can open ends in the caught exception, which is only printed.
     */
    public static void openUrlInBrowser(Context context, String url) {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开心率检测的页面
     */
    public static void openHealthDetect(Context context, String tag,
                                        int maxCounter, int redAvgThreshold, boolean autoReportResult) {
        // The log comes before the null check, so the thresholds are logged even when no page
        // opens.
        LogHelper.e("maxCounter>>" + maxCounter + "\n" + "redAvgThreshold>>" + redAvgThreshold);
        // 判空
        if (CommonUtil.isNull(context)) {
            return;
        }
        Intent intent = new Intent(context, HealthDetectActivity.class);
        if (!CommonUtil.isBlank(tag)) {
            intent.putExtra("EXTRA_TAG", tag);
        }
        // All three values are always put, so openHealthDetectDefault delivers MAX_COUNTER 0 and
        // RED_AVG_THRESHOLD 0 rather than leaving them out.
        intent.putExtra("AUTO_REPORT_RESULT", autoReportResult);
        intent.putExtra("MAX_COUNTER", maxCounter);
        intent.putExtra("RED_AVG_THRESHOLD", redAvgThreshold);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 打开Banner推送到登录页面
     */
    public static void openBannerPushLogin(Context context, String tag,
                                           BannerPushJump pushJumpInfo) {
        if (CommonUtil.isNull(context)) {
            return;
        }
        // Unlike most helpers here, an empty tag is a hard stop: tag and pushJumpInfo are both
        // required, and they are put under EXTRA_TAG and BANNER_PUSH_JUMP_INFO.
        if (CommonUtil.isEmpty(tag)) {
            return;
        }
        if (CommonUtil.isNull(pushJumpInfo)) {
            return;
        }
        Intent intent = new Intent(context, BannerPushLoginAuthPlaceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("EXTRA_TAG", tag);
        intent.putExtra("BANNER_PUSH_JUMP_INFO", pushJumpInfo);
        context.startActivity(intent);
    }

    /**
     * Starts VitalDetectActivity. vitalDetectConfig is put even when null, and EXTRA_TAG is put
     * only for a tag that is not blank.
     */
    public static void checkVitalDetect(Context context, String tag, VitalDetectConfig vitalDetectConfig) {
        // 判空
        if (CommonUtil.isNull(context)) {
            return;
        }
        Intent intent = new Intent(context, VitalDetectActivity.class);
        if (!CommonUtil.isBlank(tag)) {
            intent.putExtra("EXTRA_TAG", tag);
        }
        intent.putExtra("VITAL_DETECT_CONFIG", vitalDetectConfig);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 打开图片选择器
     */
    public static void openImagePicker(Context context, String tag, ImagePickerConfig imagePickerConfig) {
        if (CommonUtil.isNull(context)) {
            return;
        }
        // The picker is reached through WebOpenGalleryPlaceActivity, which gets the config under
        // IMAGE_PICKER_CONFIG, null included.
        Intent intent = new Intent(context, WebOpenGalleryPlaceActivity.class);
        if (!CommonUtil.isBlank(tag)) {
            intent.putExtra("EXTRA_TAG", tag);
        }
        intent.putExtra("IMAGE_PICKER_CONFIG", imagePickerConfig);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 功能描述: 打开web仅有title的页面
     *
     * @param: [context, title, url]
     * @return: void
     */
    public static void openWebPage(Context context, String title, String url) {
        // Shows the given title, no title bar and no new-page flag. Through openWebPageWithNewPage
        // it ends in openWebNewsSimple with needGoBack true and isUseWebTitle false.
        openWebPageWithNewPage(context, title, url, false, false);
    }

    /**
     * 阅读新闻页
     */
    public static void openReadNewsPage(Context context, String newsId, String title, String url,
                                        String fromTag, int readDuration, int keyWordMaxCount,
                                        boolean needPunch) {
        if (CommonUtil.isNull(context)) {
            return;
        }
        // newsId becomes TASK_ID and fromTag becomes READ_TAG. readDuration is put under
        // READ_NUMBER and keyWordMaxCount under READ_TIME; none of these values is checked.
        Intent intent = new Intent(context, WebReadNewsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("TITLE", title);
        intent.putExtra("URL", url);
        intent.putExtra("TASK_ID", newsId);
        intent.putExtra("READ_TAG", fromTag);
        intent.putExtra("READ_NUMBER", readDuration);
        intent.putExtra("READ_TIME", keyWordMaxCount);
        intent.putExtra("IS_TASK_COMPLETE", needPunch);
        // The start is wrapped, so a failure to start is printed and does not reach the caller.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 功能描述: 打开TT新闻 web页面
     *
     * @param: [context, title, url, fromTag, needOpenNewPage, paramsJson]
     * @return: void
     */
    public static void openWebTTNews(Context context, String title, String url,
                                     String fromTag, boolean needOpenNewPage, String paramsJson) {
        if (CommonUtil.isNull(context)) {
            return;
        }
        Intent intent = new Intent(context, WebTTNewsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A blank title or paramsJson leaves its extra out entirely.
        if (!CommonUtil.isBlank(title)) {
            intent.putExtra("TITLE", title);
        }
        if (!CommonUtil.isBlank(paramsJson)) {
            intent.putExtra("PARAMS_JSON", paramsJson);
        }
        intent.putExtra("URL", url);
        // needOpenNewPage is stored as SHOW_TITLE_LAYOUT, while NEED_OPEN_NEW_PAGE is always
        // false. The lower-case need_go_back key is always true, unlike the NEED_GO_BACK key that
        // openWebNewsSimple uses.
        intent.putExtra("SHOW_TITLE_LAYOUT", needOpenNewPage);
        intent.putExtra("NEED_OPEN_NEW_PAGE", false);
        intent.putExtra("need_go_back", true);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 功能描述: 打开web页面,根据是否存在标题栏
     *
     * @param: [context, title, url, hasTitleLayout]
     * @return: void
     */
    public static void openWebPageWithTitleFlag(Context context, String title, String url, boolean hasTitleLayout) {
        // Keeps the given title and chooses only whether the title bar shows; the new-page flag
        // stays false.
        openWebPageWithNewPage(context, title, url, hasTitleLayout, false);
    }

    /**
     * 打开web页面, 根据是否存title和是否有明显的新页面标志
     */
    public static void openWebPageWithNewPage(Context context, String title,
                                              String url, boolean hasTitleLayout, boolean openNewPage) {
        // Fixes needGoBack to true and isUseWebTitle to false. The title and no-title web helpers
        // here that do not choose those two values pass through this method.
        openWebNewsSimple(context, title, url, hasTitleLayout, openNewPage, true, false);
    }

    /**
     * 打开Web页面
     */
    public static void openWebNewsSimple(Context context, String title,
                                         String url, boolean withTitleLayout, boolean needOpenNewPage,
                                         boolean needGoBack, boolean isUseWebTitle) {
        // The main builder for WebNewsSimpleActivity. Each call that reaches it puts URL and all
        // four boolean extras, while TITLE is optional.
        if (CommonUtil.isNull(context)) {
            return;
        }
        Intent intent = new Intent(context, WebNewsSimpleActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A blank title is left out rather than put as empty, so the "" passed by
        // openWebPageNoTitle, openWebPageSimple and the customer service, agreement and privacy
        // helpers means no TITLE extra.
        if (!CommonUtil.isBlank(title)) {
            intent.putExtra("TITLE", title);
        }
        // url is put as given, null or empty included, and this path does no host filtering.
        intent.putExtra("URL", url);
        intent.putExtra("SHOW_TITLE_LAYOUT", withTitleLayout);
        intent.putExtra("NEED_OPEN_NEW_PAGE", needOpenNewPage);
        intent.putExtra("NEED_GO_BACK", needGoBack);
        intent.putExtra("IS_USE_WEB_TITLE", isUseWebTitle);
        // A failure to start is printed here and is not thrown.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 功能描述: 打开web页面,根据是否存在标题栏
     *
     * @param: [context, url, withTitleLayout]
     * @return: void
     */
    public static void openWebPageNoTitle(Context context, String url, boolean withTitleLayout) {
        // Passes an empty title, so no TITLE extra is sent, and keeps the new-page flag false.
        openWebPageWithNewPage(context, "", url, withTitleLayout, false);
    }

    /**
     * 功能描述: 打开web页面,根据是否存在标题栏,是否可返回
     *
     * @param: [context, url, withTitleLayout, needGoBack]
     * @return: void
     */
    public static void openWebPageNoTitleFlags(Context context, String url, boolean withTitleLayout, boolean needGoBack) {
        // Skips openWebPageWithNewPage so the caller can choose needGoBack; the new-page flag and
        // the web-title flag stay false.
        openWebNewsSimple(context, "", url, withTitleLayout, false, needGoBack, false);
    }

    /**
     * H5游戏
     */
    public static boolean openH5Game(Context context, GameListBean gameListBean) {
        // Returns false with nothing opened when hasNullElement flags either argument. Otherwise
        // it returns true once H5GameActivity.show has been called; true only means the call was
        // made.
        if (CommonUtil.hasNullElement(context, gameListBean)) {
            return false;
        }
        H5GameActivity.show(context, gameListBean);
        return true;
    }

    /**
     * 关于我们页面
     */
    public static void openAboutUs(Context context) {
        if (CommonUtil.isNull(context)) {
            return;
        }
        Intent intent = new Intent(context, AboutUsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 群管理页面
     */
    public static void openGroupManager(Context context, GroupInfo groupInfo) {
        if (CommonUtil.isNull(context)) {
            return;
        }
        if (CommonUtil.isNull(groupInfo)) {
            return;
        }
        Intent intent = new Intent(context, GroupManagerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("group_info", groupInfo);
        context.startActivity(intent);
    }

    /**
     * 打开外部链接, intent:// 链接交给 openIntentUri
     */
    public static void openLink(Context context, String url) {
        // Null contexts, empty URLs and URLs that start with either of the app's own hosts are
        // dropped silently. For example, a URL beginning with HOST_PRIMARY returns here and
        // nothing starts.
        if (CommonUtil.isNull(context) || CommonUtil.isEmpty(url) ||
                StringUtils2.startsWith(url, LuckyCatConstants.HOST_PRIMARY) ||
                StringUtils2.startsWith(url, LuckyCatConstants.HOST_SECONDARY)) {
            return;
        }

        if (StringUtils2.startsWith(url, "intent://")) {
            openIntentUri(context, url);
            return;
        }

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // A URL with no matching activity, such as an unknown scheme, is only logged at debug
            // level.
            LogHelper.d("url>>" + url + "\n" + "e>>" + e);
        }
    }

    /**
     * 游戏的网页
     */
    public static void openGameWeb(Context context, String title, String url) {
        // A titled game page with no title bar and no new-page flag.
        openWebGame(context, title, url, false, false);
    }

    /**
     * 功能描述: 打开只有游戏返回键的Web,是否显示标题栏,是否打开新页面
     *
     * @param: [context, title, url, hasTitleLayout, openNewPage]
     * @return: void
     */
    public static void openWebGame(Context context, String title, String url, boolean hasTitleLayout, boolean openNewPage) {
        if (CommonUtil.isNull(context)) {
            return;
        }
        Intent intent = new Intent(context, WebGameSimpleActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!CommonUtil.isBlank(title)) {
            intent.putExtra("TITLE", title);
        }
        intent.putExtra("URL", url);
        intent.putExtra("SHOW_TITLE_LAYOUT", hasTitleLayout);
        intent.putExtra("NEED_OPEN_NEW_PAGE", openNewPage);
        // Unlike the news helpers, this start is not wrapped, so a failure to start reaches the
        // caller as an exception.
        context.startActivity(intent);
    }

    public static void openWebGameNoTitle(Context context, String url, boolean hasTitleLayout) {
        // Passes an empty title so that no TITLE extra is sent; the new-page flag stays false.
        openWebGame(context, "", url, hasTitleLayout, false);
    }

    /**
     * 功能描述: 广告设置
     *
     * @param: [context]
     * @return: void
     */
    public static void openAdSet(Context context) {
        if (CommonUtil.isNull(context)) {
            return;
        }
        Intent intent = new Intent(context, AdSetActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 打开Intent Uri
     */
    public static void openIntentUri(Context context, String url) {
        // The same guard as openLink, so the app's own hosts are refused on this path too.
        if (CommonUtil.isNull(context) || CommonUtil.isEmpty(url) ||
                StringUtils2.startsWith(url, LuckyCatConstants.HOST_PRIMARY) ||
                StringUtils2.startsWith(url, LuckyCatConstants.HOST_SECONDARY)) {
            return;
        }
        try {
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            // CATEGORY_BROWSABLE limits matches to activities that accept browser-launched
            // intents. Clearing the component and the selector stops the string from naming a
            // target class itself, so the target is found only through intent filters.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            // No NEW_TASK is added here, so it is present only if the string encodes it. A start
            // that fails for that or any other reason is caught and logged.
            context.startActivity(intent);
        } catch (Exception e) {
            LogHelper.d("url>>" + url + "\n" + "e>>" + e);
        }
    }

    /**
     * 打开验证码登录页面
     */
    public static void openVerificationLogin(Context context, String tag,
                                             boolean showProtocol) {
        if (CommonUtil.isNull(context)) {
            return;
        }
        Intent intent = new Intent(context, VerificationCodeLoginActivity.class);
        // The tag is tested with isEmpty, not isBlank as in several other helpers, so a
        // whitespace-only tag is still put under EXTRA_TAG.
        if (!CommonUtil.isEmpty(tag)) {
            intent.putExtra("EXTRA_TAG", tag);
        }

        intent.putExtra("IS_SHOW_PROTOCOL", showProtocol);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 默认打开登录页面
     */
    public static void openLoginDefault(Context context) {
        // A null tag means LoginActivity gets no EXTRA_TAG.
        openLogin(context, null);
    }

    /**
     * 尽可能严格的打开url
     *
     * @throws Exception
     */
    public static void openUrlStrict(Context context, String url) throws Exception {
        // Each case that openLink refuses silently is thrown here instead, with a message. A
        // startActivity failure is wrapped in a new Exception, so the caller always learns whether
        // the URL opened.
        if (CommonUtil.isNull(context) || CommonUtil.isEmpty(url)) {
            throw new Exception("ctx or url empty!!!");
        }
        if (StringUtils2.startsWith(url, LuckyCatConstants.HOST_PRIMARY) ||
                StringUtils2.startsWith(url, LuckyCatConstants.HOST_SECONDARY)) {
            throw new Exception("url maybe start with" + LuckyCatConstants.HOST_PRIMARY + "," + LuckyCatConstants.HOST_SECONDARY + "!!!");
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            throw new Exception(e);
        }
    }

    /**
     * 默认打开验证码登录页面
     */
    public static void openVerificationLoginDefault(Context context) {
        if (CommonUtil.isNull(context)) {
            return;
        }
        // Opens the verification login with no tag and with the protocol hidden.
        openVerificationLogin(context, null, false);
    }

    /**
     * 打开 ResumeFinishActivity
     */
    public static void openResumeFinish(Context context, String tag) {
        if (CommonUtil.isNull(context)) {
            return;
        }
        // A tag is required; without one ResumeFinishActivity is not started.
        if (CommonUtil.isEmpty(tag)) {
            return;
        }
        Intent intent = new Intent(context, ResumeFinishActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("EXTRA_TAG", tag);
        context.startActivity(intent);
    }

    /**
     * 设置页面
     */
    public static void openSettings(Context context) {
        if (CommonUtil.isNull(context)) {
            return;
        }
        Intent intent = new Intent(context, SettingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 功能描述: 打开无标题栏的web页面
     *
     * @param: [context, url]
     * @return: void
     */
    public static void openWebPageSimple(Context context, String url) {
        // No title and no title bar; the new-page flag stays false.
        openWebPageWithNewPage(context, "", url, false, false);
    }

    /**
     * 用户中心
     */
    public static void openUserCenter(Context context) {
        if (CommonUtil.isNull(context)) {
            return;
        }
        Intent intent = new Intent(context, UserCenterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 打开登录页面
     */
    public static void openLogin(Context context, String tag) {
        if (CommonUtil.isNull(context)) {
            return;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        // Same isEmpty tag rule as openVerificationLogin.
        if (!CommonUtil.isEmpty(tag)) {
            intent.putExtra("EXTRA_TAG", tag);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 手机绑定主页面
     */
    public static void openPhoneBind(Context context) {
        if (CommonUtil.isNull(context)) {
            return;
        }
        Intent intent = new Intent(context, BMPhoneActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 手机绑定验证码页面
     */
    public static void openBindSms(Context context, String phoneNo) {
        if (CommonUtil.isNull(context)) {
            return;
        }
        // An empty phone number stops here. The number is put under BMSmsActivity.PHONE_EXTRA_KEY
        // rather than under a literal key.
        if (CommonUtil.isEmpty(phoneNo)) {
            return;
        }
        Intent intent = new Intent(context, BMSmsActivity.class);
        intent.putExtra(BMSmsActivity.PHONE_EXTRA_KEY, phoneNo);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openAuthWx(Context context) {
        if (CommonUtil.isNull(context)) {
            return;
        }
        // Opens AuthWXActivity with no extras; openWechatBind opens the same screen and can add
        // EXTRA_TAG.
        Intent intent = new Intent(context, AuthWXActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 我的身体页面
     */
    public static void openMyBody(Context context, String from) {
        if (CommonUtil.isNull(context)) {
            return;
        }
        Intent intent = new Intent(context, MyBodyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // from is put even when null or empty.
        intent.putExtra("key_activity_from", from);
        context.startActivity(intent);
    }

    public static void openAuthZfb(Context context) {
        if (CommonUtil.isNull(context)) {
            return;
        }
        Intent intent = new Intent(context, AuthZFBActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openBmi(Context context, String bmi) {
        // A blank bmi stops here; the value is passed on as a String, not parsed to a number.
        if (CommonUtil.isNull(context) || CommonUtil.isBlank(bmi)) {
            return;
        }
        Intent intent = new Intent(context, BmiActivity.class);
        intent.putExtra("bmi", bmi);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 默认打开心率检测页面
     */
    public static void openHealthDetectDefault(Context context) {
        // Passes a null tag, both thresholds as 0 and auto report on; the zeros still reach the
        // page as extras.
        openHealthDetect(context, null, 0, 0, true);
    }

    /**
     * 打开手机号绑定页面
     */
    public static void openWdPhoneBind(Context context, String tag) {
        if (CommonUtil.isNull(context)) {
            return;
        }
        Intent intent = new Intent(context, WdPhoneBindActivity.class);
        if (!CommonUtil.isBlank(tag)) {
            intent.putExtra("EXTRA_TAG", tag);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 体检报告
     */
    public static void openHealthReport(Context context) {
        if (CommonUtil.isNull(context)) {
            return;
        }
        Intent intent = new Intent(context, HealthReportActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 群组创建成功页面
     */
    public static void openGroupCreateSuccess(Context context, String id) {
        if (CommonUtil.isNull(context)) {
            return;
        }
        // A blank group id returns before anything starts, and the id travels under group_id.
        if (CommonUtil.isBlank(id)) {
            return;
        }
        Intent intent = new Intent(context, GroupCreateSuccessActivity.class);
        intent.putExtra("group_id", id);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 目标步数
     */
    public static void openTargetStep(Context context) {
        if (CommonUtil.isNull(context)) {
            return;
        }
        Intent intent = new Intent(context, TargetStepActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openWalkHistory(Context context) {
        if (CommonUtil.isNull(context)) {
            return;
        }
        Intent intent = new Intent(context, WalkDataHistoryActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 打开红包页面
     */
    public static void openRedPacket(Context context) {
        if (CommonUtil.isNull(context)) {
            return;
        }

        Intent intent = new Intent(context, RedPacketActivity.class);
        // NEW_TASK is added only for a non-Activity context, so when called from an Activity the
        // page joins the caller's task. addFlags keeps any other flags, unlike setFlags.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 打开喝水
     */
    public static void openDrinkWater(Context context) {
        if (CommonUtil.isNull(context)) {
            return;
        }

        Intent intent = new Intent(context, HealthDrinkWaterActivity.class);
        // Unlike the neighbouring health helpers, this adds NEW_TASK even when the context is an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openShoulderMotion(Context context) {
        if (CommonUtil.isNull(context)) {
            return;
        }

        Intent intent = new Intent(context, HealthShoulderMotionActivity.class);
        if (!(context instanceof Activity)) {
            // The same rule as openRedPacket: the flag is added only when the context is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    public static void openSquat(Context context) {
        if (CommonUtil.isNull(context)) {
            return;
        }

        Intent intent = new Intent(context, HealthSquatActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    /**
     * 打开喝水设置
     */
    public static void openDrinkSet(Context context) {
        if (CommonUtil.isNull(context)) {
            return;
        }

        Intent intent = new Intent(context, DrinkSetActivity.class);
        // NEW_TASK is added only for non-Activity contexts, as in openRedPacket.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    public static void openInviteCode(Context context) {
        if (CommonUtil.isNull(context)) {
            return;
        }

        Intent intent = new Intent(context, InputCodeActivity.class);
        // Opens InputCodeActivity with no extras, and adds NEW_TASK only when the context is not
        // an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    /**
     * 群组创建页面
     */
    public static void openGroupCreate(Context context) {
        if (CommonUtil.isNull(context)) {
            return;
        }
        Intent intent = new Intent(context, GroupCreateActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 群组搜索页面
     */
    public static void openGroupSearch(Context context) {
        if (CommonUtil.isNull(context)) {
            return;
        }
        Intent intent = new Intent(context, GroupSearchActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 群组申请列表
     */
    public static void openGroupApply(Context context) {
        if (CommonUtil.isNull(context)) {
            return;
        }
        Intent intent = new Intent(context, GroupApplyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openDeleteAccount(Context context) {
        if (CommonUtil.isNull(context)) {
            return;
        }
        Intent intent = new Intent(context, DeleteAccountActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The customer service page: the questions page, with the page's own title.
     */
    public static void openCustomerService(Context context) {
        if (CommonUtil.isNull(context)) {
            return;
        }
        // Shows the title bar, no new page, go-back on and the web page's own title; the empty
        // title means no TITLE extra is put.
        openWebNewsSimple(context, "", LuckyCatConstants.QUESTION_PAGE_URL, true, false, true, true);
    }

    /**
     * 微信绑定页面; from is put under EXTRA_TAG when not blank.
     */
    public static void openWechatBind(Context context, String from) {
        if (CommonUtil.isNull(context)) {
            return;
        }
        Intent intent = new Intent(context, AuthWXActivity.class);
        // from is forwarded as EXTRA_TAG only when it is not blank.
        if (!CommonUtil.isBlank(from)) {
            intent.putExtra("EXTRA_TAG", from);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 绑定设备: the wristband list, where a band is chosen and bound.
     */
    public static void openBindDevice(Activity activity) {
        if (CommonUtil.isNull(activity)) {
            return;
        }
        // An Activity is required, so no NEW_TASK flag is needed and the device list joins the
        // caller's task.
        activity.startActivity(new Intent(activity, BleSmartDeviceActivity.class));
    }

    public static void openUserAgreement(Context context) {
        if (CommonUtil.isNull(context)) {
            return;
        }
        // The same arguments as openCustomerService, with SERVICE_PAGE_URL.
        openWebNewsSimple(context, "", LuckyCatConstants.SERVICE_PAGE_URL, true, false, true, true);
    }

    /**
     * The same arguments as openUserAgreement, with POLICY_PAGE_URL; the false argument is
     * needOpenNewPage.
     */
    public static void openPrivacyPolicy(Context context) {
        if (CommonUtil.isNull(context)) {
            return;
        }
        // 隐私政策不需要新页面
        openWebNewsSimple(context, "", LuckyCatConstants.POLICY_PAGE_URL, true, false, true, true);
    }


}
