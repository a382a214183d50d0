/*
 * Phone-binding screen: inflates binding_phone_fragment, looks up its back button, phone and code
 * fields, send-code text and bind button, and routes clicks on three of them through one handler
 * that switches on view id.
 */
package com.tortato.microbeauty.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortato.microbeauty.BeautyBaseFragment;
import com.tortato.microbeauty.R;
import com.tortato.microbeauty.util.FastClickCheck;

import org.jetbrains.annotations.NotNull;

/**
 * Phone binding screen. iv_back, send_code_tv and bind_btn get this click listener in onViewCreated.
 */
public class UserBindPhoneFragment extends BeautyBaseFragment implements View.OnClickListener {

    private ImageView backIv;

    private EditText phoneEt;

    private EditText codeEt;

    private TextView sendCodeTv;

    private Button bindBtn;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.binding_phone_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        backIv = view.findViewById(R.id.iv_back);
        phoneEt = view.findViewById(R.id.phone_et);
        codeEt = view.findViewById(R.id.code_et);
        sendCodeTv = view.findViewById(R.id.send_code_tv);
        bindBtn = view.findViewById(R.id.bind_btn);

        // Method references create listeners that delegate to onClick; these calls need every id
        // to exist in the layout, since a missing view would make the lookup null.
        backIv.setOnClickListener(this::onClick);
        sendCodeTv.setOnClickListener(this::onClick);
        bindBtn.setOnClickListener(this::onClick);
    }

    @Override
    public void onInit() {
        super.onInit();
    }

    @Override
    public void onFinish() {
        super.onFinish();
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
    public void onClick(View view) {
        // FastClickCheck.check is called on every click before dispatch, and its return value is
        // not used.
        FastClickCheck.check(view);
        // The back icon and the send-code text both close the screen through finish; ids without a
        // case do nothing after the check.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.send_code_tv:
                finish();
                break;
        }

    }


}
