/*
 * Base class for full-screen fragment dialogs that the user cannot cancel, whose show and dismiss
 * tolerate being called after the host has saved its state. dismiss always routes to
 * dismissAllowingStateLoss, which logs an IllegalStateException instead of rethrowing it. show
 * marks the fragment as shown through reflection and commits its own transaction allowing state
 * loss. onCreateDialog builds the dialog with the app's dialog theme and stretches its window to
 * fill the screen.
 */
package com.tortato.microbeauty.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.aigestudio.log.Log
import com.tortato.microbeauty.R

abstract class BaseDialog : DialogFragment() {
    /**
     * Redirected so that a plain dismiss never commits a transaction that would throw once state
     * is saved.
     */
    override fun dismiss() {
        dismissAllowingStateLoss()
    }

    override fun dismissAllowingStateLoss() {
        try {
            super.dismissAllowingStateLoss()
        } catch (e: IllegalStateException) {
            // A late dismiss is logged and swallowed, so the dialog may stay on screen.
            Log.with("Dismiss fragment dialog")
                .throwable(e)
                .vw()
        }
    }

    override fun onCreateDialog(bundle: Bundle?): Dialog {
        val dialog = Dialog(
            requireContext(),
            R.style.DialogTheme
        )
        // Neither outside taps nor the back key close the dialog, so subclasses must give the user
        // a way to call dismiss.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        val window = dialog.window
        if (null != window) {
            // Clearing the decor padding and setting MATCH_PARENT attributes lets the layout fill
            // the whole window.
            window.decorView.setPadding(0, 0, 0, 0)
            val params = window.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        return dialog
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Flags the dialog as shown through reflection so the transaction can be committed allowing state loss;
        // falls back to the regular show when reflection fails
        try {
            var field = DialogFragment::class.java.getDeclaredField("mDismissed")
            field.isAccessible = true
            field[this] = false
            field = DialogFragment::class.java.getDeclaredField("mShownByMe")
            field.isAccessible = true
            field[this] = true
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: Exception) {
            // Only reflection failures fall back to the regular show; any other exception is
            // rethrown.
            if (e is NoSuchFieldException || e is SecurityException || e is IllegalArgumentException || e is IllegalAccessException) {
                try {
                    super.show(manager, tag)
                } catch (e1: IllegalStateException) {
                    Log.with("Show fragment dialog")
                        .throwable(e1)
                        .vw()
                }
            } else {
                throw e
            }
        }
    }
}
