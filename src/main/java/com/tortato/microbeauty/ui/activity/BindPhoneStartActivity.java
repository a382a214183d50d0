/*
 * Offers one-tap binding of the device's phone number, with a link to SMS-code binding. initData
 * fills the number and the agreement name from the JSON in the "result" extra. When the agreement
 * box is checked, the login button asks OneKeyLoginManager for a login token, and getPhoneNum
 * turns a code-1000 callback into a bindPhone request carrying that token. The loading view stays
 * visible from the click until the token step fails or the bind request returns. setListener
 * dereferences the views found in initViews, so onInit must run after onCreate has set them.
 */
package com.tortato.microbeauty.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.LoginAuthListener;
import com.tortato.microbeauty.BeautyBaseActivity;
import com.tortato.microbeauty.R;
import com.tortato.microbeauty.repository.UserInfoRepository;
import com.tortato.microbeauty.repository.httputil.ResponseParser;
import com.tortato.microbeauty.util.AESUtils;
import com.tortato.microbeauty.util.FastClickCheck;
import com.tortato.microbeauty.util.LogUtil;
import com.tortato.microbeauty.util.SignUtils;
import com.tortato.microbeauty.util.UserUtil;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.HashMap;

import org.json.JSONObject;

import thirdparty.json.JsonObjectAgent;

import androidx.annotation.NonNull;
import app.thirdlib.ToastUtil;

public class BindPhoneStartActivity extends BeautyBaseActivity {
    private ImageView backBt;
    private TextView numberTv;
    private Button loginBt;
    /**
     * Parsed from the "result" extra. The privacy text shows the name, and tapping it opens the
     * URL in WebActivity.
     */
    private String protocolName, protocolUrl;
    private CheckBox checkBox;
    private RelativeLayout checkBoxBt;
    private View loading;
    private TextView privacyTv;
    private TextView phoneCodeBind;

    @Override
    public void onInit() {
        super.onInit();
        setListener();
    }

    @Override
    public void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone_start);
        initViews();
        initData();
    }

    private void initViews() {
        backBt = findViewById(R.id.btn_back);
        checkBoxBt = findViewById(R.id.shanyan_dmeo_privacy_checkbox_rootlayout);
        loginBt = findViewById(R.id.shanyan_dmeo_bt_one_key_login);
        numberTv = findViewById(R.id.shanyan_dmeo_tv_per_code);
        privacyTv = findViewById(R.id.shanyan_dmeo_privacy_text);
        checkBox = findViewById(R.id.shanyan_dmeo_privacy_checkbox);
        loading = findViewById(R.id.loading_progress);
        phoneCodeBind = findViewById(R.id.phone_code_bind);
    }

    /**
     * optString turns missing keys into empty strings. An extra that is not valid JSON throws
     * inside the try and leaves the text views as laid out.
     */
    private void initData() {
        try {
            String result = getIntent().getStringExtra("result");
//Json解析，提取手机号及协议信息供UI显示
            JSONObject jsonObject = new JSONObject(result);
            String number = jsonObject.optString("number");
            protocolName = jsonObject.optString("protocolName");
            protocolUrl = jsonObject.optString("protocolUrl");
            numberTv.setText(number);
            privacyTv.setText(protocolName);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setListener() {
        backBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loginBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FastClickCheck.check(v);

                // The agreement box gates the token request; if it is unchecked, a toast is shown
                // and nothing is sent. The callback passes its code and result straight to
                // getPhoneNum.
                if (checkBox.isChecked()) {
                    loading.setVisibility(View.VISIBLE);
                    //调用一键登录接口，在回调中处理登录令牌
                    OneKeyLoginManager.getInstance().loginAuth(new LoginAuthListener() {
                        @Override
                        public void getLoginTokenStatus(int code, String result) {
                            getPhoneNum(code, result);
                        }
                    });
                } else {
                    ToastUtil.e("请勾选协议");
                }
            }
        });
        privacyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                data.putString("url", protocolUrl);
                data.putString("title", protocolName);
                WebActivity.actionStart(BindPhoneStartActivity.this, data, false);
            }
        });
        // The surrounding layout toggles the checkbox, which makes the whole row a tap target.
        checkBoxBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox.isChecked()) {
                    checkBox.setChecked(false);
                } else {
                    checkBox.setChecked(true);
                }
            }
        });
        // Switches to SMS-code binding and finishes this screen. No extras are passed, so
        // BindPhoneCodeActivity opens in bind mode.
        phoneCodeBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BindPhoneStartActivity.this, BindPhoneCodeActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Code 1000 is the only value that proceeds; any other code hides the loading view and shows
     * the raw result as a toast. On 1000 the token is read from the result JSON and sent to
     * bindPhone. On the way, a key (the first 16 characters) and an IV (the rest) are cut from the
     * lowercased package signature to encrypt the current time. A signature shorter than 16
     * characters throws into the catch.
     */
    private void getPhoneNum(int code, String result) {
        if (code == 1000) {
            try {
                //解析result，获取登录令牌token

                JSONObject jsonObject = new JSONObject(result);
                String packageSign = SignUtils.getPackageSign(getApplicationContext()).toLowerCase();
                Log.e("logger", "packageSign=" + packageSign);
                String token = jsonObject.optString("token");
                String aesKey = packageSign.substring(0, 16);
                String iv = packageSign.substring(16);
                String time = System.currentTimeMillis() + "";
                String timestamp = AESUtils.aesEncrypt(time, aesKey, iv);
                HashMap<String, String> signMap = new HashMap<>(3);
                signMap.put("token", token);
                signMap.put("appId", "YOUR_APP_ID");
                signMap.put("timestamp", timestamp);
                SignUtils.getSign(signMap, "YOUR_APP_KEY");
                bindPhone(token);

            } catch (Exception e) {
                e.printStackTrace();
                Log.e("VVV", "getPhoneNum===================" + e);
                loading.setVisibility(View.GONE);
                ToastUtil.e(e.toString());
            }
        } else {
            loading.setVisibility(View.GONE);
            ToastUtil.e(result);

        }
    }

    /**
     * Sends the one-tap token as "unionid", with type "mobile" and the current time. A non-empty
     * "info.mobile" in the reply opens BindPhoneSuccessActivity with that number and finishes this
     * screen. Every success path then hides the loading view. Errors show only PrintableException
     * messages and also hide the loading view.
     */
    private void bindPhone(String token) {
        JsonObjectAgent data = new JsonObjectAgent();
        data.put("unionid", token);
        data.put("type", "mobile");
        data.put("time", System.currentTimeMillis());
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
                        Intent intent = new Intent(BindPhoneStartActivity.this, BindPhoneSuccessActivity.class);
                        intent.putExtra("phone", data.getJsonObject("info").getString("mobile"));
                        startActivity(intent);
                        finish();
                    }
                    loading.setVisibility(View.GONE);
                } catch (Exception e) {
                    loading.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(@NonNull Throwable throwable) {

                if (throwable instanceof ResponseParser.PrintableException) {
                    ToastUtil.e(throwable.getMessage());
                }
                loading.setVisibility(View.GONE);
            }
        });
    }
}
