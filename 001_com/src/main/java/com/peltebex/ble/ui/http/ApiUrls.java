/*
 * Holds the band module's server endpoints as static strings, all rebuilt together from one base.
 * The static block sets a default base when the class loads, and setBaseUrl replaces it later.
 * Code that copied an address before a change keeps the old value.
 */
package com.peltebex.ble.ui.http;

/**
 * The band module's server addresses. They are built on the base of the band service, which
 * defaults to the app's server setting (the Java system property {@code luckycat.server},
 * {@code http://localhost:8080} when unset) followed by {@code /ble}; the host may hand in another
 * base through {@link com.peltebex.ble.ui.manager.MopDataManager#setBaseUrl(String)}.
 */
public final class ApiUrls {

    /**
     * Public and mutable; every address below is derived from this one.
     */
    public static String BASE_URL;
    public static String BANNER;
    public static String BIND_DEVICE;
    public static String LOAD_DATA;
    public static String ONE_CLICK_MEASUREMENT;
    public static String QUERY_DEVICE;
    public static String QUERY_SMART_DEVICE_LIST;
    public static String UNBIND_BAND_URL;
    public static String UPDATE_DEVICES;
    public static String UPLOAD_HEALTH_DATA;
    /**
     * The band FAQ page (H5)
     */
    public static String FAQ_URL;

    static {
        setBaseUrl(trimSlash(System.getProperty("luckycat.server", "http://localhost:8080")) + "/ble");
    }

    private ApiUrls() {
    }

    /**
     * Rebuilds every address on the given base (a trailing slash is dropped); an empty base is
     * ignored.
     */
    public static synchronized void setBaseUrl(String baseUrl) {
        if (baseUrl == null || baseUrl.trim().isEmpty()) {
            return;
        }
        BASE_URL = trimSlash(baseUrl.trim());
        BANNER = BASE_URL + "/banner/list";
        BIND_DEVICE = BASE_URL + "/device/bind";
        LOAD_DATA = BASE_URL + "/device/load";
        ONE_CLICK_MEASUREMENT = BASE_URL + "/health/one-click-measurement";
        QUERY_DEVICE = BASE_URL + "/device/query";
        QUERY_SMART_DEVICE_LIST = BASE_URL + "/device/list";
        UNBIND_BAND_URL = BASE_URL + "/device/unbind";
        UPDATE_DEVICES = BASE_URL + "/device/update";
        UPLOAD_HEALTH_DATA = BASE_URL + "/health/upload";
        FAQ_URL = BASE_URL + "/h5/faq.html";
    }

    private static String trimSlash(String url) {
        // Removes at most one slash, so a base ending in // keeps one of them.
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }
}
