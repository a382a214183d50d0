/*
 * Holds a plain ArrayList filled by one of the constructors, from fastjson-parsed text, an
 * Iterable or an array.
 */
package thirdparty.json

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.serializer.SerializerFeature

/**
 * The array counterpart of [JsonObjectAgent]: a list of JSON values read by index.
 */
class JsonArrayAgent() {

    internal val values: ArrayList<Any?> by lazy { ArrayList() }

    constructor(arrayStr: String) : this() {
        values.addAll(JSON.parseArray(arrayStr))
    }

    constructor(iterable: Iterable<*>) : this() {
        values.addAll(iterable)
    }

    constructor(array: Array<*>) : this() {
        values.addAll(array)
    }

    fun size(): Int = values.size

    fun get(index: Int): Any? = values[index]

    fun getJsonObject(index: Int): JsonObjectAgent? {
        // An index out of range throws. fastjson objects are wrapped, and any other value goes to
        // the JsonObjectAgent constructor that accepts it.
        return when (val value = values[index]) {
            null -> null
            is JsonObjectAgent -> value
            is JSONObject -> JsonObjectAgent(value)
            else -> JsonObjectAgent(value)
        }
    }

    fun toList(): List<Any?> = values

    override fun toString(): String {
        // With circular-reference detection off, fastjson writes repeated objects in full instead
        // of $ref markers.
        return JSON.toJSONString(values, SerializerFeature.DisableCircularReferenceDetect)
    }
}
