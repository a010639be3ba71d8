/*
 * Runs one download on its own thread: reset the shared DownloadInfo, delete any earlier file at
 * dir/filename, work out the real link, then stream it to disk and read the archive's package
 * name. Progress, failure and finish are each announced by setting status on the shared info,
 * cloning it, and passing the copy to a DownloadReporter and to every live listener. Any
 * exception, including cancellation by interrupt, ends in the failure path, and the rawurl entry
 * in DownloadController.activeDownloads is removed however the run ends. startDownload can be
 * called only once, since it starts the thread.
 */
package android.support.shadow.download.task;

import android.content.Context;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.download.DownloadController;
import android.support.shadow.download.bean.ClickInfo;
import android.support.shadow.download.bean.DownloadInfo;
import android.support.shadow.download.pkg.IoUtils;
import android.support.shadow.download.pkg.PackageUtils;
import android.support.shadow.download.http.StraightUrlConnection;
import android.support.shadow.download.progress.DownloadListener;
import android.support.shadow.download.progress.DownloadReporter;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DownloadTask extends Thread {
    private Context context;
    private DownloadInfo info;
    private DownloadReporter reporter;

    public DownloadTask(Context context, DownloadInfo info, NewsEntity mNewsEntity) {
        super("DownloadTask");
        this.context = context;
        this.info = info;
        this.reporter = new DownloadReporter(context, mNewsEntity);
    }

    /**
     * clickInfo is stored before start(), so run sees it; a second call throws from Thread.start.
     */
    public void startDownload(ClickInfo clickInfo) {
        info.clickInfo = clickInfo;
        start();
    }

    @Override
    public void run() {
        try {
            // resetState clears the previous run's counts and error before any notification can go
            // out, and the old file is deleted before the new stream writes the same path.
            resetState();
            deleteOldFile();
            resolveLink();
            downloadFile();
        } catch (Exception e) {
            // The message may be null; for a cancellation it is "cancelled", set in downloadFile.
            info.error = e.getMessage();
            notifyFailed();
        } finally {
            // 移除下载任务
            DownloadController.activeDownloads.remove(info.rawurl);
        }
    }

    private void resetState() {
        info.status = 3;
        info.progress = 0;
        info.totalBytes = 0;
        info.curBytes = 0;
        info.error = null;
    }

    private void deleteOldFile() {
        String filepath = info.dir + "/" + info.filename;
        File apkFile = new File(filepath);
        if (apkFile.exists()) {
            apkFile.delete();
        }
    }

    /**
     * For the redirect action, dstlink comes from a server response; otherwise the raw URL is
     * downloaded as is.
     */
    private void resolveLink() {
        if (DownloadInfo.DOWNLOAD_ACTION_REDIRECT == info.downloadAction) {
            resolveRedirect();
        } else {
            info.dstlink = info.rawurl;
        }
    }

    /**
     * Fetches rawurl with its macros filled in, following redirects through StraightUrlConnection,
     * and parses the whole body as a JSON object. dstlink and clickid are overwritten only when
     * the response passes the status check and holds a data object. Every error is swallowed and
     * leaves dstlink unchanged, so a failed lookup shows up only at the empty-dstlink check in
     * downloadFile.
     */
    private void resolveRedirect() {
        try {
            String url = replaceMacros(info.rawurl, info.clickInfo);
            URL u = new URL(url);
            Map<String, String> header = new HashMap<String, String>();
            header.put("Accept-Encoding", "none");
            HttpURLConnection connection = StraightUrlConnection.openWithRedirects(u, header);
            if (connection != null) {
                InputStream is = null;
                BufferedReader br = null;
                try {
                    is = connection.getInputStream();
                    InputStreamReader ir = new InputStreamReader(is);
                    br = new BufferedReader(ir);
                    // Lines are joined without separators, which does not affect JSON parsing.
                    StringBuffer sb = new StringBuffer();
                    String line;
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                    JSONObject json = new JSONObject(sb.toString());
                    if (json.has("")
                            && json.optInt("", -1) == 0
                            && json.has("data")) {
                        JSONObject j = json.getJSONObject("data");
                        info.dstlink = j.optString("dstlink");
                        info.clickid = j.optString("clickid");
                    }
                } catch (Exception e) {
                } finally {
                    IoUtils.close(is);
                    IoUtils.close(br);
                    connection.disconnect();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Opens dstlink with fresh macro values and writes the body to dir/filename in 8 KB chunks,
     * updating byte counts and progress after each chunk. Accept-Encoding is set to none so the
     * body is not compressed and the content length matches the bytes written. After the stream
     * ends, the archive's package name must resolve, or the run fails instead of finishing.
     */
    private void downloadFile() throws Exception {
        if (TextUtils.isEmpty(info.dstlink)) {
            throw new NullPointerException("dstlink==null");
        }
        Map<String, String> header = new HashMap<String, String>();
        header.put("Accept-Encoding", "none");
        URL u = new URL(replaceMacros(info.dstlink, info.clickInfo));
        HttpURLConnection connection = StraightUrlConnection.openWithRedirects(u, header);
        if (connection == null) {
            throw new IOException("failed to create connection!");
        }
        InputStream is = null;
        FileOutputStream fw = null;
        try {
            byte[] buffer = new byte[8192];
            is = connection.getInputStream();
            String filepath = info.dir + "/" + info.filename;
            File file = new File(filepath);
            // Creates the directory on first use; if mkdirs fails, the FileOutputStream below
            // throws and the run fails.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            fw = new FileOutputStream(filepath);

            // getContentLength returns -1 when the length is unknown, which keeps progress at 0
            // until notifyFinished sets it to 100.
            info.totalBytes = connection.getContentLength();
            info.curBytes = 0;

            int readcnt;
            while ((readcnt = is.read(buffer)) != -1) {
                // 通知栏被划掉时任务被中断，下载到此为止
                if (isInterrupted()) {
                    // Interruption is noticed only after a read returns, and this exception
                    // reaches run's catch, which takes the failure path.
                    throw new InterruptedException("cancelled");
                }
                // 长度未知（<=0）时一直读到流结束
                if (info.totalBytes > 0 && info.curBytes >= info.totalBytes) {
                    break;
                }
                fw.write(buffer, 0, readcnt);
                info.curBytes += readcnt;
                // The product is computed in long, so it cannot overflow. For example, 25 chunks
                // of 8192 against 2,000,000 bytes gives 204800*100/2000000 = 10. A last chunk can
                // carry curBytes past totalBytes (10000 total, 16384 read gives 163), which the
                // next line clamps to 100.
                info.progress = info.totalBytes <= 0 ? 0 : (int) (info.curBytes * 100 / info.totalBytes);
                info.progress = info.progress <= 100 ? info.progress : 100;

                notifyProgress();
            }
            resolvePackageName(this.context, filepath);
            notifyFinished();
        } finally {
            IoUtils.close(is);
            IoUtils.close(fw);
            connection.disconnect();
        }
    }

    /**
     * An empty package name throws, and run turns that into a failure, so notifyFinished is
     * reached only for a file whose package name could be read.
     */
    private void resolvePackageName(Context contxt, String filepath) {
        info.pkgname = PackageUtils.getArchivePackageName(contxt, filepath);
        if (TextUtils.isEmpty(info.pkgname)) {
            throw new RuntimeException("");
        }
    }

    /**
     * Called after every chunk: listeners see each update, while the reporter throttles the
     * notification. The local clone shadows the field, so this.info is needed to reach the
     * listener map, and each receiver gets a snapshot that the ongoing download will not change.
     */
    private void notifyProgress() {
        info.status = 4;
        DownloadInfo info = DownloadInfo.clone(this.info);
        reporter.reportProgress(info);
        for (WeakReference<DownloadListener> ref : this.info.downloadListeners.values()) {
            DownloadListener listener = ref.get();
            if (listener != null) {
                listener.onDownloadChanged(info);
            }
        }
    }

    /**
     * Status 1 is set on the shared info before cloning, so the copy carries it together with the
     * error message set in run.
     */
    private void notifyFailed() {
        info.status = 1;
        DownloadInfo info = DownloadInfo.clone(this.info);
        reporter.reportFailed(info);
        for (WeakReference<DownloadListener> ref : this.info.downloadListeners.values()) {
            DownloadListener listener = ref.get();
            if (listener != null) {
                listener.onDownloadChanged(info);
            }
        }
    }

    /**
     * Forces progress to 100 even when the length was unknown; the reporter then records history
     * and starts installation.
     */
    private void notifyFinished() {
        info.status = 2;
        info.progress = 100;
        DownloadInfo info = DownloadInfo.clone(this.info);
        reporter.reportFinished(info);
        for (WeakReference<DownloadListener> ref : this.info.downloadListeners.values()) {
            DownloadListener listener = ref.get();
            if (listener != null) {
                listener.onDownloadChanged(info);
            }
        }
    }

    /**
     * Fills URL placeholders with click data: sizes and down coordinates from clickInfo, or 0 for
     * sizes and -999 for coordinates when no clickInfo was recorded, and __UTC_TS__ with the
     * current Unix time in seconds. For example, width 720 turns w=__WIDTH__ into w=720. A null or
     * empty url is returned untouched.
     */
    private String replaceMacros(String url, ClickInfo clickInfo) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (clickInfo != null) {
            url = url.replace("__REQ_WIDTH__", String.valueOf(clickInfo.width))
                    .replace("__REQ_HEIGHT__", String.valueOf(clickInfo.height))
                    .replace("__WIDTH__", String.valueOf(clickInfo.width))
                    .replace("__HEIGHT__", String.valueOf(clickInfo.height))
                    .replace("__DOWN_X__", String.valueOf(clickInfo.x))
                    .replace("__DOWN_Y__", String.valueOf(clickInfo.y))
                    .replace("", String.valueOf(clickInfo.x))
                    .replace("", String.valueOf(clickInfo.y));
        } else {
            url = url.replace("__REQ_WIDTH__", "0")
                    .replace("__REQ_HEIGHT__", "0")
                    .replace("__WIDTH__", "0")
                    .replace("__HEIGHT__", "0")
                    .replace("__DOWN_X__", "-999")
                    .replace("__DOWN_Y__", "-999")
                    .replace("", "-999")
                    .replace("", "-999");
        }
        return url.replace("__UTC_TS__", String.valueOf(System.currentTimeMillis() / 1000));
    }
}
