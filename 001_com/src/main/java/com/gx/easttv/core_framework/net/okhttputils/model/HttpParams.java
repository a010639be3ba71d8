/*
 * Collects text parameters as lists per name, so one name can repeat, and keeps files in a
 * separate map that only multipart POST bodies read. Both maps are concurrent, and the lists are
 * copy-on-write, so a request body can be built while another thread adds values. The number, flag
 * and character overloads turn the value into text and funnel into the text put, which decides
 * between replacing and appending. put(HttpParams) copies whole lists key by key, and
 * Request.addCommon uses it to layer the request's own parameters over the common ones.
 */
package com.gx.easttv.core_framework.net.okhttputils.model;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The parameters of a request: text values (several may share a name) and files to upload.
 * {@code put(key, value)} replaces the values of the key; {@code put(key, value, false)} adds one.
 */
public class HttpParams {
    /** The text parameters by name. */
    public final ConcurrentHashMap<String, CopyOnWriteArrayList<String>> stringParamsMap = new ConcurrentHashMap<>();
    /** The files to upload by name. */
    public final ConcurrentHashMap<String, CopyOnWriteArrayList<File>> fileParamsMap = new ConcurrentHashMap<>();

    public HttpParams() {
    }

    public HttpParams(String key, String value) {
        put(key, value);
    }

    /**
     * No flag means replace, and only an explicit false as the first flag appends. Java passes an
     * empty array rather than null when the flag is left out, so the null test covers only an
     * explicit null array.
     */
    private static boolean replace(boolean... isReplace) {
        return isReplace == null || isReplace.length == 0 || isReplace[0];
    }

    /**
     * Sets the text value of the key; with a false flag the value is added beside those the key
     * has. A null key or value is ignored.
     */
    public void put(String key, String value, boolean... isReplace) {
        if (key == null || value == null) {
            return;
        }
        CopyOnWriteArrayList<String> values = stringParamsMap.get(key);
        // Replacing puts in a fresh list rather than clearing the old one. For example,
        // put("a","1") then put("a","2",false) leaves [1,2], and a following put("a","3") leaves
        // [3].
        if (values == null || replace(isReplace)) {
            values = new CopyOnWriteArrayList<>();
            stringParamsMap.put(key, values);
        }
        values.add(value);
    }

    /** Sets the number as text. */
    public void put(String key, int value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }

    /** Sets the number as text. */
    public void put(String key, long value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }

    /** Sets the number as text. */
    public void put(String key, float value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }

    /** Sets the number as text. */
    public void put(String key, double value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }

    /** Sets the flag as text. */
    public void put(String key, boolean value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }

    /** Sets the character as text. */
    public void put(String key, char value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }

    /** Adds a file to upload under the key. */
    public void put(String key, File file) {
        if (key == null || file == null) {
            return;
        }
        // Files always append, with no replace flag, so two files under one name both go into a
        // multipart body as two parts.
        CopyOnWriteArrayList<File> files = fileParamsMap.get(key);
        if (files == null) {
            files = new CopyOnWriteArrayList<>();
            fileParamsMap.put(key, files);
        }
        files.add(file);
    }

    /** Sets each entry of the map. */
    public void put(Map<String, String> params, boolean... isReplace) {
        if (params == null) {
            return;
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            put(entry.getKey(), entry.getValue(), isReplace);
        }
    }

    /** Same as {@link #put(Map, boolean...)}. */
    public void putStringMap(Map<String, String> params) {
        put(params);
    }

    /** Copies every parameter of the other set, replacing the values of keys both hold. */
    public void put(HttpParams params) {
        if (params == null) {
            return;
        }
        for (Map.Entry<String, CopyOnWriteArrayList<String>> entry : params.stringParamsMap.entrySet()) {
            // Each list is copied, so later changes to either set do not reach the other. Keys
            // held only by this set are kept, and a key in both takes the other set's whole list.
            stringParamsMap.put(entry.getKey(), new CopyOnWriteArrayList<>(entry.getValue()));
        }
        for (Map.Entry<String, CopyOnWriteArrayList<File>> entry : params.fileParamsMap.entrySet()) {
            fileParamsMap.put(entry.getKey(), new CopyOnWriteArrayList<>(entry.getValue()));
        }
    }

    /** The first text value of the key, or null. */
    public String get(String key) {
        CopyOnWriteArrayList<String> values = stringParamsMap.get(key);
        // An empty list can exist only through direct use of the public map, since put always adds
        // a value after creating a list.
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** Removes the key with its text values and files. */
    public void remove(String key) {
        stringParamsMap.remove(key);
        fileParamsMap.remove(key);
    }

    /** Removes every parameter. */
    public void clear() {
        stringParamsMap.clear();
        fileParamsMap.clear();
    }

    /** True when no parameter is set. */
    public boolean isEmpty() {
        return stringParamsMap.isEmpty() && fileParamsMap.isEmpty();
    }

    @Override
    public String toString() {
        // The file map is printed only when it has entries, so a text-only set prints just its
        // names and values.
        return "HttpParams{" + stringParamsMap + (fileParamsMap.isEmpty() ? "" : ", files=" + fileParamsMap) + '}';
    }
}
