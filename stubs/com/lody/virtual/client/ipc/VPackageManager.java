// Stand-in for the VirtualApp engine's com.lody.virtual.client.ipc.VPackageManager.
package com.lody.virtual.client.ipc;

public class VPackageManager {
    private static final VPackageManager INSTANCE = new VPackageManager();

    public static VPackageManager get() {
        return INSTANCE;
    }

    /** The stand-in reads no APK manifest, so a package declares no dangerous permission. */
    public String[] getDangerousPermissions(String packageName) {
        return new String[0];
    }
}
