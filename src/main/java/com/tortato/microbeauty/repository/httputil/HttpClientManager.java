/*
 * Builds one OkHttp client with fixed connect, read and write timeouts and the interceptors passed
 * in, and hands that same instance out through getClient. Within each kind, interceptors keep the
 * order of the arguments, since OkHttp runs them in the order they were added.
 */
package com.tortato.microbeauty.repository.httputil;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import thirdparty.server.ServerInterceptor;

/**
 * Holds one OkHttp client built with the given interceptors, each joined as an application or a
 * network interceptor as it asks.
 */
public class HttpClientManager {
    private final OkHttpClient client;

    public HttpClientManager(ServerInterceptor... interceptors) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS);
        // Each interceptor decides its own kind. With no arguments, the client has only the
        // timeouts.
        for (ServerInterceptor interceptor : interceptors) {
            if (interceptor.interceptOnNetwork()) {
                builder.addNetworkInterceptor(interceptor);
            } else {
                builder.addInterceptor(interceptor);
            }
        }
        client = builder.build();
    }

    public OkHttpClient getClient() {
        return client;
    }
}
