/*
 * Holds one downloaded ad's report URLs and placement data, and converts it between a JSONObject
 * for storage, the NewsEntity used elsewhere, and back again. fromNewsEntity builds a record when
 * a download ends, taking the URL, package name and click id from the DownloadInfo and everything
 * else from the entity. toJson and fromJson write and read the record under the same keys, with
 * toJsonArray and parseStringArray handling the report URL lists. toJson, fromJson and the two
 * array helpers return null instead of throwing when something fails.
 */
package android.support.shadow.download.bean;

import android.support.shadow.bean.NewsEntity;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdRecord {
    public String advId;
    public String adIdx;
    public int clientReport;
    public String source;
    /**
     * Set to the current wall-clock milliseconds by fromNewsEntity and carried through JSON under
     * "time".
     */
    public long time;
    public String rawUrl;
    public String report;
    public String download;
    public String fromUrl;
    public String pkgname;
    public String pageType;
    public String newsType;
    public String pageNum;
    public int localAdPosition;
    public String slotId;
    public String clickid;
    public boolean redPacketShow;
    /**
     * Each report array maps to its own JSON key and NewsEntity setter; any of them may be null,
     * and an empty one is stored as an absent key.
     */
    public String[] showReports;
    public String[] clickReports;
    public String[] startReports;
    public String[] finishReports;
    public String[] installReports;
    public String[] installedReports;
    public String[] activeReports;
    private String[] downloadReports;
    /**
     * template and isFclose are filled only by fromNewsEntity and read only by toNewsEntity;
     * toJson and fromJson do not carry them.
     */
    private String template;
    private String isFclose;

    private int localAdType;

    /**
     * Every field is read with the opt getters, so a missing key yields that getter's default
     * instead of an exception. A missing or empty array becomes null through parseStringArray. A
     * null json fails on the first getter, and the catch then returns null.
     */
    public static AdRecord fromJson(JSONObject json) {
        try {
            AdRecord record = new AdRecord();
            record.time = json.optLong("time");
            record.rawUrl = json.optString("rawurl");
            record.report = json.optString("report");
            record.showReports = parseStringArray(json.optJSONArray("show"));
            record.clickReports = parseStringArray(json.optJSONArray("click"));
            record.startReports = parseStringArray(json.optJSONArray("start"));
            record.finishReports = parseStringArray(json.optJSONArray("finish"));
            record.installReports = parseStringArray(json.optJSONArray("install"));
            record.installedReports = parseStringArray(json.optJSONArray("installed"));
            record.activeReports = parseStringArray(json.optJSONArray("active"));
            record.downloadReports = parseStringArray(json.optJSONArray("downloadrep"));
            record.advId = json.optString("");
            record.pageType = json.optString("pageType");
            record.newsType = json.optString("newsType");
            record.fromUrl = json.optString("fromUrl");
            record.adIdx = json.optString("idx");
            record.clientReport = json.optInt("clientReport");
            record.pageNum = json.optString("pageNum");
            record.localAdPosition = json.optInt("localAdPosition");
            record.download = json.optString("download");
            record.source = json.optString("source");
            record.redPacketShow = json.optBoolean("redPacketShow");
            record.slotId = json.optString("slotId");
            record.pkgname = json.optString("pkgname");
            record.clickid = json.optString("clickid");
            record.localAdType = json.optInt("localAdType");
            return record;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Copies the array element by element. Null and zero-length input both give null rather than
     * an empty array, and a failure on any element discards the partial copy and also gives null.
     * For example, ["a","b"] gives {"a","b"} and [] gives null.
     */
    public static String[] parseStringArray(JSONArray array) {
        try {
            if (array != null && array.length() != 0) {
                int length = array.length();
                String[] sarray = new String[length];
                for (int i = 0; i < length; i++) {
                    sarray[i] = array.getString(i);
                }
                return sarray;
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Mirrors fromJson with the same keys. Scalars are always put, but each report array is added
     * only when toJsonArray returns non-null, so null and empty lists both leave the key out and
     * read back as null. With Android's org.json, putting a null string drops the key, so after a
     * round trip that field holds optString's default. A null entity throws on the first access,
     * and the catch returns null.
     */
    public static JSONObject toJson(AdRecord entity) {
        try {
            JSONObject json = new JSONObject();
            json.put("time", entity.time);
            json.put("rawurl", entity.rawUrl);
            json.put("report", entity.report);
            JSONArray array = toJsonArray(entity.showReports);
            if (array != null) json.put("show", array);
            array = toJsonArray(entity.clickReports);
            if (array != null) json.put("click", array);
            array = toJsonArray(entity.startReports);
            if (array != null) json.put("start", array);
            array = toJsonArray(entity.finishReports);
            if (array != null) json.put("finish", array);
            array = toJsonArray(entity.installReports);
            if (array != null) json.put("install", array);
            array = toJsonArray(entity.installedReports);
            if (array != null) json.put("installed", array);
            array = toJsonArray(entity.activeReports);
            if (array != null) json.put("active", array);
            array = toJsonArray(entity.downloadReports);
            if (array != null) json.put("downloadrep", array);
            json.put("", entity.advId);
            json.put("pageType", entity.pageType);
            json.put("newsType", entity.newsType);
            json.put("fromUrl", entity.fromUrl);
            json.put("idx", entity.adIdx);
            json.put("clientReport", entity.clientReport);
            json.put("pageNum", entity.pageNum);
            json.put("localAdPosition", entity.localAdPosition);
            json.put("download", entity.download);
            json.put("source", entity.source);
            json.put("redPacketShow", entity.redPacketShow);
            json.put("slotId", entity.slotId);
            json.put("pkgname", entity.pkgname);
            json.put("clickid", entity.clickid);
            json.put("localAdType", entity.localAdType);
            return json;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Uses the same null-for-null-or-empty rule as parseStringArray, which is what lets toJson
     * skip absent lists.
     */
    public static JSONArray toJsonArray(String[] sarray) {
        if (sarray == null || sarray.length == 0) {
            return null;
        }
        try {
            JSONArray array = new JSONArray();
            for (String s : sarray) {
                array.put(s);
            }
            return array;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Copies the fields onto a fresh NewsEntity through its setters. record is not null-checked,
     * so a null record throws.
     */
    public static NewsEntity toNewsEntity(AdRecord record) {
        NewsEntity entity = new NewsEntity();
        entity.setDownloadurl(record.rawUrl);
        entity.setReporturl(record.report);
        entity.setShowrep(record.showReports);
        entity.setClickrep(record.clickReports);
        entity.setStartdownloadrep(record.startReports);
        entity.setFinishdownloadrep(record.finishReports);
        entity.setStartinstallrep(record.installReports);
        entity.setFinishinstallrep(record.installedReports);
        entity.setActiverep(record.activeReports);
        entity.setDownloadrep(record.downloadReports);

        entity.setAdv_id(record.advId);
        entity.setLocalNewsType(record.newsType);
        entity.setLocalPageType(record.pageType);
        entity.setLocalFromUrl(record.fromUrl);
        // Concatenating with "" turns a null adIdx into the text "null" rather than null; pageNum
        // is handled the same way below.
        entity.setLocalAdIdx("" + record.adIdx);

        entity.setIsclientreport(record.clientReport);
        entity.setLocalPageNum("" + record.pageNum);
        entity.setLocalAdPosition(record.localAdPosition);
        entity.setIsdownload(record.download);
        entity.setSource(record.source);
        entity.setIsRandomRedPacketShow(record.redPacketShow);
        entity.setSlotidval(record.slotId);
        entity.setPackagename(record.pkgname);
        entity.setClickid(record.clickid);
        entity.setLocalAdType(record.localAdType);

        // Every entity rebuilt here is flagged through setIsadv, whatever the record holds.
        entity.setIsadv("1");
        entity.setTemplate(record.template);
        entity.setIsfclose(record.isFclose);
        return entity;
    }

    /**
     * Snapshots an entity when a download finishes. time is the current clock, and rawUrl, pkgname
     * and clickid come from info, which DownloadTask fills during the download. Neither argument
     * is null-checked.
     */
    public static AdRecord fromNewsEntity(NewsEntity entity, DownloadInfo info) {
        AdRecord record = new AdRecord();
        record.time = System.currentTimeMillis();
        record.rawUrl = info.rawurl;
        record.report = entity.getReporturl();
        record.showReports = entity.getShowrep();
        record.clickReports = entity.getClickrep();
        record.startReports = entity.getStartdownloadrep();
        record.finishReports = entity.getFinishdownloadrep();
        record.installReports = entity.getStartinstallrep();
        record.installedReports = entity.getFinishinstallrep();
        record.activeReports = entity.getActiverep();
        record.advId = entity.getAdv_id();
        record.newsType = entity.getLocalNewsType();
        record.pageType = entity.getLocalPageType();
        record.fromUrl = entity.getLocalFromUrl();
        record.adIdx = entity.getLocalAdIdx();
        record.clientReport = entity.getIsclientreport();
        record.pageNum = entity.getLocalPageNum();
        record.localAdPosition = entity.getLocalAdPosition();
        record.download = entity.getIsdownload();
        record.source = entity.getSource();
        record.redPacketShow = entity.isRandomRedPacketShow();
        record.slotId = entity.getSlotidval();
        record.pkgname = info.pkgname;
        record.clickid = info.clickid;
        record.localAdType = entity.getLocalAdType();
        record.downloadReports = entity.getDownloadrep();
        record.template = entity.getTemplate();
        record.isFclose = entity.getIsfclose();
        return record;
    }
}
