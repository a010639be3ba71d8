/*
 * Turns ad lifecycle moments into queued report requests: click and show of a loaded entity, the
 * start and finish of a slot request, download progress, ad network results and mediation SDK
 * events. Each entry point reads its values from NewsEntity, AdRequest or SlotConfig, picks a
 * server URL from AdSdkHelper, wraps the values in a request object and hands a runnable to the
 * executor of the registered AdTagService. Call reportRequestStart before reportRequestStatus or
 * reportRequestError for the same AdRequest. It stamps slotName and requestTime, and the finish
 * report reuses them to link the two reports and measure elapsed time.
 */
package android.support.shadow.report2;

import android.support.shadow.AdSdkHelper;
import android.support.shadow.ServiceRegistry;
import android.support.shadow.bean.MaterialBean;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.interfaces.AdTagService;
import android.support.shadow.model.AdRequest;
import android.support.shadow.model.SlotConfig;
import android.support.shadow.report.SdkReportInfo;
import android.support.shadow.report.SdkReportTask;
import android.support.shadow.ad.material.ClickReportRequest;
import android.support.shadow.ad.material.DownloadReportRequest;
import android.support.shadow.ad.material.FinishRequestReport;
import android.support.shadow.ad.material.LaunchReportRequest;
import android.support.shadow.ad.material.ReportRequest;
import android.support.shadow.ad.material.ReportTaskRunner;
import android.support.shadow.ad.material.ShowReportRequest;
import android.support.shadow.utils.AdUtils;
import com.fenvenex.shadow.mediation.report.Reporter;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Static entry points that build report requests and pass them to the task executor obtained from
 * AdTagService. Nothing here waits for a response. An instance is the mediation SDK's Reporter.
 */
public class AdReportHelper implements com.fenvenex.shadow.mediation.api.Reporter {
    public static final int EVENT_CODE_4001 = 4001;
    public static final int EVENT_CODE_4002 = 4002;
    public static final int EVENT_CODE_3001 = 3001;
    public static final int EVENT_CODE_3002 = 3002;

    public static final int MAX_ATTEMPTS = 3;

    public AdReportHelper() {}

    /**
     * Posts a mediation SDK event with its parameters and its name (event): a request to the SDK
     * request server, a result to the SDK return server, a reward or download event to the SDK
     * report server. A parameter without a value is sent empty, as the other reports send it.
     */
    @Override
    public void report(final String event, Map<String, String> params) {
        // Picks the endpoint from the event name. EVENT_REQUEST goes to the request URL,
        // EVENT_RESULT to the return URL, and any other name to the report URL.
        final String url = Reporter.EVENT_REQUEST.equals(event) ? AdSdkHelper.getSdkRequestUrl()
                : Reporter.EVENT_RESULT.equals(event) ? AdSdkHelper.getSdkReturnUrl() : AdSdkHelper.getSdkReportUrl();
        // The map is filled only through putParam, so every value passes the same StringUtils2
        // normalization. getParams hands out this live map, not a copy.
        final Map<String, String> values = new HashMap<>();
        ReportRequest request = new ReportRequest() {
            @Override
            public String getPath() {
                return url;
            }

            @Override
            public Map<String, String> getParams() {
                return values;
            }

            @Override
            public void putParam(String key, String value) {
                values.put(key, StringUtils2.normalize(value));
            }

            @Override
            public String getEventName() {
                return event;
            }
        };
        // Caller parameters go in first and "event" goes in last, so a caller key named "event" is
        // overwritten by the real event name. A null params map throws here, before anything is
        // queued.
        for (Map.Entry<String, String> param : params.entrySet()) {
            request.putParam(param.getKey(), param.getValue());
        }
        request.putParam("event", event);
        // The request is only queued here. The runner executes later on the AdTagService executor,
        // and this method returns nothing about the outcome.
        ServiceRegistry.getService(AdTagService.class).getTaskExecutor().execute(new ReportTaskRunner(request));
    }

