/*
 * Shows another page of the sequence and, like the third page, tints its container a lighter grey
 * (#C4C4C4) when hidden. Because the container sits in a static field, setBG can set it back to
 * white from anywhere without an instance, acting on whichever view was bound last. It needs
 * onViewCreated to have run at least once.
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


public class WxTwoFragment extends BeautyBaseFragment {

    private static View llWx2;


    public static WxTwoFragment newInstance() {
        return new WxTwoFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wx_two, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        llWx2 = view.findViewById(R.id.ll_wx2);
    }

    @Override
    public void onInit() {
        super.onInit();
    }

    @Override
    public void onShow() {
        // Writes a marker line to standard output each time the page is shown, before the base
        // class handles the show.
        System.out.println("========================onShow");
        super.onShow();
    }

    @Override
    public void onHide() {
        // The tint stays after the page is shown again; only setBG sets the background back to
        // white.
        llWx2.setBackgroundColor(Color.parseColor("#C4C4C4"));
        super.onHide();
    }

    public static void setBG() {
        llWx2.setBackgroundColor(Color.parseColor("#ffffff"));
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }
}
