/*
 * Converts objects to JSON and back through one shared Gson. Both readers go through fromJson, and
 * Json2List builds the list's element type at run time so that Gson knows what each element is.
 */
package cn.com.tx.aus.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * JSON both ways. Blank or bad JSON reads as null, never as an exception.
 */
public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static String Object2Json(Object o) {
        return GSON.toJson(o);
    }

    public static <T> T Json2Object(String json, Class<T> type) {
        return fromJson(json, type);
    }

    public static <T> List<T> Json2List(String json, Class<T> type) {
        // With a bare List.class, Gson would read each element as its own generic map; the
        // parameterized List<type> makes each element an instance of type.
        return fromJson(json, TypeToken.getParameterized(List.class, type).getType());
    }

    private static <T> T fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
