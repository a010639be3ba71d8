/*
 * Wraps a ReportRequest as a prioritized report task. The tag is the request's event name, and run
 * posts the request's headers and parameters to its path in one blocking call.
 */
package android.support.shadow.ad.material;

import android.support.shadow.ServiceRegistry;
import android.support.shadow.AdSdkHelper;
import android.support.shadow.interfaces.AdApi;
import android.support.shadow.interfaces.AdApiService;
import android.support.shadow.interfaces.Priority;
import android.support.shadow.interfaces.ReportTask;
import android.support.shadow.utils.AdUtils;
import com.gx.easttv.core_framework.utils.text.StringUtils2;

import java.util.Map;

import okhttp3.ResponseBody;

/**
 * 采集任务渠道分发转发
 */
public class ReportTaskRunner implements ReportTask {

    private ReportRequest request;

    /**
     * 默认采集优先级
     */
    private static final Priority DEFAULT_PRIORITY = Priority.NORMAL;

    public ReportTaskRunner(ReportRequest request) {
        this.request = request;
    }

    @Override
    public String getTag() {
        return request.getEventName();
    }

    @Override
    public Priority getPriority() {
        return DEFAULT_PRIORITY;
    }

    @Override
    public void run() {
        String path = request.getPath();
        //校验上报路径
        if (!StringUtils2.isNotEmpty(path)) {
            return;
        }

        AdApiService adApi = ServiceRegistry.getService(AdApi.class).getApiService();
        Map<String, String> header = AdSdkHelper.getRequestHeaders();
        // The base header map from AdSdkHelper is extended with build and app information. The
        // request parameters join this same map next.
        header.put("srcplat", AdUtils.nullToLiteral(AdSdkHelper.getBuildFingerprint()));
        String str = AdUtils.nullToLiteral(AdSdkHelper.getAppLabel());
        header.put("", str);


        Map<String, String> params = request.getParams();
        // Parameters are merged after the headers, so a parameter with the same key as a header
        // replaces it. The combined map is then passed to postEvent.
        header.putAll(params);
        retrofit2.Call<ResponseBody> postEvent = adApi.postEvent(path, header);
        try {
            // execute runs the call on the current thread. Failures are swallowed, and the
            // response is not read.
            postEvent.execute();
        } catch (Throwable throwable) {
        }

    }
}
