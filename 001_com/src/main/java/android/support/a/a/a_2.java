package android.support.a.a;

import android.app.Activity;
import android.os.Build;
import android.view.DragAndDropPermissions;
import android.view.DragEvent;

/**
 * Holds the drag and drop permissions granted to an {@link Activity}; only available on Android N and above.
 */
public final class a_2 {
    /**
     * Typed as Object so the field does not name DragAndDropPermissions, which exists only from
     * API 24.
     */
    private Object a;

    private a_2(Object permissions) {
        a = permissions;
    }

    /**
     * Request drag and drop permissions pointed to an {@link Activity}. The result is null if
     * {@link Build.VERSION} is smaller than Android N.
     *
     * @param activity An {@link Activity} on which to request permission.
     * @param dragEvent An original {@link DragEvent} that needs to be permitted.
     * @return The {@link a_2} that represents the granted permission.
     */
    public static a_2 a(final Activity activity, final DragEvent dragEvent) {
        // If current platform is below API 24, we simply return null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return null;
        }

        final DragAndDropPermissions permissions = activity.requestDragAndDropPermissions(dragEvent);
        // Wrapped only when the platform returns a non-null value. Otherwise the result is null.
        return permissions != null ? new a_2(permissions) : null;
    }

    /**
     * Release the granted permissions on drag and drop completed.
     */
    public void a() {
        // Does nothing below API 24, where the factory never creates an instance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ((DragAndDropPermissions) a).release();
        }
    }
}
