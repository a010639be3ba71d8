/*
 * Reports ad tracking events for a NewsEntity, chosen by index: 0 ready, 1 show, 2 click, and 3 to
 * 7 the download, install and activation stages. trackAdEvent picks the entity's report URL array
 * and a type code for the index, and marks once-only events on the entity. Download-stage events
 * also fire extra tracking URLs through TrackingUrlSender. It then builds a UnionReportInfo and
 * dispatches it through the AdTagService executor, cast to RequestDispatchAdapter. A click first
 * rewrites the entity's url by filling size and touch macros from AdLocationInfo, always starting
 * from the saved original URL.
 */
package android.support.shadow.report2;

import android.support.shadow.ServiceRegistry;
import android.support.shadow.bean.AdLocationInfo;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.impl.RequestDispatchAdapter;
import android.support.shadow.interfaces.AdTagService;
import android.support.shadow.model.AdRequest;
import android.support.shadow.report.UnionReportInfo;
import android.support.shadow.report.UnionReportTask;
import android.text.TextUtils;

import java.util.List;
import java.util.Map;

/**
 * 汇报工具
 */

public class AdTrackingReporter {

    /**
     * 上报类型:广告准备好了
     */
    public static final String TYPE_INSERT = "99";
    /**
     * 上报类型:广告展示
     */
    public static final String TYPE_SHOW = "1";
    /**
     * 上报类型:广告点击
     */
    public static final String TYPE_CLICK = "2";
    /**
     * 上报类型:广告开始下载
     */
    public static final String TYPE_START_DOWNLOAD = "3";
    /**
     * 上报类型:广告完成下载
     */
    public static final String TYPE_FINISH_DOWNLOAD = "4";
    /**
     * 上报类型:广告开始安装
     */
    public static final String TYPE_START_INSTALL = "6";
    /**
     * 上报类型:广告结束安装
     */
    public static final String TYPE_FINISH_INSTALL = "5";
    /**
     * 上报类型:广告完成激活
     */
    public static final String TYPE_ACTIVE = "7";

    /**
     * shadowNewsEntity must be non-null because it is read at once. adLocationInfo may be null,
     * and it only matters for clicks.
     */
    public static void trackAdEvent(int index, NewsEntity shadowNewsEntity,
                                    AdLocationInfo adLocationInfo) {
        List<String> activenativereq;
        String type;
        String requestUrl = shadowNewsEntity.getReporturl();
        String[] repUrls;
        Map<String, List<String>> shadowTracking;
        shadowTracking = shadowNewsEntity.getAdtracking();
        activenativereq = null;
        type = null;
        repUrls = null;
        // The index is not the type code: 0 maps to "99", 5 to "6" and 6 to "5". Any index outside
        // 0 to 7 leaves type null, so nothing is reported.
        switch (index) {
            case 0:
                // 防止重复
                if (shadowNewsEntity.getLocalIsAdInsertReported()) {
                    break;
                }
                // The flag is set before anything is queued, so a later call with index 0 is
                // ignored whatever happened to this report.
                shadowNewsEntity.setLocalIsAdInsertReported(true);
                // Ready and show events send to the same show URL list and differ only in type
                // code.
                repUrls = shadowNewsEntity.getShowrep();
                type = TYPE_INSERT;
                break;

            case 1:
                // 防重复
                if (shadowNewsEntity.getLocalIsAdShowReported()) {
                    break;
                }
                shadowNewsEntity.setLocalIsAdShowReported(true);
                repUrls = shadowNewsEntity.getShowrep();
                type = TYPE_SHOW;
                break;

            case 2:
                // The URL is rewritten on every click, including a duplicate that is filtered out
                // just below.
                updateClickUrl(adLocationInfo, shadowNewsEntity);
                // Duplicate clicks are suppressed only when isfilterclickrep is 1. Otherwise every
                // click is reported, and the flag is set each time.
                if (1 == shadowNewsEntity.getIsfilterclickrep()) {
                    if (shadowNewsEntity.getLocalIsAdClickReported()) {
                        break;
                    }
                }

                shadowNewsEntity.setLocalIsAdClickReported(true);
                repUrls = shadowNewsEntity.getClickrep();
                type = TYPE_CLICK;
                break;

            case 3:
                repUrls = shadowNewsEntity.getStartdownloadrep();
                type = TYPE_START_DOWNLOAD;
                // Each download-stage event also looks up extra tracking URLs in the adtracking
                // map under its own string key. A missing map or key means none are sent.
                activenativereq = (shadowTracking == null) ?
                        null : shadowTracking.get("24");
                break;
            case 4:
                repUrls = shadowNewsEntity.getFinishdownloadrep();
                type = TYPE_FINISH_DOWNLOAD;
                activenativereq = (shadowTracking == null) ?
                        null : shadowTracking.get("25");
                break;
            case 5:
                repUrls = shadowNewsEntity.getStartinstallrep();
                type = TYPE_START_INSTALL;
                activenativereq = (shadowTracking == null) ?
                        null : shadowTracking.get("26");
                break;
            case 6:
                repUrls = shadowNewsEntity.getFinishinstallrep();
                type = TYPE_FINISH_INSTALL;
                activenativereq = (shadowTracking == null) ?
                        null : shadowTracking.get("27");
                break;
            case 7:
                repUrls = shadowNewsEntity.getActiverep();
                type = TYPE_ACTIVE;
                activenativereq = (shadowTracking == null) ?
                        null : shadowTracking.get("35");
                break;
            default:
                break;
        }

        // 下载安装推广类监控
        if (activenativereq != null) {
            // These extra URLs go out directly with the click id, separately from the
            // UnionReportTask queued below.
            new TrackingUrlSender(shadowNewsEntity.getClickid(), activenativereq).send();
        }

        // 构建上报信息
        AdRequest requestInfo = shadowNewsEntity.requestInfo;
        // Without request info, appId and slotId become empty strings, but requestId becomes the
        // literal "null".
        String appId = requestInfo != null ? requestInfo.appId : "";
        String slotId = requestInfo != null ? requestInfo.tagId : "";
        String requestId = requestInfo != null ? requestInfo.extraInfo : "null";

        // 没有上报类型时不上报
        if (TextUtils.isEmpty(type)) {
            return;
        }

        // Touch coordinates travel only with click reports; every other type sends a null
        // location.
        AdLocationInfo clickLocationInfo = TYPE_CLICK.equals(type) ? adLocationInfo : null;

        // 上报信息
        UnionReportInfo reportInfo = new UnionReportInfo(
                shadowNewsEntity.getAdv_id(),
                shadowNewsEntity.getLocalNewsType(),
                shadowNewsEntity.getLocalFromUrl(),
                shadowNewsEntity.getUrl(),
                shadowNewsEntity.getLocalAdIdx(),
                TYPE_INSERT.equals(type) ? "0" : shadowNewsEntity.getIsclientreport() + "", type,
                shadowNewsEntity.getLocalPageNum() + "", "3.0.4", "0",
                shadowNewsEntity.getIsdownload(), shadowNewsEntity.getLocalIsFirst(),
                shadowNewsEntity.isRandomRedPacketShow() ? "1" : "0",
                shadowNewsEntity.getSlotidval(), requestUrl, repUrls, clickLocationInfo,
                requestId, appId, slotId,
                shadowNewsEntity.getTemplate(), shadowNewsEntity.getIsfclose());
        // The ready type always sends "0" in the client-report field, while other types send the
        // entity's isclientreport. The values "3.0.4" and "0" are the same in every report.
        UnionReportTask reportTask = new UnionReportTask(reportInfo);
        // The cast below needs the registered executor to be a RequestDispatchAdapter. Any other
        // executor type throws ClassCastException here.
        final AdTagService service = ServiceRegistry.getService(AdTagService.class);
        ((RequestDispatchAdapter) service.getTaskExecutor()).dispatch(reportTask);

    }

