/*
 * Reads and writes typed values in named private SharedPreferences files. Every write builds its
 * editor through one shared helper; the plain variant then calls apply and the Now variant calls
 * commit. Reads pick the typed getter from the runtime type of the default value.
 */
package com.brimedor

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils

/**
 * Description:SharedPreference 工具类
 */
object SharedPreferenceUtil {

    /**
     * Returns null, so nothing is written, when the key is empty or the value is null. Otherwise
     * it returns an editor holding one put, chosen by the value's runtime type. A value of any
     * other type matches no branch, and the editor carries no change.
     */
    private fun internalAdd(context: Context, name: String, key: String, value: Any?): SharedPreferences.Editor? {
        if (!TextUtils.isEmpty(key) && value != null) {
            val edit = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit()
            when (value) {
                is String -> edit.putString(key, value)
                is Boolean -> edit.putBoolean(key, value)
                is Float -> edit.putFloat(key, value)
                is Int -> edit.putInt(key, value)
                is Long -> edit.putLong(key, value)
            }
            return edit
        }
        return null
    }

    fun add(context: Context, name: String, key: String, value: Any?) {
        // apply updates the in-memory copy at once and writes to disk in the background.
        internalAdd(context, name, key, value)?.apply()
    }

    fun addNow(context: Context, name: String, key: String, value: Any?) {
        // commit writes to disk on the calling thread, and its boolean result is dropped.
        internalAdd(context, name, key, value)?.commit()
    }

    fun clear(context: Context, name: String) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().apply()
    }

    fun clearNow(context: Context, name: String) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().commit()
    }

    /**
     * The runtime type of def selects the getter and also serves as the fallback: get(ctx, "s",
     * "k", 0) calls getInt("k", 0) and yields 0 when the key is absent. An empty key, or a def of
     * any other type, returns def without reading.
     */
    fun <T> get(context: Context, name: String, key: String, def: T): T {
        if (!TextUtils.isEmpty(key)) {
            val preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)
            var value: Any? = null

            if (def is String) {
                value = preferences?.getString(key, def.toString())
                return if (value != null) value as T else def
            } else if (def is Boolean) {
                value = preferences?.getBoolean(key, def as Boolean)
                return if (value == null) def else value as T
            } else if (def is Float) {
                value = preferences?.getFloat(key, (def as Float))
                return if (value == null) def else value as T
            } else if (def is Int) {
                value = preferences?.getInt(key, def as Int)
                return if (value == null) def else value as T
            } else if (def is Long) {
                value = preferences?.getLong(key, def as Long)
                return if (value == null) def else value as T
            }
        }
        return def
    }


    fun getAll(context: Context, name: String): Map<String, *> {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE)?.all ?: emptyMap<String, Any>()
    }

    /**
     * 删除 sp 的 key
     */
    fun remove(context: Context, name: String, key: String) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().remove(key).apply()
    }

    /**
     * 删除 sp 的 key
     */
    fun removeNow(context: Context, name: String, key: String) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().remove(key).commit()
    }

}
