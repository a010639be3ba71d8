/*
 * Handles authentication and signed requests for a news partner service through the NewsReporter
 * singleton. authorize returns a cached access token from AppConstants storage while it is
 * unexpired; otherwise fetchAccessToken registers with the service and stores the new token with
 * its expiry in seconds. Each request carries a timestamp, a six-digit nonce and a SHA-1 signature
 * over those values, sorted together with the secure key. initSession chains authorization into a
 * stream request, the report methods send read, stay and show events with the cached token, and
 * results reach callers through TokenCallback.
 */
package com.peltebex.luckycat.business.ttnews.auth;

import android.content.Context;
import android.os.Build;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.utils.AppUtils;
import com.gx.easttv.core_framework.utils.DensityUtils;
import com.gx.easttv.core_framework.utils.DeviceUtils;
import com.gx.easttv.core_framework.utils.IdEncoder;
import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.melrivik.core.common.util.AppConstants;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.business.ttnews.report.NewsReporter;
import com.peltebex.luckycat.common.base.LocationHelper;
import com.peltebex.luckycat.common.net.DeviceInfo;
import com.peltebex.luckycat.common.net.NetworkUtils;
import com.peltebex.luckycat.common.net.signing.RequestEncryptor;
import com.peltebex.luckycat.common.util.CommonUtils;
import com.peltebex.luckycat.serverbean.ServerStateAndMsg;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.UUID;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * {@link NewsReporter}的业务封装类
 */
public class TtnewsAuth {

    private static final String ACCESS_TOKEN_KEY = "ttnews_access_token";
    private static final String ACCESS_TOKEN_EXPIRED_KEY = "ttnews_access_token_expired_time";
    /**
     * Both values are read from string resources when the class is initialized. The application
     * context must therefore be available before any member of this class is first used.
     */
    private static final String PARTNER = CommonUtils.getAppContext().getString(R.string.ttnews_partner);
    private static final String SECURE_KEY = CommonUtils.getAppContext().getString(R.string.ttnews_secure_key);

