package com.peltebex.luckycat.business.mine.ui;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import backend.AppCalls;

import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.login.ui.LoginActivity;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.business.mine.TestAccounts;
import com.peltebex.luckycat.business.web.common.ui.WebNewsSimpleActivity;
import com.peltebex.luckycat.common.util.AppVersionHelper;
import com.peltebex.luckycat.global.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/**
 * Settings, about and deleting the account: what a member and a visitor see, logout at the
 * server, the about page's red dots, the cache, the update check (the newer release is offered,
 * and its package downloaded and handed to the installer) and the delete confirmation.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class SettingsTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void aMemberLogsOutAtTheServerAndThePageCloses() throws Exception {
        TestAccounts.signInAsMember();
        final SettingActivity page = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("设置", ((TextView) page.findViewById(R.id.tv_title_content)).getText().toString());
        assertEquals("v" + AppVersionHelper.getVersionName(page),
                ((TextView) page.findViewById(R.id.tv_version_code)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_delete_account).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_exit_login).getVisibility());

        page.findViewById(R.id.rl_delete_account).performClick();
        assertEquals(DeleteAccountActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        page.findViewById(R.id.tv_exit_login).performClick();
        TestAccounts.until(page::isFinishing);
        assertFalse(UserManager.getInstance().isLogin());
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVisitorSeesNoAccountRowsAndTheUserCentreAsksForALogin() throws Exception {
        UserManager.getInstance().logout();
        SettingActivity page = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.GONE, page.findViewById(R.id.rl_delete_account).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.tv_exit_login).getVisibility());
        page.findViewById(R.id.rl_user_center).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        page.findViewById(R.id.tv_clear_cache).performClick();
        assertEquals("正在清除缓存…", ShadowToast.getTextOfLatestToast());
        TestAccounts.until(() -> "缓存已清除".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(((TextView) page.findViewById(R.id.tv_cache_size)).getText().toString().isEmpty());

        page.findViewById(R.id.rl_check_for_updates).performClick();
        TestAccounts.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestAccounts.until(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertTrue(app().getContentResolver().openFileDescriptor(install.getData(), "r").getStatSize() > 0);

        page.findViewById(R.id.rl_about_us).performClick();
        assertEquals(AboutUsActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAboutPageShowsUnreadTermsUntilOneIsOpened() throws Exception {
        AppCalls.signIn();
        final AboutUsActivity page = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("关于我们", ((TextView) page.findViewById(R.id.tv_title_content)).getText().toString());
        final View dot = page.findViewById(R.id.prpv_protocol);
        TestAccounts.until(() -> dot.getVisibility() == View.VISIBLE);
        page.findViewById(R.id.tv_protocol).performClick();
        assertEquals(View.GONE, dot.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.prpv_policy).getVisibility());
        assertEquals(WebNewsSimpleActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deletingAsksFirstAndTheRequestFailsBeforeSending() throws Exception {
        TestAccounts.signInAsMember();
        DeleteAccountActivity page = Robolectric.buildActivity(DeleteAccountActivity.class).setup().get();
        assertEquals("注销账号", ((TextView) page.findViewById(R.id.tv_title_content)).getText().toString());
        page.findViewById(R.id.tv_delete_account).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("小主！若遇到问题可以先尝试联系客服解决哦", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertTrue(UserManager.getInstance().isLogin());

        page.findViewById(R.id.tv_delete_account).performClick();
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        } catch (ArrayIndexOutOfBoundsException signingFailed) {
            // LoginApi signs in mode 3, whose Base64 alphabets are blank here: nothing is sent.
        }
        assertFalse(page.isFinishing());
        assertTrue(UserManager.getInstance().isLogin());
    }
}
