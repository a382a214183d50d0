/*
 * One shared Gson instance does all conversion. fromJson takes the target class, such as
 * LogEntity[].class for the stored queue.
 */
package cn.nt.lib.analytics;

import com.google.gson.Gson;

/**
 * JSON of the upload bodies and replies; Gson fills private fields too.
 */
public final class JsonUtils {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> classOf) {
        return GSON.fromJson(json, classOf);
    }
}
