/*
 * Measures and empties the app's cache directory. The size lookup walks the whole tree under
 * context.getCacheDir() and sums file lengths into one display string. The clear operation deletes
 * files on an IO thread through AppExecutor, then runs the caller's callback on the main thread.
 */
package com.tortato.microbeauty.repository;

import android.content.Context;
import android.text.format.Formatter;

import com.core.utils.AppExecutor;
import com.core.utils.FileUtils;
import com.core.utils.Logger;

import java.io.File;

public class BeautyAppCacheRepository {
    /**
     * 获取app缓存占用的空间
     */
    public static String getAppCacheSize(Context context) {
        File cacheDir = context.getCacheDir();
        long totalCache = getFilesCacheSize(cacheDir);

        Logger.INSTANCE.i("get file cache size->" + totalCache + " - " + Formatter.formatShortFileSize(context, totalCache) + " - " + Formatter.formatFileSize(context, totalCache));
        // A total of zero returns an empty string rather than a formatted zero size. Any other
        // total, for example 1536 bytes, is formatted by FileUtils.
        return totalCache == 0 ? "" : FileUtils.INSTANCE.formatFileSize(totalCache);
    }

    /**
     * Sums depth first: subdirectories recurse and plain files add their length in bytes.
     * Directory entries therefore add nothing themselves, only the files beneath them.
     */
    private static long getFilesCacheSize(File file) {
        long totalCache = 0;
        File[] files = file.listFiles();

        for (File f : files) {
            Logger.INSTANCE.i("get file cache->" + f.getAbsolutePath());

            if (f.isDirectory()) {
                totalCache += getFilesCacheSize(f);
            } else {
                totalCache += f.length();
            }
        }

        return totalCache;
    }

    public static void clearAppCache(Context context, Runnable callback) {
        // Deletion runs off the main thread. The callback is posted to the main thread only after
        // deleteFolderFiles returns, so it always sees the files already deleted. Both lambdas
        // return null to fit the executor's function type.
        AppExecutor.INSTANCE.executeOnIO(task -> {
            File file = context.getCacheDir();
            deleteFolderFiles(file);

            AppExecutor.INSTANCE.executeOnMain(mainTask -> {
                callback.run();
                return null;
            });

            return null;
        });
    }

    /**
     * 删除方法 这里只会删除文件，不会删除文件夹
     */
    private static void deleteFolderFiles(File file) {
        if (file.exists()) { // 判断文件是否存在
            for (File file1 : file.listFiles()) { // 遍历目录下所有的文件
                if (file1.isDirectory()) { // 如果它是一个目录
                    deleteFolderFiles(file1); // 把每个目录用这个方法进行迭代
                } else {
                    file1.delete(); // 删除文件
                }
            }
        }
    }

}
