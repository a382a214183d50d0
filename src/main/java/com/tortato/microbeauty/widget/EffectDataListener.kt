/*
 * Redraws an item view when an icon finishes loading, but only if the loaded key equals the key
 * this listener was created for.
 */
package com.tortato.microbeauty.widget

import android.graphics.Bitmap

internal class EffectDataListener(private val iconKey: Any, private val view: BeautyEffectItemView) : (Bitmap, Any) -> Unit {
    /**
     * 图标加载完成后，若是视图要画的图标则重绘
     */
    override fun invoke(bmp: Bitmap, key: Any) {
        // Keys are compared with equals. The bitmap argument is not used here.
        if (key != iconKey) {
            return
        }
        // postInvalidate can be called from any thread, so this works whichever thread the loader
        // calls back on.
        view.postInvalidate()
    }
}
