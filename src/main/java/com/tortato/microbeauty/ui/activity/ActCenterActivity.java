/*
 * Hosts a single ActivityCenterFragment inside a frame layout. actionStart builds the launch
 * intent. onCreate inflates the layout, adjusts the frame for the status bar, reads an optional
 * "data" extra, creates a FragmentLife whose holder points at that frame and this activity, and
 * adds the fragment to it. Post-resume and back-press events are forwarded to the FragmentLife, so
 * it must exist before either arrives.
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
import com.tortato.microbeauty.ui.ActivityCenterFragment;

import androidx.annotation.Nullable;

public class ActCenterActivity extends BeautyBaseActivity {


    private Bundle bundle;

    private ActivityCenterFragment fragment;
    private String data;
    private FragmentLife mainFragmentLife;
    private FrameLayout containerFL;

    /**
     * A null activity makes this a no-op. A given bundle is copied into the intent's extras. With
     * finish set, the calling activity is closed right after the new one starts, so back does not
     * return to it.
     */
    public static void actionStart(Activity activity, Bundle bundle, boolean finish) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ActCenterActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
        if (finish) {
            activity.finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);
        containerFL = findViewById(R.id.mine_layout_root);
        UIUtilKt.adjustImmersiveStatusBar(containerFL);
        // The window background is set to the bg_window color so it matches the app's other
        // screens.
        getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.bg_window)));

        // Only the "data" string is read; a missing bundle or key leaves data null.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("data")) {
                data = bundle.getString("data");
            }
        }

        // The holder hands FragmentLife the frame and this activity. Both the enter and the exit
        // hook return false for every fragment and never run the supplied Runnable.
        mainFragmentLife = new FragmentLife(new FragmentLife.FragmentsHolder() {
            @Override
            public ViewGroup getContainer() {
                return containerFL;
            }

            @Override
            public FragmentActivity getActivity() {
                return ActCenterActivity.this;
            }

            @Override
            public boolean onEnterFragment(Fragment parent, Fragment fragment, Runnable replaceProcess) {
                return false;
            }

            @Override
            public boolean onExitFragment(Fragment exiting, Fragment parent, Runnable removeProcess) {
                return false;
            }
        });

        // A new fragment is created on every onCreate, including recreation after a configuration
        // change.
        fragment = new ActivityCenterFragment();
        mainFragmentLife.addFragment(fragment);
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        Logger.INSTANCE.i();
        // Forwarded after the base resume handling, so FragmentLife sees the activity already
        // resumed.
        mainFragmentLife.onPostResume();
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onBackPressed() {
        // The system back action runs only when FragmentLife is absent or reports that it did not
        // consume the press.
        if (mainFragmentLife == null || !mainFragmentLife.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
