/*
 * Shows a full-screen login dialog with three routes: SMS-code login, one-tap login with the
 * locally prefetched number, and QQ login. Each route first requires the agreement checkbox. The
 * constructor binds the views, registers this object as click listener and text watcher, and
 * starts the number prefetch. The prefetch callback then shows either the one-tap panel or the
 * phone/code panel. On the SMS route, send_code_tv checks the number and calls requestSmsCode,
 * which stores smstoken. bind_btn then checks the inputs and calls smsLogin. Dialogs come from
 * Builder, which also sets the static loginListener used by every instance.
 */
package com.tortato.microbeauty.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.core.appbase.AppBaseDialog;
import com.core.appbase.DialogBuilder;
import com.tortato.microbeauty.R;
import com.tortato.microbeauty.repository.CommonDatasRepository;
import com.tortato.microbeauty.repository.UserInfoRepository;
import com.tortato.microbeauty.repository.httputil.ResponseParser;
import com.tortato.microbeauty.ui.activity.PhoneCodeLoginActivity;
import com.tortato.microbeauty.ui.activity.ShanYanActivity;
import com.tortato.microbeauty.ui.controller.CommonPageLauncher;
import com.tortato.microbeauty.util.FastClickCheck;
import com.tortato.microbeauty.util.JumpController;
import com.tortato.microbeauty.util.LogUtil;
import com.tortato.microbeauty.widget.XEditText;

import org.jetbrains.annotations.NotNull;

import java.util.regex.Pattern;

import io.reactivex.observers.DisposableSingleObserver;

import thirdparty.QQLoginManager;
import thirdparty.json.JsonObjectAgent;
import thirdparty.Analytics2;

import thirdlib.ResultCallback;
import app.thirdlib.ToastUtil;

// 登录弹窗
public class LoginV2Dialog extends AppBaseDialog<LoginV2Dialog.Builder> implements View.OnClickListener, TextWatcher {
    /**
     * Stays null until requestSmsCode succeeds. bind_btn refuses to log in while it is empty, and
     * smsLogin sends it to the server.
     */
    private String smstoken;
    /**
     * Agreement state. It is flipped by any of six ids, and both checkbox images are redrawn from
     * it. It is checked before every login route.
     */
    private boolean isCheck = false;
    /**
     * Set to true only when the prefetch callback gets code 1022. home_btn_mobile_login uses it to
     * choose between ShanYanActivity and PhoneCodeLoginActivity.
     */
    private boolean isReadPhone = false;
    /**
     * bind_btn calls smsLogin only while this is false.
     */
    private boolean isPhone = false;
    /**
     * Copied from etPhone's focus listener. afterTextChanged uses it together with codeIsHasFocus,
     * so a clear icon shows only for the focused, non-empty field.
     */
    private boolean phoneIsHasFocus = false;
    private boolean codeIsHasFocus = false;

    /**
     * Cancelled by dismiss when it is non-null.
     */
    private Animator animator;
    private TextView phoneNumber;
    /**
     * The raw prefetch result string. It is kept so it can be passed as the "result" extra to
     * ShanYanActivity.
     */
    private String phoneResult;

    private View contentView;
    private View effectView;
    private TextView mobileAreaCodeTV;
    private ImageView homeMobileIcon;//"本机手机号登陆"左边图标
    private ImageView ivLoginPr;
    private ImageView ivLoginPr1;
    private LinearLayoutCompat llPhoneCode;
    private ConstraintLayout phoneKeyLogin;
    private XEditText etPhone;
    private EditText etCode;
    private TextView sendCodetv;
    private TextView bindBtn;
    private ImageView phoneCloseIv;
    private ImageView codeCloseIv;
    private View phoneLine;
    private View codeLine;
    /**
     * True from the start of dismiss until the delayed close has run. A second dismiss in that
     * window returns without doing anything.
     */
    private boolean isAnimating;
    /**
     * Holds the latest countdown. dismiss and startState cancel it so no tick touches sendCodetv
     * afterwards.
     */
    private CountDownTimer countDownTimer;
    /**
     * Static, so every dialog instance shares it, and it is written through
     * Builder.setParamOnClick. smsLogin and the QQ route call it directly, so it must be set
     * before a login completes.
     */
    public static OnClick loginListener;

