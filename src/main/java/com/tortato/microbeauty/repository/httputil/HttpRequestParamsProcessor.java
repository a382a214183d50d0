/*
 * Adds identity headers to every outgoing OkHttp request and, for JSON bodies or bodies with no
 * content type, replaces the body with an encrypted, signed one. The headers are appid, apptime,
 * channelcode, versioncode, a Referer built from channel, version, brand, model and OS release,
 * and authtoken when a token is available. check() runs first so that the shared infos array in
 * ServerInterfaceUtil is loaded before getInfos(), encBody() and getSignature() read it. A single
 * timestamp ties the apptime header, the body's time field and the signature together, so the
 * three always match within one request.
 */
package com.tortato.microbeauty.repository.httputil;

import android.os.Build;
import android.text.TextUtils;

import com.core.appbase.AppContext;
import com.core.utils.AppUtil;
import com.core.utils.AppUtilKt;
import com.core.utils.Logger;
import com.tortato.microbeauty.BeautyAppContext;
import com.tortato.microbeauty.repository.CommonDatasRepository;
import com.tortato.microbeauty.repository.UserInfoRepository;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;

import kotlin.text.Charsets;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import thirdparty.json.JsonObjectAgent;
import thirdparty.server.ServerInterceptor;

import okio.Buffer;

public class HttpRequestParamsProcessor implements ServerInterceptor {
    @NotNull
    @Override
    public Response intercept(@NotNull Interceptor.Chain chain) throws IOException {
        // Must come before the header and body steps, because they all read the shared infos array
        // that check() fills when it is null; a load failure surfaces here as
        // IllegalStateException.
        ServerInterfaceUtil.check();
        Request request = chain.request();
        Logger.INSTANCE.i("interceptor url->" + request.url());
        Request.Builder requestBuilder = chain.request().newBuilder();
        // Taken once and reused for the apptime header, the body's "time" field and the signature
        // input, so all three carry the same value.
        String time = String.valueOf(System.currentTimeMillis());

        requestBuilder.header("Referer", BeautyAppContext.getChannelName(AppContext.INSTANCE.getApplication()) + "/" + AppUtil.INSTANCE.getVersionName(AppContext.INSTANCE.getApplication()) + "/" + Build.BRAND.toLowerCase() + "/" + Build.MODEL + "/" + Build.VERSION.RELEASE);
        requestBuilder.header("appid", ServerInterfaceUtil.getInfos()[0]);
        requestBuilder.header("apptime", time);
        requestBuilder.header("channelcode", BeautyAppContext.getChannelName(AppContext.INSTANCE.getApplication()));
        requestBuilder.header("versioncode", String.valueOf(AppUtilKt.getVersionCode(AppContext.INSTANCE.getApplication())));

        // The token from UserInfoRepository wins; the CommonDatasRepository auth token is only a
        // fallback; with both empty, no authtoken header is sent.
        String token = UserInfoRepository.getToken();
        if (!TextUtils.isEmpty(token)) {
            requestBuilder.header("authtoken", token);
        } else if (!TextUtils.isEmpty(CommonDatasRepository.getUserInfoAuthtoken())) {
            requestBuilder.header("authtoken", CommonDatasRepository.getUserInfoAuthtoken());
        }
        RequestBody body = request.body();
        Logger.INSTANCE.i("interceptor body->" + requestBuilder.toString());
        Logger.INSTANCE.i("interceptor body->" + BeautyAppContext.getChannelName(AppContext.INSTANCE.getApplication()));

        if (null != body) {
            if (null != body.contentType()) {
                Logger.INSTANCE.i("interceptor->" + body.contentType().type() + "/" + body.contentType().subtype());
                // Only the type and subtype are compared, so "application/json; charset=utf-8"
                // still matches; any other typed body, such as multipart, passes through
                // unencrypted and unsigned.
                switch (body.contentType().type() + "/" + body.contentType().subtype()) {
                    case "application/json":
                        Buffer buffer = new Buffer();
                        body.writeTo(buffer);
                        String bodyStr = buffer.readString(Charsets.UTF_8);
                        JsonObjectAgent jdata;
                        // A body that is not a JSON object, for example "[1,2]" or an empty
                        // string, is dropped and replaced by an empty object, so only the time
                        // field is sent.
                        if (bodyStr.startsWith("{")) {
                            jdata = new JsonObjectAgent(bodyStr);
                        } else {
                            jdata = new JsonObjectAgent();
                        }
                        jdata.put("time", time);
                        Logger.INSTANCE.i("interceptor final body->" + jdata);
                        String resultStr = ServerInterfaceUtil.encBody(jdata.toString());
                        // The Base64 ciphertext replaces the JSON text but keeps the original
                        // content type, and post() forces the method to POST whatever it was
                        // before.
                        body = RequestBody.create(resultStr, body.contentType());

                        requestBuilder.post(body);
                        // The signature covers the encrypted string, not the plaintext, so any
                        // later change to the body has to recompute it.
                        requestBuilder.header("signature", ServerInterfaceUtil.getSignature(resultStr, time));
                        break;
                }
            } else {
                // With no content type, the original body content is discarded entirely and an
                // encrypted object holding only the time field is sent, still with a null content
                // type.
                JsonObjectAgent jdata = new JsonObjectAgent();
                jdata.put("time", time);
                String resultStr = ServerInterfaceUtil.encBody(jdata.toString());
                body = RequestBody.create(resultStr, body.contentType());

                requestBuilder.post(body);
                requestBuilder.header("signature", ServerInterfaceUtil.getSignature(resultStr, time));
            }
        }

        return chain.proceed(requestBuilder.build());
    }

    @Override
    public boolean interceptOnNetwork() {
        return false;
    }
}
