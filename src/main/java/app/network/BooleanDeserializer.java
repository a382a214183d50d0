/*
 * Maps a JSON primitive to a Boolean for Gson. Booleans pass through, numbers are true only when
 * their int value is 1, and strings are true when, lowercased, they equal "true", "1" or "yes".
 */
package app.network;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Locale;

/**
 * @description: google gson Boolean反序列化器，true、1、yes（不区分大小写）及数值 1 反序列化为true，其他为false
 */
public final class BooleanDeserializer implements JsonDeserializer {
    /**
     * Holds only lowercase entries; matching works because deserialize lowercases the input first.
     */
    public static final HashSet<String> TRUE_VALUES = new HashSet<>();

    static {
        TRUE_VALUES.add("true");
        TRUE_VALUES.add("1");
        TRUE_VALUES.add("yes");
    }

    @Override
    public final Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        boolean result;
        // A JSON object or array throws from getAsJsonPrimitive. intValue truncates, so 1.7 counts
        // as true while 2 or -1 count as false.
        if (json.getAsJsonPrimitive().isBoolean()) {
            // Json 服务器返回的true / false
            result = json.getAsJsonPrimitive().getAsBoolean();
        } else if (json.getAsJsonPrimitive().isNumber()) {
            // Json 服务器返回的 1 / 0 等整数
            result = json.getAsJsonPrimitive().getAsNumber().intValue() == 1;
        } else if (json.getAsJsonPrimitive().isString()) {
            // Json 服务器返回的 1(true) / 0(false) / true / false / yes / no / TRUE / FALSE / NO / YES等字符串
            result = TRUE_VALUES.contains(json.getAsJsonPrimitive().getAsString().toLowerCase(Locale.getDefault()));
        } else {
            // 默认不可识别为 false
            result = false;
        }
        return result;
    }
}
