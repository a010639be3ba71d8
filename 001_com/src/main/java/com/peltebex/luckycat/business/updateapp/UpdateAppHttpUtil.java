/*
 * Implements the update_app HttpManager contract on top of OkHttpUtils and its DownloadManager.
 * asyncGet and asyncPost copy the caller's parameters into HttpParams, without the "version" key,
 * and send the request. They pass the raw response string or the error message back to
 * HttpManager.Callback without parsing it. download queues an APK download into a folder and
 * forwards start, progress, finish and error events to HttpManager.FileCallback.
 */
package com.peltebex.luckycat.business.updateapp;

import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.net.okhttpserver.DownloadManager;
import com.gx.easttv.core_framework.net.okhttpserver.download.DownloadListener;
import com.gx.easttv.core_framework.net.okhttputils.OkHttpUtils;
import com.gx.easttv.core_framework.net.okhttputils.model.HttpParams;
import com.gx.easttv.core_framework.net.okhttputils.model.Progress;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.widget.update_app.HttpManager;
import com.peltebex.luckycat.common.net.callback.JsonCallbackCtx;

import java.io.File;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

public class UpdateAppHttpUtil implements HttpManager {

    @Override
    public void asyncGet(String s, Map<String, String> map, final HttpManager.Callback callback) {
        HttpParams params = new HttpParams();
        if (!CommonUtil.isNull(map)) {
            // This changes the caller's own map, not a copy, so the map no longer holds "version"
            // after the call returns.
            map.remove("version");
            Set<Map.Entry<String, String>> entries = map.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        // Toasts are turned off so that failures reach the caller only through callback.onError.
        // onRawResponse does nothing, and the success body string goes to callback.onResponse
        // unchanged.
        OkHttpUtils.get(s).params(params).execute(new JsonCallbackCtx<String>() {
            @Override
            public void onRawResponse(String method, Call call, Response response) {

            }

            @Override
            public void onSuccess(Response response, String s) {
                callback.onResponse(s);
            }

            @Override
            public void onError(String method, String msg, Call call, Response response, Exception e) {
                callback.onError(msg);
            }
        }.setToastEnabled(false));
    }

    @Override
    public void asyncPost(String s, Map<String, String> map, final HttpManager.Callback callback) {

        HttpParams params = new HttpParams();
        if (!CommonUtil.isNull(map)) {
            // Same parameter handling as asyncGet, including removal of the caller's "version"
            // entry.
            map.remove("version");
            Set<Map.Entry<String, String>> entries = map.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        // Same callback mapping as the GET path, with toasts off and the raw string or error
        // message forwarded.
        OkHttpUtils.post(s).params(params).execute(new JsonCallbackCtx<String>() {
            @Override
            public void onRawResponse(String method, Call call, Response response) {

            }

            @Override
            public void onSuccess(Response response, String s) {
                callback.onResponse(s);
            }

            @Override
            public void onError(String method, String msg, Call call, Response response, Exception e) {
                callback.onError(msg);
            }
        }.setToastEnabled(false));
    }

    /**
     * @param url             下载连接
     * @param saveDir         储存下载文件的目录
     * @param fileName        下载文件名
     * @param callback        下载监听
     */
    @Override
    public void download(String url, String saveDir, String fileName, final HttpManager.FileCallback callback) {
        // The url is used as the download tag. The folder always gets a trailing separator, so
        // "/sdcard/apk" becomes "/sdcard/apk/" and "/sdcard/apk/" stays the same. The task is
        // saved and its listener registered before start() runs it.
        DownloadManager.request(url, OkHttpUtils.get(url))
                    .fileName(fileName)
                    .folder(StringUtils2.endsWith(saveDir, File.separator) ? saveDir + "" : saveDir + File.separator)
                    .save()
                    .register(new DownloadListener(fileName) {
                        @Override
                        public void onStart(Progress progress) {
                            // Every event is guarded against a null callback, so the download
                            // still runs when no FileCallback is given.
                            if (!CommonUtil.isNull(callback)) {
                                callback.onBefore();
                            }
                        }

                        @Override
                        public void onRemove(Progress progress) {

                        }

                        @Override
                        public void onFinish(File file, Progress progress) {
                            if (!CommonUtil.isNull(callback)) {
                                callback.onResponse(file);
                            }
                        }

                        @Override
                        public void onProgress(Progress progress) {
                            if (!CommonUtil.isNull(callback)) {
                            	// Forwards the completed fraction and the total size. Every
                            	// progress update is also logged.
                            	callback.onProgress(progress.fraction, progress.totalSize);
                            }
                            LogHelper.e("onProgress>> "+progress);
                        }

                        @Override
                        public void onError(Progress progress) {
                            if (!CommonUtil.isNull(callback)) {
                                // Defaults to an empty message when the Progress or its exception
                                // is missing, so onError always gets a non-null string.
                                String msg = "";
                                if (!CommonUtil.isNull(progress) && !CommonUtil.isNull(progress.exception)) {
                                    msg = progress.exception.getMessage();
                                }
                                callback.onError(msg);
                            }
                        }
                    }).start();
    }
}
