/*
 * Opens an HTTP connection with caller-supplied headers and follows 301 and 302 redirects by
 * recursion until a 200 answer arrives. It also builds a colon-free MAC address string from the
 * Wi-Fi connection info. openWithRedirects and getMacAddress2 do not depend on each other, and
 * only getMacAddress2 calls stripColons.
 */
package android.support.shadow.download.http;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.shadow.download.pkg.DownloadUtils.EmptyUtils;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.IllegalFormatException;
import java.util.Map;

public class StraightUrlConnection {
    /**
     * Returns the open connection only for a 200 response. Any other code, or a redirect without a
     * Location header, yields null. Each redirect hop adds one recursive call and sends the same
     * extra headers again.
     */
    public static HttpURLConnection openWithRedirects(URL raw, Map<String, String> extraHeaders) throws IOException, IllegalFormatException {
        if (raw == null) {
            return null;
        }

        // Headers must be added here, before getResponseCode connects, because request properties
        // can no longer be changed once the connection is open.
        URLConnection conn = raw.openConnection();
        if (!EmptyUtils.isEmptyMap(extraHeaders)) {
            for (Map.Entry<String, String> header : extraHeaders.entrySet()) {
                conn.addRequestProperty(header.getKey(), header.getValue());
            }
        }

        if (!(conn instanceof HttpURLConnection)) {
            throw new IllegalArgumentException("Seems not a vaild HTTP url");
        }
        HttpURLConnection httpConn = (HttpURLConnection) conn;
        // getResponseCode sends the request and blocks until the status line arrives. A network
        // IOException propagates to the caller.
        int responseCode = httpConn.getResponseCode();

        switch (responseCode) {
            case HttpURLConnection.HTTP_OK:
                return httpConn;
            case HttpURLConnection.HTTP_MOVED_TEMP:
            case HttpURLConnection.HTTP_MOVED_PERM:
                String location = httpConn.getHeaderField("Location");
                if (!TextUtils.isEmpty(location)) {
                    Log.i("StraightURLConnection", "Redirect ==> \"" + location + "\"");
                    // new URL accepts only absolute URLs, so a relative Location throws
                    // MalformedURLException, which is an IOException.
                    URL next = new URL(location);
                    return openWithRedirects(next, extraHeaders);
                }
                // no Location header: falls through to null
            default:
                return null;
        }
    }



    public static String getMacAddress2(Context context) {
        String macAddress = null;
        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo connectionInfo = wm.getConnectionInfo();
            String macaddss = connectionInfo.getMacAddress();
            // For example, "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff". A null or empty address
            // becomes null.
            macaddss = stripColons(macaddss);
            macAddress = macaddss;
        } catch (Exception e) {
            // Any failure, such as a missing service or missing connection info, returns the
            // four-letter string "null" rather than a null reference.
            macAddress = "null";
        }
        return macAddress;
    }


    /**
     * Removes every colon. Returns null for null or empty input instead of an empty string.
     */
    public static String stripColons(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return null;
        }
        return mac.replace(":", "");
    }

}
