/*
 * Builds JSON POST requests for the analytics collector and runs them on one shared OkHttp client.
 * Each public factory (token, secret, single log, batch) appends a path to the collector base URL,
 * serializes a LogEntity or LogBatch with JsonUtils, and attaches NtUtils headers. enqueueCall
 * sends a request asynchronously, saves a ztid from a successful response when none is stored yet,
 * and parses the body into the caller's result type. Callbacks run on OkHttp's background thread.
 */
package cn.nt.lib.analytics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ReportClient {

    private static OkHttpClient httpClient;
    private static final MediaType JSON_MEDIA_TYPE = MediaType.get("application/json; charset=utf-8");
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /** The collector's address: the setting microbeauty.analytics.url, this machine by default. */
    private static String collector() {
        return System.getProperty("microbeauty.analytics.url", "http://localhost:8081/");
    }

    /**
     * The token and secret requests send an empty object body, because a null entity or batch is
     * replaced by a new one.
     */
    public static Request requestToken() {
        return postLog(collector() + "sls/getToken", (LogEntity) null, NtUtils.buildHeaders());
    }

    public static Request requestSecret() {
        return postBatch(collector() + "Transfer/getSecret", (LogBatch) null, NtUtils.buildHeaders());
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) AppContextHolder.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

    /**
     * Double-checked lazy creation, so every call shares one client, its connection pool and its
     * 10-second connect, read and write timeouts.
     */
    private static OkHttpClient getHttpClient() {
        if (httpClient == null) {
            synchronized (ReportClient.class) {
                if (httpClient == null) {
                    httpClient = new OkHttpClient.Builder()
                            .connectTimeout(10L, TimeUnit.SECONDS)
                            .readTimeout(10L, TimeUnit.SECONDS)
                            .writeTimeout(10L, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return httpClient;
    }

    public static Request reportLog(LogEntity entity) {
        return postLog(collector() + "report/index/", entity, NtUtils.buildHeaders());
    }

    public static Request reportBatch(LogBatch batch) {
        return postBatch(collector() + "report/backList/", batch, NtUtils.buildHeaders());
    }

    private static Request postBatch(String url, LogBatch batch, Headers headers) {
        // An empty url gives a null request, which enqueueCall accepts and ignores.
        if ("".equals(url)) {
            return null;
        }
        LogBatch toSend = batch == null ? new LogBatch() : batch;
        String json = JsonUtils.toJson(toSend);
        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, json);
        Request.Builder builder = new Request.Builder()
                .url(url)
                .post(body);
        if (headers != null) {
            builder.headers(headers);
        }
        Request request = builder.build();
        // Logs the request line and the full JSON body, identifiers included, through DebugSwitch.
        DebugSwitch.log(request.toString() + "\n" + json);
        return request;
    }

    /**
     * Same steps as postBatch, for a single LogEntity.
     */
    private static Request postLog(String url, LogEntity entity, Headers headers) {
        if ("".equals(url)) {
            return null;
        }
        LogEntity toSend = entity == null ? new LogEntity() : entity;
        String json = JsonUtils.toJson(toSend);
        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, json);
        Request.Builder builder = new Request.Builder()
                .url(url)
                .post(body);
        if (headers != null) {
            builder.headers(headers);
        }
        Request request = builder.build();
        DebugSwitch.log(request.toString() + "\n" + json);
        return request;
    }

    /**
     * A null request is dropped without calling the callback. On failure, the IOException message
     * is passed on. A response counts only if it has a body and a 2xx status; any other response
     * is closed without a callback.
     */
    public static <T extends AnalyticsCommonBean> void enqueueCall(Request request, final Class<T> classOf, final ReportCallback<T> callback) {
        if (request == null) {
            return;
        }
        getHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                try {
                    if (callback != null) {
                        callback.onFailure(e.getMessage());
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try {
                    if (response.body() != null && response.isSuccessful()) {
                        // The body can be read only once, so the same string is parsed twice:
                        // first as TokenResponse for the ztid, then as the caller's type.
                        String body = response.body().string();

                        TokenResponse tokenResponse = JsonUtils.fromJson(body, TokenResponse.class);
                        // A ztid is saved only when none is stored and it parses as a positive
                        // integer; "0" is ignored, and "42" goes to prefs and to a file. A
                        // non-numeric ztid throws, which skips the rest of the handling and every
                        // callback.
                        if (TextUtils.isEmpty(AnalyticsPrefs.getInstance().getDeviceZtid()) && tokenResponse != null && tokenResponse.data != null) {
                            if (tokenResponse.data.ztid != null && Integer.parseInt(tokenResponse.data.ztid) > 0) {
                                AnalyticsPrefs.getInstance().setDeviceZtid(tokenResponse.data.ztid);
                                NtDeviceIdFileUtils.writeDeviceId2File(AppContextHolder.context, tokenResponse.data.ztid);
                            }
                        }

                        T result = JsonUtils.fromJson(body, classOf);
                        // Success requires a parsed result whose code is 1; anything else goes to
                        // onFailure.
                        if (callback != null && result != null && result.code == 1) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFailure("上传失败");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closing in finally releases the connection whether parsing succeeded or
                    // threw.
                    response.close();
                }
            }
        });
    }
}
