/*
 * Wraps runtime-permission and notification checks behind builder-style requests bound to one
 * context. A RuntimeRequest first filters out what is already granted and may let a rationale
 * listener decide whether to go on. It then hands the rest to PermissionActivity, and when that
 * calls back it re-checks the full list to pick granted or denied. A NotificationRequest does the
 * same for the notification switch, going through the settings screen instead of a permission
 * dialog. The static helpers answer checks without making a request.
 */
package com.gx.easttv.core_framework.easypermission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permissions and the notification switch.
 * <ul>
 * <li>{@code with(context).builder().permissions(...).onGranted(...).onDenied(...).request()}
 * (or {@code enableRationale()} in place of {@code builder()}) asks for the permissions not yet
 * granted through {@link PermissionActivity}; when some were refused before, the rationale
 * listener ({@code onRationale}/{@code fallback}) is heard first and resumes or cancels. Granted
 * gets every permission asked for, denied gets those still refused.</li>
 * <li>{@code with(context).notification().rationale(...).onGranted(...).onDenied(...).start()}
 * checks that notifications are on; if not, after the rationale, it opens the app's notification
 * settings and checks again on return.</li>
 * <li>{@code with(context).builder().openSettings()} opens the app's settings.</li>
 * </ul>
 */
public final class EasyPermissions {
    private final Context context;

    private EasyPermissions(Context context) {
        this.context = context;
    }

