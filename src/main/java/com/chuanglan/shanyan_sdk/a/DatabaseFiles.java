/*
 * Resolves a database folder on external storage, or in the app cache when external storage is not
 * mounted, and creates files in it. setContext should come before getDatabaseDir, which builds the
 * folder once and caches it.
 */
package com.chuanglan.shanyan_sdk.a;

import android.content.Context;
import android.os.Environment;

import java.io.File;

class DatabaseFiles {

    private static final String SEPARATOR = File.separator;

    private static final String DATABASE_NAME = "database";

    private static final String DEFAULT_NAME = "chuanglan_shanyan";

    private static File databaseDir = null;
    private static Context context;

    public DatabaseFiles() {
    }

    public static File getDatabaseDir() {
        if (databaseDir == null) {
            // With a context set, this yields chuanglan/database under the chosen root. The result
            // is cached, so a later setContext does not move it.
            databaseDir = createDir(context, getBaseName() + SEPARATOR + DATABASE_NAME);
        }
        return databaseDir;
    }

    // Uses external storage when mounted, otherwise the app's cache directory
    private static File createDir(Context context, String directory) {
        File file;
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            file = new File(context.getCacheDir(), directory);
        } else {
            file = new File(Environment.getExternalStorageDirectory(), directory);
        }
        if (!file.exists()) {
            // mkdirs also creates the missing base folder above database.
            file.mkdirs();
        }
        return file;
    }

    public static File createFile(File parent, String child) {
        File file = new File(parent, child);
        try {
            // An existing file is returned as is. A failed create is only printed, and the File is
            // still returned.
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    public static void setContext(Context context) {
        DatabaseFiles.context = context;
    }

    private static String getBaseName() {
        if (context != null) {
            return "chuanglan";
        }
        return DEFAULT_NAME;
    }
}
