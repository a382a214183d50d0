/*
 * Puts an UnBindPhoneDialogUI inside a dialog fragment and fills it from a Builder that holds an
 * icon resource, title, content, button text and an optional OnClick callback. The constructor
 * builds the confirm listener and a UI subclass whose close() hook ends the fragment through
 * internalDismiss. onInit wires the confirm button, copies the builder text into the UI and starts
 * the entry animation. onBeforeDismiss lets the UI animate out when the activity is alive and the
 * fragment is not being removed; otherwise it runs the callback at once.
 */
package com.tortato.microbeauty.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.core.appbase.DialogBuilder;
import com.tortato.microbeauty.BeautyBaseDialogFragment;
import com.tortato.microbeauty.R;
import com.tortato.microbeauty.util.FastClickCheck;

import org.jetbrains.annotations.NotNull;

public class UnBindPhoneDialog extends BeautyBaseDialogFragment<UnBindPhoneDialog.Builder> {
    public View.OnClickListener clickListener;
    public UnBindPhoneDialogUI dialogUI;

    public UnBindPhoneDialog(@NotNull Builder builder) {
        super(builder);
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FastClickCheck.check(v);
                //确认
                if (v.getId() == R.id.btn_confirm) {
                    // The callback runs before the dialog is dismissed; with no callback set, the
                    // click only dismisses.
                    if (getBuilder().onClick != null) {
                        getBuilder().onClick.onBindPhone();
                    }
                    try {
                        dismissAllowingStateLoss();
                    } catch (IllegalStateException e) {
                        Log.e("fragment", "", e);
                    }
                }
            }
        };

        dialogUI = new UnBindPhoneDialogUI() {
            @Override
            public void close() {
                internalDismiss();
            }

            @Override
            public void confirm() {
                try {
                    dismissAllowingStateLoss();
                } catch (IllegalStateException e) {
                    Log.e("fragment", "", e);
                }
            }

        };
    }

    public static Builder create(FragmentManager manager) {
        return new Builder(manager);
    }

    @Override
    public void onBeforeDismiss(@NotNull Runnable callback) {
        // needDelay is false when there is no activity, when the activity is finishing or when the
        // fragment is already being removed; in each of these cases the view cannot wait 350 ms to
        // animate.
        boolean needDelay = getActivity() != null && !getActivity().isFinishing() && !isRemoving();

        // If dismiss(true) returns true, the callback is not run here. The UI's close() then calls
        // internalDismiss after the exit animation. If needDelay is false, dismiss returns false
        // and the callback finishes the dismissal at once.
        if (!dialogUI.dismiss(needDelay)) {
            callback.run();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return dialogUI.onCreateView(getContext());
    }

    @Override
    public void onInit() {
        super.onInit();
        dialogUI.btnConfirm.setOnClickListener(clickListener);
        // If the builder's setText was never called, this passes a 0 icon and null strings; any
        // exception from the UI's setText is logged there.
        dialogUI.setText(getBuilder().icon,getBuilder().title, getBuilder().content, getBuilder().btnOk);
        dialogUI.show();
    }

    /**
     * This overload gives the builder a Context instead of a FragmentManager; both overloads lead
     * to the same createDialog.
     */
    public static Builder create(Context context) {
        return new Builder(context);
    }

    public static class Builder extends DialogBuilder<UnBindPhoneDialog> {
        private String title,content,btnOk;
        private int icon;
        public Builder(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public Builder(Context context) {
            super(context);
        }

        /**
         * This stays null unless setParamOnClick is called, and the confirm listener checks for
         * null before calling it.
         */
        private OnClick onClick = null;

        public Builder setParamOnClick(OnClick onClick) {
            this.onClick = onClick;
            return this;
        }

        public Builder setText(int icon,String title,String content,String btnOk){
            this.title = title;
            this.content = content;
            this.btnOk = btnOk;
            this.icon = icon;
            return this;
        }

        @NonNull
        @Override
        public UnBindPhoneDialog createDialog() {
            return new UnBindPhoneDialog(this);
        }
    }

    public interface OnClick {
        void onBindPhone();
    }
}
