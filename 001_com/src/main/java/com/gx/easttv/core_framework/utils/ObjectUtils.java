/*
 * Answers null, empty and blank questions for any kind of value, checks permissions and
 * connectivity through a context, and parses and draws numbers. The general isEmpty decides by
 * runtime type and backs isNotEmpty, isBlank, isEmptyValue and isAnyEmpty, while the typed checks
 * test one kind directly. Most other names forward to one of these. Only the shared Random is kept
 * between calls.
 */
package com.gx.easttv.core_framework.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Null, empty and blank checks for objects, text, collections, maps and arrays, plus a few
 * permission and network checks that the framework's callers share.
 */
public class ObjectUtils {
    /**
     * One Random serves the whole class and every caller; java.util.Random is thread-safe, though
     * concurrent callers contend on its seed.
     */
    private static final Random RANDOM = new Random();

    protected ObjectUtils() {
    }

    /** True when the object is null. */
    public static boolean isNull(Object obj) {
        return obj == null;
    }

    /** True when the object is not null. */
    public static boolean isNotNull(Object obj) {
        return obj != null;
    }

    /** Same as {@link #isNull(Object)}. */
    public static boolean isNullObject(Object obj) {
        return obj == null;
    }

    /**
     * True for null, an empty char sequence, collection, map or enumeration, and an array of length
     * zero. Any other object is not empty.
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        // The type tests run from text to collections, maps, enumerations and arrays, and the
        // first match decides; text is judged by length alone, so " " is not empty here.
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        if (obj instanceof Enumeration) {
            // Only hasMoreElements is asked, so no element is consumed, but an enumeration already
            // read to its end counts as empty.
            return !((Enumeration<?>) obj).hasMoreElements();
        }
        // Array.getLength handles primitive arrays too, so new int[0] is empty while new int[]{0}
        // is not.
        if (obj.getClass().isArray()) {
            return Array.getLength(obj) == 0;
        }
        // Any other object, such as the number 0 or Boolean.FALSE, is never empty.
        return false;
    }

    /** The opposite of {@link #isEmpty(Object)}. */
    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }

    /** Same as {@link #isEmpty(Object)}. */
    public static boolean isNullOrEmpty(Object obj) {
        return isEmpty(obj);
    }

    /**
     * Like {@link #isEmpty(Object)}, but a char sequence of white space only is blank too.
     */
    public static boolean isBlank(Object obj) {
        // Text goes to the blank scan; null and every other type fall through to isEmpty, so null
        // and an empty list are both blank.
        if (obj instanceof CharSequence) {
            return isBlankText((CharSequence) obj);
        }
        return isEmpty(obj);
    }

    private static boolean isBlankText(CharSequence text) {
        // Empty text skips the loop and counts as blank.
        for (int i = 0; i < text.length(); i++) {
            // Character.isWhitespace accepts tabs and line breaks but not the no-break space
            // U+00A0, so text made only of no-break spaces is not blank.
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** True for null or empty text. */
    public static boolean isEmptyText(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** Same as {@link #isEmptyText(CharSequence)}. */
    public static boolean isTextEmpty(CharSequence text) {
        return isEmptyText(text);
    }

    /** Same as {@link #isEmptyText(CharSequence)}. */
    public static boolean isEmptyString(CharSequence text) {
        return isEmptyText(text);
    }

    /** The opposite of {@link #isEmptyText(CharSequence)}. */
    public static boolean isNotEmptyString(CharSequence text) {
        return !isEmptyText(text);
    }

    /** True for null text or text of white space only. */
    public static boolean isBlankString(CharSequence text) {
        return text == null || isBlankText(text);
    }

    /** True for a null or empty collection. */
    public static boolean isEmptyCollection(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** Same as {@link #isEmptyCollection(Collection)}. */
    public static boolean isCollectionEmpty(Collection<?> collection) {
        return isEmptyCollection(collection);
    }

    /** True for a null or empty map. */
    public static boolean isMapEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /** True for a null array or one of length zero. */
    public static boolean isEmptyArray(Object[] array) {
        // The parameter is Object[], so primitive arrays cannot be passed; isEmpty covers those.
        return array == null || array.length == 0;
    }

    /** Same as {@link #isEmptyArray(Object[])}. */
    public static boolean isArrayEmpty(Object[] array) {
        return isEmptyArray(array);
    }

    /** True for a null enumeration or one with no more elements. */
    public static boolean isEnumerationEmpty(Enumeration<?> enumeration) {
        return enumeration == null || !enumeration.hasMoreElements();
    }

    /**
     * True for a missing value: null, empty text, collection, map or array. Any other object, such
     * as a number, counts as a value.
     */
    public static boolean isEmptyValue(Object value) {
        return isEmpty(value);
    }

    /** True when the list is empty or the index lies outside it. */
    public static boolean isIndexOutOfBounds(List<?> list, int index) {
        // A null list also returns true, so callers can index the list whenever this returns
        // false; index 3 of a three-element list is out.
        return list == null || index < 0 || index >= list.size();
    }

    /** True when any of the objects is empty, or none is given. */
    public static boolean isAnyEmpty(Object... objects) {
        // A null array, as from isAnyEmpty((Object[]) null), and a call with no arguments both
        // count as empty.
        if (objects == null || objects.length == 0) {
            return true;
        }
        for (Object obj : objects) {
            if (isEmpty(obj)) {
                return true;
            }
        }
        return false;
    }

    /** True when any of the objects is null, or none is given. */
    public static boolean isAnyNull(Object... objects) {
        // Same rule as isAnyEmpty: no objects at all counts as a null.
        if (objects == null || objects.length == 0) {
            return true;
        }
        for (Object obj : objects) {
            if (obj == null) {
                return true;
            }
        }
        return false;
    }

    /** Same as {@link #isAnyNull(Object...)}. */
    public static boolean hasNull(Object... objects) {
        return isAnyNull(objects);
    }

    /** True when every object is null, or none is given. */
    public static boolean isAllNull(Object... objects) {
        // An empty array skips the loop and also returns true, so called with no arguments both
        // this and isAnyNull return true.
        if (objects == null) {
            return true;
        }
        for (Object obj : objects) {
            if (obj != null) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when the view is missing (null); every caller guards its use of the view with the
     * negation, e.g. {@code if (!isViewAvailable(v)) v.setEnabled(true)}.
     */
    public static boolean isViewAvailable(View view) {
        return view == null;
    }

    /** True for a resource id of 0 or -1, which name no resource. */
    public static boolean isInvalidResId(int resId) {
        // Only 0 and -1 are rejected; any other int, including other negatives, passes as a
        // resource id.
        return resId == 0 || resId == -1;
    }

    /** True for a context that exists. */
    public static boolean isValidContext(Context context) {
        // A null context fails before ContextUtils.isContextInvalid is called, so that method
        // never receives null.
        return context != null && !ContextUtils.isContextInvalid(context);
    }

    /** True when the context holds the permission. */
    public static boolean hasPermission(Context context, String permission) {
        if (context == null || permission == null) {
            return false;
        }
        try {
            // The check uses this process's own pid and uid, so the answer concerns this app and
            // not a caller from another process.
            return context.checkPermission(permission, android.os.Process.myPid(),
                    android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Same as {@link #hasPermission(Context, String)}. */
    public static boolean isPermissionGranted(Context context, String permission) {
        return hasPermission(context, permission);
    }

    /** True when a network is connected. */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager manager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Same active-network test as DeviceUtils.getNetworkType; no active network, a missing
            // service or a runtime failure all count as unavailable.
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** The opposite of {@link #isNetworkAvailable(Context)}. */
    public static boolean isNetworkUnavailable(Context context) {
        return !isNetworkAvailable(context);
    }

    /** The text as an int, or 0 when it is no number. */
    public static int parseInt(String text) {
        // A result of 0 cannot show whether the text was "0" or no number at all.
        return com.gx.easttv.core_framework.utils.lang.NumberParser.parseInt(text);
    }

    /** The text as a long, or 0 when it is no number. */
    public static long parseLong(String text) {
        return com.gx.easttv.core_framework.utils.lang.NumberParser.parseLong(text);
    }

    /** A random number from min to max, both included, as text. */
    public static String randomString(int min, int max) {
        return String.valueOf(randomInt(min, max));
    }

    /** A random number from min to max, both included. */
    public static int randomInt(int min, int max) {
        // An empty or inverted range returns min, so randomInt(5, 5) gives 5 and randomInt(7, 2)
        // gives 7.
        if (max <= min) {
            return min;
        }
        // The bound of nextInt is exclusive, hence the +1: randomInt(3, 5) draws 0 to 2 and adds
        // 3, giving 3, 4 or 5.
        return min + RANDOM.nextInt(max - min + 1);
    }
}
