/*
 * Shows the bound phone number with its middle hidden, and closes when either the back or the
 * confirm button is tapped. The "phone" extra must be a non-null string of at least 7 characters;
 * for 13912345678 the text becomes 139****5678.
 */
package com.tortato.microbeauty.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tortato.microbeauty.BeautyBaseActivity;
import com.tortato.microbeauty.R;
import com.tortato.microbeauty.util.FastClickCheck;
import com.tortato.microbeauty.util.LogUtil;

import androidx.annotation.NonNull;

public class BindPhoneSuccessActivity extends BeautyBaseActivity implements View.OnClickListener {
    private TextView phoneBindTv;

    @Override
    public void onInit() {
        super.onInit();
    }

    @Override
    public void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success_bind_phone);
        phoneBindTv = findViewById(R.id.tv_phone_bind);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.bind_success).setOnClickListener(this);
        LogUtil.e("PHONE=" + getIntent().getStringExtra("phone"));
        String phone = getIntent().getStringExtra("phone");
        phoneBindTv.setText(phone.substring(0, 3) + "****" + phone.substring(7));
    }

    @Override
    public void onClick(View v) {
        FastClickCheck.check(v);
        // Both buttons share one case, so either one simply finishes the screen.
        switch (v.getId()) {
            case R.id.btn_back:
            case R.id.bind_success:
                finish();
                break;
        }
    }
}
