package com.tortato.microbeauty.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tortato.microbeauty.R;
import com.tortato.microbeauty.util.FastClickCheck;

/**
 * Holds the dialog views and the entry/exit animation state. The owning dialog overrides confirm()
 * and close().
 */
public class TipImageDialogUI {
    public TextView subBtn;
    public TextView confirmBtn;
    public FrameLayout frameLayout;
    public TextView titleTV;

    private View rootLayout;
    private View contentV;
    /**
     * This flag blocks a second show from starting while an animation runs. It is never cleared
     * after an exit.
     */
    private boolean animating;
    /** Set once an exit has started, so a second dismiss schedules no second close. */
    private boolean closing;


    /**
     * Returns true when the exit is handled here, either just started (even during the entry
     * animation) or already running, and close() follows 350 ms later. Returns false when can is false, so the caller closes
     * directly.
     */
    public boolean dismiss(boolean can) {
        if (can) {
            if (closing){
                return true;
            }
            closing = animating = true;
            rootLayout.setAnimation(AnimationUtils.loadAnimation(rootLayout.getContext(), R.anim.dialog_out));
            rootLayout.postDelayed(()->{
                close();
            }, 350);
            return true;
        }
        return false;
    }


    public View onCreateView(Context context) {
        rootLayout = LayoutInflater.from(context).inflate(R.layout.tip_image_dialog,null);
        contentV = rootLayout.findViewById(R.id.layout_content);
        titleTV = rootLayout.findViewById(R.id.tv_title);
        confirmBtn = rootLayout.findViewById(R.id.btn_confirm);
        subBtn = rootLayout.findViewById(R.id.btn_sub);
        confirmBtn.setOnClickListener((v) -> {
            FastClickCheck.check(v);
            confirm();
        });


        // Taps on the root layout dismiss with the exit animation only while cancelOnTouchOutside
        // is true.
        rootLayout.setOnClickListener(v -> {
            FastClickCheck.check(v);
            if (cancelOnTouchOutside) {
                dismiss(true);
            }
        });
        return rootLayout;
    }

    /**
     * Ignored while animating. After 400 ms the content's scale and alpha are forced to 1, so it
     * ends fully visible however the animation finished.
     */
    public void show() {
        if (animating){
            return;
        }
        animating = true;
        rootLayout.setAnimation(AnimationUtils.loadAnimation(rootLayout.getContext(), R.anim.dialog_in));
        rootLayout.postDelayed(()->{
            contentV.setScaleX(1);
            contentV.setScaleY(1);
            rootLayout.setAlpha(1);
            animating = false;
        }, 400);
    }

    public boolean cancelOnTouchOutside = true;

    public void confirm() {

    }

    public void close() {

    }
}
