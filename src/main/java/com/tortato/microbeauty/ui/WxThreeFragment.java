/*
 * Shows one page of a sequence and tints its root container grey (#A2A2A2) whenever the page is
 * hidden. The container is kept in a static field, so onHide and the static setBG both act on the
 * view of the instance that most recently ran onViewCreated. setBG sets the background back to
 * white and can be called without an instance, but only after some instance's view has been
 * created.
 */
package com.tortato.microbeauty.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortato.microbeauty.BeautyBaseFragment;
import com.tortato.microbeauty.R;


public class WxThreeFragment extends BeautyBaseFragment {

    private static View llWx3;


    public static WxThreeFragment newInstance() {
        return new WxThreeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wx_three, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        llWx3 = view.findViewById(R.id.ll_wx3);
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
    public void onHide() {
        // The grey tint stays until setBG is called; showing the page again does not reset it.
        llWx3.setBackgroundColor(Color.parseColor("#A2A2A2"));
        super.onHide();
    }

    public static void setBG() {
        llWx3.setBackgroundColor(Color.parseColor("#ffffff"));
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }
}
