/*
 * Supplies a local copy of an app file identified by key and version, downloading it only when
 * needed. Two entries in the VITUAL_APP_CONFIG preferences act as the index: version+key maps to
 * the last download URL, and that URL maps to the saved path. The create step runs on IO and emits
 * true with a reusable file, or false with a download target. flatMap then builds LocalAppInfo
 * directly, or after FileTransfer.downloadFile, and delivers it on the main thread.
 */
package com.tortato.microbeauty.repository;

import android.text.TextUtils;

import androidx.core.util.Pair;

import com.core.appbase.AppContext;
import com.core.utils.NetworkObserver;
import com.tortato.microbeauty.repository.httputil.ResponseParser;
import com.brimedor.SharedPreferenceUtilKt;

import java.io.File;

import model.LocalAppInfo;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class VirtualAppRepository {
    public static final String VITUAL_APP_CONFIG = "_v_a_conf";

    public static Single<LocalAppInfo> downloadAppFile(final String key, final String version, final String appFileDownloadUrl) {
        return Single.create((SingleEmitter<Pair<Boolean, File>> it) -> {
            AppContext application = AppContext.INSTANCE;

            // Keys join version and key with no separator. For example, version "2" and key "cam"
            // give "2cam".
            String cachedUrl = SharedPreferenceUtilKt.getFromSharedPreference(application.getApplication(), VITUAL_APP_CONFIG, version + key, "");
            if (!TextUtils.isEmpty(cachedUrl)) {
                //已经下载过
                String path = SharedPreferenceUtilKt.getFromSharedPreference(application.getApplication(), VITUAL_APP_CONFIG, cachedUrl, "");
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    if (file.exists() && file.isFile()) {
                        //若文件的下载地址相同则直接返回文件
                        if (cachedUrl.equals(appFileDownloadUrl)) {
                            it.onSuccess(new Pair<>(true, file));
                            return;
                        }

                        //否则删除文件，重新下载
                        file.delete();
                    }
                }
            }

            // Network is checked only when nothing can be reused, so a cached file is still
            // returned while offline.
            if (!NetworkObserver.INSTANCE.isNetworkAvailable(application.getApplication())) {
                it.onError(new ResponseParser.PrintableException("无网络连接"));
                return;
            }

            /**
             * 虚拟app保存路径：/data/user/0/包名/cache/vapps/${版本}${key}
             */
            File vFolder = new File(application.getApplication().getCacheDir(), "vapps");
            if (!vFolder.exists() || !vFolder.isDirectory()) {
                vFolder.mkdirs();
            }

            // The file name equals the preference key, so each version+key always downloads to the
            // same path.
            File saveFile = new File(vFolder, version + key);
            it.onSuccess(new Pair<>(false, saveFile));
        }).subscribeOn(Schedulers.io())
                .flatMap((Pair<Boolean, File> pair) -> {
                    if (pair.first) {
                        LocalAppInfo info = new LocalAppInfo();
                        info.version = version;
                        info.key = key;
                        info.path = pair.second.getAbsolutePath();
                        return Single.just(info);
                    }
                    // Both preference entries are written only after a successful download. A
                    // failed download, whose partial file FileTransfer deletes, leaves the index
                    // unchanged.
                    return FileTransfer.downloadFile(appFileDownloadUrl, pair.second).map(destFile -> {
                        LocalAppInfo info = new LocalAppInfo();
                        info.version = version;
                        info.key = key;
                        info.path = destFile.getAbsolutePath();

                        //保存下载信息
                        AppContext application = AppContext.INSTANCE;
                        SharedPreferenceUtilKt.saveToSharedPreference(application.getApplication(), VITUAL_APP_CONFIG, appFileDownloadUrl,
                                destFile.getAbsolutePath(), true);
                        // Writes the URL-to-path entry first, then points version+key at the URL,
                        // matching the two-step lookup in the create block.
                        SharedPreferenceUtilKt.saveToSharedPreference(application.getApplication(), VITUAL_APP_CONFIG, version + key, appFileDownloadUrl, true);

                        return info;
                    });
                }).observeOn(AndroidSchedulers.mainThread());
    }

}
