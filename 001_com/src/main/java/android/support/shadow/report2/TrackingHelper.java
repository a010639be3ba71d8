/*
 * Handles tracking links for third-party ads: a link with the tracking scheme is stripped of its
 * prefix, URL-decoded and taken as a JSON body. That body, along with the entity's callback URL,
 * request id, source, click time and request config, becomes a DspFormTrackingTask dispatched on
 * the AdTagService executor. When it runs, the task adds account, device, network and location
 * fields to the JSON, encodes the text with TextEncoder, URL-encodes it and sends it as one query
 * parameter in a synchronous GET. appendSuffix is a separate helper that tags a URL with the
 * device id.
 */
package android.support.shadow.report2;

import android.content.Context;
import android.os.Build;
import android.support.shadow.AdSdkHelper;
import android.support.shadow.ServiceRegistry;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.interfaces.AdApi;
import android.support.shadow.interfaces.AdTagService;
import android.support.shadow.interfaces.DeviceInfo;
import android.support.shadow.interfaces.Priority;
import android.support.shadow.interfaces.ReportTask;
import android.support.shadow.model.AdRequest;
import android.support.shadow.model.SlotConfig;
import android.support.shadow.impl.RequestDispatchAdapter;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import android.support.shadow.utils.TextEncoder;
import android.text.TextUtils;

import java.net.URLDecoder;
import java.net.URLEncoder;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.common.base.BaseStationHelper;
import com.peltebex.luckycat.common.base.LocationHelper;
import com.peltebex.luckycat.common.net.NetworkUtils;

import retrofit2.Call;

/**
 * 第三方广告：Tracking链接表单上报
 */
public class TrackingHelper {

