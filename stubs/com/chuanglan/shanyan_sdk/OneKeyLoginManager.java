// Stand-in for the one-key login SDK (sign-in service): one-key login is never available here,
// so every request answers with a failure code and callers take their SMS-code paths.
package com.chuanglan.shanyan_sdk;

import android.content.Context;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.LoginAuthListener;

public class OneKeyLoginManager {
    /** The code every answer carries: the service is unavailable. */
    public static final int CODE_UNAVAILABLE = 1023;
    private static final String UNAVAILABLE = "one-key login unavailable";
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
    }

    public void init(Context context, String appId, InitListener listener) {
        // Calls the listener before init returns and ignores context and appId; the SDK answers
        // asynchronously.
        listener.getInitStatus(CODE_UNAVAILABLE, UNAVAILABLE);
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        listener.getPhoneInfoStatus(CODE_UNAVAILABLE, UNAVAILABLE);
    }

    public void loginAuth(LoginAuthListener listener) {
        listener.getLoginTokenStatus(CODE_UNAVAILABLE, UNAVAILABLE);
    }
}
