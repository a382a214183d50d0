/*
 * No value is held here: every read and write is a new provider call, so callers such as
 * BeautyConfigEngine.load and BeautyConfigServer.applyBeauty get the provider's current values
 * each time. Reads go through get, which needs a result Bundle. Writes go through set, which hands
 * back the provider's result unchanged. Item names travel in the arg parameter and numeric or
 * boolean values in the extras Bundle. A write that carries only a name, such as a selected-item
 * change, therefore sends no extras.
 */
package com.tortato.microbeauty.beauty.data

import android.content.Context
import android.os.Bundle

/**
 * 美颜设置的读写入口：每个方法调用一次 BeautyContentProvider.call()，方法名和 Bundle 键都是
 * BeautyContentProvider 的常量。读方法返回 provider 放在同名键下的值。
 */
object BeautyConfigStores {

    /**
     * The !! throws when the provider returns no Bundle, so every read depends on the provider
     * answering.
     */
    private fun get(context: Context, method: String, arg: String): Bundle =
        context.contentResolver.call(BeautyContentProvider.URI, method, arg, null)!!

    /**
     * This returns whatever the provider gives back, which may be null. extras is null for writes
     * that carry only arg.
     */
    private fun set(context: Context, method: String, arg: String?, extras: Bundle?): Bundle? =
        context.contentResolver.call(BeautyContentProvider.URI, method, arg, extras)

    /**
     * The item name goes in arg and the value under INTENSITY. For example, setLipIntensity(ctx,
     * "N", 0.6) sends arg N with INTENSITY = 0.6.
     */
    private fun setIntensity(context: Context, method: String, name: String, intensity: Double) =
        set(context, method, name, Bundle().also { it.putDouble(BeautyContentProvider.INTENSITY, intensity) })

    /**
     * The item name is the arg, so each face item is looked up on its own. If the result lacks the
     * key, getDouble gives 0.0.
     */
    @JvmStatic
    fun getFaceIntensityInSuggest(context: Context, name: String): Double =
        get(context, BeautyContentProvider.GET_FACE_INTENSITY_SUGGEST, name).getDouble(BeautyContentProvider.GET_FACE_INTENSITY_SUGGEST)

    /**
     * BeautyConfigEngine.load also calls this for the custom filter, passing the custom filter's
     * name.
     */
    @JvmStatic
    fun getFilterIntensityInSuggest(context: Context, name: String): Double =
        get(context, BeautyContentProvider.GET_FILTER_INTENSITY_SUGGEST, name).getDouble(BeautyContentProvider.GET_FILTER_INTENSITY_SUGGEST)

    /**
     * The makeup groups follow the same pattern, with one read per group, matching the per-group
     * writes that BeautyConfigServer makes.
     */
    @JvmStatic
    fun getFoundationIntensity(context: Context, name: String): Double =
        get(context, BeautyContentProvider.GET_FOUNDATION_INTENSITY, name).getDouble(BeautyContentProvider.GET_FOUNDATION_INTENSITY)

    @JvmStatic
    fun getLipIntensity(context: Context, name: String): Double =
        get(context, BeautyContentProvider.GET_LIP_INTENSITY, name).getDouble(BeautyContentProvider.GET_LIP_INTENSITY)

    @JvmStatic
    fun getBlusherIntensity(context: Context, name: String): Double =
        get(context, BeautyContentProvider.GET_BLUSHER_INTENSITY, name).getDouble(BeautyContentProvider.GET_BLUSHER_INTENSITY)

    @JvmStatic
    fun getEyebrowIntensity(context: Context, name: String): Double =
        get(context, BeautyContentProvider.GET_EYEBROW_INTENSITY, name).getDouble(BeautyContentProvider.GET_EYEBROW_INTENSITY)

    @JvmStatic
    fun getEyeshadowIntensity(context: Context, name: String): Double =
        get(context, BeautyContentProvider.GET_EYESHADOW_INTENSITY, name).getDouble(BeautyContentProvider.GET_EYESHADOW_INTENSITY)

    /**
     * Selected-name reads send no item name. If the result has no string under the key, the !!
     * throws.
     */
    @JvmStatic
    fun getSelectedFaceName(context: Context): String =
        get(context, BeautyContentProvider.GET_SELECTED_FACE_NAME, "").getString(BeautyContentProvider.GET_SELECTED_FACE_NAME)!!

