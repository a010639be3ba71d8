/*
 * Builds the parameter set for a download-event report. The constructor fills a string map that a
 * ReportTaskRunner can post to the given path under the event name.
 */
package android.support.shadow.ad.material;

import com.gx.easttv.core_framework.utils.text.StringUtils2;

import java.util.HashMap;
import java.util.Map;

/**
 * 下载事件上报
 */
public class DownloadReportRequest implements ReportRequest {
    private String path;
    private Map<String, String> params;

    public DownloadReportRequest(
            String path,
            int except,
            int followpath,
            String additional,
            String batch,
            String adid,
            String except2,
            String platform,
            String appid,
            String info
    ) {
        this.path = path;

        params = new HashMap<>();

        // The int arguments become strings through StringUtils2.valueOf. Because params is a
        // HashMap, a later put with a key already present replaces the earlier value.
        putParam("",      StringUtils2.valueOf(except));
        putParam("followpath", StringUtils2.valueOf(followpath));
        putParam("additional", StringUtils2.normalize(additional));
        putParam("batch", batch);
        putParam("adid", StringUtils2.normalize(adid));
        putParam("",  StringUtils2.normalize(except2));
        putParam("platform", StringUtils2.normalize(platform));
        putParam("appid", appid);
        putParam("info", StringUtils2.normalize(info));
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }


    @Override
    public void putParam(String key, String value) {
        // Every value is passed through StringUtils2.normalize before it is stored, including the
        // ones the constructor passes without normalizing.
        String v = StringUtils2.normalize(value);
        params.put(key, v);
    }

    @Override
    public String getEventName() {
        return "sdk_download_report";
    }
}
