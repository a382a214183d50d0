/*
 * Inflates the ad layout and exposes its splash container and progress bar as public fields for
 * callers. Both fields stay null until onViewCreated binds them. The lifecycle overrides only call
 * the base class.
 */
package com.tortato.microbeauty.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortato.microbeauty.BeautyBaseFragment;
import com.tortato.microbeauty.R;
import com.tortato.microbeauty.widget.MaterialProgressBar;

import org.jetbrains.annotations.NotNull;

public class VAADFragment extends BeautyBaseFragment {

    public FrameLayout splashContainer;

    /**
     * 广告进度条
     */
    public MaterialProgressBar progress;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        return layoutInflater.inflate(R.layout.va_activity_va_ad,viewGroup,false);
    }


    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onHide() {
        super.onHide();
    }

    @Override
    public void onInit() {
        super.onInit();
    }


    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public void onViewCreated(@NotNull View view, @NonNull Bundle bundle) {
        super.onViewCreated(view, bundle);

        // Callers that read these fields before the view is created get null.
        splashContainer = view.findViewById(R.id.splash_container);
        progress = view.findViewById(R.id.progress);
    }
}
