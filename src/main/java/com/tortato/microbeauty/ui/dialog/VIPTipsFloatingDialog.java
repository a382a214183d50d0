/*
 * Floating tip dialog configured by a nested Builder that holds a title, a description and up to
 * two labelled buttons with their listeners. onCreateView must run before show(), because show()
 * writes into the views it finds. show() copies the builder text into those views, hides each
 * button whose label is empty, and plays a scale-and-fade entrance once the content has been laid
 * out. dismiss() plays the reverse animation and only then calls the base dismiss. isDismissing
 * blocks repeat dismissals and button clicks during that 150 ms window.
 */
package com.tortato.microbeauty.ui.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.core.utils.Logger;
import com.tortato.microbeauty.R;
import com.tortato.microbeauty.ui.controller.DialogButtonClickListener;
import com.tortato.microbeauty.ui.floating.BaseFloatingDialog;
import com.tortato.microbeauty.util.FastClickCheck;

import thirdparty.Analytics2;

public class VIPTipsFloatingDialog extends BaseFloatingDialog<VIPTipsFloatingDialog.Builder> {

    private View rootLayout;
    private TextView title;
    private TextView desc;
    private TextView sure;
    private TextView tv_ad;

    private View dialogContentV;

    /**
     * True from the start of the exit animation until the base dismiss is called 150 ms later.
     */
    private boolean isDismissing;

    /**
     * Shrinks the content from 1 to 0.6 and fades both the content and the root to 0 in 150 ms.
     * After 150 ms it clears the flag and calls the base dismiss. A second call inside that window
     * only logs.
     */
    @Override
    public void dismiss() {
        Logger.INSTANCE.i("dismiss vip tips->" + isDismissing + " - ");
        if (!isDismissing) {
            isDismissing = true;

            AnimatorSet set = new AnimatorSet();
            set.playTogether(
                    ObjectAnimator.ofFloat(dialogContentV, View.SCALE_X, 1, 0.6f),
                    ObjectAnimator.ofFloat(dialogContentV, View.SCALE_Y, 1, 0.6f),
                    ObjectAnimator.ofFloat(dialogContentV, View.ALPHA, 1, 0),
                    ObjectAnimator.ofFloat(rootLayout, View.ALPHA, 1, 0)
            );
            set.setDuration(150);
            set.start();

            dialogContentV.postDelayed(() -> {
                isDismissing = false;

                VIPTipsFloatingDialog.super.dismiss();
            }, 150);
        }
    }

    /**
     * Text fields default to empty strings, and show() treats an empty label as a hidden button.
     * Each listener is only called from a button whose label is non-empty.
     */
    public static class Builder {
        public String title = "";
        public String desc = "";

        public DialogButtonClickListener<VIPTipsFloatingDialog> vipBtnClick;
        public String btnStr = "";
        public String adStr = "";
        public DialogButtonClickListener<VIPTipsFloatingDialog> adBtnClick;

        public Context mContext = null;

        public Builder(final Context context) {
            mContext = context;
        }

        /**
         * Passes this builder to the dialog, which reads its fields when show() runs.
         */
        public VIPTipsFloatingDialog show() {
            VIPTipsFloatingDialog dialog = new VIPTipsFloatingDialog(mContext, this);
            dialog.show();
            return dialog;
        }

        public Builder withTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder withDesc(String desc) {
            this.desc = desc;
            return this;
        }

        /**
         * Sets the label and its listener together; show() makes the button visible only when this
         * label is non-empty.
         */
        public Builder withVIPBtn(String btnStr, DialogButtonClickListener<VIPTipsFloatingDialog> listener) {
            this.btnStr = btnStr;
            this.vipBtnClick = listener;
            return this;
        }

        /**
         * Same pairing as the VIP button, for the second button.
         */
        public Builder withADBtn(String adStr, DialogButtonClickListener<VIPTipsFloatingDialog> listener) {
            this.adStr = adStr;
            this.adBtnClick = listener;
            return this;
        }

    }

    public VIPTipsFloatingDialog(Context mContext, Builder builder) {
        super(mContext, builder);
    }

    public static Builder create(final Context context) {
        return new Builder(context);
    }

    @Override
    public View onCreateView(Context context) {
        rootLayout = LayoutInflater.from(context).inflate(R.layout.floating_dialog_vip_tips, null);
        // A tap on the backdrop dismisses the dialog with the exit animation.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        dialogContentV = rootLayout.findViewById(R.id.layout_content);
        title = rootLayout.findViewById(R.id.tv_title);
        desc = rootLayout.findViewById(R.id.tv_toast_text);
        sure = rootLayout.findViewById(R.id.tv_open_vip);
        tv_ad = rootLayout.findViewById(R.id.tv_ad);
        // The close icon dismisses first, then logs at most one analytics event. It compares the
        // ad label with one fixed string first; only if that fails does it compare the title with
        // another.
        rootLayout.findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (TextUtils.equals(builder.adStr, "邀请好友延长试用")) {
                    Analytics2.instance.onEvent("time_end_close", "");
                } else if (TextUtils.equals(builder.title, "美颜试用还有3分钟到期，小心画风突变哦~")) {
                    Analytics2.instance.onEvent("Three_minutes_close", "");
                }
            }
        });
        return rootLayout;
    }

    @Override
    public void show() {
        title.setText(builder.title);
        desc.setText(builder.desc);
        // An empty or null label removes the button from the layout and leaves its previous
        // listener unchanged.
        if (TextUtils.isEmpty(builder.btnStr)) {
            sure.setVisibility(View.GONE);
        } else {
            sure.setVisibility(View.VISIBLE);
            sure.setText(builder.btnStr);
            // A click is ignored once dismissal has started, so the callback cannot fire against a
            // closing dialog.
            sure.setOnClickListener(v -> {
                if (isDismissing) return;
                FastClickCheck.check(v);
                builder.vipBtnClick.onClick(this);
            });
        }
        if (TextUtils.isEmpty(builder.adStr)) {
            tv_ad.setVisibility(View.GONE);
        } else {
            tv_ad.setVisibility(View.VISIBLE);
            tv_ad.setText(builder.adStr);
            tv_ad.setOnClickListener(v -> {
                if (isDismissing) return;
                FastClickCheck.check(v);
                builder.adBtnClick.onClick(this);
            });
        }

        // Waits for the content to be laid out before animating. The listener removes itself on
        // the first pass, so the entrance plays once per show().
        dialogContentV.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                dialogContentV.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                dialogContentV.setScaleX(0.6f);
                dialogContentV.setScaleY(0.6f);

                AnimatorSet set = new AnimatorSet();
                set.playTogether(
                        ObjectAnimator.ofFloat(dialogContentV, View.SCALE_X, 0.6f, 1),
                        ObjectAnimator.ofFloat(dialogContentV, View.SCALE_Y, 0.6f, 1),
                        ObjectAnimator.ofFloat(dialogContentV, View.ALPHA, 0, 1),
                        ObjectAnimator.ofFloat(rootLayout, View.ALPHA, 0, 1)
                );
                set.setDuration(150);
                set.start();

                // After the 150 ms animation, pins the scale at exactly 1.
                dialogContentV.postDelayed(() -> {
                    dialogContentV.setScaleX(1);
                    dialogContentV.setScaleY(1);
                }, 150);
            }
        });
        // The layout listener is already registered when the base show runs.
        super.show();
    }
}
