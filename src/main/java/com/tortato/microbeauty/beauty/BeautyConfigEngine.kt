/*
 * All renderer state lives in one prop container. The beauty prop carries beauty, filter and
 * makeup values as named attributes and is attached at construction. At most one sticker prop and
 * one custom filter prop are swapped in by removing the old one before adding the new one. Whether
 * the trial has ended is not stored anywhere; timeUp works it out by asking whether the beauty
 * prop is still attached. load rebuilds everything from BeautyConfigStores, and init, onTrialTime
 * and the camera screen all call it to bring the renderer back in line with saved settings.
 */
package com.tortato.microbeauty.beauty

import android.content.Context
import com.faceunity.core.entity.FUBundleData
import com.faceunity.core.faceunity.FURenderKit
import com.faceunity.core.model.prop.Prop
import com.tortato.microbeauty.beauty.data.BeautyConfigStores
import com.tortato.microbeauty.beauty.data.custom.filter.CustomProp
import com.tortato.microbeauty.repository.BeautyUserConfigureRepository
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 把美颜设置交给渲染器：美颜、滤镜、美妆的参数写在一个美颜道具上，贴纸和定制滤镜各是一个道具包。
 */
class BeautyConfigEngine private constructor() {
    /**
     * This is the container of FURenderKit's singleton. Every add and remove in this class goes
     * through it, so timeUp sees the same list.
     */
    private val renderer = FURenderKit.getInstance().propContainer
    private val beautyProp = Prop(FUBundleData(BEAUTY_BUNDLE))
    private var stickerProp: Prop? = null
    private var customFilterProp: CustomProp? = null

    /** 试用时间到了，美颜道具已从渲染器卸下 */
    private val timeUp get() = beautyProp !in renderer.getAllProp()

    /**
     * After construction, only onTrialTime takes the beauty prop off and only load puts it back.
     */
    init {
        renderer.addProp(beautyProp)
    }

    fun getBeautyProp(): Prop = beautyProp

    fun getStickerProp(): Prop? = stickerProp

    fun getCustomFilterProp(): CustomProp? = customFilterProp

    /**
     * 美颜参数，name 是美颜项名（如「磨皮」、「瘦脸」）
     */
    fun setBeauty(name: String, intensity: Double) {
        // The item name itself is the attribute key, so picking another face item adds a new key
        // rather than replacing the old one.
        beautyProp.updateAttributes(name, intensity)
    }

    fun setFilter(name: String, intensity: Double) {
        beautyProp.updateAttributes(FILTER_NAME, name)
        beautyProp.updateAttributes(FILTER_LEVEL, intensity)
    }

    /**
     * 美妆参数，group 是美妆分组：0 粉底，1 口红，2 腮红，3 眉毛，4 眼影
     */
    fun setMakeup(group: Int, name: String, intensity: Double) {
        // Group 2 with name N writes makeup_2 = N and makeup_2_intensity to the given intensity.
        // Each group therefore holds one look at a time.
        beautyProp.updateAttributes("makeup_$group", name)
        beautyProp.updateAttributes("makeup_${group}_intensity", intensity)
    }

    fun setCustomMakeup(name: String) {
        beautyProp.updateAttributes(CUSTOM_MAKEUP, name)
    }

    /**
     * 换贴纸；path 不是一个文件时（如「无贴纸」）只卸下原贴纸
     */
    fun setSticker(path: String) {
        // The old sticker comes off first, so a path that fails the check below leaves no sticker
        // at all.
        stickerProp?.let { renderer.removeProp(it) }
        stickerProp = null
        // While time is up, no pack is attached, but the saved path is left untouched for load to
        // use later.
        if (File(path).isFile && !timeUp) {
            stickerProp = Prop(FUBundleData(path)).also { renderer.addProp(it) }
        }
    }

    /**
     * 换定制滤镜；path 不是一个文件时（如「无滤镜」）只卸下原滤镜
     */
    fun setCustomFilter(path: String, intensity: Double) {
        customFilterProp?.let { renderer.removeProp(it) }
        customFilterProp = null
        if (File(path).isFile && !timeUp) {
            customFilterProp = CustomProp(FUBundleData(path)).also {
                // The intensity is set on the new prop before it is attached to the renderer.
                it.updateParam(FILTER_LEVEL, intensity.toFloat())
                renderer.addProp(it)
            }
        }
    }

