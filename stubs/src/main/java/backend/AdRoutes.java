/* Part of the backend stand-in (see BackendServer): the ad servers (strategy polling, the DSP and
 * realtime ad requests, the union API), their report sinks and the files the ads point at. It is a
 * plain stand-in: the ads are built from the request (its slot and count) and point back here; the
 * apk at /ad/apk/<package>.apk is a minimal apk of that package. */
package backend;

import backend.BackendServer.Json;
import backend.BackendServer.Reply;
import backend.BackendServer.Req;

import com.google.gson.JsonElement;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The ad paths.
 */
@SuppressWarnings("unchecked")
final class AdRoutes {

    /**
     * The page types (ad placements) the app asks strategies for.
     */
    static final String[] PAGE_TYPES = {"open", "home_btn_reward", "home_luck_reward", "home_double_reward",
            "home_double_finish_reward", "home_step_reward", "home_over_2000_reward", "red_packet_reward",
            "red_packet_reward_video", "health_drink_video", "health_drink_squat_shoulder_double_video",
            "task_center_sign_video", "ttnews_timer_video", "ks_timer_video"};
    /**
     * The mediation SDK's slots (its RequestInfo page types), whose plans hold the Baidu SDK item.
     */
    static final String[] MEDIATION_SLOTS = {"open", "personalbig", "indeximage", "stageimage", "stepimage",
            "randomimage", "randomvideo", "randomfinish", "over2000video", "testimage", "taskbig", "signvideo",
            "bighbycoin", "rewardvideohby", "bigshoulder", "bigsquat", "bigdrinkch", "taskvideo", "rewardvideohsdk",
            "racevideo", "rewardvideojbjsq"};
    static final String[] REPORT_PATHS = {"sdkclick", "sdkshow", "sdkrequest", "sdkreport", "sdknewrequest", "sdkreturn"};

    private static int nextAd = 1;

    private AdRoutes() {
    }

