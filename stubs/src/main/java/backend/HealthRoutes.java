/* Part of the backend stand-in (see BackendServer): body data, health measurements and reports,
 * the water and sport tasks, and the wristband service under /ble. */
package backend;

import backend.BackendServer.Json;
import backend.BackendServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The health and band paths. What the app stores (body data, water settings, measurements, band
 * settings) is read back from here.
 */
final class HealthRoutes {

    /**
     * Task ids of the sports, followed by the sport type: 1 drinking water, 2 shoulder exercise,
     * 3 squats.
     */
    static final String SPORT_TASK = "20000030";
    /**
     * Seconds between two cups of water.
     */
    static final int DRINK_INTERVAL = 30 * 60;
    static final List<String> TIMES_OF_DAY = Arrays.asList("07:00", "09:00", "11:00", "13:00", "15:00", "17:00", "19:00", "21:00");
    static final List<String> INTERVALS = Arrays.asList("30分钟", "1小时", "1.5小时", "2小时", "3小时");

    private HealthRoutes() {
    }

    static void register(BackendServer s) {
        s.route("/api/health/body", HealthRoutes::body);
        s.route("/api/health/body-update", HealthRoutes::updateBody);
        s.route("/api/health/water-setting", HealthRoutes::waterSetting);
        s.route("/api/health/water-setting-save", HealthRoutes::saveWaterSetting);
        s.route("/api/health/info", HealthRoutes::healthInfo);
        s.route("/api/health/detect", HealthRoutes::detect);
        s.route("/api/health/report", req -> Json.obj("code", 0, "msg", "", "data", report(req)));
        s.route("/base/sdkHealthReport", req -> Json.obj("code", 0, "msg", "", "data", report(req)));
        s.route("/api/health/error-report", ConfigRoutes::keepReport);
        s.route("/api/health/sport", HealthRoutes::sportDay);
        s.route("/api/health/sport-by-type", HealthRoutes::doSport);
        s.route("/ble/device/load", HealthRoutes::bands);
        s.route("/ble/device/list", HealthRoutes::bands);
        s.route("/ble/device/query", HealthRoutes::queryBand);
        s.route("/ble/device/bind", HealthRoutes::bindBand);
        s.route("/ble/device/update", HealthRoutes::updateBand);
        s.route("/ble/device/unbind", HealthRoutes::unbindBand);
        s.route("/ble/health/upload", HealthRoutes::uploadBandData);
        s.route("/ble/health/one-click-measurement", HealthRoutes::measure);
        s.route("/ble/banner/list", req -> Json.ok("data", ConfigRoutes.banners(req, "4")));
    }

    private static Object body(Req req) {
        Store.User user = req.userOrDevice();
        return Json.obj("code", 0, "msg", "", "bodydata", user.body);
    }

    /**
     * Keeps the body fields sent; the BMI is worked out from height and weight when not sent.
     */
    private static Object updateBody(Req req) {
        Store.User user = req.userOrDevice();
        for (String key : Arrays.asList("sex", "age", "height", "weight", "bmi", "goal")) {
            if (!req.param(key).isEmpty()) {
                user.body.put(key, req.param(key));
            }
        }
        if (req.param("bmi").isEmpty()) {
            double height = number(user.body.get("height")) / 100;
            double weight = number(user.body.get("weight"));
            if (height > 0 && weight > 0) {
                user.body.put("bmi", String.format("%.1f", weight / (height * height)));
            }
        }
        if ("1".equals(user.body.get("sex")) || "2".equals(user.body.get("sex"))) {
            user.sex = Integer.parseInt(user.body.get("sex"));
        }
        return Json.ok();
    }

    private static Object waterSetting(Req req) {
        Store.User user = req.userOrDevice();
        Map<String, Object> data = Json.obj("type_1", TIMES_OF_DAY, "type_2", INTERVALS);
        if (!user.water.isEmpty()) {
            String times = user.water.get("time_list");
            data.put("config", Json.obj("remind", user.water.get("remind"), "type", user.water.get("type"),
                    "get_up_time", user.water.get("get_up_time"), "sleep_time", user.water.get("sleep_time"),
                    "time_list", times == null || times.isEmpty() ? new ArrayList<>() : Arrays.asList(times.split(","))));
        }
        return Json.ok("data", data);
    }

    private static Object saveWaterSetting(Req req) {
        Store.User user = req.userOrDevice();
        if (user.water.isEmpty()) {
            user.water.put("remind", "2");
            user.water.put("type", "1");
            user.water.put("get_up_time", "07:00");
            user.water.put("sleep_time", "22:00");
            user.water.put("time_list", String.join(",", TIMES_OF_DAY));
        }
        for (String key : Arrays.asList("remind", "get_up_time", "sleep_time", "type", "time_list")) {
            if (!req.param(key).isEmpty()) {
                user.water.put(key, req.param(key));
            }
        }
        return Json.ok();
    }

    private static Object healthInfo(Req req) {
        Store.User user = req.userOrDevice();
        if (user.health.isEmpty()) {
            return Json.fail("1", "暂无检测数据");
        }
        return Json.ok("healthdata", user.health);
    }

