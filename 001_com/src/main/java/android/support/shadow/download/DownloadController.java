/*
 * Resolves an ad's download URL to one shared DownloadInfo and decides, on click, whether to open
 * an installed app, install an apk already on disk, or start a new DownloadTask. The factories
 * fromNewsEntity and fromUrl look the URL up in a weak-keyed cache, so every controller for the
 * same URL shares one DownloadInfo, and with it its listeners and status. activeDownloads, keyed
 * by raw URL, stops a second task from starting for a URL already in progress. Listeners are
 * registered per owner object, and each registration runs a StatusRefresher that works out
 * installed or downloaded state and passes it to that listener if it is still current.
 */
package android.support.shadow.download;

import android.content.Context;
import android.support.shadow.AdSdkHelper;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.download.bean.ClickInfo;
import android.support.shadow.download.bean.DownloadInfo;
import android.support.shadow.download.install.EventReporter;
import android.support.shadow.download.pkg.PackageUtils;
import android.support.shadow.download.progress.DownloadListener2;
import android.support.shadow.download.task.DownloadTask;
import android.support.shadow.task.BaseDeviceInfoTask;
import android.text.TextUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadController {
   /**
    * Always the application context from AdSdkHelper, set by both factories; the default
    * constructor leaves this and downloadInfo null, so instances must come from fromNewsEntity or
    * fromUrl.
    */
   private Context context;
   private DownloadInfo downloadInfo;
   /**
    * Keyed by DownloadInfo.rawurl; isDownloading reads it and runDownload adds to it.
    */
   public static final Map<String, DownloadTask> activeDownloads = new ConcurrentHashMap<>();
   /**
    * A WeakHashMap is not thread-safe, so every access goes through the three helpers below, which
    * synchronize on the map itself. An entry lives only while its DownloadKey instance is strongly
    * held elsewhere, which is why the factories store that exact instance on the NewsEntity.
    */
   public static final Map<DownloadKey, DownloadInfo> downloadInfoCache = new WeakHashMap<>();

   public static void putCachedDownloadInfo(DownloadKey key, DownloadInfo info) {
      synchronized(downloadInfoCache) {
         downloadInfoCache.put(key, info);
      }
   }

   public static DownloadInfo getCachedDownloadInfo(DownloadKey key) {
      synchronized(downloadInfoCache) {
         return downloadInfoCache.get(key);
      }
   }

   // Returns the key instance already stored in the cache that equals the given key, or null.
   public static DownloadKey findCachedKey(DownloadKey key) {
      // Returning the stored instance rather than the caller's equal copy lets the NewsEntity hold
      // the key that actually keeps this weak entry alive.
      synchronized(downloadInfoCache) {
         Iterator<DownloadKey> iterator = downloadInfoCache.keySet().iterator();

         while(iterator.hasNext()) {
            DownloadKey k1 = iterator.next();
            if(k1.equals(key)) {
               return k1;
            }
         }

         return null;
      }
   }

   public void addListener(DownloadListener2 listener) {
      // The controller itself is the owner here, so it has at most one listener slot; the refresh
      // right after registration gives the new listener the current state without waiting for
      // download progress.
      this.downloadInfo.putDownloadListener(this, listener);
      this.refreshStatus(this.downloadInfo, this, listener);
   }

   public void removeListener(DownloadListener2 listener) {
      // Entries are keyed by owner, so this drops whatever listener this controller registered;
      // the listener argument is not consulted.
      this.downloadInfo.removeDownloadListener(this);
   }

   public void addOwnerListener(Object owner, DownloadListener2 listener) {
      this.downloadInfo.putDownloadListener(owner, listener);
      this.refreshStatus(this.downloadInfo, owner, listener);
   }

   public void removeOwnerListener(Object owner, DownloadListener2 listener) {
      this.downloadInfo.removeDownloadListener(owner);
   }

   private void refreshStatus(DownloadInfo info, Object holder, DownloadListener2 listener) {
      WeakReference<Object> ref = new WeakReference<>(holder);
      StatusRefresher refresher = new StatusRefresher(this.context, info, ref, listener);
      refresher.execute();
   }

   public void startDownload(Context context, ClickInfo touchInfo, NewsEntity newsData) {
      // Order matters: an active task wins first so no duplicate download starts; an installed app
      // is opened before a local apk is considered, so it is not reinstalled; only when neither
      // applies does a fresh download begin.
      if(!this.isDownloading(context)) {
         if(this.openInstalledApp(context)) {
            EventReporter.report(7, newsData);
         } else if(this.installLocalApk(context)) {
            EventReporter.report(5, newsData);
         } else {
            AdSdkHelper.showToastMessage("开始下载");
            this.runDownload(this.downloadInfo, touchInfo, newsData);
         }
      }
   }

   public boolean isDownloading(Context context) {
      DownloadTask task = activeDownloads.get(this.downloadInfo.rawurl);
      if(task != null) {
         AdSdkHelper.showToastMessage("应用正在下载中，请稍等。");
         return true;
      } else {
         return false;
      }
   }

   public boolean openInstalledApp(Context context) {
      if(!PackageUtils.isAppInstalled(context, this.downloadInfo.pkgname)) {
         return false;
      } else {
         // When the entity had no app name, the installed package's label fills it in, and the
         // shared DownloadInfo keeps it for later toasts.
         if(TextUtils.isEmpty(this.downloadInfo.appname)) {
            this.downloadInfo.appname = PackageUtils.getAppLabel(context, this.downloadInfo.pkgname);
         }

         String nameOrDefault = TextUtils.isEmpty(this.downloadInfo.appname)?"该软件":this.downloadInfo.appname;
         AdSdkHelper.showToastMessage(nameOrDefault + "已经安装，正在跳转到 APP...");
         PackageUtils.launchAppSafely(context, this.downloadInfo.pkgname);
         return true;
      }
   }

   public boolean installLocalApk(Context context) {
      // The path is dir plus filename, both set by the factories, and filename comes from the
      // URL's MD5 substring; so any controller for the same URL checks the same file.
      String filePath = this.downloadInfo.dir + "/" + this.downloadInfo.filename;
      String pkgname = this.getApkPackageName(context, filePath);
      if(TextUtils.isEmpty(pkgname)) {
         return false;
      } else {
         // The package name parsed from the archive replaces the ad-supplied one, so later
         // installed checks use the apk's own package.
         this.downloadInfo.pkgname = pkgname;
         PackageUtils.installApkSafely(context, filePath, pkgname);
         return true;
      }
   }

   private String getApkPackageName(Context context, String filePath) {
      File file = new File(filePath);
      // Returns null when the file is missing; a null or empty parse result also makes
      // installLocalApk return false.
      return file.exists()?PackageUtils.getArchivePackageName(context, filePath):null;
   }

   private void runDownload(DownloadInfo downloadInfo, ClickInfo touchInfo, NewsEntity newsData) {
      DownloadTask task = new DownloadTask(this.context, downloadInfo, newsData);
      // The task is registered before it starts so that a repeated click checking isDownloading
      // already finds it.
      activeDownloads.put(downloadInfo.rawurl, task);
      task.startDownload(touchInfo);
   }

   public static DownloadController fromNewsEntity(NewsEntity newsData) {
      if(newsData == null) {
         return null;
      } else {
         // isdownload "1" selects a direct download and "2" a redirect; any other value, including
         // null, means the ad is not downloadable and yields null.
         String isdownload = newsData.getIsdownload();
         int downloadAction;
         if("1".equals(isdownload)) {
            downloadAction = DownloadInfo.DOWNLOAD_ACTION_DIRECT;
         } else {
            if(!"2".equals(isdownload)) {
               return null;
            }

            downloadAction = DownloadInfo.DOWNLOAD_ACTION_REDIRECT;
         }

         // The dedicated download URL is preferred and the landing URL is the fallback; null comes
         // back only when both are empty.
         String url = newsData.getDownloadurl();
         if(TextUtils.isEmpty(url)) {
            url = newsData.getUrl();
         }

         if(TextUtils.isEmpty(url)) {
            return null;
         } else {
            DownloadController ctrl = new DownloadController();
            DownloadKey currentKey = new DownloadKey(url);
            DownloadInfo downloadInfo = getCachedDownloadInfo(currentKey);
            // On a cache hit the cached DownloadInfo is reused as is, so its downloadAction,
            // package and title stay those of the first entity seen for the URL. Example: two ads
            // with the same URL get controllers that share one DownloadInfo, and a listener on
            // either sees the other's progress.
            if(downloadInfo != null) {
               DownloadKey oldKey = findCachedKey(currentKey);
               // oldKey can be null here if the entry was cleared between the two synchronized
               // lookups; the fresh key is then used.
               if(oldKey == null) {
                  newsData.setDownloadKey(currentKey);
               } else {
                  newsData.setDownloadKey(oldKey);
               }

               ctrl.downloadInfo = downloadInfo;
            } else {
               newsData.setDownloadKey(currentKey);
               downloadInfo = new DownloadInfo();
               downloadInfo.rawurl = url;
               downloadInfo.downloadAction = downloadAction;
               downloadInfo.pkgname = newsData.getPackagename();
               downloadInfo.title = newsData.getTopic();
               downloadInfo.dir = PackageUtils.getDownloadPath(AdSdkHelper.getAppContext());
               downloadInfo.filename = AdSdkHelper.getMd5Substring(downloadInfo.rawurl) + ".apk";
               ctrl.downloadInfo = downloadInfo;
               putCachedDownloadInfo(currentKey, downloadInfo);
            }

            ctrl.context = AdSdkHelper.getAppContext();
            return ctrl;
         }
      }
   }

   public static DownloadController fromUrl(String url, NewsEntity newsEntity) {
      // Unlike fromNewsEntity, every URL is treated as a direct download, the URL is not checked
      // for emptiness, and the entity is optional; with a null entity the package name and title
      // stay null and no entity holds the key.
      int downloadAction = DownloadInfo.DOWNLOAD_ACTION_DIRECT;
      DownloadController ctrl = new DownloadController();
      DownloadKey currentKey = new DownloadKey(url);
      DownloadInfo downloadInfo = getCachedDownloadInfo(currentKey);
      if(downloadInfo != null) {
         DownloadKey oldKey = findCachedKey(currentKey);
         if(oldKey == null) {
            if(newsEntity != null) {
               newsEntity.setDownloadKey(currentKey);
            }
         } else if(newsEntity != null) {
            newsEntity.setDownloadKey(oldKey);
         }

         ctrl.downloadInfo = downloadInfo;
      } else {
         if(newsEntity != null) {
            newsEntity.setDownloadKey(currentKey);
         }

         downloadInfo = new DownloadInfo();
         downloadInfo.rawurl = url;
         downloadInfo.downloadAction = downloadAction;
         downloadInfo.pkgname = newsEntity == null?null:newsEntity.getPackagename();
         downloadInfo.title = newsEntity == null?null:newsEntity.getTopic();
         downloadInfo.dir = PackageUtils.getDownloadPath(AdSdkHelper.getAppContext());
         downloadInfo.filename = AdSdkHelper.getMd5Substring(downloadInfo.rawurl) + ".apk";
         ctrl.downloadInfo = downloadInfo;
         putCachedDownloadInfo(currentKey, downloadInfo);
      }

      ctrl.context = AdSdkHelper.getAppContext();
      return ctrl;
   }

   // Determines whether the app is installed or its apk already downloaded, then notifies
   // the listener if it is still the one registered for the holder.
   private static class StatusRefresher extends BaseDeviceInfoTask {
      private Context context;
      private WeakReference<Object> holderRef;
      private DownloadInfo downloadInfo;
      private DownloadListener2 listener;

      public StatusRefresher(Context context, DownloadInfo downloadInfo, WeakReference<Object> holderRef, DownloadListener2 listener) {
         this.context = context;
         this.downloadInfo = downloadInfo;
         this.holderRef = holderRef;
         this.listener = listener;
      }

      @Override
      protected void refresh() {
         try {
            // Status becomes 6 when the package is installed, or 2 with progress 100 when a
            // parseable apk already sits at the download path; otherwise status and progress are
            // left as they were.
            if(PackageUtils.isAppInstalled(this.context, this.downloadInfo.pkgname)) {
               this.downloadInfo.status = 6;
            } else {
               String filePath = this.downloadInfo.dir + "/" + this.downloadInfo.filename;
               File file = new File(filePath);
               String existsPkgname = file.exists()?PackageUtils.getArchivePackageName(this.context, filePath):null;
               if(!TextUtils.isEmpty(existsPkgname)) {
                  this.downloadInfo.status = 2;
                  this.downloadInfo.progress = 100;
               }
            }

            // Marked initialized whether or not either check matched, so it records that the state
            // has been computed at least once.
            this.downloadInfo.initialized = true;
            Object holder = this.holderRef.get();
            // The holder is weakly referenced so a pending refresh does not keep a view or
            // controller alive; a collected holder means nobody is left to notify.
            if(holder == null) {
               return;
            }

            Object currentListener = this.downloadInfo.downloadListeners.get(holder).get();
            // If the holder registered a different listener since this refresher was created, the
            // stale listener is skipped. Any exception ends the refresh silently.
            if(currentListener != this.listener) {
               return;
            }

            this.listener.onDownloadUpdate(DownloadInfo.clone(this.downloadInfo));
         } catch (Exception e) {
         }

      }
   }
}
