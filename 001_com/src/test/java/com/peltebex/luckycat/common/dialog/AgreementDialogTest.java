/*
 * Runs PermissionManager.ensurePermissions on a fresh activity with every requested permission
 * already granted, so the latest dialog is the AgreementDialog. Cancel and back are tried first
 * and must leave the dialog showing. Confirm then dismisses it, records the agreement, clears the
 * first-open flag and lets AppHelper finish initialising. A second ensurePermissions after reset
 * must not show the dialog again.
 */
package com.peltebex.luckycat.common.dialog;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;

import backend.AppCalls;

import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.mine.TestAccounts;
import com.peltebex.luckycat.common.permission.PermissionManager;
import com.peltebex.luckycat.common.util.CatPreferences;
import com.peltebex.luckycat.global.AppHelper;
import com.peltebex.luckycat.global.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The first-run consent: the agreement dialog can only be left by agreeing (cancel explains, back
 * is held), agreeing starts the program's services and is remembered, so it is not asked again.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class AgreementDialogTest {

    @Test
    public void onlyAgreeingLeavesTheDialogAndStartsTheServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // All permissions that the manifest requests are granted, so none is left to ask for and
        // only the agreement is shown.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The agreement must be unrecorded at the start, or the dialog would never appear.
        assertFalse(PermissionManager.hasAcceptedAgreement());
        PermissionManager.getInstance().reset();
        PermissionManager.getInstance().ensurePermissions(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AgreementDialog);

        dialog.findViewById(R.id.tv_cancel).performClick();
        // Cancel shows the explanation toast from the resources instead of closing the dialog.
        assertEquals(activity.getString(R.string.permission_auth_agreement_toast), ShadowToast.getTextOfLatestToast());
        // A full back press is sent, down and then up, and the dialog must still be showing
        // afterwards.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        // The start after agreeing records the first open (the SDK's own ready flag is the
        // process's, and an earlier test of the same run may have set it).
        assertTrue(CatPreferences.getBoolean(app, CatPreferences.appFirstOpen, true));

        dialog.findViewById(R.id.fl_confirm).performClick();
        // The visitor the silent login would make (LoginApi's own request cannot be signed here).
        AppCalls.signIn();
        // 200 ms of looper time lets the dismissal and the start posted by confirm run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(dialog.isShowing());
        assertTrue(PermissionManager.hasAcceptedAgreement());
        assertFalse(CatPreferences.getBoolean(app, CatPreferences.appFirstOpen, true));
        // Initialisation can finish later than the looper step, so it is polled until it is done.
        TestAccounts.until(AppHelper::isInitialized);

        // ShadowDialog.reset forgets the earlier dialog, so the check sees only what the second
        // call shows.
        ShadowDialog.reset();
        PermissionManager.getInstance().reset();
        PermissionManager.getInstance().ensurePermissions(Robolectric.buildActivity(Activity.class).setup().get());
        assertFalse(ShadowDialog.getLatestDialog() instanceof AgreementDialog);
    }
}
