/*
 * Lets subclasses build a dialog of any type D from settings kept on the builder. style,
 * cancelable, cancelOnTouchOutside and dismissListener are only stored here, and nothing in this
 * class applies them. show() calls createDialog once and chooses how to show the result by its
 * runtime type.
 */
package com.core.appbase

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import androidx.annotation.StyleRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * Holds what a dialog is built with. createDialog() makes the dialog; show() makes and shows it: a
 * DialogFragment through the fragment manager (the activity's when the builder was made from a
 * Context), a Dialog directly.
 */
abstract class DialogBuilder<D> private constructor(
    private val fragmentManager: FragmentManager?,
    private val context: Context?
) {
    constructor(fragmentManager: FragmentManager) : this(fragmentManager, null)

    /**
     * With this constructor, show() casts the Context to FragmentActivity whenever createDialog
     * returns a DialogFragment, so the Context must then be a FragmentActivity or the cast throws
     * ClassCastException.
     */
    constructor(context: Context) : this(null, context)

    /** The theme; 0 or less keeps the dialog's default. */
    @StyleRes
    var style: Int = 0
    var cancelable: Boolean = true
    var cancelOnTouchOutside: Boolean = true
    var dismissListener: DialogInterface.OnDismissListener? = null

    abstract fun createDialog(): D

    open fun show(): D {
        val dialog = createDialog()
        when (dialog) {
            is DialogFragment -> dialog.show(
                fragmentManager ?: (context as FragmentActivity).supportFragmentManager,
                dialog.javaClass.simpleName
            )
            is Dialog -> dialog.show()
        }
        // A result that is neither a DialogFragment nor a Dialog is returned without being shown.
        return dialog
    }
}
