/*
 * Shows one screen whose text view holds an HTML-styled sentence, with its second part drawn in a
 * pink font color. The lifecycle hooks onInit, onShow, onHide and onFinish only call through to
 * the superclass, so all paging behaviour comes from BeautyBaseFragment.
 */
package com.tortato.microbeauty.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortato.microbeauty.BeautyBaseFragment;
import com.tortato.microbeauty.R;


public class WxOneFragment extends BeautyBaseFragment {

    /**
     * Takes no arguments, so every call returns a fresh, identical fragment.
     */
    public static WxOneFragment newInstance() {
        return new WxOneFragment();
    }

    private TextView tv1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wx_one, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This runs after onCreateView has returned the inflated layout, so tv_1 exists here.
        // Html.fromHtml turns the font tag into a colored span instead of showing it as literal
        // text.
        tv1 = view.findViewById(R.id.tv_1);
        tv1.setText(Html.fromHtml("飞颜相当于一个全新的手机，第一次启动会触发<font color='#FF6496'>【微信】的新设备验证机制</font>"));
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
        super.onHide();
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }
}
