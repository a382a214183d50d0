/*
 * Rounds a bitmap's corners by drawing an opaque rounded rectangle on a new bitmap, then drawing
 * the source over it so that only pixels inside the rectangle remain.
 */
package com.core.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF

object ImageUtil {

    /** A copy of the bitmap with its corners rounded by radius pixels. */
    fun getRoundedCornerBitmap(bitmap: Bitmap, radius: Float): Bitmap {
        // ARGB_8888 has an alpha channel, so the cut corners stay transparent.
        val output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        val rect = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
        canvas.drawRoundRect(rect, radius, radius, paint)
        // SRC_IN keeps the source only where the rectangle was drawn.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, 0f, 0f, paint)
        return output
    }
}
