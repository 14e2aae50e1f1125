/*
 * Converts objects to JSON text and back through one shared Gson instance, which Gson allows
 * because it is thread-safe.
 */
package com.yc.zc.fx.location.utils;

import com.google.gson.Gson;

public class GsonUtil {
    public static final Gson gson = new Gson();

    public static String GsonString(Object object) {
        return gson.toJson(object);
    }

    public static <T> T GsonToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
