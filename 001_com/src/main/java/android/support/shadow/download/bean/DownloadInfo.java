/*
 * Mutable state of one download: the source and resolved links, target file, byte counts,
 * progress, status and error, plus a set of weakly held progress listeners. DownloadTask updates
 * one instance while running and hands each listener a copy made by clone.
 */
package android.support.shadow.download.bean;

import android.support.shadow.download.progress.DownloadListener;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public class DownloadInfo implements Serializable {
    public String pkgname;
    public String appname;
    public String title;
    public String rawurl;
    public String dstlink;
    public String clickid;
    public ClickInfo clickInfo;
    public String dir;
    public String filename;
    public long totalBytes;
    public long curBytes;
    public int progress;
    /**
     * DownloadTask writes 3 on reset, 4 on progress, 2 on finish and 1 on failure; a new instance
     * starts at 3.
     */
    public int status = 3;
    public int downloadAction;
    public String error;
    public boolean initialized;
    /**
     * Key and value are both weak: an entry vanishes once its key is unreachable, and DownloadTask
     * skips any listener whose reference has been cleared.
     */
    public Map<Object, WeakReference<DownloadListener>> downloadListeners = new WeakHashMap<Object,
            WeakReference<DownloadListener>>();

    /**
     * Compared against downloadAction in DownloadTask.resolveLink; only the redirect value
     * triggers a server lookup for dstlink.
     */
    public static int DOWNLOAD_ACTION_DIRECT = 1;
    public static int DOWNLOAD_ACTION_REDIRECT = 2;

    /**
     * 添加一个下载进度监听者
     *
     * @param key      使用这个key可以移除这个监听者
     */
    public synchronized void putDownloadListener(Object key, DownloadListener listener) {
        //内部使用弱引用
        downloadListeners.put(key, new WeakReference<DownloadListener>(listener));
    }

    /**
     * 移除一个下载进度监听者
     *
     * @param key 添加监听者的时候使用的key
     */
    public synchronized void removeDownloadListener(Object key) {
        downloadListeners.remove(key);
    }

    /**
     * Copies the listed scalar and string fields into a fresh instance that has its own empty
     * listener map, so receivers of the copy cannot reach the original's listeners.
     */
    public static DownloadInfo clone(DownloadInfo obj) {
        DownloadInfo o = new DownloadInfo();
        o.status = obj.status;
        o.pkgname = obj.pkgname;
        o.appname = obj.appname;
        o.title = obj.title;
        o.rawurl = obj.rawurl;
        o.dstlink = obj.dstlink;
        o.dir = obj.dir;
        o.filename = obj.filename;
        o.totalBytes = obj.totalBytes;
        o.curBytes = obj.curBytes;
        o.progress = obj.progress;
        o.downloadAction = obj.downloadAction;
        o.error = obj.error;
        o.initialized = obj.initialized;
        return o;
    }

}
