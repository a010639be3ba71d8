/*
 * Calls the band module's MopBridgeManager the way the module's pages do, after
 * SdkBootstrap.initOnAppCreate has installed the app's side of the bridge. Each call that opens a
 * page is checked through the started-activity intent that opened finds. The token and version
 * answers go through one Callback2 into a shared list, so their order in the list is the order of
 * the calls. The steps depend on order: logout, then the login-only banner, then signIn, then the
 * same banner again.
 */
package com.peltebex.luckycat.business.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import backend.AppCalls;

import com.peltebex.ble.ui.bean.Banner;
import com.peltebex.ble.ui.manager.MopBridgeManager;
import com.peltebex.ble.ui.manager.request.BannerManager;
import com.peltebex.luckycat.HostRunner;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.global.HostApplication;
import com.peltebex.luckycat.global.SdkBootstrap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The band module's pages ask the app through the bridge initBle sets: a banner or the FAQ opens
 * in the app's web page, a banner for users only asks a logged-out user to log in first, and the
 * module gets the user's token and the app's version.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class BleBridgeTest {

    /**
     * The page is a plain FragmentActivity built through setup, so it is resumed and can start
     * activities.
     */
    private FragmentActivity page;

    @Before
    public void setUp() {
        // This must run before any MopBridgeManager call, because it sets up the bridge those
        // calls go through.
        SdkBootstrap.initOnAppCreate(RuntimeEnvironment.getApplication());
        page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void bannersAndPagesOpenInTheAppAndTheUserIsKnown() throws Exception {
        // Logging out first makes sure the banner whose isLogin is "1" meets a logged-out user.
        UserManager.getInstance().logout();
        Banner forUsers = new Banner();
        forUsers.setTitle("手环福利");
        // The luckycat.server system property gives the server base that the banner URL is built
        // on.
        forUsers.setUrl(System.getProperty("luckycat.server") + "/h5/cat/band.html");
        forUsers.setIsLogin("1");
        MopBridgeManager.getInstance().onBannerClick(page, forUsers);
        assertTrue(opened(page).getComponent().getClassName().endsWith("LoginActivity"));

        AppCalls.signIn();
        MopBridgeManager.getInstance().onBannerClick(page, forUsers);
        // After signIn the same banner opens a page that carries its URL. toUri(0) writes out the
        // intent with its extras, so the check can find band.html in them.
        Intent web = opened(page);
        assertTrue(web.toUri(0), web.toUri(0).contains("band.html"));

        MopBridgeManager.getInstance().openUrl(page, System.getProperty("luckycat.server") + "/h5/cat/faq.html", "常见问题");
        assertTrue(opened(page).toUri(0).contains("faq.html"));

        // Both callbacks add to this list. answers.get(0) is the token only if fetchToken answers
        // before fetchVersion is called, and both must answer before the assertions run.
        List<String> answers = new ArrayList<>();
        BannerManager.Callback2<String> into = new BannerManager.Callback2<String>() {
            @Override
            public void onSuccess(String value) {
                answers.add(value);
            }

            @Override
            public void onEmpty() {
                answers.add("empty");
            }
        };
        MopBridgeManager.getInstance().fetchToken(page, into);
        MopBridgeManager.getInstance().fetchVersion(into);
        assertEquals(UserManager.getInstance().getToken(), answers.get(0));
        assertFalse(answers.get(0).isEmpty());
        // The version must come back through onSuccess, because onEmpty adds the word "empty".
        assertFalse("empty".equals(answers.get(1)));
    }

    /**
     * The page's own shadow is checked first. If it recorded nothing, the application's shadow is
     * checked, so a start made through either context is found.
     */
    private static Intent opened(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }
}
