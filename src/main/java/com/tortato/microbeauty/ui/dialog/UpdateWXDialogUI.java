/*
 * Inflates the update prompt and plays the shared dialog_in and dialog_out animations, guarded by
 * one animating flag. A host calls onCreateView first, then show(). dismiss(true) plays the exit
 * and schedules close() after 350 ms.
 */
package com.tortato.microbeauty.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.tortato.microbeauty.R;
import com.tortato.microbeauty.util.FastClickCheck;

/**
 * Views of the WeChat update prompt, with the enter and exit animations of the other dialog UIs.
 * close() runs when the exit animation ends; confirm() on an outside tap. Both are overridden.
 */
public class UpdateWXDialogUI {

    /**
     * True for 400 ms during the enter animation, and from the exit animation onward; it is never
     * cleared after a dismiss, so any later dismiss(true) only returns true.
     */
    private boolean animating;
    private View rootLayout;

    public View tvNewWx;
    public View tvNoUpdate;

    public View onCreateView(Context context) {
        // Inflated with no parent, so the root's layout params from the XML are not applied and
        // the host decides the size.
        rootLayout = LayoutInflater.from(context).inflate(R.layout.dialog_update_wx, null);
        tvNewWx = rootLayout.findViewById(R.id.tv_new_wx);
        tvNoUpdate = rootLayout.findViewById(R.id.tv_no_update);
        rootLayout.setOnClickListener(v -> {
            FastClickCheck.check(v);
            confirm();
        });
        return rootLayout;
    }

    public void show() {
        if (animating) {
            return;
        }
        animating = true;
        Animation animation = AnimationUtils.loadAnimation(rootLayout.getContext(), R.anim.dialog_in);
        rootLayout.setAnimation(animation);
        rootLayout.postDelayed(() -> animating = false, 400);
    }

    /**
     * Without animation it returns false and the caller finishes the dismissal. Otherwise the
     * exit animation plays and close() runs after it.
     */
    public boolean dismiss(boolean withAnimation) {
        if (!withAnimation) {
            return false;
        }
        // Either animation in progress makes this return true without starting another exit.
        if (animating) {
            return true;
        }
        animating = true;
        Animation animation = AnimationUtils.loadAnimation(rootLayout.getContext(), R.anim.dialog_out);
        rootLayout.setAnimation(animation);
        rootLayout.postDelayed(this::close, 350);
        return true;
    }

    public void close() {
    }

    public void confirm() {
    }
}
