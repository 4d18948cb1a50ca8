/*
 * Flattens a request object's public instance fields into string parameters.
 */
package com.lorvato.ss.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

public class ReflectUtil {

    /**
     * 把请求对象的 public 字段按字段名放进 map（值为 null 的不放）。
     * code 也一并发送，服务端不认识的参数会忽略。
     */
    public static void reflect(Object request, Map<String, String> map) {
        // getFields includes inherited public fields, so base-class fields such as code are added
        // too; statics are skipped, and String.valueOf turns int 2 into "2".
        for (Field field : request.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                Object value = field.get(request);
                if (value != null) {
                    map.put(field.getName(), String.valueOf(value));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
