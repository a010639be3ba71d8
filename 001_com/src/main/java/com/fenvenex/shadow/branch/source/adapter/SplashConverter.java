/*
 * Builds an AdInfo for a loaded Baidu SplashAd entirely from non-public SDK fields, using
 * reflection. It follows mAdProd, then a field named F on that object, then reads several fields
 * of the inner object. Field objects are cached in static fields after the first lookup and reused
 * for every later ad. Any exception stops the reading where it happens and is swallowed, so the
 * result keeps priority 1 plus whatever was set before the failure.
 */
package com.fenvenex.shadow.branch.source.adapter;

import com.baidu.mobads.sdk.api.SplashAd;
import com.fenvenex.shadow.mediation.api.AdParams;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashConverter {
    private static Field adProdField;
    private static Field prodField;
    private static Field jsonField;
    private static Field nameField;
    private static Field urlsField;
    private static Field linkField;

    public static AdParams create(SplashAd splashAd) {
        AdParams info = new AdInfo();
        try {
            // Set before any reflection, so even a failed read leaves getPageNum returning 1.
            info.setPriority(1);
            // Reads the ad data from the SDK's internal fields via reflection.
            if (adProdField == null) {
                adProdField = findField(splashAd, "mAdProd");
                adProdField.setAccessible(true);
            }
            Object adProd = adProdField.get(splashAd);
            if (prodField == null) {
                prodField = findField(adProd, "F");
                prodField.setAccessible(true);
            }
            Object field = prodField.get(adProd);
            if (jsonField == null) {
                jsonField = findField(field, "C");
                jsonField.setAccessible(true);
            }

            String fie = (String) jsonField.get(field);
            JSONObject json = new JSONObject(fie);
            // A missing "fallback" key throws here and skips every field after it.
            String fallback = json.getString("fallback");
            info.setAdId(fallback);

            if (nameField == null) {
                nameField = findField(field, "O");
                nameField.setAccessible(true);
            }
            // Read back later through getImageUrl.
            info.setImageUrl((String)nameField.get(field));

            if (urlsField == null) {
                urlsField = findField(field, "m");
                urlsField.setAccessible(true);
            }
            String urls = (String) urlsField.get(field);
            // The single string is wrapped in a one-element JSON array, so a value x is stored as
            // the text ["x"]; null leaves getPackageName null.
            if (urls != null) {
                JSONArray array = new JSONArray();
                array.put(urls);
                info.setPackageName(array.toString());
            }
            if (linkField == null) {
                linkField = findField(field, "u");
                linkField.setAccessible(true);
            }
            // Read back later through getAppName.
            info.setAppName((String)linkField.get(field));
        } catch (Exception e) {
        }
        return info;
    }

    // Searches the class hierarchy for a declared field; returns null if none is found.
    public static Field findField(Object object, String name) {
        // The same walk as NativeResponseConverter.findField: each class up to but not including
        // Object is checked for a declared field with this name, and a null object yields null
        // through the swallowed exception.
        try {
            Class clazz = object.getClass();
            while (true) {
                if (clazz != Object.class) {
                    try {
                        Field field = clazz.getDeclaredField(name);
                        return field;
                    } catch (NoSuchFieldException e) {
                        clazz = clazz.getSuperclass();
                    }
                } else {
                    break;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }
}
