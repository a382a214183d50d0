// Stand-in for the VirtualApp engine's com.lody.virtual.helper.compat.PermissionCompat.
package com.lody.virtual.helper.compat;

import android.content.pm.ApplicationInfo;
import android.os.Build;

public class PermissionCompat {
    /** Runtime permissions apply to apps targeting Android 6.0 or later on Android 6.0 or later. */
    public static boolean isCheckPermissionRequired(ApplicationInfo info) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && info.targetSdkVersion >= Build.VERSION_CODES.M;
    }

    /** Nothing grants a permission inside the stand-in: only an empty request counts as granted. */
    public static boolean checkPermissions(String[] permissions, boolean is64bit) {
        return permissions == null || permissions.length == 0;
    }
}
