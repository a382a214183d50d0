/*
 * Inflates the VIP prompt, wires its two buttons and plays the dialog_in and dialog_out animations
 * for a host dialog. Both buttons end in dismiss(true), whose exit animation schedules close()
 * after 350 ms. The animating flag stops a second dismiss from scheduling close() again until
 * onResume clears it.
 */
package com.tortato.microbeauty.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.tortato.microbeauty.R;
import com.tortato.microbeauty.ui.controller.CommonPageLauncher;
import com.tortato.microbeauty.util.FastClickCheck;

/**
 * The view of VipSelectionDialog: offers the VIP page (entered under from) or closing.
 */
public class VipSelectionUI {
    public boolean isFloating;
    /**
     * Passed as-is to launchVip; null when never set.
     */
    public String from;

    private View rootLayout;
    private boolean animating;

    /** True when the exit animation runs here and close() follows; false lets the caller close. */
    public boolean dismiss(boolean can) {
        if (!can) return false;
        if (!animating) {
            animating = true;
            rootLayout.setAnimation(AnimationUtils.loadAnimation(rootLayout.getContext(), R.anim.dialog_out));
            rootLayout.postDelayed(this::close, 350);
        }
        return true;
    }

    public View onCreateView(Context context) {
        rootLayout = LayoutInflater.from(context).inflate(R.layout.vip_selection_dialog, null);
        rootLayout.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            FastClickCheck.check(v);
            // The VIP page is launched before the exit animation starts, so it opens while this
            // view is still fading out.
            CommonPageLauncher.launchVip(v.getContext(), from);
            dismiss(true);
        });
        rootLayout.findViewById(R.id.btn_sub).setOnClickListener(v -> dismiss(true));
        return rootLayout;
    }

    public void show() {
        rootLayout.setAnimation(AnimationUtils.loadAnimation(rootLayout.getContext(), R.anim.dialog_in));
    }

    public void onResume() {
        animating = false;
    }

    public void close() {
    }
}
