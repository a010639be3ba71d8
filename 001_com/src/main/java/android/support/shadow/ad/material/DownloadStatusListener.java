/*
 * Turns download and app-status callbacks from two ad SDKs into download report events for one ad.
 * Each event goes through AdReportHelper.reportSdkEvent with the ad's package, batch, position id
 * and ad id. The boolean flags let each event report at most once per listener, whichever callback
 * path reaches it first. lastAppStatus keeps the previous native status so transitions can be
 * detected, and the weakly held owner means polling stops once the ad object is collected.
 */
package android.support.shadow.ad.material;

import android.support.shadow.AdSdkHelper;
import android.support.shadow.report2.AdReportHelper;
import android.support.shadow.utils.DebugLogger;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class DownloadStatusListener<T> implements TTAppDownloadListener, NativeADEventListener {
    /**
     * Held weakly so the listener does not keep the ad object alive; onADStatusChanged does
     * nothing once the reference is cleared.
     */
    private WeakReference<T> ownerRef;
    private String packageName;
    private String batch;

    private String posId;
    private String adId;
    private String tag;
    private String extraInfo;
    /**
     * Guards only the STATUS_DOWNLOAD_COMPLETE event on the status-change path; onDownloadFinished
     * uses finishReported for both of its events instead.
     */
    private boolean statusReported;
    private boolean activeReported;
    private boolean finishReported;
    private boolean installReported;
    /**
     * Starts at 0 and is compared with the next status the native ad reports.
     */
    private int lastAppStatus;


    private static final int STATUS_DOWNLOADING = 1001;
    private static final int STATUS_DOWNLOADED = 1002;
    private static final int STATUS_DOWNLOAD_COMPLETE = 1003;
    private static final int STATUS_INSTALLED = 1004;
    private static final int STATUS_ACTIVATED = 1005;

    public DownloadStatusListener(T owner, String packageName, String batch, String extraInfo, String posId, String adId, String tag) {
        ownerRef = new WeakReference<T>(owner);
        this.packageName = packageName;
        this.batch = batch;
        this.extraInfo = extraInfo;
        this.posId = posId;
        this.adId = adId;
        this.tag = tag;
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        // Progress callbacks repeat, so only the first one reports STATUS_DOWNLOADING.
        if(!activeReported) {
            activeReported = true;
            reportStatus(STATUS_DOWNLOADING);
        }
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        // Reports STATUS_DOWNLOADED and STATUS_DOWNLOAD_COMPLETE back to back, both behind the
        // single finishReported flag.
        if(!finishReported) {
            finishReported = true;
            reportStatus(STATUS_DOWNLOADED);
            reportStatus(STATUS_DOWNLOAD_COMPLETE);
        }
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        if(!installReported) {
            installReported = true;
            reportStatus(STATUS_INSTALLED);
        }
    }

    @Override
    public void onADExposed() {

    }

    @Override
    public void onADClicked() {

    }

    @Override
    public void onADError(AdError adError) {

    }

    // Turns the native ad's app status transitions into download report events
    @Override
    public void onADStatusChanged() {
        // Only NativeUnifiedADData owners are polled; any other owner, or one that has been
        // collected, is ignored.
        T owner = ownerRef.get();
        if(owner instanceof NativeUnifiedADData) {
            NativeUnifiedADData mNativeAd = (NativeUnifiedADData) owner;
            int appStatus = mNativeAd.getAppStatus();
            // Example trace: statuses 4, 8, 1 in that order report STATUS_DOWNLOADING, then
            // STATUS_DOWNLOADED and STATUS_DOWNLOAD_COMPLETE, then STATUS_INSTALLED. A status of 1
            // that does not follow 8 reports nothing.
            switch (appStatus) {
                case 0: {
                    lastAppStatus = appStatus;
                    break;
                }
                case 1: {
                    if(lastAppStatus == 8) {
                        lastAppStatus = appStatus;
                        if(!installReported) {
                            installReported = true;
                            reportStatus(STATUS_INSTALLED);
                        }
                    }else {
                        lastAppStatus = appStatus;
                    }
                    break;
                }
                case 2: {
                    lastAppStatus = appStatus;
                    break;
                }
                case 4: {
                    // lastAppStatus becomes 4 only when this report fires. If activeReported was
                    // already set, the next 8 does not see a preceding 4 and skips
                    // STATUS_DOWNLOADED.
                    if(lastAppStatus != 4) {
                        if(!activeReported) {
                            activeReported = true;
                            lastAppStatus = appStatus;
                            reportStatus(STATUS_DOWNLOADING);
                        }
                    }else {
                        lastAppStatus = appStatus;
                    }
                    break;
                }
                case 8: {
                    if(lastAppStatus == 4) {
                        if(!finishReported) {
                            finishReported = true;
                            reportStatus(STATUS_DOWNLOADED);
                        }
                    }
                    // STATUS_DOWNLOAD_COMPLETE is sent on the first 8, whatever status came before
                    // it.
                    if(!statusReported) {
                        statusReported = true;
                        reportStatus(STATUS_DOWNLOAD_COMPLETE);
                    }
                    lastAppStatus = appStatus;
                    break;
                }
                case 16: {
                    lastAppStatus = appStatus;
                    break;
                }
            }
        }
    }

    /**
     * Builds a JSON string holding only packageName and passes it to reportSdkEvent with the fixed
     * first argument 1 and the literal string "null" as the last argument, then logs the same
     * values. Any exception is swallowed, so a failed report never reaches the SDK callback.
     */
    private void reportStatus(int status) {
        try {
            JSONObject additionalJson = new JSONObject();
            additionalJson.put("packageName", packageName);
            AdSdkHelper.getSdkReportUrl();
            String additional = additionalJson.toString();
            AdReportHelper.reportSdkEvent(1, status, additional, batch, posId, adId, tag, extraInfo, "null");
            DebugLogger.logDebug("SdkCommonDownloadListener",
                    "packageName="+packageName +"\n   status=" + status + "\n   additional=" + additional +
                            "\n   batch="+batch+"\n   posId="+posId+"\n   adId="+adId);
        } catch (Exception e) {
        }
    }
}
