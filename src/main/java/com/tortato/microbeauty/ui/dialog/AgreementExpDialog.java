/*
 * A dialog fragment that shows only fixed text. Its builder carries just the FragmentManager, and
 * both the root view and the tv_know button dismiss it.
 */
package com.tortato.microbeauty.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.core.appbase.DialogBuilder;
import com.tortato.microbeauty.BeautyBaseDialogFragment;
import com.tortato.microbeauty.R;

import org.jetbrains.annotations.NotNull;

/**
 * Explains what the auto-renew subscription is; "知道了" (tv_know) or a tap outside closes it.
 */
public class AgreementExpDialog extends BeautyBaseDialogFragment<AgreementExpDialog.Builder> {

    public AgreementExpDialog(@NotNull Builder builder) {
        super(builder);
    }

    public static Builder create(FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_agreement_exp, container, false);
        // The listener sits on the whole root, so a tap anywhere on the inflated layout closes the
        // dialog; tv_know's own listener takes the clicks on that button.
        root.setOnClickListener(v -> dismiss());
        root.findViewById(R.id.tv_know).setOnClickListener(v -> dismiss());
        return root;
    }

    public static class Builder extends DialogBuilder<AgreementExpDialog> {

        public Builder(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @NonNull
        @Override
        public AgreementExpDialog createDialog() {
            // Each call makes a new fragment bound to this builder.
            return new AgreementExpDialog(this);
        }
    }
}
