/*
 * Wraps an insertion-ordered map of names to values as a read-only Kotlin Map with extra mutators
 * and typed readers, filled by fastjson from a JSONObject, a JSON string, another map or any
 * object serialized and reparsed. All reads and writes go through the one lazily created backing
 * map, so the Map views, equality and hash code follow its current entries. Scalar getters match
 * the stored boxed type, with a few widenings, and otherwise return null or the caller's default;
 * nested getters wrap or convert values, and toString writes the map back out as JSON.
 */
package thirdparty.json

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.serializer.SerializerFeature
import java.math.BigDecimal

class JsonObjectAgent() : Map<String, Any>, Cloneable {

    /**
     * Created on first access, which is the first statement of every secondary constructor; it is
     * never reassigned, so the views handed out by entries, keys and values stay tied to it.
     */
    internal val nameValuePairs: LinkedHashMap<String, Any> by lazy{ LinkedHashMap() }

    constructor(source: JSONObject) : this() {
        nameValuePairs.putAll(source)
    }

    constructor(objStr: String) : this() {
        val objMap:Map<String, Any> = JSON.parseObject(objStr)
        nameValuePairs.putAll(objMap)
    }

    constructor(map: Map<String, Any>) : this() {
        nameValuePairs.putAll(map)
    }

    constructor(obj: Any) : this() {
        val objStr = JSON.toJSONString(obj)
        val objMap = JSON.parseObject(objStr)
        nameValuePairs.putAll(objMap)
    }

    /**
     * An existing name is overwritten and keeps its insertion position in the LinkedHashMap.
     */
    fun put(name: String, value: Any): JsonObjectAgent {
        nameValuePairs.put(name, value)
        return this
    }


    fun putAllAndReturn(map: Map<String, Any>):JsonObjectAgent {
        nameValuePairs.putAll(map)
        return this
    }

    fun removeValue(name: String): Any? {
        return nameValuePairs.remove(name)
    }

    fun clear() {
        this.nameValuePairs.clear()
    }

    /**
     * Shallow copy: nested values such as inner agents or lists are shared with the original. The
     * if expression's type is HashMap, so the Map constructor is chosen.
     */
    override fun clone(): Any {
        return JsonObjectAgent(if (this.nameValuePairs is LinkedHashMap) LinkedHashMap(this.nameValuePairs) else HashMap(this.nameValuePairs))
    }

    override fun containsKey(key: String): Boolean {
        return this.hasKey(key)
    }

    override fun containsValue(value: Any): Boolean {
        return this.nameValuePairs.containsValue(value)
    }

    /**
     * True for any Map with the same entries, including a plain map.
     */
    override fun equals(other: Any?): Boolean {
        return this.nameValuePairs == other
    }

    fun hasKey(key: String): Boolean {
        return this.nameValuePairs.containsKey(key)
    }

    override fun get(key: String): Any? {
        return find(key)
    }

    fun find(name: String): Any? {
        return this.nameValuePairs[name]
    }

    override fun hashCode(): Int {
        return this.nameValuePairs.hashCode()
    }

    /**
     * Only a stored Boolean counts; the string "true" or the number 1 gives null.
     */
    fun getBooleanOrNull(name: String): Boolean? {
        val v = nameValuePairs[name]
        return if(v is Boolean) v else null
    }

    override fun isEmpty(): Boolean {
        return nameValuePairs.isEmpty()
    }

    fun optBoolean(name: String, defaultValue: Boolean): Boolean {
        // Only a value of exactly this boxed type matches; for example, an Int 3 read with
        // optDouble returns the default rather than 3.0. A decimal, which the parser keeps as a
        // BigDecimal, reads as a Double or Float.
        return nameValuePairs[name] as? Boolean ?: defaultValue
    }

    fun optDouble(name: String, defaultValue: Double): Double {
        return getDoubleOrNull(name) ?: defaultValue
    }

    fun getDoubleOrNull(name: String): Double? {
        val v = nameValuePairs[name]
        // An Int or Long value gives null, so {"a":3} yields null here, while {"a":3.5} yields 3.5
        // from its BigDecimal.
        return if(v is Double) v else if(v is BigDecimal) v.toDouble() else null
    }

    fun getFloatOrNull(name: String): Float? {
        val v = nameValuePairs[name]
        return if(v is Float) v else if(v is BigDecimal) v.toFloat() else null
    }

