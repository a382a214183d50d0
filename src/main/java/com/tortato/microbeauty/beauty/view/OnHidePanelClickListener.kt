/*
 * Callback receiving the clicked view when hiding the panel is requested.
 */
package com.tortato.microbeauty.beauty.view

import android.view.View

interface OnHidePanelClickListener {
    fun onHidePanelClicked(view: View)
}
