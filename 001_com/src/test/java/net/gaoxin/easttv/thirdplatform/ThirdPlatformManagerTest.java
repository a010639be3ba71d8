/*
 * Tests ThirdPlatformManager under Robolectric with a fake HttpRequester that answers WeChat's
 * token and profile requests with fixed JSON and records every query. ThirdPlatform.init must run
 * before each manager call, because it installs the config and the supplier of the requester. The
 * first test traces the login code through both requests into a UnionUserInfo. The second test
 * collects listener events in order and checks that a later cancel response reaches no listener.
 * The last test checks that Base64ImageSaver writes a data URI into a file.
 */
package net.gaoxin.easttv.thirdplatform;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import net.gaoxin.easttv.thirdplatform.login.PlatformLoginListener;
import net.gaoxin.easttv.thirdplatform.login.PlatformLoginResult;
import net.gaoxin.easttv.thirdplatform.login.model.UnionUserInfo;
import net.gaoxin.easttv.thirdplatform.network.http.FileCallback;
import net.gaoxin.easttv.thirdplatform.network.http.HttpRequester;
import net.gaoxin.easttv.thirdplatform.network.http.ResultCallback;
import net.gaoxin.easttv.thirdplatform.network.http.StringCallback;
import net.gaoxin.easttv.thirdplatform.share.ShareListener;
import net.gaoxin.easttv.thirdplatform.share.util.Base64ImageSaver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * The WeChat login turns the code into the user's profile through the requester the app hands in;
 * QQ and a missing WeChat fail, and a WeChat answer nobody waits for is dropped; Base64 images are
 * written to their file.
 */
@RunWith(HostRunner.class)
@Config(application = Application.class)
public class ThirdPlatformManagerTest {

    /** Answers the WeChat token and profile requests with fixed JSON and keeps the queries. */
    static class Requester implements HttpRequester {
        /**
         * Each entry is the URL, a space and the TreeMap's toString, so parameters appear sorted
         * by key; the exact-string assertion in the first test depends on that order.
         */
        final List<String> asked = new ArrayList<>();

        @Override
        public void get(String url, TreeMap<String, String> params, StringCallback callback) {
            asked.add(url + " " + params);
            // Chooses the answer by exact URL: the token URL gets the token JSON, and any other
            // GET, such as the profile URL, gets the profile JSON.
            if (url.equals(ThirdPlatformManager.WECHAT_TOKEN_URL)) {
                callback.onSuccess("{\"access_token\":\"AT\",\"openid\":\"OID\",\"unionid\":\"UID\"}");
            } else {
                callback.onSuccess("{\"openid\":\"OID\",\"nickname\":\"Cat\",\"sex\":2,\"headimgurl\":\"http://img/a.png\"}");
            }
        }

        @Override
        public void post(String url, TreeMap<String, String> params, StringCallback callback) {
            // Any POST fails the test at once, which shows the login flow uses only GET.
            throw new AssertionError("not used");
        }

        @Override
        public void downloadFile(String url, File resultFile, FileCallback callback) {
            // File downloads always fail with code -1 and "offline".
            callback.onError(-1, "offline");
        }

        @Override
        public void fetchFile(String url, File resultFile, FileCallback callback) {
            callback.onError(-1, "offline");
        }

        @Override
        public void notifyResult(String message, ResultCallback callback) {
            // Hands the message straight back to the callback on the calling thread.
            callback.onResult(message);
        }
    }

    @Test
    public void codeBecomesTheUsersProfileThroughTheHandedInRequester() {
        final Requester requester = new Requester();
        // The supplier always returns this one Requester, so its asked list sees every query made
        // during the login.
        ThirdPlatform.init(ThirdPlatformConfig.newInstance().setWxAppId("wxid").setWxAppSecret("secret"),
                () -> requester);
        final List<PlatformLoginResult> results = new ArrayList<>();
        ThirdPlatformManager.fetchUserInfo("CODE", new PlatformLoginListener() {
            @Override
            public void onSuccess(PlatformLoginResult result) {
                results.add(result);
            }
        });
        // Runs the tasks posted to the main looper, so listener calls delivered there happen
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        // The token request goes first, with the four sorted parameters. The profile request then
        // uses AT and OID, which come from the token answer, so it shows that the first answer
        // feeds the second.
        assertEquals("[" + ThirdPlatformManager.WECHAT_TOKEN_URL
                + " {appid=wxid, code=CODE, grant_type=authorization_code, secret=secret}, "
                + ThirdPlatformManager.WECHAT_USER_INFO_URL + " {access_token=AT, openid=OID}]", requester.asked.toString());
        UnionUserInfo info = (UnionUserInfo) results.get(0).getUserInfo();
        // The code comes from the call, OID and UID from the token answer (the profile JSON has no
        // unionid), and Cat, 2 and the avatar from the profile answer.
        assertEquals("CODE/OID/UID/Cat/2/http://img/a.png", info.getCode() + "/" + info.getOpenId() + "/"
                + info.getUnionId() + "/" + info.getNickName() + "/" + info.getSex() + "/" + info.getAvatarUrl());
    }

    @Test
    public void qqAndMissingWechatFailAndStrayAnswersAreIgnored() {
        Application app = RuntimeEnvironment.getApplication();
        // No secret is set here, and Requester::new makes a fresh requester on each request.
        ThirdPlatform.init(ThirdPlatformConfig.newInstance().setWxAppId("wxid"), Requester::new);
        final List<String> events = new ArrayList<>();
        PlatformLoginListener login = new PlatformLoginListener() {
            @Override
            public void onFailure(Exception e) {
                events.add(e.getClass().getSimpleName());
            }
        };
        ThirdPlatformManager.login(app, 1, login);
        ThirdPlatformManager.login(app, 2, false, true, login);
        ThirdPlatformManager.shareText(app, 3, "hi", new ShareListener() {
            @Override
            public void onShareSuccess() {
                events.add("shared");
            }

            @Override
            public void onShareFailure(Exception e) {
                events.add("share failed");
            }

            @Override
            public void onShareCancel() {
                events.add("share cancelled");
            }
        });
        // The events arrive without any looper idle, so these failures are reported synchronously
        // and in call order: type 1, then type 2, then the type 3 share.
        assertEquals("[UnsupportedOperationException, IllegalStateException, share failed]", events.toString());

        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        ThirdPlatformManager.handleWechatResponse(resp);
        // A cancel response with no request waiting adds no event, so the share listener that
        // already failed is not called again.
        assertEquals(3, events.size());
    }

    @Test
    public void base64ImageIsWrittenFromADataUri() throws Exception {
        // The test does not create the img folder, so the save must write the file into it without
        // that help.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img/a.jpg");
        final List<String> saved = new ArrayList<>();
        Base64ImageSaver.save(file.getPath(), "data:image/jpeg;base64,aGVsbG8=", new Base64ImageSaver.SaveCallback<String>() {
            @Override
            public void onSuccess(String path) {
                saved.add(path);
            }

            @Override
            public void onError(int code, String message) {
                saved.add("error");
            }
        });

        // The callback has already run with the absolute path, with no looper idle in between.
        assertEquals(file.getAbsolutePath(), saved.get(0));
        assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").equals("hello"));
    }
}
