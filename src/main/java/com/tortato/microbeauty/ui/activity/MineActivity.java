/*
 * Hosts MineUserFragment inside a FrameLayout managed by a FragmentLife. onCreate sets the layout,
 * adjusts the container for the immersive status bar and sets the window background. It then
 * builds the FragmentLife with a holder that supplies this activity and the container and returns
 * false from both transition hooks, and finally adds the fragment. Back presses and onPostResume
 * are forwarded to the FragmentLife, which gets first say on back navigation.
 */
package com.tortato.microbeauty.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.core.appbase.FragmentLife;
import com.core.utils.Logger;
import com.core.utils.UIUtilKt;
import com.tortato.microbeauty.BeautyBaseActivity;
import com.tortato.microbeauty.R;
import com.tortato.microbeauty.ui.MineUserFragment;

import org.jetbrains.annotations.NotNull;
import androidx.annotation.NonNull;

public class MineActivity extends BeautyBaseActivity {

    private FrameLayout containerFL;
    private FragmentLife mainFragmentLife;

    /**
     * Starts this screen from any activity, copying the optional extras. A null caller does
     * nothing, and isFinishSelf closes the caller right after the start call.
     */
    public static void actionStart(Activity context, Bundle data, boolean isFinishSelf) {
        if (context == null) return;

        final Intent intent = new Intent(context, MineActivity.class);

        if (null != data) {
            intent.putExtras(data);
        }
        context.startActivity(intent);
        if (isFinishSelf) {
            context.finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs only when the FragmentLife is missing or its onBackPressed
        // returns false.
        if (mainFragmentLife == null || !mainFragmentLife.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mine);

        containerFL = findViewById(R.id.mine_layout_root);
        UIUtilKt.adjustImmersiveStatusBar(containerFL);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.bg_window)));

        mainFragmentLife = new FragmentLife(new FragmentLife.FragmentsHolder() {
            @NonNull
            @Override
            public FragmentActivity getActivity() {
                return MineActivity.this;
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

        mainFragmentLife.addFragment(new MineUserFragment());
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        Logger.INSTANCE.i();
        mainFragmentLife.onPostResume();
    }
}
