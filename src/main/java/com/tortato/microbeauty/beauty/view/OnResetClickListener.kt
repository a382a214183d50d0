/*
 * Callback receiving the clicked view when a reset is requested.
 */
package com.tortato.microbeauty.beauty.view

import android.view.View

interface OnResetClickListener {
    fun onResetClicked(view: View)
}
