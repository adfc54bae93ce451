/*
 * Parses JSON text. Single objects go through JsonUtils, except that asking for String returns the
 * raw text. Arrays are read with a shared Gson into a List of the requested element class.
 */
package com.rallevel.assistproject.tool;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rallevel.assistproject.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * json解析工具，单个对象的解析交给JsonUtils
 */
public class JsonTool {

    private static Gson gson = new Gson();

    public static <T> T getObject(String json, Class<T> cls) {
        // 要字符串时给原文 (对象的JSON也一样, 调用方自己再解析)
        if (cls == String.class) {
            return cls.cast(json);
        }
        return JsonUtils.object(json, cls);
    }

    /**
     * json数组解析成对象列表，空串或null返回空列表
     */
    public static <T> List<T> getListObject(String json, Class<T> cls) {
        if (json == null || json.trim().length() == 0) {
            return new ArrayList<T>();
        }
        // getParameterized builds List of cls at runtime, so the elements become cls instances
        // rather than Gson's default maps.
        return gson.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }
}