    static void register(BackendServer s) {
        s.route("/app-adcontrol/advpolling.config", AdRoutes::polling);
        s.route("/appnative/appcache", req -> Json.obj("stat", "1", "callback_params", "cache-" + nextAd,
                "data", ads(req, false)));
        s.route("/appnative/appinstant", req -> Json.obj("stat", "1", "callback_params", "instant-" + nextAd,
                "data", ads(req, true)));
        s.route("/union/api", req -> Json.obj("callback_params", "union-" + nextAd, "data", ads(req, false)));
        for (String path : REPORT_PATHS) {
            s.route("/apppubliclogs/" + path, ConfigRoutes::keepReport);
        }
        s.prefix("/ad/report/", ConfigRoutes::keepReport);
        s.route("/ad/track", ConfigRoutes::keepReport);
        s.route("/appnative/hbaselink", req -> {
            ConfigRoutes.keepReport(req);
            return Json.obj();
        });
        s.route("/zt_userinfo/query/getUserSphereOfActivity", req -> {
            Store.User user = req.userOrDevice();
            return Json.ok("data", Json.obj("hispidc", user.province, "hispid", "110000",
                    "hiscidc", user.city, "hiscid", "110100"));
        });
        s.prefix("/ad/landing/", req -> Reply.html(PageRoutes.page("广告 " + req.path.substring("/ad/landing/".length()),
                "这是广告的落地页。")));
        s.prefix("/ad/apk/", req -> new Reply(200, "application/vnd.android.package-archive",
                apk(req.path.substring("/ad/apk/".length()).replaceAll("\\.apk$", ""))));
        s.prefix("/ad/video/", req -> new Reply(200, "video/mp4", ("LuckyCat ad video " + req.path).getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * The strategy of every page type: the DSP and the union for the app's own page types, the
     * Baidu SDK (and the DSP beside it) for the mediation's slots; "open" is both.
     */
    private static Object polling(Req req) {
        Map<String, Object> positions = Json.obj();
        for (String pgtype : PAGE_TYPES) {
            positions.put("mpyd_" + pgtype, Json.obj("onoff", true, "interval", "0", "plan", Json.list(
                    planItem("dsp", "SERVER_API", pgtype, 70), planItem("union", "SERVER_API", pgtype, 30))));
        }
        for (String slot : MEDIATION_SLOTS) {
            Map<String, Object> position = (Map<String, Object>) positions.get("mpyd_" + slot);
            if (position == null) {
                position = Json.obj("onoff", true, "interval", "0", "plan", Json.list(planItem("dsp", "SERVER_API", slot, 30)));
                positions.put("mpyd_" + slot, position);
            }
            ((List<Object>) position.get("plan")).add(planItem("baidusdk", "SDK", slot, 70));
        }
        return Json.obj("adv_polling_interval", 300, "advs", Json.obj("adv_position", positions));
    }

    private static Map<String, Object> planItem(String source, String mode, String slot, int weight) {
        return Json.obj("adtype", source, "child_adtype", mode, "appid", "", "advid", slot, "numbers", "1",
                "weights", String.valueOf(weight), "adv_kind", "0", "shield_code", "");
    }

    /**
     * The ads asked for: adcount of them (one when not said) for the slot (tagid, else pgtype);
     * the realtime ones and those of a video page carry a video.
     */
    private static List<Object> ads(Req req, boolean realtime) {
        String slot = req.param("tagid", req.param("pgtype", "feed"));
        int count = req.intParam("adcount", 1);
        JsonElement params = Json.parse(req.param("paramjson"));
        if (params != null && params.isJsonObject() && params.getAsJsonObject().has("tagid")) {
            slot = params.getAsJsonObject().get("tagid").getAsString();
        }
        boolean video = realtime || req.param("pgtype").contains("video");
        String base = req.base();
        List<Object> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, Math.min(count, 10)); i++) {
            String id = (slot.isEmpty() ? "ad" : slot) + "-" + nextAd++;
            boolean download = nextAd % 2 == 0;
            String packageName = "com.luckycat.ad" + nextAd;
            Map<String, Object> ad = Json.obj("topic", "LuckyCat 推荐 " + id, "summary", "来自 " + slot + " 的广告",
                    "url", base + "/ad/landing/" + id, "isadv", "1", "isdsp", "1", "isshowadvlabel", "1",
                    "adv_id", id, "iconurl", base + "/images/ad/icon.png",
                    "lbimg", Json.list(Json.obj("src", base + "/images/ad/" + id + ".png", "imgwidth", 690, "imgheight", 388)),
                    "miniimg", new ArrayList<>(), "isdownload", download ? "1" : "0",
                    "downloadurl", download ? base + "/ad/apk/" + packageName + ".apk" : null,
                    "packagename", packageName,
                    "showrep", Json.list(base + "/ad/report/show?id=" + id),
                    "inviewrep", Json.list(base + "/ad/report/inview?id=" + id),
                    "clickrep", Json.list(base + "/ad/report/click?id=" + id),
                    "downloadrep", Json.list(base + "/ad/report/download?id=" + id),
                    "video_link", video ? base + "/ad/video/" + id + ".mp4" : null,
                    "adtracking", Json.obj("1", Json.list(base + "/ad/track?e=impression&id=" + id),
                            "17", Json.list(base + "/ad/track?e=click&id=" + id)));
            ads.add(ad);
        }
        return ads;
    }

    /**
     * The app of a package, as the smallest apk that Android reads: a zip holding just the compiled
     * AndroidManifest.xml (the form aapt writes: the string pool, then the manifest element with
     * its package attribute, then its end).
     */
    static byte[] apk(String packageName) throws IOException {
        String[] strings = {"manifest", "package", packageName};
        int chars = 0;
        for (String string : strings) {
            chars += 4 + 2 * string.length();
        }
        int pool = (28 + 4 * strings.length + chars + 3) & ~3;
        ByteBuffer xml = ByteBuffer.allocate(8 + pool + 56 + 24).order(ByteOrder.LITTLE_ENDIAN);
        xml.putShort((short) 0x0003).putShort((short) 8).putInt(xml.capacity());
        xml.putShort((short) 0x0001).putShort((short) 28).putInt(pool).putInt(strings.length).putInt(0).putInt(0)
                .putInt(28 + 4 * strings.length).putInt(0);
        int offset = 0;
        for (String string : strings) {
            xml.putInt(offset);
            offset += 4 + 2 * string.length();
        }
        for (String string : strings) {
            xml.putShort((short) string.length());
            for (char c : string.toCharArray()) {
                xml.putChar(c);
            }
            xml.putShort((short) 0);
        }
        xml.position(8 + pool);
        // <manifest package="..."> (no namespace, no comment; the value is string 2, typed as a string)
        xml.putShort((short) 0x0102).putShort((short) 16).putInt(56).putInt(1).putInt(-1).putInt(-1).putInt(0)
                .putShort((short) 20).putShort((short) 20).putShort((short) 1).putShort((short) 0)
                .putShort((short) 0).putShort((short) 0)
                .putInt(-1).putInt(1).putInt(2).putShort((short) 8).put((byte) 0).put((byte) 0x03).putInt(2);
        xml.putShort((short) 0x0103).putShort((short) 16).putInt(24).putInt(1).putInt(-1).putInt(-1).putInt(0);
        return ConfigRoutes.zip(Collections.singletonMap("AndroidManifest.xml", xml.array()));
    }
}
