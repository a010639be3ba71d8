/*
 * Two tests drive EasyPermissions against Robolectric's shadow of the application, and each
 * collects callbacks as strings in one list so that both order and content are checked by a single
 * comparison. The first test grants CAMERA before the request and expects an answer with no screen
 * started. The second leaves the DEFAULT group ungranted and takes the PermissionActivity intent
 * that the request starts. It then builds that activity and feeds it a system answer in which the
 * first permission is granted and the second refused.
 */
package com.gx.easttv.core_framework.easypermission;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.gx.easttv.core_framework.easypermission.model.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Granted permissions answer at once; missing ones are asked for through PermissionActivity, and
 * the system's answer decides between granted (every permission asked for) and denied (those still
 * refused).
 */
@RunWith(HostRunner.class)
@Config(application = Application.class)
public class EasyPermissionsTest {

    @Test
    public void grantedPermissionsAnswerAtOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // The grant is made before the request, so nothing is left to ask for. The expected text
        // below shows that Group.CAMERA holds only android.permission.CAMERA.
        shadowOf(app).grantPermissions(Permission.Group.CAMERA);
        final List<String> events = new ArrayList<>();
        EasyPermissions.with(app).builder().permissions(Permission.Group.CAMERA)
                .onGranted(data -> events.add("granted " + data))
                .onDenied(data -> events.add("denied " + data))
                .request();

        // Only the granted callback ran, and its data is the list of permissions that were asked
        // for.
        assertEquals("[granted [android.permission.CAMERA]]", events.toString());
        assertTrue(EasyPermissions.hasPermissions(app, Manifest.permission.CAMERA));
    }

    @Test
    public void missingPermissionsAreAskedForAndTheAnswerDecides() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> events = new ArrayList<>();
        EasyPermissions.with(app).enableRationale().permissions(Permission.Group.DEFAULT)
                .onGranted(data -> events.add("granted " + data))
                .onDenied(data -> events.add("denied " + data))
                .request();

        // Nothing is granted yet, so the request starts PermissionActivity instead of answering at
        // once. The test picks that intent up and uses it to build the activity.
        Intent asked = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), asked.getComponent().getClassName());
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class, asked).setup().get();
        // Group.DEFAULT expands to two permissions. The same array is handed back in the fake
        // answer, so the result slots line up with what was asked.
        String[] requested = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        assertEquals(2, requested.length);

        // This keeps the app's granted state in line with the first slot of the answer, while
        // WRITE_CALENDAR stays refused in both.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR);
        screen.onRequestPermissionsResult(0x2A, requested,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});

        // Not every permission was granted, so only denied runs, and it lists just the permission
        // that is still refused.
        assertEquals("[denied [android.permission.WRITE_CALENDAR]]", events.toString());
        // After delivering the answer, the screen finishes itself.
        assertTrue(screen.isFinishing());
    }
}
