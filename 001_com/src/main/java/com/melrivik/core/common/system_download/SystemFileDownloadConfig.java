package com.melrivik.core.common.system_download;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

/**
 * What the system download manager downloads: the address, the file name and the title it shows.
 */
public class SystemFileDownloadConfig {

    private final String url;
    private final String fileName;
    private final String title;

    private SystemFileDownloadConfig(String url, String fileName, String title) {
        this.url = url;
        this.fileName = fileName;
        this.title = title;
    }

    /**
     * A download of the address, named after its last path part, shown under the app's name.
     */
    public static SystemFileDownloadConfig create(Context context, String url) {
        String name = url == null ? null : Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            name = "download_" + System.currentTimeMillis() + SystemFileDownloader.DOWNLOAD_FILE_SUFFIX;
        }
        CharSequence label = context == null ? null : context.getApplicationInfo().loadLabel(context.getPackageManager());
        return new SystemFileDownloadConfig(url, name, label == null ? name : label.toString());
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public String getTitle() {
        return title;
    }
}