    fun optInt(name: String, defaultValue: Int): Int {
        return nameValuePairs[name] as? Int ?: defaultValue
    }

    fun getIntOrNull(name: String): Int? {
        val v = nameValuePairs[name]
        return if(v is Int) v else null
    }

    /**
     * Lists, including fastjson's JSONArray, and arrays are wrapped; any other value, such as a
     * String, is first serialized to JSON text, so a stored string arrives quoted.
     */
    fun getJsonArray(name: String):JsonArrayAgent?{
        val value = nameValuePairs[name]
        return if(value == null){
            null
        }else if(value is JsonArrayAgent){
            value
        }else if(value is Iterable<*>){
            JsonArrayAgent(value)
        }else if(value is Array<*>){
            JsonArrayAgent(value)
        }else if(value is JsonObjectAgent){
            throw IllegalArgumentException("Cannot cast JsonObject to JsonArray!")
        }else {
            val str = JSON.toJSONString(value)
            JsonArrayAgent(str)
        }
    }

    fun getJsonObject(name: String):JsonObjectAgent?{
        val value = nameValuePairs[name]
        return if(value == null){
            null
        }else if(value is JsonObjectAgent){
            value
        }else if(value is Array<*>){
            throw IllegalArgumentException("Cannot cast array to JsonObject!")
        }else if(value is Iterable<*>){
            throw IllegalArgumentException("Cannot cast array to JsonObject!")
        }else if(value is JsonArrayAgent){
            throw IllegalArgumentException("Cannot cast JsonArray to JsonObject!")
        }else {
            // value is typed Any here, so the Any constructor runs: a nested fastjson JSONObject
            // is serialized and reparsed into a new agent, and edits to the result do not reach
            // this map, whereas a stored JsonObjectAgent is returned itself.
            JsonObjectAgent(value)
        }
    }

    fun remove(key: String): Any? {
        return removeValue(key)
    }

    fun optLong(name: String, defaultValue: Long): Long {
        var value = defaultValue
        val opt = nameValuePairs[name]
        // Int is widened because fastjson stores small integer literals as Integer; {"id":7} gives
        // 7L, while a Double or String gives the default.
        if(opt is Int){
            value = opt.toLong()
        }else{
            value = nameValuePairs[name] as? Long ?: defaultValue
        }
        return value
    }

    override fun toString(): String {
        // This feature writes repeated references to one object out in full rather than as
        // fastjson $ref markers.
        return JSON.toJSONString(nameValuePairs, SerializerFeature.DisableCircularReferenceDetect)
    }

    fun getLongOrNull(name: String): Long? {
        val opt = nameValuePairs[name]
        // Same widening as optLong; a missing key or any other type gives null.
        return if(opt is Int){
            opt.toLong()
        }else{
            nameValuePairs[name] as? Long ?: null
        }
    }

    fun <T> getObject(name: String, clz: Class<T>): T? {
        val value = nameValuePairs[name]
        return if(value == null){
            null
        }else{
            JsonAgents.castToBean(value, clz)
        }
    }

    /**
     * Iterable values are converted element by element through JsonAgents.castToBean; a null
     * element throws NullPointerException at the !! operator.
     */
    fun <T> getList(name: String, clz: Class<T>): List<T>? {
        val value = nameValuePairs[name]
        return if(value == null){ null }
        else if(value is Iterable<*>){
            val list = ArrayList<T>(if (value is Collection<*>) value.size else 10)
            for(obj in value){
                list.add(JsonAgents.castToBean(obj!!, clz))
            }
            list
        }
        else{
            //如果为非数组，那么先转为字符串再转为数组
            JSON.parseArray(value.toString(), clz)
        }
    }

    /**
     * Any stored value is rendered with toString, so Int 5 gives "5"; only a missing key gives
     * null.
     */
    fun getString(name: String): String? {
        val value = nameValuePairs[name]
        return value?.toString()
    }

    fun optString(name: String, def: String): String {
        var result = def
        val value = nameValuePairs[name]
        if (value != null) {
            result = value.toString()
        }
        return result
    }

    /**
     * These return the backing map's live views, so later put or remove calls show in them.
     */
    override val entries: Set<Map.Entry<String, Any>>
        get() = nameValuePairs.entries

    override val keys: Set<String>
        get() = nameValuePairs.keys

    override val size: Int
        get() = nameValuePairs.size

    override val values: Collection<Any>
        get() = nameValuePairs.values
}
