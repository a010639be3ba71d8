package com.gx.easttv.core_framework.utils;

import android.net.Uri;

/**
 * URL checks.
 */
public class UrlUtils {

    protected UrlUtils() {
    }

    /** True for an http or https URL with a host. */
    public static boolean isUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && uri.getHost() != null && !uri.getHost().isEmpty();
    }
}
