/*
 * A two-button dialog fragment whose texts and callback are set on the builder and read when the
 * view is built. Each button runs the fast-click check, then calls its OnClick method if a
 * listener is set, then dismisses. Because the callback runs before dismiss, the dialog is still
 * showing while the callback runs. The root plays the dialog_in animation as soon as it is
 * created.
 */
package com.tortato.microbeauty.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.core.appbase.DialogBuilder;
import com.tortato.microbeauty.BeautyBaseDialogFragment;
import com.tortato.microbeauty.R;
import com.tortato.microbeauty.util.FastClickCheck;

import org.jetbrains.annotations.NotNull;

/**
 * Asks the user to bind (or unbind) a phone: a title, a text, an ok button (onBindPhone) and a
 * cancel button (onBindClose). Either button closes the dialog.
 */
public class BindPhoneDialog extends BeautyBaseDialogFragment<BindPhoneDialog.Builder> {
    /**
     * Holds the inflated layout; it is set in onCreateView.
     */
    private View rootLayout;

    public BindPhoneDialog(@NotNull Builder builder) {
        super(builder);
    }

    public static Builder create(FragmentManager manager) {
        return new Builder(manager);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootLayout = inflater.inflate(R.layout.dialog_bind_phone, container, false);
        ((TextView) rootLayout.findViewById(R.id.tv_title)).setText(getBuilder().title);
        ((TextView) rootLayout.findViewById(R.id.tv_content)).setText(getBuilder().content);
        TextView ok = rootLayout.findViewById(R.id.btn_confirm);
        TextView cancel = rootLayout.findViewById(R.id.btn_cancel);
        // All four texts come from setText; if it was never called they are null and the buttons
        // show no text.
        ok.setText(getBuilder().okText);
        cancel.setText(getBuilder().cancelText);
        ok.setOnClickListener(v -> {
            FastClickCheck.check(v);
            if (getBuilder().onClick != null) {
                // onBindPhone runs before dismiss; without a listener the button only closes the
                // dialog.
                getBuilder().onClick.onBindPhone();
            }
            dismiss();
        });
        cancel.setOnClickListener(v -> {
            FastClickCheck.check(v);
            if (getBuilder().onClick != null) {
                // The cancel button mirrors the ok button: onBindClose first, then dismiss.
                getBuilder().onClick.onBindClose();
            }
            dismiss();
        });
        // The entrance animation starts on the root right away, before the view is attached.
        rootLayout.startAnimation(AnimationUtils.loadAnimation(rootLayout.getContext(), R.anim.dialog_in));
        return rootLayout;
    }

    public static class Builder extends DialogBuilder<BindPhoneDialog> {
        /**
         * All four are set together by setText.
         */
        private String title, content, okText, cancelText;
        private OnClick onClick;

        public Builder(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public Builder setText(String title, String content, String okText, String cancelText) {
            this.title = title;
            this.content = content;
            this.okText = okText;
            this.cancelText = cancelText;
            return this;
        }

        /**
         * Optional; when none is set, both buttons only close the dialog.
         */
        public Builder setParamOnClick(OnClick onClick) {
            this.onClick = onClick;
            return this;
        }

        @NonNull
        @Override
        public BindPhoneDialog createDialog() {
            return new BindPhoneDialog(this);
        }
    }

    /**
     * onBindClose belongs to the cancel button and onBindPhone to the ok button.
     */
    public interface OnClick {
        void onBindClose();

        void onBindPhone();
    }
}
