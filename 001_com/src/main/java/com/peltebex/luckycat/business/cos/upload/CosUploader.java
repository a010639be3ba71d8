/*
 * Uploads local images to the storage bucket one after another, optionally compressing each into a
 * cache temp file first, and deletes remote objects or leftover temp images. uploadImages and
 * deleteRemoteFile first fetch temporary credentials, then release and rebuild the static
 * cosService, which uploadSingleFile and the delete request read, so initService must run before
 * any put or delete. In a batch, uploadAll keeps a queue: uploadWithCompress takes its head,
 * uploadSingleFile puts it, and the per-file callback's success or failure starts the next item
 * until the queue is empty. Batch results reach the caller on the main thread through the notify
 * methods.
 */
package com.peltebex.luckycat.business.cos.upload;

import android.content.Context;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.utils.HashUtils;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.util.BitmapUtils;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.util.FileCacheUtils;
import com.peltebex.luckycat.business.cos.CosConfig;
import com.peltebex.luckycat.business.cos.callback.UploadCallback;
import com.peltebex.luckycat.business.qcloud.CloudCredentialsApi;
import com.peltebex.luckycat.common.net.ApiUrls;
import com.peltebex.luckycat.common.util.CommonUtils;
import com.peltebex.luckycat.common.util.ThreadManager;
import com.peltebex.luckycat.serverbean.ServerQCloudCredentials;
import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.DeleteObjectRequest;
import com.tencent.cos.xml.model.object.PutObjectRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Response;

public class CosUploader {

    /**
     * Name prefix for compressed copies written to the cache directory; deleteTempFile removes a
     * file only when its name starts with this and its path ends with JPG_SUFFIX.
     */
    public static final String TEMP_IMAGE_PREFIX = "temp_fum_image_";
    public static final int PAGE_SIZE = 200;
    /**
     * Shared by uploads and deletes; replaced by initService after each credential fetch and read
     * by uploadSingleFile and deleteRemoteFile.
     */
    private static CosXmlSimpleService cosService;
    private static final String JPG_SUFFIX = ".jpg";


    /**
     * Releases the current service if there is one; the field keeps the released instance until
     * initService replaces it.
     */
    public static void releaseService() {
        if (cosService != null) {
            cosService.release();
        }
    }

    /**
     * Clears compressed temp images from the app cache directory. Each plain file goes to
     * deleteTempFile, which checks prefix and suffix, so other cached files stay; subdirectories
     * are not entered.
     */
    public static synchronized void cleanTempDir(Context context) {
        if (CommonUtil.isNull(context)) {
            return;
        }
        String dirStr = FileCacheUtils.getCachePath(context);
        if (CommonUtil.isEmpty(dirStr)) {
            return;
        }
        File dir = new File(dirStr);

        if (CommonUtil.isNull(dir) || !dir.exists() || !dir.isDirectory()) {
            return;
        }
        for (File file : dir.listFiles()) {
            if (!file.isDirectory()) {
                deleteTempFile(file.getAbsolutePath());
            }
        }
    }

    /**
     * Deletes one object, keyed by path in CosConfig.BUCKET, after fetching fresh credentials; an
     * empty path returns at once. Neither success nor failure is reported back. It rebuilds the
     * shared cosService, so files of a running batch that start afterwards use the new instance.
     */
    public static void deleteRemoteFile(Object mTag, String path) {
        if (CommonUtil.isEmpty(path)) {
            return;
        }
        CloudCredentialsApi.getInstance().requestCredentials(mTag, "10"
                , new ResponseCallback<ServerQCloudCredentials, String>() {
                    @Override
                    public void onSuccess(String s, ServerQCloudCredentials serverQCloudCredentials, Response response) {
                        releaseService();
                        if (CommonUtil.isNull(serverQCloudCredentials) || CommonUtil.isNull(serverQCloudCredentials.credentials)) {
                            return;
                        }
                        ServerQCloudCredentials credentials = serverQCloudCredentials.credentials;
                        if (CommonUtil.isNull(credentials)) {
                            return;
                        }
                        releaseService();
                        initService(credentials.tmpSecretId, credentials.tmpSecretKey, credentials.sessionToken, serverQCloudCredentials.expiredTime);
                        DeleteObjectRequest deleteObjectRequest = new DeleteObjectRequest(CosConfig.BUCKET, path);
                        cosService.deleteObjectAsync(deleteObjectRequest,
                                new CosXmlResultListener() {
                                    @Override
                                    public void onSuccess(CosXmlRequest cosXmlRequest, CosXmlResult cosXmlResult) {
                                    }

                                    @Override
                                    public void onFail(CosXmlRequest cosXmlRequest, CosXmlClientException clientException,
                                                       CosXmlServiceException serviceException) {
                                    }
                                });
                    }

                    @Override
                    public void onError(String s, String s1, Response response, Exception e) {
                        super.onError(s, s1, response, e);
                    }
                });
    }

