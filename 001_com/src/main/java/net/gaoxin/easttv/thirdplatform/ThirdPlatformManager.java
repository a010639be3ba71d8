/*
 * Drives WeChat login and sharing through the open SDK and hands the results to the caller's
 * listeners. Each request builds an IWXAPI from the app id in ThirdPlatformLoginConfig, parks its
 * listener in pendingLogin or pendingShare, and sends. WeChat's answer later reaches
 * handleWechatResponse, which takes and clears the parked listener under the class lock. A login
 * that wants the profile then makes two chained GETs through ThirdPlatform's HttpRequester. Image
 * shares first turn a Bitmap, resource id, URL or path into a Bitmap with loadImage. Profile
 * results and downloaded images are posted to the main looper.
 */
package net.gaoxin.easttv.thirdplatform;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.gx.easttv.core_framework.support.extra.components.config.DFTTSdkSharePlatform;
import com.gx.easttv.core_framework.support.extra.components.config.ThirdPlatformLoginConfig;
import com.gx.easttv.core_framework.utils.HashUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import net.gaoxin.easttv.thirdplatform.login.ALoginPlatform;
import net.gaoxin.easttv.thirdplatform.login.PlatformLoginListener;
import net.gaoxin.easttv.thirdplatform.login.PlatformLoginResult;
import net.gaoxin.easttv.thirdplatform.login.model.PlatformUserInfo;
import net.gaoxin.easttv.thirdplatform.login.model.UnionUserInfo;
import net.gaoxin.easttv.thirdplatform.network.http.FileCallback;
import net.gaoxin.easttv.thirdplatform.network.http.HttpRequester;
import net.gaoxin.easttv.thirdplatform.network.http.StringCallback;
import net.gaoxin.easttv.thirdplatform.share.ASharePlatform;
import net.gaoxin.easttv.thirdplatform.share.ShareListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.TreeMap;

/**
 * Login and share through WeChat's SDK. A login sends WeChat an authorisation request; WeChat's
 * answer comes back through the app's WXEntryActivity to {@link #handleWechatResponse(BaseResp)},
 * which (when the profile is asked for) exchanges the code for the user's profile at WeChat's
 * servers through the app's {@link HttpRequester}. Shares send WeChat a text, web page or image
 * message for a chat or the moments. QQ has no SDK in this build: its logins and shares fail.
 * One login and one share wait for WeChat at a time; {@link #release()} forgets them.
 */
public final class ThirdPlatformManager {
    /** The OAuth endpoints of WeChat's servers, at the host the setting luckycat.wechat.api names. */
    private static final String WECHAT_API = System.getProperty("luckycat.wechat.api", "https://api.weixin.qq.com");
    /**
     * Both URLs are built once at class load from WECHAT_API, so changing the system property
     * later has no effect.
     */
    public static final String WECHAT_TOKEN_URL = WECHAT_API + "/sns/oauth2/access_token";
    public static final String WECHAT_USER_INFO_URL = WECHAT_API + "/sns/userinfo";
    /**
     * The package name looked up in isClientInstalled; QQ is only checked for, never logged in
     * with or shared to.
     */
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    /**
     * The longest side of a thumbnail in pixels; thumbnail never scales up, so smaller images keep
     * their size.
     */
    private static final int THUMB_SIZE = 150;
    /**
     * 32768 bytes; thumbnail lowers JPEG quality until the result fits or the quality floor is
     * reached.
     */
    private static final int THUMB_MAX_BYTES = 32 * 1024;
    /**
     * Posts profile and download outcomes to the main looper, so listeners hear them on the main
     * thread whichever thread the HttpRequester answers on.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * At most one login and one share wait at a time, and a new request overwrites the field, so
     * only the latest listener hears WeChat's answer. Both fields are read and written only under
     * the class lock.
     */
    private static PendingLogin pendingLogin;
    private static ShareListener pendingShare;

    private ThirdPlatformManager() {
    }

