/*
 * Holds the path and parameter map for a show report of one ad, including its material: title,
 * image, icon, video and app download details. getEventName names the event sdk_show_report. Every
 * value goes through putParam, so all values are normalized and a later key replaces an earlier
 * one.
 */
package android.support.shadow.ad.material;

import com.gx.easttv.core_framework.utils.text.StringUtils2;

import java.util.HashMap;
import java.util.Map;

public class ShowReportRequest implements ReportRequest{

    private String path;
    private Map<String, String> params;

    public ShowReportRequest(String path, String adbatchid, String pagetype, String platform, String pagenum, String idx,
                             String adurl, String adtitle, String batch, boolean isfromqueue, String adId, String image_mode,
                             String description, String imageurl, String iconurl, String videourl, String endcardurl,
                             String app_name, String package_name, String download_url, int style_type, String gametype,
                             String isretreatad) {
        this.path = path;
        this.params = new HashMap<>();
        putParam("adbatchid", StringUtils2.normalize(adbatchid));
        putParam("pagetype", StringUtils2.normalize(pagetype));
        putParam("platform", StringUtils2.normalize(platform));
        putParam("pagenum", StringUtils2.normalize(pagenum));
        putParam("idx", StringUtils2.normalize(idx));

        // The adid parameter carries adbatchid, not adId; adId is sent separately under ad_id.
        putParam("adid", StringUtils2.normalize(adbatchid));
        putParam("adurl", StringUtils2.normalize(adurl));
        putParam("adtitle",StringUtils2.normalize(adtitle));
        // The path parameter is the literal string "null" and is separate from the path field that
        // getPath returns.
        putParam("path", "null");
        putParam("batch", batch);
        // The boolean isfromqueue, and style_type below, are turned into strings with
        // StringUtils2.valueOf before storage.
        putParam("isfromqueue", StringUtils2.valueOf(isfromqueue));

        putParam("ad_id",  StringUtils2.normalize(adId));
        putParam("image_mode",  StringUtils2.normalize(image_mode));
        putParam("description",  StringUtils2.normalize(description));
        putParam("imageurl",  StringUtils2.normalize(imageurl));
        putParam("iconurl",  StringUtils2.normalize(iconurl));

        putParam("videourl",  StringUtils2.normalize(videourl));
        putParam("endcardurl",  StringUtils2.normalize(endcardurl));
        putParam("app_name",  StringUtils2.normalize(app_name));
        putParam("package_name",  StringUtils2.normalize(package_name));
        putParam("download_url",  StringUtils2.normalize(download_url));
        putParam("style_type", StringUtils2.valueOf(style_type));
        putParam("except", "null");

        putParam("gametype", StringUtils2.normalize(gametype));
        putParam("isretreatad", StringUtils2.normalize(isretreatad));
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public Map<String, String> getParams() {
        // Returns the internal map itself rather than a copy, so edits by the caller change this
        // request.
        return params;
    }

    @Override
    public void putParam(String key, String value) {
        // Normalizes every value, even those the constructor already normalized, then stores it
        // under the key.
        value = StringUtils2.normalize(value);
        params.put(key, value);
    }

    @Override
    public String getEventName() {
        return "sdk_show_report";
    }
}
