/*
 * Runs a permission request, or a trip to the notification settings, through a screen started for
 * that purpose, then runs the caller's continuation. start keeps the continuation in a static map
 * under a fresh id. It puts only the id and the permission names (or none) into the intent.
 * onCreate picks the path by whether names are present. Either system answer leads to complete,
 * which takes the continuation out by id, closes the screen and runs it.
 */
package com.gx.easttv.core_framework.easypermission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The invisible screen through which {@link EasyPermissions} asks the system: it asks for the
 * permissions (or opens the notification settings), runs the request's continuation with the
 * answer and closes.
 */
public class PermissionActivity extends Activity {
    private static final String EXTRA_ID = "easypermission_id";
    private static final String EXTRA_PERMISSIONS = "easypermission_permissions";
    /**
     * Both the permission dialog and the settings screen use this code; the answers that come back
     * are not checked against it.
     */
    private static final int REQUEST_CODE = 0x2A;
    /**
     * Ids start at 1 because incrementAndGet counts up from 0, so the -1 that complete uses for a
     * missing extra never matches an entry.
     */
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    /**
     * Continuations cannot travel inside an intent, so they wait here keyed by id until complete
     * removes them.
     */
    private static final ConcurrentHashMap<Integer, Runnable> PENDING = new ConcurrentHashMap<>();

    /** Asks for the permissions, then runs the continuation. */
    static void requestPermissions(Context context, String[] permissions, Runnable continuation) {
        start(context, permissions, continuation);
    }

    /** Opens the app's notification settings, then runs the continuation on return. */
    static void openNotificationSettings(Context context, Runnable continuation) {
        start(context, null, continuation);
    }

    private static void start(Context context, String[] permissions, Runnable continuation) {
        int id = NEXT_ID.incrementAndGet();
        PENDING.put(id, continuation);
        Intent intent = new Intent(context, PermissionActivity.class)
                .putExtra(EXTRA_ID, id)
                .putExtra(EXTRA_PERMISSIONS, permissions);
        // Android needs a new task to start an activity from a context that is not an activity,
        // such as the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated screen already issued its request before it was torn down, so asking again
        // would show a second dialog. The answer is still delivered to this instance, whose intent
        // keeps the id.
        if (savedInstanceState != null) {
            return;
        }
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        if (permissions != null) {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
            return;
        }
        Intent settings;
        // From Android O the app's notification settings open directly; earlier versions get the
        // app's details page instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            settings = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        } else {
            settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    android.net.Uri.fromParts("package", getPackageName(), null));
        }
        startActivityForResult(settings, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        complete();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        complete();
    }

    private void complete() {
        // remove hands the continuation out only once, so a second answer reaching this screen
        // finds nothing to run.
        Runnable continuation = PENDING.remove(getIntent().getIntExtra(EXTRA_ID, -1));
        // Finishing before the continuation runs means the screen is already closing if the
        // continuation starts another request.
        finish();
        if (continuation != null) {
            continuation.run();
        }
    }
}
