/*
 * Sends the reports for one union ad. It fills the size and touch placeholders in the tracking
 * URLs from the ad's location, posts a summary form of device and ad fields to the main report URL
 * if one is set, and requests each tracking URL itself when clientReport is "1". The services come
 * from ServiceRegistry once per run and are shared by these steps. Placeholders are replaced in
 * the shared array first, so both the joined reporturl field and the tracking requests use the
 * filled URLs. Every call is synchronous, and its errors are ignored.
 */
package android.support.shadow.report;

import android.support.shadow.ServiceRegistry;
import android.support.shadow.AdSdkHelper;
import android.support.shadow.bean.AdLocationInfo;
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

public class UnionReportTask implements ReportTask {

    private static final String TAG = "UNION_REPORT";
    private static final Priority priority = Priority.NORMAL;
    private UnionReportInfo info;

    public UnionReportTask(UnionReportInfo info) {
        this.info = info;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    @Override
    public void run() {
        AdApiService apiService = ServiceRegistry.getService(AdApi.class).getApiService();
        DeviceInfo deviceInfo = ServiceRegistry.getService(DeviceInfo.class);

        // This must run before sendReport and sendUrlReports, because both read the array it edits
        // in place.
        replaceSizeTokens(info.getReportUrls(), info.getLocationInfo());
        // getReportUrl returns the raw value, so a null or empty address skips only the summary
        // post, and tracking URLs can still be requested.
        if (!TextUtils.isEmpty(info.getReportUrl())) {
            sendReport(apiService, deviceInfo, info);
        }
        skipReport(info.getAdvId());

        // getClientReport returns "null" for an unset value, so only an exact "1" triggers the
        // tracking requests.
        if ("1".equals(info.getClientReport())) {
            sendUrlReports(apiService, info, deviceInfo);
        }
    }

    private void sendReport(AdApiService apiService, DeviceInfo deviceInfo, UnionReportInfo UnionReportInfo) {
        Map<String, String> map = new HashMap<>();
        map.put("softtype", deviceInfo.getSoftType());
        map.put("softname", deviceInfo.getSoftName());
        map.put("position", deviceInfo.getPosition());
        map.put("adv_id", UnionReportInfo.getAdvId());
        map.put("imei", deviceInfo.getImei());
        map.put("qid", deviceInfo.getAppQid());
        map.put("typeid", deviceInfo.getAppTypeId());
        map.put("ver", deviceInfo.getVersion());
        map.put("ttaccid", deviceInfo.getTtAccId());
        map.put("deviceid", deviceInfo.getDeviceId());
        map.put("os", deviceInfo.getOs());
        map.put("newstype", UnionReportInfo.getNewsType());
        map.put("from", UnionReportInfo.getFrom());
        map.put("to", UnionReportInfo.getTo());
        map.put("idx", UnionReportInfo.getIdx());
        map.put("refer", deviceInfo.getRefer());
        map.put("isclientreport", UnionReportInfo.getClientReport());
        // The null test gives "null", and an empty array also yields "null" through
        // joinReportUrls.
        map.put("reporturl", UnionReportInfo.getReportUrls() == null ? "null" : UnionReportInfo.joinReportUrls());
        map.put("reqtype", UnionReportInfo.getReqType());
        map.put("pgnum", UnionReportInfo.getPageNum());
        map.put("lat", deviceInfo.getLat());
        map.put("lng", deviceInfo.getLng());
        map.put("coordtime", deviceInfo.getCoordTime());
        map.put("useragent", deviceInfo.getUserAgent());
        map.put("apiver", UnionReportInfo.getApiVersion());
        map.put("isretreatad", UnionReportInfo.getIsRetreatAd());
        map.put("vendor", deviceInfo.getVendor());
        map.put("network", deviceInfo.getNetwork());
        map.put("operatortype", deviceInfo.getOperatorType());
        map.put("city", deviceInfo.getCity());
        map.put("isdownload", UnionReportInfo.getIsDownload());
        map.put("isfirst", UnionReportInfo.getIsFirst());
        map.put("ishbicon", UnionReportInfo.getIsHbiCon());
        map.put("slotidval", UnionReportInfo.getSlotIdVal());
        map.put("frequency", "null");
        map.put("deepness", "null");
        map.put("reqtime", "null");
        map.put("timerunner", "null");
        map.put("isflagship", "0");
        map.put("iscustomimei", deviceInfo.getIsCustomImei());
        map.put("gametype", UnionReportInfo.getGameType());
        map.put("userpath", "null");
        map.put("appid", UnionReportInfo.getAppId());
        map.put("tagid", UnionReportInfo.getTagId());
        map.put("oaid", deviceInfo.getOaid());
        map.put("aaid", deviceInfo.getAaid());
        map.put("template", UnionReportInfo.getTemplate());
        map.put("isfclose", UnionReportInfo.getIsFClose());
        map.put("hispidc", AdUtils.nullToLiteral(AdSdkHelper.getAdSdkVersion()));
        map.put("hispid", AdUtils.nullToLiteral(AdSdkHelper.getAdAppKey()));
        map.put("hiscidc", AdUtils.nullToLiteral(AdSdkHelper.getAdChannelId()));
        map.put("hiscid", AdUtils.nullToLiteral(AdSdkHelper.getAdSecret()));

        map.put("srcplat", AdUtils.nullToLiteral(AdSdkHelper.getBuildFingerprint()));
        map.put("srcqid", AdUtils.nullToLiteral(AdSdkHelper.getAppLabel()));
        // The device user agent is passed to postWithHeaders alongside the map, in addition to the
        // useragent form field.
        Call<ResponseBody> responseCall = apiService
                .postWithHeaders(UnionReportInfo.getReportUrl(), deviceInfo.getUserAgent(), map);
        try {
            responseCall.execute();
        } catch (Throwable e) {

        }
    }

    private void replaceSizeTokens(String[] urls, AdLocationInfo info) {
        // With no URLs or no location, the URLs keep their placeholders unchanged.
        if (urls != null && urls.length > 0 && info != null) {
            for (int i = 0; i < urls.length; i++) {
                // Each entry is written back into the caller's array, so the new strings replace
                // the ones held by UnionReportInfo.
                urls[i] = replaceTokens(urls[i], info.getWidth(), info.getHeight(), info.getDownX(),
                        info.getDownY(), info.getUpX(), info.getUpY());
            }
        }
    }

    private String replaceTokens(String url, int width, int height, int downX, int downY, int upX,
            int upY) {
        if (!TextUtils.isEmpty(url)) {
            // The sum decides whether real values are used, and all six at zero give the fallback.
            // Example: width 300, height 250 and the rest 0 sum to 550 > 0, so __WIDTH__ becomes
            // "300" and __DOWN_X__ becomes "0". Any mix whose sum is 0 or below also takes the
            // fallback.
            if (width + height + downX + downY + upX + upY > 0) {
                url = url.replace("__REQ_WIDTH__", String.valueOf(width))
                        .replace("__REQ_HEIGHT__", String.valueOf(height))
                        .replace("__WIDTH__", String.valueOf(width))
                        .replace("__HEIGHT__", String.valueOf(height))
                        .replace("__DOWN_X__", String.valueOf(downX))
                        .replace("__DOWN_Y__", String.valueOf(downY))
                        .replace("__UP_X__", String.valueOf(upX))
                        .replace("__UP_Y__", String.valueOf(upY));
            } else {
                // no location known: sizes become 0, coordinates -999
                url = url.replace("__REQ_WIDTH__", "0").replace("__REQ_HEIGHT__", "0")
                        .replace("__WIDTH__", "0").replace("__HEIGHT__", "0")
                        .replace("__DOWN_X__", "-999").replace("__DOWN_Y__", "-999")
                        .replace("__UP_X__", "-999").replace("__UP_Y__", "-999");
            }
        }
        return url;
    }

    private void sendUrlReports(AdApiService apiService, UnionReportInfo UnionReportInfo,
            DeviceInfo deviceInfo) {
        String[] urls = UnionReportInfo.getReportUrls();
        if (urls == null || urls.length == 0) {
            return;
        }

        for (String s : urls) {
            // Each URL is requested with the device user agent, and only the request matters here,
            // since the response is not used.
            Call<ResponseBody> responseCall = apiService.downloadFile(s, deviceInfo.getUserAgent());
            try {
                // A failure on one URL is ignored, and the loop goes on to the next.
                responseCall.execute();
            } catch (Throwable e) {

            }
        }
    }

    private void skipReport(String opposeReport) {
        // does nothing
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
