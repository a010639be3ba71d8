/*
 * Builds POST requests through OkHttpUtils, lets JsonCallbackCtx.prepareRequest rewrite their
 * parameters, and inspects the result for each signing mode: none for app endpoints, forced mode
 * two, and the native signer for an allowed YK URL. It also feeds checkResponse raw answers with
 * codes 107 and -3 and watches UserManager's login state and LocationHelper's province change. The
 * logout test depends on call order: each signInAs sets the user type before the answer is
 * checked.
 */
package com.peltebex.luckycat.common.net.callback;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.AppCalls;

import com.gx.easttv.core_framework.net.okhttputils.OkHttpUtils;
import com.gx.easttv.core_framework.net.okhttputils.model.HttpParams;
import com.gx.easttv.core_framework.net.okhttputils.request.PostRequest;
import com.melrivik.core.common.base.bean.enumparams.EventEnum;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.common.base.LocationHelper;
import com.peltebex.luckycat.common.bean.User;
import com.peltebex.luckycat.common.net.ApiUrls;
import com.peltebex.luckycat.common.net.signing.Base64Codec;
import com.peltebex.luckycat.common.util.CommonUtils;
import com.peltebex.luckycat.global.HostApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * What every request carries: the caller's parameters and the common parameters, signed in the
 * mode its URL (or a forced flag) picks; and what the answers' codes do: -3 restarts the position
 * sync, 107 logs a signed-in VIP user out.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class JsonCallbackCtxTest {

    /**
     * Starts every request with the single parameter k=v. Only the returned parameters are checked
     * afterwards, not the request.
     */
    private static HttpParams prepare(String url, JsonCallbackCtx<String> callback) {
        PostRequest<String> request = OkHttpUtils.post(url);
        HttpParams params = new HttpParams();
        params.put("k", "v");
        callback.prepareRequest(request, params);
        return params;
    }

    @Test
    public void appEndpointsGoUnsignedWithTheCommonParams() {
        PostRequest<String> request = OkHttpUtils.post(ApiUrls.USER_INFO);
        HttpParams params = new HttpParams();
        params.put("k", "v");
        // An empty anonymous subclass gives a callback with its default settings.
        new JsonCallbackCtx<String>() {
        }.prepareRequest(request, params);
        assertEquals("v", params.get("k"));
        assertEquals("Android", params.get("os"));
        assertFalse(params.get("androidid").isEmpty());
        // No sign parameter means USER_INFO was given no signing mode, only the common parameters.
        assertNull(params.get("sign"));

        HttpParams plain = prepare(ApiUrls.USER_INFO, new JsonCallbackCtx<String>() {
        }.setAppendCommon(false));
        // With setAppendCommon(false) and no signing mode, the map keeps exactly the one caller
        // parameter, k.
        assertEquals(1, plain.stringParamsMap.size());
    }

    @Test
    public void forcedModeTwoSendsTheParamsAsBase64JsonWithASign() throws Exception {
        HttpParams params = prepare(ApiUrls.APP_CONFIG_URL, new JsonCallbackCtx<String>() {
        }.setEncrypt(true));
        // setEncrypt(true) replaces all the parameters with two, data and sign. data is the UTF-8
        // JSON of k plus the common fields (ts, sxid, os), base64-encoded.
        assertEquals(2, params.stringParamsMap.size());
        JSONObject data = new JSONObject(new String(Base64Codec.decode(params.get("data")), "UTF-8"));
        assertEquals("v", data.getString("k"));
        assertTrue(data.has("ts") && data.has("sxid"));
        assertEquals("Android", data.getString("os"));
        assertFalse(params.get("sign").isEmpty());
    }

    @Test
    public void anAllowedYkUrlGoesToTheNativeSigner() {
        // The query string is kept to show that a URL with parameters still matches its allowed
        // fragment.
        HttpParams params = prepare(ApiUrls.HTTP_YK_GOOD_LIST + "?page=2", new JsonCallbackCtx<String>() {
        });
        // Mode one also leaves two parameters, bp and sign, which on this host come from
        // ShadowEncryptManager's "bp#sign" answer.
        assertEquals(2, params.stringParamsMap.size());
        assertFalse(params.get("bp").isEmpty() || params.get("sign").isEmpty());
    }

    /**
     * Re-logs in the signed-in user with its type changed, so UserManager holds a user of the
     * given type when the answer is checked.
     */
    private static void signInAs(int userType) throws Exception {
        AppCalls.signIn();
        User user = UserManager.getInstance().getUser();
        user.setUserType(userType);
        UserManager.getInstance().login(user, EventEnum.LOGIN_SUCCESS);
    }

    @Test
    public void loginExpiredLogsOutOnlyAVipUser() throws Exception {
        JsonCallbackCtx<String> callback = new JsonCallbackCtx<String>() {
        };
        signInAs(0);
        // Type 0 stays logged in on code 107, then type 1 stays on code 0, and only type 1 with
        // 107 logs out.
        callback.checkResponse(null, "{\"code\":\"107\"}");
        assertTrue(UserManager.getInstance().isLoggedIn());

        signInAs(1);
        callback.checkResponse(null, "{\"code\":\"0\"}");
        assertTrue(UserManager.getInstance().isLoggedIn());
        callback.checkResponse(null, "{\"code\":\"107\"}");
        assertFalse(UserManager.getInstance().isLoggedIn());
    }

    @Test
    public void kickedRestartsThePositionSync() throws Exception {
        // The province starts out empty, so a non-empty one afterwards can only come from the sync
        // that -3 restarts.
        assertTrue(LocationHelper.getProvinceWithFallback(CommonUtils.getAppContext()).isEmpty());
        new JsonCallbackCtx<String>() {
        }.checkResponse(null, "{\"code\":\"-3\"}");
        String province = "";
        // The sync finishes asynchronously, so the main looper is pumped in up to 500 rounds of 20
        // ms until a province appears.
        for (int i = 0; i < 500 && province.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            province = LocationHelper.getProvinceWithFallback(CommonUtils.getAppContext());
        }
        assertFalse(province.isEmpty());
    }
}
