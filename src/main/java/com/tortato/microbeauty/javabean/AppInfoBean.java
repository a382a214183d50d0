/*
 * Carries device and app details under the JSON keys named by @SerializedName, for Gson to read or
 * write. system defaults to 2 and appid to 0, while the String fields without defaults and version
 * stay null or zero until set.
 */
package com.tortato.microbeauty.javabean;

import com.google.gson.annotations.SerializedName;

public class AppInfoBean {

    @SerializedName("brand")
    public String brand;
    @SerializedName("model")
    public String model;
    @SerializedName("system_version")
    public String system_version;
    @SerializedName("system")
    public int system = 2;
    @SerializedName("appid")
    public int appid = 0;
    @SerializedName("channel")
    public String channel;
    @SerializedName("secret")
    public String secret = "YOUR_SECRET";
    @SerializedName("pwd")
    public String pwd = "YOUR_PWD";
    @SerializedName("iv")
    public String iv = "YOUR_IV";
    @SerializedName("userid")
    public String userid;
    @SerializedName("uuid")
    public String uuid;
    @SerializedName("version")
    public int version;
}
