/*
 * Logs a user in with a phone number and an SMS code. Sending a code validates the number, asks
 * UserInfoRepository for a code, keeps the returned smstoken and starts a 60-second countdown on
 * the send label. Logging in requires that token and posts it with the number and code through
 * externalAppLogin. Focus listeners and one shared TextWatcher keep the clear icons, underline
 * colours and login button style in step with the two fields, using the two focus flags as shared
 * state. A successful login refreshes the invite poster, notifies LoginV2Dialog.loginListener,
 * checks unread messages and closes the screen.
 */
package com.tortato.microbeauty.ui.activity;

import android.content.Context;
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
import com.tortato.microbeauty.repository.CommonDatasRepository;
import com.tortato.microbeauty.repository.UserInfoRepository;
import com.tortato.microbeauty.repository.httputil.ResponseParser;
import com.tortato.microbeauty.ui.dialog.LoginV2Dialog;
import com.tortato.microbeauty.util.FastClickCheck;
import com.tortato.microbeauty.util.JumpController;
import com.tortato.microbeauty.util.LogUtil;
import com.tortato.microbeauty.widget.XEditText;

import io.reactivex.observers.DisposableSingleObserver;
import androidx.annotation.NonNull;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import thirdparty.json.JsonObjectAgent;
import thirdparty.Analytics2;

import app.thirdlib.ToastUtil;

public class PhoneCodeLoginActivity extends BeautyBaseActivity implements View.OnClickListener, TextWatcher {

    private TextView tvTitle;
    private XEditText etPhone;
    private EditText etCode;
    private TextView sendCodetv;
    private TextView bindBtn;
    private ImageView phoneCloseIv, codeCloseIv;
    private View phoneLine, codeLine;
    /**
     * Holds the token from the code request. It stays null until a request succeeds, and the login
     * branch refuses to proceed while it is empty.
     */
    private String smstoken;
    /**
     * Holds only the most recently started countdown. onDestroy cancels it so its ticks stop once
     * the activity ends.
     */
    private CountDownTimer countDownTimer;
    /**
     * Records which field has focus. afterTextChanged needs both flags so that at most one clear
     * icon shows at a time.
     */
    private boolean phoneIsHasFocus = false;
    private boolean codeIsHasFocus = false;


