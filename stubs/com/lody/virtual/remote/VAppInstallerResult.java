// Stand-in for the VirtualApp engine's com.lody.virtual.remote.VAppInstallerResult: the answer of
// an install into the virtual space (status 0 = installed).
package com.lody.virtual.remote;

public class VAppInstallerResult {
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_NO_APK = 1;

    public int status;
    public String packageName;

    public VAppInstallerResult(int status, String packageName) {
        this.status = status;
        this.packageName = packageName;
    }
}
