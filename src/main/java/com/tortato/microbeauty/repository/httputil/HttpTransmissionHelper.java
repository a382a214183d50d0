/*
 * Routes upload and download byte counts to an HttpTransmissionProgressLive instance obtained with
 * the request URL. The request side wraps a RequestBody before it is sent. The response side is an
 * interceptor that wraps the body after the response arrives, so its callbacks fire as the caller
 * reads the body. Both sides map the final callback to onComplete and all others to
 * updateProgress, passing false for upload and true for download.
 */
package com.tortato.microbeauty.repository.httputil;

import com.core.utils.Logger;
import com.tortato.microbeauty.livemodel.HttpTransmissionProgressLive;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import thirdparty.server.ProgressRequestBody;
import thirdparty.server.ProgressResponseBody;
import thirdparty.server.ServerInterceptor;

public class HttpTransmissionHelper {
    public static ProgressRequestBody getProgressRequestBody(String url, RequestBody source) {
        // Looked up once when the body is built, so every callback for this body reports to the
        // same instance.
        final HttpTransmissionProgressLive progressLive = HttpTransmissionProgressLive.getInstance(url);
        return new ProgressRequestBody(source){
            @Override
            public void onRequestProgress(long bytesRead, long contentLength, boolean done) {
                // The finishing callback only calls onComplete, without a last updateProgress
                // carrying the full byte count.
                if (done) {
                    progressLive.onComplete();
                } else {
                    progressLive.updateProgress(bytesRead, contentLength, false);
                }
            }
        };
    }


    public static ServerInterceptor getResponseTransmissionProcessor() {
        Logger.INSTANCE.i("===1=getResponseTransmissionProcessor");
        return new ServerInterceptor() {
            @NotNull
            @Override
            public Response intercept(@NotNull Interceptor.Chain chain) throws IOException {
                Request request = chain.request();
                String url = request.url().toString();
                // The request proceeds first; the body is then wrapped, so progress is reported
                // while code downstream consumes the body, not here.
                Response response = chain.proceed(request);
                // Keyed by the full URL text including any query string, so observers must use
                // exactly the same string as the request.
                final HttpTransmissionProgressLive progressLive = HttpTransmissionProgressLive.getInstance(url);
                return response.newBuilder().body(new ProgressResponseBody(response.body()) {
                    @Override
                    public void onResponseProgress(long bytesRead, long contentLength, boolean done) {
                        // The two numbers are joined with no separator, so 512 of 2048 bytes logs
                        // as "5122048 - false".
                        Logger.INSTANCE.i("" + bytesRead + contentLength + " - " + done);
                        if (done) {
                            progressLive.onComplete();
                        } else {
                            progressLive.updateProgress(bytesRead, contentLength, true);
                        }
                    }
                }).build();
            }

            @Override
            public boolean interceptOnNetwork() {
                Logger.INSTANCE.i("===1=interceptOnNetwork");
                return true;
            }
        };
    }
}