    /**
     * 告诉渲染器试用时间的消息（BeautyUserConfigureRepository.RENDER_TRAIL_*）。时间到了渲染器不再美颜，
     * 设置仍保存着；之后又能美颜时（新的试用在计时、VIP）由 load 重新用上
     */
    fun onTrialTime(context: Context, message: String) {
        // The message is written while the beauty prop is still attached, before any removal
        // below.
        beautyProp.updateAttributes(TRIAL_TIME, message)
        if (message == BeautyUserConfigureRepository.RENDER_TRAIL_TIME_UP) {
            // This takes off every prop in the container, including the sticker and the custom
            // filter. stickerProp and customFilterProp still point at them until the next
            // setSticker or setCustomFilter.
            renderer.getAllProp().forEach { renderer.removeProp(it) }
        } else if (timeUp) {
            // Any other message after time-up lets load try to reattach, and it succeeds only if
            // beautyEnabled() is true.
            load(context)
        }
    }

    /**
     * 按已保存的设置重新设置渲染器；试用时间到了又不能美颜时什么都不用
     */
    fun load(context: Context) {
        if (timeUp) {
            // Returning here leaves the renderer empty until a later onTrialTime or load call
            // succeeds.
            if (!BeautyUserConfigureRepository.beautyEnabled()) return
            renderer.addProp(beautyProp)
        }
        // Every saved value is written again from here. The sticker and custom filter come after
        // the beauty prop has been reattached, so timeUp is false for them.
        val face = BeautyConfigStores.getSelectedFaceName(context)
        setBeauty(face, BeautyConfigStores.getFaceIntensityInSuggest(context, face))
        val filter = BeautyConfigStores.getSelectedFilterName(context)
        setFilter(filter, BeautyConfigStores.getFilterIntensityInSuggest(context, filter))
        var name = BeautyConfigStores.getSelectedFoundationName(context)
        setMakeup(0, name, BeautyConfigStores.getFoundationIntensity(context, name))
        name = BeautyConfigStores.getSelectedLipName(context)
        setMakeup(1, name, BeautyConfigStores.getLipIntensity(context, name))
        name = BeautyConfigStores.getSelectedBlusherName(context)
        setMakeup(2, name, BeautyConfigStores.getBlusherIntensity(context, name))
        name = BeautyConfigStores.getSelectedEyebrowName(context)
        setMakeup(3, name, BeautyConfigStores.getEyebrowIntensity(context, name))
        name = BeautyConfigStores.getSelectedEyeshadowName(context)
        setMakeup(4, name, BeautyConfigStores.getEyeshadowIntensity(context, name))
        setCustomMakeup(BeautyConfigStores.getSelectedCustomName(context))
        setSticker(BeautyConfigStores.getSelectedStickerAbsPath(context))
        // The custom filter's intensity is looked up in the filter intensity store by the custom
        // filter's name. Its pack path is read separately.
        val customFilter = BeautyConfigStores.getSelectedCustomFilterName(context)
        setCustomFilter(
            BeautyConfigStores.getSelectedCustomFilterPath(context),
            BeautyConfigStores.getFilterIntensityInSuggest(context, customFilter)
        )
    }

    companion object {
        const val BEAUTY_BUNDLE = "graphics/face_beautification.bundle"
        const val FILTER_NAME = "filter_name"
        const val FILTER_LEVEL = "filter_level"
        const val CUSTOM_MAKEUP = "custom_makeup"
        const val TRIAL_TIME = "trial_time"

        /** 渲染器已按保存的设置准备好 */
        val isInit = AtomicBoolean(false)

        /**
         * This is the single instance, created on the first init.
         */
        private var engine: BeautyConfigEngine? = null

        /**
         * 建好渲染器并载入保存的设置；重复调用只重新载入
         */
        @JvmStatic
        @Synchronized
        fun init(context: Context): BeautyConfigEngine {
            // The engine is created only if absent. An existing one is reused and reloaded, which
            // lets reset call init to apply default values.
            val e = engine ?: BeautyConfigEngine().also { engine = it }
            e.load(context)
            // This is set only after load has finished, so true means the saved settings have
            // reached the renderer.
            isInit.set(true)
            return e
        }

        /**
         * 渲染器；未 init 时先 init
         */
        @JvmStatic
        fun get(context: Context): BeautyConfigEngine = engine ?: init(context)
    }
}