    /**
     * setContentView must come before the findViewById calls, and every view must be bound before
     * prefetchPhoneNumber. The prefetch callback writes to phoneNumber, phoneKeyLogin and
     * llPhoneCode.
     */
    public LoginV2Dialog(@NotNull Context context, int themeResId, @NotNull Builder builder) {
        super(context, themeResId, builder);
        setContentView(R.layout.user_login_dialogv2);

        phoneNumber = findViewById(R.id.phone_number);
        contentView = findViewById(R.id.content_v_bg);
        effectView = findViewById(R.id.effect_v);
        mobileAreaCodeTV = findViewById(R.id.mobile_login_tv_area_code);
        homeMobileIcon = findViewById(R.id.home_mobile_login_btn_icon_left);
        ivLoginPr = findViewById(R.id.iv_login_pr);
        ivLoginPr1 = findViewById(R.id.iv_login_pr1);
        ivLoginPr.setOnClickListener(this);
        ivLoginPr1.setOnClickListener(this);
        llPhoneCode = findViewById(R.id.ll_phone_code);
        phoneKeyLogin = findViewById(R.id.phone_key_longin);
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
        sendCodetv.setOnClickListener(this);
        bindBtn.setOnClickListener(this);
        etPhone.addTextChangedListener(this);
        etCode.addTextChangedListener(this);
        // afterTextChanged only runs on edits. This listener therefore hides the other field's
        // clear icon when focus moves without typing.
        etPhone.setOnFocusChangeListener((view, hasFocus) -> {
            phoneIsHasFocus = hasFocus;
            if (hasFocus) {
                codeCloseIv.setVisibility(View.INVISIBLE);
            }
        });
        etCode.setOnFocusChangeListener((view, hasFocus) -> {
            codeIsHasFocus = hasFocus;
            if (hasFocus) {
                phoneCloseIv.setVisibility(View.INVISIBLE);
            }
        });

        findViewById(R.id.home_btn_icon_phone).setOnClickListener(this);
        //qq登陆
        findViewById(R.id.home_btn_icon_qq).setOnClickListener(this);
        //本机手机号登陆
        findViewById(R.id.home_btn_mobile_login).setOnClickListener(this);
        findViewById(R.id.btn_protocol).setOnClickListener(this);
        findViewById(R.id.tv_protocol).setOnClickListener(this);
        findViewById(R.id.btn_protocol1).setOnClickListener(this);
        findViewById(R.id.btn_privacy1).setOnClickListener(this);
        findViewById(R.id.btn_privacy).setOnClickListener(this);
        findViewById(R.id.tv_protocol1).setOnClickListener(this);
        findViewById(R.id.ll_check_login).setOnClickListener(this);
        findViewById(R.id.ll_check_login1).setOnClickListener(this);


        // The decor padding is removed and the window stretched to MATCH_PARENT in both
        // directions, so the #4a000000 backdrop covers the whole screen. That backdrop is black at
        // alpha 0x4a, about 29% opacity.
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        final WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        window.getDecorView().setBackgroundColor(Color.parseColor("#4a000000"));
        prefetchPhoneNumber();

        // The stored type and each literal are upper-cased, so the comparison ignores case. For
        // example, "Sms" becomes "SMS" and takes the second branch. Any value other than qq,
        // mobile or sms shows no toast.
        LogUtil.e("finduser=123=" + CommonDatasRepository.getUserFindType().toUpperCase());
        if (TextUtils.equals("qq".toUpperCase(), CommonDatasRepository.getUserFindType().toUpperCase())) {
            ToastUtil.show("QQ登录方式是VIP用户哦~");
            LogUtil.e("=====================QQ");
        } else if (TextUtils.equals("mobile".toUpperCase(), CommonDatasRepository.getUserFindType().toUpperCase()) ||
                TextUtils.equals("sms".toUpperCase(), CommonDatasRepository.getUserFindType().toUpperCase())) {
            ToastUtil.show("手机登录方式是VIP用户哦~");
        }


        //设置跳过按钮
        findViewById(R.id.skip).setVisibility(getBuilder().isShowSkip ? View.VISIBLE : View.GONE);
        // The skip button notifies callBackDismiss before closing. Closes after a successful login
        // or after opening another activity do not call it.
        findViewById(R.id.skip).setOnClickListener(v -> {
            if (getBuilder().callBackDismiss != null) {
                getBuilder().callBackDismiss.onDismiss();
            }
            dismiss();
        });
    }

