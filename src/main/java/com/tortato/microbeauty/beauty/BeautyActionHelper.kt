/*
 * Keeps two public name-to-path maps, for sticker packs and custom filter packs, that any caller
 * can read or replace without locking. Sticker downloads run in the background, and a sticker
 * change goes straight to BeautyConfigEngine.
 */
package com.tortato.microbeauty.beauty

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 贴纸、定制滤镜道具包的下载和切换
 */
object BeautyActionHelper {

    /**
     * 道具包下载的进度回调，都在主线程
     */
    interface StickerLoaded {
        fun onStart()
        fun onSuccess()
        fun onFailed()
    }

    /** 贴纸名 -> 已下载的道具包路径 */
    var mapBundleUrl: java.util.HashMap<String, String> = java.util.HashMap()

    /** 定制滤镜名 -> 已下载的滤镜包路径 */
    var mapFilterBundleUrl: java.util.HashMap<String, String> = java.util.HashMap()

    /**
     * 在 IO 线程下载贴纸道具包 bundle，存为 name
     */
    fun clickSticker(bundle: String?, name: String, loader: StickerLoaded) {
        // Each click creates a new IO scope. The launched job is neither kept nor returned, so the
        // download runs on past the caller.
        CoroutineScope(Dispatchers.IO).launch {
            downloadStickerBundle(name, bundle, loader)
        }
    }

    /**
     * 换贴纸，absPath 是道具包文件
     */
    fun notifyStickerChanged(context: Context, absPath: String) {
        // Nothing is saved here. A later load uses whatever path BeautyConfigStores holds, which
        // may differ from absPath.
        BeautyConfigEngine.get(context).setSticker(absPath)
    }
}
