/*
 * Inflates the tips_dialog layout into a plain view and plays its entry and exit animations, while
 * close() and confirm() stay empty hooks for a subclass to fill in. onCreateView must run first,
 * because show() and dismiss() both read the inflated root. show() plays dialog_in and resets the
 * content after 400 ms, and dismiss(true) plays dialog_out and calls close() 350 ms later. Both
 * paths share the animating and closing flags, so a second entry or a repeated exit is ignored.
 */
package com.tortato.microbeauty.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.tortato.microbeauty.R;
import com.tortato.microbeauty.util.FastClickCheck;

public class TipsDialogUI {

    /**
     * animating is set by both show() and dismiss(true), but only the show() runnable clears it;
     * closing is never cleared.
     */
    private boolean animating, closing;

    private View rootLayout, contentV;

    /**
     * The public views are null until onCreateView runs, so callers may set their text or
     * listeners only after inflation.
     */
    public TextView titleTV;
    public TextView confirmBtn;
    public TextView subBtn;

    //if true will close on ontouch outside
    public boolean cancelOnTouchOutside = true;

    /**
     * When false, no animation plays and the caller must finish the dismissal itself. Otherwise
     * dialog_out plays and close() runs after 350 ms, even during the entry animation. Once an exit
     * has started, it returns true and schedules nothing. animating is never cleared after an exit,
     * so later show() calls are ignored.
     */
    public boolean dismiss(boolean withAnimation) {
        if (!withAnimation) {
            return false;
        }
        if (closing) {
            return true;
        }
        closing = animating = true;
        Animation animation = AnimationUtils.loadAnimation(rootLayout.getContext(), R.anim.dialog_out);
        rootLayout.setAnimation(animation);
        rootLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                close();
            }
        }, 350);
        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(Context context) {
        // The layout is inflated with no parent, so the host decides where the returned root is
        // attached.
        rootLayout = LayoutInflater.from(context).inflate(R.layout.tips_dialog, null);

        contentV = rootLayout.findViewById(R.id.layout_content);

        titleTV = rootLayout.findViewById(R.id.tv_title);
        confirmBtn = rootLayout.findViewById(R.id.btn_confirm);
        subBtn = rootLayout.findViewById(R.id.btn_sub);
        // Only the confirm button is wired here, and it forwards to the confirm() hook; subBtn
        // gets no listener in this class.
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FastClickCheck.check(v);
                confirm();
            }
        });

        // A click that reaches the root starts the animated exit, unless cancelOnTouchOutside was
        // set to false.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FastClickCheck.check(view);
                if (cancelOnTouchOutside) {
                    dismiss(true);
                }
            }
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
        rootLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Once the entry animation is over, the content scale and root alpha are forced to
                // 1, so the view ends fully shown whatever state the animation left it in.
                contentV.setScaleX(1f);
                contentV.setScaleY(1f);
                rootLayout.setAlpha(1f);
                animating = false;
            }
        }, 400);
    }

    /**
     * This is called 350 ms after an animated dismiss; a subclass overrides it to remove the
     * dialog for real.
     */
    public void close() {

    }

    /**
     * This is called from the confirm button; it does nothing unless a subclass overrides it.
     */
    public void confirm() {

    }
}
