// Stand-in for the WeChat OpenSDK factory (com.tencent.mm.opensdk, outside billing SDK). There is
// no WeChat client here: a pay request is answered the way WeChat answers it, by starting the
// app's <package>.wxapi.WXPayEntryActivity with the response, and the response is "cancelled by
// the user" (-2). Only a test may set the answer of the next payment with answerNextPay.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

public class WXAPIFactory {
    private static Integer nextErrCode;

    /** For tests only: the errCode the next pay request answers with, once. */
    public static synchronized void answerNextPay(int errCode) {
        nextErrCode = errCode;
    }

    private static synchronized int takeErrCode() {
        int code = nextErrCode == null ? BaseResp.ErrCode.ERR_USER_CANCEL : nextErrCode;
        nextErrCode = null;
        return code;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Api(context.getApplicationContext(), appId);
    }

    private static class Api implements IWXAPI {
        private final Context context;
        private String appId;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            // Only pay requests are served and others return false; a pay request never reaches
            // WeChat, and its answer comes from takeErrCode, which defaults to -2.
            if (!(req instanceof PayReq)) return false;
            PayResp resp = new PayResp();
            resp.errCode = takeErrCode();
            resp.prepayId = ((PayReq) req).prepayId;
            resp.transaction = req.transaction;
            Bundle bundle = new Bundle();
            resp.toBundle(bundle);
            Intent intent = new Intent();
            intent.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle extras = intent == null ? null : intent.getExtras();
            if (extras == null || !extras.containsKey("_wxapi_command_type")) return false;
            // Every intent that carries a command type is read as a pay response, whereas the
            // OpenSDK also passes requests to onReq.
            handler.onResp(new PayResp(extras));
            return true;
        }
    }
}
