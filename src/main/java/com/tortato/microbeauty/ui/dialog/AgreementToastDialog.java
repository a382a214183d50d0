/*
 * A dialog fragment that shows a title and a body taken from its builder. The builder is read only
 * when the view is created, so withTitle and withContent must be called before that. The root view
 * and tv_know both dismiss the dialog.
 */
package com.tortato.microbeauty.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.core.appbase.DialogBuilder;
import com.tortato.microbeauty.BeautyBaseDialogFragment;
import com.tortato.microbeauty.R;

import org.jetbrains.annotations.NotNull;

/**
 * A notice about the auto-renew subscription with the caller's title and text; "知道了" (tv_know)
 * or a tap outside closes it.
 */
public class AgreementToastDialog extends BeautyBaseDialogFragment<AgreementToastDialog.Builder> {

    public AgreementToastDialog(@NotNull Builder builder) {
        super(builder);
    }

    public static Builder create(FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title and content are read from the builder now; a value that was never set is null,
        // and the TextView then shows nothing.
        View root = inflater.inflate(R.layout.dialog_agreement_toast, container, false);
        ((TextView) root.findViewById(R.id.tv_title)).setText(getBuilder().title);
        ((TextView) root.findViewById(R.id.tv_content)).setText(getBuilder().content);
        // A tap anywhere on the inflated layout dismisses the dialog, text included; tv_know's own
        // listener takes the clicks on that button.
        root.setOnClickListener(v -> dismiss());
        root.findViewById(R.id.tv_know).setOnClickListener(v -> dismiss());
        return root;
    }

    public static class Builder extends DialogBuilder<AgreementToastDialog> {
        /**
         * Plain strings that stay null unless the matching with-method is called.
         */
        private String title;
        private String content;

        public Builder(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public Builder withTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder withContent(String content) {
            this.content = content;
            return this;
        }

        @NonNull
        @Override
        public AgreementToastDialog createDialog() {
            // Each call makes a new fragment bound to this builder, so later builder changes still
            // reach a view that has not been created yet.
            return new AgreementToastDialog(this);
        }
    }
}
