/*
 * Holds the data of one HTTP request (URL, method, headers, query parameters, body bytes, timeouts
 * and flags) for subclasses to build on. A POST body comes either as ready bytes or from a
 * parameter map, which the second constructor form-encodes as UTF-8 and labels with a Content-Type
 * header. Query parameters stay separate from the URL until getUrlWithParams merges them.
 * NetSubmitterImpl reads the URL, headers, body, timeouts and autoClose flag when it runs the
 * request.
 */
package com.talmetec.sdk.common.net;

import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 基础的网络请求对象
 * <p>
 * <p>
 * 负责维护请求的基础数据信息
 */
public abstract class BasicNetRequest implements NetRequest {

    private String url;
    private NetRequest.Method requestMethod;
    private Map<String, String> headerMapping = new HashMap<String, String>();
    private Map<String, String> queryParams = new HashMap<String, String>();
    /**
     * Zero or less leaves the choice to NetSubmitterImpl, which then uses 30000 ms; the same holds
     * for connectionTimeout.
     */
    private int socketTimeout;//Socket超时时间
    private int connectionTimeout;//连接时间
    private int priority;
    protected static final String PROTOCOL_CHARSET = "utf-8";
    private byte[] postData;
    /**
     * When true, NetSubmitterImpl closes the response right after the listener's onResponse
     * returns, so a listener must finish reading it there.
     */
    private boolean autoClose = true; //默认自动关闭
    private boolean checkDeviceNetworkEnv;

    /**
     * 构造方法
     *
     * @param url
     * @param method
     * @param postData 传进来的Post数据，一调用要调用.getBytes('utf-8')
     */
    public BasicNetRequest(String url, NetRequest.Method method, byte[] postData) {
        // The array is kept as given, not copied, and no Content-Type header is added here.
        this.url = url;
        this.requestMethod = method;
        this.postData = postData;
    }

    /**
     * 构造方法
     *
     * @param url
     * @param params 传进来的Post参数，会自动使用URLEncoder的UTF-8编码
     * @param method
     */
    public BasicNetRequest(String url, Map<String, String> params, NetRequest.Method method) {
        this.url = url;
        this.requestMethod = method;
        // Only POST uses params; for other methods they are ignored and postData stays null. For
        // POST, params must not be null. Example: {q: "a b", n: "1"} gives a body such as
        // q=a+b&n=1, joined in HashMap iteration order.
        if (NetRequest.Method.POST == method) {
            StringBuilder encodedParams = new StringBuilder();
            try {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    String keyEncode = URLEncoder.encode(entry.getKey(), PROTOCOL_CHARSET);
                    String valueEncode = URLEncoder.encode(entry.getValue(), PROTOCOL_CHARSET);
                    if (encodedParams.length() > 0) {
                        encodedParams.append('&');
                    }
                    encodedParams.append(keyEncode);
                    encodedParams.append('=');
                    encodedParams.append(valueEncode);
                }

                // An empty map leaves postData null and sets no Content-Type, so no body is sent.
                if (encodedParams.length() > 0) {
                    this.postData = encodedParams.toString().getBytes(PROTOCOL_CHARSET);
                    addHeader("Content-Type", "application/x-www-form-urlencoded");
                }
            } catch (UnsupportedEncodingException uee) {
                throw new IllegalArgumentException(uee);
            }
        }
    }

    @Override
    public byte[] getPostData() throws Exception {
        return this.postData;
    }

    @Override
    public Method getMethod() {
        return this.requestMethod;
    }

    @Override
    public String getUrl() {
        return this.url;
    }


    @Override
    public Map<String, String> getHeaders() {
        // Returns the live map, so changes made by the caller go straight into the request.
        return this.headerMapping;
    }


    @Override
    public Map<String, String> getQuerys() {
        return this.queryParams;
    }


    @Override
    public void addHeader(String headerName, String headerValue) {
        // Null or empty names and values are dropped silently; a repeated name replaces the
        // earlier value.
        if (!TextUtils.isEmpty(headerName) && !TextUtils.isEmpty(headerValue)) {
            this.headerMapping.put(headerName, headerValue);
        }
    }

    @Override
    public void addQuery(String paramName, String paramValue) {
        this.queryParams.put(paramName, paramValue);
    }

    @Override
    public String getUrlWithParams() {
        String fullUrl = null;
        if (getQuerys().isEmpty()) {
            fullUrl = getUrl();
        } else {
            Uri uriTemp = Uri.parse(getUrl());
            Uri.Builder urlBuilder = uriTemp.buildUpon();
            for (Map.Entry<String, String> entry : getQuerys().entrySet()) {
                urlBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            fullUrl = urlBuilder.build().toString();
        }

        return fullUrl;
    }

    @Override
    public int getConnectionTimeOut() {
        return connectionTimeout;
    }

    @Override
    public void setConnectionTimeOut(int timeOut) {
        this.connectionTimeout = timeOut;
    }

    @Override
    public int getSocketTimeOut() {
        return socketTimeout;
    }

    @Override
    public void setSocketTimeOut(int timeOut) {
        this.socketTimeout = timeOut;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public boolean isAutoClose() {
        return autoClose;
    }

    public boolean isCheckDeviceNetworkEnv() {
        return checkDeviceNetworkEnv;
    }

    public void setCheckDeviceNetworkEnv(boolean checkDeviceNetworkEnv) {
        this.checkDeviceNetworkEnv = checkDeviceNetworkEnv;
    }

    public void setAutoClose(boolean autoClose) {
        this.autoClose = autoClose;
    }

}