    /** Starts a request for the context (an activity, or any context for a new task). */
    public static EasyPermissions with(Context context) {
        // Rejected at once, since every later step calls into the context.
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }
        return new EasyPermissions(context);
    }

    /** True when every permission is granted. */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context == null) {
            return false;
        }
        // A null array asks for nothing and so counts as all granted, whereas a null context
        // counts as not granted.
        if (permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when one of the permissions is refused and the system will no longer explain it (the
     * user chose not to be asked again); only an activity can tell.
     */
    public static boolean somePermissionPermanentlyDenied(Context context, String[] permissions) {
        // Non-activity contexts always answer false, since shouldShowRequestPermissionRationale
        // needs an Activity.
        if (!(context instanceof Activity) || permissions == null) {
            return false;
        }
        for (String permission : permissions) {
            // True at the first permission that is both refused and without a rationale; the rest
            // are not checked.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
                return true;
            }
        }
        return false;
    }

    /** A request for runtime permissions. */
    public RuntimeRequest builder() {
        return new RuntimeRequest(context, false);
    }

    /** A request for runtime permissions that hears a rationale listener first. */
    public RuntimeRequest enableRationale() {
        return new RuntimeRequest(context, true);
    }

    /** A request for the notification switch. */
    public NotificationRequest notification() {
        return new NotificationRequest(context);
    }

    static void startSettings(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK,
            // otherwise Android throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** A request for runtime permissions, set in a chain and sent with {@link #request()}. */
    public static final class RuntimeRequest {
        private final Context context;
        private boolean rationaleEnabled;
        /**
         * Starts empty, so request() without permissions(...) finds nothing missing and calls
         * onGranted with an empty list.
         */
        private String[] permissions = new String[0];
        private PermissionCallback<List<String>> granted;
        private PermissionCallback<List<String>> denied;
        private RationaleListener<List<String>> rationale;

        RuntimeRequest(Context context, boolean rationaleEnabled) {
            this.context = context;
            this.rationaleEnabled = rationaleEnabled;
        }

        /** The permissions to ask for. */
        public RuntimeRequest permissions(String... permissions) {
            // A null argument resets to the empty array, so request() can always iterate.
            this.permissions = permissions == null ? new String[0] : permissions;
            return this;
        }

        /** Hears the permissions asked for, once all are granted. */
        public RuntimeRequest onGranted(PermissionCallback<List<String>> callback) {
            this.granted = callback;
            return this;
        }

        /** Hears the permissions still refused. */
        public RuntimeRequest onDenied(PermissionCallback<List<String>> callback) {
            this.denied = callback;
            return this;
        }

        /** Hears the refused permissions before they are asked for again. */
        public RuntimeRequest onRationale(RationaleListener<List<String>> listener) {
            this.rationale = listener;
            // Also switches the rationale on, so a listener is heard whether the request came from
            // builder() or enableRationale().
            this.rationaleEnabled = true;
            return this;
        }

        /** Same as {@link #onRationale(RationaleListener)}. */
        public RuntimeRequest fallback(RationaleListener<List<String>> listener) {
            return onRationale(listener);
        }

        /** Opens the app's settings page, where the user can grant what was refused. */
        public void openSettings() {
            // The package: URI points the settings screen at this app's own details page.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
            startSettings(context, intent);
        }

        /** Sends the request. */
        public void request() {
            // Only permissions not yet granted are collected; for example, asking for CAMERA and
            // RECORD_AUDIO with CAMERA granted leaves [RECORD_AUDIO].
            final List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                // With nothing missing, finish gets an empty list, which reports onGranted without
                // opening PermissionActivity.
                finish(missing);
                return;
            }
            // The listener is heard only when the system wants a rationale for at least one
            // missing permission; otherwise the system dialog opens at once.
            if (rationaleEnabled && rationale != null && shouldExplain(missing)) {
                rationale.showRationale(context, missing, new RationaleRequest() {
                    @Override
                    public void resume() {
                        ask(missing);
                    }

                    @Override
                    public void cancel() {
                        // Cancelling finishes with the still-missing list, which is never empty
                        // here, so onDenied is called with it.
                        finish(missing);
                    }
                });
                return;
            }
            ask(missing);
        }

        private boolean shouldExplain(List<String> missing) {
            // Without an Activity no rationale can be queried, so a plain context never hears the
            // listener.
            if (!(context instanceof Activity)) {
                return false;
            }
            for (String permission : missing) {
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
                    return true;
                }
            }
            return false;
        }

        private void ask(List<String> missing) {
            // The runnable is what PermissionActivity runs afterwards; the outcome is computed
            // there, not at the time of asking.
            PermissionActivity.requestPermissions(context, missing.toArray(new String[0]), new Runnable() {
                @Override
                public void run() {
                    List<String> refused = new ArrayList<>();
                    // Re-checks the whole original list, not just what was asked for, so the
                    // result reflects the state after the dialog. Example: CAMERA granted earlier
                    // and RECORD_AUDIO refused in the dialog give [RECORD_AUDIO] to onDenied.
                    for (String permission : permissions) {
                        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                            refused.add(permission);
                        }
                    }
                    finish(refused);
                }
            });
        }

        private void finish(List<String> refused) {
            if (refused.isEmpty()) {
                if (granted != null) {
                    // onGranted always receives a fresh copy of every permission asked for,
                    // including those granted before the request.
                    granted.onResult(new ArrayList<>(Arrays.asList(permissions)));
                }
            } else if (denied != null) {
                // With no onDenied set, the refused list is dropped; a missing onGranted is
                // likewise skipped.
                denied.onResult(refused);
            }
        }
    }

    /** A request for the notification switch, set in a chain and sent with {@link #start()}. */
    public static final class NotificationRequest {
        private final Context context;
        private RationaleListener<Void> rationale;
        private PermissionCallback<Void> granted;
        private PermissionCallback<Void> denied;

        NotificationRequest(Context context) {
            this.context = context;
        }

        /** Hears the request before the settings open. */
        public NotificationRequest rationale(RationaleListener<Void> listener) {
            this.rationale = listener;
            return this;
        }

        /** Hears that notifications are on. */
        public NotificationRequest onGranted(PermissionCallback<Void> callback) {
            this.granted = callback;
            return this;
        }

        /** Hears that notifications stay off. */
        public NotificationRequest onDenied(PermissionCallback<Void> callback) {
            this.denied = callback;
            return this;
        }

        /** Sends the request. */
        public void start() {
            // If notifications are already enabled, both the rationale and the settings screen are
            // skipped and onGranted is reported.
            if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                finish();
                return;
            }
            RationaleRequest request = new RationaleRequest() {
                @Override
                public void resume() {
                    PermissionActivity.openNotificationSettings(context, new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                }

                @Override
                public void cancel() {
                    // Cancel re-reads the switch rather than assuming denial, so notifications
                    // turned on meanwhile still report onGranted.
                    finish();
                }
            };
            if (rationale != null) {
                // The listener gets null in place of a permission list, since notifications have
                // none.
                rationale.showRationale(context, null, request);
            } else {
                // With no listener nothing can cancel, so the settings screen opens without
                // asking.
                request.resume();
            }
        }

        private void finish() {
            // The outcome is read from the system each time and never stored; both callbacks get
            // null as their value.
            if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                if (granted != null) {
                    granted.onResult(null);
                }
            } else if (denied != null) {
                denied.onResult(null);
            }
        }
    }
}
