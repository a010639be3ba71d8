/*
 * Date helpers for launch and reminder bookkeeping: a same-day test delegated to DateUtils, and a
 * parse that returns null instead of throwing.
 */
package android.support.shadow.utils;

import com.gx.easttv.core_framework.utils.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date checks of the launch and reminder bookkeeping.
 */
public class e {

    /**
     * True when the time (ms) falls on today's date.
     */
    public static boolean a(long time) {
        return DateUtils.isSameDay(time);
    }

    /**
     * The text read with the pattern, or null when it does not match.
     */
    public static Date a(String text, String pattern) {
        if (text == null || pattern == null) {
            return null;
        }
        try {
            // Builds a new SimpleDateFormat on each call, because one instance is not safe to
            // share across threads. Parsing uses the default locale and time zone, reads from the
            // start of the text and ignores trailing text, so "08:30 later" with "HH:mm" still
            // gives a Date.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException ex) {
            return null;
        }
    }
}
