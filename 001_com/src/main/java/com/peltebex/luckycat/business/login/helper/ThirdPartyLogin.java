/*
 * Runs a third-party platform login and turns the returned platform profile into the app's User.
 * login resets ThirdPlatformManager before it starts and again in every listener callback, so each
 * attempt begins and ends from a reset state. A completed login goes through deliverResult, which
 * copies the nickname, avatar and open id and normalizes sex to 0, 1 or 2. It also records the
 * platform and, for platform 2, the union id when present, then hands the User to the callback
 * cast to T.
 */
package com.peltebex.luckycat.business.login.helper;

import android.content.Context;

import com.gx.easttv.core_framework.log.LogHelper;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.common.bean.User;

import net.gaoxin.easttv.thirdplatform.ThirdPlatformManager;
import net.gaoxin.easttv.thirdplatform.login.ALoginPlatform;
import net.gaoxin.easttv.thirdplatform.login.PlatformLoginListener;
import net.gaoxin.easttv.thirdplatform.login.PlatformLoginResult;
import net.gaoxin.easttv.thirdplatform.login.model.PlatformUserInfo;
import net.gaoxin.easttv.thirdplatform.login.model.UnionUserInfo;

/**
 * @describe 第三方登录
 */

public class ThirdPartyLogin {

    public interface ThirdPartyLoginCallback<T> {
        void onSuccess(T t);

        void onCancel();

        void onError(int code, String message);
    }

    /**
     * 第三方登录（授权）
     *
     * @see ALoginPlatform
     */

    public static <T> void login(Context context, final @ALoginPlatform int platform,
                                 final ThirdPartyLoginCallback<T> callback) {

        // A null context returns without calling the callback at all.
        if (CommonUtil.isNull(context)
                || CommonUtil.isNull(platform)) {
            return;
        }
        ThirdPlatformManager.reset();
        ThirdPlatformManager.login(context,
                platform, new PlatformLoginListener() {
                    @Override
                    public void onComplete(PlatformLoginResult result) {
                        ThirdPlatformManager.reset();
                        PlatformUserInfo loginInfo = result.getUserInfo();

                        deliverResult(platform, loginInfo, callback);
                        LogHelper.e(loginInfo);
                    }

                    @Override
                    public void onCancel() {
                        ThirdPlatformManager.reset();
                        // Cancel and error call the callback without a null check, so a non-null
                        // callback is required.
                        callback.onCancel();
                    }

                    @Override
                    public void onError(Exception e) {
                        ThirdPlatformManager.reset();
                        // Every platform error is reported with code -1 and the exception's
                        // message.
                        callback.onError(
                                -1, e.getMessage());
                    }
                });
    }

    private static <T> void deliverResult(@ALoginPlatform int thirdPlatform, PlatformUserInfo info,
                                          ThirdPartyLoginCallback<T> callback) {
        // In the completion path, a missing profile or callback ends silently without any
        // callback.
        if (CommonUtil.isNull(thirdPlatform)
                || CommonUtil.isNull(info) ||
                CommonUtil.isNull(callback)) {
            return;
        }
        User user = new User();
        user.setNickName(info.getNickName());
        // Any sex value other than 1 or 2 becomes 0; for example, 3 maps to 0.
        switch (info.getSex()) {
            case 1:
                user.setSex(1);
                break;
            case 2:
                user.setSex(2);
                break;
            default:
                user.setSex(0);
                break;
        }
        user.setAvatarUrl(info.getAvatarUrl());
        user.setOpenid(info.getOpenId());
        // Only platforms 1 and 2 set a platform on the user; any other value leaves it unset.
        switch (thirdPlatform) {
            case 1:
                user.setPlatform(1);
                break;
            case 2:
                user.setPlatform(2);
                if (info instanceof UnionUserInfo) {
                    user.setUnionId(((UnionUserInfo) info).getUnionId());
                }
                break;
        }
        // The cast is unchecked: T must be User or a supertype, or a ClassCastException appears
        // where the caller uses the result.
        callback.onSuccess((T) user);
    }


}
