/*
 * Builds and shows the splash consent dialog and turns its two buttons into a numeric answer.
 * create() wraps the constructor in an anonymous DialogBuilder and passes it through build(),
 * which makes the dialog non-cancelable before createDialog() runs. Every instance made that way
 * can only be closed by a button. The caller registers an OnClick before show(). onInit then wires
 * the text, the two policy links and both buttons, and onClick closes the dialog before reporting
 * the choice.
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
import com.tortato.microbeauty.ui.controller.CommonPageLauncher;

/**
 * The first-run privacy consent on the splash: agree answers 1, disagree answers 0.
 */
public class MainUserAgreementDialog extends BeautyBaseDialogFragment<DialogBuilder<? extends MainUserAgreementDialog>> implements View.OnClickListener {

    /**
     * Kept so show() needs no manager argument; it is the same manager the builder was given.
     */
    private final FragmentManager manager;
    /**
     * String resource placed in R.id.text, which lets a subclass reuse the layout with different
     * wording.
     */
    private final int textId;
    /**
     * Null until setOnClick is called; a click then still closes the dialog but reports nothing.
     */
    private OnClick onClick;

    public MainUserAgreementDialog(@NonNull DialogBuilder<? extends MainUserAgreementDialog> builder, FragmentManager manager, int textId) {
        super(builder);
        this.manager = manager;
        this.textId = textId;
    }

    public static MainUserAgreementDialog create(FragmentManager manager) {
        return build(new DialogBuilder<MainUserAgreementDialog>(manager) {
            @NonNull
            @Override
            public MainUserAgreementDialog createDialog() {
                return new MainUserAgreementDialog(this, manager, R.string.main_agreement_text);
            }
        });
    }

    /** Consent is answered with a button only: back and outside taps do not close it. */
    static <D> D build(DialogBuilder<D> builder) {
        builder.setCancelable(false);
        builder.setCancelOnTouchOutside(false);
        return builder.createDialog();
    }

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    public void show() {
        // The tag is the runtime class name, so a MainUserOutDialog gets a tag different from this
        // class.
        show(manager, getClass().getSimpleName());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_dial0g_out_agreement, container, false);
    }

    @Override
    public void onInit() {
        super.onInit();
        ((TextView) getView().findViewById(R.id.text)).setText(textId);
        getView().findViewById(R.id.links).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.tv_privacy).setOnClickListener(v -> CommonPageLauncher.launchPrivacy(getParentFragmentManager(), getContext()));
        getView().findViewById(R.id.tv_protocol).setOnClickListener(v -> CommonPageLauncher.launchUserProtocol(getParentFragmentManager(), getContext()));
        getView().findViewById(R.id.tv_agree).setOnClickListener(this);
        getView().findViewById(R.id.tv_disagree).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismisses before reporting, and allows state loss, so a click after the host saved its
        // state does not throw.
        dismissAllowingStateLoss();
        if (onClick != null) {
            // Any id other than tv_agree, here tv_disagree, maps to 0.
            onClick.onSplash(v.getId() == R.id.tv_agree ? 1 : 0);
        }
    }

    public interface OnClick {
        void onSplash(int code);
    }
}
