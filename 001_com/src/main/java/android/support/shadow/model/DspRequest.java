/*
 * Fetches cached ad and news data from the app cache URL as a prioritized task, and hands the
 * result, or null, to a NewsListCallback. The constructor copies request and slot values into
 * string fields. refresh first calls fillParams, which updates a class-wide JSON of device fields
 * and snapshots it into paramJson, then assembles a flat form map from those fields, DeviceParams,
 * refreshInfo and AdSdkHelper values. A successful body goes to AdDataManager.processInformation,
 * and its callback_params is saved under key_adv_cache_time so the next request sends it back.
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

import com.gx.easttv.core_framework.log.LogHelper;
import com.google.gson.Gson;
import com.peltebex.luckycat.common.base.BaseStationHelper;
import com.peltebex.luckycat.global.ApplicationHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class DspRequest extends BaseDeviceInfoTask {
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
     * Always the literal "null", sent as req_num.
     */
    private final String reqNum = "null";
    private String adCount;// 广告数量
    private String appId;
    private String tagId;
    private String paramJson;
    /**
     * Shared by every DspRequest and separate from the object RealtimeRequest uses. It is read and
     * written only inside the class lock in fillParams.
     */
    private static JSONObject baseParams;

    public DspRequest(AdRequest config, NewsListCallback listener) {
        super(IRequest.Priority.IMMEDIATE);
        this.config = config;
        this.listener = listener;

        // config.config must be non-null, since it is dereferenced here; a missing slot
        // configuration fails at construction.
        this.pgType = config.config.pgType;
        this.slotId = config.config.slotId;
        this.slotType = config.config.slotType;
        this.apiVer = "3.0.4";
        this.srcUrl = config.config.srcUrl;
        // reqType is always "0" here whatever AdRequest.reqType holds, and idx is "null".
        this.reqType = "0";
        this.newsType = config.config.newsType;
        this.pageNum = config.config.pageNum + "";
        this.idx = "null";
        this.advps = "null";
        this.totalNum = "null";
        this.refreshNum = "null";
        this.brushIdx = "null";
        this.isFirstBrush = "0";

        // String concatenation turns a null appId or tagId into the text "null", and an int count
        // such as 2 into "2".
        this.adCount = config.adCount + "";
        this.appId = config.appId + "";
        this.tagId = config.tagId + "";
    }

    @Override
    protected void refresh() {
        // Must run before the paramjson entry is read below, because fillParams is what sets
        // paramJson for this request.
        fillParams(slotId, slotType, AdUtils.nullToLiteral(srcUrl), apiVer);
        Map<String, String> map = new HashMap<>();
        map.put("pgtype", AdUtils.nullToLiteral(pgType));
        map.put("newstype", AdUtils.nullToLiteral(newsType));
        map.put("url", AdUtils.nullToLiteral(srcUrl));
        map.put("pgnum", AdUtils.nullToLiteral(pageNum));
        map.put("reqtype", AdUtils.nullToLiteral(reqType));
        map.put("idx", AdUtils.nullToLiteral(idx));
        map.put("adcount", AdUtils.nullToLiteral(adCount));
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
        // The cached ad_tag_info string, with "" passed as the default.
        map.put("hbasejson", AdUtils.nullToLiteral(AdSdkHelper.getCachedString("ad_tag_info", "")));
        map.put("req_num", AdUtils.nullToLiteral(reqNum));
        // Sends back the callback_params that the previous successful response stored; see
        // saveTimedValue below.
        map.put("callback_params", AdUtils.nullToLiteral(AdUtils.loadTimedValue("key_adv_cache_time")));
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

        String url = AdSdkHelper.getAppCacheUrl();
        Call<InformationEntity> call = ServiceRegistry.getService(AdApi.class).getApi().fetchInformation(url, map);
        List<NewsEntity> newsEntities = null;
        Response<InformationEntity> response = null;
        try {
            // Blocking call. Any Throwable is printed and leaves response null, which the code
            // below treats as no data.
            response = call.execute();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Logs the whole request map, identifiers included, and the response body as JSON.
        LogHelper.e("dsp_request_args>>" + new Gson().toJson(map));
        if (response != null) {
            LogHelper.e("dsp_request>>" + new Gson().toJson(response.body()));
        }
        // Non-2xx replies and null bodies leave newsEntities null, and the listener is still
        // called.
        if (response != null && response.isSuccessful()) {
            InformationEntity informationEntity = response.body();
            if (informationEntity != null) {
                AdDataManager adDataManager = AdDataManager.getInstance(AdSdkHelper.getAppContext());
                adDataManager.processInformation(informationEntity);

                newsEntities = informationEntity.getData();
                // Saved only when a body arrived, replacing the value that was sent with this
                // request.
                AdUtils.saveTimedValue("key_adv_cache_time", informationEntity.getCallback_params());
            }
        }
        if (listener != null) {
            // Called once per refresh in every outcome, so the callback has to accept a null list.
            listener.onNewsLoaded(newsEntities);
        }
    }

    /**
     * Mutates the shared baseParams in place and takes the string snapshot under the same lock, so
     * two requests running together never send each other's slotid or srcurl. Keys written here
     * replace the previous request's values, while keys set only in buildBaseJson keep the values
     * they were first built with.
     */
    private void fillParams(String slotId, int slotType, String url, String apiver) {
        synchronized (DspRequest.class) {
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
                String basestaion = BaseStationHelper.getCachedBaseStation(ApplicationHolder.getApplication());
                basestaion = StringUtils2.normalize(basestaion);
                baseParams.put("basestation", basestaion);
                baseParams.put("appid", AdUtils.nullToLiteral(appId));
                baseParams.put("tagid", AdUtils.nullToLiteral(tagId));
                baseParams.put("aaid", AdSdkHelper.getRequestToken());
                baseParams.put("oaid", AdSdkHelper.getRequestSignature());
            } catch (JSONException e) {
                // After a failed put, the snapshot below still runs, so any key not yet written
                // carries the value the previous request left.
                e.printStackTrace();
            }
            paramJson = baseParams.toString();
        }
    }

    /**
     * Packs ten values into one tab-separated string in a fixed order. TextUtils.join appends each
     * object, so a null value shows up as the text "null" and the field count stays ten. Here the
     * sixth field is the app version code and the ninth is AdSdkHelper.getDeviceToken().
     */
    private String refreshInfo() {
        final String vector = "\t";
        String softType = DeviceParams.softType;
        String softName = DeviceParams.softName;
        String imei = DeviceParams.imei;
        String qid = DeviceParams.qid;
        String typeId = DeviceParams.typeId;
        String appver = AdSdkHelper.getAppVersionCode();
        String osName = "Android " + DeviceParams.osVer;
        String userId = DeviceParams.ttAccId;
        String deviceToken = AdSdkHelper.getDeviceToken();
        String deviceId = DeviceParams.deviceId;
        return android.text.TextUtils.join(vector,
                new Object[]{softType, softName, imei, qid, typeId, appver, osName, userId, deviceToken, deviceId});
    }

    /**
     * Runs once per class, the first time fillParams finds baseParams null. Fixed values include
     * slotheight and slotwidth 0, currentcache "-1" and issupdeeplink "1".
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
            params.put("appver", AdSdkHelper.getAppVersionCode());
            params.put("currentcache", "-1");
            params.put("lat", DeviceParams.lat);
            params.put("lng", DeviceParams.lng);
            params.put("coordtime", DeviceParams.coordTime);
            params.put("useragent", DeviceParams.userAgent);
            // A null isFlag is stored as the literal "null", so the is key is never dropped.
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
