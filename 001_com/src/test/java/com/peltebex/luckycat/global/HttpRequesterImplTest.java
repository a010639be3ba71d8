package com.peltebex.luckycat.global;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;

import com.peltebex.luckycat.common.net.ApiUrls;

import net.gaoxin.easttv.thirdplatform.network.http.StringCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import backend.AppCalls;

/**
 * The requester handed to the login and share module, against the backend stand-in.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class HttpRequesterImplTest {

    private static Object call(boolean post, String url, TreeMap<String, String> params) throws Exception {
        final AtomicReference<Object> answer = new AtomicReference<>();
        StringCallback callback = new StringCallback() {
            @Override
            public void onSuccess(String body) {
                answer.set(body);
            }

            @Override
            public void onError(int code, String message) {
                answer.set(code + " " + message);
            }
        };
        if (post) {
            HttpRequesterImpl.getInstance().post(url, params, callback);
        } else {
            HttpRequesterImpl.getInstance().get(url, params, callback);
        }
        return AppCalls.await(answer);
    }

    @Test
    public void aPostedValueReachesTheServerAsWritten() throws Exception {
        String name = "Cat & Co + 猫";
        TreeMap<String, String> form = new TreeMap<>();
        form.put("androidid", UUID.randomUUID().toString());
        form.put("name", name);
        String groupId = new JSONObject((String) call(true, ApiUrls.GROUP_CREATE, form))
                .getJSONObject("data").getString("groupId");

        TreeMap<String, String> query = new TreeMap<>();
        query.put("groupId", groupId);
        JSONObject found = new JSONObject((String) call(false, ApiUrls.GROUP_SEARCH, query));
        assertEquals(name, found.getJSONArray("data").getJSONObject(0).getString("groupName"));
    }
}
