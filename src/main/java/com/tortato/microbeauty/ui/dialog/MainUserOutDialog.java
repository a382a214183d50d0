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
 * Asked once more after the consent was declined: agree answers 1, declining again answers 0.
 */
public class MainUserOutDialog extends BeautyBaseDialogFragment<DialogBuilder<MainUserOutDialog>> implements View.OnClickListener {

    private final FragmentManager manager;
    private final OnClick onClick;

    public MainUserOutDialog(@NonNull DialogBuilder<MainUserOutDialog> builder, FragmentManager manager, OnClick onClick) {
        super(builder);
        this.manager = manager;
        this.onClick = onClick;
    }

    public static MainUserOutDialog create(FragmentManager manager, OnClick onClick) {
        DialogBuilder<MainUserOutDialog> builder = new DialogBuilder<MainUserOutDialog>(manager) {
            @NonNull
            @Override
            public MainUserOutDialog createDialog() {
                return new MainUserOutDialog(this, manager, onClick);
            }
        };
        builder.setCancelable(false);
        builder.setCancelOnTouchOutside(false);
        return builder.createDialog();
    }

    public void show() {
        show(manager, "MainUserOutDialog");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_dial0g_out_agreement, container, false);
    }

    @Override
    public void onInit() {
        super.onInit();
        ((TextView) getView().findViewById(R.id.text)).setText(R.string.main_agreement_again_text);
        getView().findViewById(R.id.links).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.tv_privacy).setOnClickListener(v -> CommonPageLauncher.launchPrivacy(getParentFragmentManager(), getContext()));
        getView().findViewById(R.id.tv_protocol).setOnClickListener(v -> CommonPageLauncher.launchUserProtocol(getParentFragmentManager(), getContext()));
        getView().findViewById(R.id.tv_agree).setOnClickListener(this);
        getView().findViewById(R.id.tv_disagree).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismissAllowingStateLoss();
        onClick.onClick(v.getId() == R.id.tv_agree ? 1 : 0);
    }

    public interface OnClick {
        void onClick(int which);
    }
}