    @JvmStatic
    fun getSelectedFilterName(context: Context): String =
        get(context, BeautyContentProvider.GET_SELECTED_FILTER_NAME, "").getString(BeautyContentProvider.GET_SELECTED_FILTER_NAME)!!

    @JvmStatic
    fun getSelectedFoundationName(context: Context): String =
        get(context, BeautyContentProvider.GET_SELECTED_FOUNDATION_NAME, "").getString(BeautyContentProvider.GET_SELECTED_FOUNDATION_NAME)!!

    @JvmStatic
    fun getSelectedLipName(context: Context): String =
        get(context, BeautyContentProvider.GET_SELECTED_LIP_NAME, "").getString(BeautyContentProvider.GET_SELECTED_LIP_NAME)!!

    @JvmStatic
    fun getSelectedBlusherName(context: Context): String =
        get(context, BeautyContentProvider.GET_SELECTED_BLUSHER_NAME, "").getString(BeautyContentProvider.GET_SELECTED_BLUSHER_NAME)!!

    @JvmStatic
    fun getSelectedEyebrowName(context: Context): String =
        get(context, BeautyContentProvider.GET_SELECTED_EYEBROW_NAME, "").getString(BeautyContentProvider.GET_SELECTED_EYEBROW_NAME)!!

    @JvmStatic
    fun getSelectedEyeshadowName(context: Context): String =
        get(context, BeautyContentProvider.GET_SELECTED_EYESHADOW_NAME, "").getString(BeautyContentProvider.GET_SELECTED_EYESHADOW_NAME)!!

    @JvmStatic
    fun getSelectedCustomName(context: Context): String =
        get(context, BeautyContentProvider.GET_SELECTED_CUSTOM_NAME, "").getString(BeautyContentProvider.GET_SELECTED_CUSTOM_NAME)!!

    /**
     * The custom filter's name and path are stored apart. load uses the path to find the pack and
     * the name to look up its intensity.
     */
    @JvmStatic
    fun getSelectedCustomFilterName(context: Context): String =
        get(context, BeautyContentProvider.GET_SELECTED_CUSTOM_FILTER_NAME, "").getString(BeautyContentProvider.GET_SELECTED_CUSTOM_FILTER_NAME)!!

    @JvmStatic
    fun getSelectedCustomFilterPath(context: Context): String =
        get(context, BeautyContentProvider.GET_SELECTED_CUSTOM_FILTER_PATH, "").getString(BeautyContentProvider.GET_SELECTED_CUSTOM_FILTER_PATH)!!

    /**
     * 选中的贴纸名（provider 的 GET_SELECTED_STICKER_NAME）
     */
    @JvmStatic
    fun getSelectedStickerName(context: Context): String =
        get(context, BeautyContentProvider.GET_SELECTED_STICKER_NAME, "").getString(BeautyContentProvider.GET_SELECTED_STICKER_NAME)!!

    /**
     * 选中贴纸的道具包文件路径
     */
    @JvmStatic
    fun getSelectedStickerAbsPath(context: Context): String =
        get(context, BeautyContentProvider.GET_SELECTED_STICKER_PATH, "").getString(BeautyContentProvider.GET_SELECTED_STICKER_PATH)!!

    /**
     * A missing key reads as false, so PictureActivity leaves the preview unflipped.
     */
    @JvmStatic
    fun getCameraMirror(context: Context): Boolean =
        get(context, BeautyContentProvider.GET_CAMERA_MIRROR, "").getBoolean(BeautyContentProvider.GET_CAMERA_MIRROR)

    /**
     * Unlike the other writes, the value goes in extras under the method name itself, and arg is
     * null.
     */
    @JvmStatic
    fun setCameraMirror(context: Context, mirror: Boolean): Bundle? =
        set(context, BeautyContentProvider.SET_CAMERA_MIRROR, null, Bundle().also { it.putBoolean(BeautyContentProvider.SET_CAMERA_MIRROR, mirror) })

    /**
     * 记下选中的贴纸名
     */
    @JvmStatic
    fun setSelectedStickerName(context: Context, name: String) =
        set(context, BeautyContentProvider.SET_SELECTED_STICKER_NAME, name, null)

