/*
 * Handles a finished sticker bundle download. In downloadStickerBundle, the path is put into
 * mapBundleUrl before onSuccess runs, so the lookup here finds it. onSuccess saves the sticker
 * name and path, then asks BeautyActionHelper to switch to that sticker.
 */
package com.tortato.microbeauty.beauty

import android.content.Context

import com.tortato.microbeauty.beauty.data.BeautyConfigStores
import com.tortato.microbeauty.beauty.data.BeautyObject
import com.tortato.microbeauty.util.LogUtil

/**
 * 切换道具贴纸的回调
 */
class UpdateStickerLoaded(
    private val obj: BeautyObject,
    private val context: Context
) :
    BeautyActionHelper.StickerLoaded {
    override fun onStart() {
    }

    override fun onSuccess() {
        LogUtil.e("mapPath=" + BeautyActionHelper.mapBundleUrl[obj.name])
        BeautyConfigStores.setSelectedStickerName(context, obj.name);
        BeautyConfigStores.setSelectedStickerAbsPath(
            context, BeautyActionHelper.mapBundleUrl[obj.name].toString()
        );
        // 切换道具
        BeautyActionHelper.notifyStickerChanged(
            context,
            BeautyActionHelper.mapBundleUrl[obj.name].toString()
        );
    }

    override fun onFailed() {
    }
}