    /**
     * Action 1 is treated as a click and 2 as a show. Any other action is dropped later in
     * sendAdEvent. A null entity sends nothing.
     */
    public static void reportAdEvent(int action, NewsEntity entity) {
        if (entity == null) {
            return;
        }
        // increaseClickCount runs before clickCount() is read below, so a click report reflects
        // this call.
        if (action == 1) {
            entity.increaseClickCount();
        }

        // A missing material, request or slot config does not stop the report. Each field read
        // from it simply becomes null.
        MaterialBean materialBean = entity.materialBean;

        AdRequest requestInfo = entity.requestInfo;
        SlotConfig slotConfig = requestInfo == null ? null : requestInfo.config;

        String tagId = requestInfo == null ? null : requestInfo.tagId;
        String pgType = slotConfig == null ? null : slotConfig.pgType;
        String reqParam = requestInfo == null ? null : requestInfo.reqParam;

        String localPageNum = entity.getLocalPageNum();
        String localAdIdx = entity.getLocalAdIdx();

        String landingPageUrl = materialBean == null ? null : materialBean.landingPageUrl;
        String title = materialBean == null ? null : materialBean.title;
        int clickCount = entity.clickCount();
        String slotName = requestInfo == null ? null : requestInfo.slotName;
        boolean isFromQueue = entity.isFromQueue();
        String ad_id = materialBean == null ? null : materialBean.ad_id;
        String imageMode = materialBean == null ? null : StringUtils2.valueOf(materialBean.imageMode);
        String desc = materialBean == null ? null : materialBean.desc;
        String imageUrl = materialBean == null ? null : materialBean.imageUrl;
        String iconUrl = materialBean == null ? null : materialBean.iconUrl;
        String videoUrl = materialBean == null ? null : materialBean.videoUrl;
        String endCardUrl = materialBean == null ? null : materialBean.endCardUrl;
        String appName = materialBean == null ? null : materialBean.appName;
        String packageName = materialBean == null ? null : materialBean.packageName;
        String downloadUrl = materialBean == null ? null : materialBean.downloadUrl;
        int dialogStyle = entity.dialogStyle();

        // The extraInfo passed on prefers the slot config's extra. If that is empty, the request's
        // extraInfo is used, and with no request at all the literal string "null" is sent. For
        // example, extra "" with requestInfo.extraInfo "abc" sends "abc".
        String extraInfo = slotConfig == null ? null : slotConfig.extra;
        String title1 = slotConfig == null ? null : slotConfig.title;
        sendAdEvent(action, tagId, pgType, reqParam, localPageNum, localAdIdx, landingPageUrl, title, clickCount, slotName,
                isFromQueue, ad_id, imageMode, desc, imageUrl, iconUrl, videoUrl, endCardUrl, appName, packageName,
                downloadUrl, dialogStyle, TextUtils.isEmpty(extraInfo) ? (requestInfo == null ? "null" : requestInfo.extraInfo) : extraInfo,
                title1);
    }

    /**
     * Builds a ClickReportRequest for action 1 or a ShowReportRequest for action 2, each aimed at
     * its own SDK URL, and returns without queuing for any other action. A show report takes every
     * argument except clickCount.
     */
    public static void sendAdEvent(int action, String tagId, String pgType, String reqParam, String localPageNum, String localAdIdx, String landingPageUrl, String title, int clickCount, String slotName, boolean isFromQueue, String ad_id, String imageMode, String desc, String imageUrl, String iconUrl, String videoUrl, String endCardUrl, String appName, String packageName, String downloadUrl, int dialogStyle, String extraInfo, String title1) {
        ReportRequest request;
        if (1 == action) {
            String url = AdSdkHelper.getSdkClickUrl();
            request = new ClickReportRequest(url, tagId, pgType, reqParam, localPageNum, localAdIdx,
                    landingPageUrl, title, clickCount, slotName, isFromQueue,ad_id, imageMode, desc, imageUrl,iconUrl, videoUrl, endCardUrl, appName, packageName, downloadUrl, dialogStyle,
                    extraInfo, title1);
        } else if (2 == action) {
            String url = AdSdkHelper.getSdkShowUrl();
            request = new ShowReportRequest(url, tagId, pgType, reqParam, localPageNum, localAdIdx,
                    landingPageUrl, title, slotName, isFromQueue,ad_id, imageMode, desc, imageUrl,iconUrl, videoUrl, endCardUrl, appName, packageName, downloadUrl, dialogStyle,
                    extraInfo, title1);
        } else {
            return;
        }
        ReportTaskRunner runner = new ReportTaskRunner(request);
        final AdTagService service = ServiceRegistry.getService(AdTagService.class);
        (service.getTaskExecutor()).execute(runner);
    }


