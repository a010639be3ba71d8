/*
 * Walks a fresh process from the launcher to MainActivity through ProgramScreen. It grants the
 * manifest's permissions up front, opens the launcher intent, and waits until either a dialog
 * shows or MainActivity is on top. If that dialog has the fl_confirm button, it clicks it, then
 * waits until MainActivity's fl_container holds a child. It returns that activity, or throws an
 * AssertionError naming what is on top; verbose only adds printed screen texts.
 */
package com.peltebex.luckycat.business.startup;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.main.ui.MainActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The way from the launcher to the main screen, as a user takes it on a first start: launcher
 * intent, accept the user agreement, yes to the permission prompts, then wait for the main screen
 * to show its first tab. Shared by the start command and the tests.
 */
public final class MainScreen {

    /**
     * Each of the two waits in start may run up to 60 s.
     */
    public static final long TIMEOUT_MILLIS = 60000;

    /** Prints what it sees on the way when set (the start command). */
    public static boolean verbose;

    private MainScreen() {
    }

    public static MainActivity start(final ProgramScreen screen) {
        Application application = screen.application();
        // Granted before the launcher opens, so any permission check during start-up already finds
        // them granted.
        grantRequestedPermissions(application);
        Activity welcome = screen.open(screen.launcherIntent());
        print("launcher screen " + welcome.getClass().getSimpleName(), welcome.getWindow().getDecorView());

        screen.runUntil(new ProgramScreen.Condition() {
            @Override
            public boolean met() {
                // Either outcome ends the first wait, so a start that skips the agreement and goes
                // straight to MainActivity also passes.
                return ProgramScreen.showingDialog() != null || screen.top() instanceof MainActivity;
            }
        }, TIMEOUT_MILLIS);
        Dialog agreement = ProgramScreen.showingDialog();
        // Only a dialog with fl_confirm is treated as the agreement; any other dialog is left
        // alone and the next wait goes on.
        if (agreement != null && agreement.findViewById(R.id.fl_confirm) != null) {
            print("dialog (user agreement)", agreement.getWindow().getDecorView());
            if (verbose) {
                System.out.println("[start] the user accepts the agreement");
            }
            agreement.findViewById(R.id.fl_confirm).performClick();
        }
        screen.runUntil(new ProgramScreen.Condition() {
            @Override
            public boolean met() {
                Activity top = screen.top();
                if (!(top instanceof MainActivity)) {
                    return false;
                }
                View container = top.findViewById(R.id.fl_container);
                // A child in fl_container is taken as the sign that the first tab has been added;
                // MainActivity on top is not enough by itself.
                return container instanceof ViewGroup && ((ViewGroup) container).getChildCount() > 0;
            }
        }, TIMEOUT_MILLIS);
        Activity top = screen.top();
        // runUntil's outcome is not used, so a timeout on either wait is caught here.
        if (!(top instanceof MainActivity)) {
            throw new AssertionError("the main screen did not come up; on screen: " + top);
        }
        return (MainActivity) top;
    }

    static void print(String title, View root) {
        if (!verbose) {
            return;
        }
        System.out.println("[screen] " + title + ":");
        for (String text : ProgramScreen.texts(root)) {
            System.out.println("    " + text);
        }
    }

    /** Answers yes to every permission the manifest asks for, as a user on the prompts would. */
    private static void grantRequestedPermissions(Application application) {
        try {
            PackageInfo info = application.getPackageManager()
                    .getPackageInfo(application.getPackageName(), PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when the manifest asks for none, and then no grant is
            // made.
            if (info.requestedPermissions != null) {
                shadowOf(application).grantPermissions(info.requestedPermissions);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup is for the app's own package; a NameNotFoundException is rethrown
            // unchecked, so start stops there.
            throw new IllegalStateException(e);
        }
    }
}
