/* Part of the backend stand-in (see BackendServer): the app's configuration, banners and pop-ups,
 * statistics posts, location and weather, the gx time server, the holiday skin, the app update,
 * the news partner's API (which checks the partner's signature) and the news and barrage files. */
package backend;

import backend.BackendServer.Json;
import backend.BackendServer.Reply;
import backend.BackendServer.Req;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The configuration and statistics paths.
 */
final class ConfigRoutes {

    static final String[] STAT_PATHS = {"install", "extra-params", "app-list", "installed-apps", "params",
            "open-way", "activity-entry", "detection", "ring-play", "settings"};
    /**
     * Banner places (the app's "locations") with the page each one opens.
     */
    private static final String[][] BANNERS = {
            {"1", "赚钱攻略", "strategy.html"}, {"2", "幸运抽奖", "luck.html"}, {"3", "邀请好友", "invitenew.html"},
            {"4", "手环常见问题", "question.html"}, {"5", "健康测试", "test3.html"}, {"6", "喝水攻略", "waterstrategy.html"},
            {"7", "天气", "weather.html"}, {"8", "三天福利", "threedays.html"}, {"9", "我的钱包", "wallet.html"},
            {"10", "团队攻略", "strategy.html"},
    };
    private static final Map<String, Object> NEWS_UNSIGNED = Json.obj("ret", 1, "msg", "signature invalid");
    private static final String[] WEATHERS = {"晴", "多云", "阴", "小雨", "阵雨"};
    private static final String[] BARRAGE = {"坚持就是胜利", "今天也要加油", "一起动起来", "健康生活每一天",
            "我已经完成啦", "动作要标准哦", "多喝水身体好", "继续保持"};
    /**
     * The tabs whose icons the holiday skin replaces, as the skin's field names spell them.
     */
    private static final String[] SKIN_TABS = {"Home", "Task", "Mine", "Health", "Game"};
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;
    /**
     * The latest release of the app that the update check offers: its version name and code.
     */
    static final String RELEASE_NAME = "1.1.0";
    static final int RELEASE_CODE = 2;

    private ConfigRoutes() {
    }

    static void register(BackendServer s) {
        for (String path : STAT_PATHS) {
            s.route("/api/stats/" + path, ConfigRoutes::keepReport);
        }
        s.route("/api/location", ConfigRoutes::location);
        s.route("/api/weather", ConfigRoutes::weather);
        s.route("/api/config/app", ConfigRoutes::appConfig);
        s.route("/api/config/app-alt", ConfigRoutes::appConfig);
        // The review (audit) switch is the system property luckycat.audit, off unless set to true.
        s.route("/api/config/open-screen", req -> Json.ok("app_audit", Json.obj("onoff", Boolean.getBoolean("luckycat.audit")),
                "dsp_number", Json.obj("number", "3"), "expired_open_screen", openScreenAd(req)));
        s.route("/api/config/calendar", req -> Json.ok("data", Json.list(
                Json.obj("id", "1", "content", "签到领金币", "remark", "每天签到可领金币", "push_time", "09:00", "push_frequency", "1"),
                Json.obj("id", "2", "content", "喝水打卡", "remark", "记得喝水领金币", "push_time", "15:00", "push_frequency", "1"))));
        s.route("/api/config/notify", ConfigRoutes::notifyConfig);
        s.route("/api/config/state-msg", ConfigRoutes::adStyles);
        s.route("/api/config/skin", ConfigRoutes::skin);
        s.prefix("/skin/", ConfigRoutes::skinZip);
        s.route("/api/ads/config", ConfigRoutes::settings);
        s.route("/api/ads/look-status", ConfigRoutes::lookStatus);
        s.route("/api/health/test-record", ConfigRoutes::keepReport);
        s.route("/api/activities", ConfigRoutes::activities);
        s.route("/api/banner", req -> Json.ok("data", banners(req, req.param("locations", "10"))));
        s.route("/api/walk/banners", req -> Json.ok("data", banners(req, req.param("locations", "1"))));
        s.route("/api/banner-push/jumps", req -> Json.ok("data", banners(req, "1,2,3")));
        s.route("/api/push/tags", ConfigRoutes::pushTags);
        s.route("/api/attribution", req -> Json.ok("data", Json.obj("srcplat", "luckycat",
                "srcqid", req.param("qid", "luckycat"), "ts", String.valueOf(System.currentTimeMillis()), "checkcode", "")));
        s.route("/api/app/update", ConfigRoutes::update);
        s.prefix("/app/apk/", ConfigRoutes::releaseApk);
        s.route("/serverts/getserverts", ConfigRoutes::serverTime);
        s.route("/backend/reports", ConfigRoutes::keptReports);
        for (String path : new String[]{"register", "alias/bind", "alias/unbind", "tags", "report", "wakeup"}) {
            s.route("/stpush/" + path, ConfigRoutes::pushDevice);
        }
        s.route("/guard/config", req -> {
            keepReport(req);
            return Json.obj("code", "0", "tag", "qts-config-1");
        });
        s.route("/guard/feedback", req -> {
            keepReport(req);
            return Json.obj("code", "0");
        });
        s.route("/miniapi/hhrd100yule.json", ConfigRoutes::news);
        s.route("/access_token/register/wap/v4/", ConfigRoutes::newsToken);
        s.route("/data/stream/v3/", ConfigRoutes::newsStream);
        for (String log : new String[]{"stay", "read", "show"}) {
            s.route("/user/action/log/" + log + "/v1/", req -> {
                if (!newsSigned(req)) {
                    return NEWS_UNSIGNED;
                }
                keepReport(req);
                return Json.obj("ret", 0, "msg", "");
            });
        }
        s.prefix("/mopzbsj/", req -> Arrays.asList(BARRAGE));
    }

