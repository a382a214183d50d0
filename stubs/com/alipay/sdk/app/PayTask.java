// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app, outside billing SDK). There is no
// Alipay client or merchant backend here, so every payment ends as cancelled by the user
// ("6001"). Only a test may set the answer of the next payment with answerNextPay.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public static final String CANCELLED = "6001";
    private static String nextStatus;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** For tests only: the result status the next payV2 call answers with, once. */
    public static synchronized void answerNextPay(String resultStatus) {
        nextStatus = resultStatus;
    }

    private static synchronized String takeStatus() {
        String status = nextStatus == null ? CANCELLED : nextStatus;
        nextStatus = null;
        return status;
    }

    public void showLoading() {
    }

    /** Blocks like the SDK does, then answers with the result map; unpaid unless a test set otherwise. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        // Answers at once and ignores orderInfo and showPayLoading, whereas the Alipay SDK's payV2
        // blocks its thread until the payment ends.
        String status = takeStatus();
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("memo", CANCELLED.equals(status) ? "用户中途取消" : "");
        result.put("result", "");
        return result;
    }
}