    @Override
    public void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.binding_phone_fragment);
        tvTitle = findViewById(R.id.tv_title);
        etPhone = findViewById(R.id.phone_et);
        etCode = findViewById(R.id.code_et);
        sendCodetv = findViewById(R.id.send_code_tv);
        bindBtn = findViewById(R.id.bind_btn);
        phoneCloseIv = findViewById(R.id.phone_close_iv);
        codeCloseIv = findViewById(R.id.code_close_iv);
        phoneLine = findViewById(R.id.view_phone_line);
        codeLine = findViewById(R.id.view_code_line);
        phoneCloseIv.setOnClickListener(this);
        codeCloseIv.setOnClickListener(this);
        tvTitle.setText("手机验证码登录");
        bindBtn.setText("登录");
        // The activity itself is the click listener for the clear icons and for these two buttons,
        // and onClick dispatches on the view id.
        sendCodetv.setOnClickListener(this::onClick);
        bindBtn.setOnClickListener(this::onClick);
        findViewById(R.id.iv_back).setOnClickListener(v -> {
            hideKeyboard();
            finish();
        });
        // One watcher serves both fields, so afterTextChanged re-evaluates both fields whichever
        // one changed.
        etPhone.addTextChangedListener(this);
        etCode.addTextChangedListener(this);

        // A focus change does not fire afterTextChanged, so the other field's clear icon is hidden
        // here directly.
        etPhone.setOnFocusChangeListener((view, hasFocus) -> {
            this.phoneIsHasFocus = hasFocus;
            if (hasFocus) {
                codeCloseIv.setVisibility(View.INVISIBLE);
            }
        });
        etCode.setOnFocusChangeListener((view, hasFocus) -> {
            this.codeIsHasFocus = hasFocus;
            if (hasFocus) {
                phoneCloseIv.setVisibility(View.INVISIBLE);
            }
        });
    }


    @Override
    public void onInit() {
        super.onInit();
    }

    @Override
    protected void onDestroy() {
        // Cancelling before super.onDestroy stops pending ticks from updating the send label after
        // the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void smsLogin() {
        final JsonObjectAgent jsonObjectAgent = new JsonObjectAgent();
        // unionid carries the smstoken saved by requestSmsCode, and it is sent together with the
        // typed number and code.
        jsonObjectAgent.put("unionid", smstoken);
        jsonObjectAgent.put("type", "sms");
        jsonObjectAgent.put("mobile", etPhone.getNonSeparatorText().toString());
        jsonObjectAgent.put("smscode", etCode.getText().toString());
        UserInfoRepository.externalAppLogin(jsonObjectAgent, new DisposableSingleObserver<JsonObjectAgent>() {
            @Override
            public void onError(@NonNull Throwable e) {
                // Only PrintableException messages are shown. Any other failure leaves the screen
                // unchanged with no feedback.
                if (e instanceof ResponseParser.PrintableException) {
                    ToastUtil.e(e.getMessage());
                }
            }

            @Override
            public void onSuccess(@NonNull JsonObjectAgent jObject) {
                Analytics2.instance.onEvent("login_sms", "");
                // The poster update runs asynchronously while this activity finishes right away.
                // On either outcome the login listener is notified, and any exception it throws,
                // including one from an unset static listener, is swallowed.
                CommonDatasRepository.updateInvitePoster(new DisposableSingleObserver<JsonObjectAgent>() {
                    @Override
                    public void onError(@NonNull Throwable e) {
                        try {
                            LoginV2Dialog.loginListener.onLoginSuccess();
                        } catch (Exception ignored) {
                        }
                    }

                    @Override
                    public void onSuccess(@NonNull JsonObjectAgent jsonObjectAgent) {
                        try {
                            LoginV2Dialog.loginListener.onLoginSuccess();
                        } catch (Exception ignored) {
                        }
                    }
                });
                JumpController.checkUnReadMessageNum();
                hideKeyboard();
                finish();
            }
        });
    }

    private void requestSmsCode() {

        final JsonObjectAgent jsonObjectAgent = new JsonObjectAgent();
        // The current epoch milliseconds are sent alongside the separator-free number.
        jsonObjectAgent.put("time", System.currentTimeMillis());
        jsonObjectAgent.put("mobile", etPhone.getNonSeparatorText().toString());

        LogUtil.e("signin=" + jsonObjectAgent.toString());

        UserInfoRepository.getPhone(jsonObjectAgent, new DisposableSingleObserver<JsonObjectAgent>() {
            @Override
            public void onError(@NonNull Throwable e) {
                LogUtil.e("signin=" + e.toString());
            }

            @Override
            public void onSuccess(@NonNull JsonObjectAgent jObject) {
                LogUtil.e("signin=" + jObject.toString());
                // If the reply has no smstoken, the value becomes "", which the login check treats
                // as no code having been requested.
                smstoken = jObject.optString("smstoken", "");
                // Ticks every 1000 ms for 60000 ms. The label shows whole seconds left through
                // integer division, so 59400 ms shows 59. The label stays unclickable until
                // onFinish restores its text and clickability.
                countDownTimer = new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        sendCodetv.setText(millisUntilFinished / 1000 + "秒");
                        sendCodetv.setClickable(false);
                    }

                    @Override
                    public void onFinish() {
                        sendCodetv.setText("获取验证码");
                        sendCodetv.setClickable(true);
                    }
                }.start();
            }
        });
    }

    @Override
    public void onClick(View v) {
        FastClickCheck.check(v);
        switch (v.getId()) {
            case R.id.phone_close_iv:
                // Clearing the text triggers afterTextChanged, which hides this icon and resets
                // the underline colour.
                etPhone.setText("");
                break;
            case R.id.code_close_iv:
                etCode.setText("");
                break;
            case R.id.send_code_tv: {
                if (TextUtils.isEmpty(etPhone.getNonSeparatorText())) {
                    ToastUtil.e("请输入手机号码~");
                    return;
                }
                // Accepts exactly 11 digits that start with 1 and whose second digit is 3 to 9. A
                // second digit of 2, or only 10 digits, is rejected. The check runs on the trimmed
                // text from getNonSeparatorText.
                Pattern p = Pattern.compile("^1[3456789]{1}\\d{9}$");
                Matcher m = p.matcher(etPhone.getNonSeparatorText().toString().trim());
                if (!m.matches()) {
                    ToastUtil.e("请输入正确的手机号码~");
                    return;
                }
                requestSmsCode();
            }
            break;
            case R.id.bind_btn:
                // The checks run in this order: phone present, phone format, code present, then
                // smstoken. A user who never requested a code is told to request one only after
                // the fields pass.
                if (TextUtils.isEmpty(etPhone.getNonSeparatorText())) {
                    ToastUtil.e("手机号不能为空哦~");
                    return;
                }
                Pattern p = Pattern.compile("^1[3456789]{1}\\d{9}$");
                Matcher m = p.matcher(etPhone.getNonSeparatorText().toString().trim());
                if (!m.matches()) {
                    ToastUtil.e("请输入正确的手机号码~");
                    return;
                }
                if (TextUtils.isEmpty(etCode.getText())) {
                    ToastUtil.e("验证码不能为空哦~");
                    return;
                }
                if (TextUtils.isEmpty(smstoken)) {
                    ToastUtil.e("请先获取验证码哦~");
                    return;
                }
                smsLogin();
                break;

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
        // A clear icon shows only when its field has text and only that field has focus. The
        // underline and button styles below depend on text alone.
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
        // When both fields have text the button gets the active background, and the text colour is
        // white either way. The button is never disabled here, so onClick does the real
        // validation.
        if (!TextUtils.isEmpty(etCode.getText()) && !TextUtils.isEmpty(etPhone.getText())) {
            bindBtn.setBackgroundResource(R.drawable.btn_ff6496_16);
            bindBtn.setTextColor(Color.parseColor("#ffffff"));
        } else {
            bindBtn.setBackgroundResource(R.drawable.btn_login_no);
            bindBtn.setTextColor(Color.parseColor("#ffffff"));
        }

    }

    /**
     * Gives the login button focus so that neither edit field keeps it. It then hides the keyboard
     * with HIDE_IMPLICIT_ONLY, but only when the input method is active and the window's soft
     * input mode equals SOFT_INPUT_STATE_VISIBLE. In any other mode only the focus moves.
     */
    public void hideKeyboard() {
        //点击隐藏输入法
        bindBtn.setFocusable(true);
        bindBtn.setFocusableInTouchMode(true);
        bindBtn.requestFocus();
        bindBtn.requestFocusFromTouch();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
            LogUtil.e("============================================关闭");
            imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
        }
    }
}
