/*
 * Static helpers shared by the account tests. Backend replies arrive on other threads and are
 * posted to a main looper that runs only when idled, so the waits combine idling with real sleeps.
 * signInAsMember upgrades a user the backend signs in, and agreeOnFirstRun clicks through the
 * agreement dialog that PermissionManager shows.
 */
package com.peltebex.luckycat.business.mine;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import backend.AppCalls;

import com.melrivik.core.common.base.bean.enumparams.EventEnum;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.common.bean.User;
import com.peltebex.luckycat.common.permission.PermissionManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Test helpers for the account jobs: running the main looper in real time (the backend answers on
 * other threads), signing in as a member, and accepting the first-run agreement the way a user
 * does, which starts the program's services (SdkBootstrap.initOnAppCreate).
 */
public final class TestAccounts {

    private TestAccounts() {
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void until(Callable<Boolean> done) throws Exception {
        // The deadline uses wall-clock time, because the loop sleeps for real and the looper's own
        // clock is never advanced here.
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            // Each round runs the work posted to the main thread, then sleeps 20 ms so replies on
            // other threads can arrive.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The condition is checked once more after the loop, so a result that arrives on the last
        // round still passes; on a timeout, the latest toast text is added to the message.
        assertTrue("timed out; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), done.call());
    }

    /**
     * Lets the click guards' intervals pass (the once-click aspect counts in uptime, the debounced
     * listener in wall time), so that the next click on a view goes through.
     */
    public static void afterAWhile() throws InterruptedException {
        // Advances the looper's clock by two seconds for the uptime guard, then sleeps 1.1 s for
        // the wall-time guard; the two clocks are separate, so both steps are needed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Thread.sleep(1100);
    }

    /** Signs in as a new user of the backend and makes it a member (user type 2). */
    public static User signInAsMember() throws Exception {
        AppCalls.signIn();
        User user = UserManager.getInstance().getUser();
        // The type is set on the signed-in user, then login stores the changed user and posts
        // LOGIN_SUCCESS.
        user.setUserType(2);
        UserManager.getInstance().login(user, EventEnum.LOGIN_SUCCESS);
        return user;
    }

    /**
     * Accepts the first-run agreement on a new screen, with the permissions the manifest asks for
     * granted, and returns that screen. The first start logs out once, so sign in after this.
     */
    public static Activity agreeOnFirstRun() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // GET_PERMISSIONS fills requestedPermissions with what the manifest asks for, and all of
        // those are granted on the shadow application.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // reset comes before ensurePermissions, so this call starts from the manager's initial
        // state whatever earlier tests did.
        PermissionManager.getInstance().reset();
        PermissionManager.getInstance().ensurePermissions(activity);
        // The latest dialog is taken to be the agreement, and its fl_confirm view accepts it.
        ShadowDialog.getLatestDialog().findViewById(R.id.fl_confirm).performClick();
        return activity;
    }
}
