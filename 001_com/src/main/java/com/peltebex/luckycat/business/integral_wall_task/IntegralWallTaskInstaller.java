/*
 * Runs a task through download, install and open steps, recording each step as a numeric status on
 * the task and reporting it to one listener. dispatchTask picks the entry step from the operate
 * type. A finished download moves into the install step, and either an install or an
 * already-launchable app leads to the open step. Tasks waiting on the system installer are kept in
 * a map keyed by package name, and a package broadcast receiver stays registered while any are
 * waiting. onPackageAdded completes such a task, deletes its APK and unregisters the receiver once
 * the map is empty. Negative statuses mark failure at download (-1), install (-2) or open (-3).
 */
package com.peltebex.luckycat.business.integral_wall_task;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.integral_wall_task.download.DownloadTaskManager;
import com.peltebex.luckycat.business.integral_wall_task.download.listener.DownloadTaskListener;
import com.peltebex.luckycat.business.integral_wall_task.download.ui.DownloadTaskNotifier;
import com.peltebex.luckycat.business.integral_wall_task.receiver.InstallAppReceiver;
import com.peltebex.luckycat.common.bean.IntegralWallTask;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class IntegralWallTaskInstaller {

    /**
     * A single listener serves all tasks, and each dispatchTask call replaces it, so updates from
     * downloads started earlier reach the latest caller.
     */
    private TaskListener listener;
    private static IntegralWallTaskInstaller instance;
    /**
     * Non-null exactly while a receiver is registered; the register and unregister methods use it
     * to avoid registering twice or unregistering nothing.
     */
    private InstallAppReceiver installReceiver;
    // 存储正在下载和安装中的任务列表
    private ConcurrentHashMap<String, IntegralWallTask> pendingTasks = new ConcurrentHashMap<>();

    /**
     * One shared instance, so the pending map and the receiver state are the same for every caller
     * in the process.
     */
    public static synchronized IntegralWallTaskInstaller getInstance() {
        if (instance == null) {
            synchronized (IntegralWallTaskInstaller.class) {
                if (instance == null) {
                    instance = new IntegralWallTaskInstaller();
                }
            }
        }
        return instance;
    }

    private IntegralWallTaskInstaller() {
    }

    private void registerInstallReceiver(Context mContext) {
        if (mContext == null) return;
        // 检查是否已经注册，避免重复注册
        if (installReceiver != null) {
            return;
        }

        installReceiver = new InstallAppReceiver();
        // 注册广播接收者以监听应用安装事件
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so without this data scheme the filter would
        // match none of them.
        filter.addDataScheme("package");
        // Registered on the context passed in, so the context later given to
        // unregisterInstallReceiver has to be able to unregister it.
        mContext.registerReceiver(installReceiver, filter);
    }

    private void handleDownloadTask(Context mContext, IntegralWallTask task) {
        if (CommonUtil.isEmpty(mContext) || CommonUtil.isEmpty(task)) {
            // Empty input still calls onAllDone, so the caller is not left waiting.
            notifyCompletion();
            return;
        }

        // 如果没有下载地址，直接标记为失败
        if (CommonUtil.isBlank(task.getDownLoadUrl())) {
            // A task with no URL ends at status -1 without reaching the downloader.
            task.setTaskStatus(-1);
            updateTask(task);
            return;
        }

        // 如果应用已安装且可启动，直接打开
        if (ApkUtils.isAppLaunchable(mContext, task.getPackageName())) {
            // Skips the download when the app can already be launched: status 5, then straight to
            // the open step.
            task.setTaskStatus(5);
            updateTask(task);
            handleOpenTask(mContext, task);
            return;
        }

        // The callbacks may run long after this call returns. Each one sets a status (1 started, 2
        // in progress, 3 finished, -1 error), and all except onStart refresh the notification.
        DownloadTaskManager.startDownload(mContext, task, new DownloadTaskListener() {
            @Override
            public void onStart(IntegralWallTask task) {
                if (task != null) {
                    task.setTaskStatus(1);
                    updateTask(task);
                }
            }

            @Override
            public void onError(IntegralWallTask task) {
                if (task != null) {
                    task.setTaskStatus(-1);
                    task.setProgress(task.getProgress());
                    updateTask(task);
                    DownloadTaskNotifier.getInstance(mContext).showNotification(task);
                }
            }

            @Override
            public void onProgress(IntegralWallTask task) {
                if (task != null) {
                    task.setTaskStatus(2);
                    task.setProgress(task.getProgress());
                    updateTask(task);
                    DownloadTaskNotifier.getInstance(mContext).showNotification(task);
                }
            }

            @Override
            public void onFinish(IntegralWallTask task) {
                if (task != null) {
                    task.setTaskStatus(3);
                    task.setProgress(task.getProgress());
                    updateTask(task);
                    DownloadTaskNotifier.getInstance(mContext).showNotification(task);
                    // handleInstallTask finds the APK from the same URL and package name that the
                    // downloader was given. addPendingTask runs after it, so the task is in the
                    // pending map whatever that call did to the entry.
                    handleInstallTask(mContext, task);
                    addPendingTask(task);
                }
            }
        });
    }

    private void addPendingTask(IntegralWallTask integralWallTask) {
        if (integralWallTask == null || CommonUtil.isBlank(integralWallTask.getPackageName())) return;
        if (pendingTasks == null) {
            pendingTasks = new ConcurrentHashMap<>();
        }
        // Keyed by package name, so a second task for the same package replaces the first.
        pendingTasks.put(integralWallTask.getPackageName(), integralWallTask);
    }

    private void unregisterInstallReceiver(Context mContext) {
        // 移除安装广播接收者
        if (mContext == null) return;
        if (installReceiver != null) {
            mContext.unregisterReceiver(installReceiver);
            installReceiver = null;
        }
    }

    private void handleInstallTask(Context mContext, IntegralWallTask task) {
        if (CommonUtil.isEmpty(mContext) || CommonUtil.isEmpty(task)) {
            notifyCompletion();
            return;
        }

        // 如果没有包名，直接标记为失败
        if (CommonUtil.isBlank(task.getPackageName())) {
            task.setTaskStatus(-2);
            updateTask(task);
            return;
        }

        // 如果应用已安装且可启动，直接打开
        if (ApkUtils.isAppLaunchable(mContext, task.getPackageName())) {
            task.setTaskStatus(5);
            updateTask(task);
            handleOpenTask(mContext, task);
            return;
        }

        // 如果有已下载的APK文件，开始安装
        File apkFile = ApkUtils.getApkFile(mContext, task.getDownLoadUrl(), task.getPackageName());
        if (apkFile != null) {
            // 安装包的包名必须与任务包名一致，否则删除安装包并标记为失败
            String apkPackageName = ApkUtils.getPackageNameFromApk(mContext, apkFile.getAbsolutePath());
            // The archive must declare the task's package. An unreadable archive gives an empty
            // name and also fails this check, and the file is deleted so a later attempt downloads
            // it again.
            if (!task.getPackageName().equals(apkPackageName)) {
                ApkUtils.deleteApk(mContext, task.getDownLoadUrl(), task.getPackageName());
                task.setTaskStatus(-2);
                updateTask(task);
                return;
            }
            task.setTaskStatus(4);
            updateTask(task);
            // The receiver is registered and the task stored before the installer starts, so the
            // package broadcast cannot arrive before the task is in the map.
            registerInstallReceiver(mContext);
            addPendingTask(task);
            boolean result = ApkUtils.installApk(mContext, apkFile);
            // False means the installer never started; status -2 then drops the task from the map
            // through onTaskChanged, while the receiver stays registered.
            if (!result) {
                task.setTaskStatus(-2);
                updateTask(task);
            }
            return;
        }

        // 如果没有找到APK文件，需要重新下载
        handleDownloadTask(mContext, task);
    }

    private void updateTask(IntegralWallTask task) {
        if (!CommonUtil.isEmpty(listener)) {
            listener.onTaskUpdate(task);
        }
        // Every status change goes through here, so onTaskChanged can prune the pending map.
        onTaskChanged(task);
    }

    private void notifyCompletion() {
        if (!CommonUtil.isEmpty(listener)) {
            listener.onAllDone();
        }
    }

    private void handleOpenTask(Context mContext, IntegralWallTask task) {
        if (CommonUtil.isEmpty(mContext) || CommonUtil.isEmpty(task)) {
            notifyCompletion();
            return;
        }

        // 如果没有包名，直接标记为失败
        if (CommonUtil.isBlank(task.getPackageName())) {
            task.setTaskStatus(-3);
            updateTask(task);
            return;
        }

        boolean openResult = false;
        String openUrl = task.getOpenUrl();

        // 优先尝试通过openUrl打开应用
        if (!CommonUtil.isBlank(openUrl)) {
            // openUrl refuses empty URLs and the configured hosts; in that case the package launch
            // below is tried instead.
            openResult = ApkUtils.openUrl(mContext, openUrl);
        }

        // 如果通过openUrl打开失败，直接启动应用
        if (!openResult) {
            openResult = ApkUtils.launchApp(mContext, task.getPackageName());
        }

        // 6 means the app was opened by either route; -3 means both routes failed.
        task.setTaskStatus(openResult ? 6 : -3);
        updateTask(task);
    }

    /**
     * A task that failed or whose app was opened waits for no install any more, so it leaves the
     * pending list.
     */
    private void onTaskChanged(IntegralWallTask task) {
        if (task == null || CommonUtil.isBlank(task.getPackageName())) {
            return;
        }
        if (task.getTaskStatus() < 0 || task.getTaskStatus() == IntegralWallTask.INTEGRAL_WALL_TASK_OPEN_APP) {
            pendingTasks.remove(task.getPackageName());
        }
    }

    public void dispatchTask(Context mContext, IntegralWallTask task, TaskListener listener) {
        // The listener is stored before the input check, so even an empty dispatch reaches
        // onAllDone.
        this.listener = listener;
        if (CommonUtil.isEmpty(mContext) || CommonUtil.isEmpty(task)) {
            notifyCompletion();
            return;
        }

        // "0" starts from download, "1" from install and "2" from open; any other value does
        // nothing and sends no callback.
        switch (task.getOperateType()) {
            case "0":
                handleDownloadTask(mContext, task);
                break;
            case "1":
                handleInstallTask(mContext, task);
                break;
            case "2":
                handleOpenTask(mContext, task);
                break;
        }
    }

    /**
     * 传入已安装的包名，更新对应任务状态并删除安装包
     */
    public void onPackageAdded(Context context, String packageName) {
        // Only packages in the pending map are handled, so broadcasts for unrelated apps are
        // ignored.
        if (context != null && !CommonUtil.isBlank(packageName) && !CommonUtil.isEmpty(pendingTasks) && pendingTasks.containsKey(packageName)) {
            IntegralWallTask task = pendingTasks.get(packageName);
            if (!CommonUtil.isEmpty(task)) {
                // 更新任务状态
                task.setTaskStatus(5);
                // Status 5 passes through updateTask first; the explicit remove below clears the
                // entry whether or not onTaskChanged already did.
                updateTask(task);
                // 删除 APK 文件
                ApkUtils.deleteApk(context, task.getDownLoadUrl(), task.getPackageName());
                // 从等待安装列表中移除
                pendingTasks.remove(packageName);
                if (pendingTasks.isEmpty()) {
                    // The receiver is only needed while some task is still waiting for its
                    // install.
                    unregisterInstallReceiver(context);
                }
            }
        }
    }

    public void clearListener() {
        // Later callbacks from running downloads still update the tasks but reach no listener.
        listener = null;
    }

    public interface TaskListener {
        /**
         * Called on every status change, while onAllDone is called only when a context or task
         * input is empty.
         */
        void onTaskUpdate(IntegralWallTask task);

        void onAllDone();
    }
}
