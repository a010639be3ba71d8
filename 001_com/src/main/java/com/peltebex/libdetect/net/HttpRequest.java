/*
 * Sends the given parameters as a URL-encoded UTF-8 form POST, with a 15-second connect and read
 * timeout. The work happens wherever run() executes, typically a worker thread, and every outcome
 * is posted to the main looper through post. A 200 reply body, any other status with its message,
 * and a thrown exception as code -1 each reach the callback exactly once. The connection is closed
 * in every case.
 */
package com.peltebex.libdetect.net;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * One form POST of the detection library. It runs on the thread that calls run() and hands its
 * outcome to the callback on the main thread: the reply body on HTTP 200, else an error with the
 * HTTP status (or -1 when the request fails).
 */
public class HttpRequest implements Runnable {

    private static final int TIMEOUT_MS = 15000;

    private final String url;
    private final Map<String, String> params;
    private final HttpCallback callback;
    /**
     * The handler is bound to the main looper when it is constructed, so the request can be
     * created on any thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public HttpRequest(String url, Map<String, String> params, HttpCallback callback) {
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    /**
     * The parameters as an URL-encoded form body.
     */
    static String encode(Map<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        // Null parameters give an empty body, and the POST is still sent.
        if (params == null) {
            return "";
        }
        // Pairs appear in the map's iteration order.
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // A null value is sent as an empty string, so {a: "1 2", b: null} becomes "a=1+2&b=".
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            // The body is encoded before connecting, so an encoding failure goes to the catch
            // block before any network work.
            byte[] body = encode(params).getBytes("UTF-8");
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            // Reading the status sends the request and waits for the reply, bounded by the read
            // timeout.
            final int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                // On a status other than 200 the body is not read; the status message may be null.
                final String message = conn.getResponseMessage();
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(status, message);
                    }
                });
                // Returning here still runs the finally block, so the connection is closed.
                return;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int read;
            // The whole reply is read into memory in 4096-byte chunks and decoded as UTF-8
            // whatever charset the server declares.
            while ((read = in.read(chunk)) != -1) {
                buf.write(chunk, 0, read);
            }
            in.close();
            final String reply = buf.toString("UTF-8");
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(reply);
                }
            });
        } catch (final Exception e) {
            // A bad URL, a timeout or an I/O error all arrive here and are reported as -1 with the
            // exception's message, which may be null.
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(-1, e.getMessage());
                }
            });
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void post(Runnable r) {
        // With no callback, the request is still sent but its outcome is dropped.
        if (callback != null) {
            mainHandler.post(r);
        }
    }

    /**
     * The outcome of a request: exactly one of the two calls, on the main thread.
     */
    public interface HttpCallback {

        void onError(int code, String msg);

        void onSuccess(String data);
    }
}