    /**
     * @param mTag      请求的标识
     * @param cosAhead  上传路径前缀
     * @param uploadPaths 需要上传的本地路径
     * @param callback  回调
     */
    public static void uploadImages(final Object mTag, final String cosAhead, final List<String> uploadPaths
            , final UploadCallback<List<String>, Map<String, String>> callback) {
        // A limit of -1 takes the no-compression branch, because uploadWithCompress uploads the
        // original file for any limit of zero or less.
        uploadImages(mTag, cosAhead, uploadPaths, -1, callback);
    }

    /**
     * Uploads every path in order and reports once: onSuccess with the URL list and a
     * local-path-to-URL map, or onFail. An empty or null list returns without any callback. A
     * sizeLimit above zero is passed to the image compressor for each file.
     */
    public static void uploadImages(final Object mTag, final String cosAhead, final List<String> uploadPaths, final int sizeLimit
            , final UploadCallback<List<String>, Map<String, String>> callback) {
        if (CommonUtil.isEmptyCollection(uploadPaths)) {
            return;
        }

        // Copied so later changes to the caller's list do not affect this batch.
        final LinkedList uploadList = new LinkedList(uploadPaths);
        CloudCredentialsApi.getInstance().requestCredentials(mTag, "10"
                , new ResponseCallback<ServerQCloudCredentials, String>() {
                    @Override
                    public void onSuccess(String s, ServerQCloudCredentials serverQCloudCredentials, Response response) {
                        // A missing outer or nested credential object ends the batch with onFail
                        // before any service is built.
                        if (CommonUtil.isNull(serverQCloudCredentials) || CommonUtil.isNull(serverQCloudCredentials.credentials)) {
                            notifyError(callback, "server maybe return null!!!");
                            return;
                        }
                        ServerQCloudCredentials credentials = serverQCloudCredentials.credentials;
                        if (CommonUtil.isNull(credentials)) {
                            notifyError(callback, "serverQCloudCredentials.data.credentials maybe return null!!!");
                            return;
                        }
                        // The old service is released before a new one is built from the nested
                        // secret id, key and session token plus the outer expiredTime.
                        releaseService();
                        initService(credentials.tmpSecretId, credentials.tmpSecretKey, credentials.sessionToken, serverQCloudCredentials.expiredTime);
                        uploadAll(uploadList, cosAhead, sizeLimit, callback);
                    }

                    @Override
                    public void onError(String s, String s1, Response response, Exception e) {
                        // The second string from the credential request is handed on as the
                        // failure message.
                        notifyError(callback, s1);
                    }
                });
    }

