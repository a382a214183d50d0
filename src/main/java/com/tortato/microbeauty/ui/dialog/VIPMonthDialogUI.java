/*
 * Builds an animated dialog-style view from the vip_month_dialog layout; onCreateView must run
 * first, because it stores the root and content views that show() and dismiss(true) animate and
 * fills the public list, pay button, month text and cancel icon fields for the caller to populate.
 * One animating flag keeps show() from starting while another animation is running. Tapping the
 * root layout dismisses it when cancelOnTouchOutside is true.
 */
package com.tortato.microbeauty.ui.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortato.microbeauty.R;
import com.tortato.microbeauty.util.FastClickCheck;

public class VIPMonthDialogUI {

    /**
     * Read on every root tap, so it can be changed at any time after onCreateView.
     */
    public boolean cancelOnTouchOutside = true;

    private View rootLayout;
    private View contentV;

    /**
     * Set when show() or dismiss(true) starts; cleared only by the delayed step in show().
     */
    private boolean animating;

    public RecyclerView goodSrv;

    public TextView btn;

    public TextView month;

    public ImageView ivCancel;

    /**
     * With trigger true, shrinks the content from 1 to 0.8 and fades the root from 1 to 0 over 300
     * ms, then calls close() at 350 ms, after the animation has ended. It returns true even when
     * an animation was already running and nothing new starts. With trigger false it does nothing
     * and returns false.
     */
    public boolean dismiss(boolean trigger) {
        if (trigger) {
            if (animating) return true;
            animating = true;
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(contentV, View.SCALE_X, 1, 0.8f).setDuration(300),
                    ObjectAnimator.ofFloat(contentV, View.SCALE_Y, 1, 0.8f).setDuration(300),
                    ObjectAnimator.ofFloat(rootLayout, View.ALPHA, 1, 0).setDuration(300));
            animatorSet.start();
            rootLayout.postDelayed(() -> {
                close();
            }, 350);
            return true;
        } else {
            return false;
        }
    }

    public void close() {

    }

    public View onCreateView(Context context) {
        rootLayout = LayoutInflater.from(context).inflate(R.layout.vip_month_dialog, null);
        contentV = rootLayout.findViewById(R.id.layout_content);
        goodSrv = rootLayout.findViewById(R.id.goods_vip);
        btn = rootLayout.findViewById(R.id.pay);
        month = rootLayout.findViewById(R.id.month_vip);
        ivCancel = rootLayout.findViewById(R.id.iv_cancel);
        rootLayout.setOnClickListener(v -> {
            FastClickCheck.check(v);
            if (cancelOnTouchOutside) dismiss(true);
        });

        return rootLayout;
    }

    /**
     * Starts from scale 0.8 and alpha 0, so the animators below run from those values up to 1 over
     * 300 ms.
     */
    public void show() {
        if (animating) return;
        animating = true;
        contentV.setScaleX(0.8f);
        contentV.setScaleY(0.8f);
        rootLayout.setAlpha(0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(contentV, View.SCALE_X, contentV.getScaleX(), 1).setDuration(300),
                ObjectAnimator.ofFloat(contentV, View.SCALE_Y, contentV.getScaleY(), 1).setDuration(300),
                ObjectAnimator.ofFloat(rootLayout, View.ALPHA, rootLayout.getAlpha(), 1).setDuration(300));
        animatorSet.start();
        // At 400 ms, just after the 300 ms animation, pins the final values and clears the flag so
        // later calls can animate again.
        rootLayout.postDelayed(() -> {
            contentV.setScaleX(1);
            contentV.setScaleY(1);
            rootLayout.setAlpha(1);
            animating = false;
        }, 400);
    }

    public void confirm() {

    }
}
