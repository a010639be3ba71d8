/*
 * Sends blocking form-encoded POSTs for STPushManager's executor. post encodes the parameters and
 * writes them to a path under PushConfig's base URL. It then reads the whole reply and takes out
 * its code field as a string.
 */
package com.my.sdk.stpush.common.inner;

import com.my.sdk.core_framework.log.LogUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Form posts of the push SDK to its server.
 */
public final class PushHttp {

    private PushHttp() {
    }

    /**
     * Posts the parameters to the server path and returns the answer's "code", or "-1" when the
     * server could not be reached or answered something else than JSON. Blocks: call it off the
     * main thread.
     */
    public static String post(String path, Map<String, String> params) {
        HttpURLConnection connection = null;
        try {
            // Builds key=value pairs joined by &, with both sides URL-encoded in UTF-8. cid abc
            // and alias "x y" give "cid=abc&alias=x+y". A null value is sent as empty.
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
            connection = (HttpURLConnection) new URL(PushConfig.getServerUrl() + path).openConnection();
            // Ten seconds each for connecting and for reading. A stalled server makes the call
            // fail with a timeout instead of holding the worker thread without end.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // getInputStream throws for HTTP error statuses, which lands in the catch below and
            // gives "-1".
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
            in.close();
            // A JSON reply without a code field also gives "-1". A reply that is not JSON throws
            // and is caught below.
            return new JSONObject(body.toString("UTF-8")).optString("code", "-1");
        } catch (Exception e) {
            LogUtils.e("push server " + path + ": " + e);
            return "-1";
        } finally {
            // Runs on success and failure alike, releasing the connection after each post.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
