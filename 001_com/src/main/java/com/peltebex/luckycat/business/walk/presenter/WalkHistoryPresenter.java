/*
 * Feeds the walk-history screen. It fetches step records from the server behind a loading dialog
 * and falls back to the view's locally stored history when the request fails. It also loads the
 * step goal from the body profile and today's walk summary from WalkManager. The one loadingDialog
 * field is shared by showLoading and hideLoading, and each request path hides the dialog before
 * handing data to the view. Every result reaches the view through getView() inside an asynchronous
 * callback.
 */
package com.peltebex.luckycat.business.walk.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.utils.ContextUtils;
import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.melrivik.core.common.base._activity_fragment.LoadHintFragmentBase;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.body.measure.BodyLoader;
import com.peltebex.luckycat.business.walk.api.WalkApi;
import com.peltebex.luckycat.business.walk.step.WalkManager;
import com.peltebex.luckycat.business.walk.ui.WalkDataHistoryActivity;
import com.peltebex.luckycat.common.bean.Body;
import com.peltebex.luckycat.common.bean.StepRecord;
import com.peltebex.luckycat.common.bean.WalkInfo;
import com.peltebex.luckycat.common.dialog.LoadingDialog;
import com.peltebex.luckycat.serverbean.ServerStepRecord;

import java.util.ArrayList;

import okhttp3.Response;

public class WalkHistoryPresenter extends LoadHintFragmentBase<WalkDataHistoryActivity> {


    /**
     * Created lazily by showLoading and set back to null after a dismissal, so the next show
     * builds a fresh dialog.
     */
    private LoadingDialog loadingDialog;

    /**
     * The field is cleared only when the dialog was actually showing. Any exception thrown while
     * dismissing is caught and ignored.
     */
    private void hideLoading() {
        try {
            if (!CommonUtil.isNull(loadingDialog) && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception e) {
        }
    }

    private void showLoading(Context context) {
        if (CommonUtil.isNull(context)) {
            return;
        }
        final Activity activity = ContextUtils.getActivity(context);
        // No dialog is shown for a missing or finishing activity, because its window could no
        // longer take a dialog.
        if (CommonUtil.isNull(activity) || ContextUtils.isActivityFinishing(activity)) {
            return;
        }
        // This dismisses any visible dialog first, so the field is null again and the branch below
        // builds a new one.
        hideLoading();
        try {
            if (CommonUtil.isNull(loadingDialog)) {
                loadingDialog = new LoadingDialog(context).create();
                loadingDialog
                        .setLayout(R.layout.dialog_loading)
                        .setGravity(Gravity.CENTER)
                        .applyWindowParams();
            }
            if (loadingDialog.isShowing()) {
                return;
            }
            loadingDialog.show();
        } catch (Exception e) {
        }
    }

    public void ensureLoadHintManager() {
        showLoading(getActivity());
        WalkApi.getInstance().fetchStepRecords(hashCode(), new ResponseCallback<ServerStepRecord, ArrayList<StepRecord>>() {
            @Override
            public void onError(String s, String msg, Response response, Exception e) {
                hideLoading();
                // On failure the view shows its locally stored history instead of an error.
                getView().loadLocalHistory();
            }

            @Override
            public void onSuccess(ArrayList<StepRecord> list, ServerStepRecord serverStepRecord, Response response) {
                hideLoading();
                getView().updateHistory(list);
            }
        });
    }

    public void loadGoal() {
        BodyLoader.loadBody(getActivity(), new BodyLoader.BodyCallback() {
            @Override
            public void onSuccess(Body body) {
                // A body whose goal is "8000" gives 8000. A null body gives 0, and so does the
                // error path below, so the view always receives a goal.
                getView().setStepGoal(CommonUtil.isNull(body) ? 0 : NumberParser.parseInt(body.getGoal()));
            }

            @Override
            public void onError(String s) {
                getView().setStepGoal(0);
            }
        });
    }

    public void loadWalkInfo() {
        // Only a successful result is passed on; no data and errors are ignored, so the view keeps
        // whatever today's info it already had.
        WalkManager.getInstance().refresh(new WalkManager.WalkResultCallback() {
            @Override
            public void onNoData() {

            }

            @Override
            public void onWalkInfo(WalkInfo walkInfo) {
                getView().setTodayWalkInfo(walkInfo);
            }

            @Override
            public void onError(String msg) {

            }
        });
    }
}
