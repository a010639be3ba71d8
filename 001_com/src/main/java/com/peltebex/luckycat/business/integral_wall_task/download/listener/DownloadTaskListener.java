/*
 * Receives the lifecycle events of one APK download; DownloadTaskManager passes the task, with its
 * progress updated, to each callback.
 */
package com.peltebex.luckycat.business.integral_wall_task.download.listener;

import com.peltebex.luckycat.common.bean.IntegralWallTask;

public interface DownloadTaskListener {

    void onStart(IntegralWallTask task);

    void onError(IntegralWallTask task);

    void onProgress(IntegralWallTask task);

    void onFinish(IntegralWallTask task);

}
