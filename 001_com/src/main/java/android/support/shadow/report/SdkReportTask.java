/*
 * Reports the result of one SDK ad request as a single event post to the report URL in
 * SdkReportInfo. The post carries the batch, page type, platform, ad count, return and
 * request-time values. The map starts from AdSdkHelper's shared request headers, execute blocks
 * until it finishes, and failures are logged rather than thrown.
 */
package android.support.shadow.report;

import android.support.shadow.ServiceRegistry;
import android.support.shadow.AdSdkHelper;
import android.support.shadow.interfaces.AdApi;
import android.support.shadow.interfaces.AdApiService;
import android.support.shadow.interfaces.Priority;
import android.support.shadow.interfaces.ReportTask;
import android.support.shadow.utils.AdUtils;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * SDK广告上报
 */
public class SdkReportTask implements ReportTask {

    /**
     * This is the same tag string as in AdItemReportTask, so both tasks return the same getTag
     * value.
     */
    private static final String TAG = "SDK_REPORT";
    private static final Priority priority = Priority.NORMAL;
    private SdkReportInfo info;

    public SdkReportTask(SdkReportInfo info) {
        this.info = info;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    @Override
    public void run() {
        AdApiService apiService = ServiceRegistry.getService(AdApi.class).getApiService();

        Map<String, String> map = AdSdkHelper.getRequestHeaders();
        map.put("adbatchid", info.getBatchId());
        map.put("pagetype", info.getPageType());
        map.put("platform", info.getPlatform());
        // Appending "" turns each value into a string whatever its type, so a number such as 3 is
        // sent as "3".
        map.put("adcount", info.getAdCount() + "");
        map.put("adreturn", info.getAdReturn() + "");
        map.put("requesttime", info.getRequestTime() + "");

        map.put("srcplat", AdUtils.nullToLiteral(AdSdkHelper.getBuildFingerprint()));
        map.put("srcqid", AdUtils.nullToLiteral(AdSdkHelper.getAppLabel()));

        Call<ResponseBody> responseCall = apiService.postEvent(info.getReportUrl(), map);
        try {
            responseCall.execute();
        } catch (Throwable e) {
            // The error is logged and swallowed, so run ends normally even when the post fails.
            AdSdkHelper.logError("SdkReportTask", "sdk ad report error", e);
        }
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
