// Stand-in for the QQ Connect SDK (com.tencent.connect.auth): the signed-in session token.
package com.tencent.connect.auth;

public class QQToken {
    private final String appId;
    private String openId;
    private String accessToken;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * This is always false here, because no setters exist to fill openId or accessToken, unlike
     * the QQ SDK.
     */
    public boolean isSessionValid() {
        return accessToken != null && openId != null;
    }
}
