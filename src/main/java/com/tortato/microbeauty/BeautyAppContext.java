/*
 * Lazily builds the app's network objects and caches them in static fields; every getter is
 * synchronized on the class. Two HttpClientManager instances serve plain requests and file
 * transfers. The Retrofit interfaces share the plain one, with a JSON converter and RxJava2 calls
 * on the io scheduler. The server URL property is read again on every interface request, and a
 * change rebuilds each interface on its next use.
 */
package com.tortato.microbeauty;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.tortato.microbeauty.repository.httputil.CommonDatasInterface;
import com.tortato.microbeauty.repository.httputil.HttpClientManager;
import com.tortato.microbeauty.repository.httputil.HttpRequestParamsProcessor;
import com.tortato.microbeauty.repository.httputil.HttpTransmissionHelper;
import com.tortato.microbeauty.repository.httputil.UserAPI;

import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import thirdparty.json.JsonResponseBodyConverter;

/**
 * The app's server client: the channel name, the OkHttp clients and the Retrofit interfaces.
 * Server and web base URLs are settings: the system properties microbeauty.server.url and
 * microbeauty.web.url, defaulting to this machine.
 */
public class BeautyAppContext {
    public static final String SERVER_URL_SETTING = "microbeauty.server.url";
    public static final String WEB_URL_SETTING = "microbeauty.web.url";
    /**
     * Used whenever the server URL property is unset.
     */
    private static final String DEFAULT_SERVER_URL = "http://localhost:8080/api/";

    /** WeChat pay app id, set when an order is paid through WeChat. */
    public static String APPID = "";
    /** Base URL of the web pages. */
    public static String WEB_START = System.getProperty(WEB_URL_SETTING, "http://localhost:8080/web/");

    private static HttpClientManager httpClientManager;
    private static HttpClientManager httpTransmissionClientManager;
    /**
     * Null until the first checkBaseUrl, so that first call always records the URL.
     */
    private static String baseUrl;
    private static CommonDatasInterface commonDatasInterface;
    private static UserAPI userAPI;

    /**
     * The channel the build was made for, from the application meta-data "CHANNEL"; "" when none.
     */
    public static String getChannelName(Context context) {
        try {
            // Without GET_META_DATA, the returned metaData stays null.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                String channel = info.metaData.getString("CHANNEL");
                if (channel != null) {
                    return channel;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /** The server client: every request is signed by HttpRequestParamsProcessor. */
    public static synchronized HttpClientManager getHttpClientManager() {
        // The class lock makes concurrent first calls share one instance.
        if (httpClientManager == null) {
            httpClientManager = new HttpClientManager(new HttpRequestParamsProcessor());
        }
        return httpClientManager;
    }

    /** The file transfer client: downloads report progress to HttpTransmissionProgressLive. */
    public static synchronized HttpClientManager getHttpTransmissionClientManager() {
        if (httpTransmissionClientManager == null) {
            httpTransmissionClientManager = new HttpClientManager(HttpTransmissionHelper.getResponseTransmissionProcessor());
        }
        return httpTransmissionClientManager;
    }

    public static synchronized CommonDatasInterface getCommonDatasInterface() {
        // Checked before the null test, so an interface built for an old URL is dropped first.
        // Example: after the property changes from A to B, getUserAPI rebuilds UserAPI on B, and
        // CommonDatasInterface is rebuilt on its own next call.
        checkBaseUrl();
        if (commonDatasInterface == null) {
            commonDatasInterface = buildRetrofit().create(CommonDatasInterface.class);
        }
        return commonDatasInterface;
    }

    public static synchronized UserAPI getUserAPI() {
        checkBaseUrl();
        if (userAPI == null) {
            userAPI = buildRetrofit().create(UserAPI.class);
        }
        return userAPI;
    }

    /** Drops the interfaces built for an earlier base URL when the setting has changed. */
    private static void checkBaseUrl() {
        // getProperty with a default never returns null, so the equals call always has a receiver,
        // even while baseUrl is null.
        String url = System.getProperty(SERVER_URL_SETTING, DEFAULT_SERVER_URL);
        if (!url.equals(baseUrl)) {
            baseUrl = url;
            commonDatasInterface = null;
            userAPI = null;
        }
    }

    /**
     * Needs baseUrl already set by checkBaseUrl. Retrofit rejects a base URL that does not end in
     * "/", so the property value must end with one. Each call makes a new Retrofit.
     */
    private static Retrofit buildRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getHttpClientManager().getClient())
                .addConverterFactory(new JsonResponseBodyConverter.Factory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build();
    }
}
