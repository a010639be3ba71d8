/*
 * Holds the signed-in user for the app and answers questions about it. On creation the single
 * instance restores a UserWrapper and a separate visitor User from preferences. login and
 * clearLogin change the wrapper, save it, and post an event only when the save succeeds. The
 * update methods edit the current User in place and save through syncUser without posting an
 * event. Most getters go through getCurrentUser, which gives null unless the wrapper has a
 * non-empty account id, so with nobody signed in they return "", null, false or -1.
 */
package com.peltebex.luckycat.business.manager;

import android.app.Application;

import com.google.gson.Gson;
import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.ishumei.smantifraud.SmAntiFraud;
import com.melrivik.core.common.base.bean.enumparams.EventEnum;
import com.peltebex.luckycat.business.ble.BleStepManager;
import com.peltebex.luckycat.common.bean.InviteCode;
import com.peltebex.luckycat.common.bean.User;
import com.peltebex.luckycat.common.bean.thirdplatform.ThirdPlatform;
import com.peltebex.luckycat.common.cache.TaskManager;
import com.peltebex.luckycat.common.util.CatPreferences;
import com.peltebex.luckycat.common.util.CommonUtils;
import com.peltebex.luckycat.common.util.StatsReporter;

import java.util.ArrayList;

/**
 * 用户信息管理器。
 * 管理用户登录信息的存取、访客用户的缓存、平台绑定信息等。
 */
public class UserManager {
    /**
     * Created on the first getInstance call. The constructor reads storage right away, so if it is
     * created before an application context exists, both users stay unloaded.
     */
    private static UserManager instance;
    /**
     * Reused for both JSON reads in loadFromStorage.
     */
    private Gson gson = new Gson();

    /** 用户包装对象 */
    private UserWrapper userWrapper;
    /** 缓存的用户 */
    private User cachedUser;

    /**
     * Private, so getInstance is the only way to get an instance, and restoring state is part of
     * construction.
     */
    private UserManager() {
        loadFromStorage();
    }

    /**
     * 从SharedPreferences恢复用户数据。
     */
    private synchronized void loadFromStorage() {
        // With no application context nothing can be read. The instance then starts with no
        // wrapper and no cached user.
        if (ObjectUtils.isEmpty(CommonUtils.getAppContext())) {
            return;
        }
        String json = CatPreferences.getJsonUserWrapper(CommonUtils.getAppContext());
        if (!StringUtils2.isEmpty(json)) {
            // The JSON was written by UserWrapper.cacheUserWrapper, so both the user and
            // curPlatform fields come back.
            userWrapper = gson.fromJson(json, UserWrapper.class);
            LogHelper.e(userWrapper);
        }
        // The visitor user is kept under its own preference entry, which cacheUser writes.
        String jsonUser = CatPreferences.getJsonVisitorUserWrapper(CommonUtils.getAppContext());
        if (!StringUtils2.isEmpty(jsonUser)) {
            cachedUser = gson.fromJson(jsonUser, User.class);
        }
    }

