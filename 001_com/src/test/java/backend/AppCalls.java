/*
 * Gives tests three helpers for talking to the backend: a visitor sign-in, a callback factory and
 * a wait loop. The sign-in posts straight over OkHttp, parses the answer into a ServerUserBean and
 * hands the converted user to UserManager. Tests pass one AtomicReference to into() and then to
 * await(). The callback's write to that reference is what ends the wait, while await pumps
 * Robolectric's main looper so that callback can run.
 */
package backend;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.melrivik.core.app.GsonSerializer;
import com.melrivik.core.common.base.bean.enumparams.EventEnum;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.common.bean.User;
import com.peltebex.luckycat.common.net.ApiUrls;
import com.peltebex.luckycat.common.util.BeanConverter;
import com.peltebex.luckycat.serverbean.ServerUserBean;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Test helpers for the app's requests to the backend stand-in (under HostApplication).
 */
public final class AppCalls {

    private AppCalls() {
    }

    /**
     * Signs in as a new visitor: the server's login answer, read by the app's converter into the
     * app's user (LoginApi's own request cannot be sent: its signing mode fails before sending).
     */
    public static void signIn() throws Exception {
        // A fresh random androidid on every call, so each sign-in uses an id that no earlier call
        // sent.
        Request request = new Request.Builder().url(ApiUrls.VISITOR_LOGIN)
                .post(new FormBody.Builder().add("androidid", UUID.randomUUID().toString()).build()).build();
        // try-with-resources closes the response and its body even when parsing or login throws.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            ServerUserBean bean = new GsonSerializer().fromJson3(response.body().string(), ServerUserBean.class);
            User user = BeanConverter.toUserWithPlatform(0, bean, true);
            UserManager.getInstance().login(user, EventEnum.LOGIN_SUCCESS);
        }
    }

    /**
     * Runs the main looper until the answer came, for at most ten seconds.
     */
    public static Object await(AtomicReference<Object> answer) throws InterruptedException {
        // The bound is 500 rounds of 20 ms, which makes ten seconds. Each round idles the main
        // looper first, so callbacks posted to the main thread get to run and set the answer.
        for (int i = 0; i < 500 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Still null when the time ran out, so callers must read null as a timeout.
        return answer.get();
    }

    /**
     * A callback that keeps the data of a success, or a text saying the failure.
     */
    public static <S, D> ResponseCallback<S, D> into(final AtomicReference<Object> answer) {
        return new ResponseCallback<S, D>() {
            @Override
            public void onSuccess(D data, S serverData, okhttp3.Response response) {
                answer.set(data);
            }

            @Override
            public void onFailure(String code, String message, okhttp3.Response response, Exception e) {
                // A failure is stored as a String, so a test tells it apart from success data by
                // its type. The exception is concatenated, so a null one shows as the text null.
                answer.set("failed " + code + " " + message + " " + e);
            }
        };
    }
}
