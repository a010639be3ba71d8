package android.support.shadow.ad.material;

import com.gx.easttv.core_framework.utils.text.StringUtils2;

import java.util.HashMap;
import java.util.Map;

/**
 * 主动点击事件采集
 */
public class ClickReportRequest implements ReportRequest {
    private String path;
    private Map<String, String> params;


    /**
     * 主动点击事件采集(获取需要的字段,添加必要的字段)
     *
     * @param path            路径
     * @param adbatchid       广告批次id，同时作为广告id上报
     * @param pagetype        广告类型
     * @param platform        广告平台
     * @param pagenum         页码
     * @param idx             广告排序
     * @param adurl           广告链接
     * @param adtitle         标题
     * @param clickcount      点击次数
     * @param batch           批量数
     * @param isfromqueue     是否来自队列
     * @param except          自定义字段
     * @param image_mode      图片模式
     * @param description     描述
     * @param imageurl        图片
     * @param iconurl         icon地址
     * @param videourl        视频地址
     * @param endcardurl      结束卡片地址
     * @param app_name        app名字
     * @param package_name    包名
     * @param download_url    下载链接
     * @param style_type      样式
     * @param gametype        游戏广告类型
     * @param isretreatad     是否插屏阻断广告
     */
    public ClickReportRequest(String path, String adbatchid, String pagetype, String platform, String pagenum, String idx, String adurl, String adtitle, int clickcount, String batch, boolean isfromqueue, String except, String image_mode, String description, String imageurl, String iconurl, String videourl, String endcardurl, String app_name, String package_name, String download_url, int style_type, String gametype, String isretreatad) {
        this.path = path;
        params = new HashMap<>();
        putParam("adbatchid", StringUtils2.normalize(adbatchid));
        putParam("pagetype", pagetype);
        putParam("platform", StringUtils2.normalize(platform));
        putParam("pagenum", StringUtils2.normalize(pagenum));
        putParam("idx", StringUtils2.normalize(idx));
        putParam("adid", StringUtils2.normalize(adbatchid));
        putParam("adurl", StringUtils2.normalize(adurl));
        putParam("adtitle", StringUtils2.normalize(adtitle));
        putParam("path", "null");
        putParam("clickcount", StringUtils2.valueOf(clickcount));
        putParam("batch", batch);
        putParam("isfromqueue", StringUtils2.valueOf(isfromqueue));
        putParam("", StringUtils2.normalize(except));

        putParam("image_mode", StringUtils2.normalize(image_mode));
        putParam("description", StringUtils2.normalize(description));
        putParam("imageurl", StringUtils2.normalize(imageurl));
        putParam("iconurl", StringUtils2.normalize(iconurl));
        putParam("videourl", StringUtils2.normalize(videourl));
        putParam("endcardurl", StringUtils2.normalize(endcardurl));
        putParam("app_name", StringUtils2.normalize(app_name));
        putParam("package_name", StringUtils2.normalize(package_name));
        putParam("download_url", StringUtils2.normalize(download_url));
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
        return params;
    }


    @Override
    public void putParam(String key, String value) {
        String v = StringUtils2.normalize(value);
        params.put(key, v);
    }

    @Override
    public String getEventName() {
        return "sdk_click_report";
    }
}
