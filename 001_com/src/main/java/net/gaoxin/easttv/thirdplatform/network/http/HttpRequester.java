package net.gaoxin.easttv.thirdplatform.network.http;

import java.io.File;
import java.util.TreeMap;

/**
 * The HTTP access the login and share module needs; the app hands its own implementation in
 * through {@link net.gaoxin.easttv.thirdplatform.ThirdPlatform.Callback}.
 */
public interface HttpRequester {

    /** GETs the URL with the parameters in its query. */
    void get(String url, TreeMap<String, String> params, StringCallback callback);

    /** POSTs the parameters as a form. */
    void post(String url, TreeMap<String, String> params, StringCallback callback);

    /** Downloads the URL into the file. */
    void downloadFile(String url, File resultFile, FileCallback callback);

    /** Fetches the URL into the file. */
    void fetchFile(String url, File resultFile, FileCallback callback);

    /** Hands the message to the callback. */
    void notifyResult(String message, ResultCallback callback);
}
