/*
 * Implements the framework's JsonConverter with Gson, building a new Gson for each call. Both
 * parse methods return null for null or empty text instead of handing it to Gson; toJson2 passes
 * any object through.
 */
package com.melrivik.core.app;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.gx.easttv.core_framework.support.extra.components.json.converter.JsonConverter;

import java.lang.reflect.Type;

public class GsonSerializer implements JsonConverter {
    @Override
    public <T> T fromJson3(String json, Class<T> classOfT) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, classOfT);
    }

    @Override
    public <T> T fromJson2(String json, Type typeOfT) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, typeOfT);
    }

    @Override
    public String toJson2(Object obj) {
        return new Gson().toJson(obj);
    }
}