    /**
     * 上报广告结果，列出的广告类型不在此上报
     */
    public static void reportDspEvent(String adType, String appFlag, String isAudit, String reqId, int adError, int resultType, long tagReqTime) {
        // Results from the listed ad types are not reported here. Every other adType, including
        // null, goes to the SDK return URL.
        if ("union".equals(adType) || "dsp".equals(adType) || "BAIDU_JS".equals(adType) || "YINGNA_JS".equals(adType)
                || "BAIDU_JSSDK".equals(adType) || "dsp2".equals(adType) || "ttbaidujs-sdk".equals(adType)) {
            return;
        }
        String url = AdSdkHelper.getSdkReturnUrl();
        // adError, resultType and tagReqTime are passed through exactly as the caller gave them;
        // nothing is checked or converted here.
        SdkReportInfo sdkReportInfo = new SdkReportInfo(
                url, appFlag, isAudit, reqId, adError, resultType, tagReqTime);
        SdkReportTask task = new SdkReportTask(sdkReportInfo);
        ServiceRegistry.getService(AdTagService.class)
                .getTaskExecutor()
                .execute(task);
    }


    /**
     * 广告请求开始
     *
     * @param request 请求对象
     */
    public static void reportRequestStart(AdRequest request) {
        // Without a request or its slot config nothing is sent, and slotName and requestTime are
        // left untouched.
        if (request == null || request.config == null) {
            return;
        }
        String url = AdSdkHelper.getSdkNewRequestUrl();
        long currentTimeMillis = System.currentTimeMillis();
        // slotName is the millisecond timestamp followed by the random number zero-padded to at
        // least six digits. For example, time 1000 and random 42 give "1000000042". Calling this
        // again on the same AdRequest replaces both slotName and requestTime.
        request.slotName = String.format("%d%06d", currentTimeMillis, AdUtils.randomInt(1000000));
        // requestTime shares the timestamp used in slotName, and reportRequestFinish subtracts it
        // from the current time to get the elapsed value.
        request.requestTime = currentTimeMillis;
        final LaunchReportRequest post = new LaunchReportRequest(
                url, request.tagId, request.config.pgType, request.adCount, request.reqParam,
                request.slotName,
                request.retryCount, request.config.extra, request.config.title);
        final ReportTaskRunner runner = new ReportTaskRunner(post);
        final AdTagService service = ServiceRegistry.getService(AdTagService.class);
        (service.getTaskExecutor()).execute(runner);
    }

    /**
     * 上报广告请求结果
     * @param request 请求对象
     * @param attempts 尝试次数
     */
    public static void reportRequestStatus(AdRequest request, int attempts) {
        // A successful finish sends the literal string "null", not a Java null, as both error code
        // and reason.
        reportRequestFinish(request, attempts, "null", "null");
    }

    /**
     * 上报广告请求失败
     * @param request 请求对象
     * @param errorCode 错误码
     * @param reason 错误原因
     */
    public static void reportRequestError(AdRequest request, int errorCode, String reason) {
        // A failure report always passes 0 attempts. The int error code is sent as its decimal
        // string, so 404 becomes "404".
        reportRequestFinish(request, 0, String.valueOf(errorCode), reason);
    }

    /**
     * 上报广告请求结果
     * @param request 请求对象
     * @param attempts 尝试次数
     * @param errorCode 错误码
     * @param reason 错误原因
     */
    private static void reportRequestFinish(AdRequest request, int attempts, String errorCode, String reason) {
        // Same guard as reportRequestStart, so a request skipped there is skipped here too.
        if (request == null || request.config == null) {
            return;
        }
        String url = AdSdkHelper.getSdkReturnUrl();
        // The elapsed value is now minus requestTime. The same slotName and requestTime from
        // reportRequestStart are sent as well, which ties this report to its start report.
        final FinishRequestReport post = new FinishRequestReport(
                url, request.tagId, request.config.pgType, request.adCount, request.reqParam, attempts,
                System.currentTimeMillis() - request.requestTime, request.slotName, request.requestTime, errorCode, reason,
                request.config.extra, request.config.title);
        final ReportTaskRunner runner = new ReportTaskRunner(post);
        final AdTagService service = ServiceRegistry.getService(AdTagService.class);
        (service.getTaskExecutor()).execute(runner);
    }

    /**
     * 报告SDK事件
     */
    public static void reportSdkEvent(int action, int progress, String adId, String adv_id, String slotId, String reqType, String pagenum,String title, String extra) {
        // Every argument is handed to DownloadReportRequest unchanged, with no null or range
        // checks here, and the request goes to the SDK report URL.
        String url = AdSdkHelper.getSdkReportUrl();
        DownloadReportRequest post = new DownloadReportRequest(
                url, action, progress, adId, adv_id, slotId, reqType, pagenum, title, extra);
        final ReportTaskRunner runner = new ReportTaskRunner(post);
        final AdTagService service = ServiceRegistry.getService(AdTagService.class);
        (service.getTaskExecutor()).execute(runner);
    }

}
