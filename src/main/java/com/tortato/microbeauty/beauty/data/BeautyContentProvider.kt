/*
 * Keeps beauty-camera settings in SharedPreferences and serves them to other components through
 * ContentProvider.call, with the method-name constants in the companion as the protocol. onCreate
 * opens ten preference files: one for selected item names, one per intensity category, a custom
 * file and a general file. Every later call reads or writes those handles. Getter branches wrap
 * one value in a Bundle and fall back to a per-key default from getSelected or from the preset
 * objects when nothing is stored. Setters write with apply and return nothing. The row operations
 * insert, query, update, delete and getType return null or 0, so clients use URI with call.
 */
package com.tortato.microbeauty.beauty.data

import android.content.ContentProvider
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import com.tortato.microbeauty.beauty.data.preset.BeautyPreset.Default
import com.tortato.microbeauty.beauty.data.preset.BeautyPreset.Suggest

class BeautyContentProvider : ContentProvider() {
    /**
     * Each handle is assigned in onCreate. Because they are lateinit, any use before onCreate
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mPrefSelected: SharedPreferences
    private lateinit var mPrefFace: SharedPreferences
    private lateinit var mPrefFilter: SharedPreferences
    private lateinit var mPrefFoundation: SharedPreferences
    private lateinit var mPrefLip: SharedPreferences
    private lateinit var mPrefBlusher: SharedPreferences
    private lateinit var mPrefEyebrow: SharedPreferences
    private lateinit var mPrefEyeshadow: SharedPreferences
    private lateinit var mPrefCustom: SharedPreferences
    private lateinit var mPref: SharedPreferences

    /**
     * getSharedPreferences returns one cached instance per file name within the process, so these
     * handles share in-memory state with any other code in the app that opens the same names.
     */
    override fun onCreate(): Boolean {
        mPrefSelected =
            context!!.getSharedPreferences("beauty_selected_config", Context.MODE_PRIVATE)
        mPrefFace = context!!.getSharedPreferences("beauty_face_config", Context.MODE_PRIVATE)
        mPrefFilter = context!!.getSharedPreferences("beauty_filter_config", Context.MODE_PRIVATE)
        mPrefFoundation =
            context!!.getSharedPreferences("beauty_foundation_config", Context.MODE_PRIVATE)
        mPrefLip = context!!.getSharedPreferences("beauty_lip_config", Context.MODE_PRIVATE)
        mPrefBlusher =
            context!!.getSharedPreferences("beauty_blusher_config", Context.MODE_PRIVATE)
        mPrefEyebrow =
            context!!.getSharedPreferences("beauty_eyebrow_config", Context.MODE_PRIVATE)
        mPrefEyeshadow =
            context!!.getSharedPreferences("beauty_eyeshadow_config", Context.MODE_PRIVATE)
        mPrefCustom = context!!.getSharedPreferences("beauty_custom_config", Context.MODE_PRIVATE)
        mPref = context!!.getSharedPreferences("beauty_config", Context.MODE_PRIVATE)
        // Returning true tells the system the provider started.
        return true
    }

