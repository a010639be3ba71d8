/*
 * Drives the step-goal screen on TargetStepActivity: it loads the Body, shows its goal, lets the
 * user pick a new goal from a selector and sends the updated Body with HealthApi2. goalStep caches
 * the number shown, and body holds the server copy whose other fields are sent along with the new
 * goal. A save made before the initial load has succeeded fetches the Body first; no local copy is
 * written here.
 */
package com.peltebex.luckycat.business.body.measure;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.utils.ContextUtils;
import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.melrivik.core.common.base._activity_fragment.LoadHintFragmentBase;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.toast.ToastUtils;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.body.ui.TargetStepActivity;
import com.peltebex.luckycat.business.health.api.HealthApi2;
import com.peltebex.luckycat.common.bean.Body;
import com.peltebex.luckycat.common.bean.StateAndMsg;
import com.peltebex.luckycat.common.dialog.CommonSelectorPop;
import com.peltebex.luckycat.common.dialog.LoadingDialog;
import com.peltebex.luckycat.serverbean.ServerStateAndMsg;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.Response;

public class TargetStepPresenter extends LoadHintFragmentBase<TargetStepActivity> {

    private LoadingDialog loadingDialog;
    /**
     * 0 until a goal is loaded or picked; showStepPicker replaces a non-positive value with 6000.
     */
    private int goalStep;
    private Body body;
    /**
     * Set only by ensureLoadHintManager; the fetch in saveStep leaves it false.
     */
    private boolean loadedFromServer = false;

    public void ensureLoadHintManager() {
        showLoading(getHostContext());
        final Context context = getHostContext();
        BodyLoader.loadBody(context, new BodyLoader.BodyCallback() {
            @Override
            public void onSuccess(Body loaded) {
                dismissLoading();
                loadedFromServer = true;
                body = loaded;
                // A null Body gives 0, so the screen shows "0".
                goalStep = CommonUtil.isNull(loaded) ? 0 : NumberParser.parseInt(loaded.getGoal());
                getHostActivity().showTargetStep(goalStep + "");
            }

            @Override
            public void onError(String msg) {
                dismissLoading();
                // On failure the screen is not updated and goalStep keeps its previous value.
                ToastUtils.show(getHostContext(), "获取数据失败");
            }
        });
    }

    /**
     * 构造 2000..30000（步长 1000）的选项列表。
     */
    private List<String> buildStepOptions() {
        List<String> list = new ArrayList<>();
        // 29 entries; the 6000 default used by showStepPicker is among them.
        for (int i = 2000; i <= 30000; i += 1000) {
            list.add(i + "");
        }
        return list;
    }

    public void showStepPicker() {
        if (ContextUtils.isFinished(getHostActivity())) {
            return;
        }
        List<String> stepList = buildStepOptions();
        if (CommonUtil.isEmpty((Collection) stepList)) {
            return;
        }
        // Writing the default back into goalStep keeps it as the preselection for later opens too.
        if (goalStep <= 0) {
            goalStep = 6000;
        }
        CommonSelectorPop selectorPop = new CommonSelectorPop(getHostActivity(), stepList, goalStep + "");
        selectorPop.setListener(new CommonSelectorPop.SelectorListener() {
            @Override
            public void onSelect(String selected) {
                saveStep(selected);
            }

            @Override
            public void onCancel() {
                // no-op
            }
        });
        selectorPop.show();
    }

    private void showLoading(Context context) {
        if (CommonUtil.isNull(context)) {
            return;
        }
        Activity activity = ContextUtils.getActivity(context);
        if (CommonUtil.isNull(activity) || ContextUtils.isFinished(activity)) {
            return;
        }
        // Same dialog handling as in MyBodyPresenter: a visible dialog is dropped and rebuilt, and
        // exceptions are swallowed.
        dismissLoading();
        try {
            if (CommonUtil.isNull(loadingDialog)) {
                (loadingDialog = new LoadingDialog(context).create())
                        .setLayout(R.layout.dialog_loading)
                        .setGravity(Gravity.CENTER)
                        .applyWindowParams();
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception e) {
            // 忽略异常
        }
    }

    private void dismissLoading() {
        try {
            if (!CommonUtil.isNull(loadingDialog) && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception e) {
            // 忽略异常
        }
    }

    /**
     * 选择完成后保存目标步数：更新界面 → 服务端 updateBodyInfo
     */
    private void saveStep(String step) {
        if (CommonUtil.isEmpty(step)) {
            return;
        }
        goalStep = NumberParser.parseInt(step);
        // The screen shows the new goal before the server confirms; a later failure only shows a
        // toast and does not revert it.
        getHostActivity().showTargetStep(step);

        // Without a server copy, the Body is fetched first so the goal is sent together with the
        // user's other fields.
        if (loadedFromServer) {
            saveGoal(step);
            return;
        }
        BodyLoader.loadBody(getHostContext(), new BodyLoader.BodyCallback() {
            @Override
            public void onSuccess(Body loaded) {
                body = loaded;
                saveGoal(step);
            }

            @Override
            public void onError(String msg) {
                ToastUtils.show(getHostContext(), "保存数据失败");
            }
        });
    }

    private void saveGoal(String step) {
        if (CommonUtil.isNull(body)) {
            // A null Body from the loader leads to a request carrying a Body with only the goal
            // set.
            body = new Body();
        }
        body.setGoal(step);
        // The presenter's hashCode is the first argument, as in MyBodyPresenter.saveToServer.
        HealthApi2.getInstance().updateBodyInfo(hashCode(), body, new ResponseCallback<ServerStateAndMsg, StateAndMsg>() {

            @Override
            public void onSuccess(StateAndMsg stateAndMsg, ServerStateAndMsg serverStateAndMsg, Response response) {
                ToastUtils.show(getHostContext(), "保存成功");
            }

            @Override
            public void onFailure(String code, String msg, Response response, Exception e) {
                ToastUtils.show(getHostContext(), "保存数据失败");
            }
        });
    }
}
