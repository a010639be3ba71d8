/*
 * Holds the path and query parameters of a launch report. The constructor fills the parameter map
 * once, and getEventName names the event sdk_launch_request.
 */
package android.support.shadow.ad.material;

import com.gx.easttv.core_framework.utils.text.StringUtils2;

import java.util.HashMap;
import java.util.Map;

public class LaunchReportRequest implements ReportRequest {

    private String path;
    private Map<String, String> params;

    /**
     * count and priority become strings through StringUtils2.valueOf, and except is always the
     * literal "null".
     */
    public LaunchReportRequest(String path, String adbatchid, String pagetype, int count, String platform, String batch, int priority,
                               String gametype, String isretreatad) {
        this.path = path;
        this.params = new HashMap<>();
        putParam("adbatchid", StringUtils2.normalize(adbatchid));
        putParam("pagetype", pagetype);
        putParam("adcount", StringUtils2.valueOf(count));
        putParam("platform", StringUtils2.normalize(platform));
        putParam("batch", batch);
        putParam("except", "null");
        putParam("priority",StringUtils2.valueOf(priority));
        putParam("gametype", StringUtils2.normalize(gametype));
        putParam("isretreatad", StringUtils2.normalize(isretreatad));
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public Map<String, String> getParams() {
        // Returns the internal map itself, so changes the caller makes show up in later reads.
        return params;
    }

    @Override
    public void putParam(String key, String value) {
        // Every value, including those set in the constructor, passes through
        // StringUtils2.normalize before it is stored. A repeated key replaces the earlier value.
        value = StringUtils2.normalize(value);
        params.put(key, value);
    }

    @Override
    public String getEventName() {
        return "sdk_launch_request";
    }
}
