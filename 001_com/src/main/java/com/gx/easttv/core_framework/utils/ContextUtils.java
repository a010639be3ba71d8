/*
 * Resolves the Activity behind a context, view or fragment and judges whether that activity can
 * still be used. Every view and context path funnels into scanForActivity, and every validity
 * check funnels into isActivityInvalid through isContextInvalid. Fragments need no scan because
 * they report their activity directly.
 */
package com.gx.easttv.core_framework.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Finds the activity behind a context, view or fragment and tells whether it can still be used
 * (not null, not finishing, not destroyed). The many names are aliases that callers use.
 */
public class ContextUtils {

    protected ContextUtils() {
    }

    /**
     * Walks the context wrappers down to an activity; null when there is none.
     */
    public static Activity scanForActivity(Context context) {
        // Unwraps ContextWrapper layers one at a time. For example, a ContextThemeWrapper around
        // an Activity returns that Activity on the second pass, and an application context ends at
        // a non-Activity base and returns null.
        Context current = context;
        while (current != null) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            // A context that is neither an Activity nor a wrapper can't lead to one, so the search
            // stops here.
            if (!(current instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) current).getBaseContext();
            // A wrapper whose base is itself would loop forever. A null base ends the loop through
            // the while condition instead.
            if (base == current) {
                return null;
            }
            current = base;
        }
        return null;
    }

    /** Same as {@link #scanForActivity(Context)}. */
    public static Activity getActivity(Context context) {
        return scanForActivity(context);
    }

    /** Same as {@link #scanForActivity(Context)}. */
    public static Activity toActivity(Context context) {
        return scanForActivity(context);
    }

    /** The activity that shows the view, or null. */
    public static Activity findActivity(View view) {
        return view == null ? null : scanForActivity(view.getContext());
    }

    /** The activity the fragment is attached to, or null. */
    public static Activity findActivity(Fragment fragment) {
        // Returns null while the support fragment is not attached to an activity.
        return fragment == null ? null : fragment.getActivity();
    }

    /** The activity the fragment is attached to, or null. */
    public static Activity findActivity(android.app.Fragment fragment) {
        // Returns null while the framework fragment is not attached to an activity.
        return fragment == null ? null : fragment.getActivity();
    }

    /** The activity behind the context, or null. */
    public static Activity findActivity(Context context) {
        return scanForActivity(context);
    }

    /** True for a null activity or one that is finishing. */
    public static boolean isFinishing(Activity activity) {
        // Unlike isActivityInvalid, this check ignores the destroyed state.
        return activity == null || activity.isFinishing();
    }

    /**
     * True for a null context, or one behind which stands an activity that is finishing or
     * destroyed.
     */
    public static boolean isFinishing(Context context) {
        return isContextInvalid(context);
    }

    /** True for a null activity or one that is destroyed. */
    public static boolean isActivityDestroyed(Activity activity) {
        // Unlike isActivityInvalid, this check ignores the finishing state.
        return activity == null || activity.isDestroyed();
    }

    /**
     * True for a null activity or one that is finishing or destroyed; the activity can no longer
     * show anything.
     */
    public static boolean isActivityInvalid(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * True for a null context, or one behind which stands an activity that is finishing or
     * destroyed. A context without an activity (the application) is valid.
     */
    public static boolean isContextInvalid(Context context) {
        if (context == null) {
            return true;
        }
        Activity activity = scanForActivity(context);
        // If no activity is found behind the context, the context counts as valid. Only a found
        // activity that is finishing or destroyed makes it invalid.
        return activity != null && isActivityInvalid(activity);
    }

    /** Same as {@link #isContextInvalid(Context)}. */
    public static boolean isInvalid(Context context) {
        return isContextInvalid(context);
    }

    /** Same as {@link #isContextInvalid(Context)}. */
    public static boolean isInvalidContext(Context context) {
        return isContextInvalid(context);
    }

    /** Same as {@link #isActivityInvalid(Activity)}. */
    public static boolean isInvalidActivity(Activity activity) {
        return isActivityInvalid(activity);
    }

    /** Same as {@link #isContextInvalid(Context)}. */
    public static boolean isActivityUnavailable(Context context) {
        return isContextInvalid(context);
    }

    /** Same as {@link #isContextInvalid(Context)}. */
    public static boolean isFinished(Context context) {
        return isContextInvalid(context);
    }

    /** Same as {@link #isContextInvalid(Context)}. */
    public static boolean isDestroyed(Context context) {
        return isContextInvalid(context);
    }

    /** Same as {@link #isContextInvalid(Context)}. */
    public static boolean isActivityFinished(Context context) {
        return isContextInvalid(context);
    }

    /** Same as {@link #isContextInvalid(Context)}. */
    public static boolean isActivityFinishing(Context context) {
        return isContextInvalid(context);
    }
}
