/*
 * Asks for confirmation before the subscription is cancelled, with the whole view built in
 * onCreateView. The Builder optionally holds a CallBack. The confirm button closes the dialog and
 * then calls onCloseAgreement, while the cancel button and the root only close it.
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
import com.tortato.microbeauty.util.FastClickCheck;

import org.jetbrains.annotations.NotNull;

/**
 * Asks before cancelling the auto-renew subscription. "确定取消" (tv_sure) closes and runs
 * onCloseAgreement; "再想想" (tv_cancel) or a tap outside only closes.
 */
public class SubCloseDialog extends BeautyBaseDialogFragment<SubCloseDialog.Builder> {

    public SubCloseDialog(@NotNull Builder builder) {
        super(builder);
    }

    public static Builder create(FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_sub_close, container, false);
        // Clicks on the root that no child consumes dismiss the dialog; this is what closes it on
        // a tap outside the buttons.
        root.setOnClickListener(v -> dismiss());
        root.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            // Disables the button briefly, so a double tap cannot call dismiss twice.
            FastClickCheck.check(v);
            dismiss();
        });
        root.findViewById(R.id.tv_sure).setOnClickListener(v -> {
            FastClickCheck.check(v);
            // Dismissal is requested before onCloseAgreement runs; a fragment's dismiss commits
            // asynchronously, so the builder is still readable on the next line.
            dismiss();
            if (getBuilder().callBack != null) {
                getBuilder().callBack.onCloseAgreement();
            }
        });
        return root;
    }

    public interface CallBack {
        void onCloseAgreement();
    }

    public static class Builder extends DialogBuilder<SubCloseDialog> {
        private CallBack callBack;

        public Builder(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public Builder setCallback(CallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        @NonNull
        @Override
        public SubCloseDialog createDialog() {
            return new SubCloseDialog(this);
        }
    }
}
