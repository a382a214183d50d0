/*
 * Builds and animates the view of the payment dialog, exposing the WeChat and Alipay rows so the
 * owner can attach click listeners. onCreateView inflates pay_dialog and must run before show or
 * dismiss, which animate the views it stores. show grows the content from 0.8 scale while fading
 * in, and dismiss does the reverse, then calls close after 350 ms. The animating flag, shared by
 * both, blocks overlapping show calls. close and confirm are empty here; PayDialog overrides them.
 */
package com.tortato.microbeauty.ui.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.tortato.microbeauty.R;
import com.tortato.microbeauty.util.FastClickCheck;

public class PayDialogUI {

    /**
     * When false, tapping the root does nothing.
     */
    public boolean cancelOnTouchOutside = true;
    private View rootLayout;
    private View contentV;
    private boolean animating;

    /**
     * Public so PayDialog can attach its click listener after onCreateView.
     */
    public View ll_wx;
    public View llZfb;


    /**
     * Returns false when fromUser is false, so the caller closes at once; otherwise returns true
     * and calls close after the 300 ms exit animation plus a 50 ms margin.
     */
    public boolean dismiss(boolean fromUser) {
        if (!fromUser) return false;
        if (animating) return true;
        animating = true;

        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(contentV, View.SCALE_X, 1.0f, 0.8f).setDuration(300),
                ObjectAnimator.ofFloat(contentV, View.SCALE_Y, 1.0f, 0.8f).setDuration(300),
                ObjectAnimator.ofFloat(rootLayout, View.ALPHA, 1.0f, 0.0f).setDuration(300)
        );
        set.start();
        rootLayout.postDelayed(() -> {
            close();
        }, 350);
        return true;
    }

    public View onCreateView(final Context context) {
        // Inflated with no parent; the caller attaches the returned view.
        rootLayout = LayoutInflater.from(context).inflate(R.layout.pay_dialog, null);
        contentV = rootLayout.findViewById(R.id.layout_content);
        llZfb = rootLayout.findViewById(R.id.ll_zfb);
        ll_wx= rootLayout.findViewById(R.id.ll_wx);

        rootLayout.setOnClickListener(view -> {
            FastClickCheck.check(view);
            if (cancelOnTouchOutside) {
                dismiss(true);
            }
        });


        return rootLayout;
    }

    public void show() {
        if (animating) return;
        animating = true;

        contentV.setScaleX(0.8f);
        contentV.setScaleY(0.8f);
        rootLayout.setAlpha(0.0f);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(contentV, View.SCALE_X, contentV.getScaleX(), 1.0f).setDuration(300),
                ObjectAnimator.ofFloat(contentV, View.SCALE_Y, contentV.getScaleY(), 1.0f).setDuration(300),
                ObjectAnimator.ofFloat(rootLayout, View.ALPHA, rootLayout.getAlpha(), 1.0f).setDuration(300)
        );
        set.start();
        // At 400 ms the final values are pinned and animating cleared, so dismiss can animate
        // afterwards.
        rootLayout.postDelayed(() -> {
            contentV.setScaleX(1.0f);
            contentV.setScaleY(1.0f);
            rootLayout.setAlpha(1.0f);
            animating = false;
        }, 400);
    }

    /**
     * Called when the exit animation ends; PayDialog overrides it to remove the dialog.
     */
    public void close() {
    }

    public void confirm() {
    }
}
