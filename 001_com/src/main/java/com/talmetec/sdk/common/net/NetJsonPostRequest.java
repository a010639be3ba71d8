/*
 * Builds POST requests whose body is the UTF-8 text of a JSONObject and whose Content-Type is
 * application/json; charset=utf-8.
 */
package com.talmetec.sdk.common.net;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

/**
 * JSON的Post请求对象
 * <p>
 * <p>
 * 注意，该对象的postData不支持重置
 */
public class NetJsonPostRequest extends NetRequestImpl {

    private static final String PROTOCOL_CONTENT_TYPE = String.format("application/json; charset=%s", PROTOCOL_CHARSET);

    /**
     * 构造方法
     *
     * @param url
     * @param postData POST发送的数据
     */
    public NetJsonPostRequest(String url, byte[] postData) {
        // Used directly, this constructor sets no Content-Type header; only create adds it.
        super(url, NetRequest.Method.POST, postData);
    }

    /**
     * 构造函数
     *
     * @param url   目标URL
     * @param jsons 数据Json对象
     */
    public static NetJsonPostRequest create(String url, JSONObject jsons) {
        byte[] postData = null;

        String data = jsons.toString();
        try {
            // If encoding fails, the stack trace is printed and postData stays null, so
            // NetSubmitterImpl writes no body.
            postData = data.getBytes(PROTOCOL_CHARSET);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        NetJsonPostRequest request = new NetJsonPostRequest(url, postData);
        request.addHeader("Content-Type", PROTOCOL_CONTENT_TYPE);

        return request;
    }
}