    /**
     * A statistics post: kept (the last thousand) and answered with status and code 0.
     */
    static Object keepReport(Req req) {
        List<Map<String, String>> reports = req.store().reports;
        Map<String, String> report = new LinkedHashMap<>(req.params);
        report.put("path", req.path);
        reports.add(report);
        if (reports.size() > 1000) {
            reports.remove(0);
        }
        return Json.ok("status", "0");
    }

    /**
     * What the statistics and report posts of a path (the path parameter; all when empty) left here,
     * oldest first: for a test or a person to see what the app reported.
     */
    private static Object keptReports(Req req) {
        String path = req.param("path");
        List<Object> kept = new ArrayList<>();
        for (Map<String, String> report : req.store().reports) {
            if (path.isEmpty() || path.equals(report.get("path"))) {
                kept.add(report);
            }
        }
        return kept;
    }

    /**
     * The push service: a device (cid) registers, binds or unbinds an alias, sets its tags (the
     * ones sent replace the earlier ones), reports shown or clicked messages and wake-ups.
     */
    private static Object pushDevice(Req req) {
        keepReport(req);
        String cid = req.param("cid");
        if (cid.isEmpty()) {
            return Json.fail("1", "缺少 cid");
        }
        Map<String, String> device = req.store().pushDevices.computeIfAbsent(cid, key -> new LinkedHashMap<>());
        String action = req.path.substring("/stpush/".length());
        if ("register".equals(action)) {
            device.put("appid", req.param("appid"));
        } else if ("alias/bind".equals(action)) {
            device.put("alias", req.param("alias"));
        } else if ("alias/unbind".equals(action) && req.param("alias").equals(device.get("alias"))) {
            device.remove("alias");
        } else if ("tags".equals(action)) {
            device.put("tags", req.param("tags"));
        }
        return Json.obj("code", "0", "msg", "");
    }

    /**
     * Keeps the location the app sends (a JSON text with province, city and district) and answers
     * the user's location.
     */
    private static Object location(Req req) {
        Store.User user = req.userOrDevice();
        String sent = req.param("location");
        JsonElement parsed = Json.parse(sent);
        if (parsed != null && parsed.isJsonObject()) {
            JsonObject location = parsed.getAsJsonObject();
            user.province = text(location, "province", user.province);
            user.city = text(location, "city", user.city);
            user.district = text(location, "district", user.district);
        }
        return Json.ok("status", "0", "data", Json.obj("province", user.province, "city", user.city,
                "district", user.district));
    }

