/*
 * The window is set up in two steps. The no-title style is chosen in onCreate, before any dialog
 * exists. The background, size and dim flag are changed in onStart, once the dialog and its window
 * have been created.
 */
package com.tortato.microbeauty;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.core.appbase.AppBaseDialogFragment;
import com.core.appbase.DialogBuilder;

/**
 * Base of the app's fragment dialogs: the window has no title, fills the screen, is transparent and
 * does not dim what is behind; each dialog's own root view is its backdrop.
 */
public class BeautyBaseDialogFragment<B extends DialogBuilder<?>> extends AppBaseDialogFragment<B> {

    public BeautyBaseDialogFragment(@NonNull B builder) {
        super(builder);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // This is set before super.onCreate so the style is in place when the dialog is built
        // later. getTheme() passes the fragment's current theme back in, so only the style
        // changes.
        setStyle(STYLE_NO_TITLE, getTheme());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog() is null when the fragment is not shown as a dialog. In that case every
        // window change below is skipped.
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }
}
