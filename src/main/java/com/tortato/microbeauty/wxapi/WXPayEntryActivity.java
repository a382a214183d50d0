/*
 * The WeChat SDK starts this activity with the result intent. handleIntent parses the intent and
 * calls back onResp, which passes pay results to the static payState listener and closes the
 * screen. Intents the SDK cannot handle close the screen at once.
 */
package com.tortato.microbeauty.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tortato.microbeauty.util.LogUtil;

/**
 * WeChat hands the result of an app payment to this activity. The result code goes to whoever
 * set payState (0 means paid, -1 failed, -2 cancelled), then the screen closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * This field is static and never cleared here, so the last listener set receives every later
     * pay result until it is replaced.
     */
    public static OnPayState payState;

    public interface OnPayState {
        void onPayState(int state);
    }

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, null);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updating the stored intent keeps getIntent in step with the intent just delivered.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.e("wx pay errCode=" + resp.errCode);
        // Other response types are only logged, and the screen closes either way.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && payState != null) {
            payState.onPayState(resp.errCode);
        }
        finish();
    }
}