    //获取验证码
    private void requestSmsCode() {
        // The body carries the current time in milliseconds and the value of
        // etPhone.getNonSeparatorText() as "mobile". The caller has already matched that value
        // against the phone pattern.
        JsonObjectAgent jsonObjectAgent = new JsonObjectAgent();
        jsonObjectAgent.put("time", System.currentTimeMillis());
        jsonObjectAgent.put("mobile", etPhone.getNonSeparatorText());
        LogUtil.e("signin=" + jsonObjectAgent.toString());
        UserInfoRepository.getPhone(jsonObjectAgent, new DisposableSingleObserver<JsonObjectAgent>() {
            @Override
            public void onError(@NonNull Throwable e) {
                // Only logs the error. sendCodetv stays clickable and smstoken keeps any earlier
                // value, so a token from a previous successful request still passes bind_btn's
                // check.
                LogUtil.e("signin=" + e.toString());
            }

            @Override
            public void onSuccess(@NonNull JsonObjectAgent jsonObjectAgent) {
                LogUtil.e("signin=" + jsonObjectAgent.toString());
                smstoken = jsonObjectAgent.getString("smstoken");
                // This locks the send button for 60 s, ticking every 1000 ms. The label uses
                // integer division, so 59 980 ms left shows "59秒". Each successful request starts
                // a new timer, kept until the dialog closes, and replaces smstoken.
                countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Clickability is set to false again on every tick, and onFinish sets it
                        // back to true. While the countdown runs, taps on sendCodetv do nothing.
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

    /**
     * Runs once, from the constructor. homeMobileIcon is hidden until the callback answers. Code
     * 1022 shows the one-tap panel and reads the number from the "number" key of the result JSON.
     * Any other code hides the one-tap panel and the phone-icon button, then shows the phone/code
     * panel and homeMobileIcon.
     */
    private void prefetchPhoneNumber() {
        // This analytics event fires every time a dialog is constructed, before the user acts.
        Analytics2.instance.onEvent("login_mobile", "");
        homeMobileIcon.setVisibility(View.GONE);

        OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
            @Override
            public void getPhoneInfoStatus(int code, String result) {
                Log.e("VVV", "预取号： code==" + code + "   result==" + result);
                // Only code 1022 counts as a successful prefetch. Every other code, including all
                // failures, falls through to the SMS panel.
                if (code == 1022) {
                    JsonObjectAgent jsonObjectAgent = new JsonObjectAgent(result);
                    phoneNumber.setText(jsonObjectAgent.getString("number"));
                    phoneResult = result;
                    isReadPhone = true;
                    phoneNumber.setVisibility(View.VISIBLE);
                    phoneKeyLogin.setVisibility(View.VISIBLE);
                    llPhoneCode.setVisibility(View.GONE);
                    findViewById(R.id.home_btn_icon_phone).setVisibility(View.VISIBLE);
                } else {
                    phoneNumber.setVisibility(View.INVISIBLE);
                    phoneKeyLogin.setVisibility(View.GONE);
                    llPhoneCode.setVisibility(View.VISIBLE);
                    findViewById(R.id.home_btn_icon_phone).setVisibility(View.GONE);
                    homeMobileIcon.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    //验证码登录
    private void smsLogin() {
        // Expects bind_btn to have checked the agreement, the phone pattern, a non-empty code and
        // a non-empty smstoken. The mobile value is read again here, so edits made after the code
        // request are sent as they are.
        JsonObjectAgent jsonObjectAgent = new JsonObjectAgent();
        // The smstoken returned by requestSmsCode is sent as "unionid". A login therefore needs
        // a code request to have succeeded first, which bind_btn checks.
        jsonObjectAgent.put("unionid", smstoken);
        jsonObjectAgent.put("type", "sms");
        jsonObjectAgent.put("mobile", etPhone.getNonSeparatorText());
        jsonObjectAgent.put("smscode", etCode.getText().toString());
        UserInfoRepository.externalAppLogin(jsonObjectAgent, new DisposableSingleObserver<JsonObjectAgent>() {

            @Override
            public void onError(@NonNull Throwable e) {
                // The user sees only errors of type ResponseParser.PrintableException. Any other
                // failure is silent, and the dialog stays open for another try.
                if (e instanceof ResponseParser.PrintableException) {
                    ToastUtil.show(e.getMessage());
                }
            }

            @Override
            public void onSuccess(@NonNull JsonObjectAgent jsonObjectAgent) {
                Analytics2.instance.onEvent("login_sms", "");
                CommonDatasRepository.updateInvitePoster(new DisposableSingleObserver<JsonObjectAgent>() {
                    @Override
                    public void onError(@NonNull Throwable e) {
                        loginListener.onLoginSuccess();
                    }

                    @Override
                    public void onSuccess(@NonNull JsonObjectAgent jsonObjectAgent) {
                        // On the SMS path, onLoginSuccess fires once updateInvitePoster
                        // answers, success or not. The dialog is dismissed right away either way.
                        loginListener.onLoginSuccess();
                    }
                });
                // The unread-count check, keyboard hiding and dismiss run without waiting for
                // updateInvitePoster. The real close is delayed 400 ms by dismiss anyway.
                JumpController.checkUnReadMessageNum();
                hideKeyboard();
                dismiss();
            }
        });
    }

    /**
     * Calls onFinish by hand before cancel, because CountDownTimer.cancel does not invoke
     * onFinish. The label and clickability are set again after that. Any exception is swallowed.
     */
    private void startState() {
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

    /**
     * One watcher serves both fields, so each edit recomputes the state of both. Example: typing
     * "1" into the focused phone field with the code empty shows phoneCloseIv, turns phoneLine
     * pink, keeps codeLine black and leaves bindBtn on the btn_login_no drawable.
     */
    @Override
    public void afterTextChanged(Editable s) {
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
        // Only the drawable changes, and the text color is white in both branches. bindBtn stays
        // clickable either way, because onClick does the real checks.
        if (!TextUtils.isEmpty(etCode.getText()) && !TextUtils.isEmpty(etPhone.getText())) {
            bindBtn.setBackgroundResource(R.drawable.btn_ff6496_16);
            bindBtn.setTextColor(Color.parseColor("#ffffff"));
        } else {
            bindBtn.setBackgroundResource(R.drawable.btn_login_no);
            bindBtn.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * The AnimatorSet has no child animations. The actual close is the runnable posted on
     * effectView 400 ms later, which cancels the countdown and then calls super.dismiss.
     * isAnimating is cleared only after that, so taps on other login routes within those 400 ms
     * cannot start a second close.
     */
    @Override
    public void dismiss() {
        if (isAnimating) {
            return;
        }

        isAnimating = true;

        if (animator != null) {
            animator.cancel();
        }

        final AnimatorSet animatorSet = new AnimatorSet();
        effectView.postDelayed(() -> {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            super.dismiss();
            isAnimating = false;
        }, 400);
        animatorSet.start();
    }

    /**
     * bindBtn is made focusable in touch mode first, because in touch mode a view without that
     * flag cannot take focus through requestFocus.
     */
    public void hideKeyboard() {
        bindBtn.setFocusable(true);
        bindBtn.setFocusableInTouchMode(true);
        bindBtn.requestFocus();
        bindBtn.requestFocusFromTouch();

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is toggled only when the input method is active and the window's
        // softInputMode equals SOFT_INPUT_STATE_VISIBLE. Focus is moved to bindBtn first so that
        // neither EditText keeps it.
        if (imm.isActive() && getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
            LogUtil.e("============================================关闭");
            //开关键盘
            imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
        }
    }

    @Override
    public void onClick(View view) {
        // Runs before the switch on every click.
        FastClickCheck.check(view);
        switch (view.getId()) {
            case R.id.bind_btn:
                if (!isCheck) {
                    Toast.makeText(getContext(), "请先勾选用户协议", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(etPhone.getNonSeparatorText())) {
                    ToastUtil.show("手机号不能为空哦~");
                    return;
                }
                // The pattern accepts exactly 11 digits: a 1, then one digit from 3 to 9, then
                // nine more digits. For example, "13812345678" matches, "12812345678" fails on the
                // second digit, and a 10-digit entry fails on length.
                if (!Pattern.compile("^1[3456789]{1}\\d{9}$").matcher(etPhone.getNonSeparatorText().toString().trim()).matches()) {
                    ToastUtil.show("请输入正确的手机号码~");
                    return;
                }
                if (TextUtils.isEmpty(etCode.getText())) {
                    ToastUtil.show("验证码不能为空哦~");
                    return;
                }
                // This passes only after a requestSmsCode call has succeeded in this dialog
                // instance, since smstoken is written nowhere else.
                if (TextUtils.isEmpty(smstoken)) {
                    ToastUtil.show("请先获取验证码哦~");
                    return;
                }
                if (!isPhone) {
                    // 验证码登录
                    smsLogin();
                }
                break;
            case R.id.btn_protocol:
            case R.id.btn_protocol1:
                CommonPageLauncher.launchUserProtocol(getBuilder().fragmentManager, getContext());
                break;
            case R.id.btn_privacy:
            case R.id.btn_privacy1:
                CommonPageLauncher.launchPrivacy(getBuilder().fragmentManager, getContext());
                break;
            case R.id.phone_close_iv:
                etPhone.setText("");
                break;
            case R.id.code_close_iv:
                etCode.setText("");
                break;
            case R.id.send_code_tv:
                // Same number checks as bind_btn, but without the agreement check, so a code can
                // be requested before the box is ticked.
                if (TextUtils.isEmpty(etPhone.getNonSeparatorText())) {
                    ToastUtil.show("请输入手机号码~");
                    return;
                }
                if (!Pattern.compile("^1[3456789]{1}\\d{9}$").matcher(etPhone.getNonSeparatorText().toString().trim()).matches()) {
                    ToastUtil.show("请输入正确的手机号码~");
                    return;
                }
                requestSmsCode();
                break;
            // All six targets toggle the same flag. Both images are updated so the checkboxes on
            // the one-tap panel and the phone/code panel always show the same state.
            case R.id.ll_check_login:
            case R.id.iv_login_pr:
            case R.id.iv_login_pr1:
            case R.id.ll_check_login1:
            case R.id.tv_protocol:
            case R.id.tv_protocol1:
                //勾选按钮
                isCheck = !isCheck;
                ivLoginPr.setImageResource(isCheck ? R.mipmap.pic_login_y : R.mipmap.pic_login_n);
                ivLoginPr1.setImageResource(isCheck ? R.mipmap.pic_login_y : R.mipmap.pic_login_n);
                break;

            case R.id.home_btn_icon_phone: {
                if (!isCheck) {
                    Toast.makeText(getContext(), "请先勾选用户协议", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Hands login over to PhoneCodeLoginActivity and closes this dialog without
                // calling loginListener.
                Intent intent = new Intent(getContext(), PhoneCodeLoginActivity.class);
                getContext().startActivity(intent);
                dismiss();
                break;
            }
            case R.id.home_btn_mobile_login://本机手机号码一键登录
                if (!isCheck) {
                    Toast.makeText(getContext(), "请先勾选用户协议", Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.e("VVV", "手机手机号码一键登录");
                // With a successful prefetch, the stored result goes to ShanYanActivity. Otherwise
                // this button falls back to the same PhoneCodeLoginActivity route as
                // home_btn_icon_phone.
                if (isReadPhone) {
                    Intent intent = new Intent(getContext(), ShanYanActivity.class);
                    intent.putExtra("result", phoneResult);
                    getContext().startActivity(intent);
                    homeMobileIcon.setVisibility(View.VISIBLE);
                    dismiss();
                } else {
                    Intent intent = new Intent(getContext(), PhoneCodeLoginActivity.class);
                    getContext().startActivity(intent);
                    dismiss();
                }
                break;
            case R.id.home_btn_icon_qq://qq登录
                if (!isCheck) {
                    Toast.makeText(getContext(), "请先勾选用户协议", Toast.LENGTH_SHORT).show();
                    return;
                }
                Analytics2.instance.onEvent("login_qq", "");
                // On success the "sex" value is mapped to a number: "男" becomes 1, "女" becomes 2,
                // and anything else, including a missing value, becomes 0. "type" is set to "qq"
                // before externalAppLogin. Unlike the SMS route, onLoginSuccess fires at once
                // without waiting for updateInvitePoster.
                QQLoginManager.instance.login(new ResultCallback<JsonObjectAgent>() {
                    @Override
                    public void onFailed(@NotNull String message) {
                        ToastUtil.show(message);
                    }

                    @Override
                    public void onSuccess(JsonObjectAgent qqLoginInfo) {
                        Object obj = qqLoginInfo.get("sex");
                        if ("男".equals(obj)) {
                            qqLoginInfo.put("sex", 1);
                        } else if ("女".equals(obj)) {
                            qqLoginInfo.put("sex", 2);
                        } else {
                            qqLoginInfo.put("sex", 0);
                        }
                        qqLoginInfo.put("type", "qq");
                        UserInfoRepository.externalAppLogin(qqLoginInfo, new DisposableSingleObserver<JsonObjectAgent>() {

                            @Override
                            public void onError(@NonNull Throwable e) {
                                if (e instanceof ResponseParser.PrintableException) {
                                    ToastUtil.show(e.getMessage());
                                }
                            }

                            @Override
                            public void onSuccess(@NonNull JsonObjectAgent jsonObjectAgent) {
                                // The poster update result is ignored on the QQ route. Both of its
                                // callbacks are empty.
                                CommonDatasRepository.updateInvitePoster(new DisposableSingleObserver<JsonObjectAgent>() {
                                    @Override
                                    public void onError(@NonNull Throwable e) {

                                    }

                                    @Override
                                    public void onSuccess(@NonNull JsonObjectAgent jsonObjectAgent) {

                                    }
                                });
                                JumpController.checkUnReadMessageNum();
                                loginListener.onLoginSuccess();
                                dismiss();
                            }
                        });
                    }
                });
                // Starts the close right after QQQLoginManager.login is called, without waiting
                // for its callbacks. The success callback later calls loginListener and dismiss
                // again.
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Entry point for callers. The returned Builder collects the options, and its createDialog
     * builds the dialog.
     */
    public static Builder create(Context context) {
        return new Builder(context);
    }

    @Override
    public void onInit() {
        super.onInit();
    }

    /**
     * Fires callBackDismiss for any key-down event, not only back, and then passes the event to
     * the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (getBuilder().callBackDismiss != null) {
            getBuilder().callBackDismiss.onDismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

    public interface OnClick {
        void onLoginSuccess();
    }

    public interface CallBackDismiss {
        void onDismiss();
    }

    /**
     * Setters return the builder so calls can be chained. fragmentManager is only used to launch
     * the protocol and privacy pages, and should be set before those buttons are tapped.
     * setParamOnClick writes the static loginListener, so the last builder to call it sets the
     * listener for every dialog.
     */
    public static class Builder extends DialogBuilder<LoginV2Dialog> {

        public FragmentManager fragmentManager;
        private CallBackDismiss callBackDismiss;
        // 是否显示 跳过按钮
        private boolean isShowSkip = false;

        public Context context;

        public Builder(Context context) {
            super(context);
            this.context = context;
        }

        @NonNull
        @Override
        public LoginV2Dialog createDialog() {
            // Passes this builder to the dialog, so the skip flag and callbacks set before
            // createDialog are visible in the constructor.
            return new LoginV2Dialog(context, R.style.Dialog2, this);
        }

        public Builder setCallBackDismiss(CallBackDismiss callBackDismiss) {
            this.callBackDismiss = callBackDismiss;
            return this;
        }

        public Builder setIsShowSkip(boolean isShowSkip) {
            this.isShowSkip = isShowSkip;
            return this;
        }

        public Builder setParamOnClick(OnClick onClick) {
            LoginV2Dialog.loginListener = onClick;
            return this;
        }

        public Builder withFragmentManager(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
            return this;
        }
    }
}
