/*
 * Shows a one-time hint before WeChat is opened inside the virtual space. create() builds the
 * instance directly from an anonymous DialogBuilder, and show() adds it under a fixed tag with the
 * manager it kept. The close icon only dismisses. The confirm button stores the seen flag,
 * launches WeChat from the hosting activity and dismisses. Both dismissals allow state loss.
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
import com.tortato.microbeauty.repository.CommonDatasRepository;
import com.tortato.microbeauty.ui.controller.VirtualAppLauncher;

/**
 * How to open WeChat with beauty; confirming opens WeChat in the virtual space and records that
 * the hint was seen.
 */
public class WxToastDialog extends BeautyBaseDialogFragment<DialogBuilder<WxToastDialog>> {

    /**
     * Same manager the builder got, kept so show() needs no argument.
     */
    private final FragmentManager manager;

    public WxToastDialog(@NonNull DialogBuilder<WxToastDialog> builder, FragmentManager manager) {
        super(builder);
        this.manager = manager;
    }

    public static WxToastDialog create(FragmentManager manager) {
        DialogBuilder<WxToastDialog> builder = new DialogBuilder<WxToastDialog>(manager) {
            @NonNull
            @Override
            public WxToastDialog createDialog() {
                return new WxToastDialog(this, manager);
            }
        };
        return builder.createDialog();
    }

    public void show() {
        show(manager, "WxToastDialog");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_wx_toast, container, false);
    }

    @Override
    public void onInit() {
        super.onInit();
        // Closing by the icon does not store the seen flag.
        getView().findViewById(R.id.close_iv).setOnClickListener(v -> dismissAllowingStateLoss());
        getView().findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            // Seen once: the next tap on home opens WeChat without the hint.
            CommonDatasRepository.setWxOpenToast("1");
            // Runs after the flag is stored, so the hint counts as seen even if this launch
            // throws.
            VirtualAppLauncher.launchWeChat(getActivity(), null);
            dismissAllowingStateLoss();
        });
    }
}
