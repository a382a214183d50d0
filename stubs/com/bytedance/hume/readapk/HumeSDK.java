// Stand-in for the ByteDance Hume channel SDK (com.bytedance.hume, outside SDK), which reads a
// channel written into the signed APK. This APK carries none, so there is no channel.
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {
    public static String getChannel(Context context) {
        return "";
    }
}
