/*
 * Handles the result of loading a custom filter bundle. onSuccess looks up the filter's path in
 * mapFilterBundleUrl by the object's name, stores the name and path in BeautyConfigStores, and
 * applies the path with the object's intensity through BeautyConfigServer. onStart and onFailed do
 * nothing.
 */
package com.tortato.microbeauty.beauty

import android.content.Context

import com.tortato.microbeauty.beauty.data.BeautyConfigStores
import com.tortato.microbeauty.beauty.data.BeautyCustomFilterObject
import com.tortato.microbeauty.beauty.data.BeautyObject
import com.tortato.microbeauty.util.LogUtil

/**
 * 切换滤镜的回调
 */
class UpdateCustomFilterLoaded (
    private val obj: BeautyObject,
    private val context: Context
) :
    BeautyActionHelper.StickerLoaded {
    override fun onStart() {
    }

    override fun onSuccess() {
        LogUtil.e("mapPath=" + BeautyActionHelper.mapFilterBundleUrl[obj.name])
        // 记住最后选中的道具资源
        BeautyConfigStores.setSelectedCustomFilterName(context, obj.name)
        // If the name has no entry, toString() yields the text "null" rather than a null value.
        BeautyConfigStores.setSelectedCustomFilterPath(
            context,
            BeautyActionHelper.mapFilterBundleUrl[obj.name].toString()
        )
        // 切换道具
        BeautyConfigServer.notifyCustomFilterBeauty(
            context,
            BeautyActionHelper.mapFilterBundleUrl[obj.name].toString(),
            (obj as BeautyCustomFilterObject).intensity
        )
    }

    override fun onFailed() {
    }
}
