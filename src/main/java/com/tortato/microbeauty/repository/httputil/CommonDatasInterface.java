/*
 * Retrofit service whose methods each post a RequestBody and return a Single of the raw Response.
 * The Retrofit converter it is built with turns the body into JsonObjectAgent. Callers check the
 * status themselves or pass it through ResponseParser.
 */
package com.tortato.microbeauty.repository.httputil;

import io.reactivex.Single;
import okhttp3.RequestBody;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;
import thirdparty.json.JsonObjectAgent;

/**
 * App-wide server data. Each call posts its JSON body to the path named like the method, under the
 * base URL of BeautyAppContext.
 */
public interface CommonDatasInterface {
    @POST("loadAppConfiguration")
    Single<Response<JsonObjectAgent>> loadAppConfiguration(@Body RequestBody body);

    @POST("loadAd")
    Single<Response<JsonObjectAgent>> loadAd(@Body RequestBody body);

    @POST("loadHomeAds")
    Single<Response<JsonObjectAgent>> loadHomeAds(@Body RequestBody body);

    @POST("getEffectDetail")
    Single<Response<JsonObjectAgent>> getEffectDetail(@Body RequestBody body);
}
