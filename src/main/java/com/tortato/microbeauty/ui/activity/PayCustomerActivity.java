/*
 * Shows a payment customer-service screen and logs an order_servicepay_show event when it opens.
 * Tapping the contact text opens a chat through the mqqwpa URL scheme, using the number from
 * CommonDatasRepository.getCspQq, and then closes the screen.
 */
package com.tortato.microbeauty.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tortato.microbeauty.BeautyBaseActivity;
import com.tortato.microbeauty.R;
import com.tortato.microbeauty.repository.CommonDatasRepository;

import app.thirdlib.ToastUtil;

import androidx.annotation.NonNull;

import thirdparty.Analytics2;

public class PayCustomerActivity extends BeautyBaseActivity {
    private TextView tvKf;

    @Override
    public void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.va_payment_customer);
        tvKf = findViewById(R.id.tv_kf);
        Analytics2.instance.onEvent("order_servicepay_show", "");
        tvKf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String url="mqqwpa://im/chat?chat_type=wpa&uin="+CommonDatasRepository.getCspQq();
                    // If no app is registered for the scheme, startActivity throws, so finish is
                    // skipped and a toast says the app is not installed.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    finish();
                } catch (Exception e) {
                    ToastUtil.e("暂未安装QQ哦~");
                }

            }
        });
    }
}
