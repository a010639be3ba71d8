/*
 * Sends the monitor requests for a type-one ad event, chosen by the event type. Insert and show
 * are sent at most once per entity through flags stored on it, and clicks can be limited the same
 * way. Download, install and active events add a list from the entity's adtracking map and a
 * click-type code. Local lists go through TrackingUrlSender at once, while remote URLs are packed
 * with request and touch data into a DspReportInfo and queued on the AdTagService executor.
 */
package android.support.shadow.report2;

import android.support.shadow.ServiceRegistry;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.interfaces.AdTagService;
import android.support.shadow.model.AdRequest;
import android.support.shadow.report.DspReportInfo;
import android.support.shadow.report.DspReportTask;

import java.util.List;
import java.util.Map;

public class ImpressionReporter {
    public static void reportAd(int type, NewsEntity data) {
        String[] remoteMonitorUrls = null;
        List<String> localMonitorUrls = null;
        String dspClickType = "0";
        Map<String, List<String>> localMonitors = data.getAdtracking();
        // Unknown type codes set nothing, so the method ends at the empty remote-list check.
        switch (type) {
            case 0:
                if (data.getLocalIsAdInsertReported()) {
                    return;
                } else {
                    // The flag is set before anything is sent, so a second insert for the same
                    // entity returns early even if the first request fails.
                    data.setLocalIsAdInsertReported(true);
                    remoteMonitorUrls = data.getShowrep();
                }
                break;
            case 1:
                if (data.getLocalIsAdShowReported()) {
                    return;
                } else {
                    data.setLocalIsAdShowReported(true);
                }
                remoteMonitorUrls = data.getInviewrep();
                reportMonitor("1", data);
                break;
            case 2:
                // Click URLs are set before the filter test, so with isfilterclickrep at 1 a
                // repeated click still sends clickrep; only the monitor-map call and the flag
                // update are skipped.
                remoteMonitorUrls = data.getClickrep();
                if (1 == data.getIsfilterclickrep() && data.getLocalIsAdClickReported()) {
                    break;
                } else {
                    data.setLocalIsAdClickReported(true);
                    reportMonitor("2", data);
                }
                break;
            case 3:
                remoteMonitorUrls = data.getDownloadrep();
                // The adtracking key differs for each event type, and the list may be null, in
                // which case only the remote URLs are used.
                if (localMonitors != null) {
                    localMonitorUrls = localMonitors.get("24");
                }
                dspClickType = "1";
                break;
            case 4:
                remoteMonitorUrls = data.getDownloadrep();
                if (localMonitors != null) {
                    localMonitorUrls = localMonitors.get("25");
                }
                dspClickType = "2";
                break;
            case 5:
                remoteMonitorUrls = data.getDownloadrep();
                if (localMonitors != null) {
                    localMonitorUrls = localMonitors.get("26");
                }
                dspClickType = "4";
                break;
            case 6:
                remoteMonitorUrls = data.getDownloadrep();
                if (localMonitors != null) {
                    localMonitorUrls = localMonitors.get("27");
                }
                dspClickType = "3";
                break;
            case 7:
                remoteMonitorUrls = data.getDownloadrep();
                if (localMonitors != null) {
                    localMonitorUrls = localMonitors.get("35");
                }
                dspClickType = "5";
                break;
        }
        //本地监控 start
        if (localMonitorUrls != null) {
            new TrackingUrlSender(data.getClickid(), localMonitorUrls).send();
        }
        //本地监控 end

        //网络监控 start
        if (remoteMonitorUrls == null || remoteMonitorUrls.length == 0) {
            // An empty remote list ends the call here, after the local list above has already been
            // sent.
            return;
        }
        AdRequest info = data.requestInfo;
        // Without request info, the app and tag ids become empty strings and the extra info
        // becomes the text "null".
        String appId = info == null ? "" : info.appId;
        String tagId = info == null ? "" : info.tagId;
        String requestExtra = info == null ? "null" : info.extraInfo;
        DspReportInfo reportInfo = new DspReportInfo(type, data.getLocalFromUrl(), data.getUrl(), data.getAdv_id(), data.getAccurateurl(),
                data.getLocalPageType(), data.getLocalPageNum(), data.getLocalAdIdx(), "0.3", "3.0.4",
                "0", dspClickType, data.getIsdownload(), data.getLocalIsFirst(), data.getSlotidval(),
                remoteMonitorUrls, requestExtra, appId, tagId, data.getTemplate(), data.getIsfclose(),
                data.getLocalDownX(), data.getLocalDownY(), data.getLocalUpX(), data.getLocalUpY(), data.getLocalWidth(), data.getLocalHeight());
        AdTagService service = ServiceRegistry.getService(AdTagService.class);
        service.getExecutor().submit(new DspReportTask(reportInfo));
        //网络监控 end
    }

    private static void reportMonitor(final String type, final NewsEntity data) {
        // Monitor map entries are keyed "1" for show and "2" for click; a missing or empty list
        // sends nothing.
        Map<String, List<String>> tracking = data.getMonitorMap();
        if (tracking == null) {
            return;
        }
        List<String> urls = tracking.get(type);
        if (urls == null || urls.isEmpty()) {
            return;
        }
        AdTagService service = ServiceRegistry.getService(AdTagService.class);
        service.getExecutor().submit(new SimpleReportTask(urls));
    }
}
