package com.tortato.microbeauty.widget

import android.graphics.Bitmap

internal class EffectDataListener(private val effectIconSelected: Any, private val view: BeautyEffectItemView) : (Bitmap, Any) -> Unit {
    /**
     * 图标加载完成后，若属于当前选中的图标则重绘
     */
    override fun invoke(bmp: Bitmap, key: Any) {
        // Bitmaps loaded for any other key (compared with equals) cause no redraw.
        if (key != effectIconSelected) {
            return
        }
        // postInvalidate queues the redraw on the UI thread from any thread.
        view.postInvalidate()
    }
}
