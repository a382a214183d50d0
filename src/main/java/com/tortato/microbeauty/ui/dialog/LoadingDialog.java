/*
 * A dialog fragment whose builder is made non-cancelable in its constructor, so neither back nor
 * an outside tap closes it. The tips text is read once when the view is built, and a missing or
 * empty tips hides the text line.
 */
package com.tortato.microbeauty.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.core.appbase.DialogBuilder;
import com.tortato.microbeauty.BeautyBaseDialogFragment;
import com.tortato.microbeauty.R;

import org.jetbrains.annotations.NotNull;

/**
 * A spinner with an optional line of text, shown while a request runs; it cannot be cancelled
 * by the user, the caller dismisses it.
 */
public class LoadingDialog extends BeautyBaseDialogFragment<LoadingDialog.Builder> {

    public LoadingDialog(@NotNull Builder builder) {
        super(builder);
    }

    public static Builder create(Context context) {
        return new Builder(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_loading, container, false);
        TextView tips = root.findViewById(R.id.tv_tips);
        // TextUtils.isEmpty covers both null and "", so a builder without withTips shows only the
        // spinner.
        if (TextUtils.isEmpty(getBuilder().tips)) {
            tips.setVisibility(View.GONE);
        } else {
            tips.setText(getBuilder().tips);
        }
        return root;
    }

    public static class Builder extends DialogBuilder<LoadingDialog> {
        private String tips;

        public Builder(Context context) {
            super(context);
            // Set in the constructor, so every builder starts non-cancelable unless the caller
            // changes it afterwards.
            setCancelable(false);
            setCancelOnTouchOutside(false);
        }

        public Builder withTips(String tips) {
            this.tips = tips;
            return this;
        }

        @NonNull
        @Override
        public LoadingDialog createDialog() {
            // Each call makes a new fragment bound to this builder, so the tips set before the
            // view is created are the ones shown.
            return new LoadingDialog(this);
        }
    }
}
