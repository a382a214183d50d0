/*
 * Shows a confirm dialog whose button stops the virtual-space WeChat and reports it with a toast.
 * create() builds the instance straight from an anonymous DialogBuilder without changing its
 * cancel settings. show() adds it under a fixed tag, using the manager it kept. Both the close
 * icon and the confirm button end with dismissAllowingStateLoss, so a tap after the host saved its
 * state does not throw.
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
import app.thirdlib.ToastUtil;
import com.tortato.microbeauty.util.VAUtil;

/**
 * One-click repair: stops the WeChat running in the virtual space.
 */
public class RepairDialog extends BeautyBaseDialogFragment<DialogBuilder<RepairDialog>> {

    /**
     * Same manager as the builder's, kept so show() takes no arguments.
     */
    private final FragmentManager manager;

    public RepairDialog(@NonNull DialogBuilder<RepairDialog> builder, FragmentManager manager) {
        super(builder);
        this.manager = manager;
    }

    public static RepairDialog create(FragmentManager manager) {
        DialogBuilder<RepairDialog> builder = new DialogBuilder<RepairDialog>(manager) {
            @NonNull
            @Override
            public RepairDialog createDialog() {
                return new RepairDialog(this, manager);
            }
        };
        return builder.createDialog();
    }

    public void show() {
        show(manager, "RepairDialog");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_repair, container, false);
    }

    @Override
    public void onInit() {
        super.onInit();
        getView().findViewById(R.id.close_iv).setOnClickListener(v -> dismissAllowingStateLoss());
        getView().findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            // Stops WeChat inside the virtual space, so the next launch starts it afresh.
            VAUtil.killVApp(VAUtil.PKG_WX, 0);
            // The toast text is read through getString, so the fragment must still be attached
            // when the button is pressed.
            ToastUtil.show(getString(R.string.mine_repair_done));
            dismissAllowingStateLoss();
        });
    }
}
