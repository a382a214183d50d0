/*
 * Puts an UpdateWXDialogUI inside a dialog fragment that offers to open UpdateWxAct or to skip the
 * update. The constructor builds one click listener for both buttons and a UI subclass whose
 * close() hook calls internalDismiss. onInit attaches that listener and starts the UI's show(). On
 * dismissal, onBeforeDismiss passes needDelay to the UI's dismiss and runs the callback directly
 * only when that call returns false.
 */
package com.tortato.microbeauty.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.core.appbase.DialogBuilder;
import com.tortato.microbeauty.BeautyBaseDialogFragment;
import com.tortato.microbeauty.R;
import com.tortato.microbeauty.ui.activity.UpdateWxAct;
import com.tortato.microbeauty.util.FastClickCheck;

import org.jetbrains.annotations.NotNull;

public class UpdateWXDialog extends BeautyBaseDialogFragment<UpdateWXDialog.Builder> {
    private UpdateWXDialogUI wxDialogUI;
    public View.OnClickListener clickListener;
    private int starNum = 0;

    public UpdateWXDialog(@NotNull Builder builder) {
        super(builder);
        // One listener serves both buttons and branches on the view id; any other id is ignored.
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FastClickCheck.check(v);
                int id = v.getId();
                if (id == R.id.tv_new_wx) {
                    // The activity is started with the button's context, and then the dialog is
                    // dismissed, so the new screen opens while the dialog goes away.
                    startActivity(new Intent(wxDialogUI.tvNewWx.getContext(), UpdateWxAct.class));
                    dismiss();
                } else if (id == R.id.tv_no_update) {
                    dismiss();
                }
            }
        };

        wxDialogUI = new UpdateWXDialogUI() {

            @Override
            public void close() {
                // The qualified call reaches the fragment's internalDismiss from inside the
                // anonymous UI subclass.
                UpdateWXDialog.this.internalDismiss();
            }

            @Override
            public void confirm() {
                try {
                    UpdateWXDialog.this.dismissAllowingStateLoss();
                } catch (IllegalStateException e) {
                    Log.e("fragment", "", e);
                }
            }
        };
    }

    public static Builder create(FragmentManager manager) {
        return new Builder(manager);
    }

    @Override
    public void onBeforeDismiss(@NotNull Runnable callback) {
        // The same test as in the other animated dialogs: waiting is allowed only with a live,
        // unfinished activity and a fragment that is not already being removed.
        boolean needDelay = getActivity() != null && !getActivity().isFinishing() && !isRemoving();

        if (!wxDialogUI.dismiss(needDelay)) {
            // When the UI's dismiss returns false, the callback finishes the dismissal here; when
            // it returns true, close() is left to end the fragment.
            callback.run();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return wxDialogUI.onCreateView(getContext());
    }

    @Override
    public void onInit() {
        super.onInit();
        // The UI's views exist only after onCreateView has inflated them, so these listeners can
        // be set here but not in the constructor.
        wxDialogUI.tvNewWx.setOnClickListener(clickListener);
        wxDialogUI.tvNoUpdate.setOnClickListener(clickListener);
        wxDialogUI.show();

    }

    public static class Builder extends DialogBuilder<UpdateWXDialog> {

        public Builder(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public Builder(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public UpdateWXDialog createDialog() {
            return new UpdateWXDialog(this);
        }
    }
}
