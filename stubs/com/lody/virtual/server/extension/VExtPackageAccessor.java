// Stand-in for the VirtualApp engine's com.lody.virtual.server.extension.VExtPackageAccessor (the
// 64-bit ext package's permissions).
package com.lody.virtual.server.extension;

import com.lody.virtual.client.core.VirtualCore;

public class VExtPackageAccessor {
    /** The boot permission can only be held when the ext package is installed. */
    public static boolean hasExtPackageBootPermission() {
        return VirtualCore.get().isExtPackageInstalled();
    }
}