    private static String text(JsonObject object, String key, String fallback) {
        JsonElement value = object.get(key);
        String text = value == null || value.isJsonNull() ? "" : value.getAsString();
        return text.isEmpty() || "null".equals(text) ? fallback : text;
    }

    /**
     * The weather of a region for the hour asked, the same for everyone asking about it.
     */
    private static Object weather(Req req) {
        String region = req.param("regionname", req.param("regioncode", "北京"));
        String day = req.param("time", Store.today().replace("-", ""));
        int seed = Math.abs((region + day.substring(0, Math.min(8, day.length()))).hashCode());
        int kind = seed % WEATHERS.length;
        return Json.ok("data", Json.obj("tc", String.valueOf(10 + seed % 20), "wtid", String.valueOf(kind),
                "wt", WEATHERS[kind], "wdir", "东南风", "ws", (1 + seed % 4) + "级", "rh", String.valueOf(30 + seed % 60),
                "uvlv", String.valueOf(1 + seed % 5), "apiLevel", String.valueOf(1 + seed % 3),
                "aqi", String.valueOf(20 + seed % 120), "ybhs", Json.list(Json.obj("sunrise", "06:10", "sunset", "18:40"))));
    }

    /**
     * The open-screen ad's rule for the user: from the number-th start of a day, at most cap times
     * a day, interval seconds apart. A user who joined today sees it from the second start, once a
     * day; the others from the first start, three times a day.
     */
    private static Object openScreenAd(Req req) {
        boolean joinedToday = req.userOrDevice().createTime.startsWith(Store.today());
        return Json.obj("cap", joinedToday ? "1" : "3", "number", joinedToday ? "2" : "1", "interval", "30");
    }

    private static Object appConfig(Req req) {
        Store.User user = req.userOrDevice();
        return Json.ok("time", "60", "cache", "60", "position", Json.obj("pro_id", "110000",
                "province", user.province, "city", user.city, "country", "中国"));
    }

    private static Object notifyConfig(Req req) {
        String base = req.base();
        return Json.ok("data", Json.obj("list", Json.list(
                Json.obj("type", "1", "title", "喝水提醒", "img", base + "/images/notify/water.png", "open_type", "12",
                        "is_login", "0", "open_url", "", "text", "该喝水啦，喝一杯领金币"),
                Json.obj("type", "2", "title", "步数奖励", "img", base + "/images/notify/step.png", "open_type", "7",
                        "is_login", "0", "open_url", "", "text", "今天的步数可以换金币了"))));
    }

    /**
     * How each reward page shows its ads: [{pgtype, layout, show_type}].
     */
    private static Object adStyles(Req req) {
        List<Object> data = new ArrayList<>();
        for (String pgtype : AdRoutes.PAGE_TYPES) {
            data.add(Json.obj("pgtype", pgtype, "layout", pgtype.contains("video") ? "3" : "1", "show_type", "0"));
        }
        return Json.ok("data", data);
    }

    private static Object settings(Req req) {
        return Json.obj("code", 0, "msg", "", "data", Json.obj("cashButtonShow", "1", "isSdkversion", "0",
                "timeCoinUrl", req.base() + "/h5/cat/luck.html", "viewGameCenter", "1", "viewLuckyLottery", "1",
                "viewLuckCoin", "1", "pushCheckInterval", "30", "syncStepTime", "60", "gridType", "1",
                "inBandWhiteList", "1", "noFillSwitch", "0", "openNewAdStyle", "0", "newcomerNewStyle", "0",
                "bannerType", "1"));
    }

    /**
     * The privacy red point: type 1 asks whether the user has seen the notice (is_look 0: not yet),
     * type 2 marks it seen.
     */
    private static Object lookStatus(Req req) {
        Store.User user = req.userOrDevice();
        if ("2".equals(req.param("type"))) {
            user.privacySeen = true;
        }
        return Json.ok("data", Json.obj("is_look", user.privacySeen ? "1" : "0"));
    }

