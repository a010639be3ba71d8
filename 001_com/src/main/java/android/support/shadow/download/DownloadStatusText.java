/*
 * Maps a numeric download status, plus progress while downloading, to the button text shown for
 * it; the constants name the codes that updateText switches on.
 */
package android.support.shadow.download;

public class DownloadStatusText {
   public static final int STATUS_FAILED = 1;
   public static final int STATUS_INSTALLED = 2;
   public static final int STATUS_IDLE = 3;
   public static final int STATUS_DOWNLOADING = 4;
   public static final int STATUS_PAUSED = 5;
   public static final int STATUS_OPENED = 6;
   public String text = "立即下载";
   public int status;
   public int progress = 0;

   public DownloadStatusText() {
   }

   /**
    * text keeps its default until this runs. Status 4 shows the bare percentage, e.g. progress 42
    * gives "42%"; any unlisted code, including the default 0, gives the learn-more text.
    */
   public void updateText() {
      switch(this.status) {
      case 1:
         this.text = "下载失败";
         break;
      case 2:
         this.text = "打开应用";
         break;
      case 3:
         this.text = "立即下载";
         break;
      case 4:
         this.text = this.progress + "%";
         break;
      case 5:
         this.text = "继续下载";
         break;
      case 6:
         this.text = "打开应用";
         break;
      default:
         this.text = "了解详情";
      }

   }
}
