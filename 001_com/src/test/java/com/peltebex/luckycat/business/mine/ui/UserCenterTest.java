package com.peltebex.luckycat.business.mine.ui;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import backend.AppCalls;

import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.business.mine.TestAccounts;
import com.peltebex.luckycat.global.HostApplication;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The user centre and binding a phone: user centre -> number page -> code page -> the server
 * binds the number, both bind pages close and the user centre shows it bound.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class UserCenterTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void aMemberBindsAPhoneFromTheUserCentre() throws Exception {
        TestAccounts.signInAsMember();

        ActivityController<UserCenterActivity> centre = Robolectric.buildActivity(UserCenterActivity.class).setup();
        final TextView phoneState = (TextView) centre.get().findViewById(R.id.tv_personal_phone_bind_value);
        TestAccounts.until(() -> "未绑定".equals(phoneState.getText().toString()));
        assertEquals("未绑定", ((TextView) centre.get().findViewById(R.id.txt_personal_third_bind_value)).getText().toString());
        centre.get().findViewById(R.id.rl_personal_phone_bind).performClick();
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(BMPhoneActivity.class.getName(), next.getComponent().getClassName());

        BMPhoneActivity numberPage = Robolectric.buildActivity(BMPhoneActivity.class, next).setup().get();
        TextView number = (TextView) numberPage.findViewById(R.id.et_mobile);
        number.setText("1390013");
        assertFalse(numberPage.findViewById(R.id.tv_next).isEnabled());
        assertEquals(View.VISIBLE, numberPage.findViewById(R.id.iv_clear).getVisibility());
        number.setText("13900139000");
        numberPage.findViewById(R.id.tv_next).performClick();
        next = shadowOf(app()).getNextStartedActivity();
        assertEquals(BMSmsActivity.class.getName(), next.getComponent().getClassName());

        final BMSmsActivity codePage = Robolectric.buildActivity(BMSmsActivity.class, next).setup().get();
        assertEquals("13900139000", ((TextView) codePage.findViewById(R.id.tv_phone)).getText().toString());
        ((TextView) codePage.findViewById(R.id.et_ver_code)).setText("1234");
        codePage.findViewById(R.id.tv_next).performClick();
        TestAccounts.until(codePage::isFinishing);
        assertTrue(numberPage.isFinishing());
        assertEquals("手机号绑定成功", ShadowToast.getTextOfLatestToast());

        centre.pause().resume();
        TestAccounts.until(() -> "已绑定".equals(phoneState.getText().toString()));
        assertEquals("13900139000", UserManager.getInstance().getMobile());
        centre.destroy();
    }

    @Test
    public void aUserCentreStoppedBehindTheBindPagesStillHearsTheBind() throws Exception {
        TestAccounts.signInAsMember();
        ActivityController<UserCenterActivity> centre = Robolectric.buildActivity(UserCenterActivity.class).setup();
        final TextView phoneState = (TextView) centre.get().findViewById(R.id.tv_personal_phone_bind_value);
        TestAccounts.until(() -> "未绑定".equals(phoneState.getText().toString()));
        centre.pause().stop();
        // Other tests' pages may still be subscribed and toast as well; this page must be too.
        assertTrue(EventBus.getDefault().isRegistered(centre.get().getPresenter()));

        Intent intent = new Intent(app(), BMSmsActivity.class).putExtra(BMSmsActivity.PHONE_EXTRA_KEY, "13900139002");
        final BMSmsActivity codePage = Robolectric.buildActivity(BMSmsActivity.class, intent).setup().get();
        ((TextView) codePage.findViewById(R.id.et_ver_code)).setText("1234");
        codePage.findViewById(R.id.tv_next).performClick();
        TestAccounts.until(codePage::isFinishing);
        assertEquals("手机号绑定成功", ShadowToast.getTextOfLatestToast());
        centre.destroy();
    }

    @Test
    public void aWrongCodeKeepsTheCodePageOpenAndAVisitorHasNoUserCentre() throws Exception {
        AppCalls.signIn();
        assertTrue(Robolectric.buildActivity(UserCenterActivity.class).setup().get().isFinishing());

        Intent intent = new Intent(app(), BMSmsActivity.class).putExtra(BMSmsActivity.PHONE_EXTRA_KEY, "13900139001");
        final BMSmsActivity codePage = Robolectric.buildActivity(BMSmsActivity.class, intent).setup().get();
        ((TextView) codePage.findViewById(R.id.et_ver_code)).setText("0000");
        codePage.findViewById(R.id.tv_next).performClick();
        TestAccounts.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(codePage.isFinishing());
    }
}
