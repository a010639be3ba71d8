/*
 * Drives deep links through the running app. ProgramScreen starts the main screen, then opens a
 * browsable VIEW intent built by view. runUntil keeps the app running until a condition holds or
 * its limit of 5000 is reached. The first test watches the MainTabBar of the started main screen
 * for the mine tab, and the second watches ProgramScreen.top for HealthSquatActivity. Both then
 * require the activity that received the link to be finishing, since it only routes the link and
 * does not stay.
 */
package com.peltebex.luckycat.business.applink;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.applink.ui.OpenWithActivity;
import com.peltebex.luckycat.business.health.ui.HealthSquatActivity;
import com.peltebex.luckycat.business.startup.MainScreen;
import com.peltebex.luckycat.business.startup.ProgramScreen;
import com.peltebex.luckycat.common.widget.maintab.view.MainTabBar;
import com.peltebex.luckycat.global.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Deep links: the manifest sends catsports://common links to OpenWithActivity, which routes them
 * once the app is up: normal_page by its page_type, openwithinner by the jump in its extra.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class DeepLinkTest {

    @Test
    public void normalPageLinkSwitchesTheMainScreenTab() {
        final ProgramScreen screen = new ProgramScreen(RuntimeEnvironment.getApplication());
        // The tab bar is taken from the main screen before the link is opened, so the condition
        // below polls the same view the link has to change.
        final MainTabBar bar = (MainTabBar) MainScreen.start(screen).findViewById(R.id.mtb);

        // The link is passed as a VIEW intent and not by class, so getting an OpenWithActivity
        // back shows the link itself chose the activity.
        Activity openWith = screen.open(view("catsports://common/normal_page?extra={\"page_type\":\"mine\"}"));
        assertTrue(openWith instanceof OpenWithActivity);
        screen.runUntil(new ProgramScreen.Condition() {
            @Override
            public boolean met() {
                return bar.getCurrentTab() == MainTabBar.TAB_MINE;
            }
        }, 5000);

        // The condition is checked again here because nothing in the test reads whether runUntil
        // ended by the condition or by its limit.
        assertEquals(MainTabBar.TAB_MINE, bar.getCurrentTab());
        assertTrue(openWith.isFinishing());
    }

    @Test
    public void webInnerLinkOpensTheJumpOfItsExtra() {
        final ProgramScreen screen = new ProgramScreen(RuntimeEnvironment.getApplication());
        MainScreen.start(screen);

        // The page is chosen by the extra's jump fields, and the test expects it to end on
        // HealthSquatActivity.
        Activity openWith = screen.open(view("catsports://common/openwithwebinner?extra={\"open_type\":\"11\",\"title\":\"squat\"}"));
        screen.runUntil(new ProgramScreen.Condition() {
            @Override
            public boolean met() {
                return screen.top() instanceof HealthSquatActivity;
            }
        }, 5000);

        // The message names whatever is on top, so a failure shows where the link went.
        assertTrue("on screen: " + screen.top(), screen.top() instanceof HealthSquatActivity);
        assertTrue(openWith.isFinishing());
    }

    /**
     * ACTION_VIEW with CATEGORY_BROWSABLE is how a browser sends a link, so the intent can match
     * an activity's browsable link filter.
     */
    private static Intent view(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        return intent;
    }
}
