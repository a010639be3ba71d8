/*
 * Starts the program through MainScreen in verbose mode, then lets it run on its own for three
 * seconds, opening anything it starts. Afterwards it prints the texts on the top activity's window
 * and on any dialog over it, and writes that window as a PNG.
 */
package com.peltebex.luckycat.business.startup;

import com.peltebex.luckycat.HostRunner;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.peltebex.luckycat.global.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * The start command (README): starts the program the way Android does, on this host. The
 * Application (the program's MApplication, with the host set-up of HostApplication), then the
 * launcher intent resolved from the manifest, then whatever the program opens from there, on to
 * MainActivity (MainScreen: a first start accepts the user agreement the way a user does). It
 * prints the texts on each screen and writes a PNG of the main window to the file named by the
 * system property start.png (default target/start.png). Not a test: surefire runs it only when it
 * is named (-Dtest=StartRun).
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class StartRun {

    @Test
    public void start() throws Exception {
        // Set before start, so the whole start path runs in verbose mode.
        MainScreen.verbose = true;
        ProgramScreen screen = new ProgramScreen(RuntimeEnvironment.getApplication());
        // This only prints, but resolving the launcher intent also checks that the manifest has a
        // launcher activity, because launcherIntent throws otherwise.
        System.out.println("[start] launcher intent -> " + screen.launcherIntent().getComponent().getClassName());
        MainScreen.start(screen);
        // The first page loads and the home tab's popups come.
        screen.runUntil(new ProgramScreen.Condition() {
            @Override
            public boolean met() {
                // Never met, so runUntil always uses the full three seconds and opens any
                // activities started in the meantime.
                return false;
            }
        }, 3000);

        // top gives null when every activity has finished, and the next line then throws.
        Activity top = screen.top();
        System.out.println("[start] on screen: " + top.getClass().getName());
        View window = top.getWindow().getDecorView();
        MainScreen.print(top.getClass().getSimpleName(), window);
        Dialog dialog = ProgramScreen.showingDialog();
        if (dialog != null) {
            MainScreen.print("dialog over it", dialog.getWindow().getDecorView());
        }
        // The start.png property overrides the path. A relative path resolves against the working
        // directory.
        File png = new File(System.getProperty("start.png", "target/start.png"));
        ProgramScreen.writePng(window, png);
        System.out.println("[start] window picture: " + png.getAbsolutePath());
    }
}
