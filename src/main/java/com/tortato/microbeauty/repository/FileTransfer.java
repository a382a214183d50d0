/*
 * Downloads a URL into a local file as an RxJava Single. The blocking OkHttp call runs on the IO
 * scheduler and streams the body into dest in 2 KB chunks, then emits dest. The Call is shared
 * between the create block and doFinally, so ending the stream cancels a request that is still
 * running. The overload with an observer delivers the result on the main thread.
 */
package com.tortato.microbeauty.repository;

import com.tortato.microbeauty.BeautyAppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import io.reactivex.schedulers.Schedulers;

public class FileTransfer {
    public static Single<File> downloadFile(String url, File dest) {
        // An array holder is used because lambdas capture only effectively final locals. The
        // create block fills it and doFinally reads it.
        final Call[] calls = new Call[1];

        return Single.create((SingleEmitter<File> it) -> {
            Request request = new Request.Builder().url(url).build();
            Call call = BeautyAppContext.getHttpTransmissionClientManager().getClient().newCall(request);
            calls[0] = call;

            // This call blocks. An IOException thrown here comes before the try, so Single.create
            // reports that original exception instead of the generic failure below.
            Response response = call.execute();

            FileOutputStream fos = null;

            try {
                if (response.isSuccessful()) {
                    // An existing file is kept, but FileOutputStream truncates it, so earlier
                    // contents are always replaced.
                    dest.createNewFile();
                    fos = new FileOutputStream(dest);
                    InputStream inputStream = response.body().byteStream();
                    // 创建缓冲区
                    byte[] buffer = new byte[2048];
                    int len = 0;
                    // 循环读取
                    while ((len = inputStream.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                    fos.flush();
                    inputStream.close();
                } else {
                    // Non-success codes take the same path as read errors, so the partial file is
                    // deleted and the generic error is emitted.
                    throw new IOException("HTTP " + response.code());
                }

                it.onSuccess(dest);
            } catch (IOException e) {
                e.printStackTrace();
                if (dest.exists()) {
                    dest.delete();
                }
                it.onError(new Throwable("下载失败"));
            } finally {
                response.close();
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).doFinally(() -> {
            // Runs after success, error or dispose. Cancelling matters only when the subscriber
            // disposes while the request is in flight.
            Call call = calls[0];
            if (call != null && !call.isCanceled()) {
                call.cancel();
            }
        });
    }

    public static Disposable downloadFile(String url, File dest, DisposableSingleObserver<File> consumer) {
        // The cast holds because observeAndSubscribe returns the consumer itself, which is a
        // Disposable.
        return (Disposable) RxObservables.observeAndSubscribe(downloadFile(url, dest), consumer);
    }
}
