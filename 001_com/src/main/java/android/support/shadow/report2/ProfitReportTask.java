/*
 * Background task that sends one form POST to a given URL with the SDK request headers, run as a
 * NORMAL-priority DeviceInfoTask named "profit".
 */
package android.support.shadow.report2;

import android.support.shadow.AdSdkHelper;
import android.support.shadow.ServiceRegistry;
import android.support.shadow.interfaces.AdApi;
import android.support.shadow.interfaces.AdApiService;
import android.support.shadow.network.dispatcher.IRequest;
import android.support.shadow.task.DeviceInfoTask;
import android.text.TextUtils;

import okhttp3.ResponseBody;

public class ProfitReportTask extends DeviceInfoTask {
    private String url;

    public ProfitReportTask(String url) {
        super("profit", IRequest.Priority.NORMAL);
        this.url = url;
    }
    @Override
    public void refresh() {
        // A null or empty URL makes refresh do nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        AdApiService apiService = ServiceRegistry.getService(AdApi.class).getApiService();
        retrofit2.Call<ResponseBody> call = apiService.postForm(url, AdSdkHelper.getRequestHeaders());
        try{
            // The call runs synchronously in refresh. Both the response and any exception are
            // dropped.
            call.execute();
        } catch (Exception e) {
        }
    }
}
