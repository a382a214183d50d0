// Stand-in for the MSA OAID SDK (com.bun.miitmdid, oaid_sdk 1.0.x), an outside SDK with a native
// library that is not served here. It answers that this device does not support OAID.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    public static final int SDK_VERSION_CODE = 20211018;
    /** InitSdk answer: the device is not supported. */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    private static long globalTimeout;

    /** No certificate can be checked without the SDK, so none is accepted. */
    public static boolean InitCert(Context context, String pemContent) {
        return false;
    }

    public static void setGlobalTimeout(long timeout) {
        globalTimeout = timeout;
    }

    public static int InitSdk(Context context, boolean debug, IIdentifierListener listener) {
        // Never calls the listener; the MSA SDK delivers ids to the listener's onSupport.
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