    /**
     * What a login needs once WeChat answers: whom to tell and whether to go on to the profile
     * requests.
     */
    private static final class PendingLogin {
        final PlatformLoginListener listener;
        final boolean fetchUserInfo;

        PendingLogin(PlatformLoginListener listener, boolean fetchUserInfo) {
            this.listener = listener;
            this.fetchUserInfo = fetchUserInfo;
        }
    }

    private static String wechatAppId() {
        return ThirdPlatformLoginConfig.getInstance().getWxId();
    }

    /**
     * Returns null when there is no context or no app id. It registers the app on every call, so
     * each request works even if ThirdPlatform.prepare was never called.
     */
    private static IWXAPI wechat(Context context) {
        String appId = wechatAppId();
        if (context == null || appId == null || appId.isEmpty()) {
            return null;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
        api.registerApp(appId);
        return api;
    }

    /** True when the platform's app is installed (WeChat asked through its SDK). */
    public static boolean isClientInstalled(@ALoginPlatform int platform, Context context) {
        if (context == null) {
            return false;
        }
        // For WeChat the SDK answers, which also needs the app id; without the id the result is
        // false even when WeChat is installed.
        if (platform == ALoginPlatform.WECHAT) {
            IWXAPI api = wechat(context);
            return api != null && api.isWXAppInstalled();
        }
        if (platform == ALoginPlatform.QQ) {
            // For QQ an installed package is enough; getPackageInfo throws NameNotFoundException
            // when it is absent.
            try {
                context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
        // Any other platform number counts as not installed.
        return false;
    }

    /** Same as {@link #isClientInstalled(int, Context)}. */
    public static boolean isInstalled(@ALoginPlatform int platform, Context context) {
        return isClientInstalled(platform, context);
    }

    /** Logs in with the platform, asking for the user's profile. */
    public static void login(Context context, @ALoginPlatform int platform, PlatformLoginListener listener) {
        login(context, platform, true, true, listener);
    }

    /**
     * Logs in with the platform. With fetchUserInfo the result carries the user's profile, else
     * only the authorisation code; with checkClient a missing app fails at once.
     */
    public static synchronized void login(Context context, @ALoginPlatform int platform, boolean fetchUserInfo,
                                          boolean checkClient, PlatformLoginListener listener) {
        // With no listener there is nobody to tell, so the call returns without sending anything.
        if (listener == null) {
            return;
        }
        // Only WeChat can log in; QQ and any other number fail at once.
        if (platform != ALoginPlatform.WECHAT) {
            listener.onError(new UnsupportedOperationException("login platform " + platform + " is not available"));
            return;
        }
        IWXAPI api = wechat(context);
        if (api == null) {
            listener.onError(new IllegalStateException("WeChat app id is not set"));
            return;
        }
        // With checkClient false the request is sent anyway, and sendReq's result decides.
        if (checkClient && !api.isWXAppInstalled()) {
            listener.onError(new IllegalStateException("WeChat is not installed"));
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // The profile scope is asked for even when fetchUserInfo is false; the flag only decides
        // what happens after the answer.
        req.scope = "snsapi_userinfo";
        // A fresh value for each request: the MD5 of the current nanoTime.
        req.state = HashUtils.md5(String.valueOf(System.nanoTime()));
        // Parked before sending so WeChat's answer finds it. If WeChat refuses, it is cleared
        // again, so nothing is left waiting and the listener hears onError instead.
        pendingLogin = new PendingLogin(listener, fetchUserInfo);
        if (!api.sendReq(req)) {
            pendingLogin = null;
            listener.onError(new IllegalStateException("WeChat did not take the login request"));
        }
    }

    /** Forgets the login and share waiting for WeChat. */
    public static synchronized void release() {
        // Listeners dropped here are never told anything; a later answer from WeChat then finds
        // nothing waiting and is ignored.
        pendingLogin = null;
        pendingShare = null;
    }

    /** Same as {@link #release()}. */
    public static void reset() {
        release();
    }

    /** Shares the text to a WeChat chat (3) or the moments (4). */
    public static void shareText(Context context, @ASharePlatform int platform, String text, ShareListener listener) {
        WXTextObject object = new WXTextObject(text);
        WXMediaMessage message = new WXMediaMessage(object);
        // The text doubles as the message description.
        message.description = text;
        send(context, platform, message, "text", listener);
    }

    /**
     * Shares a web page to a WeChat chat (3) or the moments (4); the image (a Bitmap, a drawable
     * id, a URL or a file path; may be null) becomes its thumbnail.
     */
    public static void shareWebPage(final Context context, @ASharePlatform final int platform, String title, String desc,
                                    String url, Object image, final ShareListener listener) {
        final WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(url));
        message.title = title;
        message.description = desc;
        // Without an image the page is shared at once, with no thumbnail.
        if (image == null) {
            send(context, platform, message, "webpage", listener);
            return;
        }
        loadImage(context, image, new ImageCallback() {
            @Override
            public void onImage(Bitmap bitmap) {
                // A failed load still shares the page, just without a thumbnail; unlike
                // shareImage, this does not fail.
                if (bitmap != null) {
                    message.thumbData = thumbnail(bitmap);
                }
                send(context, platform, message, "webpage", listener);
            }
        });
    }

    /** Shares the image (a Bitmap, a drawable id, a URL or a file path) to WeChat. */
    public static void shareImage(final Context context, @ASharePlatform final int platform, Object image,
                                  final ShareListener listener) {
        loadImage(context, image, new ImageCallback() {
            @Override
            public void onImage(Bitmap bitmap) {
                // Here the image is the content itself, so without it the share fails through the
                // listener.
                if (bitmap == null) {
                    fail(listener, new IllegalArgumentException("image could not be loaded"));
                    return;
                }
                WXMediaMessage message = new WXMediaMessage(new WXImageObject(bitmap));
                message.thumbData = thumbnail(bitmap);
                send(context, platform, message, "img", listener);
            }
        });
    }

    /**
     * Failures reach a listener only when one was given; with a null listener nothing is told.
     */
    private static void fail(ShareListener listener, Exception e) {
        if (listener != null) {
            listener.onShareFailure(e);
        }
    }

    /**
     * Maps the platform to a WeChat scene: WX to a chat, WX_TIMELINE to the moments. Any other
     * value fails before WeChat is touched. Unlike login, the install check always runs here.
     */
    private static synchronized void send(Context context, int platform, WXMediaMessage message, String kind,
                                          ShareListener listener) {
        int scene;
        if (platform == DFTTSdkSharePlatform.WX.getValue()) {
            scene = SendMessageToWX.Req.WXSceneSession;
        } else if (platform == DFTTSdkSharePlatform.WX_TIMELINE.getValue()) {
            scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            fail(listener, new UnsupportedOperationException("share platform " + platform + " is not available"));
            return;
        }
        IWXAPI api = wechat(context);
        if (api == null || !api.isWXAppInstalled()) {
            fail(listener, new IllegalStateException("WeChat is not installed"));
            return;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The kind followed by the current time in milliseconds, so repeated shares of one kind
        // get different transaction ids.
        req.transaction = kind + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        // Same pattern as login: the listener is parked before sendReq, then cleared and failed if
        // WeChat refuses.
        pendingShare = listener;
        if (!api.sendReq(req)) {
            pendingShare = null;
            fail(listener, new IllegalStateException("WeChat did not take the share"));
        }
    }

    /** Takes WeChat's answer to a login or share and tells the one waiting for it. */
    public static void handleWechatResponse(BaseResp resp) {
        // A null response is ignored and leaves any parked listener in place.
        if (resp == null) {
            return;
        }
        // Auth answers go to the login; every other response type is treated as a share answer.
        if (resp.getType() == com.tencent.mm.opensdk.constants.ConstantsAPI.COMMAND_SENDAUTH) {
            PendingLogin login;
            // Taking and clearing under the lock hands each parked listener to at most one answer;
            // the listener itself runs outside the lock.
            synchronized (ThirdPlatformManager.class) {
                login = pendingLogin;
                pendingLogin = null;
            }
            if (login != null) {
                finishLogin(login, resp);
            }
            return;
        }
        ShareListener share;
        synchronized (ThirdPlatformManager.class) {
            share = pendingShare;
            pendingShare = null;
        }
        if (share == null) {
            return;
        }
        // OK means success and user cancel means cancel; any other code becomes a failure carrying
        // WeChat's code and message.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            share.onShareSuccess();
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            share.onShareCancel();
        } else {
            share.onShareFailure(new Exception("WeChat share failed: " + resp.errCode + " " + resp.errStr));
        }
    }

    /**
     * Decides the login outcome on the calling thread: cancel, error, the code alone, or the
     * profile fetch. Only the profile path posts its outcome to the main thread.
     */
    private static void finishLogin(final PendingLogin login, BaseResp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            login.listener.onCancel();
            return;
        }
        // A response that is not a SendAuth.Resp fails even with OK, since only that type carries
        // the code.
        if (resp.errCode != BaseResp.ErrCode.ERR_OK || !(resp instanceof SendAuth.Resp)) {
            login.listener.onError(new Exception("WeChat login failed: " + resp.errCode + " " + resp.errStr));
            return;
        }
        final String code = ((SendAuth.Resp) resp).code;
        // Without the profile, the result is a plain PlatformUserInfo holding only the code, given
        // straight away on this thread.
        if (!login.fetchUserInfo) {
            PlatformUserInfo info = new PlatformUserInfo();
            info.setCode(code);
            login.listener.onComplete(new PlatformLoginResult(ALoginPlatform.WECHAT, info));
            return;
        }
        fetchUserInfo(code, login.listener);
    }

    /**
     * Exchanges the code for an access token and the user's profile at WeChat's servers, then
     * completes the login on the main thread.
     */
    static void fetchUserInfo(final String code, final PlatformLoginListener listener) {
        // Without a requester, the error is given directly rather than posted to the main thread.
        final HttpRequester requester = ThirdPlatform.getHttpRequester();
        if (requester == null) {
            listener.onError(new IllegalStateException("no HttpRequester was handed in"));
            return;
        }
        ThirdPlatformLoginConfig config = ThirdPlatformLoginConfig.getInstance();
        // The token request carries appid, secret, the code and grant_type authorization_code.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("appid", config.getWxId());
        params.put("secret", config.getWxSecret());
        params.put("code", code);
        params.put("grant_type", "authorization_code");
        requester.get(WECHAT_TOKEN_URL, params, new StringCallback() {
            @Override
            public void onSuccess(String body) {
                try {
                    JSONObject token = new JSONObject(body);
                    // An answer without access_token is treated as an error; its errmsg, or a
                    // default text, becomes the JSONException caught below.
                    if (!token.has("access_token")) {
                        throw new JSONException(token.optString("errmsg", "no access_token"));
                    }
                    final UnionUserInfo info = new UnionUserInfo();
                    info.setCode(code);
                    // optString gives an empty string for a missing openid, and the null default
                    // keeps unionid null when it is absent.
                    info.setOpenId(token.optString("openid"));
                    info.setUnionId(token.optString("unionid", null));
                    TreeMap<String, String> query = new TreeMap<>();
                    query.put("access_token", token.optString("access_token"));
                    query.put("openid", info.getOpenId());
                    // The profile request starts only inside the token request's success, so it
                    // always has a token and an open id to send.
                    requester.get(WECHAT_USER_INFO_URL, query, new StringCallback() {
                        @Override
                        public void onSuccess(String body) {
                            try {
                                JSONObject user = new JSONObject(body);
                                // The profile answer must carry openid; otherwise its errmsg
                                // becomes the error.
                                if (!user.has("openid")) {
                                    throw new JSONException(user.optString("errmsg", "no openid"));
                                }
                                info.setNickName(user.optString("nickname"));
                                info.setSex(user.optInt("sex"));
                                info.setAvatarUrl(user.optString("headimgurl"));
                                // A union id in the profile replaces the one from the token
                                // answer; without one, the earlier value stays.
                                if (user.has("unionid")) {
                                    info.setUnionId(user.optString("unionid"));
                                }
                                complete(listener, info);
                            } catch (JSONException e) {
                                error(listener, e);
                            }
                        }

                        @Override
                        public void onError(int errorCode, String message) {
                            error(listener, new Exception(errorCode + " " + message));
                        }
                    });
                } catch (JSONException e) {
                    error(listener, e);
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                error(listener, new Exception(errorCode + " " + message));
            }
        });
    }

    /**
     * Both complete and error post to MAIN, so listeners hear the profile outcome on the main
     * thread.
     */
    private static void complete(final PlatformLoginListener listener, final PlatformUserInfo info) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(new PlatformLoginResult(ALoginPlatform.WECHAT, info));
            }
        });
    }

    private static void error(final PlatformLoginListener listener, final Exception e) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(e);
            }
        });
    }

    private interface ImageCallback {
        void onImage(Bitmap bitmap);
    }

    /**
     * Picks the source by type. A Bitmap is used as is, an Integer is a drawable resource, an http
     * or https string is downloaded, any other string is a file path, and anything else, including
     * an Integer with no context, yields null. Every branch but the download calls onImage once
     * right away.
     */
    private static void loadImage(final Context context, Object image, final ImageCallback callback) {
        if (image instanceof Bitmap) {
            callback.onImage((Bitmap) image);
        } else if (image instanceof Integer && context != null) {
            callback.onImage(BitmapFactory.decodeResource(context.getResources(), (Integer) image));
        } else if (image instanceof String && ((String) image).matches("(?i)^https?://.*")) {
            HttpRequester requester = ThirdPlatform.getHttpRequester();
            if (requester == null || context == null) {
                callback.onImage(null);
                return;
            }
            // The cache file is named from the MD5 of the URL, so the same URL always maps to the
            // same file name.
            final File file = new File(context.getCacheDir(), "share_" + HashUtils.md5((String) image));
            requester.downloadFile((String) image, file, new FileCallback() {
                @Override
                public void onSuccess(final String path) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            // Decoding happens on the main thread after the download; a file that
                            // is not an image gives null.
                            callback.onImage(BitmapFactory.decodeFile(path));
                        }
                    });
                }

                @Override
                public void onError(int code, String message) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onImage(null);
                        }
                    });
                }
            });
        } else if (image instanceof String) {
            // Local paths are decoded on the calling thread and answered at once.
            callback.onImage(BitmapFactory.decodeFile((String) image));
        } else {
            callback.onImage(null);
        }
    }

    /** The bitmap scaled to a thumbnail and compressed to WeChat's limit of 32 KB. */
    static byte[] thumbnail(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Scales the longest side down to 150 px, never up. For example, 600x400 gives scale 0.25
        // and a 150x100 thumbnail, while 100x80 keeps scale 1. Math.max(1, ...) keeps a very thin
        // side at one pixel: 3000x5 would otherwise round its height to 0.
        float scale = Math.min(1f, THUMB_SIZE / (float) Math.max(width, height));
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)), true);
        int quality = 90;
        byte[] bytes;
        // Tries JPEG quality 90, 80 and so on down to 20, at most eight attempts; if even 20 is
        // over 32 KB, those bytes are returned anyway.
        do {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            thumb.compress(Bitmap.CompressFormat.JPEG, quality, out);
            bytes = out.toByteArray();
            quality -= 10;
        } while (bytes.length > THUMB_MAX_BYTES && quality > 10);
        return bytes;
    }
}
