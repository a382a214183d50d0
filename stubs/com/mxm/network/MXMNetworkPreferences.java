// Stand-in for com.mxm.network's token store (outside code, not served here). With no login through
// that library there is no access token: "".
package com.mxm.network;

public class MXMNetworkPreferences {
    private static final MXMNetworkPreferences INSTANCE = new MXMNetworkPreferences();
    private final String token = "";

    public static MXMNetworkPreferences getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }
}