    private static Object activities(Req req) {
        String base = req.base();
        return Json.obj("code", 0, "msg", "", "data", Json.list(Json.obj("id", "1", "title", "每日福利",
                "open_type", "1", "user_type", "0", "img_url", base + "/images/activity/1.png", "times", "1",
                "button_text", "去看看", "layer_type", "1", "url", base + "/h5/cat/luck.html", "status", "1",
                "create_time", Store.today() + " 00:00:00", "update_time", Store.today() + " 00:00:00")));
    }

    /**
     * The banners of the places asked for (a comma list), each opening its page.
     */
    static List<Object> banners(Req req, String locations) {
        String base = req.base();
        List<String> wanted = Arrays.asList(locations.split(","));
        List<Object> data = new ArrayList<>();
        for (String[] banner : BANNERS) {
            if (wanted.contains(banner[0])) {
                data.add(Json.obj("id", banner[0], "title", banner[1], "subtitle", banner[1],
                        "url", base + "/h5/cat/" + banner[2], "img_url", base + "/images/banner/" + banner[0] + ".png",
                        "open_type", "1", "is_login", "0", "location", banner[0], "sort", banner[0],
                        "user_type", "0", "status", "1", "mark_url", ""));
            }
        }
        return data;
    }

    /**
     * Push tags from the user: new (joined today) or old, and signed in or visitor.
     */
    private static Object pushTags(Req req) {
        Store.User user = req.user();
        List<String> tags = new ArrayList<>();
        String created = user == null ? req.param("userCreateTime") : user.createTime;
        tags.add(created.startsWith(Store.today()) ? "new_user" : "old_user");
        tags.add(user != null && user.registered ? "logged_in" : "visitor");
        return Json.ok("data", tags);
    }

    /**
     * The holiday skin of the day, shown from its midnight to the next, its files in a zip named
     * by its id.
     */
    private static Object skin(Req req) throws ParseException {
        String id = "day" + Store.today().replace("-", "");
        long start = skinStart(id);
        return Json.ok("data", Json.obj("show", "1", "skin", Json.obj("id", id, "res_type", "1",
                "start_time", String.valueOf(start), "end_time", String.valueOf(start + DAY_MILLIS),
                "res_url", req.base() + "/skin/" + id + ".zip")));
    }

    private static long skinStart(String id) throws ParseException {
        SimpleDateFormat day = new SimpleDateFormat("'day'yyyyMMdd", Locale.CHINA);
        day.setLenient(false);
        return day.parse(id).getTime();
    }

    /**
     * A skin's zip: a folder named by its id, holding config.json (its time window, how long the
     * app keeps it, the tab colours and icons) and a plain picture for each tab icon.
     */
    private static Object skinZip(Req req) throws IOException {
        String id = req.path.substring("/skin/".length()).replace(".zip", "");
        long start;
        try {
            start = skinStart(id);
        } catch (ParseException e) {
            return Reply.text(404, "no such skin");
        }
        Map<String, Object> config = Json.obj("startTime", String.valueOf(start),
                "endTime", String.valueOf(start + DAY_MILLIS), "cacheTime", String.valueOf(DAY_MILLIS / 1000),
                "tabSelectedTxtColor", "#E53935", "tabUnSelectTxtColor", "#999999");
        Map<String, byte[]> files = new LinkedHashMap<>();
        for (String tab : SKIN_TABS) {
            for (String state : new String[]{"Selected", "UnSelect"}) {
                String name = "tab" + tab + state + ".png";
                config.put("tab" + tab + state + "IconRes", name);
                files.put(id + "/" + name, PageRoutes.png(id + name));
            }
        }
        files.put(id + "/config.json", BackendServer.GSON.toJson(config).getBytes(StandardCharsets.UTF_8));
        return new Reply(200, "application/zip", zip(files));
    }

    /**
     * The update check: the latest release and its package when the client's version (appverint
     * of the common parameters) is older, else the client's own version and no package.
     */
    private static Object update(Req req) {
        boolean older = req.intParam("appverint", 0) < RELEASE_CODE;
        String version = older ? RELEASE_NAME : req.param("appver");
        return Json.obj("code", 0, "msg", "", "data", Json.obj("version_in", version, "version_out", version,
                "is_forced_update", "0", "update_content", older ? "步数统计更准确，奖励更丰富" : "已是最新版本",
                "url", older ? req.base() + "/app/apk/luckycat-" + RELEASE_NAME + ".apk" : ""));
    }

