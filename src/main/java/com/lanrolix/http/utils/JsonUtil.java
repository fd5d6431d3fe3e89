package com.lanrolix.http.utils;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * JSON to beans and back, over fastjson. Empty or malformed text gives null rather than an exception.
 * A nested array or object read into a String field arrives as its JSON text.
 */
public class JsonUtil {

    public static <T> T convertJsonToObject(String json, Class<T> cls) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            return JSON.parseObject(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> List<T> convertJsonToList(String json, Class<T> cls) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            return JSON.parseArray(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    public static String convertObjectToJson(Object object) {
        return JSON.toJSONString(object);
    }
}
