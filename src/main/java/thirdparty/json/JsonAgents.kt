/*
 * Wraps fastjson's static calls in one stateless object that parses strings into beans, lists or
 * agent wrappers, builds agents from lists, varargs or any object, and serializes values to
 * strings. The methods share no state, so they can be called in any order.
 */
package thirdparty.json

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.serializer.SerializerFeature
import com.alibaba.fastjson.util.TypeUtils

object JsonAgents {

    fun <T> castToBean(value: Any, clz: Class<T>): T {
        // Agents are unwrapped to their map first, so the cast works on the held values instead of
        // the agent itself.
        return if (value is JsonObjectAgent) {
            TypeUtils.castToJavaBean(value.nameValuePairs, clz)
        } else {
            TypeUtils.castToJavaBean(value, clz)
        }
    }

    fun parseJsonArray(jsonString: String): JsonArrayAgent {
        return JsonArrayAgent(jsonString)
    }

    fun toJsonArrayFromList(list: List<*>): JsonArrayAgent {
        return JsonArrayAgent(list)
    }

    fun toJsonArrayFromArray(vararg array: Any): JsonArrayAgent {
        // The vararg array is passed as one Array value rather than spread into separate
        // arguments.
        return JsonArrayAgent(array)
    }

    fun toJsonObject(obj: Any): JsonObjectAgent {
        return JsonObjectAgent(obj)
    }

    /**
     * Circular-reference detection is off, so an object reached twice is written in full each time
     * instead of as a reference path.
     */
    fun toJsonString(obj: Any) =
        JSON.toJSONString(obj, SerializerFeature.DisableCircularReferenceDetect)

    fun <T> parseObject(jsonString: String, clz: Class<T>): T {
        return JSON.parseObject(jsonString, clz)
    }

    fun <T> parseArray(jsonString: String, clz: Class<T>) =
        JSON.parseArray(jsonString, clz)
}
