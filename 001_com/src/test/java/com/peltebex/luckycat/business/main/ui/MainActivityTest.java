/*
 * Starts MainActivity through MainScreen.start on a ProgramScreen and drives it with clicks,
 * switchTab and onKeyDown, reading the current tab from the MainTabBar with id mtb.
 * ProgramScreen.runUntil waits for a condition up to a limit in milliseconds and returns whether
 * it was met. Its result is asserted where a page loads asynchronously. The walk card test signs
 * in through AppCalls partway through to change what the card shows.
 */
package com.peltebex.luckycat.business.main.ui;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import backend.AppCalls;

import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.startup.MainScreen;
import com.peltebex.luckycat.business.startup.ProgramScreen;
import com.peltebex.luckycat.common.widget.maintab.view.MainTabBar;
import com.peltebex.luckycat.global.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen: a tap on a tab shows its page, hidden tabs can't be chosen, back leads home
 * first and leaves the app only on a second press within two seconds; the walk card loads on a
 * login.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class MainActivityTest {

    @Test
    public void tappingATabShowsItsPage() {
        final ProgramScreen screen = new ProgramScreen(RuntimeEnvironment.getApplication());
        final MainActivity main = MainScreen.start(screen);
        final MainTabBar bar = (MainTabBar) main.findViewById(R.id.mtb);

        // The tab is chosen by a click on its view, and runUntil waits until the bar reports
        // TAB_MINE before the fragments are checked.
        main.findViewById(R.id.rl_main_tab_mine).performClick();
        screen.runUntil(new ProgramScreen.Condition() {
            @Override
            public boolean met() {
                return bar.getCurrentTab() == MainTabBar.TAB_MINE;
            }
        }, 5000);
        assertEquals(MainTabBar.TAB_MINE, bar.getCurrentTab());
        // Fragments are looked up by their class name used as the tag; the home fragment is still
        // found but is hidden, not removed.
        assertTrue(main.getSupportFragmentManager()
                .findFragmentByTag(com.peltebex.luckycat.business.mine.ui.MineFragment.class.getName()).isVisible());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName()).isVisible());

        // TAB_VIDEO cannot be chosen, so switchTab leaves TAB_MINE as the current tab.
        main.switchTab(MainTabBar.TAB_VIDEO);
        assertEquals(MainTabBar.TAB_MINE, bar.getCurrentTab());
    }

    @Test
    public void backGoesHomeThenNeedsASecondPressToLeave() {
        ProgramScreen screen = new ProgramScreen(RuntimeEnvironment.getApplication());
        MainActivity main = MainScreen.start(screen);
        MainTabBar bar = (MainTabBar) main.findViewById(R.id.mtb);
        main.switchTab(MainTabBar.TAB_HEALTH);
        assertEquals(MainTabBar.TAB_HEALTH, bar.getCurrentTab());
        // Toasts from earlier steps are cleared so that the toast counts below start at zero.
        ShadowToast.reset();

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // From a tab other than home, the first back press is handled (returns true), moves to
        // TAB_HOME and shows no toast.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(MainTabBar.TAB_HOME, bar.getCurrentTab());
        assertEquals(0, ShadowToast.shownToastCount());

        // The second press, now on home, shows the exit hint. The third follows at once, inside
        // the two-second window, and adds no toast, so the count stays at one.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void theWalkCardLoadsOnALogin() throws Exception {
        ProgramScreen screen = new ProgramScreen(RuntimeEnvironment.getApplication());
        MainActivity main = MainScreen.start(screen);
        final View page = main.findViewById(R.id.walk_page_view);
        // While signed out, the card shows the login prompt; findText searches page's views for
        // that text.
        assertTrue(screen.runUntil(() -> ProgramScreen.findText(page, "请先登录哦~") != null, 10000));

        // Signing in through the backend makes the card reload and show the steps-for-coins line
        // with 1000 steps and 20 coins.
        AppCalls.signIn();
        assertTrue(screen.runUntil(() -> ProgramScreen.findText(page, "再走1000步可领20金币") != null, 10000));
    }
}
