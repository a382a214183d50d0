// Stand-in for the VirtualApp engine's com.lody.virtual.remote.InstalledAppInfo: the record the
// engine keeps for a package installed into the virtual space.
package com.lody.virtual.remote;

import android.content.pm.ApplicationInfo;

public class InstalledAppInfo {
    public String packageName;
    public String apkPath;

    public InstalledAppInfo(String packageName, String apkPath) {
        this.packageName = packageName;
        this.apkPath = apkPath;
    }

    public ApplicationInfo getApplicationInfo(int userId) {
        ApplicationInfo info = new ApplicationInfo();
        info.packageName = packageName;
        info.sourceDir = apkPath;
        info.publicSourceDir = apkPath;
        info.uid = userId;
        return info;
    }
}
