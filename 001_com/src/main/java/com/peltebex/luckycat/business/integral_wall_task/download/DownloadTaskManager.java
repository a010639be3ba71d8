/*
 * Downloads an integral wall task's APK with OkDownload and reports its progress to a listener.
 * startDownload resets the task and removes any earlier APK for the same URL and package. It then
 * registers a download listener whose callbacks send start, progress, error and finish through
 * dispatch helpers that check for a null listener. On finish, the file must parse as an APK and,
 * when the task names a package, it must match that package; only then is progress set to 100 and
 * finish dispatched. Bad arguments, download errors, failed checks and setup exceptions all end in
 * dispatchError with the same task.
 */
package com.peltebex.luckycat.business.integral_wall_task.download;

import android.content.Context;
import android.text.TextUtils;

import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.net.okhttpserver.OkDownload;
import com.gx.easttv.core_framework.net.okhttpserver.download.DownloadListener;
import com.gx.easttv.core_framework.net.okhttputils.OkGo;
import com.gx.easttv.core_framework.net.okhttputils.model.Progress;
import com.gx.easttv.core_framework.net.okhttputils.request.GetRequest;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.integral_wall_task.ApkUtils;
import com.peltebex.luckycat.business.integral_wall_task.download.listener.DownloadTaskListener;
import com.peltebex.luckycat.common.bean.IntegralWallTask;

import java.io.File;

public class DownloadTaskManager {

    private static void prepareDownload(Context mContext, IntegralWallTask task) {
        if (task == null || mContext == null) {
            return;
        }

        // This runs before the request, with the same URL and package name that later build the
        // download file name.
        ApkUtils.deleteApk(mContext,task.getDownLoadUrl(),task.getPackageName());
    }

    /**
     * 启动下载
     */
    public static void startDownload(Context context, IntegralWallTask task, DownloadTaskListener listener) {
        // A null task still reaches dispatchError, so the listener must accept a null task in
        // onError.
        if (context == null || task == null || CommonUtil.isEmpty(task.getDownLoadUrl())) {
            dispatchError(listener,task);//参数异常
            return;
        }
        // The same task object is then updated and passed to every callback of this download, so
        // the listener always receives this one instance.
        resetTask(task);
        prepareDownload(context,task);

        String url = task.getDownLoadUrl();
        // The request is built without the common parameter keys and common headers that would
        // otherwise be attached.
        GetRequest request = OkGo
                .get(url)
                .removeCommonParamKeyList()
                .removeCommonHeaderKeys();
        // The timestamp makes the listener tag unique per call, so repeated downloads of one URL
        // get separate listener tags.
        final String tag = url + System.currentTimeMillis();// 后面加个时间戳

        try {
            // The task is keyed by the URL and saved before the listener is registered and the
            // download starts; the timestamped tag identifies this listener registration.
            OkDownload.request(url, request)
                    .fileName(ApkUtils.getApkFileName(url, task.getPackageName()))
                    .folder(ApkUtils.getDownloadDir(context))
                    .save()
                    .register(new DownloadListener(tag) {

                        @Override
                        public void onError(Progress progress) {
                            LogHelper.e("cxx OkDownload onError ");
                            // The task is removed by its URL on error as well as on finish, so a
                            // failed or finished download does not stay registered under that URL.
                            OkDownload.getInstance().removeTask(url);
                            dispatchError(listener,task);
                        }

                        @Override
                        public void onStart(Progress progress) {
                            dispatchStart(listener,task);
                        }


                        @Override
                        public void onFinish(File file, Progress progress) {
                            LogHelper.e("cxx OkDownload onFinish ");

                            OkDownload.getInstance().removeTask(url);
                            if (file != null && file.exists()) {
                                try {
                                    // verifyApk throws when no package name can be read from the
                                    // file, and verifyApkPackage throws on a mismatch; either
                                    // exception lands in the catch below and becomes an error
                                    // instead of a finish.
                                    verifyApk(context,file.getAbsolutePath());
                                    verifyApkPackage(context,file.getAbsolutePath(),task.getPackageName());

                                    // Progress is forced to 100 here because onProgress may stop
                                    // short of 100, or never update the task when the total size
                                    // is unknown.
                                    task.setProgress(100);
                                    dispatchFinish(listener,task);
                                } catch (Exception e) {
                                    dispatchError(listener,task);
                                }
                            } else {
                                dispatchError(listener,task);
                            }
                        }

                        @Override
                        public void onProgress(Progress progress) {
                            // Updates with a zero or unknown total size are skipped. Example:
                            // fraction 0.457 gives (int) 45.7 = 45, and any fraction above 1 is
                            // capped at 100.
                            if(progress != null && progress.totalSize > 0) {
                                int progressValue = (int) (progress.fraction * 100);
                                if(progressValue > 100) {
                                    progressValue = 100;
                                }
                                task.setProgress(progressValue);
                                dispatchProgress(listener,task);
                            }
                        }

                        @Override
                        public void onRemove(Progress progress) {

                        }
                    })
                    .start();
        } catch (Exception e) {
            // Exceptions thrown while building, saving or starting the download are reported to
            // the listener instead of propagating to the caller.
            dispatchError(listener,task);
        }
    }

    private static void resetTask(IntegralWallTask task) {
        if (task != null) {
            task.reSet();
        }
    }

    /**
     * 验证apk
     */
    private static void verifyApk(Context context,String apkPath) {
        // An empty package name from the parsed file marks it as not a readable APK; the
        // RuntimeException is caught in onFinish.
        String packageName = ApkUtils.getPackageNameFromApk(context,apkPath);
        if(TextUtils.isEmpty(packageName)){
            throw new RuntimeException("bad apk!");
        }
    }

    /**
     * 验证apk包名与任务包名一致
     */
    private static void verifyApkPackage(Context context,String apkPath,String expectedPackageName) {
        // When the task has no expected package name, only the readability check from verifyApk
        // applies.
        if(TextUtils.isEmpty(expectedPackageName)){
            return;
        }
        String packageName = ApkUtils.getPackageNameFromApk(context,apkPath);
        if(!expectedPackageName.equals(packageName)){
            throw new RuntimeException("bad apk!");
        }
    }

    /**
     * Each dispatch helper does nothing when the listener is null, so startDownload can be called
     * without one.
     */
    private static void dispatchStart(DownloadTaskListener listener,IntegralWallTask task){
        if(listener != null) {
            listener.onStart(task);
            return;
        }
    }

    private static void dispatchProgress(DownloadTaskListener listener,IntegralWallTask task){
        if(listener != null) {
            listener.onProgress(task);
            return;
        }
    }

    private static void dispatchError(DownloadTaskListener listener,IntegralWallTask task){
        if(listener != null) {
            listener.onError(task);
            return;
        }
    }

    private static void dispatchFinish(DownloadTaskListener listener,IntegralWallTask task){
        if(listener != null) {
            listener.onFinish(task);
            return;
        }
    }
}
