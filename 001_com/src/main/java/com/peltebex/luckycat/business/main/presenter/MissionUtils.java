/*
 * Static helpers connect mission work to the server and to the cached task list. startTask and
 * startTaskWithCallback return early when the owner is null or the mission id is empty; otherwise
 * they ask MainApi to finish the mission, passing the owner's hash code. checkMissionCompleted
 * registers a one-shot TaskManager listener. On the next task-list change or clear, that listener
 * removes itself and reports through ResultCallback whether the matching task counts as completed.
 * requestReward always fetches the reward for missionIdFive.
 */
package com.peltebex.luckycat.business.main.presenter;

import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.common.bean.RewardState;
import com.peltebex.luckycat.common.bean.StateAndMsg;
import com.peltebex.luckycat.common.bean.Task;
import com.peltebex.luckycat.common.cache.TaskManager;
import com.peltebex.luckycat.business.main.api.MainApi;
import com.peltebex.luckycat.serverbean.ServerTask;
import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.utils.text.StringUtils2;

import java.util.ArrayList;
import java.util.Collection;

public class MissionUtils {


    /**
     * These mission ids are compared against Task.getAppMissionId(). Within this class only
     * missionIdFive is used, by requestReward.
     */
    public static final String missionIdOne = "200000070";
    public static final String missionIdTwo = "200000071";
    public static final String missionIdThree = "200000140";
    public final static String missionIdFour = "200000214";
    public static final String missionIdFive = "200000074";

    /**
     * This is the fire-and-forget form: it passes a null callback, so the caller gets no reply.
     */
    public static void startTask(Object ownerObject, String missionId) {
        startTaskWithCallback(ownerObject, missionId, null);
    }

    public static void startTaskWithCallback(Object ownerObject, String missionId, ResponseCallback<ServerTask, StateAndMsg> callBack) {
        if (CommonUtil.isNull(ownerObject) || CommonUtil.isEmpty(missionId)) {
            return;
        }
        // MainApi receives only the owner's hashCode, not the owner object itself.
        MainApi.getInstance().finishTask(ownerObject.hashCode(), missionId, callBack);

    }

    /**
     * No result is computed now; the answer arrives only after TaskManager next reports its tasks
     * or is cleared. A null owner or an empty id returns at once without ever calling callback.
     */
    public static void checkMissionCompleted(Object ownerObject, String missionId, ResultCallback callback) {
        if (CommonUtil.isNull(ownerObject) || CommonUtil.isEmpty(missionId)) {
            return;
        }

        TaskManager.getInstance().addListener(new TaskManager.TaskListener() {
            /**
             * 移除自己
             */
            private void removeSelf() {
                TaskManager.getInstance().removeListener(this);
            }

            @Override
            public void onTasksChanged(ArrayList<Task> tasks) {
                // 一次性操作，取出本身
                removeSelf();

                // The listener removes itself before any early return below, so later task changes
                // never run this check again. An empty or null list counts as not completed.
                if (CommonUtil.isEmpty((Collection<?>) tasks)) {
                    notifyResult(callback, false);
                    return;
                }

                Task resultTask = null;
                // The first task whose app mission id equals missionId wins, and later duplicates
                // are ignored. For example, ids [A, B, B] with missionId B pick the first B.
                for (Task task : tasks) {
                    if (StringUtils2.isEqual(missionId, task.getAppMissionId())) {
                        resultTask = task;
                        break;
                    }
                }

                if (CommonUtil.isNull(resultTask)) {
                    notifyResult(callback, false);
                    return;
                }

                // Completion needs both a non-empty reward number and isMissionCompleted, which is
                // given the task itself. A task with an empty reward number reports false whatever
                // its state.
                if (!CommonUtil.isEmpty(resultTask.getAppMissionId())) {
                    if (StringUtils2.isEqual(missionId, resultTask.getAppMissionId())) {
                        boolean missionCompleted = false;
                        if (!CommonUtil.isEmpty(resultTask.getRewardNum())) {
                            if (resultTask.isMissionCompleted(resultTask)) {
                                missionCompleted = true;
                            }
                        }

                        notifyResult(callback, missionCompleted);
                        return;
                    }
                }

                notifyResult(callback, false);

            }

            @Override
            public void onCleared() {
                // 一次性操作，取出本身
                removeSelf();
                // A cleared cache reports false rather than leaving the callback waiting.
                notifyResult(callback, false);
            }
        });
    }

    /**
     * The mission is always missionIdFive; recovery and the callback go to MainApi as given.
     */
    public static void requestReward(Object ownerObject, boolean recovery, ResponseCallback<String, RewardState> callBack) {
        MainApi.getInstance().fetchReward(ownerObject, missionIdFive, recovery, callBack);
    }

    /**
     * A null callback is accepted and the result is simply dropped.
     */
    private static void notifyResult(ResultCallback callback, boolean result) {
        if (CommonUtil.isNull(callback)) {
            return;
        }

        callback.onResult(result);

    }

    /**
     * onResult gets true only when the matching task was found and judged completed; every other
     * outcome of a listener call gives false.
     */
    public interface ResultCallback {
        void onResult(boolean result);
    }
}
