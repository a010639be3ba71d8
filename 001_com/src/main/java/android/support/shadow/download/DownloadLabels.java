/*
 * Constant button labels for download states: download now, downloading, failed, open app (twice)
 * and continue.
 */
package android.support.shadow.download;

public class DownloadLabels {
   public static final String labelDownloadNow = "立即下载";
   public static final String labelDownloading = "下载中";
   public static final String labelDownloadFailed = "下载失败";
   public static final String labelOpenApp = "打开应用";
   public static final String labelOpenAppAlt = "打开应用";
   public static final String labelContinue = "继续下载";

   public DownloadLabels() {
   }
}
