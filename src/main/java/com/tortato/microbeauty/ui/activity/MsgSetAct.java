/*
 * Inflates the act_msg_set layout, keeps its iv_msg_set image view and the activity as context in
 * fields, and wires iv_back to finish the screen. onPostResume calls Logger after the base class,
 * and onFinish only defers to the base class.
 */
package com.tortato.microbeauty.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.core.utils.Logger;
import com.tortato.microbeauty.BeautyBaseActivity;
import com.tortato.microbeauty.R;

import androidx.annotation.NonNull;

public class MsgSetAct extends BeautyBaseActivity {
    private ImageView ivMsgSet;
    private Context context;


    @Override
    public void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_msg_set);
        ivMsgSet = findViewById(R.id.iv_msg_set);
        context = this;
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        Logger.INSTANCE.i();
    }

    @Override
    public void onFinish() {
        super.onFinish();

    }
}
