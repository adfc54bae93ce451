/*
 * Converts between JSON strings and objects through one shared Gson instance, routing each call
 * through the NBSGsonInstrumentation wrappers instead of calling Gson directly.
 */
package com.rallevel.assistproject.utils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class JsonUtils {

    /**
     * Gson instances are thread-safe, so one static instance serves every call.
     */
    private static Gson gson = new Gson();

    public static <T> T object(String json, Class<T> object) {
        return (T) NBSGsonInstrumentation.fromJson(gson, json, object);
    }

    public static <T> String toJson(Class<T> param) {
        return NBSGsonInstrumentation.toJson(gson, param);
    }

    public static String toJson(Object car) {
        return NBSGsonInstrumentation.toJson(gson, car);
    }
}