    /**
     * Keeps a camera measurement; its id is the answer.
     */
    private static Object detect(Req req) {
        Store.User user = req.userOrDevice();
        keepMeasurement(user, req.param("hr"), req.param("bo"), req.param("sp"), req.param("dp"), req.param("br"));
        String id = req.store().nextId();
        user.health.put("dbid", id);
        return Json.ok("data", Json.obj("dbid", id));
    }

    private static void keepMeasurement(Store.User user, String heart, String oxygen, String systolic,
                                        String diastolic, String breath) {
        String[][] fields = {{"heartRate", heart}, {"bloodOxySat", oxygen}, {"sysBloodPre", systolic},
                {"diaBloodPre", diastolic}, {"respRate", breath}};
        for (String[] field : fields) {
            if (number(field[1]) > 0) {
                user.health.put(field[0], field[1]);
            }
        }
    }

    static double number(String text) {
        try {
            return text == null ? 0 : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A health report from the values sent: each value is judged against its normal range, the
     * score loses ten points for each one out of range.
     */
    static Map<String, Object> report(Req req) {
        double heart = number(req.param("heartRate"));
        double systolic = number(req.param("systolicPressure"));
        double diastolic = number(req.param("diastolicPressure"));
        double oxygen = number(req.param("oxygenSaturation"));
        double breath = number(req.param("respiratoryRate"));
        List<Object> items = new ArrayList<>();
        int score = 100;
        score -= judge(items, "心率", heart, 60, 100, "次/分");
        score -= judge(items, "收缩压", systolic, 90, 139, "mmHg");
        score -= judge(items, "舒张压", diastolic, 60, 89, "mmHg");
        score -= judge(items, "血氧饱和度", oxygen, 95, 100, "%");
        score -= judge(items, "呼吸频率", breath, 12, 20, "次/分");
        String level = score >= 90 ? "优秀" : score >= 75 ? "良好" : score >= 60 ? "一般" : "较差";
        Map<String, Object> data = Json.obj("score", String.valueOf(score), "level", level,
                "suggest", Json.obj("result", score >= 90 ? "身体状况良好" : "有指标超出正常范围",
                        "description", score >= 90 ? "请继续保持规律作息和适量运动" : "请注意休息，必要时咨询医生"),
                "report", items);
        double height = number(req.param("height")) / 100;
        double weight = number(req.param("bodyWeight"));
        if (height > 0 && weight > 0) {
            double bmi = weight / (height * height);
            boolean male = "1".equals(req.param("sex"));
            double fat = 1.2 * bmi + 0.23 * number(req.param("age")) - (male ? 16.2 : 5.4);
            data.put("bmi", String.format("%.1f", bmi));
            data.put("bfr", String.format("%.1f", fat));
        }
        return data;
    }

    private static int judge(List<Object> items, String name, double value, double low, double high, String unit) {
        if (value <= 0) {
            return 0;
        }
        String result = value < low ? "偏低" : value > high ? "偏高" : "正常";
        items.add(Json.obj("result", name + result, "description",
                name + String.format("%.0f", value) + unit + "，正常范围" + (int) low + "-" + (int) high + unit));
        return "正常".equals(result) ? 0 : 10;
    }

    private static Object[] sportTask(int type) {
        return WalkRoutes.task(SPORT_TASK + type);
    }

    /**
     * Today's cups of water: how many are done, the coins of each, and the seconds to wait.
     */
    private static Object sportDay(Req req) {
        Store.User user = req.userOrDevice();
        int type = req.intParam("type", 1);
        Object[] task = sportTask(type);
        if (task == null) {
            return Json.fail("1", "没有这项运动");
        }
        int max = (Integer) task[3];
        List<String> coins = new ArrayList<>();
        for (int i = 0; i < max; i++) {
            coins.add(String.valueOf(task[2]));
        }
        long last = user.today("sport:time:" + type) * 1000L;
        long wait = type == 1 && last > 0 ? Math.max(0, DRINK_INTERVAL - (System.currentTimeMillis() / 1000 - user.today("sport:time:" + type))) : 0;
        return Json.ok("data", Json.obj("number", max, "number_do_today", user.today("task:" + task[0]),
                "coin_list", coins, "diff_time", String.valueOf(wait),
                "to_time", last > 0 ? Store.format(new java.util.Date(last), "HH:mm") : ""));
    }

    /**
     * Does a sport once (a cup of water at most every half hour): pays its coins and counts it.
     */
    private static Object doSport(Req req) {
        Store.User user = req.userOrDevice();
        int type = req.intParam("type", 0);
        Object[] task = sportTask(type);
        if (task == null) {
            return Json.fail("1", "没有这项运动");
        }
        String id = (String) task[0];
        int done = user.today("task:" + id);
        if (done >= (Integer) task[3]) {
            return Json.fail("1", "今日次数已用完");
        }
        int now = (int) (System.currentTimeMillis() / 1000);
        int last = user.today("sport:time:" + type);
        if (type == 1 && last > 0 && now - last < DRINK_INTERVAL) {
            return Json.fail("1", "还没到喝水时间");
        }
        user.setToday("sport:time:" + type, now);
        user.setToday("task:" + id, done + 1);
        user.setToday("last:" + id, (Integer) task[2]);
        req.store().addCoins(user, (Integer) task[2]);
        return Json.ok("data", Json.obj("task_id", id, "coin", String.valueOf(task[2]),
                "number_do_today", String.valueOf(done + 1), "max_num", String.valueOf(task[3])));
    }

    private static Map<String, Object> bandRow(String mac, Map<String, String> band) {
        return Json.obj("deviceType", band.get("deviceType"), "deviceMacAddress", mac,
                "deviceUuid", band.get("deviceUuid"), "deviceVersion", band.get("deviceVersion"),
                "deviceName", band.get("deviceName"), "bussattr", band.get("bussattr"));
    }

    private static Object bands(Req req) {
        Store.User user = req.userOrDevice();
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Map<String, String>> band : req.store().bands.entrySet()) {
            if (user.accid.equals(band.getValue().get("accid"))) {
                list.add(bandRow(band.getKey(), band.getValue()));
            }
        }
        return Json.obj("code", 0, "msg", "", "isBinded", list.isEmpty() ? "0" : "1", "data", Json.obj("list", list));
    }

    private static Object queryBand(Req req) {
        Store.User user = req.userOrDevice();
        Map<String, String> band = req.store().bands.get(req.param("deviceMacAddress"));
        boolean other = band != null && !user.accid.equals(band.get("accid"));
        return Json.obj("code", 0, "msg", "", "data", Json.obj("isBind", other, "count", band == null ? "0" : "1"));
    }

    private static void keepBand(Req req, Map<String, String> band) {
        for (String key : Arrays.asList("deviceName", "deviceUuid", "deviceVersion", "deviceType", "bussattr")) {
            if (!req.param(key).isEmpty() || !band.containsKey(key)) {
                band.put(key, req.param(key));
            }
        }
    }

    /**
     * Binds the band to the user, taking it from any account it was bound to.
     */
    private static Object bindBand(Req req) {
        String mac = req.param("deviceMacAddress");
        if (mac.isEmpty()) {
            return Json.fail("1", "缺少设备地址");
        }
        Map<String, String> band = new LinkedHashMap<>();
        band.put("accid", req.userOrDevice().accid);
        keepBand(req, band);
        req.store().bands.put(mac, band);
        return Json.obj("code", "0", "msg", "success");
    }

    private static Object updateBand(Req req) {
        Map<String, String> band = req.store().bands.get(req.param("deviceMacAddress"));
        if (band == null || !req.userOrDevice().accid.equals(band.get("accid"))) {
            return Json.obj("code", 1, "msg", "设备未绑定");
        }
        keepBand(req, band);
        return Json.obj("code", 0, "msg", "");
    }

    private static Object unbindBand(Req req) {
        Map<String, String> band = req.store().bands.get(req.param("deviceMacAddress"));
        if (band == null || !req.userOrDevice().accid.equals(band.get("accid"))) {
            return Json.obj("code", "1", "msg", "设备未绑定");
        }
        req.store().bands.remove(req.param("deviceMacAddress"));
        return Json.obj("code", "0", "msg", "success");
    }

    private static JsonArray details(Req req) {
        JsonElement details = Json.parse(req.param("details"));
        return details != null && details.isJsonArray() ? details.getAsJsonArray() : new JsonArray();
    }

    private static String field(JsonObject record, String key) {
        JsonElement value = record.get(key);
        return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /**
     * Keeps the band's records (100 heart rate, 102 sleep, 103 steps); the latest heart rate and
     * blood values become the user's.
     */
    private static Object uploadBandData(Req req) {
        Store.User user = req.userOrDevice();
        for (JsonElement element : details(req)) {
            if (!element.isJsonObject()) {
                continue;
            }
            JsonObject record = element.getAsJsonObject();
            Map<String, String> row = new LinkedHashMap<>();
            row.put("accid", user.accid);
            for (Map.Entry<String, JsonElement> entry : record.entrySet()) {
                row.put(entry.getKey(), field(record, entry.getKey()));
            }
            req.store().bandRecords.add(row);
            if (req.store().bandRecords.size() > 1000) {
                req.store().bandRecords.remove(0);
            }
            if ("100".equals(field(record, "src"))) {
                keepMeasurement(user, field(record, "hr"), field(record, "bo"), field(record, "sp"), field(record, "dp"), "");
            }
        }
        return Json.obj("code", "0", "msg", "", "data", "");
    }

    private static Object measure(Req req) {
        Store.User user = req.userOrDevice();
        JsonArray details = details(req);
        if (details.size() == 0 || !details.get(0).isJsonObject()) {
            return Json.obj("code", "1", "msg", "没有测量数据", "data", "");
        }
        JsonObject record = details.get(0).getAsJsonObject();
        keepMeasurement(user, field(record, "hr"), field(record, "bo"), field(record, "sp"), field(record, "dp"), "");
        String id = req.store().nextId();
        user.health.put("dbid", id);
        return Json.obj("code", "0", "msg", "", "data", id);
    }
}