    /**
     * @param  localPath = /mnt/sdcard/1/111.jpg
     */
    private static void uploadSingleFile(final String localPath, final String cosAhead, final UploadCallback<String, String> callback) {
        // An empty path fails this file through reportError, which lets uploadAll move on to the
        // next item.
        if (CommonUtil.isEmpty(localPath)) {
            reportError(callback, "localPath maybe empty!!!");
            return;
        }
        // The extension is the text after the last dot; when that lookup yields null, jpg is used.
        String fileExtension = StringUtils2.substringAfterLast(localPath, ".");
        if (CommonUtil.isNull(fileExtension)) {
            fileExtension = "jpg";
        }
        // Object key is prefix + hash of the local path + extension, e.g. cosAhead "/headimg/" and
        // /mnt/sdcard/1/111.jpg give /headimg/<hash>.jpg.
        final String resultPath =  cosAhead + HashUtils.hash(localPath) + "." + fileExtension;
        PutObjectRequest putObjectRequest = new PutObjectRequest(CosConfig.BUCKET, resultPath, localPath);
        putObjectRequest.setProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long progress, long max) {
            }
        });
        // Needs cosService to have been built by initService first.
        cosService.putObjectAsync(putObjectRequest, new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                // The caller gets IMAGE_BASE_URL + key, paired with the path actually uploaded,
                // which is the compressed temp file when compression produced a valid one.
                final String url = ApiUrls.IMAGE_BASE_URL + resultPath;
                if (!CommonUtil.isNull(callback)) {
                    callback.onSuccess(localPath, url);
                }
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                // Only the service exception message is forwarded; a client-side failure gets the
                // fixed text.
                reportError(callback, CommonUtil.isNull(serviceException) ? "cox upload error!!!" : serviceException.getMessage());
            }
        });
    }

    /**
     * Builds a fresh service from the app context, the static SERVICE_CONFIG and a session
     * credential provider; keyDuration receives the server's expiredTime.
     */
    private static void initService(String ak, String sk, String token, long keyDuration) {
        SessionCredentialProvider credentialProvider =
                new SessionCredentialProvider(ak, sk, token, keyDuration);
        cosService = new CosXmlSimpleService(CommonUtils.getAppContext(), CosConfig.SERVICE_CONFIG, credentialProvider);
    }

    /**
     * Takes the head of the shared queue and uploads it, compressing first when limit is above
     * zero. Each branch ends in uploadSingleFile or reportError, whose callback is what moves
     * uploadAll to the next item.
     */
    private static void uploadWithCompress(final LinkedList<String> tempList, final String cosAhead, final int limit, final UploadCallback<String, String> callback) {
        if (CommonUtil.isEmptyCollection(tempList)) {
            reportError(callback, "tempList maybe empty!!!");
            return;
        }
        // Removing the item before any async work makes each call shrink the queue by one, so no
        // queued entry is taken twice.
        final String localPath = tempList.removeFirst();
        if (CommonUtil.isEmpty(localPath)) {
            reportError(callback, "localPath maybe empty!!!");
            return;
        }
        if (limit <= 0) {
            uploadSingleFile(localPath, cosAhead, callback);
            return;
        }
        // 先压缩到缓存目录的临时文件，再上传
        String destPath = FileCacheUtils.getCachePath(CommonUtils.getAppContext()) + File.separator
                + TEMP_IMAGE_PREFIX
                + HashUtils.hash(UUID.randomUUID() + "" + System.currentTimeMillis())
                + JPG_SUFFIX;
        // The temp name uses TEMP_IMAGE_PREFIX and JPG_SUFFIX so deleteTempFile and cleanTempDir
        // match it. It is not deleted here. A failed compression, or an invalid result path, falls
        // back to uploading the original file.
        BitmapUtils.compressImageFile(destPath, localPath, limit, new BitmapUtils.ResultCallback<String>() {
            @Override
            public void onError(int errorCode, String msg) {
                uploadSingleFile(localPath, cosAhead, callback);
            }

            @Override
            public void onSuccess(String result) {
                final String destPath;
                if (FileCacheUtils.isValidPath(result)) {
                    destPath = result;
                } else {
                    destPath = localPath;
                }
                uploadSingleFile(destPath, cosAhead, callback);
            }
        });
    }

    /**
     * Runs the batch sequentially, each next upload started from the previous one's callback.
     * Failed files are skipped; the batch fails only if no file succeeded. A null cosAhead fails
     * the batch, an empty one is accepted.
     */
    private static void uploadAll(final List<String> uploadList, final String cosAhead, final int limit, final UploadCallback<List<String>, Map<String, String>> callback) {
        if (CommonUtil.isEmptyCollection(uploadList) || CommonUtil.isNull(cosAhead)) {
            notifyError(callback, "uploadList or cosAhead maybe empty !!!");
            return;
        }
        // Insertion order keeps the URL list in upload order; a key seen twice keeps one entry
        // holding the later URL.
        final Map<String, String> resultMap = new LinkedHashMap<>();
        // Working queue consumed by uploadWithCompress; uploadList itself is not modified.
        final LinkedList<String> tempList = new LinkedList<>();
        tempList.addAll(uploadList);
        uploadWithCompress(tempList, cosAhead, limit, new UploadCallback<String, String>() {
            @Override
            public void onProgress(int percent, int totalSize, int amount) {
                notifyProgress(callback, percent, totalSize, amount);
            }

            @Override
            public void onSuccess(String localPath, String resultPath) {
                LogHelper.e("localPath>>" + localPath + "\nresultPath>>" + resultPath);
                // Null pairs are not recorded but still advance the queue.
                if (!CommonUtil.isNull(localPath) && !CommonUtil.isNull(resultPath)) {
                    resultMap.put(localPath, resultPath);
                }
                uploadNext();
            }

            @Override
            public void onFail(String errorMsg) {
                uploadNext();
            }

            // 逐个上传，全部完成后回调结果
            private void uploadNext() {
                if (!CommonUtil.isEmptyCollection(tempList)) {
                    // Passing this reuses the same listener, so resultMap accumulates across all
                    // files.
                    uploadWithCompress(tempList, cosAhead, limit, this);
                } else {
                    if (CommonUtil.isNull(callback)) {
                        return;
                    }
                    Collection<String> values = resultMap.values();
                    // Example: three paths where two fail give a one-element list and map; three
                    // failures give onFail instead of an empty success.
                    if (CommonUtil.isEmpty(resultMap) || CommonUtil.isNull(values)) {
                        notifyError(callback, "resultMap maybe empty!!!");
                        return;
                    }
                    ArrayList<String> resultList = new ArrayList<String>(values);
                    notifySuccess(callback, resultList, resultMap);
                }
            }
        });
    }

    /**
     * Deletes one file only if the path ends with .jpg and the name after the last slash starts
     * with TEMP_IMAGE_PREFIX, e.g. .../temp_fum_image_ab12.jpg.
     */
    public static synchronized void deleteTempFile(String path) {
        if (CommonUtil.isEmpty(path) || !StringUtils2.endsWith(path, JPG_SUFFIX)) {
            return;
        }
        String fileName = StringUtils2.substringAfterLast(path, "/");
        if (StringUtils2.startsWith(fileName, TEMP_IMAGE_PREFIX)) {
            File file = new File(path);
            if (FileCacheUtils.isValidFile(file)) {
                file.delete();
            }
        }
    }

    /**
     * Posts to the main thread; the three ints reach onProgress positionally as percent, totalSize
     * and amount.
     */
    public static void notifyProgress(final UploadCallback<List<String>, Map<String, String>> callback
            , final int index, final int pos, final int totalProgress) {
        if (CommonUtil.isNull(callback)) {
            return;
        }
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.onProgress(index, pos, totalProgress);
            }
        });
    }

    /**
     * Posts onFail to the main thread and ignores a null callback; used for batch-level outcomes,
     * unlike reportError.
     */
    public static void notifyError(final UploadCallback<List<String>, Map<String, String>> callback, final String errorMsg) {
        if (CommonUtil.isNull(callback)) {
            return;
        }
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(errorMsg);
            }
        });
    }

    /**
     * Delivers the final URL list and map on the main thread.
     */
    public static void notifySuccess(final UploadCallback<List<String>, Map<String, String>> callback
            , final ArrayList<String> resultList, final Map<String, String> resultMap) {
        if (CommonUtil.isNull(callback)) {
            return;
        }
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(resultList, resultMap);
            }
        });
    }

    /**
     * Calls onFail on the current thread without posting; used for per-file callbacks inside a
     * batch, where a failure only advances the queue.
     */
    private static void reportError(UploadCallback callback, String errorMsg) {
        if (CommonUtil.isNull(callback)) {
            return;
        }
        callback.onFail(errorMsg);
    }

}
