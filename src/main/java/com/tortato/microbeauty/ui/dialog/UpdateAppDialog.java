/*
 * Shows an app update prompt whose title, version name, description, force flag and confirm action
 * come from a fluent Builder. onInit binds the layout views and fills them. For a forced update,
 * it makes the dialog non-cancelable and hides the close icon, so the update button is the only
 * action left. A click on the close icon dismisses the dialog. A click on the update button only
 * hands the dialog to the confirm listener, so the dialog stays open unless that listener closes
 * it.
 */
package com.tortato.microbeauty.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.tortato.microbeauty.ui.controller.DialogButtonClickListener;
import com.tortato.microbeauty.util.FastClickCheck;

import org.jetbrains.annotations.NotNull;

public class UpdateAppDialog extends BeautyBaseDialogFragment<UpdateAppDialog.Builder> implements View.OnClickListener {


    private TextView titleTV;
    private TextView versionTV;
    private TextView descTV;
    private View closeBtn;

    public UpdateAppDialog(@NotNull Builder builder) {
        super(builder);
    }

    public static Builder create(FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }

    public static class Builder extends DialogBuilder<UpdateAppDialog> {

        public Builder(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /**
         * Defaults to false, so the dialog can be closed unless forceUpdate(true) is called before
         * it is shown.
         */
        public boolean forceUpdate;
        public String title;
        public String versionName;
        public String desc;
        /**
         * This may be null; the update button then does nothing when clicked.
         */
        public DialogButtonClickListener<UpdateAppDialog> onConfirmClick;

        public Builder withTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder withVersionName(String versionName) {
            this.versionName = versionName;
            return this;
        }

        public Builder withDescription(String desc) {
            this.desc = desc;
            return this;
        }

        public Builder forceUpdate(boolean forceUpdate) {
            this.forceUpdate = forceUpdate;
            return this;
        }

        public Builder withConfirmAction(DialogButtonClickListener<UpdateAppDialog> onClickListener) {
            this.onConfirmClick = onClickListener;
            return this;
        }

        @NonNull
        @Override
        public UpdateAppDialog createDialog() {
            return new UpdateAppDialog(this);
        }
    }

    @Override
    public void onClick(View v) {
        FastClickCheck.check(v);
        // A forced update hides this icon in onInit, so this branch can run only for optional
        // updates.
        if (v.getId() == R.id.close_iv) {
            try {
                dismissAllowingStateLoss();
            } catch (IllegalStateException e) {
                Log.e("fragment", "", e);
            }
        } else if (v.getId() == R.id.tv_update) {
            if (getBuilder().onConfirmClick != null) {
                // The dialog passes itself so the listener can dismiss it or read its builder;
                // this class does not dismiss it after the call.
                getBuilder().onConfirmClick.onClick(this);
            }
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.update_dialog_tips, container, false);
    }

    @Override
    public void onInit() {
        super.onInit();
        // For example, forceUpdate(true) gives setCancelable(false), so the back key and outside
        // touches can no longer close the dialog.
        setCancelable(!getBuilder().forceUpdate);
        titleTV = getView().findViewById(R.id.tv_title);
        versionTV = getView().findViewById(R.id.tv_vcode);
        descTV = getView().findViewById(R.id.tv_toast_text);
        closeBtn = getView().findViewById(R.id.close_iv);
        getView().findViewById(R.id.tv_update).setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        // An empty or null title keeps whatever text the layout already has, while the version and
        // description are always overwritten, even with null.
        if (!TextUtils.isEmpty(getBuilder().title)) {
            titleTV.setText(getBuilder().title);
        }
        versionTV.setText(getBuilder().versionName);
        descTV.setText(getBuilder().desc);
        if (getBuilder().forceUpdate) {
            // GONE also removes the icon from the layout, so it takes no space.
            closeBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSetupDialogWindow() {
        super.onSetupDialogWindow();

    }
}
