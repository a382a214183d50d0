// Stand-in for the VirtualApp engine's com.lody.virtual.client.ipc.VActivityManager: launches a
// package installed in the virtual space (recorded as running by VirtualCore).
package com.lody.virtual.client.ipc;

import com.lody.virtual.client.core.VirtualCore;

public class VActivityManager {
    private static final VActivityManager INSTANCE = new VActivityManager();

    public static VActivityManager get() {
        return INSTANCE;
    }

    /** False when the package is not installed in the virtual space. */
    public boolean launchApp(int userId, String packageName) {
        return VirtualCore.get().launch(userId, packageName);
    }
}
