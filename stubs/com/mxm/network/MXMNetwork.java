// Stand-in for the in-house network library com.mxm.network (outside code, not served here):
// its log switch and log tag.
package com.mxm.network;

public class MXMNetwork {
    public static boolean LOGOUT = false;
    public static String TAG = "MXMNetwork";
}
