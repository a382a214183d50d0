/*
 * Puts a view into a full-screen overlay window added directly to the WindowManager. A showing
 * flag guards show() and dismiss(), so neither adds or removes the view twice. Subclasses only
 * supply the view.
 */
package com.tortato.microbeauty.ui.floating;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.core.utils.Logger;

/**
 * A dialog shown as an overlay window, over other apps (the virtual space). Its view is made by
 * onCreateView when the dialog is built, so a subclass can fill it before calling show().
 */
public abstract class BaseFloatingDialog<B> {
    protected final Context context;
    public final B builder;
    private final WindowManager windowManager;
    private final View contentView;
    private boolean showing;

    public BaseFloatingDialog(Context context, B builder) {
        this.context = context;
        this.builder = builder;
        this.windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // onCreateView is called from the constructor, before a subclass's own fields are
        // initialised, so an override must not rely on those fields.
        this.contentView = onCreateView(context);
    }

    public abstract View onCreateView(Context context);

    public boolean isShowing() {
        return showing;
    }

    /** Needs the overlay permission from Android 6.0 on; without it nothing is shown. */
    public void show() {
        if (showing) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
            Logger.INSTANCE.w("no overlay permission, floating dialog not shown");
            return;
        }
        // Full-screen and not focusable, so key input keeps going to the app underneath and the
        // back key cannot close it; the translucent format lets the layout's own background show
        // through.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.CENTER;
        windowManager.addView(contentView, lp);
        // Set only after addView returns, so an addView that throws leaves the dialog marked as
        // hidden.
        showing = true;
    }

    public void dismiss() {
        if (showing) {
            showing = false;
            windowManager.removeView(contentView);
        }
    }
}