    /**
     * The latest release's package: a minimal apk of the app's package (AdRoutes.apk).
     */
    private static Object releaseApk(Req req) throws IOException {
        if (!req.path.equals("/app/apk/luckycat-" + RELEASE_NAME + ".apk")) {
            return Reply.text(404, "no such package");
        }
        return new Reply(200, "application/vnd.android.package-archive", AdRoutes.apk("com.peltebex.luckycat"));
    }

    static byte[] zip(Map<String, byte[]> files) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, byte[]> file : files.entrySet()) {
                zip.putNextEntry(new ZipEntry(file.getKey()));
                zip.write(file.getValue());
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static Object serverTime(Req req) {
        Store.User user = req.userOrDevice();
        return Json.obj("ts", System.currentTimeMillis(), "number", 1, "position", Json.obj(
                "cityname", user.city, "pro_id", 110000, "provname", user.province));
    }

    /**
     * True when the request names the news partner this server knows (the system properties
     * luckycat.news.partner and luckycat.news.key, which the host sets from the app's settings)
     * and its signature is the SHA-1 hex of the key, the timestamp, the nonce and the values
     * given, sorted and joined.
     */
    private static boolean newsSigned(Req req, String... values) throws Exception {
        String key = System.getProperty("luckycat.news.key", "");
        if (key.isEmpty() || !req.param("partner").equals(System.getProperty("luckycat.news.partner"))) {
            return false;
        }
        List<String> signed = new ArrayList<>(Arrays.asList(key, req.param("timestamp"), req.param("nonce")));
        signed.addAll(Arrays.asList(values));
        Collections.sort(signed);
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(String.join("", signed).getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString().equals(req.param("signature"));
    }

    /**
     * The news partner's sign-up: a new access token for the device.
     */
    private static Object newsToken(Req req) throws Exception {
        if (!newsSigned(req, req.param("uuid"))) {
            return NEWS_UNSIGNED;
        }
        String token = "tt" + java.util.UUID.randomUUID().toString().replace("-", "");
        req.store().newsTokens.add(token);
        return Json.obj("ret", 0, "msg", "", "data", Json.obj("access_token", token, "expires_in", 7200));
    }

    /**
     * The news partner's feed of a category, for a token it handed out.
     */
    private static Object newsStream(Req req) throws Exception {
        if (!newsSigned(req)) {
            return NEWS_UNSIGNED;
        }
        if (!req.store().newsTokens.contains(req.param("access_token"))) {
            return Json.obj("ret", 1, "msg", "access_token invalid");
        }
        String base = req.base();
        String category = req.param("category", "news_hot");
        List<Object> data = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            String id = String.valueOf(Math.abs((category + i).hashCode()));
            data.add(Json.obj("group_id", id, "title", category + " 第" + i + "条", "abstract", "LuckyCat 资讯",
                    "source", "LuckyCat", "publish_time", System.currentTimeMillis() / 1000,
                    "article_url", base + "/h5/cat/news.html?id=" + id,
                    "cover_image_list", Json.list(Json.obj("url", base + "/images/news/" + id + ".png"))));
        }
        return Json.obj("ret", 0, "msg", "", "data", data);
    }

    /**
     * The news list: the latest twenty items, each opening its own page. The app takes the links
     * without their scheme (//host/path) and puts http: before them.
     */
    private static Object news(Req req) {
        String base = req.base();
        String link = base.substring(base.indexOf("//"));
        List<Object> data = new ArrayList<>();
        for (int i = 1; i <= 20; i++) {
            data.add(Json.obj("title", "健康资讯第" + i + "期：每天走路的好处", "url", link + "/h5/cat/news.html?id=" + i,
                    "source", "LuckyCat", "date", Store.today() + " 08:00", "category", "yule",
                    "minipic169", Json.list(base + "/images/news/" + i + ".png")));
        }
        return Json.obj("data", data);
    }
}
