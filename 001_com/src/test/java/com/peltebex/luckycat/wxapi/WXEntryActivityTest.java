/*
 * Starts WXEntryActivity as WeChat would, either with an empty intent or with a response sent
 * through the SDK's MMessageActV2 channel, and checks the result. The bind test follows one member
 * through cancel, bind and unbind in the user centre, waiting for the screen's bind text after
 * each step and checking the server's third-platform list. installWechat must run first, so the
 * SDK finds a correctly signed WeChat package; answerFromWechat and installWechat are public for
 * reuse.
 */
package com.peltebex.luckycat.wxapi;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.widget.TextView;

import backend.AppCalls;

import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.mine.TestAccounts;
import com.peltebex.luckycat.business.mine.remote.UserInfoApi;
import com.peltebex.luckycat.business.mine.ui.UserCenterActivity;
import com.peltebex.luckycat.common.bean.User;
import com.peltebex.luckycat.common.bean.thirdplatform.ThirdPlatform;
import com.peltebex.luckycat.global.HostApplication;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

/**
 * WeChat's callback screen: an intent that carries no WeChat answer closes it at once, so no empty
 * screen stays behind a login or a share; WeChat's answer to a bind from the user centre reaches
 * the server (WeChat's sign-in service being the backend stand-in here).
 */
@RunWith(HostRunner.class)
@Config(application = android.app.Application.class)
public class WXEntryActivityTest {

    @Test
    public void closesOnAnIntentWithoutAWechatAnswer() {
        // An intent with no extras carries no WeChat answer, and creating the screen is enough to
        // see it finish.
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, new Intent())
                .create().get();
        assertTrue(activity.isFinishing());
    }

    /** WeChat answers the authorisation request the app handed it, back through this screen. */
    private static void wechatAnswers(int errCode, String code) {
        Application app = RuntimeEnvironment.getApplication();
        // The last started activity is the request the app handed WeChat, read back from its
        // extras.
        SendAuth.Req request = new SendAuth.Req(shadowOf(app).getNextStartedActivity().getExtras());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        // The state and transaction are copied from the request, so the app can match the answer
        // to the request it sent.
        resp.state = request.state;
        resp.transaction = request.transaction;
        answerFromWechat(resp);
    }

    /** WeChat's answer comes back through the app's entry screen. */
    public static void answerFromWechat(BaseResp resp) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        answer.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args back = new MMessageActV2.Args();
        back.targetPkgName = app.getPackageName();
        back.targetClassName = WXEntryActivity.class.getName();
        back.content = "weixin://sendresp";
        back.bundle = answer;
        // send is expected to start the app's entry screen. That intent is then taken off the
        // queue and the screen is built through setup, which handles the answer.
        assertTrue(MMessageActV2.send(app, back));
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    /** WeChat installed as on a phone: its package, signed with the certificate the SDK checks. */
    public static void installWechat() throws Exception {
        // The SDK's expected certificate is read from WXApiImplComm by reflection, so the
        // installed package passes its signature check.
        Field certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        certificate.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature((String) certificate.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    private static ThirdPlatform wechatOnTheServer() throws Exception {
        AtomicReference<Object> answer = new AtomicReference<>();
        // The user is fetched without the cache, so the answer reflects the server's current
        // state. AppCalls.await blocks until the callback fills the reference.
        UserInfoApi.getInstance().fetchUserWithoutCache(answer, AppCalls.into(answer));
        // Type 2 selects the WeChat entry from the user's third-platform list, and the result is
        // null when there is none.
        return ThirdPlatform.getThirdPlatformByType(((User) AppCalls.await(answer)).getThirdPlatformList(), 2);
    }

    @Test
    @Config(application = HostApplication.class)
    public void aMemberBindsAndUnbindsWechatFromTheUserCentre() throws Exception {
        // WeChat is installed before anything is clicked, so the bind click reaches WeChat.
        installWechat();
        TestAccounts.signInAsMember();

        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        final TextView state = (TextView) centre.findViewById(R.id.txt_personal_third_bind_value);
        TestAccounts.until(() -> "未绑定".equals(state.getText().toString()));
        centre.findViewById(R.id.rl_personal_third_bind).performClick();
        // A cancelled authorisation shows a toast and leaves the state unbound.
        wechatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertEquals("已取消绑定", ShadowToast.getTextOfLatestToast());
        assertEquals("未绑定", state.getText().toString());

        TestAccounts.afterAWhile();
        centre.findViewById(R.id.rl_personal_third_bind).performClick();
        // A successful answer with a code binds on the server. The test waits for the text to
        // change before asking the server.
        wechatAnswers(BaseResp.ErrCode.ERR_OK, "CODE1");
        TestAccounts.until(() -> "已绑定".equals(state.getText().toString()));
        assertNotNull(wechatOnTheServer());

        TestAccounts.afterAWhile();
        centre.findViewById(R.id.rl_personal_third_bind).performClick();
        // On a bound account the click opens a confirmation dialog, whose tv_confirm performs the
        // unbind.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        TestAccounts.until(() -> "未绑定".equals(state.getText().toString()));
        assertNull(wechatOnTheServer());
    }
}
