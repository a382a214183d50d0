/*
 * A panel choice is handled in two steps: the selected name and intensity are saved through
 * BeautyConfigStores, then the same values go to the engine. Saving first keeps the store ahead of
 * the renderer. When load rebuilds the renderer later, after a trial change or on the camera
 * screen, it reproduces the last choice. Face, filter and custom makeup each have their own store
 * calls, while all makeup groups share one engine call keyed by group.
 */
package com.tortato.microbeauty.beauty

import android.content.Context
import com.tortato.microbeauty.beauty.data.BeautyBlusherObject
import com.tortato.microbeauty.beauty.data.BeautyConfigStores
import com.tortato.microbeauty.beauty.data.BeautyCustomFilterObject
import com.tortato.microbeauty.beauty.data.BeautyCustomObject
import com.tortato.microbeauty.beauty.data.BeautyEyebrowObject
import com.tortato.microbeauty.beauty.data.BeautyEyeshadowObject
import com.tortato.microbeauty.beauty.data.BeautyFaceObject
import com.tortato.microbeauty.beauty.data.BeautyFilterObject
import com.tortato.microbeauty.beauty.data.BeautyFoundationObject
import com.tortato.microbeauty.beauty.data.BeautyLipObject
import com.tortato.microbeauty.beauty.data.BeautyMakeupObject
import com.tortato.microbeauty.beauty.data.BeautyObject
import com.tortato.microbeauty.beauty.data.BeautyStickerObject

/**
 * 面板上选用一项：保存选择和强度，再通知渲染器
 */
object BeautyConfigServer {

    /**
     * 贴纸和定制滤镜要先有道具包，由 UpdateStickerLoaded / UpdateCustomFilterLoaded 保存并通知
     */
    @JvmStatic
    fun applyBeauty(context: Context, obj: BeautyObject) {
        // get creates and loads the engine on first use, so the first apply may also reapply every
        // saved value before this item's.
        val engine = BeautyConfigEngine.get(context)
        when (obj) {
            is BeautyFaceObject -> {
                BeautyConfigStores.setSelectedFaceName(context, obj.name)
                BeautyConfigStores.setFaceIntensity(context, obj.name, obj.intensity)
                engine.setBeauty(obj.name, obj.intensity)
            }
            is BeautyFilterObject -> {
                BeautyConfigStores.setSelectedFilterName(context, obj.name)
                BeautyConfigStores.setFilterIntensity(context, obj.name, obj.intensity)
                engine.setFilter(obj.name, obj.intensity)
            }
            is BeautyMakeupObject -> {
                // Each makeup type has its own pair of store calls. A BeautyMakeupObject of any
                // other subclass saves nothing, yet still reaches the engine below.
                when (obj) {
                    is BeautyFoundationObject -> {
                        BeautyConfigStores.setSelectedFoundationName(context, obj.name)
                        BeautyConfigStores.setFoundationIntensity(context, obj.name, obj.intensity)
                    }
                    is BeautyLipObject -> {
                        BeautyConfigStores.setSelectedLipName(context, obj.name)
                        BeautyConfigStores.setLipIntensity(context, obj.name, obj.intensity)
                    }
                    is BeautyBlusherObject -> {
                        BeautyConfigStores.setSelectedBlusherName(context, obj.name)
                        BeautyConfigStores.setBlusherIntensity(context, obj.name, obj.intensity)
                    }
                    is BeautyEyebrowObject -> {
                        BeautyConfigStores.setSelectedEyebrowName(context, obj.name)
                        BeautyConfigStores.setEyebrowIntensity(context, obj.name, obj.intensity)
                    }
                    is BeautyEyeshadowObject -> {
                        BeautyConfigStores.setSelectedEyeshadowName(context, obj.name)
                        BeautyConfigStores.setEyeshadowIntensity(context, obj.name, obj.intensity)
                    }
                }
                // obj.group picks the slot. For example, a BeautyBlusherObject carries 2, so its
                // values land under makeup_2 and makeup_2_intensity.
                engine.setMakeup(obj.group, obj.name, obj.intensity)
            }
            is BeautyCustomObject -> {
                // Custom makeup is stored and applied by name alone, with no intensity.
                BeautyConfigStores.setSelectedCustomName(context, obj.name)
                engine.setCustomMakeup(obj.name)
            }
            is BeautyStickerObject, is BeautyCustomFilterObject -> {}
        }
    }

    /**
     * 换定制滤镜
     */
    @JvmStatic
    fun notifyCustomFilterBeauty(context: Context, path: String, intensity: Double) {
        // Only the renderer changes here; the path and intensity are not saved.
        BeautyConfigEngine.get(context).setCustomFilter(path, intensity)
    }

    /**
     * 重置：清除保存的设置，渲染器回到默认
     */
    @JvmStatic
    fun reset(context: Context) {
        // The stores are cleared first so the load inside init reads default values.
        BeautyConfigStores.reset(context)
        // Clearing drops attributes that load would not rewrite. An example is keys for face items
        // other than the selected one, which build up because setBeauty keys by item name.
        BeautyConfigEngine.get(context).getBeautyProp().attributes.clear()
        // init reuses the existing engine and reloads it from the reset stores.
        BeautyConfigEngine.init(context)
    }
}
