// Stand-in for the one-key login SDK's callback (see OneKeyLoginManager).
package com.chuanglan.shanyan_sdk.listener;

public interface LoginAuthListener {
    void getLoginTokenStatus(int code, String result);
}
