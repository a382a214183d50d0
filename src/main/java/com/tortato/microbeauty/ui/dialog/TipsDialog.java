/*
 * Fragment dialog with a title, a confirm button and an optional second button, built on a
 * TipsDialogUI subclass that owns the view and animations. The subclass forwards the UI's close()
 * to internalDismiss() and its confirm() to the builder's action, or dismisses when there is none.
 * onInit fills the views from the builder and starts the entry animation. onBeforeDismiss lets the
 * UI play the exit before the fragment goes.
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

public class TipsDialog extends BeautyBaseDialogFragment<TipsDialog.Builder> {

    private TipsDialogUI tipsDialogUI;

    public TipsDialog(@NotNull Builder builder) {
        super(builder);
        // close() fires from the UI once its exit finishes, and forwards to internalDismiss().
        tipsDialogUI = new TipsDialogUI(){
            @Override
            public void close() {
                internalDismiss();
            }

            @Override
            public void confirm() {
                // With a confirm action set, that action alone decides what happens next. Without
                // one, dismissAllowingStateLoss closes the dialog, and an IllegalStateException
                // from it is logged and swallowed.
                if (builder.confirmAction != null) {
                    builder.confirmAction.onClick(TipsDialog.this);
                } else {
                    try {
                        TipsDialog.this.dismissAllowingStateLoss();
                    } catch (IllegalStateException e) {
                        Log.e("fragment", "", e);
                    }
                }
            }
        };
    }

    public static Builder create(FragmentManager fragmentManager){
        return new TipsDialog.Builder(fragmentManager);
    }

    @Override
    public void onBeforeDismiss(@NotNull Runnable next) {
        // The UI takes over the exit only while the activity exists, is not finishing and this
        // fragment is not being removed. In that case next is not run here and the dialog ends
        // through close(); otherwise next runs immediately.
        if (!tipsDialogUI.dismiss(getActivity()!=null && !getActivity().isFinishing() && !isRemoving())){
            next.run();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views come from the UI object; the builder's texts are set on them later, in onInit.
        return  tipsDialogUI.onCreateView(getContext());
    }

    @Override
    public void onInit() {
        super.onInit();
        // A null or empty confirm text leaves the layout's own label in place.
        if (!TextUtils.isEmpty(getBuilder().confirmBtnText)){
            tipsDialogUI.confirmBtn.setText(getBuilder().confirmBtnText);
        }
        // The second button appears only with non-empty text. Its click runs only the builder
        // action, so the dialog stays open unless that action closes it.
        if (!TextUtils.isEmpty(getBuilder().subBtnText)){
            tipsDialogUI.subBtn.setVisibility(View.VISIBLE);
            tipsDialogUI.subBtn.setText(getBuilder().subBtnText);
            tipsDialogUI.subBtn.setOnClickListener(view -> {
                FastClickCheck.check(view);
                getBuilder().subBtnAction.onClick(this);
            });
        }
        tipsDialogUI.titleTV.setText(getBuilder().title);

        // Starts the entry animation, which the UI ignores while another animation is running.
        tipsDialogUI.show();
    }

    /**
     * Keeps texts and actions for the dialog, which holds this builder and reads its fields during
     * onInit and on clicks.
     */
    public static class Builder extends DialogBuilder<TipsDialog> {
        private DialogButtonClickListener<TipsDialog> confirmAction;
        private String confirmBtnText;

        private DialogButtonClickListener<TipsDialog> subBtnAction;
        private String subBtnText;


        private String title;


        public Builder(FragmentManager fragmentManager) {
            super(fragmentManager);
        }



        public Builder withConfirmButton(String btnText, DialogButtonClickListener<TipsDialog> action) {
            this.confirmBtnText = btnText;
            this.confirmAction = action;
            return this;
        }



        public Builder withSubButton(String btnText, DialogButtonClickListener<TipsDialog> action) {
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
        public TipsDialog createDialog() {
            return new TipsDialog(this);
        }
    }

}
