/*
 * Adapts DownloadListener for view code by forwarding every onDownloadChanged unchanged to
 * onDownloadUpdate, so subclasses implement only that one method.
 */
package android.support.shadow.download.progress;

import android.support.shadow.download.bean.DownloadInfo;

/**
 * A download listener of the views: it hears each change, and the first state found when it is
 * added, through onDownloadUpdate.
 */
public abstract class DownloadListener2 implements DownloadListener {

    public abstract void onDownloadUpdate(DownloadInfo info);

    @Override
    public void onDownloadChanged(DownloadInfo info) {
        onDownloadUpdate(info);
    }
}
