/*
 * Base JSON callback for the app's HTTP requests. Before sending, prepareRequest saves a copy of
 * the first params it sees, adds login headers, then merges the caller's extra params and the
 * device-wide common params. It then picks a key index for the shared Encryptor from the URL lists
 * or the forced flags, and signs the params. rebuildRequest puts the saved copy back before
 * preparing again, so each pass starts from the same input. After a response, checkResponse reacts
 * to two server codes, and parseJson hands the body to the dispatcher's converter. The fluent
 * setters only affect a request if they are called before it is prepared.
 */
package com.peltebex.luckycat.common.net.callback;

import android.content.Context;

import com.gx.easttv.core_framework.common.net.callback.JsonCallbackCore;
import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.net.okhttputils.OkHttpUtils;
import com.gx.easttv.core_framework.net.okhttputils.model.HttpHeaders;
import com.gx.easttv.core_framework.net.okhttputils.model.HttpParams;
import com.gx.easttv.core_framework.net.okhttputils.request.base.Request;
import com.gx.easttv.core_framework.support.extra.components.json.converter.JsonConverter;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.framework.manager.CoreManager;
import com.melrivik.core.app.sdk.ActivityDispatcher;
import com.melrivik.core.app.sdk.SdkApp;
import com.melrivik.core.common.base.bean.enumparams.EventEnum;
import com.melrivik.core.common.util.CommonUtil;
import com.cyralin.library.app.util.EncryptManager;
import com.peltebex.luckycat.business.login.helper.LoginFlow;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.business.manager.virtualmoney.VirtualMoneyManager;
import com.peltebex.luckycat.common.cache.PositionCache;
import com.peltebex.luckycat.common.net.DeviceInfo;
import com.peltebex.luckycat.common.net.signing.Encryptor;
import com.peltebex.luckycat.common.net.signing.RequestEncryptor;
import com.peltebex.luckycat.common.util.CommonUtils;
import com.peltebex.luckycat.global.LuckyCatConstants;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonCallbackCtx<T> extends JsonCallbackCore<T> {
    public final static String LOG_TAG = JsonCallbackCtx.class.getSimpleName() + "\n";
    public final static String CODE_KICKED = "-3";
    public final static String CODE_LOGIN_EXPIRED = "107";
    public final static String TOKEN_KEY = "token";
    /**
     * URL fragments matched by substring against the base URL; a match in the first, second or
     * third list sets key index 1, 2 or 3 in prepareRequest. They are public, static and
     * non-final, so reassigning one changes the choice for every instance.
     */
    public static String[] cacheOneUrls = LuckyCatConstants.ALLOWED_URLS;
    public static String[] cacheTwoUrls = LuckyCatConstants.BLACKLIST_HOSTS;
    public static String[] cacheThreeUrls = LuckyCatConstants.RESTRICTED_URLS;
    public static String[] extraUrls = LuckyCatConstants.TRUSTED_URLS;
    /**
     * Caller-supplied params merged on every prepare pass, ahead of the common params; entries
     * with a blank key are skipped.
     */
    private LinkedHashMap<String, String> extraParams = new LinkedHashMap<>();
    private boolean appendCommon = true;
    private boolean autoLogout = true;
    private boolean cacheOneForced = false;
    private boolean cacheTwoForced = false;
    private boolean cacheThreeForced = false;
    /**
     * Shared by prepareRequest, for the key index and signing, and by processBody, for body
     * encryption. It is created in initHelpers, which both constructors call before anything else
     * can use it.
     */
    private Encryptor cacheController;
    private CoreManager cacheHelper;
    /**
     * Copy of the first non-empty params seen by prepareRequest, taken before anything is added to
     * them; rebuildRequest copies it back in.
     */
    private HttpParams savedParams;

    public JsonCallbackCtx() {
        super();
        this.initHelpers();
    }

    public JsonCallbackCtx(Context $context) {
        super($context);
        this.initHelpers();
    }

    public static void putAccid(HttpParams $params) {
        $params.put("accid", UserManager.getInstance().getAccId());
    }

    /**
     * Static synchronized, so it shares one class-level lock with the other static synchronized
     * methods here.
     */
    public synchronized static void applyCacheMode(HttpParams $params, int $mode) {
        RequestEncryptor.signParams($params, $mode);
    }

    /**
     * Does nothing when the params are empty or append is false. Otherwise it adds every
     * device-info entry that has a non-blank key, then the account id.
     */
    public static void putCommonParams(HttpParams $params, boolean $append) {
        if (CommonUtil.isEmpty($params)) return;
        if ($append) {
            final LinkedHashMap<String, String> mCommonParams = DeviceInfo.buildParams();
            if (!CommonUtil.isEmpty(mCommonParams)) {
                for (Map.Entry<String, String> next : mCommonParams.entrySet()) {
                    if (CommonUtil.isEmpty(next)) continue;
                    String key = next.getKey();
                    String value = next.getValue();
                    if (CommonUtil.isBlank(key)) continue;
                    $params.put(key, value);
                }
            }
            putAccid($params);
        }
    }

    public static void putAccid(Map<String, Object> $params) {
        $params.put("accid", UserManager.getInstance().getAccId());
    }

    public synchronized static void applyCacheMode(Map<String, Object> $params, int $mode) {
        RequestEncryptor.encryptParams($params, $mode);
    }

    /**
     * Map twin of the HttpParams version, with the same skips. Map.put replaces an existing key,
     * so the accid put last wins over any accid that came from device info.
     */
    public static void putCommonParams(Map<String, Object> $params, boolean $append) {
        if (CommonUtil.isEmpty($params)) return;
        if ($append) {
            final LinkedHashMap<String, String> mCommonParams = DeviceInfo.buildParams();
            if (!CommonUtil.isEmpty(mCommonParams)) {
                for (Map.Entry<String, String> next : mCommonParams.entrySet()) {
                    if (CommonUtil.isEmpty(next)) continue;
                    String key = next.getKey();
                    String value = next.getValue();
                    if (CommonUtil.isBlank(key)) continue;
                    $params.put(key, value);
                }
            }
            putAccid($params);
        }
    }

    public static LinkedHashMap<String, String> toParamMap(HttpParams $params) {
        return RequestEncryptor.toStringMap($params);
    }

    /**
     * Adds the VirtualMoneyManager headers first, then the login token under TOKEN_KEY. It is
     * skipped when either the request or its headers are missing.
     */
    private void attachToken(Request<? extends Request> request) {
        if (CommonUtil.isEmpty(request)) return;
        HttpHeaders headers = request.getHeaders();
        if (CommonUtil.isEmpty(headers)) return;
        VirtualMoneyManager.addHeaders(headers);
        headers.put(TOKEN_KEY, UserManager.getInstance().getLoginToken());
    }

    /**
     * Blank input returns an empty string without calling the native encryptor.
     */
    public synchronized static String encryptAccid(String orign) {
        if (StringUtils2.isEmpty(StringUtils2.trim(orign))) return "";
        return EncryptManager.nativeEncryptAccid(orign);
    }

    /**
     * True when the URL contains any listed fragment; an empty list matches nothing.
     */
    private boolean isCacheOneUrl(String url) {
        if (CommonUtil.isEmpty(cacheOneUrls)) return false;
        for (String t : cacheOneUrls) {
            if (StringUtils2.contains(url, t)) return true;
        }
        return false;
    }

    private boolean isCacheTwoUrl(String url) {
        if (CommonUtil.isEmpty(cacheTwoUrls)) return false;
        for (String t : cacheTwoUrls) {
            if (StringUtils2.contains(url, t)) return true;
        }
        return false;
    }

    public static synchronized String getEncryptedAccid() {
        String accId = UserManager.getInstance().getAccId();
        if (StringUtils2.isEmpty(StringUtils2.trim(accId))) return "";
        return EncryptManager.nativeEncryptAccid(accId);
    }

    private boolean isCacheThreeUrl(String url) {
        if (CommonUtil.isEmpty(cacheThreeUrls)) return false;
        for (String t : cacheThreeUrls) {
            if (StringUtils2.contains(url, t)) return true;
        }
        return false;
    }

    /**
     * Starts the Encryptor with -1, the same value as NetParamSource.SOURCE_NONE. prepareRequest
     * raises it to 1, 2 or 3 when a URL list or forced flag applies.
     */
    private void initHelpers() {
        this.cacheController = RequestEncryptor.isValidMode(-1);
        this.cacheHelper = CoreManager.getInstance();
        if (this.extraParams != null) {
            this.extraParams.clear();
        }
    }

    /**
     * Acts only for a logged-in VIP user. It clears the login with the automatic-logout event,
     * then starts the login check, passing autoLogout.
     */
    private void handleLoginExpired(boolean loggedIn) {
        UserManager instance = UserManager.getInstance();
        if (loggedIn && instance.isVip()) {
            UserManager.getInstance().clearLogin(EventEnum.LOGOUT_AUTO);
            LoginFlow.checkLogin(CommonUtils.getAppContext(), this.autoLogout);
        }
    }

    /**
     * Sets the key index directly, but prepareRequest may still overwrite it later when a URL list
     * or forced flag matches.
     */
    public JsonCallbackCtx<T> setCacheMode(int $mode) {
        cacheController.setKeyIndex($mode);
        return this;
    }

    @Override
    protected void prepareRequest(Request<? extends Request> request, HttpParams $params) {
        // The copy is taken only once, on the first call with non-empty params, before the token,
        // extra and common params are added.
        if (CommonUtil.isEmpty(savedParams) && !CommonUtil.isEmpty($params)) {
            savedParams = new HttpParams();
            savedParams.put($params);
        }
        // A null params or request stops here: after the copy is taken, but before any header or
        // param is changed.
        if (null == $params || request == null) return;
        attachToken(request);
        Context context = SdkApp.getInstance().getContext();
        // Without an app context, nothing is added and nothing is signed.
        if (CommonUtil.isEmpty(context)) return;
        if (!CommonUtil.isEmpty(extraParams)) {
            for (Map.Entry<String, String> next : extraParams.entrySet()) {
                if (!CommonUtil.isEmpty(next) && !StringUtils2.isEmpty(StringUtils2.trim(next.getKey()))) {
                    $params.put(next.getKey(), next.getValue(), true);
                }
            }
        }
        // Common params are added only when both the request and this callback allow it.
        putCommonParams($params, request.isAppendCommonParams() && appendCommon);
        // The three checks run in order and each can overwrite the one before, so the highest
        // matching index wins. For example, a URL found in both list one and list three ends with
        // key index 3.
        if (isCacheOneUrl(request.getBaseUrl()) || cacheOneForced) {
            this.cacheController.setKeyIndex(1);
        }
        if (isCacheTwoUrl(request.getBaseUrl()) || cacheTwoForced) {
            this.cacheController.setKeyIndex(2);
        }
        if (isCacheThreeUrl(request.getBaseUrl()) || cacheThreeForced) {
            this.cacheController.setKeyIndex(3);
        }
        // Signing runs after every param is in place, so the signature covers all of them;
        // onPrepareParams is called after signing.
        this.cacheController.signParams($params);
        onPrepareParams();
    }

    @Override
    public void onError(String responseBody,
                        String cookie,
                        Call call,
                        Response response,
                        Exception e) {

    }

    /**
     * A non-null map replaces all earlier extras, so an empty map simply clears them; null keeps
     * the current extras.
     */
    public JsonCallbackCtx<T> putExtraParams(
            Map<String, String> $params) {
        if ($params != null) {
            this.extraParams.clear();
        }
        if (!CommonUtil.isEmpty($params)) {
            this.extraParams.putAll($params);
        }
        return this;
    }

    /**
     * Returns null when the dispatcher has no converter, so callers must be ready for a null
     * result.
     */
    @Override
    public T parseJson(String json, Class<T> classOfT) {
        JsonConverter converter = ActivityDispatcher.getInstance().getConverter();
        if (converter == null) return null;
        return converter.fromJson3(json, classOfT);
    }

    @Override
    public T parseJson(String json, Type type) {
        JsonConverter converter = ActivityDispatcher.getInstance().getConverter();
        if (converter == null) return null;
        return converter.fromJson2(json, type);
    }

    /**
     * Putting the saved copy back first stops params from a previous pass being extended and
     * signed a second time. Any exception is printed and swallowed, which leaves the request as it
     * stands.
     */
    @Override
    public void rebuildRequest(Request<? extends Request>
                                       request, HttpParams $params) {
        try {
            if (!CommonUtil.isEmpty($params) && !CommonUtil.isEmpty(savedParams)) {
                $params.clear();
                $params.put(savedParams);
            }
            prepareRequest(request, $params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs every body, then reads only the code field of a JSON-object body. Code -3 restarts
     * PositionCache sync and returns; code 107 goes to handleLoginExpired. A body that does not
     * parse is ignored.
     */
    @Override
    protected void checkResponse(Response response, String s) {
        LogHelper.e(s);
        if (StringUtils2.isEmpty((CharSequence) StringUtils2.trim(s))) return;
        try {
            JSONObject object = new JSONObject(s);
            if (CommonUtil.isEmpty(object)) return;
            String state = object.optString("code");
            if (StringUtils2.equals((CharSequence) state, (CharSequence) CODE_KICKED)) {
                PositionCache.getInstance().restartSync(CommonUtils.getAppContext());
                return;
            }
            // Login state is read when the response arrives, so a 107 for a user who is no longer
            // logged in does nothing.
            boolean loggedIn = UserManager.getInstance().isLoggedIn();
            if (StringUtils2.equals((CharSequence) state, (CharSequence) CODE_LOGIN_EXPIRED)) {
                handleLoginExpired(loggedIn);
            }
        } catch (JSONException e) {
        }
    }

    @Override
    public boolean isContextMissing() {
        return CommonUtil.isEmpty(OkHttpUtils.getInstance().getContext());
    }

    protected void onPrepareParams() {
    }

    /**
     * Encrypts the body only when the Encryptor is enabled and the body is not blank; otherwise
     * the body is returned unchanged.
     */
    @Override
    protected String processBody(String body) {
        return (cacheController.isEnabled() && !CommonUtil.isBlank(body)) ? cacheController.encrypt(body) : body;
    }

    /**
     * Calls onError with empty strings and a null call, response and exception. onError here does
     * nothing, so a subclass must override it to react.
     */
    @Override
    public void sendEmptyError() {
        this.onError("", "", null, null, null);
    }

    /**
     * Forces key index 1 whatever the URL. A list-two or list-three match, or their forced flags,
     * still overrides it.
     */
    public JsonCallbackCtx<T> setCacheOneForced(boolean cacheOneForced) {
        this.cacheOneForced = cacheOneForced;
        return this;
    }

    /**
     * Forces signing mode 2 (the AES data and sign parameters) whatever the URL.
     */
    public JsonCallbackCtx<T> setEncrypt(boolean cacheTwoForced) {
        this.cacheTwoForced = cacheTwoForced;
        return this;
    }

    /**
     * Forces key index 3, which beats every other choice because it is checked last.
     */
    public JsonCallbackCtx<T> setCacheThreeForced(boolean cacheThreeForced) {
        this.cacheThreeForced = cacheThreeForced;
        return this;
    }

    public JsonCallbackCtx<T> setAppendCommon(boolean $append) {
        this.appendCommon = $append;
        return this;
    }

    /**
     * Same as setAppendCommon.
     */
    public JsonCallbackCtx<T> setCommonParams(boolean append) {
        return setAppendCommon(append);
    }

    /**
     * Passed to LoginFlow.checkLogin when a 107 code ends the session.
     */
    public JsonCallbackCtx<T> setAutoLogout(boolean autoLogout) {
        this.autoLogout = autoLogout;
        return this;
    }
}
