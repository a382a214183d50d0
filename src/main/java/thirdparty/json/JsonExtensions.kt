/*
 * Kotlin extension forms of JsonAgents functions. Each receiver is handed to the matching
 * JsonAgents function, with CharSequences converted to Strings.
 */
package thirdparty.json

fun CharSequence.toJsonArray() = JsonAgents.parseJsonArray(this.toString())

fun List<*>.toJsonArrayFromList() = JsonAgents.toJsonArrayFromList(this)

/**
 * The cast lets the array be spread into the vararg parameter, and spreading passes a copy of the
 * array.
 */
fun Array<*>.toJsonArrayFromArray() = JsonAgents.toJsonArrayFromArray(*(this as Array<out Any>))

fun Any.toJsonObject() = JsonAgents.toJsonObject(this)

fun Any.toJsonString() = JsonAgents.toJsonString(this)

/**
 * fastjson takes a String, so any CharSequence, such as a StringBuilder, is copied to one first.
 */
fun <T> CharSequence.parseObject(clz: Class<T>) = JsonAgents.parseObject(this.toString(), clz)

fun <T> CharSequence.parseArray(clz: Class<T>) = JsonAgents.parseArray(this.toString(), clz)
