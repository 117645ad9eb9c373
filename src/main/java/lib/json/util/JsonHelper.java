/*
 * One static Gson, which is thread-safe, serves every JsonHelper object. The Type overload is for
 * generic targets such as a List of a model class.
 */
package lib.json.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson wrapper for the app's JSON text.
 */
public class JsonHelper {
    private static final Gson GSON = new Gson();

    public String toJson(Object value) {
        return GSON.toJson(value);
    }

    public <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
