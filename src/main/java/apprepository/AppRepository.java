/*
 * Wraps PackageManager and VirtualCore behind promises. Each load method hands a Callable to
 * defer, which runs it on one shared single-thread executor and resolves or rejects the returned
 * promise on the main looper. Because the executor has one thread, loads run one after another in
 * call order. installApp is the exception: it calls VirtualCore directly on the caller's thread.
 * localApp builds the LocalAppInfo that both device lists share.
 */
package apprepository;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.remote.InstalledAppInfo;
import com.lody.virtual.remote.VAppInstallerResult;

import org.jdeferred.Deferred;
import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import model.LocalAppInfo;
import thirdparty.virtualapp.home.models.AppData;
import thirdparty.virtualapp.home.models.AppInfoLite;
import thirdparty.virtualapp.home.models.PackageAppData;

/**
 * Lists the apps that can go into the virtual space (installed on the device, or APKs in a folder)
 * and those already in it, and installs an app into it. Lists are read on a background thread and
 * their promises are resolved on the main thread.
 */
public class AppRepository {
    /**
     * All instances share one thread, so two loads never overlap, and their results are posted to
     * the main thread in the order they were asked for.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;

    public AppRepository(Context context) {
        this.context = context;
    }

    /** Apps installed on the device by the user (no system apps, not this app). */
    public Promise<List<LocalAppInfo>, Throwable, Void> loadInstalledApps(Context context) {
        // This uses the context passed in, not the field. An entry with a null applicationInfo,
        // the system flag, or this app's own package name is skipped.
        return defer(() -> {
            PackageManager pm = context.getPackageManager();
            List<LocalAppInfo> list = new ArrayList<>();
            for (PackageInfo pkg : pm.getInstalledPackages(0)) {
                ApplicationInfo ai = pkg.applicationInfo;
                if (ai == null || (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                        || pkg.packageName.equals(context.getPackageName())) {
                    continue;
                }
                list.add(localApp(pkg, ai.publicSourceDir != null ? ai.publicSourceDir : ai.sourceDir));
            }
            return list;
        });
    }

    /** The readable APK files directly in dir. */
    public Promise<List<LocalAppInfo>, Throwable, Void> loadStorageApps(Context context, File dir) {
        return defer(() -> {
            PackageManager pm = context.getPackageManager();
            List<LocalAppInfo> list = new ArrayList<>();
            // listFiles gives null when dir is missing or unreadable, and that yields an empty
            // list. Subfolders are not searched.
            File[] files = dir.listFiles();
            if (files != null) {
                for (File f : files) {
                    // The extension check ignores case, so "App.APK" counts.
                    if (!f.isFile() || !f.getName().toLowerCase().endsWith(".apk")) {
                        continue;
                    }
                    PackageInfo pkg = pm.getPackageArchiveInfo(f.getAbsolutePath(), 0);
                    // getPackageArchiveInfo returns null for a file it cannot parse, and such a
                    // file is skipped instead of failing the whole load.
                    if (pkg != null) {
                        list.add(localApp(pkg, f.getAbsolutePath()));
                    }
                }
            }
            return list;
        });
    }

    /** The apps installed in the virtual space, for virtual user 0. */
    public Promise<List<AppData>, Throwable, Void> loadVirtualApps() {
        return defer(() -> {
            List<AppData> list = new ArrayList<>();
            // Only virtual user 0 is read. Each label is loaded through the host PackageManager of
            // the stored field context.
            for (InstalledAppInfo info : VirtualCore.get().getInstalledApps(0)) {
                list.add(new PackageAppData(info.packageName, String.valueOf(
                        info.getApplicationInfo(0).loadLabel(context.getPackageManager())), info.apkPath));
            }
            return list;
        });
    }

    public VAppInstallerResult installApp(AppInfoLite info) {
        return VirtualCore.get().installPackage(info.packageName, info.path);
    }

    private static LocalAppInfo localApp(PackageInfo pkg, String path) {
        LocalAppInfo info = new LocalAppInfo();
        info.packageName = pkg.packageName;
        info.path = path;
        info.version = pkg.versionName;
        return info;
    }

    /**
     * Any Throwable from the task, errors included, rejects the promise instead of escaping on the
     * executor thread. Both resolve and reject are called on the main thread through MAIN.
     */
    private static <T> Promise<T, Throwable, Void> defer(Callable<T> task) {
        Deferred<T, Throwable, Void> deferred = new DeferredObject<>();
        EXECUTOR.execute(() -> {
            try {
                T result = task.call();
                MAIN.post(() -> deferred.resolve(result));
            } catch (Throwable e) {
                MAIN.post(() -> deferred.reject(e));
            }
        });
        // The promise is returned at once, before the task has run.
        return deferred.promise();
    }
}
