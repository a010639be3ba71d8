/*
 * Collects integer detect samples as they arrive, uploads them in batches through HealthApi2, and
 * then decides how the detect screen closes. addSample fills a shared list, and submitSamples
 * uploads a final list. On success, submitSamples passes the server's string result to
 * checkGuideAndContinue. For auto-report screens, that method may first open the health report or
 * a body-data guide dialog. Every exit either dispatches the result or resumes the activity
 * registered in ActivityHandlerRegistry under the view's extra tag, and then finishes the screen.
 */
package com.peltebex.luckycat.business.health.presenter;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.base._activity_fragment.LoadHintFragmentBase;
import com.melrivik.core.common.dispatch.ActivityHandlerRegistry;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.health.api.HealthApi2;
import com.peltebex.luckycat.business.health.ui.HealthDetectActivity;
import com.peltebex.luckycat.business.manager.BodyInfoManager;
import com.peltebex.luckycat.common.dialog.CommonConfirmDialog;
import com.peltebex.luckycat.common.util.CommonUtils;
import com.peltebex.luckycat.common.util.IntentNavigator;
import com.peltebex.luckycat.serverbean.ServerHealthDetect;

import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Response;

/**
 * description : 测量
 */
public class HealthDetectPresenter extends LoadHintFragmentBase<HealthDetectActivity> {

    /**
     * Buffer for the current batch. A CopyOnWriteArrayList iterates over a snapshot, so
     * joinSamples can walk it while addSample keeps appending.
     */
    private CopyOnWriteArrayList<Integer> detectSamples = new CopyOnWriteArrayList<>();

    /**
     * Number of batches addSample has already uploaded. Once it reaches 3, incoming samples are
     * dropped.
     */
    private int batchCount = 0;

    @Override
    public void onDestroy() {
        // 在页面退出的时候恢复之前的Activity
        ActivityHandlerRegistry.getInstance().resumeOne(getView(), getView().getExtraTag());
        super.onDestroy();
    }

    /**
     * Used when there is no result to report (an empty list or a failed upload). It resumes the
     * waiting handler without dispatching anything and then closes the screen.
     */
    private void finishDetect() {
        ActivityHandlerRegistry.getInstance().resumeOne(getView(), getView().getExtraTag());
        getView().finishIfNeeded(true);
    }

    /**
     * Passes no callback, so nothing here reacts to the outcome. The request is keyed by this
     * presenter's hashCode, whereas submitSamples uses the view's.
     */
    private void uploadSamples() {
        HealthApi2.getInstance().uploadHealthDetect(hashCode(), joinSamples(detectSamples), BodyInfoManager.getInstance().getBody(getView()), null);
    }

    private String joinSamples(CopyOnWriteArrayList<Integer> detectSamples) {
        if (ObjectUtils.isEmpty(detectSamples)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Integer sample : detectSamples) {
            sb.append("@");
            sb.append(sample);
        }
        // 去掉开头多余的分隔符
        return StringUtils2.removeStart(sb.toString(),"@");
    }

    /**
     * Opens the body-info screen tagged "from_detect". It is reached only from the guide dialog's
     * confirm button.
     */
    public void ensureLoadHintManager() {
        IntentNavigator.openMyBody(getView(), "from_detect");
    }

    /**
     * The view check matters because this runs from network callbacks and dialog listeners, after
     * the screen may be gone. It sends the sample string, with an empty extra argument, to the
     * handler under the view's extra tag.
     */
    private void reportAndFinish(String sample) {
        if (ObjectUtils.isNull(getView())) {
            return;
        }
        ActivityHandlerRegistry.getInstance().dispatchEventTo(getActivity(), getView().getExtraTag(), sample, "");
        getView().finishIfNeeded(true);
    }

    /**
     * If the screen is not auto-report, it dispatches at once. If it is auto-report and body data
     * exists, it opens the report and then dispatches. If body data is missing, a confirm dialog
     * appears. Both buttons dispatch, and confirm first opens the body-info screen.
     */
    public void checkGuideAndContinue(final String sample) {
        if (ObjectUtils.isNull(getView())) {
            return;
        }

        if (!getView().isAutoReport()) {
            reportAndFinish(sample);
            return;
        }

        if (getView().hasBodyData()) {
            IntentNavigator.openHealthReport(getView());
            reportAndFinish(sample);
        } else {
            CommonConfirmDialog dialog = new CommonConfirmDialog(getView());
            dialog.setTitleText(CommonUtils.getString3(R.string.health_body_data_guide));
            dialog.setListener(new CommonConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    ensureLoadHintManager();
                    reportAndFinish(sample);
                }

                @Override
                public void onCancel() {
                    reportAndFinish(sample);
                }
            });
            dialog.show();
        }
    }

    /**
     * An empty list skips the upload entirely. An upload error also falls back to finishDetect, so
     * the screen always closes.
     */
    public void submitSamples(CopyOnWriteArrayList<Integer> samples) {
        if (ObjectUtils.isEmpty(samples)) {
            finishDetect();
            return;
        }

        HealthApi2.getInstance().uploadHealthDetect(getView().hashCode(), joinSamples(samples), BodyInfoManager.getInstance().getBody(getView()), new ResponseCallback<ServerHealthDetect, String>() {
            @Override
            public void onSuccess(String data, ServerHealthDetect additions, Response response) {
                checkGuideAndContinue(data);
            }

            @Override
            public void onError(String code, String message, Response response, Exception error) {
                finishDetect();
            }
        });
    }

    /**
     * Trace: the first 50 calls append their values. On the 51st call the size is 50, so the
     * buffer is uploaded, batchCount becomes 1, the list is cleared and the finger is locked; that
     * call's value is not stored. The pattern repeats until batchCount is 3.
     */
    public void addSample(int value) {
        //生成一大波数据，直接就上传了
        if (detectSamples.size()>=50&&batchCount<3){
            uploadSamples();
            batchCount++;
            detectSamples.clear();
            getView().setFingerLocked(true);
            return;
        }
        if (batchCount>=3){
            return;
        }
        detectSamples.add(value);
    }

}
