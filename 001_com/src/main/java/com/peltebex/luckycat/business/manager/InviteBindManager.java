/*
 * Decides whether the current VIP user is already tied to an inviter and, if not, submits a bind
 * request through InviteApi. Outcomes are reported through small callback interfaces that all
 * share onFailure. Status checks and bind attempts are deferred through PositionCache, each as a
 * one-shot LifecycleCallback that unregisters itself when onExecute runs. A status query first
 * uses UserManager's stored invite code and bind flag, and reloads user info or asks the server
 * only when needed. Server answers are written back into UserManager. An accepted bind stores the
 * group and posts SUCCESS_INVITE_BIND on the default EventBus.
 */
package com.peltebex.luckycat.business.manager;

import android.content.Context;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.base.AppEventHolder;
import com.melrivik.core.common.base.bean.enumparams.EventEnum;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.group.api.GroupApi;
import com.peltebex.luckycat.business.mine.presenter.UserInfoLoader;
import com.peltebex.luckycat.business.mine.remote.InviteApi;
import com.peltebex.luckycat.common.bean.InviteStatus;
import com.peltebex.luckycat.common.bean.StateAndMsg;
import com.peltebex.luckycat.common.bean.User;
import com.peltebex.luckycat.common.cache.PositionCache;
import com.peltebex.luckycat.common.event.listener.LifecycleCallback;
import com.peltebex.luckycat.common.util.CatPreferences;
import com.peltebex.luckycat.common.util.CommonUtils;
import com.peltebex.luckycat.serverbean.ServerInviteStatus;
import com.peltebex.luckycat.serverbean.ServerStateAndMsg;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public final class InviteBindManager {
    /**
     * Shared failure path. Every other callback interface extends it, so notifyFailure can serve
     * them all.
     */
    public interface FailureCallback {
        void onFailure();
    }

    public interface ResultCallback<T> extends FailureCallback {
        void onResult(T result);
    }

    public interface StatusCallback extends FailureCallback {
        /**
         * bind is the user's bound state as UserManager sees it, and inviteCode is the user's own
         * code.
         */
        void onStatus(boolean bind, String inviteCode);
    }

    public interface BindCallback extends FailureCallback {
        /**
         * Receives the user's own code first and the inviter value passed to bindOrRetry second.
         */
        void onSuccess(String inviteCode, String reporter);

        void onError(String inviteCode, String reporter);
    }

    /**
     * Sent in the extra bind parameter slot when the code was typed in by the user rather than
     * read from install parameters.
     */
    private static final String ENTER_MANUALLY = "enterManually";

    public static void unbindInvite() {
        Context context = CommonUtils.getAppContext();
        if (CommonUtil.isNull(context)) {
            return;
        }
        // Fires the request with a null callback, so its result reaches no caller.
        InviteApi.getInstance().fetchInviteState(context.hashCode(), null);
    }

    public static void checkInviteState(final ResultCallback<String> callback) {
        // Reloads user info first, so the VIP flag and invite code read below are current. A
        // cancelled load counts as a failure.
        UserInfoLoader.loadUserInfo(CommonUtils.getAppContext(), new UserInfoLoader.UserInfoCallback() {

            @Override
            public void onSuccess(User user) {
                UserManager userManager = UserManager.getInstance();
                if (!userManager.isVip()) {
                    notifyFailure(callback);
                    return;
                }

                String inviteCode = userManager.getInviteCode();
                if (CommonUtil.isEmpty(inviteCode)) {
                    notifyFailure(callback);
                    return;
                }

                notifyResult(inviteCode, callback);
            }

            @Override
            public void onCancel() {
                notifyFailure(callback);
            }
        });
    }

    public static void queryInviteStatus(StatusCallback callback) {
        // Public queries always pass must = true, so a stored code without the bind flag leads to
        // a server check rather than a local answer.
        queryStatusWhenReady(true, callback);
    }

    public static void bindInviteCode(final String inviteCode, final boolean invite,
            final boolean continueBind, final BindCallback callback) {
        Context context = CommonUtils.getAppContext();
        if (CommonUtil.isNull(context)) {
            notifyFailure(callback);
            return;
        }

        if (!UserManager.getInstance().isVip()) {
            notifyFailure(callback);
            return;
        }

        // invite selects type "6", otherwise "1". The type travels unchanged to bindApprentice.
        final String type = invite ? "6" : "1";
        if (!invite) {
            if (!CommonUtil.isEmpty(inviteCode)) {
                // Manual path: the typed code fills the inviter slot and ENTER_MANUALLY fills the
                // extra parameter slot.
                bindOrRetry(type, inviteCode, ENTER_MANUALLY, continueBind, callback);
            } else {
                notifyFailure(callback);
            }
        } else {
            ShareInstallManager.fetchInstallParams(new ShareInstallManager.InstallParamsListener() {
                @Override
                public void onParams(String pid, String inviter, String inviteCode,
                        String inviteGroup) {
                    if (CommonUtil.isEmpty(inviter)) {
                        notifyFailure(callback);
                    } else {
                        // Here the inviter id fills the inviter slot and the install invite code
                        // fills the extra parameter slot.
                        bindOrRetry(type, inviter, inviteCode, continueBind, callback);
                    }
                    // Runs after either branch, so a group from the install params is recorded
                    // even when no bind is attempted.
                    recordLastGroup(inviteGroup);
                }

                @Override
                public void onNoParams() {
                    notifyFailure(callback);
                }
            });
        }
    }

    /**
     * Waits for PositionCache, then checks status with enforce as must. A user who is already
     * bound gets success without a new request. Otherwise the bind is submitted with the user's
     * own code, the inviter value and the extra parameter.
     */
    private static void bindOrRetry(final String type, final String inviteCode,
            final String code, final boolean enforce, final BindCallback callback) {
        PositionCache.getInstance().register(new LifecycleCallback() {
            @Override
            public void onExecute() {
                // Unregistering first makes the callback one-shot, so a later trigger cannot
                // repeat the bind.
                PositionCache.getInstance().unregister(this);
                queryStatusWhenReady(enforce, new StatusCallback() {

                    @Override
                    public void onStatus(boolean bind, String userCode) {
                        // The user's own code is the subject of the bind, so without it the
                        // attempt fails.
                        if (CommonUtil.isEmpty(userCode)) {
                            notifyFailure(callback);
                            return;
                        }
                        if (bind) {
                            notifyBindSuccess(userCode, inviteCode, callback);
                        } else {
                            submitInviteCode(type, userCode, inviteCode, code, callback);
                        }
                    }

                    @Override
                    public void onFailure() {
                        notifyFailure(callback);
                    }
                });
            }
        });
    }

    /**
     * All notify helpers ignore a null callback, so callers may pass null when they do not need
     * the outcome.
     */
    private static void notifyFailure(FailureCallback callback) {
        if (CommonUtil.isNull(callback)) {
            return;
        }
        callback.onFailure();
    }

    private static <T> void notifyResult(T result, ResultCallback<T> callback) {
        if (CommonUtil.isNull(callback)) {
            return;
        }
        callback.onResult(result);
    }

    private static void notifyStatus(boolean bind, String inviteCode, StatusCallback callback) {
        if (CommonUtil.isNull(callback)) {
            return;
        }
        callback.onStatus(bind, inviteCode);
    }

    private static void notifyBindSuccess(String inviteCode, String reporter,
            BindCallback callback) {
        if (CommonUtil.isNull(callback)) {
            return;
        }
        callback.onSuccess(inviteCode, reporter);
    }

    private static void notifyBindFailure(String inviteCode, String reporter,
            BindCallback callback) {
        if (CommonUtil.isNull(callback)) {
            return;
        }
        callback.onError(inviteCode, reporter);
    }

    private static boolean isInviteEnabled() {
        // The user counts as bound when UserManager's isBindNoImei flag is set.
        // requestInviteStatus refreshes this flag from the server.
        return UserManager.getInstance().isBindNoImei();
    }

    /**
     * Empty values are skipped, so a partial server reply does not clear fields already stored.
     * Callers here do not use the boolean result.
     */
    private static boolean saveInviterAccid(String inviterAccid) {
        if (CommonUtil.isEmpty(inviterAccid)) {
            return false;
        }
        return UserManager.getInstance().updateInviterAccid(inviterAccid);
    }

    private static boolean saveImeiBind(String imei) {
        if (CommonUtil.isEmpty(imei)) {
            return false;
        }
        return UserManager.getInstance().updateIsImei(imei);
    }

    private static boolean saveBandState(String bandState) {
        if (CommonUtil.isEmpty(bandState)) {
            return false;
        }
        return UserManager.getInstance().updateIsBand(bandState);
    }

    private static void recordLastGroup(final String group) {
        final Context context = CommonUtils.getAppContext();
        // Nothing is recorded without a context or a group id.
        if (CommonUtil.isNull(context) || CommonUtil.isEmpty(group)) {
            return;
        }

        String lastUsed = CatPreferences.getString(context,
                "com_peltebex_luckycat_last_used_group_id_shareinstall", "");
        // Skips a group equal to the last one stored, so the same install group is sent to
        // muteGroup only until it succeeds once.
        if (StringUtils2.isEqual(group, lastUsed)) {
            return;
        }

        PositionCache.getInstance().register(new LifecycleCallback() {
            @Override
            public void onExecute() {
                PositionCache.getInstance().unregister(this);
                GroupApi.getInstance().muteGroup(context.hashCode(), group,
                        new ResponseCallback<ServerStateAndMsg, StateAndMsg>() {

                            @Override
                            public void onSuccess(StateAndMsg bean,
                                    ServerStateAndMsg data, Response response) {
                                // The group id is stored only after the server accepts it. On
                                // failure nothing is stored, so the next call with this group
                                // tries again.
                                CatPreferences.putString(context,
                                        "com_peltebex_luckycat_last_used_group_id_shareinstall",
                                        group);
                            }

                            @Override
                            public void onFailure(String errorCode, String errorMsg, Response response,
                                    Exception exception) {

                            }
                        });
            }
        });
    }

    /**
     * Stores the group through updateBindInviteCode after an accepted bind. Empty groups are
     * ignored.
     */
    private static boolean markGroupUsed(String group) {
        if (CommonUtil.isEmpty(group)) {
            return false;
        }
        return UserManager.getInstance().updateBindInviteCode(group);
    }

    private static void checkInviteStatus(boolean must, final StatusCallback callback) {
        Context context = CommonUtils.getAppContext();
        if (CommonUtil.isNull(context)) {
            notifyFailure(callback);
            return;
        }

        UserManager userManager = UserManager.getInstance();
        if (!userManager.isVip()) {
            notifyFailure(callback);
            return;
        }

        final String inviteCode = userManager.getInviteCode();
        final boolean inviteEnabled = isInviteEnabled();
        // With no stored code, user info is reloaded through checkInviteState. If the bind flag is
        // set the user is reported as bound; otherwise the server is asked using the fresh code.
        if (CommonUtil.isEmpty(inviteCode)) {
            checkInviteState(new ResultCallback<String>() {

                @Override
                public void onResult(String result) {
                    if (CommonUtil.isEmpty(result)) {
                        notifyFailure(callback);
                        return;
                    }
                    // inviteEnabled was read before the reload, so this branch uses the flag as it
                    // stood at the start of the call.
                    if (inviteEnabled) {
                        notifyStatus(inviteEnabled, result, callback);
                    } else {
                        requestInviteStatus(result, callback);
                    }
                }

                @Override
                public void onFailure() {
                    notifyFailure(callback);
                }
            });
        } else {
            // With a stored code, must = false or a set bind flag answers locally. Example: must =
            // false and flag unset reports (false, code) with no request; must = true and flag
            // unset goes to the server.
            if (inviteEnabled || !must) {
                notifyStatus(inviteEnabled, inviteCode, callback);
            } else {
                requestInviteStatus(inviteCode, callback);
            }
        }
    }

    private static void requestInviteStatus(final String inviteCode, final StatusCallback callback) {
        Context context = CommonUtils.getAppContext();
        if (CommonUtil.isEmpty(inviteCode) || CommonUtil.isNull(context)) {
            notifyFailure(callback);
            return;
        }

        InviteApi.getInstance().getInviteStatus(context.hashCode(),
                new ResponseCallback<ServerInviteStatus, InviteStatus>() {

                    @Override
                    public void onSuccess(InviteStatus bean, ServerInviteStatus data, Response response) {
                        boolean bindState = false;
                        // Each non-empty field of the reply is saved into UserManager. The bound
                        // state is then re-read from the updated flag rather than taken from the
                        // reply directly.
                        if (!CommonUtil.isNull(bean)) {
                            saveInviterAccid(bean.getInviterAccid());
                            saveImeiBind(bean.getIsImei());
                            saveBandState(bean.getIsBand());
                            bindState = isInviteEnabled();
                        }
                        notifyStatus(bindState, inviteCode, callback);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg, Response response,
                            Exception exception) {
                        // A network failure is reported as not bound with the known code, not
                        // through onFailure, so bindOrRetry goes on to submit a bind.
                        notifyStatus(false, inviteCode, callback);
                    }
                });
    }

    private static void submitInviteCode(String type, final String code, final String group,
            String params, final BindCallback callback) {
        Context context = CommonUtils.getAppContext();
        // Needs the user's own code and the inviter value. If either is empty, the call fails
        // before any request is made.
        if (CommonUtil.isNull(context) || CommonUtil.isEmpty(code) || CommonUtil.isEmpty(group)) {
            notifyFailure(callback);
            return;
        }

        InviteApi.getInstance().bindApprentice(context.hashCode(), type, code, group, params,
                new ResponseCallback<ServerStateAndMsg, String>() {

                    @Override
                    public void onSuccess(String errorCode, ServerStateAndMsg bean, Response response) {
                        // Only an errorCode of "0" counts as accepted. Any other code is treated
                        // like a transport failure and goes to onFailure.
                        if (StringUtils2.isEqual("0", errorCode)) {
                            markGroupUsed(group);
                            notifyBindFailure(code, group, callback);
                            postInviteBindEvent();
                        } else {
                            notifyFailure(callback);
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg, Response response,
                            Exception exception) {
                        notifyFailure(callback);
                    }
                });
    }

    private static void queryStatusWhenReady(final boolean must, final StatusCallback callback) {
        // Defers the status check until PositionCache runs its registered callbacks. The check
        // runs once per registration.
        PositionCache.getInstance().register(new LifecycleCallback() {
            @Override
            public void onExecute() {
                PositionCache.getInstance().unregister(this);
                checkInviteStatus(must, callback);
            }
        });
    }

    /**
     * Broadcasts SUCCESS_INVITE_BIND on the default EventBus after the group has been stored.
     */
    private static void postInviteBindEvent() {
        EventBus eventBus = EventBus.getDefault();
        AppEventHolder appEventHolder = AppEventHolder.obtain();
        appEventHolder.type = EventEnum.SUCCESS_INVITE_BIND;
        eventBus.post(appEventHolder);
    }

}
