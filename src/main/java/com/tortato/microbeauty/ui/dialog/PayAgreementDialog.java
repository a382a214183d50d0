/*
 * Hosts a PayAgreementDialogUI inside a dialog fragment and routes every dismissal through it so
 * the close can animate. The builder carries an optional CallBack. onInit loads the agreement
 * page, wires the agree button and starts the enter animation. A dismissal first reaches
 * onBeforeDismiss, which lets the UI play its exit and later call close(), mapped here to
 * internalDismiss(). When the UI declines to animate, the dismissal continues at once.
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
import com.tortato.microbeauty.util.FastClickCheck;

import org.jetbrains.annotations.NotNull;

/**
 * Shows the auto-renew payment authorisation in PayAgreementDialogUI. "知道了" (tv_know) agrees:
 * the callback runs, then the dialog closes. A tap outside only closes it.
 */
public class PayAgreementDialog extends BeautyBaseDialogFragment<PayAgreementDialog.Builder> {
    static final String AGREEMENT_URL = "https://vip.example/web/apppage/article/view.html?id=64";

    private final PayAgreementDialogUI payAgreementDialogUI;

    public PayAgreementDialog(@NotNull Builder builder) {
        super(builder);
        // close() is the UI's hook once its exit has finished; here it hands off to
        // internalDismiss().
        payAgreementDialogUI = new PayAgreementDialogUI() {
            @Override
            public void close() {
                internalDismiss();
            }
        };
    }

    public static Builder create(FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }

    @Override
    public void onBeforeDismiss(@NotNull Runnable next) {
        // Animation is requested only while the activity is alive and this fragment is not being
        // removed. If dismiss returns false, next.run() completes the dismissal immediately.
        if (!payAgreementDialogUI.dismiss(getActivity() != null && !getActivity().isFinishing() && !isRemoving())) {
            next.run();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return payAgreementDialogUI.onCreateView(getContext());
    }

    @Override
    public void onInit() {
        super.onInit();
        payAgreementDialogUI.webView.loadUrl(AGREEMENT_URL);
        payAgreementDialogUI.tvKnow.setOnClickListener(v -> {
            // Disables the button for the debounce interval, so a quick second tap cannot call
            // onAgree twice.
            FastClickCheck.check(v);
            if (getBuilder().callback != null) {
                getBuilder().callback.onAgree();
            }
            payAgreementDialogUI.dismiss(true);
        });
        payAgreementDialogUI.show();
    }

    public interface CallBack {
        void onAgree();
    }

    public static class Builder extends DialogBuilder<PayAgreementDialog> {
        private CallBack callback;

        public Builder(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public Builder setCallback(CallBack callback) {
            this.callback = callback;
            return this;
        }

        @NonNull
        @Override
        public PayAgreementDialog createDialog() {
            return new PayAgreementDialog(this);
        }
    }
}
