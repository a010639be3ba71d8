/*
 * Sends one ad item's details to its report URL as a single event post. run adds the item fields
 * to the request headers map from AdSdkHelper and then blocks on execute until the server answers
 * or the call fails, so it has to run on a thread that may block.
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
 * SDK单条广告上报
 */
public class AdItemReportTask implements ReportTask {

    private static final String TAG = "SDK_REPORT";
    private static final Priority priority = Priority.NORMAL;
    private AdItemInfo info;

    public AdItemReportTask(AdItemInfo info) {
        this.info = info;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    @Override
    public void run() {
        AdApiService apiService = ServiceRegistry.getService(AdApi.class).getApiService();

        // The item fields are added into this map, so any header key with the same name is
        // overwritten.
        Map<String, String> map = AdSdkHelper.getRequestHeaders();
        map.put("adbatchid", info.getBatchId());
        map.put("pagetype", info.getPageType());
        map.put("platform", info.getPlatform());
        map.put("pagenum", info.getPageNum());
        map.put("idx", info.getIndex());
        // adid carries the batch id, the same value as adbatchid.
        map.put("adid", info.getBatchId());
        map.put("adurl", info.getAdUrl());
        map.put("adtitle", info.getAdTitle());
        map.put("path", "null");
        map.put("srcplat", AdUtils.nullToLiteral(AdSdkHelper.getBuildFingerprint()));
        map.put("srcqid", AdUtils.nullToLiteral(AdSdkHelper.getAppLabel()));

        Call<ResponseBody> responseCall = apiService.postEvent(info.getReportUrl(), map);
        try {
            responseCall.execute();
        } catch (Throwable e) {
            AdSdkHelper.logError("SdkReportTask", "sdk ad report error", e);
        }
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
