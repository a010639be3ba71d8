package com.melrivik.core.common.system_download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

/**
 * Downloads a file (an app package) with the system download manager and, when it is done, opens
 * it for installation.
 */
public final class SystemFileDownloader {

    /**
     * The suffix of the files this downloader takes.
     */
    public static final String DOWNLOAD_FILE_SUFFIX = ".apk";

    private static final SystemFileDownloader INSTANCE = new SystemFileDownloader();

    private SystemFileDownloader() {
    }

    public static SystemFileDownloader getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the download; returns its id, or -1 when it could not start.
     */
    public long download(Context context, SystemFileDownloadConfig config) {
        if (context == null || config == null || TextUtils.isEmpty(config.getUrl())) {
            return -1;
        }
        final Context appContext = context.getApplicationContext();
        DownloadManager manager = (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null) {
            return -1;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(config.getUrl()));
        request.setTitle(config.getTitle());
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(appContext, Environment.DIRECTORY_DOWNLOADS, config.getFileName());
        final long id = manager.enqueue(request);
        appContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != id) {
                    return;
                }
                c.unregisterReceiver(this);
                DownloadManager dm = (DownloadManager) c.getSystemService(Context.DOWNLOAD_SERVICE);
                Uri file = dm == null ? null : dm.getUriForDownloadedFile(id);
                if (file != null) {
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.setDataAndType(file, "application/vnd.android.package-archive");
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    c.startActivity(install);
                }
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        return id;
    }
}
