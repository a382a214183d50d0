/*
 * A classic dialog whose constructor inflates the layout and wires every view, reading the version
 * name from the package manager. The two link clicks pass builder.fragmentManager to
 * CommonPageLauncher, and that field stays null unless withFragmentManager was called.
 */
package com.tortato.microbeauty.ui.dialog;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.core.appbase.AppBaseDialog;
import com.core.appbase.DialogBuilder;
import com.tortato.microbeauty.R;
import com.tortato.microbeauty.ui.controller.CommonPageLauncher;

/**
 * About us: the app name and version, with the user agreement and privacy policy pages.
 */
public class AboutUsDialog extends AppBaseDialog<AboutUsDialog.Builder> {

    public AboutUsDialog(@NonNull Context context, int themeResId, @NonNull Builder builder) {
        super(context, themeResId, builder);
        setContentView(R.layout.dialog_about_us);
        // Starts empty, so a failed lookup still renders the version line, just with an empty
        // version.
        String version = "";
        try {
            // The lookup asks for the app's own package; the catch is there only for the checked
            // exception.
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        ((TextView) findViewById(R.id.tv_version)).setText(context.getString(R.string.mine_about_version, version));
        // builder.fragmentManager is read when the link is clicked, not when the dialog is built.
        findViewById(R.id.tv_protocol).setOnClickListener(v ->
                CommonPageLauncher.launchUserProtocol(builder.fragmentManager, getContext()));
        findViewById(R.id.tv_privacy).setOnClickListener(v ->
                CommonPageLauncher.launchPrivacy(builder.fragmentManager, getContext()));
        findViewById(R.id.close_iv).setOnClickListener(v -> dismiss());
    }

    public static Builder create(Context context) {
        return new Builder(context);
    }

    public static class Builder extends DialogBuilder<AboutUsDialog> {
        public FragmentManager fragmentManager;
        /**
         * Kept so that createDialog can build the dialog with the same context.
         */
        private final Context context;

        public Builder(Context context) {
            super(context);
            this.context = context;
        }

        public Builder withFragmentManager(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
            return this;
        }

        @NonNull
        @Override
        public AboutUsDialog createDialog() {
            // Every instance uses the mine_dialog style.
            return new AboutUsDialog(context, R.style.mine_dialog, this);
        }
    }
}
