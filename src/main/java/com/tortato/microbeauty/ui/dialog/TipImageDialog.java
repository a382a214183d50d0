/*
 * Fragment dialog with a title, a confirm button and an optional second button, whose view and
 * animations live in a TipImageDialogUI subclass made in the constructor. That subclass routes the
 * UI's close() to internalDismiss() and its confirm() to the builder's confirm action. onInit
 * copies the builder's texts and title into the inflated views and starts the entry animation.
 * onBeforeDismiss hands the exit to the UI, so the fragment is removed only after the exit
 * animation.
 */
package com.tortato.microbeauty.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.core.appbase.DialogBuilder;
import com.tortato.microbeauty.BeautyBaseDialogFragment;
import com.tortato.microbeauty.ui.controller.DialogButtonClickListener;
import com.tortato.microbeauty.util.FastClickCheck;

import org.jetbrains.annotations.NotNull;

public class TipImageDialog extends BeautyBaseDialogFragment<TipImageDialog.Builder> {

    private TipImageDialogUI tipImageDialogUI;



    public TipImageDialog(@NotNull Builder builder) {
        super(builder);
        // The UI calls close() when its delayed exit finishes, so internalDismiss() runs only
        // after the animation.
        tipImageDialogUI = new TipImageDialogUI(){
            @Override
            public void close() {
                internalDismiss();
            }

            @Override
            public void confirm() {
                // A confirm action takes over fully, including whether to dismiss. Without one,
                // the dialog closes through dismissAllowingStateLoss, and an IllegalStateException
                // from it is only logged.
                if (builder.confirmAction != null) {
                    builder.confirmAction.onClick(TipImageDialog.this);
                } else {
                    try {
                        TipImageDialog.this.dismissAllowingStateLoss();
                    } catch (IllegalStateException e) {
                        Log.e("fragment", "", e);
                    }
                }
            }
        };
    }

    public static Builder create(FragmentManager fragmentManager){
        return new TipImageDialog.Builder(fragmentManager);
    }

    /**
     * The exit animation plays only while the activity is alive and the fragment is not already
     * being removed. Otherwise next runs at once. When the UI's exit is already running it
     * returns true, and this call's next is dropped.
     */
    @Override
    public void onBeforeDismiss(@NotNull Runnable next) {
        if (! tipImageDialogUI.dismiss(getActivity()!=null && !getActivity().isFinishing() && !isRemoving())){
            next.run();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The builder is not read here; its texts are applied later in onInit, which relies on
        // these views already existing.
        return  tipImageDialogUI.onCreateView(getContext());
    }

    @Override
    public void onInit() {
        super.onInit();
        // An empty or null confirm text keeps the label from the layout.
        if (!TextUtils.isEmpty(getBuilder().confirmBtnText)){
            tipImageDialogUI.confirmBtn.setText(getBuilder().confirmBtnText);
        }
        // The second button is made visible and wired only when its text is non-empty; a click
        // runs its action first, then dismiss().
        if (!TextUtils.isEmpty(getBuilder().subBtnText)){
            tipImageDialogUI.subBtn.setVisibility(View.VISIBLE);
            tipImageDialogUI.subBtn.setText(getBuilder().subBtnText);
            tipImageDialogUI.subBtn.setOnClickListener(view -> {
                FastClickCheck.check(view);
                getBuilder().subBtnAction.onClick(this);
                dismiss();
            });
        }
        // show() starts the entry animation, and returns at once if an animation is already
        // running.
        tipImageDialogUI.titleTV.setText(getBuilder().title);

        tipImageDialogUI.show();
    }

    /**
     * Holds texts and actions for the dialog, which keeps this builder and reads its fields at
     * init and at click time.
     */
    public static class Builder extends DialogBuilder<TipImageDialog> {
        private DialogButtonClickListener<TipImageDialog> confirmAction;
        private String confirmBtnText;

        private DialogButtonClickListener<TipImageDialog> subBtnAction;
        private String subBtnText;


        private String title;


        public Builder(FragmentManager fragmentManager) {
            super(fragmentManager);
        }



        public Builder withConfirmButton(String btnText, DialogButtonClickListener<TipImageDialog> action) {
            this.confirmBtnText = btnText;
            this.confirmAction = action;
            return this;
        }



        public Builder withSubButton(String btnText, DialogButtonClickListener<TipImageDialog> action) {
            this.subBtnText = btnText;
            this.subBtnAction = action;
            return this;
        }



        public Builder withTitle(String title) {
            this.title = title;
            return this;
        }


        @NonNull
        @Override
        public TipImageDialog createDialog() {
            return new TipImageDialog(this);
        }
    }

}
