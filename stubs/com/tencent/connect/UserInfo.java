// Stand-in for the QQ Connect SDK (com.tencent.connect.UserInfo): reads the QQ profile of a
// signed-in session; without a session it answers an error.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (!token.isSessionValid()) {
            listener.onError(new UiError(100030, "not signed in", null));
            return;
        }
        // A signed-in session still gets error -1, whereas the QQ SDK fetches the profile and
        // calls onComplete.
        listener.onError(new UiError(-1, "no network service", null));
    }
}
