/*
 * Lets the user switch the direct mode stored in CommonDatasRepository on or off with a single
 * button. The button label is chosen once in onCreate from the stored flag. Turning the mode on
 * goes through a confirmation dialog that also switches the beauty float on, while turning it off
 * happens at once. Both paths report the new flag to Analytics2 and finish the activity, so the
 * label never needs refreshing.
 */
package com.tortato.microbeauty.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.utils.Logger;
import com.tortato.microbeauty.BeautyBaseActivity;
import com.tortato.microbeauty.R;
import com.tortato.microbeauty.repository.CommonDatasRepository;
import com.tortato.microbeauty.ui.dialog.TipsDialog;

import androidx.annotation.NonNull;

import thirdparty.Analytics2;

public class NonstopModeSetAct extends BeautyBaseActivity {

    private Context context;
    private ImageView ivMsgSet;
    private TextView textBtn,tvClose;

    @Override
    public void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_nonstop_mode);
        context = this;
        tvClose = findViewById(R.id.tv_close);
        // The HTML font tag colours one word inside the instruction, and Html.fromHtml turns the
        // markup into styled text.
        tvClose.setText(Html.fromHtml("在打开微信后的美颜浮窗中点击右上角的<font color='#FEC800'>设置</font>，关闭直达模式"));
        textBtn = findViewById(R.id.tv_open);
        textBtn.setText(CommonDatasRepository.getNonstopMode() ? "关闭" : "确认开启");

        // The flag is read again on each click rather than inferred from the label, so the branch
        // always matches the stored value.
        findViewById(R.id.tv_open).setOnClickListener(v -> {
            if (!CommonDatasRepository.getNonstopMode()) {
                TipsDialog.create(getSupportFragmentManager())
                        .withTitle("是否要开启直达模式，开启后，将会取消悬浮窗的隐藏")
                        .withSubButton("取消", dialog -> {
                            try {
                                // dismissAllowingStateLoss can still throw IllegalStateException
                                // when the fragment is not attached, so the failure is logged and
                                // the flow carries on.
                                dialog.dismissAllowingStateLoss();
                            } catch (IllegalStateException e) {
                                Log.e("fragment", "", e);
                            }
                        })
                        .withConfirmButton("确定", dialog -> {
                            // The float is forced on before the toggle, because enabling the mode
                            // also cancels hiding the float, as the dialog title warns.
                            CommonDatasRepository.setBeautyFloatOn(true);
                            // On this path the flag is known to be false, so the toggle always
                            // stores true and the event below sends the string "true".
                            CommonDatasRepository.setNonstopMode(!CommonDatasRepository.getNonstopMode());
                            Analytics2.instance.onEvent("nonstop_mode", CommonDatasRepository.getNonstopMode() + "");
                            try {
                                dialog.dismissAllowingStateLoss();
                            } catch (IllegalStateException e) {
                                Log.e("fragment", "", e);
                            }
                            finish();
                        }).show();
            } else {
                // The off path has no confirmation: the toggle stores false and the event sends
                // "false".
                CommonDatasRepository.setNonstopMode(!CommonDatasRepository.getNonstopMode());
                Analytics2.instance.onEvent("nonstop_mode", CommonDatasRepository.getNonstopMode() + "");
                finish();
            }
        });

        findViewById(R.id.iv_back).setOnClickListener(v -> {
            finish();
        });
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        Logger.INSTANCE.i();
    }

}
