/*
 * A dialog fragment with one text field. The confirm button does not close the dialog; it hands
 * the dialog to the builder's action, which reads the code through getInviteCode and is left to
 * dismiss it. The close button only dismisses.
 */
package com.tortato.microbeauty.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.core.appbase.DialogBuilder;
import com.tortato.microbeauty.BeautyBaseDialogFragment;
import com.tortato.microbeauty.R;
import com.tortato.microbeauty.ui.controller.DialogButtonClickListener;

/**
 * Asks for a friend's invite code. The confirm action reads it through getInviteCode().
 */
public class InviteDialog extends BeautyBaseDialogFragment<InviteDialog.Builder> {

    /**
     * Set in onCreateView; until the view exists, getInviteCode and getEditText find it null.
     */
    private EditText codeEt;

    public InviteDialog(@NonNull Builder builder) {
        super(builder);
    }

    public static Builder create(FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }

    public String getInviteCode() {
        // Leading and trailing whitespace is dropped, so a blank field gives an empty string.
        return codeEt.getText().toString().trim();
    }

    /**
     * Returned as a plain View, so callers get no text methods through it.
     */
    public View getEditText() {
        return codeEt;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_invite, container, false);
        codeEt = root.findViewById(R.id.et_invite);
        TextView confirm = root.findViewById(R.id.btn_confirm);
        // When no text is passed to withConfirmButton, the button keeps the text from its layout.
        if (getBuilder().confirmText != null) {
            confirm.setText(getBuilder().confirmText);
        }
        // Confirm neither checks the input nor dismisses the dialog; with no action set, the
        // button does nothing.
        confirm.setOnClickListener(v -> {
            if (getBuilder().confirmAction != null) {
                getBuilder().confirmAction.onClick(this);
            }
        });
        root.findViewById(R.id.close_iv).setOnClickListener(v -> dismissAllowingStateLoss());
        return root;
    }

    public static class Builder extends DialogBuilder<InviteDialog> {
        /**
         * Set together with confirmAction by withConfirmButton.
         */
        private String confirmText;
        private DialogButtonClickListener<InviteDialog> confirmAction;

        public Builder(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public Builder withConfirmButton(String text, DialogButtonClickListener<InviteDialog> action) {
            this.confirmText = text;
            this.confirmAction = action;
            return this;
        }

        @NonNull
        @Override
        public InviteDialog createDialog() {
            return new InviteDialog(this);
        }
    }
}
