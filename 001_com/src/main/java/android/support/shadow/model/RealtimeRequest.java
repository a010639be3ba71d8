/*
 * Fetches real-time ad and news data from the app instant URL as a prioritized task, and passes
 * the resulting list, or null, to a NewsListCallback. The constructor turns AdRequest and
 * SlotConfig values into string fields. refresh calls fillParams to update a class-wide device
 * JSON and snapshot it into paramJson, then posts a flat form map. The request type comes from the
 * AdRequest, idx is "1", and adcount is sent only for a positive count. The server's
 * callback_params round-trips through key_adv_realtime_time.
 */
package android.support.shadow.model;

import android.support.shadow.AdSdkHelper;
import android.support.shadow.ServiceRegistry;
import android.support.shadow.bean.InformationEntity;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.interfaces.AdApi;
import android.support.shadow.interfaces.NewsListCallback;
import android.support.shadow.network.dispatcher.IRequest;
import android.support.shadow.task.BaseDeviceInfoTask;
import android.support.shadow.utils.AdUtils;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class RealtimeRequest extends BaseDeviceInfoTask {
    private NewsListCallback listener;
    private AdRequest config;
    /**
     * 以下字段保持与服务器接口一致
     */
    private String pgType;//容器页面类型
    private String slotId;//广告代码
    private int slotType;//广告类型
    private String apiVer;
    private String srcUrl;
    private String reqType;//请求类型
    private String newsType;//资讯类型
    private String pageNum;//容器页码
    private String idx;
    private String advps;
    private String totalNum;//获取资讯总条数
    private String refreshNum;//第几次刷新
    private String brushIdx;
    private String isFirstBrush;
    /**
     * Fixed literal "null", sent under req_num.
     */
    private final String reqNum = "null";
    private String adCount;
    private String appId;
    private String tagId;
    private String paramJson;
    /**
     * One object shared by all RealtimeRequest instances and kept apart from DspRequest's. It is
     * touched only under the class lock in fillParams.
     */
    private static JSONObject baseParams;

    public RealtimeRequest(AdRequest config, NewsListCallback listener) {
        super(IRequest.Priority.IMMEDIATE);
        this.config = config;
        this.listener = listener;

        // config.config is dereferenced here, so a request without a slot configuration fails when
        // it is constructed.
        this.pgType = config.config.pgType;
        this.slotId = config.config.slotId;
        this.slotType = config.config.slotType;
        this.apiVer = "3.0.4";
        this.srcUrl = config.config.srcUrl;
        // A null or empty reqType on the AdRequest falls back to "0". idx below is always "1".
        this.reqType = TextUtils.isEmpty(config.reqType) ? "0" : config.reqType;
        this.newsType = config.config.newsType;
        this.pageNum = config.config.pageNum + "";
        this.idx = "1";
        this.advps = "null";
        this.totalNum = "null";
        this.refreshNum = "null";
        this.brushIdx = "null";
        this.isFirstBrush = "0";

        // Concatenation gives strings such as "3" for a count of 3, and "null" for a missing appId
        // or tagId.
        this.adCount = config.adCount + "";
        this.appId = config.appId + "";
        this.tagId = config.tagId + "";
    }

    @Override
    protected void refresh() {
        // Parsed before the map is built. A count that parses to zero or less leaves adcount out
        // of the request entirely, as with an AdRequest built without setAdCount.
        int count = StringUtils2.toInt(adCount);
        // Sets paramJson for this request, so it has to come before the paramjson entry.
        fillParams(slotId, slotType, AdUtils.nullToLiteral(srcUrl), apiVer);
        Map<String, String> map = new HashMap<>();
        map.put("pgtype", AdUtils.nullToLiteral(pgType));
        map.put("newstype", AdUtils.nullToLiteral(newsType));
        map.put("url", AdUtils.nullToLiteral(srcUrl));
        map.put("pgnum", AdUtils.nullToLiteral(pageNum));
        map.put("reqtype", AdUtils.nullToLiteral(reqType));
        map.put("idx", AdUtils.nullToLiteral(idx));
        if (count > 0) {
            map.put("adcount", AdUtils.nullToLiteral(adCount));
        }
        map.put("advps", AdUtils.nullToLiteral(advps));
        map.put("param", refreshInfo());
        map.put("position", AdUtils.nullToLiteral(DeviceParams.position));
        map.put("installtime", AdUtils.nullToLiteral(DeviceParams.installTime));
        map.put("issupdeeplink", "1");
        map.put("total_num", AdUtils.nullToLiteral(totalNum));
        map.put("refresh_num", AdUtils.nullToLiteral(refreshNum));
        map.put("brushidx", AdUtils.nullToLiteral(brushIdx));
        map.put("paramjson", AdUtils.nullToLiteral(paramJson));
        map.put("isfirstbrush", AdUtils.nullToLiteral(isFirstBrush));
        map.put("hbasejson", AdUtils.nullToLiteral(AdSdkHelper.getCachedString("ad_tag_info", "")));
        map.put("req_num", AdUtils.nullToLiteral(reqNum));
        // The value saved from the previous successful realtime response.
        map.put("callback_params", AdUtils.nullToLiteral(AdUtils.loadTimedValue("key_adv_realtime_time")));
        map.put("appid", AdUtils.nullToLiteral(appId));
        map.put("tagid", AdUtils.nullToLiteral(tagId));
        map.put("aaid", AdUtils.nullToLiteral(AdSdkHelper.getRequestToken()));
        map.put("oaid", AdUtils.nullToLiteral(AdSdkHelper.getRequestSignature()));

        map.put("hispidc", AdUtils.nullToLiteral(AdSdkHelper.getAdSdkVersion()));
        map.put("hispid", AdUtils.nullToLiteral(AdSdkHelper.getAdAppKey()));
        map.put("hiscidc", AdUtils.nullToLiteral(AdSdkHelper.getAdChannelId()));
        map.put("hiscid", AdUtils.nullToLiteral(AdSdkHelper.getAdSecret()));
        map.put("srcplat", AdUtils.nullToLiteral(AdSdkHelper.getBuildFingerprint()));
        map.put("srcqid", AdUtils.nullToLiteral(AdSdkHelper.getAppLabel()));

        String url = AdSdkHelper.getAppInstantUrl();
        Call<InformationEntity> call = ServiceRegistry.getService(AdApi.class).getApi().fetchInformation(url, map);
        List<NewsEntity> newsEntities = null;
        Response<InformationEntity> response = null;
        try {
            // Blocks until the server replies. A thrown Throwable is printed and leaves response
            // null.
            response = call.execute();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Only a 2xx reply with a body updates AdDataManager and the saved callback_params; in
        // every other case newsEntities stays null.
        if (response != null && response.isSuccessful()) {
            InformationEntity informationEntity = response.body();
            if (informationEntity != null) {
                AdDataManager adDataManager = AdDataManager.getInstance(AdSdkHelper.getAppContext());
                adDataManager.processInformation(informationEntity);

                newsEntities = informationEntity.getData();
                AdUtils.saveTimedValue("key_adv_realtime_time", informationEntity.getCallback_params());
            }
        }
        if (listener != null) {
            // Runs once per refresh whatever the outcome, so the callback must handle null.
            listener.onNewsLoaded(newsEntities);
        }
    }

    /**
     * Updates the shared baseParams in place and snapshots it to a string while still holding the
     * lock, so each request's slotid, srcurl and ids end up in its own paramJson. These keys
     * overwrite the previous request's, while fields set only in buildBaseJson keep their first
     * values.
     */
    private void fillParams(String slotId, int slotType, String url, String apiver) {
        synchronized (RealtimeRequest.class) {
            if (baseParams == null) {
                baseParams = buildBaseJson();
            }
            try {
                baseParams.put("slotid", slotId);
                baseParams.put("slottype", slotType);
                baseParams.put("srcurl", url);
                baseParams.put("apiver", apiver);
                String time = AdSdkHelper.getServerTime();
                String date = AdSdkHelper.getServerDate();
                baseParams.put("province", TextUtils.isEmpty(time) ? "null" : time);
                baseParams.put("city", TextUtils.isEmpty(date) ? "null" : date);
                baseParams.put("ttaccid", DeviceParams.ttAccId);
                baseParams.put("appid", AdUtils.nullToLiteral(appId));
                baseParams.put("tagid", AdUtils.nullToLiteral(tagId));
                baseParams.put("aaid", AdUtils.nullToLiteral(AdSdkHelper.getRequestToken()));
                baseParams.put("oaid", AdUtils.nullToLiteral(AdSdkHelper.getRequestSignature()));
            } catch (JSONException e) {
                // After a failed put, the snapshot still runs, so keys not yet written keep the
                // previous request's values.
                e.printStackTrace();
            }
            paramJson = baseParams.toString();
        }
    }

    /**
     * Joins ten values with tab separators in a fixed order. Null entries become the text "null",
     * so the layout always has ten fields. Here the sixth field is DeviceParams.appVer and the
     * ninth is AdSdkHelper.getAppVersionCode().
     */
    private String refreshInfo() {
        final String vector = "\t";
        String softType = DeviceParams.softType;
        String softName = DeviceParams.softName;
        String imei = DeviceParams.imei;
        String qid = DeviceParams.qid;
        String typeId = DeviceParams.typeId;
        String appver = DeviceParams.appVer;
        String osName = "Android " + DeviceParams.osVer;
        String userId = DeviceParams.ttAccId;
        String deviceToken = AdSdkHelper.getAppVersionCode();
        String deviceId = DeviceParams.deviceId;
        return android.text.TextUtils.join(vector,
                new Object[]{softType, softName, imei, qid, typeId, appver, osName, userId, deviceToken, deviceId});
    }

    /**
     * Runs once per class, on the first fillParams. The constants include slotheight and slotwidth
     * 0, currentcache "-1" and issupdeeplink "1".
     */
    private JSONObject buildBaseJson() {
        JSONObject params = new JSONObject();
        try {
            params.put("slotheight", 0);
            params.put("slotwidth", 0);
            params.put("deviceid", DeviceParams.deviceId);
            params.put("devicetype", DeviceParams.deviceType);
            params.put("vendor", DeviceParams.vendor);
            params.put("model", DeviceParams.model);
            params.put("devicewidth", DeviceParams.deviceWidth);
            params.put("deviceheight", DeviceParams.deviceHeight);
            params.put("imei", DeviceParams.imei);
            params.put("os", DeviceParams.os);
            params.put("osver", DeviceParams.osVer);
            params.put("mac", DeviceParams.mac);
            params.put("network", DeviceParams.network);
            params.put("operatortype", DeviceParams.operatorType);
            params.put("softtype", DeviceParams.softType);
            params.put("softname", DeviceParams.softName);
            params.put("position", DeviceParams.position);
            params.put("qid", DeviceParams.qid);
            params.put("typeid", DeviceParams.typeId);
            params.put("appver", DeviceParams.appVer);
            params.put("currentcache", "-1");
            params.put("lat", DeviceParams.lat);
            params.put("lng", DeviceParams.lng);
            params.put("coordtime", DeviceParams.coordTime);
            params.put("useragent", DeviceParams.userAgent);
            // The is key is never dropped: a null isFlag is stored as the literal "null".
            params.put("is", DeviceParams.isFlag == null ? "null" : DeviceParams.isFlag);
            params.put("dip", DeviceParams.dip);
            params.put("density", DeviceParams.density);
            params.put("orientation", DeviceParams.orientation);
            params.put("installtime", DeviceParams.installTime);
            params.put("issupdeeplink", "1");
        } catch (JSONException e) {
            // The partly filled object is still returned and kept as the shared base.
            e.printStackTrace();
        }
        return params;
    }
}
