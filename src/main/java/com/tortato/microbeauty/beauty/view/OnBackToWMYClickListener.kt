/*
 * Callback receiving the clicked view for a back-to-WMY click.
 */
package com.tortato.microbeauty.beauty.view

import android.view.View

interface OnBackToWMYClickListener {
    fun onBackToWMYClicked(view: View)
}
