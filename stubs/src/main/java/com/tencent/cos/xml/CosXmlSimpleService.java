/* Stand-in for the Tencent COS (cloud object storage) SDK, not served here: cloud storage is a
 * server. This small working replacement keeps the objects on the app's own servers (the backend
 * stand-in here), found through the server setting: the system property luckycat.server (default
 * http://localhost:8080). An object's URL is <server>/images<cosPath>. An upload is an HTTP PUT of
 * the file's bytes to that URL and a delete an HTTP DELETE, each carrying the temporary credentials
 * (x-cos-security-token) and run on a background thread; results go to the listener on that
 * thread, as the real SDK does. */
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.DeleteObjectRequest;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CosXmlSimpleService {

    private final CosXmlServiceConfig config;
    private final QCloudCredentialProvider credentialProvider;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public CosXmlSimpleService(Context context, CosXmlServiceConfig config,
                               QCloudCredentialProvider credentialProvider) {
        this.config = config;
        this.credentialProvider = credentialProvider;
    }

    /** The URL of an object: the server setting, then /images, then its path. */
    public static String getObjectUrl(String cosPath) {
        String server = System.getProperty("luckycat.server", "http://localhost:8080");
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + "/images" + (cosPath.startsWith("/") ? cosPath : "/" + cosPath);
    }

    public void putObjectAsync(final PutObjectRequest request, final CosXmlResultListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                File file = new File(request.getSrcPath());
                if (!file.isFile()) {
                    fail(request, listener, new CosXmlClientException("no such file: " + request.getSrcPath(), null));
                    return;
                }
                send("PUT", request, file, listener);
            }
        });
    }

    public void deleteObjectAsync(final DeleteObjectRequest request, final CosXmlResultListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                send("DELETE", request, null, listener);
            }
        });
    }

    /** Stops taking requests; the ones already queued still run. */
    public void release() {
        executor.shutdown();
    }

    private void send(String method, CosXmlRequest request, File body, CosXmlResultListener listener) {
        if (credentialProvider == null || isExpired()) {
            fail(request, listener, new CosXmlClientException("the temporary credentials are missing or expired", null));
            return;
        }
        String url = getObjectUrl(request.getCosPath());
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            // The credentials go as plain headers and the request is not signed, unlike the COS
            // SDK, which signs each request with the secret key.
            connection.setRequestProperty("x-cos-security-token", credentialProvider.getSessionToken());
            connection.setRequestProperty("x-cos-secret-id", credentialProvider.getSecretId());
            if (config != null && config.getAppid() != null) {
                connection.setRequestProperty("x-cos-appid", config.getAppid());
            }
            if (body != null) {
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(body.length());
                copy(body, connection.getOutputStream(), ((PutObjectRequest) request).getProgressListener());
            }
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                if (listener != null) {
                    listener.onFail(request, null, new CosXmlServiceException(code, connection.getResponseMessage()));
                }
                return;
            }
            if (listener != null) {
                listener.onSuccess(request, new CosXmlResult(code, url));
            }
        } catch (IOException e) {
            fail(request, listener, new CosXmlClientException(e.getMessage(), e));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private boolean isExpired() {
        long expiredTime = credentialProvider.getExpiredTime();
        return expiredTime > 0 && System.currentTimeMillis() / 1000 >= expiredTime;
    }

    private static void copy(File file, OutputStream out, CosXmlProgressListener progressListener) throws IOException {
        long total = file.length();
        long sent = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(file); OutputStream o = out) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                o.write(buffer, 0, read);
                sent += read;
                if (progressListener != null) {
                    progressListener.onProgress(sent, total);
                }
            }
        }
    }

    private static void fail(CosXmlRequest request, CosXmlResultListener listener, CosXmlClientException e) {
        if (listener != null) {
            listener.onFail(request, e, null);
        }
    }
}
