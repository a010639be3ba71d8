/*
 * Starts the whole app through ProgramScreen and MainScreen, switches to the mine tab, and checks
 * what a member's tab shows and where its taps lead. UserManager is a singleton that outlives each
 * test. The first test therefore caches a visitor before the start and restores the private
 * cachedUser field afterwards by reflection. The fragment is found with its class name as the tag,
 * and anything that depends on the server is awaited with screen.runUntil.
 */
package com.peltebex.luckycat.business.mine.ui;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import backend.AppCalls;

import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.ads_manager.widget.AdContainerFrameLayout;
import com.peltebex.luckycat.business.main.ui.MainActivity;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.business.mine.TestAccounts;
import com.peltebex.luckycat.business.startup.MainScreen;
import com.peltebex.luckycat.business.startup.ProgramScreen;
import com.peltebex.luckycat.common.bean.User;
import com.peltebex.luckycat.common.widget.maintab.view.MainTabBar;
import com.peltebex.luckycat.global.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/**
 * The mine tab of the main screen for a member: the name, the wallet from the server, the invite
 * code (copied on a tap), and the entries to the invite code page and the settings; its feed ad.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class MineFragmentTest {

    @Test
    public void aMemberSeesTheWalletAndTheInviteCode() throws Exception {
        // A returning visitor: the first start logs out once, and LoginApi's own visitor login
        // cannot be signed here, so the start goes on with the visitor the app cached before.
        UserManager users = UserManager.getInstance();
        // Signs in a visitor so getUser has a user to cache before the start.
        AppCalls.signIn();
        // cachedUser is private, so it is read by reflection and its earlier value is kept for the
        // finally block.
        Field cached = UserManager.class.getDeclaredField("cachedUser");
        cached.setAccessible(true);
        Object before = cached.get(users);
        users.cacheUser(users.getUser());
        try {
            final ProgramScreen screen = new ProgramScreen(RuntimeEnvironment.getApplication());
            final MainActivity main = MainScreen.start(screen);
            // The member signs in only after the main screen is up, so the tab must pick up the
            // new account when it is shown.
            TestAccounts.signInAsMember();
            main.switchTab(MainTabBar.TAB_MINE);
            showsTheMembersTab(screen, main);
        } finally {
            // Puts back whatever UserManager held before, even null, so later tests start from the
            // same cache.
            cached.set(users, before);
        }
    }

    @Test
    public void theFeedAdShowsInTheTabsAdContainer() {
        // No one is signed in here. The ad is loaded for whatever account the start leaves.
        ProgramScreen screen = new ProgramScreen(RuntimeEnvironment.getApplication());
        MainActivity main = MainScreen.start(screen);
        main.switchTab(MainTabBar.TAB_MINE);
        View mine = main.getSupportFragmentManager().findFragmentByTag(MineFragment.class.getName()).getView();
        final AdContainerFrameLayout container = (AdContainerFrameLayout) mine.findViewById(R.id.fl_ad_container);
        // runUntil's result is asserted, so the test fails if the native ad container has no child
        // within 20000.
        assertTrue(screen.runUntil(() -> container.getGdtNativeAdContainer().getChildCount() > 0, 20000));
    }

    private static void showsTheMembersTab(ProgramScreen screen, MainActivity main) {
        final View mine = main.getSupportFragmentManager().findFragmentByTag(MineFragment.class.getName()).getView();
        final TextView gold = (TextView) mine.findViewById(R.id.tv_gold);
        final TextView code = (TextView) mine.findViewById(R.id.tv_invite_code);
        // The -- placeholder for gold and an empty invite code both mean the server data has not
        // arrived. The wait's result is ignored here, so the assertions below fail instead if it
        // ran out.
        screen.runUntil(() -> !"--".equals(gold.getText().toString()) && code.getText().length() > 0, 10000);
        assertEquals(View.GONE, mine.findViewById(R.id.tv_login).getVisibility());
        assertFalse(((TextView) mine.findViewById(R.id.tv_name)).getText().toString().isEmpty());
        assertFalse("--".equals(((TextView) mine.findViewById(R.id.tv_money)).getText().toString()));
        // The code shown must be UserManager's own invite code.
        assertEquals(UserManager.getInstance().getInviteCode(), code.getText().toString());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_input_invite_code).getVisibility());

        // The copy tap writes the shown code to the system clipboard, and the test reads it back
        // from the first item of the primary clip.
        mine.findViewById(R.id.tv_copy_invite_code).performClick();
        assertEquals("邀请码已复制", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Each entry tap only queues an intent. getNextStartedActivity removes it from the queue,
        // so the next check sees the settings intent.
        mine.findViewById(R.id.tv_input_invite_code).performClick();
        assertEquals(InputCodeActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        mine.findViewById(R.id.iv_setting_top).performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
