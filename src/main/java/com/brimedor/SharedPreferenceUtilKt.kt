/*
 * Extension functions that forward to SharedPreferenceUtil, so callers can save starting from the
 * value or from the Context. Each save, remove and clear takes a now flag that defaults to false.
 * False routes to the apply-based method and true to the commit-based Now method. The JvmName
 * annotation sets the class name Java callers see for these functions.
 */
@file:JvmName("SharedPreferenceUtilKt")

package com.brimedor

import android.content.Context

fun String.saveToSharedPreference(context: Context, fileName: String, key: String, now: Boolean = false) {
    if (now) SharedPreferenceUtil.addNow(context, fileName, key, this)
    else SharedPreferenceUtil.add(context, fileName, key, this)
}

/**
 * Takes Any?, so a null value, or a type other than String, Boolean, Float, Int or Long, is passed
 * on unchanged, and SharedPreferenceUtil then writes nothing for it.
 */
fun Context.saveToSharedPreference(fileName: String, key: String, value: Any?, now: Boolean = false) {
    if (now) SharedPreferenceUtil.addNow(this, fileName, key, value)
    else SharedPreferenceUtil.add(this, fileName, key, value)
}

fun Boolean.saveToSharedPreference(context: Context, fileName: String, key: String, now: Boolean = false) {
    if (now) SharedPreferenceUtil.addNow(context, fileName, key, this)
    else SharedPreferenceUtil.add(context, fileName, key, this)
}

fun Float.saveToSharedPreference(context: Context, fileName: String, key: String, now: Boolean = false) {
    if (now) SharedPreferenceUtil.addNow(context, fileName, key, this)
    else SharedPreferenceUtil.add(context, fileName, key, this)
}

fun Int.saveToSharedPreference(context: Context, fileName: String, key: String, now: Boolean = false) {
    if (now) SharedPreferenceUtil.addNow(context, fileName, key, this)
    else SharedPreferenceUtil.add(context, fileName, key, this)
}

fun Long.saveToSharedPreference(context: Context, fileName: String, key: String, now: Boolean = false) {
    if (now) SharedPreferenceUtil.addNow(context, fileName, key, this)
    else SharedPreferenceUtil.add(context, fileName, key, this)
}

/**
 * def: 默认值，类型须为 String、Boolean、Float、Int 或 Long，否则直接返回默认值
 */
fun <T : Any> Context.getFromSharedPreference(fileName: String, key: String, def: T): T? {
    // Reads with def's type: a def of false makes this a getBoolean read that returns false when
    // the key is missing.
    return SharedPreferenceUtil.get(this, fileName, key, def)
}

fun Context.removeInSharedPreference(fileName: String, key: String, now: Boolean = false) {
    if (now) SharedPreferenceUtil.removeNow(this, fileName, key)
    else SharedPreferenceUtil.remove(this, fileName, key)
}

fun Context.clearInSharedPreference(fileName: String, now: Boolean = false) {
    if (now) SharedPreferenceUtil.clearNow(this, fileName)
    else SharedPreferenceUtil.clear(this, fileName)
}

fun Context.getAllFromSharedPreference(fileName: String): Map<String, *> {
    return SharedPreferenceUtil.getAll(this, fileName)
}