    /**
     * 处理广告的表单上报
     */
    public static boolean handleTrackingScheme(String url, NewsEntity entity) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Returns true for any scheme link that has an entity, even when dispatchTracking finds no
        // callback URL and sends nothing, so the result does not show whether a request was made.
        if (!url.startsWith("fenvenex://mediation/tracking")) {
            return false;
        }
        if (entity == null) {
            return false;
        }
        // The replace strips the prefix with its trailing slash, and the remainder is URL-decoded
        // before the task parses it as JSON.
        dispatchTracking("tracking", URLDecoder.decode(url.replace("fenvenex://mediation/tracking/", "")), entity);
        return true;
    }

    public static String appendSuffix(String url) {
        // The device id is read before the empty check, so the DeviceInfo service is queried even
        // for empty input.
        String deviceId = ServiceRegistry.getService(DeviceInfo.class).getDeviceId();
        String appendString = "_XYZ_" + deviceId;
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // Adding the suffix is idempotent: "abc" becomes "abc_XYZ_" plus the device id, and
        // passing that result back returns it unchanged.
        if (url.endsWith(appendString)) {
            return url;
        }
        return url + appendString;
    }

    private static void dispatchTracking(String type, String data, NewsEntity entity) {
        // Only the "tracking" type is handled, and handleTrackingScheme always passes it.
        if ("tracking".equals(type)) {
            String reportUrl = entity.getWebCallbackUrl();
            // Without a web callback URL there is nowhere to send the form, so nothing is
            // dispatched.
            if (TextUtils.isEmpty(reportUrl)) {
                return;
            }
            AdRequest requestInfo = entity.requestInfo;
            // The slot config is null when there is no request info, and the task then writes
            // "null" for the page type.
            SlotConfig config = requestInfo == null ? null : requestInfo.config;
            String reqid = entity.getRequestid();
            String source = entity.getSource();
            long clickTime = entity.getClickTime();
            String callbackParams = entity.getWebCallbackParams();
            DspFormTrackingTask task = new DspFormTrackingTask(reportUrl, data,
                    reqid, source, clickTime, callbackParams, requestInfo, config);
            // The executor is cast to RequestDispatchAdapter, and the task is given to it through
            // dispatch rather than submit.
            AdTagService tagService = ServiceRegistry.getService(AdTagService.class);
            ((RequestDispatchAdapter) tagService.getExecutor()).dispatch(task);
        }
    }

    /**
     * Report task that copies the entity's strings and click time at construction, while AdRequest
     * and SlotConfig are kept by reference.
     */
    private static class DspFormTrackingTask implements ReportTask {
        private String url;
        private String jsonBody;
        private String requestId;
        private String source;
        private long clickTime;
        private String webCallbackParams;
        private AdRequest adRequest;
        private SlotConfig slotConfig;

        public DspFormTrackingTask(String url, String jsonBody, String requestId,
                                   String source, long clickTime, String webCallbackParams,
                                   AdRequest adRequest, SlotConfig slotConfig) {
            this.url = url;
            this.jsonBody = jsonBody;
            this.requestId = requestId;
            this.source = source;
            this.clickTime = clickTime;
            this.webCallbackParams = webCallbackParams;
            this.adRequest = adRequest;
            this.slotConfig = slotConfig;
        }

        @Override
        public Priority getPriority() {
            return Priority.NORMAL;
        }

        @Override
        public void run() {
            try {
                Context context = AdSdkHelper.getAppContext();
                // jsonBody must be a JSON object; if parsing or any later step throws, the catch
                // swallows the exception and nothing is sent.
                JSONObject json = new JSONObject(jsonBody);
                json.put("source", StringUtils2.nullSafe(source));
                json.put("web_callback_params", StringUtils2.nullSafe(webCallbackParams));
                json.put("pgtype", slotConfig == null ? "null" : StringUtils2.nullSafe(slotConfig.pgType));
                json.put("apptypeid", StringUtils2.nullSafe(AdSdkHelper.getAccountToken()));
                json.put("tagid", adRequest == null ? "null" : StringUtils2.nullSafe(adRequest.tagId));
                json.put("appid", adRequest == null ? "null" : StringUtils2.nullSafe(adRequest.appId));
                String reqId = StringUtils2.nullSafe(requestId);
                UserManager userManager = UserManager.getInstance();
                String userId = StringUtils2.nullSafe(userManager.getUserKey());
                // The sign is getMd5Hash applied to the null-safe request id followed directly by
                // the user key.
                String sign = AdSdkHelper.getMd5Hash(reqId + userId);
                json.put("req_id", StringUtils2.nullSafe(reqId));
                json.put("sign", StringUtils2.nullSafe(sign));
                json.put("imei", StringUtils2.nullSafe(AdSdkHelper.getClientIdentifier()));
                json.put("deviceid", StringUtils2.nullSafe(AdSdkHelper.getAppUniqueId()));
                json.put("muid", StringUtils2.nullSafe(userId));
                json.put("accid", StringUtils2.nullSafe(userManager.getAccId()));
                json.put("appqid", StringUtils2.nullSafe(AdSdkHelper.getAccountId()));
                json.put("appver", StringUtils2.nullSafe(AdSdkHelper.getAppBuildId()));
                json.put("appverint", StringUtils2.nullSafe(AdSdkHelper.getAppVersionCode()));
                json.put("osversion", StringUtils2.nullSafe(AdSdkHelper.getOsRelease()));
                json.put("device", StringUtils2.nullSafe(AdSdkHelper.getDeviceModel()));
                json.put("devicebrand", StringUtils2.nullSafe(Build.BRAND));
                json.put("network", StringUtils2.nullSafe(NetworkUtils.getNetworkName(AdSdkHelper.getAppContext())));
                // istourist is "1" for non-VIP users and "0" for VIP users.
                json.put("istourist", StringUtils2.nullSafe(!userManager.isVip() ? "1" : "0"));
                json.put("oaid", StringUtils2.nullSafe(AdSdkHelper.getRequestSignature()));
                json.put("aaid", StringUtils2.nullSafe(AdSdkHelper.getRequestToken()));
                json.put("appvers", StringUtils2.nullSafe("null"));
                json.put("appversint", StringUtils2.nullSafe("null"));
                String baseStation = BaseStationHelper.getCachedBaseStation(context);
                String lat = LocationHelper.getLat(context);
                String lng = LocationHelper.getLng(context);
                json.put("basestation", StringUtils2.nullSafe(baseStation));
                json.put("coordtime", StringUtils2.nullSafe(AdSdkHelper.getCurrentTimestamp()));
                json.put("devicetype", "1");
                json.put("imsi", StringUtils2.nullSafe(AdSdkHelper.getSubscriberId2()));
                json.put("installtime", StringUtils2.nullSafe(AdSdkHelper.getInstallDate()));
                json.put("lat", StringUtils2.nullSafe(lat));
                json.put("lng", StringUtils2.nullSafe(lng));
                json.put("mac", StringUtils2.nullSafe(AdSdkHelper.getDeviceHash(AdSdkHelper.getAppContext())));
                json.put("operatortype", StringUtils2.valueOf(AdSdkHelper.getNetworkTypeCode(AdSdkHelper.getAppContext())));
                json.put("packagename", StringUtils2.nullSafe(AdSdkHelper.getAppContext().getPackageName()));
                json.put("screenheight", StringUtils2.valueOf(AdSdkHelper.getScreenHeight()));
                json.put("screenwidth", StringUtils2.valueOf(AdSdkHelper.getScreenWidth()));
                json.put("useragent", StringUtils2.nullSafe(ServiceRegistry.getService(DeviceInfo.class).getUserAgent()));
                json.put("adsdkver", StringUtils2.nullSafe("null"));
                json.put("province", StringUtils2.nullSafe(AdSdkHelper.getCityName()));
                json.put("city", StringUtils2.nullSafe(AdSdkHelper.getDistrictCode()));
                json.put("click_time", StringUtils2.valueOf(clickTime));
                String data = json.toString();
                // The JSON text is encoded by TextEncoder with flag 0 and then URL-encoded, so it
                // travels as a single query parameter value.
                data = TextEncoder.encode(data, 0);
                data = URLEncoder.encode(data);
                // The url field itself is overwritten with the full request URL, so the base URL
                // is not kept after a run.
                this.url = this.url + "?rOSwHu=" + data;
                sendGet(this.url);
            } catch (Exception e) {
                // do nothing
            }

        }

        @Override
        public String getTag() {
            return "dspFormTracking";
        }
    }

    /**
     * Executes a Retrofit GET synchronously on the caller's thread with the device user agent,
     * ignoring both the response and any error.
     */
    private static void sendGet(String url) {
        AdApi api = ServiceRegistry.getService(AdApi.class);
        DeviceInfo deviceInfo = ServiceRegistry.getService(DeviceInfo.class);
        Call<ResponseBody> rb = api.getRequestService().get(url, deviceInfo.getUserAgent());
        try {
            rb.execute();
        } catch (Throwable e) {

        }
    }
}
