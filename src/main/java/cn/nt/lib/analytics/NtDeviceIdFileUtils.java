/*
 * Stores a device identifier as one line in a hidden file under /sdcard/.ntanalysis and reads it
 * back. Both directions first pass checkPermission, which requires WRITE_EXTERNAL_STORAGE on
 * Android 6.0 and later; without it reading returns an empty string and writing does nothing.
 */
package cn.nt.lib.analytics;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class NtDeviceIdFileUtils {
    private static final String TAG = "NTAnalytics";

    /**
     * 检查权限
     */
    public static boolean checkPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //检查权限
            ArrayList<String> permissions = new ArrayList<>();
            //检测拥有的权限
            if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (permissions.size() == 0) {
                return true;
            }
        } else {
            //6.0版本以下不用申请
            return true;
        }

        return false;
    }

    /**
     * 读取设备号文件
     */
    public static String readDeviceId2File(Context context) {
        if (checkPermission(context)) {
            File file = new File("/sdcard/.ntanalysis/" + ".device.txt");
            // A directory at the file path yields an empty result instead of an exception from
            // opening it.
            if (file.isDirectory()) {
                return "";
            }
            try (InputStream inputStream = new FileInputStream(file)) {

                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                // Only the first line is used; an empty file gives null here and falls through to
                // the final empty string. A missing file is caught below and also gives an empty
                // string.
                String line = bufferedReader.readLine();
                if (line != null) {
                    return line + "";
                }

                inputStream.close();

            } catch (java.io.FileNotFoundException e) {
                return "";
            } catch (java.io.IOException e) {
                Log.d(TAG, e.getMessage());
            }
        }

        return "";
    }

    /**
     * 写入设备号文件
     */
    public static void writeDeviceId2File(Context context, String deviceId) {
        if (checkPermission(context)) {
            File file = new File("/sdcard/.ntanalysis");
            if (!file.exists()) {
                file.mkdir();
            }
            file = new File("/sdcard/.ntanalysis/" + ".device.txt");
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            BufferedWriter bw = null;
            try {
                bw = new BufferedWriter(new FileWriter(file));
                bw.write(deviceId);
                bw.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
