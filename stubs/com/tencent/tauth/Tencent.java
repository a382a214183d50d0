// Stand-in for the QQ Connect SDK (com.tencent.tauth.Tencent): no QQ app or account is here,
// so no session is ever signed in.
package com.tencent.tauth;

import android.content.Context;

import com.tencent.connect.auth.QQToken;

public class Tencent {
    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /**
     * This is always false, since nothing here fills the token; in the QQ SDK, login fills it.
     */
    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public String getOpenId() {
        return token.getOpenId();
    }

    public QQToken getQQToken() {
        return token;
    }
}