    /**
     * 初始化会话:获取token成功后请求资讯流
     *
     * @param context
     */
    public static void initSession(Context context) {
        authorize(context, new TokenCallback() {
            @Override
            public void onSuccess(String token) {
                // The stream request runs with a null callback, so its notify helpers do nothing
                // with the result.
                requestStream(context, "__all__", "0", "1", "User-agent",
                        "", "simplified", "0", "0", null);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * 认证:先去缓存找,失效(没找到)再重新获取access token
     *
     * @param callback 回调
     */
    public static void authorize(Context context, TokenCallback callback) {
        if (CommonUtil.isNull(context)) {
            notifyFailure(callback);
            return;
        }

        // The signature is computed before the cache check because a fetch may be needed on either
        // branch.
        String timestamp = currentTimestamp();
        String nonce = randomNonce();
        String accId = resolveDeviceId();
        String signature = signThreeParams(timestamp, nonce, accId);
        String accessToken = AppConstants.getString(context, ACCESS_TOKEN_KEY, "");
        long expiredTime = NumberParser.parseLong(AppConstants.getString(context, ACCESS_TOKEN_EXPIRED_KEY, ""));
        long leftTime = expiredTime - NumberParser.parseLong(timestamp);
        // Expiry is stored as fetch time plus expires_in, both in seconds. Example: a token
        // fetched at 1000 with expires_in 7200 stores 8200. At 8150 leftTime is 50, so the cached
        // token is returned at once and a refresh starts with a null callback; that refresh only
        // updates storage. At 8200 or later, the caller waits for a new fetch.
        if (!CommonUtil.isBlank(accessToken) && leftTime > 0) {
            notifySuccess(callback, accessToken);
            if (leftTime < 60) {
                // 即将过期,后台重新获取access token
                fetchAccessToken(context, signature, timestamp, nonce, accId, null);
            }
        } else {
            // 获取access token
            fetchAccessToken(context, signature, timestamp, nonce, accId, callback);
        }
    }

    /**
     * Picks the first non-blank value among IMEI, OAID and the encoded user account ID. When all
     * three are blank, the empty result makes signThreeParams return an empty signature.
     */
    private static String resolveDeviceId() {
        String imei = DeviceInfo.getImei(CommonUtils.getAppContext());
        if (!CommonUtil.isBlank(imei))
            return imei;
        String oaid = DeviceInfo.getOaid();
        if (!CommonUtil.isBlank(oaid))
            return oaid;
        String accId = UserManager.getInstance().getAccId();
        if (!CommonUtil.isBlank(accId))
            return IdEncoder.encode(accId);
        return "";
    }

    private static void fetchAccessToken(Context context, String signature, String timestamp, String nonce, String deviceId, final TokenCallback callback) {
        if (CommonUtil.isNull(context)) {
            notifyFailure(callback);
            return;
        }
        NewsReporter.getInstance().reportRegister(context.hashCode(), signature, timestamp, nonce, PARTNER, deviceId, new ResponseCallback<ServerStateAndMsg, String>() {
            @Override
            public void onRawResponse(String response) {
                // A blank body, a missing data object, a blank access_token or any parse exception
                // all end in onFailure.
                if (CommonUtil.isBlank(response)) {
                    notifyFailure(callback);
                    return;
                }

                try {
                    JSONObject responseJsonObj = new JSONObject(response);
                    JSONObject dataJsonObj = responseJsonObj.optJSONObject("data");
                    if (CommonUtil.isNull(dataJsonObj)) {
                        notifyFailure(callback);
                        return;
                    }
                    String accessToken = dataJsonObj.optString("access_token");
                    String expire = dataJsonObj.optString("expires_in");
                    if (CommonUtil.isBlank(accessToken)) {
                        notifyFailure(callback);
                        return;
                    }
                    // The token and its expiry are stored before the callback runs, so code
                    // reading storage inside onSuccess sees the new token. The expiry is based on
                    // the request's timestamp, not on the time of the response.
                    AppConstants.putString(context, ACCESS_TOKEN_KEY, accessToken);
                    AppConstants.putString(context, ACCESS_TOKEN_EXPIRED_KEY, String.valueOf(NumberParser.parseLong(timestamp) + NumberParser.parseLong(expire)));
                    notifySuccess(callback, accessToken);
                } catch (Exception e) {
                    notifyFailure(callback);
                }

            }

            @Override
            public void onError(String key, String msg, Response response, Exception e) {
                notifyFailure(callback);
            }

            @Override
            public void onSuccess(String key, ServerStateAndMsg error, Response response) {

            }
        });
    }

    private static String currentTimestamp() {
        // Prefers the server time from RequestEncryptor, with the current millisecond clock as the
        // default. Dividing by 1000 gives whole seconds; for example, 1234567 becomes 1234.
        return String.valueOf(NumberParser.parseLongOrDefault(RequestEncryptor.getServerTime(CommonUtils.getAppContext()), System.currentTimeMillis()) / 1000);
    }

    private static String randomNonce() {
        // Math.random is in [0,1), so the value runs from 100000 to 999999. For 0.5, (4.5 + 1) *
        // 100000 = 550000.
        return String.valueOf((int) ((Math.random() * 9 + 1) * 100000));
    }

    private static String signThreeParams(String param1, String param2, String param3) {
        // Returns an empty string when the ID, nonce or timestamp is blank or the secure key is
        // empty; the signature is then sent empty.
        if (CommonUtil.isBlank(param3))
            return "";
        if (CommonUtil.isEmpty(SECURE_KEY) || CommonUtil.isBlank(param2) || CommonUtil.isBlank(param1))
            return "";

        String[] array = new String[] { param2, SECURE_KEY, param1, param3 };
        // Sorting in natural String order makes the result depend only on the set of values, not
        // on which argument each came from. The sorted strings are joined with no separator before
        // hashing.
        Arrays.sort(array);

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            sb.append(array[i]);
        }
        return sha1(sb.toString());
    }

    private static String signTwoParams(String param1, String param2) {
        if (CommonUtil.isEmpty(SECURE_KEY) || CommonUtil.isBlank(param2) || CommonUtil.isBlank(param1))
            return "";

        // Uses the same scheme as signThreeParams with only the timestamp, nonce and key. The
        // stream, public-parameter and report calls use this signature.
        String[] array = new String[] { param2, SECURE_KEY, param1 };
        Arrays.sort(array);

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            sb.append(array[i]);
        }
        return sha1(sb.toString());
    }

    private static String sha1(String input) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            // getBytes uses the platform default charset.
            byte[] bytes = digest.digest(input.getBytes());
            StringBuilder result = new StringBuilder();
            for (int i = 0; i < bytes.length; i++) {
                // Adding 0x100 forces three hex digits, so substring(1) keeps two of them with any
                // leading zero. For example, byte 0x0a gives 266, which is "10a", which becomes
                // "0a". The result is 40 lowercase hex characters.
                result.append(Integer.toString((bytes[i] & 0xff) + 0x100, 16).substring(1));
            }
            return result.toString();
        } catch (Exception e) {
            // If the digest algorithm is unavailable, the signature becomes an empty string.
            return "";
        }
    }

