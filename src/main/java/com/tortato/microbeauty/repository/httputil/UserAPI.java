/*
 * Declares the Retrofit endpoints for update checks, login and account, messages, agreements,
 * broadcasts, VIP and payment. Every method takes an already encoded request body, sends it as a
 * POST and returns an RxJava Single that emits the whole Retrofit Response wrapping a parsed
 * JsonObjectAgent. Because the type is Response rather than the bare body, a non-2xx answer
 * arrives as a value that callers must check themselves. Only a transport or conversion failure
 * arrives as an error.
 */
package com.tortato.microbeauty.repository.httputil;

import io.reactivex.Single;
import okhttp3.RequestBody;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;
import thirdparty.json.JsonObjectAgent;

/**
 * User, login, VIP and payment calls. Each call posts its JSON body to the path named like the
 * method, under the base URL of BeautyAppContext.
 */
public interface UserAPI {
    /**
     * The path has no leading slash, so Retrofit appends it to the base URL's own path instead of
     * replacing it. The base URL therefore has to end in a slash.
     */
    @POST("checkUpdate")
    Single<Response<JsonObjectAgent>> checkUpdate(@Body RequestBody body);

    @POST("getInvitePoster")
    Single<Response<JsonObjectAgent>> getInvitePoster(@Body RequestBody body);

    @POST("externalAppLogin")
    Single<Response<JsonObjectAgent>> externalAppLogin(@Body RequestBody body);

    @POST("register")
    Single<Response<JsonObjectAgent>> register(@Body RequestBody body);

    /**
     * The server path is what the annotation says, in its exact case. Renaming a method leaves the
     * request path unchanged, and changing a path string changes the endpoint for every caller.
     */
    @POST("finduser")
    Single<Response<JsonObjectAgent>> finduser(@Body RequestBody body);

    @POST("reloadUserInfo")
    Single<Response<JsonObjectAgent>> reloadUserInfo(@Body RequestBody body);

    @POST("logout")
    Single<Response<JsonObjectAgent>> logout(@Body RequestBody body);

    @POST("event")
    Single<Response<JsonObjectAgent>> event(@Body RequestBody body);

    @POST("getUnReadMessageCount")
    Single<Response<JsonObjectAgent>> getUnReadMessageCount(@Body RequestBody body);

    @POST("unregisterUser")
    Single<Response<JsonObjectAgent>> unregisterUser(@Body RequestBody body);

    @POST("editUserInfo")
    Single<Response<JsonObjectAgent>> editUserInfo(@Body RequestBody body);

    @POST("inputInviteCode")
    Single<Response<JsonObjectAgent>> inputInviteCode(@Body RequestBody body);

    @POST("getPhone")
    Single<Response<JsonObjectAgent>> getPhone(@Body RequestBody body);

    @POST("bindPhone")
    Single<Response<JsonObjectAgent>> bindPhone(@Body RequestBody body);

    @POST("unBindPhone")
    Single<Response<JsonObjectAgent>> unBindPhone(@Body RequestBody body);

    @POST("agreement")
    Single<Response<JsonObjectAgent>> agreement(@Body RequestBody body);

    @POST("agreementClose")
    Single<Response<JsonObjectAgent>> agreementClose(@Body RequestBody body);

    @POST("loadBroadcast")
    Single<Response<JsonObjectAgent>> loadBroadcast(@Body RequestBody body);

    @POST("loadVIPUnify")
    Single<Response<JsonObjectAgent>> loadVIPUnify(@Body RequestBody body);

    /**
     * Payment calls share the same return type as the others, so order or failure details are read
     * from the JSON body by the caller, not from the type.
     */
    @POST("pay38Order")
    Single<Response<JsonObjectAgent>> pay38Order(@Body RequestBody body);

    @POST("payInfo")
    Single<Response<JsonObjectAgent>> payInfo(@Body RequestBody body);

    @POST("payInfoqx")
    Single<Response<JsonObjectAgent>> payInfoqx(@Body RequestBody body);

    @POST("queryVip")
    Single<Response<JsonObjectAgent>> queryVip(@Body RequestBody body);

    @POST("payfail")
    Single<Response<JsonObjectAgent>> payfail(@Body RequestBody body);
}