    /**
     * Paths travel in arg like names do. BeautyConfigEngine later checks whether the path is a
     * file before attaching a pack.
     */
    @JvmStatic
    fun setSelectedStickerAbsPath(context: Context, path: String) =
        set(context, BeautyContentProvider.SET_SELECTED_STICKER_PATH, path, null)

    /**
     * Only the path is stored here; the name is saved by setSelectedCustomFilterName.
     */
    @JvmStatic
    fun setSelectedCustomFilterPath(context: Context, path: String) =
        set(context, BeautyContentProvider.SET_SELECTED_CUSTOM_FILTER_PATH, path, null)

    /**
     * Saving a choice takes two calls, one for the selected name and one for its intensity, so
     * applyBeauty makes both for each choice.
     */
    @JvmStatic
    fun setSelectedFaceName(context: Context, name: String) =
        set(context, BeautyContentProvider.SET_SELECTED_FACE_NAME, name, null)

    @JvmStatic
    fun setSelectedFilterName(context: Context, name: String) =
        set(context, BeautyContentProvider.SET_SELECTED_FILTER_NAME, name, null)

    @JvmStatic
    fun setSelectedFoundationName(context: Context, name: String) =
        set(context, BeautyContentProvider.SET_SELECTED_FOUNDATION_NAME, name, null)

    @JvmStatic
    fun setSelectedLipName(context: Context, name: String) =
        set(context, BeautyContentProvider.SET_SELECTED_LIP_NAME, name, null)

    @JvmStatic
    fun setSelectedBlusherName(context: Context, name: String) =
        set(context, BeautyContentProvider.SET_SELECTED_BLUSHER_NAME, name, null)

    @JvmStatic
    fun setSelectedEyebrowName(context: Context, name: String) =
        set(context, BeautyContentProvider.SET_SELECTED_EYEBROW_NAME, name, null)

    @JvmStatic
    fun setSelectedEyeshadowName(context: Context, name: String) =
        set(context, BeautyContentProvider.SET_SELECTED_EYESHADOW_NAME, name, null)

    @JvmStatic
    fun setSelectedCustomName(context: Context, name: String) =
        set(context, BeautyContentProvider.SET_SELECTED_CUSTOM_NAME, name, null)

    @JvmStatic
    fun setSelectedCustomFilterName(context: Context, name: String) =
        set(context, BeautyContentProvider.SET_SELECTED_CUSTOM_FILTER_NAME, name, null)

    /**
     * Every intensity write goes through setIntensity keyed by item name, so changing one item's
     * value leaves the saved values of other items alone.
     */
    @JvmStatic
    fun setFaceIntensity(context: Context, name: String, intensity: Double) =
        setIntensity(context, BeautyContentProvider.SET_FACE_INTENSITY, name, intensity)

    @JvmStatic
    fun setFilterIntensity(context: Context, name: String, intensity: Double) =
        setIntensity(context, BeautyContentProvider.SET_FILTER_INTENSITY, name, intensity)

    @JvmStatic
    fun setFoundationIntensity(context: Context, name: String, intensity: Double) =
        setIntensity(context, BeautyContentProvider.SET_FOUNDATION_INTENSITY, name, intensity)

    @JvmStatic
    fun setLipIntensity(context: Context, name: String, intensity: Double) =
        setIntensity(context, BeautyContentProvider.SET_LIP_INTENSITY, name, intensity)

    @JvmStatic
    fun setBlusherIntensity(context: Context, name: String, intensity: Double) =
        setIntensity(context, BeautyContentProvider.SET_BLUSHER_INTENSITY, name, intensity)

    @JvmStatic
    fun setEyebrowIntensity(context: Context, name: String, intensity: Double) =
        setIntensity(context, BeautyContentProvider.SET_EYEBROW_INTENSITY, name, intensity)

    @JvmStatic
    fun setEyeshadowIntensity(context: Context, name: String, intensity: Double) =
        setIntensity(context, BeautyContentProvider.SET_EYESHADOW_INTENSITY, name, intensity)

    /**
     * 清除全部美颜设置，镜像设置保留
     */
    @JvmStatic
    fun reset(context: Context) =
        set(context, BeautyContentProvider.RESET, null, null)
}
