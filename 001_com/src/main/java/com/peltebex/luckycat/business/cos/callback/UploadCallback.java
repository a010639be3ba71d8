/*
 * Upload callback: progress, success pairing local input T with result N, or a failure message.
 */
package com.peltebex.luckycat.business.cos.callback;

/**
 * 上传回调
 */

public interface UploadCallback<T,N> {

    void onProgress(int percent, int totalSize, int amount);

    void onSuccess(T localPath,N resultPath);

    void onFail(String errorMsg);

}
