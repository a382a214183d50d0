/*
 * Binds a phone number to the account with an SMS code. When the "isBind" extra is true, the
 * title, button text and SMS request type switch to the unbind wording. onClick checks the number
 * before requestSmsCode asks for a code; that call stores the returned smstoken and starts a
 * 60-second countdown on the send label. The bind button checks the phone, the code and the
 * smstoken before bindPhone sends them. The focus listeners and afterTextChanged share two focus
 * flags that decide which clear icon, underline colour and button style to show. resetSendCode
 * restores the send label whenever binding fails, so the user can request a new code.
 */
package com.tortato.microbeauty.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortato.microbeauty.BeautyBaseActivity;
import com.tortato.microbeauty.R;
import com.tortato.microbeauty.repository.UserInfoRepository;
import com.tortato.microbeauty.repository.httputil.ResponseParser;
import com.tortato.microbeauty.util.FastClickCheck;
import com.tortato.microbeauty.util.LogUtil;
import com.tortato.microbeauty.util.UserUtil;
import com.tortato.microbeauty.widget.XEditText;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.regex.Pattern;

import thirdparty.json.JsonObjectAgent;

import androidx.annotation.NonNull;
import app.thirdlib.ToastUtil;

public class BindPhoneCodeActivity extends BeautyBaseActivity implements View.OnClickListener, TextWatcher {
    private TextView tvTitle;
    private XEditText etPhone;
    private EditText etCode;
    private TextView sendCodetv;
    private CountDownTimer countDownTimer;
    private TextView bindBtn;
    private ImageView phoneCloseIv;
    private ImageView codeCloseIv;
    private View phoneLine;
    private View codeLine;
    /**
     * Set from the "isBind" intent extra; true switches the title, the button text and the SMS
     * request type to the unbind wording.
     */
    private boolean isUnbind = false;
    /**
     * Token returned by the SMS request. The bind button refuses to proceed while it is empty, and
     * bindPhone sends it as "unionid".
     */
    private String smstoken;
    /**
     * Updated by the focus listeners and read by afterTextChanged, which shows a clear icon only
     * for the field that alone holds focus.
     */
    private boolean phoneIsHasFocus = false;
    private boolean codeIsHasFocus = false;


    @Override
    public void onInit() {
        super.onInit();
    }

