/*
 * Sends one blocking POST per call to the URL given to the constructor, with connect and read
 * timeouts of 10 seconds each. The body is the bytes from setPostData, and the header marks them
 * as JSON or raw bytes. On a 200 answer the whole body is read into memory and passed with the
 * headers to the subclass's parseData. Every failure is logged and returns false, and the
 * connection is closed on every path.
 */
package com.valnozo.sdk.http;

import com.valnozo.sdk.log.LogPrinter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * One request of the wake-up SDK to its server: a post of {@link #setPostData} to the URL; a
 * successful answer goes to {@link #parseData}.
 */
public abstract class HttpPlugin {

    private static final String TAG = "GuardAD_HttpPlugin";

    private final String url;
    private byte[] postData;
    /**
     * Defaults to false, so the body is labelled as octet-stream unless setUserNewAgreement(true)
     * is called first.
     */
    private boolean newAgreement;

    protected HttpPlugin(String url) {
        this.url = url;
    }

    /**
     * True: the body is sent as JSON (the current protocol); false: as plain bytes.
     */
    public void setUserNewAgreement(boolean newAgreement) {
        this.newAgreement = newAgreement;
    }

    public void setPostData(byte[] postData) {
        this.postData = postData;
    }

    /**
     * Sends the request and hands a successful answer to {@link #parseData}. Blocks: call it off
     * the main thread. Returns whether the server answered 200.
     */
    public boolean execute() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", newAgreement ? "application/json" : "application/octet-stream");
            OutputStream out = connection.getOutputStream();
            // Unset post data sends an empty body rather than failing.
            out.write(postData == null ? new byte[0] : postData);
            out.close();
            // Any status other than 200 returns false without reading the body, so parseData is
            // not called.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogPrinter.e(TAG, url + " answered " + connection.getResponseCode());
                return false;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int read;
            // Reads in 1 KB chunks until read returns -1 at the end of the stream.
            while ((read = in.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
            in.close();
            // parseData runs on the calling thread inside the try, so an exception it throws makes
            // execute return false.
            parseData(connection.getHeaderFields(), body.toByteArray());
            return true;
        } catch (Exception e) {
            LogPrinter.e(TAG, url + ": " + e);
            return false;
        } finally {
            // Runs on success, on a non-200 status and on exceptions alike.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * The server's answer to a successful request.
     */
    public abstract void parseData(Map<String, List<String>> headerFields, byte[] data);
}