    /**
     * No row-based data is served here; every value moves through call.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        return 0
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    /**
     * Dispatches on the method name. A getter returns a Bundle holding one value under the same
     * constant it was called with. Setters, RESET and unknown names return null. A getter or setter
     * that needs arg, or a setter that needs extras, throws NullPointerException if the caller
     * leaves it out.
     */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        var result: Bundle? = null
        // The match is on the exact, case-sensitive string value, so a caller must pass the
        // companion constant's value, not a spelling of its name.
        when (method) {
            RESET -> {
                // apply updates the in-memory map at once and writes to disk in the background, so
                // a getter called right after RESET already sees the defaults.
                mPrefSelected.edit().clear().apply()
                mPrefFace.edit().clear().apply()
                mPrefFilter.edit().clear().apply()
                mPrefFoundation.edit().clear().apply()
                mPrefLip.edit().clear().apply()
                mPrefBlusher.edit().clear().apply()
                mPrefEyebrow.edit().clear().apply()
                mPrefEyeshadow.edit().clear().apply()
                mPrefCustom.edit().clear().apply()
            }

            // Sticker name and sticker path sit under separate keys, so one can be set without the
            // other.
            GET_SELECTED_STICKER_NAME -> result =
                Bundle().also { it.putString(GET_SELECTED_STICKER_NAME, getSelected(SELECTED_STICKER)) }

            GET_SELECTED_STICKER_PATH -> result =
                Bundle().also { it.putString(GET_SELECTED_STICKER_PATH, getSelected(SELECTED_STICKER_PATH)) }

            // The flag lives in mPref with a default of false, so mirroring reads as off until
            // SET_CAMERA_MIRROR stores true.
            GET_CAMERA_MIRROR -> result =
                Bundle().also { it.putBoolean(GET_CAMERA_MIRROR, getBooleanConfig(CONFIG_CAMERA_MIRROR)) }

            GET_SELECTED_FACE_NAME -> result =
                Bundle().also { it.putString(GET_SELECTED_FACE_NAME, getSelected(SELECTED_FACE)) }

            GET_SELECTED_FILTER_NAME -> result =
                Bundle().also { it.putString(GET_SELECTED_FILTER_NAME, getSelected(SELECTED_FILTER)) }

            GET_SELECTED_CUSTOM_FILTER_NAME -> result =
                Bundle().also { it.putString(GET_SELECTED_CUSTOM_FILTER_NAME, getSelected(SELECTED_CUSTOM_FILTER_NAME)) }

            GET_SELECTED_CUSTOM_FILTER_PATH -> result =
                Bundle().also { it.putString(GET_SELECTED_CUSTOM_FILTER_PATH, getSelected(SELECTED_CUSTOM_FILTER_PATH)) }

            GET_SELECTED_FOUNDATION_NAME -> result =
                Bundle().also { it.putString(GET_SELECTED_FOUNDATION_NAME, getSelected(SELECTED_FOUNDATION)) }

            GET_SELECTED_LIP_NAME -> result =
                Bundle().also { it.putString(GET_SELECTED_LIP_NAME, getSelected(SELECTED_LIP)) }

            GET_SELECTED_BLUSHER_NAME -> result =
                Bundle().also { it.putString(GET_SELECTED_BLUSHER_NAME, getSelected(SELECTED_BLUSHER)) }

            GET_SELECTED_EYEBROW_NAME -> result =
                Bundle().also { it.putString(GET_SELECTED_EYEBROW_NAME, getSelected(SELECTED_EYEBROW)) }

            GET_SELECTED_EYESHADOW_NAME -> result =
                Bundle().also { it.putString(GET_SELECTED_EYESHADOW_NAME, getSelected(SELECTED_EYESHADOW)) }

            GET_SELECTED_CUSTOM_NAME -> result =
                Bundle().also { it.putString(GET_SELECTED_CUSTOM_NAME, getSelected(SELECTED_CUSTOM)) }

            // arg is the per-item key inside the face file, and the fallback is Default.face(arg),
            // so each face item can start from its own value.
            GET_FACE_INTENSITY -> result =
                Bundle().also { it.putDouble(GET_FACE_INTENSITY, getFaceIntensity(arg!!)) }

            GET_FACE_INTENSITY_SUGGEST -> result =
                Bundle().also {
                    // This reads the same stored value as GET_FACE_INTENSITY; only the fallback
                    // differs. For example, if 0.5 has been stored for arg, both getters return
                    // about 0.5, and only an unset item gets Suggest.face(arg).
                    it.putDouble(
                        GET_FACE_INTENSITY_SUGGEST,
                        getFaceIntensity(arg!!, Suggest.face(arg).toFloat())
                    )
                }

            // The fallback Default.filter() takes no key, so every filter name without a stored
            // value gets the same intensity.
            GET_FILTER_INTENSITY -> result =
                Bundle().also { it.putDouble(GET_FILTER_INTENSITY, getFilterIntensity(arg!!)) }

            GET_FILTER_INTENSITY_SUGGEST -> result =
                Bundle().also {
                    // Unlike GET_FILTER_INTENSITY, this fallback depends on the filter name
                    // through Suggest.filter(arg).
                    it.putDouble(
                        GET_FILTER_INTENSITY_SUGGEST,
                        getFilterIntensity(arg!!, Suggest.filter(arg).toFloat())
                    )
                }

            // For foundation, lip, blusher, eyebrow and eyeshadow, arg selects the stored entry,
            // but the fallback is one value per category that does not depend on arg.
            GET_FOUNDATION_INTENSITY -> result =
                Bundle().also { it.putDouble(GET_FOUNDATION_INTENSITY, getFoundationIntensity(arg!!)) }

            GET_LIP_INTENSITY -> result =
                Bundle().also { it.putDouble(GET_LIP_INTENSITY, getLipIntensity(arg!!)) }

            GET_BLUSHER_INTENSITY -> result =
                Bundle().also { it.putDouble(GET_BLUSHER_INTENSITY, getBlusherIntensity(arg!!)) }

            GET_EYEBROW_INTENSITY -> result =
                Bundle().also { it.putDouble(GET_EYEBROW_INTENSITY, getEyebrowIntensity(arg!!)) }

            GET_EYESHADOW_INTENSITY -> result =
                Bundle().also { it.putDouble(GET_EYESHADOW_INTENSITY, getEyeshadowIntensity(arg!!)) }

            // Setters store arg as given, with no check that it names a known item, and the
            // matching getter returns it unchanged.
            SET_SELECTED_CUSTOM_FILTER_NAME -> setSelected(SELECTED_CUSTOM_FILTER_NAME, arg!!)
            SET_SELECTED_CUSTOM_FILTER_PATH -> setSelected(SELECTED_CUSTOM_FILTER_PATH, arg!!)

            SET_SELECTED_STICKER_NAME -> setSelected(SELECTED_STICKER, arg!!)

            SET_SELECTED_STICKER_PATH -> setSelected(SELECTED_STICKER_PATH, arg!!)

            // The flag is read from extras under the key SET_CAMERA_MIRROR, not INTENSITY.
            // Bundle.getBoolean gives false when that key is absent, so a missing entry turns
            // mirroring off.
            SET_CAMERA_MIRROR -> setBooleanConfig(CONFIG_CAMERA_MIRROR, extras!!.getBoolean(SET_CAMERA_MIRROR))

            SET_SELECTED_FACE_NAME -> setSelected(SELECTED_FACE, arg!!)

            SET_SELECTED_FILTER_NAME -> setSelected(SELECTED_FILTER, arg!!)

            SET_SELECTED_FOUNDATION_NAME -> setSelected(SELECTED_FOUNDATION, arg!!)

            SET_SELECTED_LIP_NAME -> setSelected(SELECTED_LIP, arg!!)

            SET_SELECTED_BLUSHER_NAME -> setSelected(SELECTED_BLUSHER, arg!!)

            SET_SELECTED_EYEBROW_NAME -> setSelected(SELECTED_EYEBROW, arg!!)

            SET_SELECTED_EYESHADOW_NAME -> setSelected(SELECTED_EYESHADOW, arg!!)

            SET_SELECTED_CUSTOM_NAME -> setSelected(SELECTED_CUSTOM, arg!!)

            // arg picks the item inside the category file, and the value comes from extras under
            // INTENSITY. Bundle.getDouble yields 0.0 when the entry is absent, so leaving it out
            // stores zero instead of failing.
            SET_FACE_INTENSITY -> setFaceIntensity(arg!!, extras!!.getDouble(INTENSITY))

            SET_FILTER_INTENSITY -> setFilterIntensity(arg!!, extras!!.getDouble(INTENSITY))

            SET_FOUNDATION_INTENSITY -> setFoundationIntensity(arg!!, extras!!.getDouble(INTENSITY))

            SET_LIP_INTENSITY -> setLipIntensity(arg!!, extras!!.getDouble(INTENSITY))

            SET_BLUSHER_INTENSITY -> setBlusherIntensity(arg!!, extras!!.getDouble(INTENSITY))

            SET_EYEBROW_INTENSITY -> setEyebrowIntensity(arg!!, extras!!.getDouble(INTENSITY))

            SET_EYESHADOW_INTENSITY -> setEyeshadowIntensity(arg!!, extras!!.getDouble(INTENSITY))

            else -> {}
        }
        return result
    }

    /**
     * Returns the stored selection for one SELECTED_ key, or a fixed placeholder text per key when
     * nothing is stored.
     */
    private fun getSelected(key: String): String {
        // The when runs before the lookup, so an unknown key throws even if something were stored
        // under it. Every key that call passes has a branch, so the else only fires if a new key
        // is added without a default. The trailing !! holds because setSelected stores only
        // non-null strings and every fallback is non-null.
        return mPrefSelected.getString(
            key, when (key) {
                SELECTED_FILTER -> {
                    "无滤镜"
                }

                // Name and path share one placeholder, so before either is set both getters return
                // identical text.
                SELECTED_CUSTOM_FILTER_NAME,
                SELECTED_CUSTOM_FILTER_PATH -> {
                    "无滤镜"
                }

                SELECTED_LIP -> {
                    "无口红"
                }

                SELECTED_BLUSHER -> {
                    "无腮红"
                }

                SELECTED_EYEBROW -> {
                    "无眉毛"
                }

                SELECTED_EYESHADOW -> {
                    "无眼影"
                }

                SELECTED_FOUNDATION -> {
                    "无粉底"
                }

                SELECTED_CUSTOM -> {
                    "无妆容"
                }

                SELECTED_FACE -> {
                    "无"
                }

                // As with the custom filter, the sticker name and path fall back to the same
                // placeholder.
                SELECTED_STICKER,
                SELECTED_STICKER_PATH-> {
                    "无贴纸"
                }

                else -> throw IllegalArgumentException("What the fuck $key mean?")
            }
        )!!
    }

    /**
     * The default argument is evaluated from key on each call unless the caller supplies def, as
     * GET_FACE_INTENSITY_SUGGEST does.
     */
    private fun getFaceIntensity(key: String, def: Float = Default.face(key).toFloat()): Double {
        // The value is stored as a Float and widened on read. Setting 0.1 stores 0.1f and reads
        // back as 0.10000000149011612, so comparing against the exact Double that was set fails.
        return mPrefFace.getFloat(key, def).toDouble()
    }

    private fun getFilterIntensity(
        key: String,
        def: Float = Default.filter().toFloat()
    ): Double {
        return mPrefFilter.getFloat(key, def).toDouble()
    }

    private fun getFoundationIntensity(key: String): Double {
        return mPrefFoundation.getFloat(key, Default.foundation().toFloat()).toDouble()
    }

    private fun getLipIntensity(key: String): Double {
        return mPrefLip.getFloat(key, Default.lip().toFloat()).toDouble()
    }

    private fun getBlusherIntensity(key: String): Double {
        return mPrefBlusher.getFloat(key, Default.blusher().toFloat()).toDouble()
    }

    private fun getEyebrowIntensity(key: String): Double {
        return mPrefEyebrow.getFloat(key, Default.eyebrow().toFloat()).toDouble()
    }

    private fun getEyeshadowIntensity(key: String): Double {
        return mPrefEyeshadow.getFloat(key, Default.eyeshadow().toFloat()).toDouble()
    }

    /**
     * This overwrites any earlier selection under the same key. There is one value per key, with
     * no history.
     */
    private fun setSelected(key: String, name: String) {
        mPrefSelected.edit().putString(key, name).apply()
    }

    /**
     * This narrows to Float: precision beyond about seven significant digits is lost, and a
     * magnitude above Float.MAX_VALUE becomes Infinity.
     */
    private fun setFaceIntensity(key: String, intensity: Double) {
        mPrefFace.edit().putFloat(key, intensity.toFloat()).apply()
    }

    private fun setFilterIntensity(key: String, intensity: Double) {
        mPrefFilter.edit().putFloat(key, intensity.toFloat()).apply()
    }

    private fun setFoundationIntensity(key: String, intensity: Double) {
        mPrefFoundation.edit().putFloat(key, intensity.toFloat()).apply()
    }

    private fun setLipIntensity(key: String, intensity: Double) {
        mPrefLip.edit().putFloat(key, intensity.toFloat()).apply()
    }

    private fun setBlusherIntensity(key: String, intensity: Double) {
        mPrefBlusher.edit().putFloat(key, intensity.toFloat()).apply()
    }

    private fun setEyebrowIntensity(key: String, intensity: Double) {
        mPrefEyebrow.edit().putFloat(key, intensity.toFloat()).apply()
    }

    private fun setEyeshadowIntensity(key: String, intensity: Double) {
        mPrefEyeshadow.edit().putFloat(key, intensity.toFloat()).apply()
    }

    /**
     * Kept in mPref, which RESET does not clear.
     */
    private fun setBooleanConfig(key: String, value: Boolean) {
        mPref.edit().putBoolean(key, value).apply()
    }

    /**
     * Defaults to false for any key never set. RESET does not touch this file, so the stored flag
     * survives it.
     */
    private fun getBooleanConfig(key: String): Boolean {
        return mPref.getBoolean(key, false)
    }

    /**
     * SELECTED_ and CONFIG_ constants are private preference keys. SET_ and GET_ constants are the
     * public method names for call, and each getter also uses its own constant as the Bundle key
     * of the result.
     */
    companion object {
        private const val SELECTED_STICKER = "SELECTED_STICKER"
        private const val SELECTED_STICKER_PATH = "SELECTED_STICKER_PATH"

        private const val SELECTED_CUSTOM_FILTER_NAME = "SELECTED_CUSTOM_FILTER_NAME"
        private const val SELECTED_CUSTOM_FILTER_PATH = "SELECTED_CUSTOM_FILTER_PATH"

        private const val SELECTED_FACE = "SELECTED_FACE"
        private const val SELECTED_FILTER = "SELECTED_FILTER"
        private const val SELECTED_FOUNDATION = "SELECTED_FOUNDATION"
        private const val SELECTED_LIP = "SELECTED_LIP"
        private const val SELECTED_BLUSHER = "SELECTED_BLUSHER"
        private const val SELECTED_EYEBROW = "SELECTED_EYEBROW"
        private const val SELECTED_EYESHADOW = "SELECTED_EYESHADOW"
        private const val SELECTED_CUSTOM = "SELECTED_CUSTOM"

        /**
         * The stored key string differs from the constant name. Saved mirror settings live under
         * this value, so changing it would make earlier saves unreadable.
         */
        private const val CONFIG_CAMERA_MIRROR = "CAMERA_MIRROR"

        const val SET_SELECTED_STICKER_NAME = "SET_SELECTED_STICKER_NAME"
        const val SET_SELECTED_STICKER_PATH = "SET_SELECTED_STICKER_PATH"

        const val SET_SELECTED_CUSTOM_FILTER_NAME = "SET_SELECTED_CUSTOM_FILTER_NAME"
        const val SET_SELECTED_CUSTOM_FILTER_PATH = "SET_SELECTED_CUSTOM_FILTER_PATH"

        const val SET_SELECTED_FACE_NAME = "SET_SELECTED_FACE_NAME"

        const val SET_SELECTED_FILTER_NAME = "SET_SELECTED_FILTER_NAME"
        const val SET_SELECTED_FOUNDATION_NAME = "SET_SELECTED_FOUNDATION_NAME"
        const val SET_SELECTED_LIP_NAME = "SET_SELECTED_LIP_NAME"
        const val SET_SELECTED_BLUSHER_NAME = "SET_SELECTED_BLUSHER_NAME"
        const val SET_SELECTED_EYEBROW_NAME = "SET_SELECTED_EYEBROW_NAME"
        const val SET_SELECTED_EYESHADOW_NAME = "SET_SELECTED_EYESHADOW_NAME"
        const val SET_SELECTED_CUSTOM_NAME = "SET_SELECTED_CUSTOM_NAME"

        const val GET_SELECTED_STICKER_NAME = "GET_SELECTED_STICKER_NAME"
        const val GET_SELECTED_STICKER_PATH = "GET_SELECTED_STICKER_PATH"

        const val GET_SELECTED_CUSTOM_FILTER_NAME = "GET_SELECTED_CUSTOM_FILTER_NAME"
        const val GET_SELECTED_CUSTOM_FILTER_PATH = "GET_SELECTED_CUSTOM_FILTER_PATH"

        const val GET_SELECTED_FACE_NAME = "GET_SELECTED_FACE_NAME"
        const val GET_SELECTED_FILTER_NAME = "GET_SELECTED_FILTER_NAME"
        const val GET_SELECTED_FOUNDATION_NAME = "GET_SELECTED_FOUNDATION_NAME"
        const val GET_SELECTED_LIP_NAME = "GET_SELECTED_LIP_NAME"
        const val GET_SELECTED_BLUSHER_NAME = "GET_SELECTED_BLUSHER_NAME"
        const val GET_SELECTED_EYEBROW_NAME = "GET_SELECTED_EYEBROW_NAME"
        const val GET_SELECTED_EYESHADOW_NAME = "GET_SELECTED_EYESHADOW_NAME"
        const val GET_SELECTED_CUSTOM_NAME = "GET_SELECTED_CUSTOM_NAME"

        const val SET_FACE_INTENSITY = "SET_FACE_INTENSITY"
        const val SET_FILTER_INTENSITY = "SET_FILTER_INTENSITY"
        const val SET_FOUNDATION_INTENSITY = "SET_FOUNDATION_INTENSITY"
        const val SET_LIP_INTENSITY = "SET_LIP_INTENSITY"
        const val SET_BLUSHER_INTENSITY = "SET_BLUSHER_INTENSITY"
        const val SET_EYEBROW_INTENSITY = "SET_EYEBROW_INTENSITY"
        const val SET_EYESHADOW_INTENSITY = "SET_EYESHADOW_INTENSITY"

        const val GET_FACE_INTENSITY = "GET_FACE_INTENSITY"
        const val GET_FACE_INTENSITY_SUGGEST = "GET_FACE_INTENSITY_SUGGEST"

        const val GET_FILTER_INTENSITY = "GET_FILTER_INTENSITY"
        const val GET_FILTER_INTENSITY_SUGGEST = "GET_FILTER_INTENSITY_SUGGEST"

        const val GET_FOUNDATION_INTENSITY = "GET_FOUNDATION_INTENSITY"
        const val GET_LIP_INTENSITY = "GET_LIP_INTENSITY"
        const val GET_BLUSHER_INTENSITY = "GET_BLUSHER_INTENSITY"
        const val GET_EYEBROW_INTENSITY = "GET_EYEBROW_INTENSITY"
        const val GET_EYESHADOW_INTENSITY = "GET_EYESHADOW_INTENSITY"

        const val GET_CAMERA_MIRROR = "GET_CAMERA_MIRROR"
        const val SET_CAMERA_MIRROR = "SET_CAMERA_MIRROR"


        /**
         * call compares against this string value, so clients must pass the constant itself rather
         * than a literal of its name.
         */
        const val RESET = "REST"
        /**
         * This is the extras key every SET_*_INTENSITY method reads its Double from;
         * SET_CAMERA_MIRROR uses its own method name instead.
         */
        const val INTENSITY = "INTENSITY"
        /**
         * Clients pass this to ContentResolver.call. Its authority has to match the authority the
         * provider is registered under, or the call cannot reach this class.
         */
        val URI: Uri = Uri.Builder()
            .scheme(ContentResolver.SCHEME_CONTENT)
            .authority("com.feiyanspmh.com.beauty_config")
            .build()
    }
}
