/*
 * Runs the one-key login screen. It reads a JSON result extra holding a phone number and an
 * agreement's name and URL, shows them, and wires the buttons once onInit runs. Logging in
 * requires the agreement checkbox. A tap calls OneKeyLoginManager.loginAuth and hands the status
 * and result to getPhoneNum, which builds signing values and passes the token to oneKeyLogin,
 * which posts it to externalAppLogin. The loading view stays visible from the tap until a failure
 * hides it or success closes the screen.
 */
package com.tortato.microbeauty.ui.activity;

import android.os.Bundle;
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
import com.tortato.microbeauty.repository.CommonDatasRepository;
import com.tortato.microbeauty.repository.UserInfoRepository;
import com.tortato.microbeauty.repository.httputil.ResponseParser;
import com.tortato.microbeauty.ui.dialog.LoginV2Dialog;
import com.tortato.microbeauty.util.AESUtils;
import com.tortato.microbeauty.util.FastClickCheck;
import com.tortato.microbeauty.util.JumpController;
import com.tortato.microbeauty.util.SignUtils;

import io.reactivex.observers.DisposableSingleObserver;
import androidx.annotation.NonNull;

import java.util.HashMap;

import org.json.JSONObject;

import thirdparty.json.JsonObjectAgent;

import app.thirdlib.ToastUtil;

public class ShanYanActivity extends BeautyBaseActivity {

    private RelativeLayout checkBoxBt;
    private Button loginBt;
    private TextView numberTv, privacyTv;
    private CheckBox checkBox;
    private ImageView backBt;
    private View loading;

    /**
     * Both values come from the result extra and feed the agreement link. They stay null if
     * parsing fails.
     */
    private String protocolName;//协议名称
    private String protocolUrl;//协议跳转URL

    @Override
    public void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shanyan);
        initViews();
        initData();
    }

    /**
     * setListener uses the views found by initViews, so it relies on onInit running after
     * onCreate.
     */
    @Override
    public void onInit() {
        super.onInit();

        setListener();
    }

    /**
     * 初始化UI
     */
    private void initViews() {
        backBt = findViewById(R.id.btn_back);
        checkBoxBt = findViewById(R.id.shanyan_dmeo_privacy_checkbox_rootlayout);
        loginBt = findViewById(R.id.shanyan_dmeo_bt_one_key_login);
        numberTv = findViewById(R.id.shanyan_dmeo_tv_per_code);
        privacyTv = findViewById(R.id.shanyan_dmeo_privacy_text);
        checkBox = findViewById(R.id.shanyan_dmeo_privacy_checkbox);
        loading = findViewById(R.id.loading_progress);
    }

    private void initData() {
        try {
            // A missing or malformed extra makes the JSONObject constructor throw. The exception
            // is printed and the views keep their layout text. optString returns "" for absent
            // keys.
            String result = getIntent().getStringExtra("result");
            JSONObject resultJson = new JSONObject(result);
            String number = resultJson.optString("number");
            protocolName = resultJson.optString("protocolName");
            protocolUrl = resultJson.optString("protocolUrl");
            numberTv.setText(number);
            privacyTv.setText(protocolName);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    private void setListener() {
        //返回按钮
        backBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //登录
        loginBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FastClickCheck.check(v);
                // An unchecked agreement stops the flow with a toast before any SDK call, and the
                // loading view stays hidden.
                if (checkBox.isChecked()) {
                    loading.setVisibility(View.VISIBLE);
                    OneKeyLoginManager.getInstance().loginAuth(new LoginAuthListener() {
                        @Override
                        public void getLoginTokenStatus(int status, String result) {
                            getPhoneNum(status, result);
                        }
                    });

                } else {
                    ToastUtil.e("请勾选协议");
                }

            }
        });
        //协议
        privacyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Opens the agreement page in WebActivity under the url and title keys, using the
                // values read from the extra.
                bundle.putString("url", protocolUrl);
                bundle.putString("title", protocolName);
                WebActivity.actionStart(ShanYanActivity.this, bundle, false);
            }
        });
        //协议勾选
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
    }

    private void getPhoneNum(int status, String result) {
        // Only status 1000 continues. Any other status hides the loading view and shows the raw
        // result text as a toast.
        if (status == 1000) {
            try {
                JSONObject resultData = new JSONObject(result);
                String packageSign = SignUtils.getPackageSign(getApplicationContext()).toLowerCase();
                String token = resultData.optString("token");
                // The lowercase package signature is split into a 16-character key and an IV made
                // of the remaining characters. A 32-character signature therefore gives a
                // 16-character key and a 16-character IV. A signature shorter than 16 characters
                // makes substring throw, which lands in the catch below.
                String aesKey = packageSign.substring(0, 16);
                String aesIv = packageSign.substring(16);
                // The current millisecond time is AES-encrypted with that key and IV to form the
                // timestamp value.
                String timestamp = AESUtils.aesEncrypt(System.currentTimeMillis() + "", aesKey, aesIv);
                String appId = "YOUR_APP_ID";
                String appkey = "YOUR_APP_KEY";
                // The sign is computed by SignUtils.getSign over token, appId and timestamp
                // together with appkey.
                HashMap<String, String> signMap = new HashMap<>(3);
                signMap.put("token", token);
                signMap.put("appId", appId);
                signMap.put("timestamp", timestamp);
                String sign = SignUtils.getSign(signMap, appkey);
                oneKeyLogin(appId, token, timestamp, sign);
            } catch (Exception e) {
                // Any failure while parsing, encrypting or signing hides the loading view and
                // shows the exception text.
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
    private void oneKeyLogin(String appId, String token, String timestamp, String sign) {
        final JsonObjectAgent jsonObjectAgent = new JsonObjectAgent();
        // The SDK token is sent as unionid with the type mobile.
        jsonObjectAgent.put("unionid", token);
        jsonObjectAgent.put("type", "mobile");
        UserInfoRepository.externalAppLogin(jsonObjectAgent, new DisposableSingleObserver<JsonObjectAgent>() {
            @Override
            public void onError(@NonNull Throwable e) {
                // Errors always hide the loading view, but only PrintableException messages are
                // shown to the user.
                loading.setVisibility(View.GONE);
                if (e instanceof ResponseParser.PrintableException) {
                    ToastUtil.e(e.getMessage());
                }
            }

            @Override
            public void onSuccess(@NonNull JsonObjectAgent jObject) {
                // Either poster outcome notifies LoginV2Dialog.loginListener, and its exceptions
                // are swallowed. The activity finishes without waiting, so the loading view stays
                // visible until the screen closes.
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
                finish();
            }
        });


    }
}
