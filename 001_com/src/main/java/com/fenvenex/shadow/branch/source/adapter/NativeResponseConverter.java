/*
 * Copies a Baidu NativeResponse into a new AdInfo through the AdParams setters. It then reads a
 * "fallback" string from JSON text held in a non-public SDK field, using reflection. The two
 * reflected Field objects are cached in static fields after the first lookup and reused for every
 * later response. Any exception, including a failed cast or a field that is not found, stops the
 * copying at that point and is printed, and the partly filled AdInfo is still returned.
 */
package com.fenvenex.shadow.branch.source.adapter;

import android.text.TextUtils;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.fenvenex.shadow.mediation.api.AdParams;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NativeResponseConverter {
    private static Field adInstanceField;
    private static Field jsonField;

    public static AdParams convert(NativeResponse nativeResponse) {
        AdParams info = new AdInfo();
        try {
            // Video material maps to 2 and anything else to 1; getPageNum later returns this
            // number.
            if (nativeResponse.getMaterialType() == NativeResponse.MaterialType.VIDEO) {
                info.setPriority(2);
            } else {
                info.setPriority(1);
            }
            List<String> imagesUrl = new ArrayList<>();
            // A single image URL takes precedence, and the multi-picture URLs are used only when
            // it is null or empty. Example: image "a" with multi-pics [b, c] stores ["a"].
            String single = nativeResponse.getImageUrl();
            if (!TextUtils.isEmpty(single)) {
                imagesUrl.add(single);
            } else {
                imagesUrl = nativeResponse.getMultiPicUrls();
            }
            // The URLs are stored as JSON array text through setPackageName; when no URL was
            // found, nothing is stored and getPackageName stays null.
            if (imagesUrl != null && !imagesUrl.isEmpty()) {
                JSONArray array = new JSONArray();
                for (String url : imagesUrl) {
                    array.put(url);
                }
                info.setPackageName(array.toString());
            }
            info.setIconUrl(nativeResponse.getIconUrl());
            info.setPageNum(nativeResponse.getVideoUrl());
            info.setImageMode(nativeResponse.getTitle());
            info.setDescription(nativeResponse.getDesc());
            info.setAppName(nativeResponse.getAppPackage());
            // For a NativeResponse that is not an XAdNativeResponse, this cast throws, which skips
            // the brand name and the fallback.
            info.setImageUrl(((XAdNativeResponse)nativeResponse).getUniqueId());
            info.setEndcardUrl(nativeResponse.getBrandName());

            // Reads the fallback value from the SDK's internal ad data via reflection.
            if (adInstanceField == null) {
                // The lookup runs only once; the cached Field is then used for every later
                // response. If the field is not found, findField returns null and setAccessible
                // throws into the catch below.
                adInstanceField = findField(nativeResponse, "mAdInstanceInfo");
                adInstanceField.setAccessible(true);
            }
            Object adInstance = adInstanceField.get(nativeResponse);
            // This field is looked up on the runtime class of the inner object and cached in the
            // same way.
            if (jsonField == null) {
                jsonField = findField(adInstance, "C");
                jsonField.setAccessible(true);
            }

            String field = (String)jsonField.get(adInstance);
            JSONObject json = new JSONObject(field);
            // getString throws when the key is absent, so the ad id stays null.
            String fallback = json.getString("fallback");
            info.setAdId(fallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    // Searches the class hierarchy for a declared field; returns null if none is found.
    public static Field findField(Object object, String name) {
        // A null object makes getClass throw; the outer catch turns that into a null result.
        try {
            Class clazz = object.getClass();
            // Checks the object's own class first, then each superclass, and stops before Object.
            // Example: a field declared only in the parent class is found on the second pass.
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
