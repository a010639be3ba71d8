/*
 * Collects the fields reported when an ad request finishes, such as the requested and returned
 * counts, timing and error details, into a string map for upload. The event name tags the report
 * for the task runner.
 */
package android.support.shadow.ad.material;

import com.gx.easttv.core_framework.utils.text.StringUtils2;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取广告请求上报字段
 */
public class FinishRequestReport implements ReportRequest {
    private String path;
    private Map<String, String> params;

    /**
     * @param path        路径
     * @param adbatchid   广告批次id
     * @param pagetype    广告类型
     * @param adcount     广告数量
     * @param platform    广告平台
     * @param adreturn    广告返回数量
     * @param requesttime 请求时间
     * @param batch       批量数
     * @param starttime   开始时间
     * @param errorcode   错误码
     * @param errormessage 错误原因
     * @param gametype    游戏广告类型
     * @param isretreatad 是否插屏阻断广告
     */
    public FinishRequestReport(String path, String adbatchid, String pagetype, int adcount, String platform, int adreturn, long requesttime, String batch, long starttime, String errorcode, String errormessage, String gametype, String isretreatad) {
        this.path = path;

        params = new HashMap<>();

        putParam("adbatchid", StringUtils2.normalize(adbatchid));
        putParam("pagetype", pagetype);
        // Counts and the long timestamps are turned into strings here; for example, adcount 3 and
        // adreturn 0 become "3" and "0".
        putParam("adcount", StringUtils2.valueOf(adcount));
        putParam("platform", StringUtils2.normalize(platform));
        putParam("adreturn", StringUtils2.valueOf(adreturn));
        putParam("requesttime", StringUtils2.valueOf(requesttime));
        putParam("batch", batch);
        putParam("starttime", StringUtils2.valueOf(starttime));
        putParam("except", "null");
        putParam("errorcode", StringUtils2.normalize(errorcode));
        putParam("errormessage", StringUtils2.normalize(errormessage));

        putParam("gametype", StringUtils2.normalize(gametype));
        putParam("isretreatad", StringUtils2.normalize(isretreatad));
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public Map<String, String> getParams() {
        // The live map is returned, not a copy, so a putParam made afterwards also shows up in
        // what callers read.
        return params;
    }


    @Override
    public void putParam(String key, String value) {
        // Values the constructor passes raw, such as pagetype and batch, are normalized here as
        // well.
        String v = StringUtils2.normalize(value);
        params.put(key, v);
    }

    @Override
    public String getEventName() {
        return "sdk_finish_request";
    }
}