    /**
     * The first call saves the current url as originUrl, and later calls start from that saved
     * copy. That way, macros filled by an earlier click are filled again with the new values.
     */
    private static void updateClickUrl(AdLocationInfo adLocationInfo,
                                       NewsEntity shadowNewsEntity) {
        String shadowNewsClickUrl = shadowNewsEntity.getOriginUrl();
        if (TextUtils.isEmpty(shadowNewsClickUrl)) {
            shadowNewsClickUrl = shadowNewsEntity.getUrl();
            shadowNewsEntity.setOriginUrl(shadowNewsClickUrl);
        }
        shadowNewsClickUrl = replaceMacros(shadowNewsClickUrl, adLocationInfo);
        shadowNewsEntity.setUrl(shadowNewsClickUrl);
    }

    /**
     * An empty or null URL is returned as is, and no macro is touched.
     */
    private static String replaceMacros(String url, AdLocationInfo adLocationInfo) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (adLocationInfo != null) {
            // An up coordinate of 0 counts as not recorded and is replaced by the down coordinate.
            // For example, down (120, 300) with up (0, 0) fills __UP_X__ with 120 and __UP_Y__
            // with 300.
            url = url.replace("__REQ_WIDTH__", String.valueOf(adLocationInfo.getWidth()))
                    .replace("__REQ_HEIGHT__", String.valueOf(adLocationInfo.getHeight()))
                    .replace("__WIDTH__", String.valueOf(adLocationInfo.getWidth()))
                    .replace("__HEIGHT__", String.valueOf(adLocationInfo.getHeight()))
                    .replace("__DOWN_X__", String.valueOf(adLocationInfo.getDownX()))
                    .replace("__DOWN_Y__", String.valueOf(adLocationInfo.getDownY()))
                    .replace("__UP_X__",
                            String.valueOf(adLocationInfo.getUpX() == 0
                                    ? adLocationInfo.getDownX() : adLocationInfo.getUpX()))
                    .replace("__UP_Y__",
                            String.valueOf(adLocationInfo.getUpY() == 0
                                    ? adLocationInfo.getDownY() : adLocationInfo.getUpY()));
        } else {
            // Without location info, every size macro becomes 0 and every touch coordinate becomes
            // -999.
            url = url.replace("__REQ_WIDTH__", "0").replace("__REQ_HEIGHT__", "0")
                    .replace("__WIDTH__", "0").replace("__HEIGHT__", "0")
                    .replace("__DOWN_X__", "-999").replace("__DOWN_Y__", "-999")
                    .replace("__UP_X__", "-999").replace("__UP_Y__", "-999");
        }
        // __UTC_TS__ is replaced in both branches, with whole seconds since the epoch; 1500 ms
        // gives "1".
        url = url.replace("__UTC_TS__", System.currentTimeMillis() / 1000 + "");
        return url;
    }
}
