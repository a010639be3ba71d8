/*
 * Reports one DSP ad event to every non-empty address in its report info, sending one form post
 * per address. run fetches the API service and device info from ServiceRegistry once and reuses
 * them for each post. sendReport builds a fresh map each time, combining device fields, ad fields
 * from DspReportInfo and SDK values from AdSdkHelper. Each post runs synchronously, and a failure
 * is ignored so the loop goes on to the next address.
 */
package android.support.shadow.report;

import android.support.shadow.ServiceRegistry;
import android.support.shadow.AdSdkHelper;
import android.support.shadow.interfaces.AdApi;
import android.support.shadow.interfaces.AdApiService;
import android.support.shadow.interfaces.DeviceInfo;
import android.support.shadow.interfaces.Priority;
import android.support.shadow.interfaces.ReportTask;
import android.support.shadow.utils.AdUtils;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;

public class DspReportTask implements ReportTask {

    private static final String TAG = "DSP_REPORT";
    private static final Priority priority = Priority.NORMAL;
    private DspReportInfo reportInfo;

    public DspReportTask(DspReportInfo info) {
        this.reportInfo = info;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    @Override
    public void run() {
        String[] urls = reportInfo.getReportUrls();
        // A null or empty list ends the task before any service lookup, so nothing is sent.
        if (urls == null || urls.length == 0) {
            return;
        }

        AdApiService apiService = ServiceRegistry.getService(AdApi.class).getApiService();
        DeviceInfo deviceInfo = ServiceRegistry.getService(DeviceInfo.class);
        for (String url : urls) {
            // Null or empty entries are skipped, and the remaining addresses are still reported.
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            sendReport(url, apiService, reportInfo, deviceInfo);
        }
    }

    private void sendReport(String url, AdApiService apiService, DspReportInfo info, DeviceInfo deviceInfo) {

        // A new map is built for each address, unlike the SDK tasks, which start from
        // AdSdkHelper.getRequestHeaders, so this post carries only the keys listed here.
        Map<String, String> map = new HashMap<>();
        map.put("softtype", deviceInfo.getSoftType());
        map.put("softname", deviceInfo.getSoftName());
        map.put("fr_url", info.getFrUrl());
        map.put("gg_url", info.getGgUrl());
        map.put("gg_id", info.getGgId());
        map.put("ime", deviceInfo.getImei());
        map.put("appqid", deviceInfo.getAppQid());
        map.put("apptypeid", deviceInfo.getAppTypeId());
        map.put("ver", deviceInfo.getVersion());
        map.put("os", deviceInfo.getOs());
        map.put("ttaccid", deviceInfo.getTtAccId());
        map.put("appver", deviceInfo.getAppVer());
        map.put("deviceid", deviceInfo.getDeviceId());
        map.put("accurateurl", info.getAccurateUrl());
        map.put("pgtype", info.getPageType());
        map.put("adpgnum", info.getPageNum());
        map.put("adidx", info.getAdIndex());
        map.put("dspver", info.getDspVersion());
        map.put("apiver", info.getApiVersion());
        map.put("isretreatad", info.getIsRetreatAd());
        map.put("Status", info.getStatus());
        map.put("vendor", deviceInfo.getVendor());
        map.put("network", deviceInfo.getNetwork());
        map.put("operatortype", deviceInfo.getOperatorType());
        map.put("position", deviceInfo.getPosition());
        map.put("city", deviceInfo.getCity());
        map.put("isdownload", info.getIsDownload());
        map.put("isfirst", info.getIsFirst());
        map.put("slotidval", info.getSlotIdVal());
        // These keys always carry fixed values: "null" for frequency, deepness, reqtime,
        // timerunner and userpath, and "0" for isflagship.
        map.put("frequency", "null");
        map.put("deepness", "null");
        map.put("reqtime", "null");
        map.put("timerunner", "null");
        map.put("isflagship", "0");
        map.put("iscustomimei", deviceInfo.getIsCustomImei());
        map.put("gametype", info.getGameType());
        map.put("userpath", "null");
        map.put("appid", info.getAppId());
        map.put("tagid", info.getTagId());
        map.put("oaid", deviceInfo.getOaid());
        map.put("aaid", deviceInfo.getAaid());
        // The four his* values come from AdSdkHelper and pass through AdUtils.nullToLiteral before
        // being sent.
        map.put("hispidc", AdUtils.nullToLiteral(AdSdkHelper.getAdSdkVersion()));
        map.put("hispid", AdUtils.nullToLiteral(AdSdkHelper.getAdAppKey()));
        map.put("hiscidc", AdUtils.nullToLiteral(AdSdkHelper.getAdChannelId()));
        map.put("hiscid", AdUtils.nullToLiteral(AdSdkHelper.getAdSecret()));
        map.put("template", info.getTemplate());
        map.put("isfclose", info.getIsFClose());
        map.put("srcplat", AdUtils.nullToLiteral(AdSdkHelper.getBuildFingerprint()));
        map.put("srcqid", AdUtils.nullToLiteral(AdSdkHelper.getAppLabel()));

        // ad type 2 also sends the touch-down point, ad type 1 only the view size
        if (2 == info.getAdType()) {
            map.put("adswidth", info.getAdsWidth());
            map.put("adsheight", info.getAdsHeight());
            map.put("adsdown_x", info.getAdsDownX());
            map.put("adsdown_y", info.getAdsDownY());
        } else if (1 == info.getAdType()) {
            map.put("adswidth", info.getAdsWidth());
            map.put("adsheight", info.getAdsHeight());
        }

        // postForm sends the map as form fields to this address, and execute blocks the calling
        // thread until a response or an error.
        Call<ResponseBody> responseCall = apiService.postForm(url, map);
        try {
            responseCall.execute();
        } catch (Throwable e) {
        }
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
