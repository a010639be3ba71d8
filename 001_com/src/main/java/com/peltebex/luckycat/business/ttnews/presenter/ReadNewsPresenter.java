/*
 * Claims the reward for the article-reading task at most once per presenter. The activity calls
 * submitRead when both its countdown and its article count are met. The request goes through
 * MissionUtils with the hosting activity. On success the presenter marks itself rewarded and tells
 * the activity to show the completion text.
 */
package com.peltebex.luckycat.business.ttnews.presenter;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.melrivik.core.common.base._activity_fragment.LoadHintFragmentBase;
import com.peltebex.luckycat.business.main.presenter.MissionUtils;
import com.peltebex.luckycat.business.ttnews.ui.WebReadNewsActivity;
import com.peltebex.luckycat.common.bean.StateAndMsg;
import com.peltebex.luckycat.serverbean.ServerTask;

import okhttp3.Response;

public class ReadNewsPresenter extends LoadHintFragmentBase<WebReadNewsActivity> {

    /**
     * Set only after a successful submission. Once it is true, every later submitRead call returns
     * without sending a request.
     */
    private boolean rewarded;

    public void submitRead(String taskId) {

        if (ObjectUtils.isEmpty(taskId)) {
            return;
        }
        if (rewarded) {
            return;
        }
        MissionUtils.startTaskWithCallback(
                getHost(),
                taskId,
                new ResponseCallback<ServerTask, StateAndMsg>() {
                    @Override
                    public void onSuccess(StateAndMsg response, ServerTask data, Response response2) {
                        ReadNewsPresenter.this.rewarded = true;
                        getHost().showCompletion();
                    }
                });
    }

}
