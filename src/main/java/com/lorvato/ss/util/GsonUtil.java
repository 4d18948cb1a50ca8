/*
 * Serializes objects to JSON through one shared Gson instance.
 */
package com.lorvato.ss.util;

import com.google.gson.Gson;

public class GsonUtil {

    private static final Gson gson = new Gson();

    /**
     * 对象转 JSON 字符串
     */
    public static String Serialize(Object obj) {
        return gson.toJson(obj);
    }
}
