// Stand-in for the VirtualApp engine's com.lody.virtual.client.core.VirtualCore (a host program):
// an in-memory record of the packages installed into the virtual space and of those running.
package com.lody.virtual.client.core;

import android.text.TextUtils;

import com.lody.virtual.remote.InstalledAppInfo;
import com.lody.virtual.remote.VAppInstallerResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VirtualCore {
    private static final VirtualCore INSTANCE = new VirtualCore();

    /** installed packages of virtual user 0, by package name */
    private final Map<String, InstalledAppInfo> installed = new LinkedHashMap<>();
    /** running packages, as "userId/package" */
    private final Set<String> running = new LinkedHashSet<>();

    public static VirtualCore get() {
        return INSTANCE;
    }

    public boolean isEngineLaunched() {
        return true;
    }

    /** Every package runs in the main process here: the stand-in has no 64-bit ext process. */
    public boolean isRunInExtProcess(String packageName) {
        return false;
    }

    public boolean isExtPackageInstalled() {
        return false;
    }

    /** Copies nothing: records the package under the APK path it comes from. */
    public synchronized VAppInstallerResult installPackage(String packageName, String apkPath) {
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(apkPath)) {
            return new VAppInstallerResult(VAppInstallerResult.STATUS_NO_APK, packageName);
        }
        installed.put(packageName, new InstalledAppInfo(packageName, apkPath));
        return new VAppInstallerResult(VAppInstallerResult.STATUS_SUCCESS, packageName);
    }

    public synchronized InstalledAppInfo getInstalledAppInfo(String packageName, int flags) {
        return installed.get(packageName);
    }

    public synchronized List<InstalledAppInfo> getInstalledApps(int flags) {
        return new ArrayList<>(installed.values());
    }

    public synchronized boolean uninstallPackageAsUser(String packageName, int userId) {
        killApp(packageName, userId);
        // userId only decides which running entry killApp drops; the install record goes for every
        // user, whereas VirtualApp's uninstallPackageAsUser removes the package for that user
        // alone.
        return installed.remove(packageName) != null;
    }

    /** Removes the package for every user. */
    public synchronized boolean uninstallPackage(String packageName) {
        return uninstallPackageAsUser(packageName, 0);
    }

    public synchronized boolean launch(int userId, String packageName) {
        if (!installed.containsKey(packageName)) {
            return false;
        }
        running.add(userId + "/" + packageName);
        return true;
    }

    public synchronized boolean isAppRunning(String packageName, int userId, boolean foreground) {
        return running.contains(userId + "/" + packageName);
    }

    public synchronized void killApp(String packageName, int userId) {
        running.remove(userId + "/" + packageName);
    }

    public synchronized void killAllApps() {
        running.clear();
    }
}
