/*
 * Forwards a sticker start event straight to the loader's onStart.
 */
package com.tortato.microbeauty.beauty

fun BeautyActionHelper.clickStickerStart(loader: BeautyActionHelper.StickerLoaded) {
    loader.onStart()
}
