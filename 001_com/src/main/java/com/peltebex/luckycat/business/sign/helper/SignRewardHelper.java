/*
 * Turns the sign-in mission list into one answer for the caller: whether today is signed and how
 * many coins today's sign-in can give. Every failure path (logged out, request error, empty list
 * or missing data) reports signed as true, reward "0" and hasData false. A caller can tell a real
 * result from a failure only by hasData.
 */
package com.peltebex.luckycat.business.sign.helper;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.business.sign.api.SignMissionRequest;
import com.peltebex.luckycat.common.bean.SignTask;
import com.peltebex.luckycat.serverbean.ServerSignMission;

import java.util.ArrayList;
import java.util.Collection;

import okhttp3.Response;

public class SignRewardHelper {

    public static void fetchSignReward(Object tag, SignRewardCallback callback) {
        if (!UserManager.getInstance().isLoggedIn()) {
            SignRewardHelper.dispatchResult(true, "0", callback, false);
            return;
        }

        SignMissionRequest.getInstance()
                .requestSignMissions(tag, new ResponseCallback<ServerSignMission, ArrayList<SignTask>>() {

                    @Override
                    public void onError(String code, String msg, Response response, Exception e) {
                        SignRewardHelper.dispatchResult(true, "0", callback, false);
                    }

                    @Override
                    public void onSuccess(ArrayList<SignTask> signTasks, ServerSignMission t, Response response) {
                        // Any missing piece gives the same default as a failed request.
                        if (CommonUtil.isNull((Collection) signTasks) || CommonUtil.isNull(t) || CommonUtil.isNull(t.data)) {
                            SignRewardHelper.dispatchResult(true, "0", callback, false);
                            return;
                        }

                        ServerSignMission data = t.data;
                        // The server marks today as signed with the string "1"; any other value
                        // counts as not signed.
                        boolean isTodaySign = StringUtils2.isEqual(data.todaysign, "1");
                        // SignTask derives the reward from the task list, the signed-day count and
                        // today's state.
                        String rewardNum = SignTask.getTodaySignCanRewardNum(signTasks, data.days, isTodaySign);
                        // The only path that reports hasData as true.
                        SignRewardHelper.dispatchResult(isTodaySign, rewardNum, callback, true);
                    }
                });
    }

    /**
     * A null callback is ignored, so callers may pass null.
     */
    private static void dispatchResult(boolean isTodaySign, String rewardNum, SignRewardCallback callback, boolean hasData) {
        if (CommonUtil.isNull(callback)) {
            return;
        }

        callback.onResult(isTodaySign, rewardNum, hasData);
    }

    public interface SignRewardCallback {
        void onResult(boolean isTodaySign, String rewardNum, boolean hasData);
    }
}
