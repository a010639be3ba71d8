/*
 * Shows an ad's download state as text on a TextView. bindView wraps the view in a WeakReference
 * and registers one lazily created listener with the ad's DownloadController, keyed by that view.
 * The listener thins out repeated status-4 updates, then posts to the main handler, which sets a
 * label chosen by status. unbindView removes the same listener for the same view, so bind must
 * come first.
 */
package android.support.shadow.download;

import android.content.Context;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.download.bean.DownloadInfo;
import android.support.shadow.download.progress.DownloadListener2;
import android.support.shadow.utils.AdUtils;
import android.support.shadow.AdSdkHelper;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class DownloadTextBinder {
   /**
    * Replaced on every bind, so the shared listener always writes to the most recently bound view
    * without keeping it alive.
    */
   WeakReference<TextView> viewRef;
   DownloadListener2 listener;

   public DownloadTextBinder() {
   }

   public void bindView(Context context, final NewsEntity newsEntity, TextView tv) {
      try {
         if(AdUtils.isDownloadableAd(newsEntity) && tv != null) {
            this.viewRef = new WeakReference<>(tv);
            DownloadController ctrl = newsEntity.adsObject;
            // Built once and reused on later binds, so unbindView can remove exactly the instance
            // that was added.
            if(this.listener == null) {
               this.listener = new DownloadListener2() {
                  // Last progress and time that passed the filter below; they change only for
                  // status-4 updates.
                  private int progress = 0;
                  private long lastTime = 0L;

                  @Override
                  public void onDownloadUpdate(DownloadInfo downloadInfo) {
                     if(downloadInfo.status == 4) {
                        // A repeat of the stored progress is dropped, including a repeated 100.
                        if(downloadInfo.progress == this.progress) {
                           return;
                        }

                        // Throttle progress updates to at most one per 100 ms, except for completion.
                        long currentTime = System.currentTimeMillis();
                        // Example: 40 passes at t=1000, 41 at t=1050 is dropped, and 100 at t=1060
                        // still passes because 100 is exempt.
                        if(currentTime - this.lastTime < 100L && downloadInfo.progress != 100) {
                           return;
                        }

                        this.progress = downloadInfo.progress;
                        this.lastTime = currentTime;
                     }

                     // TextView changes are made on the main thread; a view collected before the
                     // post runs is skipped.
                     AdSdkHelper.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                           if(DownloadTextBinder.this.viewRef == null) {
                              return;
                           }

                           TextView linkerito = DownloadTextBinder.this.viewRef.get();
                           if(linkerito == null) {
                              return;
                           }

                           if(downloadInfo.status == 3) {
                              linkerito.setText("立即下载");
                           } else if(downloadInfo.status == 4) {
                              // Reads the listener's stored progress, which equals
                              // downloadInfo.progress for every status-4 update that got this far.
                              if(progress == 100) {
                                 linkerito.setText("立即安装");
                              } else {
                                 linkerito.setText(String.format("下载中%d%%", new Object[]{Integer.valueOf(progress)}));
                              }
                           } else if(downloadInfo.status == 2) {
                              linkerito.setText("立即安装");
                           } else if(downloadInfo.status == 1) {
                              linkerito.setText("下载失败");
                           } else if(downloadInfo.status == 6) {
                              linkerito.setText("打开应用");
                           } else {
                              linkerito.setText("立即下载");
                           }

                        }
                     });
                  }
               };
            }
            ctrl.addOwnerListener(tv, this.listener);
         }
      } catch (Exception e) {
      }

   }

   public void unbindView(NewsEntity newsEntity) {
      try {
         if(!AdUtils.isDownloadableAd(newsEntity)) {
            return;
         }

         if(this.listener == null) {
            return;
         }

         WeakReference<TextView> tv = this.viewRef;
         if(tv == null) {
            return;
         }

         // If the view has been collected, the listener stays registered with the controller.
         TextView t = tv.get();
         if(t == null) {
            return;
         }

         DownloadController ctrl = newsEntity.adsObject;
         ctrl.removeOwnerListener(t, this.listener);
      } catch (Exception e) {
      }

   }
}
