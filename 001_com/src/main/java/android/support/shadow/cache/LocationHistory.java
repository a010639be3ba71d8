/*
 * Holds the user's historical province and city names and ids, loading them from persistent
 * key-value storage on creation and refreshing them from a server endpoint in a background task.
 * refreshFromServer submits the task to AdTagService. The task skips work while a fetch is running
 * or within an hour of the last successful fetch. On a response with code "0", it updates both the
 * in-memory fields and storage. The getters only read the in-memory fields and never start a
 * fetch.
 */
package android.support.shadow.cache;

import android.support.shadow.AdSdkHelper;
import android.support.shadow.ServiceRegistry;
import android.support.shadow.interfaces.AdApi;
import android.support.shadow.interfaces.AdTagService;
import android.support.shadow.interfaces.Priority;
import android.support.shadow.interfaces.ReportTask;
import android.text.format.DateUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class LocationHistory {
    private static LocationHistory instance;
    private String province;
    private String provinceId;
    private String city;
    private String cityId;
    private boolean loading;

    /**
     * The key fields are declared below, but their initialisers run before the constructor body,
     * so the keys are set when these reads happen; each value is an empty string until a fetch has
     * succeeded once.
     */
    private LocationHistory() {
        province = AdSdkHelper.getCachedString(provinceKey, "");
        provinceId = AdSdkHelper.getCachedString(provinceIdKey, "");
        city = AdSdkHelper.getCachedString(cityKey, "");
        cityId = AdSdkHelper.getCachedString(cityIdKey, "");
    }

    public static LocationHistory getInstance() {
        if (instance == null) {
            synchronized (LocationHistory.class) {
                if (instance == null) {
                    instance = new LocationHistory();
                }
            }
        }
        return instance;
    }

    private final String provinceKey = "history_list_province";
    private final String provinceIdKey = "history_list_province_id";
    private final String cityKey = "history_list_city";
    private final String cityIdKey = "history_list_city_id";
    private final String lastFetchTimeKey = "history_list_last_get_time";

    /**
     * One hour: after a successful fetch at time T, a refresh at T + 30 minutes is skipped and one
     * at T + 61 minutes proceeds.
     */
    private final long refreshIntervalMs = DateUtils.HOUR_IN_MILLIS;

    public void refreshFromServer() {
        ReportTask task = new ReportTask() {
            @Override
            public Priority getPriority() {
                return Priority.NORMAL;
            }

            @Override
            public void run() {
                try {
                    // The loading flag stops a second task from fetching while one is running; it
                    // is cleared both after a normal finish and when an Exception is thrown.
                    if (loading) {
                        return;
                    }
                    long lastFetchTime = AdSdkHelper.getCachedLong(lastFetchTimeKey, 0);
                    long now = System.currentTimeMillis();
                    // The timestamp is saved only after a successful response, so failed or
                    // rejected fetches leave it unchanged and the next call tries again.
                    if (now - lastFetchTime < refreshIntervalMs) {
                        return;
                    }
                    loading = true;
                    String reportUrl = AdSdkHelper.getUserSphereUrl();
                    Map<String, String> header = AdSdkHelper.getRequestHeaders();
                    if (header == null) header = new HashMap<>();
                    Call<ResponseBody> call = ServiceRegistry.getService(AdApi.class).get().getHistoryPosition(reportUrl, header);
                    Response<ResponseBody> response = null;
                    try {
                        // A network failure is only printed, leaving response null so nothing is
                        // updated.
                        response = call.execute();
                    } catch (Throwable tr) {
                        tr.printStackTrace();
                    }
                    if (response != null) {
                        String body = response.body().string();
                        JSONObject json = new JSONObject(body);
                        String status = json.optString("code");
                        // Fields are assigned from the data object first and then written to
                        // storage, so the getters see new values before they are persisted.
                        if ("0".equals(status)) {
                            JSONObject data = json.optJSONObject("data");
                            province = data.optString("hispidc");
                            provinceId = data.optString("hispid");
                            city = data.optString("hiscidc");
                            cityId = data.optString("hiscid");

                            AdSdkHelper.saveStringValue(provinceKey, province);
                            AdSdkHelper.saveStringValue(provinceIdKey, provinceId);
                            AdSdkHelper.saveStringValue(cityKey, city);
                            AdSdkHelper.saveStringValue(cityIdKey, cityId);
                            AdSdkHelper.saveLongValue(lastFetchTimeKey, System.currentTimeMillis());
                        }
                    }
                    loading = false;
                } catch (Exception e) {
                    loading = false;
                    e.printStackTrace();
                }
            }

            @Override
            public String getTag() {
                return "history_position_info";
            }
        };
        ServiceRegistry.getService(AdTagService.class).get().execute(task);
    }

    public String getProvince() {
        return province;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getCity() {
        return city;
    }

    public String getCityId() {
        return cityId;
    }
}
