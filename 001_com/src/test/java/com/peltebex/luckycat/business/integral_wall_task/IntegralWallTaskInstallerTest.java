/*
 * Hands tasks to the IntegralWallTaskInstaller singleton and records each status the listener
 * reports as a string, with the progress appended for status 2 and "none" for onAllDone. The first
 * test downloads an APK from the test server named by the luckycat.server property and waits,
 * because reports arrive from other threads. The second test registers an installed app and its
 * launcher activity in the shadow package manager, so dispatchTask opens that app instead of
 * downloading it.
 */
package com.peltebex.luckycat.business.integral_wall_task;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.support.shadow.AdTests;

import com.peltebex.luckycat.common.bean.IntegralWallTask;
import com.peltebex.luckycat.global.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The integral wall task the H5 page hands to the JS bridge: the status and progress it reports
 * back while it downloads, installs and opens the promoted app.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class IntegralWallTaskInstallerTest {
    /**
     * Each test gets a new instance from JUnit, so this list starts empty in every test.
     */
    private final List<String> updates = new ArrayList<>();

    private final IntegralWallTaskInstaller.TaskListener listener = new IntegralWallTaskInstaller.TaskListener() {
        @Override
        public void onTaskUpdate(IntegralWallTask task) {
            // Status 2 carries its progress, for example "2@100" once the download is complete;
            // every other status is recorded as its number alone.
            updates.add(task.getTaskStatus() + (task.getTaskStatus() == 2 ? "@" + task.getProgress() : ""));
        }

        @Override
        public void onAllDone() {
            updates.add("none");
        }
    };

    /**
     * Builds a task with the given operate type, URL and package; the second argument is always
     * "7" and the remaining fields are empty.
     */
    private static IntegralWallTask task(String operateType, String url, String packageName) {
        return new IntegralWallTask(operateType, "7", url, "", packageName, "", "", "");
    }

    @Test
    public void downloadReportsStartAndProgressThenHandsTheTasksApkToTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String url = System.getProperty("luckycat.server") + "/ad/apk/com.example.wall.apk";
        IntegralWallTaskInstaller.getInstance().dispatchTask(app, task("0", url, "com.example.wall"), listener);
        // The wait ends on status 4 or -1, whichever comes first, so a failed download fails the
        // asserts below instead of waiting forever.
        AdTests.await(() -> updates.contains("4") || updates.contains("-1"));
        assertEquals("1", updates.get(0));
        assertTrue(updates.toString(), updates.contains("2@100"));
        // The last two reports are 3 and then 4, and by the time 4 arrives the install intent has
        // been started.
        assertEquals(java.util.Arrays.asList("3", "4"), updates.subList(updates.size() - 2, updates.size()));
        // The downloaded APK is handed to the system installer as an ACTION_INSTALL_PACKAGE
        // activity.
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void anInstalledAppIsOpenedAndATaskWithoutUrlFails() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.installed";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        // Installing the package alone gives no launch entry; this resolve info lets a
        // MAIN/LAUNCHER intent for the package resolve to a named activity.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(info.packageName);
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = info.packageName;
        resolve.activityInfo.name = "com.example.installed.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launch, resolve);

        // The package is already installed, so it is opened at once and its URL is never fetched.
        IntegralWallTaskInstaller.getInstance().dispatchTask(app, task("0", "http://unused/a.apk", info.packageName), listener);
        IntegralWallTaskInstaller.getInstance().dispatchTask(app, task("0", "", "com.example.other"), listener);
        IntegralWallTaskInstaller.getInstance().dispatchTask(app, null, listener);
        // All four reports are recorded before the last dispatchTask returns, in the order 5, 6,
        // -1 and then none, with no waiting on the looper.
        assertEquals(java.util.Arrays.asList("5", "6", "-1", "none"), updates);
        // The started activity belongs to the installed package, through the resolve entry
        // registered above.
        assertEquals(info.packageName, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }
}
