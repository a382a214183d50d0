/*
 * Reuses the consent dialog's layout and click handling with the second-chance text. It adapts its
 * own OnClick into the parent's callback, so callers receive the same 1 or 0 answer.
 */
package com.tortato.microbeauty.ui.dialog;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.core.appbase.DialogBuilder;
import com.tortato.microbeauty.R;

/**
 * Asked once more after the consent was declined: agree answers 1, declining again answers 0.
 */
public class MainUserOutDialog extends MainUserAgreementDialog {

    public MainUserOutDialog(@NonNull DialogBuilder<MainUserOutDialog> builder, FragmentManager manager, OnClick onClick) {
        super(builder, manager, R.string.main_agreement_again_text);
        // onClick must not be null: binding a method reference to a null receiver throws
        // NullPointerException here.
        setOnClick(onClick::onClick);
    }

    public static MainUserOutDialog create(FragmentManager manager, OnClick onClick) {
        return build(new DialogBuilder<MainUserOutDialog>(manager) {
            @NonNull
            @Override
            public MainUserOutDialog createDialog() {
                return new MainUserOutDialog(this, manager, onClick);
            }
        });
    }

    public interface OnClick {
        void onClick(int which);
    }
}
