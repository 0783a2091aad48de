/*
 * Converts objects to and from JSON with one shared Gson instance; decode builds an instance of
 * the given class from the JSON text.
 */
package com.bratevo.utils.codec;

import com.google.gson.Gson;

/**
 * 对象与 JSON 字符串互转（缓存用）
 */
public class ObjectCodec {
    private static final Gson GSON = new Gson();

    public static String encode(Object obj) {
        return GSON.toJson(obj);
    }

    public static <T> T decode(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
