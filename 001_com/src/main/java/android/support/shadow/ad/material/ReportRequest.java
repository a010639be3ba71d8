/*
 * Contract for a report: request path, parameter map, parameter setter and event name.
 */
package android.support.shadow.ad.material;

import java.util.Map;

public interface ReportRequest {
    String getPath();
    Map<String,String> getParams();
    void putParam(String key, String value);
    String getEventName();
}
