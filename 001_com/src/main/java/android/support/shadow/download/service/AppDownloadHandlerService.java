/*
 * Started service that receives actions carrying a download's raw URL. Only the delete action has
 * an effect: it interrupts the matching task in DownloadController.activeDownloads and removes
 * that task from the map. It refuses binding, and the system does not restart it after it is
 * killed.
 */
package android.support.shadow.download.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.shadow.download.DownloadController;
import android.support.shadow.download.task.DownloadTask;

public class AppDownloadHandlerService extends Service {

    public static final String ACTION_CONTINUE = "com.qsmy.walkmonkey.APP_DOWNLOAD_CONTINUE";
    public static final String ACTION_INSTALL = "com.qsmy.walkmonkey.APP_DOWNLOAD_INSTALL";
    public static final String EXTRA_RAW_URL = "extra_raw_url";
    public static final String ACTION_DELETE = "delete";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent leaves nothing to look up, so the service returns at once.
        if (intent == null) {
            return Service.START_NOT_STICKY;
        }

        String action = intent.getAction();
        if (ACTION_CONTINUE.equals(action)) {
            // nothing is done for this action
        } else if (ACTION_INSTALL.equals(action)) {
            // nothing is done for this action
        } else if (ACTION_DELETE.equals(action)) {
            // If no task is registered for the URL, get returns null and the resulting exception
            // is swallowed, so the map removal is skipped too.
            try {
                String stringExtra = intent.getStringExtra(EXTRA_RAW_URL);
                DownloadTask downloadTask = DownloadController.activeDownloads.get(stringExtra);
                downloadTask.interrupt();
                DownloadController.activeDownloads.remove(stringExtra);
            } catch (Exception e) {

            }
        }

        return Service.START_NOT_STICKY;
    }

}
