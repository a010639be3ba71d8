/*
 * Loads the health report into HealthReportActivity and offers a route back to detection.
 * loadReport shows the fetched report, and an error leaves the screen unchanged.
 * ensureLoadHintManager opens the default detect screen and then closes this one.
 */
package com.peltebex.luckycat.business.health.presenter;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.melrivik.core.common.base._activity_fragment.LoadHintFragmentBase;
import com.peltebex.luckycat.business.health.api.HealthApi2;
import com.peltebex.luckycat.business.health.ui.HealthReportActivity;
import com.peltebex.luckycat.common.bean.HealthReport;
import com.peltebex.luckycat.common.util.IntentNavigator;
import com.peltebex.luckycat.serverbean.ServerHealthReport;

import okhttp3.Response;

public class HealthReportPresenter extends LoadHintFragmentBase<HealthReportActivity> {


    public void ensureLoadHintManager() {
        IntentNavigator.openHealthDetectDefault(getView());
        getView().finishIfNeeded(true);
    }

    public void loadReport() {
        HealthApi2.getInstance().fetchHealthReport(getView(), new ResponseCallback<ServerHealthReport, HealthReport>() {
            @Override
            public void onSuccess(HealthReport data, ServerHealthReport additions, Response response) {
                getView().showReport(data);
            }

            // Errors are ignored, so a failed request shows no message and no report.
            @Override
            public void onError(String code, String message, Response response, Exception error) {
            }
        });
    }
}
