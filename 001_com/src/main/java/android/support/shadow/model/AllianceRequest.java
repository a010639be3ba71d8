/*
 * Sends one synchronous ad request to the union API URL and reports the outcome to a
 * NewsRequestListener. fetchAlliance first calls fillParams, which through initBaseParams seeds
 * this instance's json from a static set of device fields built once and shared by all instances,
 * then adds slot, account, location and time fields. fetchAlliance then appends identity fields
 * and posts the JSON as the single form value paramjson. It passes successful data to
 * AdDataManager before notifying the listener, and the server's callback_params is saved under
 * key_adv_alliance_time so the next request sends it back.
 */
package android.support.shadow.model;

import android.support.shadow.AdSdkHelper;
import android.support.shadow.ServiceRegistry;
import android.support.shadow.bean.GLCacheAdResponce;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.interfaces.AdApi;
import android.support.shadow.interfaces.NewsRequestListener;
import android.support.shadow.utils.AdUtils;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class AllianceRequest {
    /**
     * Names copied from the shared baseParams into each request's json. A key that is put into
     * baseParams but is absent here, such as iscustomimei, stays in the shared object and is not
     * sent.
     */
    private static final String[] baseKeys = new String[]{"slotheight", "slotwidth", "deviceid", "devicetype",
            "vendor", "model", "devicewidth", "deviceheight", "imei", "os", "osver", "mac", "network", "operatortype",
            "softtype", "softname", "qid", "typeid", "appver", "useragent", "apiver", "is", "dip", "orientation",
            "issupdeeplink", "density", "installtime", "req_num", "srcurl"};
    /**
     * Written once under the class lock and then only read. It is volatile so that the unlocked
     * check in initBaseParams sees a fully built object.
     */
    private static volatile JSONObject baseParams;
    private final AdRequest config;
    /**
     * Built per instance by initBaseParams and still null until fillParams runs, which is why
     * fetchAlliance calls fillParams before anything else.
     */
    private JSONObject json;
    private NewsRequestListener listener;

    public AllianceRequest(AdRequest config, NewsRequestListener listener) {
        this.config = config;
        this.listener = listener;
    }

    public void fetchAlliance() {
        // config.config must be non-null. It is read here outside any try block, so a null slot
        // configuration throws to the caller instead of reaching the listener.
        fillParams(config.config.slotId, config.config.slotType, 0);
        try {
            json.put("callback_params", AdUtils.nullToLiteral(AdUtils.loadTimedValue("key_adv_alliance_time")));
            json.put("appid", AdUtils.nullToLiteral(config.appId));
            json.put("tagid", AdUtils.nullToLiteral(config.tagId));
            json.put("oaid", AdSdkHelper.getRequestSignature());
            json.put("aaid", AdSdkHelper.getRequestToken());

            json.put("hispidc", AdUtils.nullToLiteral(AdSdkHelper.getAdSdkVersion()));
            json.put("hispid", AdUtils.nullToLiteral(AdSdkHelper.getAdAppKey()));
            json.put("hiscidc", AdUtils.nullToLiteral(AdSdkHelper.getAdChannelId()));
            json.put("hiscid", AdUtils.nullToLiteral(AdSdkHelper.getAdSecret()));
            json.put("srcplat", AdUtils.nullToLiteral(AdSdkHelper.getBuildFingerprint()));
            json.put("srcqid", AdUtils.nullToLiteral(AdSdkHelper.getAppLabel()));
        } catch (Exception e) {
            // Guarantees that json exists for the toString below even if every earlier step
            // failed. Any fields already put are kept.
            if (json == null) {
                json = new JSONObject();
            }
        }
        final String paramJson = json.toString();
        HashMap<String, String> params = new HashMap<>(1);
        params.put("paramjson", paramJson);
        String url = AdSdkHelper.getUnionApiUrl();
        Call<GLCacheAdResponce> call = ServiceRegistry.getService(AdApi.class)
                .getApi().fetchCacheAds(url, params);
        try {
            // execute() blocks the calling thread until the server answers. Any exception from the
            // call or from the handling below, including one thrown by the listener's
            // onNewsLoaded, ends in onRequestFailed.
            Response<GLCacheAdResponce> response = call.execute();
            GLCacheAdResponce r = response.body();
            if (response.isSuccessful() && r != null) {
                AdDataManager adDataManager = AdDataManager.getInstance(AdSdkHelper.getAppContext());
                adDataManager.processCacheResponse(r, true);
                List<NewsEntity> entities = r.getData();
                // Stored even when the data list is empty, so the next fetchAlliance still sends
                // this server value back as callback_params.
                AdUtils.saveTimedValue("key_adv_alliance_time", r.getCallback_params());
                // Only a non-empty list counts as success. A 2xx reply whose data is null or empty
                // is reported as a failure.
                if (entities != null && !entities.isEmpty()) {
                    listener.onNewsLoaded(entities);
                } else {
                    listener.onRequestFailed();
                }
            } else {
                listener.onRequestFailed();
            }
        } catch (Exception e) {
            listener.onRequestFailed();
        }
    }

    /**
     * Adds per-request fields on top of the base copy. Counts are sent as strings: adCount 3
     * becomes "3" and currentcache 0 becomes "0", while slottype stays an int.
     */
    private void fillParams(String slotid, int slottype, int currentcache) {
        try {
            initBaseParams();
            json.put("slotid", slotid);
            json.put("slottype", slottype);
            // When ads are disabled, this field carries the literal string "null" instead of a
            // user id.
            String ttAccId = AdSdkHelper.isAdEnabled(AdSdkHelper.getAppContext()) ? AdSdkHelper.getUserId(AdSdkHelper.getAppContext()) : "null";
            json.put("ttaccid", ttAccId);
            json.put("currentcache", currentcache + "");
            json.put("lat", AdSdkHelper.getProvinceCode() + "");
            json.put("lng", AdSdkHelper.getCountryCode() + "");
            json.put("coordtime", AdSdkHelper.getCurrentTimestamp() + "");
            json.put("position", AdSdkHelper.getDistrictCode());
            json.put("adcount", config.adCount + "");
            String time = AdSdkHelper.getServerTime();
            String date = AdSdkHelper.getServerDate();
            // A null or empty helper result is replaced with the literal "null", so both keys are
            // always present.
            json.put("province", TextUtils.isEmpty(time) ? "null" : time);
            json.put("city", TextUtils.isEmpty(date) ? "null" : date);
        } catch (Exception e) {
            // A failure partway keeps the fields put so far, and the remaining keys are simply
            // missing from this request.
            if (json == null) {
                json = new JSONObject();
            }
        }
    }

    private void initBaseParams() {
        try {
            // The unlocked check skips the lock once baseParams is set. The inner check stops two
            // threads that both saw null from building it twice.
            if (baseParams == null) {
                synchronized (AllianceRequest.class) {
                    if (baseParams == null) {
                        // filled locally and published only once complete
                        JSONObject baseParams = new JSONObject();
                        baseParams.put("slotheight", 0);
                        baseParams.put("slotwidth", 0);
                        baseParams.put("deviceid", AdSdkHelper.getDeviceImei() + "");
                        baseParams.put("devicetype", "1");
                        baseParams.put("vendor", AdSdkHelper.getManufacturer() + "");
                        baseParams.put("model", AdSdkHelper.getDeviceModel() + "");
                        baseParams.put("devicewidth", AdSdkHelper.getScreenWidth() + "");
                        baseParams.put("deviceheight", AdSdkHelper.getScreenHeight() + "");
                        // Both index 0 and index 1 are read, so the array must hold at least two
                        // entries. Otherwise the exception is caught below, baseParams stays null,
                        // this request falls back to an empty json, and the next call tries the
                        // build again.
                        String[] ips = AdSdkHelper.getIpAddresses();
                        baseParams.put("imei", ips[1]);
                        baseParams.put("os", AdSdkHelper.getPlatformName() + "");
                        baseParams.put("osver", AdSdkHelper.getOsRelease() + "");
                        baseParams.put("mac", AdSdkHelper.getDeviceHash(AdSdkHelper.getAppContext()) + "");
                        baseParams.put("network", AdSdkHelper.getNetworkType());
                        baseParams.put("operatortype", AdSdkHelper.getNetworkTypeCode(AdSdkHelper.getAppContext()) + "");
                        baseParams.put("softtype", AdSdkHelper.getChannelCode() + "");
                        baseParams.put("softname", AdSdkHelper.getChannelName() + "");
                        baseParams.put("qid", AdSdkHelper.getAccountId() + "");
                        baseParams.put("typeid", AdSdkHelper.getAccountToken() + "");
                        baseParams.put("appver", AdSdkHelper.getAppBuildId() + "");
                        baseParams.put("useragent", AdSdkHelper.getDeviceInfo() + "");
                        baseParams.put("apiver", "3.0.4");
                        baseParams.put("is", AdSdkHelper.getSubscriberId2() + "");
                        baseParams.put("dip", AdSdkHelper.getScreenDensity() + "");
                        baseParams.put("orientation", "0");
                        baseParams.put("issupdeeplink", "1");
                        baseParams.put("density", AdSdkHelper.getScreenDensityDpi() + "");
                        baseParams.put("installtime", AdSdkHelper.getInstallDate() + "");
                        baseParams.put("req_num", "null");
                        baseParams.put("srcurl", "null");
                        baseParams.put("iscustomimei", ips[0]);
                        AllianceRequest.baseParams = baseParams;
                    }
                }
            }
            if (json == null) {
                // per-request copy of the shared base fields
                json = new JSONObject(baseParams, baseKeys);
            }
        } catch (Exception e) {
            // Leaves an empty object for fillParams to add its own keys to.
            if (json == null) {
                json = new JSONObject();
            }
        }
    }
}
