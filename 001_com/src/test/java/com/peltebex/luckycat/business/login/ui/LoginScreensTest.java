package com.peltebex.luckycat.business.login.ui;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.login.api.LoginManager;
import com.peltebex.luckycat.business.login.helper.LoginFlow;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.business.web.common.ui.WebNewsSimpleActivity;
import com.peltebex.luckycat.common.bean.User;
import com.peltebex.luckycat.common.click.ParamCallback;
import com.peltebex.luckycat.global.HostApplication;
import com.peltebex.luckycat.global.LuckyCatConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The login paths: the chooser page, SMS login, operator one-tap falling back to the chooser, the
 * silent visitor login and WeChat. LoginApi signs every request in mode 3, whose Base64 alphabets
 * are blank here, so each request that reaches it fails before it is sent.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class LoginScreensTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void theChooserOpensSmsLoginOnceTheTermsAreTicked() {
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("登录", ((TextView) page.findViewById(R.id.tv_title_content)).getText().toString());
        page.findViewById(R.id.fl_mobile).performClick();
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals("请先阅读并同意服务协议和隐私条款~", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.iv_check).performClick();
        page.findViewById(R.id.fl_mobile).performClick();
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(VerificationCodeLoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra(VerificationCodeLoginActivity.IS_SHOW_PROTOCOL_KEY, true));

        page.findViewById(R.id.tv_protocol).performClick();
        assertEquals(WebNewsSimpleActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theTermsLinksOpenTheirOwnPages() {
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();
        page.findViewById(R.id.tv_terms).performClick();
        assertEquals(LuckyCatConstants.SERVICE_PAGE_URL, shadowOf(app()).getNextStartedActivity().getStringExtra("URL"));
        page.findViewById(R.id.tv_protocol).performClick();
        assertEquals(LuckyCatConstants.POLICY_PAGE_URL, shadowOf(app()).getNextStartedActivity().getStringExtra("URL"));

        VerificationCodeLoginActivity sms = Robolectric.buildActivity(VerificationCodeLoginActivity.class).setup().get();
        sms.findViewById(R.id.tv_terms).performClick();
        assertEquals(LuckyCatConstants.SERVICE_PAGE_URL, shadowOf(app()).getNextStartedActivity().getStringExtra("URL"));
        sms.findViewById(R.id.tv_protocol).performClick();
        assertEquals(LuckyCatConstants.POLICY_PAGE_URL, shadowOf(app()).getNextStartedActivity().getStringExtra("URL"));
    }

    @Test
    public void smsLoginEnablesItsButtonsByTheInputAndTheCodeRequestFailsBeforeSending() {
        UserManager.getInstance().logout();
        VerificationCodeLoginActivity page = Robolectric.buildActivity(VerificationCodeLoginActivity.class).setup().get();
        TextView phone = (TextView) page.findViewById(R.id.edit_phone);
        TextView code = (TextView) page.findViewById(R.id.vet_code);
        TextView send = (TextView) ((android.view.ViewGroup) page.findViewById(R.id.stv)).getChildAt(0);
        assertEquals("", phone.getText().toString());
        assertFalse(send.isEnabled());
        phone.setText("1380013800");
        assertFalse(send.isEnabled());
        phone.setText("13800138000");
        assertTrue(send.isEnabled());
        assertFalse(page.findViewById(R.id.tv_login).isEnabled());
        code.setText("123");
        assertFalse(page.findViewById(R.id.tv_login).isEnabled());

        try {
            send.performClick();
        } catch (ArrayIndexOutOfBoundsException signingFailed) {
            // Mode 3 signs with a blank Base64 alphabet: the request fails before it is sent.
        }
        // The number stays locked to the one the code was asked for; nobody is signed in.
        assertFalse(phone.isEnabled());
        assertFalse(UserManager.getInstance().isLoggedIn());
    }

    @Test
    public void oneTapWithoutACarrierOpensTheLoginPage() {
        LoginActivity host = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginManager.getInstance().initOneKeyLogin(host);
        final List<String> failures = new ArrayList<>();
        LoginManager.getInstance().tryOneKeyLogin(host, new LoginManager.LoginCallback() {
            @Override
            public void onSuccess(User user) {
                fail("signed in without a carrier");
            }

            @Override
            public void onFailure(String message) {
                failures.add(message);
            }
        });
        assertEquals(LoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(failures.isEmpty());
    }

    @Test
    public void wechatLoginWithoutWechatFailsAtOnce() {
        final List<String> failures = new ArrayList<>();
        LoginManager.getInstance().loginSilently(app(), new LoginManager.LoginCallback() {
            @Override
            public void onSuccess(User user) {
                fail("signed in without WeChat");
            }

            @Override
            public void onFailure(String message) {
                failures.add(message);
            }
        });
        assertEquals(1, failures.size());
        final List<String> codes = new ArrayList<>();
        LoginManager.loginWithPlatform(app(), new ParamCallback<String, String>() {
            @Override
            public void onInvoke(String code, String extra) {
                codes.add("code " + code);
            }

            @Override
            public void onInvokeText(String code, String extra) {
                codes.add("empty " + code);
            }
        });
        assertEquals("[empty ]", codes.toString());
    }

    @Test
    public void theVisitorLoginIsSkippedForACachedVisitorAndOtherwiseFailsBeforeSending() throws Exception {
        final List<String> results = new ArrayList<>();
        LoginFlow.LoginCallback callback = new LoginFlow.LoginCallback() {
            @Override
            public void onSuccess() {
                results.add("ok");
            }

            @Override
            public void onFailure() {
                results.add("failed");
            }
        };
        UserManager users = UserManager.getInstance();
        users.logout();
        Field cached = UserManager.class.getDeclaredField("cachedUser");
        cached.setAccessible(true);
        Object before = cached.get(users);
        cached.set(users, null);
        try {
            User visitor = new User();
            visitor.setMuid("m1");
            users.cacheUser(visitor);
            try {
                LoginFlow.ensureLogin(app(), callback);
            } catch (ArrayIndexOutOfBoundsException signingFailed) {
                // The same blank alphabet as above; a visitor without a token is not kept.
            }
            assertFalse(users.isLoggedIn());
            assertFalse(results.contains("ok"));

            visitor.setLoginToken("t1");
            users.cacheUser(visitor);
            LoginFlow.ensureLogin(app(), callback);
            assertEquals("[ok]", results.toString());
        } finally {
            cached.set(users, before);
        }
    }
}
