/*
 * An AppData entry with a fixed name, package and icon path. The second constructor reads these
 * from an InstalledAppInfo, taking the label through the host activity's PackageManager and using
 * the APK path as the icon path.
 */
package thirdparty.virtualapp.home.models;

import android.app.Activity;
import android.content.pm.ApplicationInfo;

import com.lody.virtual.remote.InstalledAppInfo;

/**
 * A package installed in the virtual space, for virtual user 0.
 */
public class PackageAppData implements AppData {
    private final String packageName;
    private final String name;
    private final String iconPath;
    /**
     * Starts as true for every new entry, and nothing here resets it.
     */
    public boolean isFirstOpen = true;

    public PackageAppData(String packageName, String name, String iconPath) {
        this.packageName = packageName;
        this.name = name;
        this.iconPath = iconPath;
    }

    public PackageAppData(Activity activity, InstalledAppInfo info) {
        // getApplicationInfo(0) reads the info for virtual user 0, the same user that getUserId
        // always reports.
        this(info.packageName, label(activity, info.getApplicationInfo(0)), info.apkPath);
    }

    private static String label(Activity activity, ApplicationInfo info) {
        return String.valueOf(info.loadLabel(activity.getPackageManager()));
    }

    public int getUserId() {
        return 0;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getName() {
        return name;
    }
}
