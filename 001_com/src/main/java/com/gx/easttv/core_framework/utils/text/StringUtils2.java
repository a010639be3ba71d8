package com.gx.easttv.core_framework.utils.text;

import com.gx.easttv.core_framework.utils.lang.NumberParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Null-safe text helpers: comparing, searching, trimming, cutting, splitting and encoding. A null
 * argument never throws; the comments of each method say what it gives for null.
 */
public class StringUtils2 {

    protected StringUtils2() {
    }

    /** True for null or empty text. */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** The opposite of {@link #isEmpty(CharSequence)}. */
    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    /** True for null text or text of white space only. */
    public static boolean isBlank(CharSequence text) {
        if (text == null) {
            return true;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** The length of the text; 0 for null. */
    public static int length(CharSequence text) {
        return text == null ? 0 : text.length();
    }

    /** True when both are null or both hold the same characters. */
    public static boolean equals(CharSequence a, CharSequence b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null || a.length() != b.length()) {
            return false;
        }
        return a.toString().equals(b.toString());
    }

    /** Same as {@link #equals(CharSequence, CharSequence)}. */
    public static boolean isEqual(CharSequence a, CharSequence b) {
        return equals(a, b);
    }

    /** Same as {@link #equals(CharSequence, CharSequence)}. */
    public static boolean isEquals(CharSequence a, CharSequence b) {
        return equals(a, b);
    }

    /** Same as {@link #equals(CharSequence, CharSequence)}. */
    public static boolean isSameText(CharSequence a, CharSequence b) {
        return equals(a, b);
    }

    /** Like {@link #equals(CharSequence, CharSequence)}, ignoring case. */
    public static boolean equalsIgnoreCase(CharSequence a, CharSequence b) {
        if (a == null || b == null) {
            return a == b;
        }
        return a.toString().equalsIgnoreCase(b.toString());
    }

    /** True when the text holds the part; false when either is null. */
    public static boolean contains(CharSequence text, CharSequence part) {
        return text != null && part != null && text.toString().contains(part);
    }

    /** Like {@link #contains(CharSequence, CharSequence)}, ignoring case. */
    public static boolean containsIgnoreCase(CharSequence text, CharSequence part) {
        return text != null && part != null
                && text.toString().toLowerCase(Locale.ROOT).contains(part.toString().toLowerCase(Locale.ROOT));
    }

    /** True when the text starts with the prefix; false when either is null. */
    public static boolean startsWith(CharSequence text, CharSequence prefix) {
        return text != null && prefix != null && text.toString().startsWith(prefix.toString());
    }

    /** True when the text starts with any of the prefixes. */
    public static boolean startsWithAny(CharSequence text, CharSequence... prefixes) {
        if (text == null || prefixes == null) {
            return false;
        }
        for (CharSequence prefix : prefixes) {
            if (startsWith(text, prefix)) {
                return true;
            }
        }
        return false;
    }

    /** True when the text ends with the suffix; false when either is null. */
    public static boolean endsWith(CharSequence text, CharSequence suffix) {
        return text != null && suffix != null && text.toString().endsWith(suffix.toString());
    }

    /** True when the text ends with any of the suffixes. */
    public static boolean endsWithAny(CharSequence text, CharSequence... suffixes) {
        if (text == null || suffixes == null) {
            return false;
        }
        for (CharSequence suffix : suffixes) {
            if (endsWith(text, suffix)) {
                return true;
            }
        }
        return false;
    }

    /** The text without leading and trailing white space; null for null. */
    public static String trim(String text) {
        return text == null ? null : text.trim();
    }

    /** The trimmed text; "" for null. */
    public static String trimToEmpty(String text) {
        return text == null ? "" : text.trim();
    }

    /** The text, or "" for null. */
    public static String normalize(String text) {
        return text == null ? "" : text;
    }

    /** Same as {@link #normalize(String)}. */
    public static String nullSafe(String text) {
        return normalize(text);
    }

    /** Same as {@link #normalize(String)}. */
    public static String safe(String text) {
        return normalize(text);
    }

    /** The object as text; "" for null. */
    public static String valueOf(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /** The text in lower case; null for null. */
    public static String lowerCase(String text) {
        return text == null ? null : text.toLowerCase(Locale.ROOT);
    }

    /** Same as {@link #lowerCase(String)}. */
    public static String toLowerCase(String text) {
        return lowerCase(text);
    }

    /** A number for the text, the same for the same text; 0 for null. */
    public static int toCode(String text) {
        return text == null ? 0 : Math.abs(text.hashCode());
    }

    /** The text URL-encoded in UTF-8; "" for null. */
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /** The text as an int, or 0. */
    public static int parseInt(String text) {
        return NumberParser.parseInt(text);
    }

    /** Same as {@link #parseInt(String)}. */
    public static int toInt(String text) {
        return NumberParser.parseInt(text);
    }

    /** The text as a long, or 0. */
    public static long parseLong(String text) {
        return NumberParser.parseLong(text);
    }

    /** Same as {@link #parseLong(String)}. */
    public static long toLong(String text) {
        return NumberParser.parseLong(text);
    }

    /** The text as a float, or 0. */
    public static float parseFloat(String text) {
        return NumberParser.parseFloat(text);
    }

    /** Every match of the search replaced; the text itself when any argument is null or empty. */
    public static String replace(String text, String search, String replacement) {
        if (isEmpty(text) || isEmpty(search) || replacement == null) {
            return text;
        }
        return text.replace(search, replacement);
    }

    /** The text without the prefix when it starts with it. */
    public static String removeStart(String text, String prefix) {
        if (isEmpty(text) || isEmpty(prefix) || !text.startsWith(prefix)) {
            return text;
        }
        return text.substring(prefix.length());
    }

    /** Same as {@link #removeStart(String, String)}. */
    public static String stripPrefix(String text, String prefix) {
        return removeStart(text, prefix);
    }

    /** The text from the index on; a negative index counts from the end; null for null. */
    public static String substringFrom(String text, int start) {
        if (text == null) {
            return null;
        }
        if (start < 0) {
            start = Math.max(0, text.length() + start);
        }
        return start >= text.length() ? "" : text.substring(start);
    }

    /** The text from start to end, clamped to its length; null for null. */
    public static String substring(String text, int start, int end) {
        if (text == null) {
            return null;
        }
        start = Math.max(0, start);
        end = Math.min(text.length(), end);
        return start >= end ? "" : text.substring(start, end);
    }

    /** The text before the first separator; the whole text when there is none. */
    public static String substringBefore(String text, String separator) {
        if (isEmpty(text) || separator == null) {
            return text;
        }
        int index = text.indexOf(separator);
        return index < 0 ? text : text.substring(0, index);
    }

    /** The text after the last separator; "" when there is none. */
    public static String substringAfterLast(String text, String separator) {
        if (isEmpty(text)) {
            return text;
        }
        if (isEmpty(separator)) {
            return "";
        }
        int index = text.lastIndexOf(separator);
        return index < 0 || index == text.length() - separator.length() ? ""
                : text.substring(index + separator.length());
    }

    /**
     * The text split at any of the separator characters, empty pieces dropped; null for null.
     */
    public static String[] split(String text, String separatorChars) {
        if (text == null) {
            return null;
        }
        List<String> parts = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            boolean separator = separatorChars == null ? Character.isWhitespace(c)
                    : separatorChars.indexOf(c) >= 0;
            if (separator) {
                if (current.length() > 0) {
                    parts.add(current.toString());
                    current.setLength(0);
                }
            } else {
                current.append(c);
            }
        }
        if (current.length() > 0) {
            parts.add(current.toString());
        }
        return parts.toArray(new String[0]);
    }

    /**
     * The text split at each whole separator, empty pieces dropped; null for null.
     */
    public static String[] splitByWholeSeparator(String text, String separator) {
        if (text == null) {
            return null;
        }
        if (isEmpty(separator)) {
            return split(text, null);
        }
        List<String> parts = new ArrayList<>();
        int from = 0;
        int index;
        while ((index = text.indexOf(separator, from)) >= 0) {
            if (index > from) {
                parts.add(text.substring(from, index));
            }
            from = index + separator.length();
        }
        if (from < text.length()) {
            parts.add(text.substring(from));
        }
        return parts.toArray(new String[0]);
    }
}
