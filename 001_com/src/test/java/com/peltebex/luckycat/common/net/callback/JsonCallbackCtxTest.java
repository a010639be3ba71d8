package com.peltebex.luckycat.common.net.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gx.easttv.core_framework.net.okhttputils.OkHttpUtils;
import com.gx.easttv.core_framework.net.okhttputils.model.HttpParams;
import com.gx.easttv.core_framework.net.okhttputils.request.PostRequest;
import com.peltebex.luckycat.common.net.ApiUrls;
import com.peltebex.luckycat.common.net.signing.Base64Codec;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * What every request carries: the caller's parameters, the common parameters and the token, and
 * the signing mode its URL (or a forced flag) picks.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonCallbackCtxTest {

    private static HttpParams prepare(String url, JsonCallbackCtx<String> callback) {
        PostRequest<String> request = OkHttpUtils.post(url);
        HttpParams params = new HttpParams();
        params.put("k", "v");
        callback.prepareRequest(request, params);
        return params;
    }

    @Test
    public void appEndpointsGoUnsignedWithTheCommonParamsAndToken() {
        PostRequest<String> request = OkHttpUtils.post(ApiUrls.USER_INFO);
        HttpParams params = new HttpParams();
        params.put("k", "v");
        new JsonCallbackCtx<String>() {
        }.prepareRequest(request, params);
        assertEquals("v", params.get("k"));
        assertEquals("Android", params.get("os"));
        assertTrue(params.stringParamsMap.containsKey("accid"));
        assertTrue(request.getHeaders().headersMap.containsKey(JsonCallbackCtx.TOKEN_KEY));
        assertNull(params.get("sign"));

        HttpParams plain = prepare(ApiUrls.USER_INFO, new JsonCallbackCtx<String>() {
        }.setAppendCommon(false));
        assertEquals(1, plain.stringParamsMap.size());
    }

    @Test
    public void forcedModeTwoSendsTheParamsAsBase64JsonWithASign() throws Exception {
        HttpParams params = prepare(ApiUrls.APP_CONFIG_URL, new JsonCallbackCtx<String>() {
        }.setEncrypt(true));
        assertEquals(2, params.stringParamsMap.size());
        JSONObject data = new JSONObject(new String(Base64Codec.decode(params.get("data")), "UTF-8"));
        assertEquals("v", data.getString("k"));
        assertTrue(data.has("ts") && data.has("sxid") && data.has("accid"));
        assertFalse(params.get("sign").isEmpty());
    }

    @Test
    public void anAllowedYkUrlGoesToTheNativeSignerThatStandsInEmpty() {
        HttpParams params = prepare(ApiUrls.HTTP_YK_GOOD_LIST + "?page=2", new JsonCallbackCtx<String>() {
        });
        assertTrue(params.stringParamsMap.isEmpty());
    }
}
