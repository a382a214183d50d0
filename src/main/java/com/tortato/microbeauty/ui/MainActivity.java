/*
 * Hosts a fragment stack in one container, starting with the startup fragment, and forwards back
 * presses and post-resume to it through FragmentLife. Intent actions are read at creation and
 * again for each new intent delivered to the running activity. This means the payment or share
 * page opens whether the activity was just started or reused.
 */
package com.tortato.microbeauty.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.core.appbase.FragmentLife;
import com.core.utils.UIUtilKt;
import com.tortato.microbeauty.BeautyBaseActivity;
import com.tortato.microbeauty.R;
import com.tortato.microbeauty.util.JumpController;

import org.jetbrains.annotations.NotNull;

/**
 * The launcher: holds the splash, which goes on to home, and opens payment or share when the
 * virtual space's service asks for them.
 */
public class MainActivity extends BeautyBaseActivity {

    private FrameLayout containerFL;
    /**
     * Set in onCreate, before any later callback reads it. Back handling still tolerates null.
     */
    private FragmentLife mainFragmentLife;

    @Override
    public void onBackPressed() {
        // The fragment stack gets the first chance at back. The activity's default back runs only
        // when the stack reports it unhandled or does not exist.
        if (mainFragmentLife == null || !mainFragmentLife.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        containerFL = findViewById(R.id.main_layout_root);
        UIUtilKt.adjustImmersiveStatusBar(containerFL);

        mainFragmentLife = new FragmentLife(new FragmentLife.FragmentsHolder() {
            @NonNull
            @Override
            public FragmentActivity getActivity() {
                return MainActivity.this;
            }

            @NotNull
            @Override
            public ViewGroup getContainer() {
                return containerFL;
            }

            @Override
            public boolean onEnterFragment(@NotNull Fragment from, @NonNull Fragment to, @NotNull Runnable animate) {
                return false;
            }

            @Override
            public boolean onExitFragment(@NotNull Fragment from, @NonNull Fragment to, @NotNull Runnable animate) {
                return false;
            }
        });
        // The startup fragment is added before handleAction runs, so a page requested by the
        // launch intent is opened after it.
        mainFragmentLife.addFragment(StartupFragment.getInstance(0));
        handleAction(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleAction(intent);
    }

    private void handleAction(Intent intent) {
        // A null intent or one without an action is ignored, and any action not listed below falls
        // through the switch.
        if (intent == null || intent.getAction() == null) return;
        switch (intent.getAction()) {
            // Both payment actions lead to the same VIP page.
            case "float_launch_payment":
            case "launch_payment":
                JumpController.execFuncWebViewJs("/user/vip.html", this, getSupportFragmentManager());
                break;
            case "launch_share":
                JumpController.execFuncWebViewJs("/system/share.html", this, getSupportFragmentManager());
                break;
        }
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        // Forwarded so the fragment stack can act once the activity has fully resumed.
        mainFragmentLife.onPostResume();
    }
}