    @Override
    public void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.binding_phone_code_act);
        tvTitle = findViewById(R.id.tv_title);
        etPhone = findViewById(R.id.phone_et);
        etCode = findViewById(R.id.code_et);
        sendCodetv = findViewById(R.id.send_code_tv);
        bindBtn = findViewById(R.id.bind_btn);
        phoneCloseIv = findViewById(R.id.phone_close_iv);
        codeCloseIv = findViewById(R.id.code_close_iv);
        phoneCloseIv.setOnClickListener(this);
        codeCloseIv.setOnClickListener(this);
        phoneLine = findViewById(R.id.view_phone_line);
        codeLine = findViewById(R.id.view_code_line);
        isUnbind = getIntent().getBooleanExtra("isBind", false);
        tvTitle.setText(isUnbind ? "解绑手机号" : "绑定手机号");
        bindBtn.setText(isUnbind ? "解绑" : "绑定");
        // These method references and the `this` listeners above all route to the same onClick
        // switch.
        sendCodetv.setOnClickListener(this::onClick);
        bindBtn.setOnClickListener(this::onClick);

        etPhone.addTextChangedListener(this);
        etCode.addTextChangedListener(this);
        // Gaining focus on one field hides the other field's clear icon. The focused field's own
        // icon only appears on its next text change, through afterTextChanged.
        etPhone.setOnFocusChangeListener((view, hasFocus) -> {
            phoneIsHasFocus = hasFocus;
            if(hasFocus) {
                codeCloseIv.setVisibility(View.INVISIBLE);
            }
        });

        etCode.setOnFocusChangeListener((view, hasFocus) -> {
            codeIsHasFocus = hasFocus;
            if(hasFocus) {
                phoneCloseIv.setVisibility(View.INVISIBLE);
            }
        });

        // Moves focus off the fields and tries to hide the keyboard before closing the screen.
        findViewById(R.id.iv_back).setOnClickListener(v -> {
            hideKeyboard();
            finish();
        });
    }

    public void hideKeyboard() {//先把焦点移到绑定按钮上，再收起软键盘
        bindBtn.setFocusable(true);
        bindBtn.setFocusableInTouchMode(true);
        bindBtn.requestFocus();
        bindBtn.requestFocusFromTouch();


        // The toggle runs only when the input method is active and the window's soft input mode is
        // exactly SOFT_INPUT_STATE_VISIBLE. In any other mode only the focus change above takes
        // effect. HIDE_IMPLICIT_ONLY hides only a keyboard that was not shown explicitly.
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager.isActive() && getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {//隐藏输入法
            LogUtil.e("============================================关闭");
            manager.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
        }

    }

    @Override
    public void onClick(View v) {
        FastClickCheck.check(v);
        switch (v.getId()) {
            case R.id.phone_close_iv:
                etPhone.setText("");
                break;
            case R.id.code_close_iv:
                etCode.setText("");
                break;
            case R.id.send_code_tv:
                if (TextUtils.isEmpty(etPhone.getNonSeparatorText())) {
                    ToastUtil.e("请输入手机号码~");
                    return;
                }
                // The pattern needs exactly 11 digits: a 1, then a digit from 3 to 9, then nine
                // more. A number starting with 12 fails here and shows the format toast. The bind
                // button repeats the same check.
                if (!Pattern.compile("^1[3456789]{1}\\d{9}$").matcher(etPhone.getNonSeparatorText().toString().trim()).matches()) {
                    ToastUtil.e("请输入正确的手机号码~");
                    return;
                }
                requestSmsCode();
                break;
            case R.id.bind_btn:
                // The checks run in order (phone empty, phone format, code empty, smstoken), so
                // each failure shows one toast and stops. A user who typed a code without
                // requesting one is stopped by the smstoken check.
                if(TextUtils.isEmpty(etPhone.getNonSeparatorText())){
                    ToastUtil.e("手机号不能为空哦~");
                    return;
                }
                if(!Pattern.compile("^1[3456789]{1}\\d{9}$").matcher(etPhone.getNonSeparatorText().toString().trim()).matches()){
                    ToastUtil.e("请输入正确的手机号码~");
                    return;
                }
                if(TextUtils.isEmpty(etCode.getText())) {
                    ToastUtil.e("验证码不能为空哦~");
                    return;
                }
                if(TextUtils.isEmpty(smstoken)) {
                    ToastUtil.e("请先获取验证码哦~");
                    return;
                }
                if (isUnbind) {
                    //解绑
                    return;
                }
                //绑定
                bindPhone();
                break;

        }
    }

    /**
     * Sends the smstoken as "unionid", the number read without separators, the typed code and the
     * current time in ms, with type "sms". Success needs a non-empty "info.mobile" in the reply;
     * that number goes to BindPhoneSuccessActivity and this screen finishes. An empty mobile, or
     * any exception while reading the reply, resets the send-code label instead.
     */
    private void bindPhone() {
        JsonObjectAgent data = new JsonObjectAgent();
        data.put("unionid", smstoken);
        data.put("type", "sms");
        data.put("time", System.currentTimeMillis());
        data.put("mobile", etPhone.getNonSeparatorText().toString());
        data.put("smscode", etCode.getText().toString());
        LogUtil.e("loginData=" + data.toString());
        UserInfoRepository.bindPhone(data, new DisposableSingleObserver<JsonObjectAgent>() {
            @Override
            public void onSuccess(@NonNull JsonObjectAgent data) {
                LogUtil.e("loginData=" + data.toString());
                try {
                    String mobile = data.getJsonObject("info").getString("mobile");
                    if (!TextUtils.isEmpty(mobile)) {
                        ToastUtil.e("绑定手机号成功");
                        UserUtil.refreshVIPInfo();
                        Intent intent = new Intent(BindPhoneCodeActivity.this, BindPhoneSuccessActivity.class);
                        intent.putExtra("phone", data.getJsonObject("info").getString("mobile"));
                        startActivity(intent);
                        finish();
                        return;
                    }
                    resetSendCode();
                } catch (Exception e) {
                    resetSendCode();
                }
               
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                // Only PrintableException messages are shown to the user; any other error just
                // resets the label.
                if (throwable instanceof ResponseParser.PrintableException) {
                    ToastUtil.e(throwable.getMessage());
                }
                resetSendCode();
            }
        });
    }

    /**
     * Called only after onClick has validated the number. The type is "bind" or "unbind" depending
     * on isUnbind. On success the returned smstoken replaces any earlier one and a countdown
     * starts. On error only a log line is written and the label is left as it was.
     */
    private void requestSmsCode() {
        JsonObjectAgent params = new JsonObjectAgent();
        params.put("time", System.currentTimeMillis());
        params.put("mobile", etPhone.getNonSeparatorText().toString());
        params.put("type", isUnbind ? "unbind" : "bind");
        LogUtil.e("signin=" + params.toString());
        UserInfoRepository.getPhone(params, new DisposableSingleObserver<JsonObjectAgent>() {
            @Override
            public void onSuccess(@NonNull JsonObjectAgent data) {
                LogUtil.e("signin=" + data.toString());
                smstoken = data.getString("smstoken");

                // The timer runs 60 s with a 1 s tick, and the label stays unclickable until
                // onFinish. A new request is only possible after the timer ends or resetSendCode
                // runs.
                countDownTimer = new CountDownTimer(60 * 1000L, 1000L) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Shows whole seconds remaining by integer division; for example, 45300 ms
                        // left shows 45 followed by the seconds suffix. Clickable is set to false
                        // again on every tick.
                        sendCodetv.setText((millisUntilFinished / 1000) + "秒");
                        sendCodetv.setClickable(false);
                    }

                    @Override
                    public void onFinish() {
                        sendCodetv.setText("获取验证码");
                        sendCodetv.setClickable(true);
                    }
                }.start();

            }

            @Override
            public void onError(@NonNull Throwable e) {
                LogUtil.e("signin=" + e.toString());
            }
        });
    }

    /**
     * Called from the bindPhone failure paths. It calls onFinish directly to restore the label,
     * then cancel stops further ticks, so a running countdown ends early and a new code can be
     * requested. The label is also set when no timer exists yet, and any exception is swallowed.
     */
    private void resetSendCode() {
        try {
            if (countDownTimer != null) {
                countDownTimer.onFinish();
                countDownTimer.cancel();
            }
            sendCodetv.setText("获取验证码");
            sendCodetv.setClickable(true);
        } catch (Exception e) {

        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after either field changes and recomputes every indicator from both fields, so it
        // does not matter which field fired. A clear icon shows only for a non-empty field that
        // holds focus while the other field does not.
        if (!TextUtils.isEmpty(etPhone.getText()) && phoneIsHasFocus && !codeIsHasFocus) {
            phoneCloseIv.setVisibility(View.VISIBLE);
        } else {
            phoneCloseIv.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(etCode.getText()) && !phoneIsHasFocus && codeIsHasFocus) {
            codeCloseIv.setVisibility(View.VISIBLE);
        } else {
            codeCloseIv.setVisibility(View.INVISIBLE);
        }
        // Underline colours and button style depend only on text, not focus. The button gets the
        // active drawable and opaque text only when both fields are non-empty.
        if (!TextUtils.isEmpty(etPhone.getText())) {
            phoneLine.setBackgroundColor(Color.parseColor("#FF6496"));
        } else {
            phoneLine.setBackgroundColor(Color.parseColor("#000000"));
        }
        if (!TextUtils.isEmpty(etCode.getText())) {
            codeLine.setBackgroundColor(Color.parseColor("#FF6496"));
        } else {
            codeLine.setBackgroundColor(Color.parseColor("#000000"));
        }
        if (!TextUtils.isEmpty(etCode.getText()) && !TextUtils.isEmpty(etPhone.getText())) {
            bindBtn.setBackgroundResource(R.drawable.btn_ff6496_16);
            bindBtn.setTextColor(Color.parseColor("#333333"));
        } else {
            bindBtn.setBackgroundResource(R.drawable.btn_login_no);
            bindBtn.setTextColor(Color.parseColor("#80333333"));
        }
    }
}
