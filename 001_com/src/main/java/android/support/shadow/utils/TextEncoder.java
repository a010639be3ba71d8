/*
 * Turns text into Base64 of its UTF-8 bytes for report query parameters. The flags pass straight
 * to android.util.Base64; for example, NO_WRAP keeps the result on one line.
 */
package android.support.shadow.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Encodes report data for a query parameter: the UTF-8 bytes in Base64.
 */
public class TextEncoder {

    /**
     * The text's UTF-8 bytes in Base64, with android.util.Base64 flags; "" for null.
     */
    public static String encode(String text, int flags) {
        if (text == null) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(Charset.forName("UTF-8")), flags);
    }
}
