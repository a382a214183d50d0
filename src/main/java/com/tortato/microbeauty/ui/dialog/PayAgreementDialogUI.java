/*
 * Builds and animates the view of an agreement dialog that holds a WebView and a confirm text.
 * onCreateView inflates the layout and stores its views, and it must run before show or dismiss
 * because both animate those views. show scales the content from 0.8 to 1 while fading the root
 * in. dismiss reverses that animation and calls close 350 ms later. The animating flag is shared
 * by both methods, so a show during a running animation is ignored. close and confirm are empty
 * hooks for a subclass to fill.
 */
package com.tortato.microbeauty.ui.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.tortato.microbeauty.R;
import com.tortato.microbeauty.util.FastClickCheck;

import thirdparty.Analytics2;

public class PayAgreementDialogUI {

    /**
     * When false, a tap on the root still logs the analytics event but no longer dismisses.
     */
    public boolean cancelOnTouchOutside = true;
    private View rootLayout;
    private View contentV;
    /**
     * Set by show and dismiss when they start an animation; only the delayed task in show clears
     * it.
     */
    private boolean animating;

    public WebView webView;
    public TextView tvKnow;
    private View llContent;

    /**
     * Returns false without animating when fromUser is false, so the caller closes at once.
     * Otherwise it returns true, meaning the caller should wait because close runs later; a call
     * while animating also returns true but starts nothing.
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
        // 350 ms is 50 ms past the 300 ms shrink-and-fade, so close runs after the view has fully
        // faded.
        rootLayout.postDelayed(() -> {
            close();
        }, 350);
        return true;
    }

    public View onCreateView(final Context context) {
        // Inflated with no parent, so whoever calls this attaches the returned view.
        rootLayout = LayoutInflater.from(context).inflate(R.layout.dialog_agreement_pay, null);
        contentV = rootLayout.findViewById(R.id.layout_content);
        llContent = rootLayout.findViewById(R.id.ll_content);
        tvKnow = rootLayout.findViewById(R.id.tv_know);
        webView= rootLayout.findViewById(R.id.webView);
        rootLayout.setOnClickListener(view ->{
            FastClickCheck.check(view);
            Analytics2.instance.onEvent("subscribe_cancel_no_touch", "");
            if (cancelOnTouchOutside) {
                dismiss(true);
            }
        });
        tvKnow.setOnClickListener(view -> {
            Analytics2.instance.onEvent("subscribe_cancel_no_touch", "");
            dismiss(true);
        });
        return rootLayout;
    }

    public void show() {
        if (animating) return;
        animating = true;

        // These start values are read back by getScaleX and getAlpha below, so the animators run
        // 0.8→1 for scale and 0→1 for alpha.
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
        // 100 ms after the 300 ms animation, the final values are pinned and animating is cleared,
        // which lets a later dismiss animate.
        rootLayout.postDelayed(() -> {
            contentV.setScaleX(1.0f);
            contentV.setScaleY(1.0f);
            rootLayout.setAlpha(1.0f);
            animating = false;
        }, 400);
    }

    /**
     * Empty hook called from the delayed task in dismiss; an overriding subclass supplies the real
     * closing step.
     */
    public void close() {
    }

    public void confirm() {
    }
}
