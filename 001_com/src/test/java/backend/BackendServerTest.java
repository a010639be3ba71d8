package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The stand-in does the work: a login makes a user, a reward changes the balance, a group is
 * created, found and joined.
 */
public class BackendServerTest {

    private BackendServer server;

    @Before
    public void start() throws IOException {
        server = BackendServer.start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    private JsonObject post(String path, String token, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.setRequestProperty("token", token);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(BackendServer.readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private String visitor(String device) throws IOException {
        return post("/api/login/visitor", "", "androidid=" + device).get("token").getAsString();
    }

    @Test
    public void loginMakesAUserAndAWrongSmsCodeIsRefused() throws IOException {
        JsonObject login = post("/api/login/visitor", "", "androidid=phone-1&smdeviceid=s1");
        String accid = login.getAsJsonObject("data").get("accid").getAsString();
        assertEquals(accid, post("/api/login/visitor", "", "androidid=phone-1").getAsJsonObject("data").get("accid").getAsString());
        assertNotEquals(accid, post("/api/login/visitor", "", "androidid=phone-2").getAsJsonObject("data").get("accid").getAsString());

        String token = login.get("token").getAsString();
        JsonObject info = post("/api/user/info", token, "isinvitecode=1");
        assertEquals(accid, info.getAsJsonArray("datas").get(0).getAsJsonObject().get("accid").getAsString());

        assertEquals(1001, post("/api/login/mobile", token, "mobile=13800000000&smsCode=0000").get("code").getAsInt());
        JsonObject phone = post("/api/login/mobile", token, "mobile=13800000000&smsCode=" + AccountRoutes.DEFAULT_SMS_CODE);
        assertEquals("the visitor becomes the phone's account", accid, phone.getAsJsonObject("data").get("accid").getAsString());
        assertEquals("13800000000", phone.getAsJsonObject("data").get("mobile").getAsString());
    }

    @Test
    public void aStepRewardAddsToTheBalanceOnce() throws IOException {
        String token = visitor("walker");
        assertEquals("1", post("/api/reward/state", token, "").get("code").getAsString());
        JsonObject walk = post("/api/walk/upload", token, "stepCount=3500&bootTime=1&tsNow=2").getAsJsonObject("data");
        assertEquals("3500", walk.get("stepCount").getAsString());
        assertEquals("0", walk.get("receiveStatus").getAsString());
        assertEquals("the next level, not the steps missing", "6000", walk.get("nextLevelStep").getAsString());
        assertEquals("no sensor keeps today's count", "3500", post("/api/walk/upload", token,
                "stepCount=0&bootTime=1&noSensor=1").getAsJsonObject("data").get("stepCount").getAsString());
        server.store().byToken(token).steps.put(Store.daysAgo(1), 800);
        assertEquals("today last", "3500", post("/api/walk/step-records", token, "").getAsJsonObject("data")
                .getAsJsonArray("list").get(1).getAsJsonObject().get("stepCount").getAsString());

        post("/api/reward/state", token, "");
        post("/api/reward/state", token, "");
        assertEquals("1", post("/api/reward/state", token, "").get("code").getAsString());
        JsonObject wallet = post("/api/money/bonus-balance", token, "bonustypestr=balance");
        assertEquals(String.valueOf(WalkRoutes.LEVEL_COINS[0] + WalkRoutes.LEVEL_COINS[1]), wallet.get("balance").getAsString());
    }

    @Test
    public void aGroupIsCreatedFoundAndJoinedAfterTheMastersConsent() throws IOException {
        String master = visitor("master");
        String groupId = post("/api/group/create", master, "name=Walkers&avr=a.png&targetStep=5000&verify=2")
                .getAsJsonObject("data").get("groupId").getAsString();
        JsonObject found = post("/api/group/search", master, "type=1&pageNum=1&groupId=Walk")
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(groupId, found.get("groupId").getAsString());

        String member = visitor("member");
        assertEquals("0", post("/api/group/mute", member, "groupId=" + groupId).getAsJsonObject("data").get("status").getAsString());
        String applicant = post("/api/group/apply-list", master, "").getAsJsonArray("data").get(0).getAsJsonObject()
                .get("accid").getAsString();
        post("/api/group/apply-reply", master, "applyAccid=" + applicant + "&operating=1");

        JsonObject detail = post("/api/group/detail", member, "groupId=" + groupId).getAsJsonObject("data");
        assertEquals("2", detail.get("role").getAsString());
        assertEquals("2", detail.getAsJsonObject("groupInfo").get("groupUsersCount").getAsString());
        assertEquals("1", post("/api/group/disband", member, "").get("code").getAsString());
        post("/api/group/disband", master, "");
        assertFalse(post("/api/group/search", member, "type=1&pageNum=1").getAsJsonArray("data").size() > 0);
    }
}
