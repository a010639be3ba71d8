/*
 * Turns one download's lifecycle into notifications and event reports for the ad entity it was
 * built with. DownloadTask calls reportProgress for each chunk, then reportFinished or
 * reportFailed. The flags make the click report and the history record happen once per reporter,
 * and the progress fields throttle notification updates.
 */
package android.support.shadow.download.progress;

import android.content.Context;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.download.DownloadHistory;
import android.support.shadow.download.bean.AdRecord;
import android.support.shadow.download.bean.DownloadInfo;
import android.support.shadow.download.install.EventReporter;
import android.support.shadow.download.pkg.PackageUtils;
import android.support.shadow.download.ui.notify.DownloadNotifier;

public class DownloadReporter {
    private Context context;
    private NewsEntity entity;
    private int lastProgress = -1;
    private long lastReportTime = 0;
    private boolean clickReported = false;
    private boolean installReported = false;

    public DownloadReporter(Context context, NewsEntity entity) {
        // Keeps the application context, so a reporter that outlives its caller holds no activity.
        this.context = context.getApplicationContext();
        this.entity = entity;
    }

    public void reportFinished(DownloadInfo info) {
        DownloadNotifier.getInstance(context).showNotification(info);
        EventReporter.report(4, entity);
        EventReporter.report(5, entity);
        // The events are sent on every call, but the history record is added only the first time.
        if (!installReported) {
            installReported = true;
            DownloadHistory.addRecord(AdRecord.fromNewsEntity(entity, info));
        }
        // Installation starts from the path dir/filename, using the package name DownloadTask read
        // from the archive.
        PackageUtils.installApkSafely(context, info.dir + "/" + info.filename, info.pkgname);
    }

    public void reportFailed(DownloadInfo info) {
        DownloadNotifier.getInstance(context).showNotification(info);
    }

    public void reportProgress(DownloadInfo info) {
        if (!clickReported) {
            clickReported = true;
            entity.setClickid(info.clickid);
            EventReporter.report(3, entity);
        }

        //进度变化且距上次上报至少100ms时上报，进度为100时立即上报
        if (lastProgress != info.progress) {
            long now = System.currentTimeMillis();
            if (now - lastReportTime >= 100 || info.progress == 100) {
                // lastProgress moves only when a notification is shown, so a skipped update does
                // not block later ones. For example, 40 shown at t=1000, 41 at t=1050 skipped, 42
                // at t=1100 shown.
                lastProgress = info.progress;
                lastReportTime = now;
                DownloadNotifier.getInstance(context).showNotification(info);
            }
        }
    }
}