    /**
     * 组装公共参数(JSON)并回调
     */
    public static void buildPublicParams(Context context, final TokenCallback callback) {
        if (CommonUtil.isNull(context)) {
            notifyFailure(callback);
            return;
        }

        String timestamp = currentTimestamp();
        String nonce = randomNonce();
        String signature = signTwoParams(timestamp, nonce);
        // The cached token is included even when it is empty; this method does not call authorize.
        String accessToken = AppConstants.getString(context, ACCESS_TOKEN_KEY, "");

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("signature", signature);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("partner", PARTNER);

            jsonObject.put("access_token", accessToken);
            jsonObject.put("imei", DeviceInfo.getImei(context));
            jsonObject.put("dt", Build.MODEL);
            jsonObject.put("ac", NetworkUtils.getNetworkName(context));
            jsonObject.put("ip", NetworkUtils.getDeviceIp(context));
            jsonObject.put("uuid", UUID.randomUUID().toString());
            // imsi and recent_apps are always sent empty, and uuid is new on each call.
            jsonObject.put("imsi", "");
            jsonObject.put("type", "1");
            jsonObject.put("os", "Android");
            jsonObject.put("os_version", DeviceUtils.getOsVersion());
            jsonObject.put("device_brand", Build.BRAND);
            jsonObject.put("latitude", LocationHelper.getLat(context));
            jsonObject.put("longitude", LocationHelper.getLng(context));
            jsonObject.put("clientVersion", AppUtils.getVersionName(context));
            jsonObject.put("resolution", DensityUtils.getScreenWidth(context) + "*" + DensityUtils.getScreenHeight(context));

            jsonObject.put("city", LocationHelper.getCityWithFallback(context));
            jsonObject.put("province", LocationHelper.getProvince(context));
            jsonObject.put("district", LocationHelper.getDistrict(context));
            jsonObject.put("recent_apps", "");
            // The finished JSON text is handed to onSuccess in the token parameter. A
            // JSONException from put goes to onFailure.
            notifySuccess(callback, jsonObject.toString());
        } catch (Exception e) {
            notifyFailure(callback);
        }
    }

    /**
     * 请求资讯流,需要已缓存的access token
     */
    private static void requestStream(Context context, String category, String head, String id, String title, String imgs, String isImg, String imgCount, String type, final TokenCallback callback) {
        if (CommonUtil.isNull(context)) {
            notifyFailure(callback);
            return;
        }

        String timestamp = currentTimestamp();
        String nonce = randomNonce();
        String signature = signTwoParams(timestamp, nonce);
        String accessToken = AppConstants.getString(context, ACCESS_TOKEN_KEY, "");

        // Unlike the report methods, a stream request with no cached token fails at once instead
        // of being sent.
        if (CommonUtil.isBlank(accessToken)) {
            notifyFailure(callback);
            return;
        }

        NewsReporter.getInstance().reportStream(context.hashCode(), signature, timestamp, nonce, PARTNER,
                accessToken, category, head, id, title, imgs, isImg, imgCount, type, new ResponseCallback<ServerStateAndMsg, String>() {
                    @Override
                    public void onRawResponse(String response) {
                        if (CommonUtil.isBlank(response)) {
                            notifyFailure(callback);
                            return;
                        }

                        // Any non-blank raw body is passed through unparsed.
                        notifySuccess(callback, response);
                    }

                    @Override
                    public void onError(String key, String msg, Response response, Exception e) {
                        notifyFailure(callback);
                    }

                    @Override
                    public void onSuccess(String key, ServerStateAndMsg error, Response response) {

                    }
                });
    }

    public static void reportLog(Context context, String title, String type, String imgCount) {
        // The event is sent only when there is a context and a non-blank title. Nothing signals
        // success or failure, and the same timestamp also serves as the event time argument.
        if (!CommonUtil.isNull(context) && !CommonUtil.isBlank(title)) {
            String timestamp = currentTimestamp();
            String nonce = randomNonce();
            String signature = signTwoParams(timestamp, nonce);
            String accessToken = AppConstants.getString(context, ACCESS_TOKEN_KEY, "");

            NewsReporter.getInstance().reportRead(context.hashCode(), signature, timestamp, nonce, PARTNER,
                    accessToken, title, type, imgCount, timestamp);
        }
    }

    public static void reportLogWithExtra(Context context, String title, String type, String imgCount, String extra) {
        // Same as reportLog, but sent through reportStay with an extra value appended.
        if (!CommonUtil.isNull(context) && !CommonUtil.isBlank(title)) {
            String timestamp = currentTimestamp();
            String nonce = randomNonce();
            String signature = signTwoParams(timestamp, nonce);
            String accessToken = AppConstants.getString(context, ACCESS_TOKEN_KEY, "");

            NewsReporter.getInstance().reportStay(context.hashCode(), signature, timestamp, nonce, PARTNER,
                    accessToken, title, type, imgCount, timestamp, extra);
        }
    }

    public static void reportLogWithAll(Context context, String label, String type, String title, String imgCount, String extra) {
        // Sent through reportShow. Only the title is checked, so the label may be blank.
        if (!CommonUtil.isNull(context) && !CommonUtil.isBlank(title)) {
            String timestamp = currentTimestamp();
            String nonce = randomNonce();
            String signature = signTwoParams(timestamp, nonce);
            String accessToken = AppConstants.getString(context, ACCESS_TOKEN_KEY, "");

            NewsReporter.getInstance().reportShow(context.hashCode(), signature, timestamp, nonce, PARTNER,
                    accessToken, title, label, type, imgCount, extra, timestamp);
        }
    }

    private static void notifyFailure(TokenCallback callback) {
        // The callback may be null, as it is for a background refresh, so both helpers check
        // before calling it.
        if (!CommonUtil.isNull(callback)) {
            callback.onFailure();
        }
    }

    private static void notifySuccess(TokenCallback callback, String token) {
        if (!CommonUtil.isNull(callback)) {
            callback.onSuccess(token);
        }
    }

    /**
     * onSuccess carries an access token from authorize, the public-parameter JSON from
     * buildPublicParams, or the raw stream body from requestStream.
     */
    public interface TokenCallback {
        void onFailure();
        void onSuccess(String token);
    }
}
