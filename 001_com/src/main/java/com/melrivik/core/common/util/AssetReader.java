/*
 * Reads a text asset on a fresh single-thread executor and hands the content to a callback, then
 * shuts that executor down after its one task. Invalid input gets an immediate empty result on the
 * caller's thread, while normal results arrive on the worker thread.
 */
package com.melrivik.core.common.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AssetReader {

    public static void readAssetAsync(final Context context, final String filePath, final ReadCallback callback) {
        if (CommonUtil.isNull(context) || CommonUtil.isEmpty(filePath)) {
            notifyResult(callback, "");
            return;
        }

        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                StringBuilder sb =  new StringBuilder();
                try {
                    InputStream in = context.getResources().getAssets().open(filePath);
                    InputStreamReader reader = new InputStreamReader(in);
                    BufferedReader bufferedReader = new BufferedReader(reader);
                    String line;
                    // readLine strips line terminators and nothing is appended between lines, so
                    // "a\nb" arrives as "ab".
                    while ((line = bufferedReader.readLine()) != null) {
                        sb.append(line);
                    }
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }finally {
                    // Running in finally means the callback fires once even after an IOException,
                    // carrying whatever was read before the failure, possibly "".
                    notifyResult(callback,sb.toString());
                    try {
                        if (executor != null && !executor.isShutdown()) {
                            executor.shutdown();
                        }
                    }catch (Exception e1){
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

    private static void notifyResult(ReadCallback callback, String content) {
        if (callback != null) {
            callback.onResult(content);
        }
    }

    public interface ReadCallback {
        void onResult(String content);
    }




}
