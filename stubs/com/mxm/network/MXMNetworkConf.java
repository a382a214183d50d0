// Stand-in for com.mxm.network's configuration (outside code, not served here): the values the
// caller fills in for its server.
package com.mxm.network;

public class MXMNetworkConf {
    public String domain;
    public String appId;
    /** Also the AES IV of the request and reply bodies. */
    public String appid;
    public int versionCode;
    public String versionName;
    public String channel;
    /** AES key of the request and reply bodies. */
    public String eventReceiver;
    /** Signing secret. */
    public String secret;
}