    /**
     * 获取单例实例。
     */
    public static synchronized UserManager getInstance() {
        // The method is synchronized on the class, so concurrent first calls create only one
        // instance.
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    /**
     * 保存用户数据到持久化存储，并发送事件通知。
     */
    private void saveAndNotify(EventEnum event) {
        // Requires userWrapper to be set: clearLogin returns before calling this without a
        // wrapper, and login creates one. The event is posted only when the write reports success,
        // so listeners are not told of a change that failed to save.
        boolean saved = userWrapper.cacheUserWrapper();
        if (saved) {
            EventManager.getInstance().post(event);
        }
    }

    // --- 基本信息查询 ---

    /** 获取手机号 */
    public String getMobile() {
        User user = getCurrentUser();
        if (ObjectUtils.isEmpty(user)) {
            return "";
        }
        return user.getMobile();
    }

    /** 获取头像URL */
    public String getAvatarUrl() {
        User user = getCurrentUser();
        if (ObjectUtils.isEmpty(user)) {
            return "";
        }

        // With no platform entries the result is "", even when the user has its own avatar URL.
        ArrayList<ThirdPlatform> thirdPlatformList = user.getThirdPlatformList();
        if (ObjectUtils.isEmpty(thirdPlatformList)) {
            return "";
        }

        // With one entry, that entry's avatar is used. With two or more, the type 2 entry's avatar
        // is used if present, otherwise the user's own. For example, entries of types 10 and 2
        // give the type 2 avatar, while types 10 and 1 give user.getAvatarUrl().
        if (thirdPlatformList.size() < 2) {
            // Index 0 relies on the check above having returned for an empty list.
            ThirdPlatform thirdPlatform = thirdPlatformList.get(0);
            if (ObjectUtils.isEmpty(thirdPlatform)) {
                return "";
            }
            return thirdPlatform.getAvatarUrl();
        }

        ThirdPlatform wx = ThirdPlatform.getThirdPlatformByType(thirdPlatformList, 2);
        if (!ObjectUtils.isEmpty(wx)) {
            return wx.getAvatarUrl();
        }
        return user.getAvatarUrl();
    }

    /** 获取显示名称 */
    public String getDisplayName() {
        User user = getCurrentUser();
        if (ObjectUtils.isEmpty(user)) {
            return "";
        }

        // Nickname order: platform type 2, then type 10, then the user's own nickname, moving on
        // whenever a step gives a blank. For example, a missing type 2 entry plus a type 10
        // nickname "cat" gives "cat".
        String nickName = getNickName(2);
        if (!ObjectUtils.isBlank(nickName)) {
            return nickName;
        }

        nickName = getNickName(10);
        if (!ObjectUtils.isBlank(nickName)) {
            return nickName;
        }

        return user.getNickName();
    }

    /** 获取账户名（用户类型为1时返回手机号） */
    public String getAccountName() {
        // Type 1 users are named by their mobile number. Other types go on to the account name,
        // and -1 (no user) ends with "".
        if (getUserType() == 1) {
            return getMobile();
        }
        User user = getCurrentUser();
        if (ObjectUtils.isEmpty(user)) {
            return "";
        }
        return user.getAccountName();
    }

    /** 获取指定平台的第三方平台信息 */
    public synchronized ThirdPlatform getThirdPlatform(int platformType) {
        User user = getCurrentUser();
        if (ObjectUtils.isEmpty(user)) {
            return null;
        }

        if (ObjectUtils.isEmpty(userWrapper)) {
            return null;
        }

        // Returns the first entry whose platform field equals the type, or null.
        return userWrapper.getThirdPlatform(platformType);
    }

    // --- 登录/登出管理 ---

    /**
     * 初始化用户管理器，只执行一次。
     */
    public void init(Application application) {
        // The body runs until one pass stores true under the UPDATE_ALI flag. If saving the new
        // wrapper fails, false is stored and the next init repeats the work.
        if (ObjectUtils.isEmpty(application)) {
            return;
        }

        if (CatPreferences.getBoolean(application, "com_peltebex_luckycat_UPDATE_ALI", false)) {
            return;
        }
        // Always logs out first: the login info is cleared, the user is marked offline, the
        // wrapper is saved and LOGOUT_ACTIVE is posted.
        logout();

        boolean loadResult = true;
        // Only an existing wrapper is replaced by an empty one and saved. Without a wrapper there
        // is nothing to reset, and the flag is stored as true.
        if (!ObjectUtils.isEmpty(userWrapper)) {
            userWrapper = new UserWrapper();
            loadResult = userWrapper.cacheUserWrapper();
        }
        CatPreferences.putBoolean(application, "com_peltebex_luckycat_UPDATE_ALI", loadResult);
    }

    /**
     * 清除登录状态。
     *
     * @param event 触发的事件枚举
     */
    public synchronized void clearLogin(EventEnum event) {
        // Runs before the wrapper check, so BleStepManager is called even when no one was ever
        // logged in.
        BleStepManager.getInstance().resetCacheIfNewDay(true);

        if (ObjectUtils.isEmpty(userWrapper)) {
            return;
        }
        // Dropping the user also empties the account id, so getCurrentUser and isLoggedIn then
        // report no user.
        userWrapper.putLoginInfo(null);
        // The online flag is kept in preferences, not in the wrapper's JSON.
        userWrapper.setOnLine(false);

        saveAndNotify(event);
    }

    /**
     * 缓存访客用户数据。
     *
     * @param user 用户对象，muid和loginToken非空时才缓存
     */
    public void cacheUser(User user) {
        if (ObjectUtils.isEmpty(user)) {
            return;
        }

        // Both fields must be non-blank. Otherwise the call is ignored, and any earlier cached
        // visitor stays.
        if (ObjectUtils.isBlank(user.getMuid()) || ObjectUtils.isBlank(user.getLoginToken())) {
            return;
        }

        // The in-memory copy is updated before the write, so getCachedUser returns the new user
        // even if storing fails.
        cachedUser = user;
        Gson gson = new Gson();
        String content = gson.toJson(user);
        CatPreferences.saveJsonVisitorUserWrapper(CommonUtils.getAppContext(), content);
    }

    /**
     * 登录。
     *
     * @param loginResp 用户信息
     * @param event     触发的事件枚举
     */
    public synchronized void login(User loginResp, EventEnum event) {
        // The first login creates the wrapper. Later logins reuse it and replace only its user.
        if (ObjectUtils.isEmpty(userWrapper)) {
            userWrapper = new UserWrapper();
        }

        // The user is stored for every event, but only LOGIN_SUCCESS also sets the platform, goes
        // online and runs the follow-up steps.
        userWrapper.putLoginInfo(loginResp);

        if (event == EventEnum.LOGIN_SUCCESS) {
            userWrapper.setCurPlatform(loginResp.getPlatform());
            userWrapper.setOnLine(true);

            // Follow-up steps after a successful login: an invite-code bind, a step data sync, an
            // immediate stats report and a reset of task flags. All of them run before the wrapper
            // is saved.
            InviteBindManager.bindInviteCode("", true, true, null);

            BleStepManager.getInstance().syncStepData();
            StatsReporter.getInstance().reportNow();

            TaskManager.getInstance().resetFlags();
        }

        // The event is posted only if this save succeeds.
        saveAndNotify(event);
    }

    /** 注销登录 */
    public synchronized void logout() {
        // Listeners receive LOGOUT_ACTIVE for this logout.
        clearLogin(EventEnum.LOGOUT_ACTIVE);
    }

    // --- 第三方平台绑定 ---

    /** 添加第三方平台绑定 */
    public void addThirdPlatform(ThirdPlatform thirdPlatform) {
        // Ignored without a wrapper. The wrapper in turn ignores the call when there is no user or
        // platform list, and it replaces an entry of the same platform type before saving.
        if (ObjectUtils.isEmpty(userWrapper) || ObjectUtils.isEmpty(thirdPlatform)) {
            return;
        }
        userWrapper.addThirdPlatform(thirdPlatform);
    }

    /** 移除第三方平台绑定 */
    public void removeThirdPlatform(ThirdPlatform thirdPlatform) {
        if (ObjectUtils.isEmpty(userWrapper) || ObjectUtils.isEmpty(thirdPlatform)) {
            return;
        }
        userWrapper.removeThirdPlatform(thirdPlatform);
    }

    // --- 用户信息更新 ---

    /** 同步用户信息到本地存储 */
    public void syncUser() {
        if (ObjectUtils.isEmpty(userWrapper)) {
            return;
        }
        // Saves the user object the wrapper already holds. The update methods below change that
        // object in place, then call this method to persist it.
        userWrapper.updateUserInfo(getCurrentUser());
    }

    // --- 邀请码管理 ---

    /** 更新isimei标记 */
    public boolean updateImei(String isimei) {
        User user = getCurrentUser();
        if (ObjectUtils.isEmpty(user)) {
            return false;
        }
        // The change is visible at once through getCurrentUser, and syncUser then stores it. The
        // method returns false only when there is no current user.
        user.setIsimei(isimei);
        syncUser();
        return true;
    }

    /** 更新isbind标记 */
    public boolean updateBind(String isbind) {
        User user = getCurrentUser();
        if (ObjectUtils.isEmpty(user)) {
            return false;
        }
        user.setIsbind(isbind);
        syncUser();
        return true;
    }

    /** 更新邀请人的邀请码 */
    public boolean updateInviterCode(String inviterCode) {
        User user = getCurrentUser();
        if (ObjectUtils.isEmpty(user)) {
            return false;
        }
        user.setInviterCode(inviterCode);
        syncUser();
        return true;
    }

    /** 更新邀请人ID */
    public boolean updateInviterId(String inviterId) {
        User user = getCurrentUser();
        if (ObjectUtils.isEmpty(user)) {
            return false;
        }
        user.setInviterId(inviterId);
        syncUser();
        return true;
    }

    /** isbind为"1"且isimei为"0" */
    public boolean isBindWithImei() {
        // Example: isbind "1" with isimei "0" gives true. isbind "1" with isimei "1" gives false
        // here and true in isBindNoImei.
        return !ObjectUtils.isBlank(getIsbind())
                && StringUtils2.isEqual("1", getIsbind())
                && !ObjectUtils.isBlank(getIsimei())
                && StringUtils2.isEqual("0", getIsimei());
    }

    /** 获取等级 */
    public String getLevel() {
        User user = getCurrentUser();
        if (ObjectUtils.isEmpty(user)) {
            return "";
        }
        return user.getLevel();
    }

    /** 重新登录已缓存的访客用户 */
    public void reloginCached() {
        // Clears the current login first, which posts LOGOUT_ACTIVE. It then logs the cached
        // visitor in with LOGIN_SUCCESS and its follow-up steps. Without a cached visitor the user
        // just ends up logged out.
        clearLogin(EventEnum.LOGOUT_ACTIVE);
        User cachedUser = getCachedUser();
        if (!ObjectUtils.isEmpty(cachedUser)) {
            login(cachedUser, EventEnum.LOGIN_SUCCESS);
        }
    }

    // --- 简单属性访问 ---

    public synchronized String getLoginToken() {
        User user = getCurrentUser();
        if (ObjectUtils.isEmpty(user)) {
            return null;
        }
        return user.getLoginToken();
    }

    /**
     * A non-null current user implies the wrapper exists, so the id is read from the wrapper
     * directly.
     */
    public synchronized String getAccId() {
        User user = getCurrentUser();
        if (ObjectUtils.isEmpty(user)) {
            return null;
        }
        return userWrapper.getAccId();
    }

    public String getNickName(int platformType) {
        User user = getCurrentUser();
        if (ObjectUtils.isEmpty(user)) {
            return "";
        }
        ArrayList<ThirdPlatform> thirdPlatformList = user.getThirdPlatformList();
        if (ObjectUtils.isEmpty(thirdPlatformList)) {
            return "";
        }

        // Only types 10, 2 and 1 are looked up. Any other type returns "", even if a matching
        // entry exists.
        if (10 == platformType) {
            ThirdPlatform thirdPlatform = ThirdPlatform.getThirdPlatformByType(thirdPlatformList, 10);
            if (ObjectUtils.isEmpty(thirdPlatform)) {
                return "";
            }
            return thirdPlatform.getNickName();
        } else if (2 == platformType) {
            ThirdPlatform thirdPlatform = ThirdPlatform.getThirdPlatformByType(thirdPlatformList, 2);
            if (ObjectUtils.isEmpty(thirdPlatform)) {
                return "";
            }
            return thirdPlatform.getNickName();
        } else if (1 == platformType) {
            ThirdPlatform thirdPlatform = ThirdPlatform.getThirdPlatformByType(thirdPlatformList, 1);
            if (ObjectUtils.isEmpty(thirdPlatform)) {
                return "";
            }
            return thirdPlatform.getNickName();
        }

        return "";
    }

    public String getOpenid(int platformType) {
        User user = getCurrentUser();
        if (ObjectUtils.isEmpty(user)) {
            return "";
        }
        // Any type is accepted here. A type with no entry simply gives "".
        ThirdPlatform thirdPlatform = getThirdPlatform(platformType);
        if (ObjectUtils.isEmpty(thirdPlatform)) {
            return "";
        }
        return thirdPlatform.getOpenid();
    }

    public String getRelationId() {
        User user = getCurrentUser();
        if (ObjectUtils.isEmpty(user)) {
            return null;
        }

        if (ObjectUtils.isEmpty(userWrapper)) {
            return null;
        }

        return userWrapper.getRelationId();
    }

    /** 获取注册时间 */
    public String getCreateTime() {
        User user = getCurrentUser();
        if (ObjectUtils.isEmpty(user)) {
            return "";
        }

        // A stored creation time takes priority. Otherwise it comes from the platform entry that
        // matches the user type.
        String createTime = user.getCreateTime();
        if (!ObjectUtils.isBlank(createTime)) {
            return createTime;
        }
        int userType = getUserType();
        ThirdPlatform thirdPlatform = null;
        // Mapping: user type 1 reads platform 10, type 2 reads platform 2, and type 0 reads
        // platform 0. Any other type finds nothing and gives "".
        if (1 == userType) {
            thirdPlatform = getThirdPlatform(10);
        } else if (2 == userType) {
            thirdPlatform = getThirdPlatform(2);
        } else if (userType == 0) {
            thirdPlatform = getThirdPlatform(0);
        }
        if (ObjectUtils.isEmpty(thirdPlatform)) {
            return "";
        }
        return thirdPlatform.getCreateTime();
    }

    /** 获取缓存用户的登录token */
    public String getCachedLoginToken() {
        User cachedUser = getCachedUser();
        if (ObjectUtils.isEmpty(cachedUser)) {
            return "";
        }
        return cachedUser.getLoginToken();
    }

    /** 获取缓存用户的muid */
    public String getCachedMuid() {
        User cachedUser = getCachedUser();
        if (ObjectUtils.isEmpty(cachedUser)) {
            return "";
        }
        return cachedUser.getMuid();
    }

    /** 获取缓存的访客用户数据 */
    public User getCachedUser() {
        return cachedUser;
    }

    public String getDeviceId() {
        // Comes from the anti-fraud SDK rather than from the user, so it is available without a
        // login.
        return SmAntiFraud.getDeviceId();
    }

    public String getInviterCode() {
        User user = getCurrentUser();
        return ObjectUtils.isEmpty(user) ? "" : user.getInviterCode();
    }

    public String getInviterId() {
        User user = getCurrentUser();
        return ObjectUtils.isEmpty(user) ? "" : user.getInviterId();
    }

    /** 获取邀请码 */
    public String getInviteCode() {
        User user = getCurrentUser();
        if (ObjectUtils.isEmpty(user)) {
            return "";
        }

        InviteCode inviteCode = user.getInviteCode();
        if (ObjectUtils.isEmpty(inviteCode)) {
            return "";
        }
        return inviteCode.getInviteCode();
    }

    public String getIsimei() {
        User user = getCurrentUser();
        return ObjectUtils.isEmpty(user) ? "" : user.getIsimei();
    }

    public String getIsbind() {
        User user = getCurrentUser();
        return ObjectUtils.isEmpty(user) ? "" : user.getIsbind();
    }

    /**
     * The central check for the getters. No wrapper, or an empty account id, means no current
     * user, even when the wrapper still holds a User object.
     */
    public synchronized User getCurrentUser() {
        if (ObjectUtils.isEmpty(userWrapper)) {
            return null;
        }
        if (ObjectUtils.isEmpty(userWrapper.getAccId())) {
            return null;
        }
        return userWrapper.getCurrentUser();
    }

    /** 获取用户类型，无用户时为-1 */
    public int getUserType() {
        User user = getCurrentUser();
        if (ObjectUtils.isEmpty(user)) {
            return -1;
        }
        return user.getUserType();
    }

    // --- 状态检查 ---

    /** 是否已登录 */
    public synchronized boolean isLoggedIn() {
        // Needs a wrapper, an application context, a current user, the online flag from
        // preferences and a non-empty account id. Any one of them missing gives false.
        if (ObjectUtils.isEmpty(userWrapper) || ObjectUtils.isEmpty(CommonUtils.getAppContext())) {
            return false;
        }

        if (ObjectUtils.isEmpty(getCurrentUser())) {
            return false;
        }
        return userWrapper.isOnLine() && !ObjectUtils.isEmpty(getAccId());
    }

    /** isbind为"1"且isimei为"1" */
    public boolean isBindNoImei() {
        return !ObjectUtils.isBlank(getIsbind())
                && StringUtils2.isEqual("1", getIsbind())
                && !ObjectUtils.isBlank(getIsimei())
                && StringUtils2.isEqual("1", getIsimei());
    }

    /** 是否为普通用户 */
    public boolean isNormalUser() {
        User user = getCurrentUser();
        if (ObjectUtils.isEmpty(user)) {
            return false;
        }

        return user.getUserType() == 0;
    }

    /** 是否为vip用户 */
    public boolean isVip() {
        // Requires a login, and then counts user types 1, 2 and 3 as VIP. Type 0 and any other
        // type are not VIP.
        if (!isLoggedIn()) {
            return false;
        }
        User user = getCurrentUser();
        if (ObjectUtils.isEmpty(user)) {
            return false;
        }

        int userType = user.getUserType();
        return userType == 1 || userType == 3
                || userType == 2;
    }

    /** 获取用户唯一标识 */
    public String getUserKey() {
        User user = getCurrentUser();
        if (ObjectUtils.isEmpty(user)) {
            return "";
        }

        // A type 0 user is keyed by the cached visitor's muid, which is "" when no visitor is
        // cached. Other types use their own muid.
        if (user.getUserType() == 0) {
            return getCachedMuid();
        }
        return user.getMuid();
    }

    // --- Names the callers use ---

    /** The current user, as the mine tab and the bean converter ask for it. */
    public User getUser() {
        // Same result as getCurrentUser, including null when no user is signed in.
        return getCurrentUser();
    }

    /** Whether a user is logged in, as the mine tab asks for it. */
    public boolean isLogin() {
        return isLoggedIn();
    }

    /** The account id, as page URLs and the ad device info ask for it. */
    public String getAccountId() {
        return getAccId();
    }

    /**
     * Same value as getAccountId and getAccId.
     */
    public String getUserId() {
        return getAccId();
    }

    /**
     * Same value as getLoginToken: null without a current user.
     */
    public String getToken() {
        return getLoginToken();
    }

    /** The name the mine tab shows first: the platform nickname chain of getDisplayName. */
    public String getRealName() {
        return getDisplayName();
    }

    /** The name the mine tab falls back to when there is no display name. */
    public String getUserName() {
        return getAccountName();
    }

    public String getRealAvatar() {
        return getAvatarUrl();
    }

    /** Stores the band (isbind) flag that the invite status returns. */
    public boolean updateIsBand(String isBand) {
        return updateBind(isBand);
    }

    public boolean updateIsImei(String isImei) {
        return updateImei(isImei);
    }

    public boolean updateInviterAccid(String inviterAccid) {
        return updateInviterId(inviterAccid);
    }

    /** Stores the invite code that the user has just bound to. */
    public boolean updateBindInviteCode(String inviteCode) {
        return updateInviterCode(inviteCode);
    }
}
