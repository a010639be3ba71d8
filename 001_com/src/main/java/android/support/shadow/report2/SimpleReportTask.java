/*
 * Low-priority ReportTask that sends a form POST to each URL in its list, one after another,
 * attaching the parameters of the registered DeviceInfo.
 */
package android.support.shadow.report2;

import android.support.shadow.ServiceRegistry;
import android.support.shadow.interfaces.AdApi;
import android.support.shadow.interfaces.AdApiService;
import android.support.shadow.interfaces.DeviceInfo;
import android.support.shadow.interfaces.Priority;
import android.support.shadow.interfaces.ReportTask;

import java.util.List;

import okhttp3.ResponseBody;

public class SimpleReportTask implements ReportTask {
    /**
     * The list is kept as given, not copied, so later changes by the caller change what run sends.
     */
    private List<String> urls;
    public SimpleReportTask(List<String> urls) {
        this.urls = urls;
    }
    @Override
    public Priority getPriority() {
        return Priority.LOW;
    }

    @Override
    public void run() {
        final AdApiService service = ServiceRegistry.getService(AdApi.class).getApiService();
        final DeviceInfo deviceInfo = ServiceRegistry.getService(DeviceInfo.class);
        sendReports(service, urls, deviceInfo);

    }

    /**
     * A null or empty list sends nothing, though run has already looked up both services by then.
     */
    private void sendReports(AdApiService service, List<String> urls, DeviceInfo deviceInfo) {
        if (urls == null || urls.size() == 0) {
            return;
        }
        for (String url: urls) {
            // Each call is synchronous. A failure on one URL is swallowed and the loop moves on to
            // the next, and no response body is read.
            final retrofit2.Call<ResponseBody> call = service.postForm(url, deviceInfo.getParams());
            try {
                call.execute();
            } catch (Throwable e) {
            }

        }
    }

    @Override
    public String getTag() {
        return "SimpleReportTask";
    }
}
