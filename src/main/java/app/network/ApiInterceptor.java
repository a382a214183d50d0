/*
 * Rewrites every outgoing call and normalizes every reply for an OkHttp client. intercept moves
 * the URL onto config.domain and adds identity and token headers. It then AES-encrypts the body
 * with CryptoUtil and signs the encrypted text with the timestamp it also sends in the apptime
 * header. Replies become a JSON envelope of code, message and data carried on HTTP 200:
 * createErrorResponse builds the failure envelopes, rewriteErrorResponse reshapes 401/403 bodies,
 * and responseContentType picks the media type for each rebuilt body. Callers must read the JSON
 * code field rather than the HTTP status.
 */
package app.network;

import android.os.Build;
import android.util.Log;

import com.mxm.network.MXMNetworkConf;
import com.mxm.network.MXMNetworkPreferences;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import okio.Buffer;
import okio.BufferedSource;

import static com.mxm.network.MXMNetwork.LOGOUT;
import static com.mxm.network.MXMNetwork.TAG;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * @description: 自定义拦截器
 */
public final class ApiInterceptor implements Interceptor {
    /**
     * 网络配置相关
     */
    public final MXMNetworkConf config;

    /**
     * The config supplies the domain, header values, signing secret and the AES key and IV fields,
     * and is read on every intercepted call.
     */
    public ApiInterceptor(MXMNetworkConf config) {
        this.config = config;
    }

    @Override
    public final Response intercept(Chain chain) throws IOException {
        // 原始请求与签名时间戳
        Request originRequest = chain.request();
        // Taken once so the apptime header and the signature hash carry the same value.
        final long signTimestamp = System.currentTimeMillis();
        // 构造新请求
        Request.Builder builder = originRequest.newBuilder();
        String query = originRequest.url().encodedQuery();
        // Only the encoded path and query of the original URL are kept; scheme and host come from
        // config.domain. For path "/v1/x" and query "a=1" the result is config.domain +
        // "/v1/x?a=1", and with no query no "?" is added.
        builder.url(config.domain + originRequest.url().encodedPath() + (query == null ? "" : "?" + query));
        builder.header("Content-Type", "application/json; charset=UTF-8");
        builder.header("appid", config.appId);
        builder.header("apptime", String.valueOf(signTimestamp));
        builder.header("versioncode", String.valueOf(config.versionCode));
        builder.header("channelcode", config.channel);
        // header() replaces rather than appends, so same-named headers already on the original
        // request are overwritten.
        builder.header("accesstoken", MXMNetworkPreferences.getInstance().getToken());
        builder.header("Referer", config.channel + "/" + config.versionName + "/" + Build.BRAND + "/" + Build.MODEL + "/" + Build.VERSION.RELEASE);
        // 请求内容相关
        Buffer requestBuffer = new Buffer();
        RequestBody requestBody = originRequest.body();
        MediaType contentType;
        if (requestBody != null) {
            // The body is copied into a buffer so it can be read as text and replaced. With no
            // body the buffer stays empty, and an empty string is still encrypted and signed
            // below.
            requestBody.writeTo(requestBuffer);
            contentType = requestBody.contentType();
        } else {
            contentType = null;
            if (LOGOUT) {
                Log.w(TAG, "Request body is null! Please check it out again!");
            }
        }
        String requestContent = requestBuffer.readString(UTF_8);
        if (LOGOUT) {
            Log.i(TAG, "Request body: " + requestContent);
        }
        // Aes 加密请求内容
        try {
            // Key and IV come from config.eventReceiver and config.appid; their UTF-8 bytes must
            // have valid AES lengths or this throws.
            requestContent = CryptoUtil.encryptAes(requestContent, config.eventReceiver, config.appid);
            if (LOGOUT) {
                Log.i(TAG, "Encrypted request body: " + requestContent);
            }
        } catch (Throwable throwable) {
            if (LOGOUT) {
                Log.e(TAG, "Encrypt request body with exception!!", throwable);
            }
        }
        // 生成签名并填充到请求Header
        try {
            // The signature covers the text after encryption, which is the same string placed in
            // the new body below.
            String signature = CryptoUtil.sign(requestContent, config.secret, signTimestamp);
            if (LOGOUT) {
                Log.i(TAG, "General signature: " + signature);
            }
            builder.header("signature", signature);
        } catch (NoSuchAlgorithmException noAlgorithmException) {
            if (LOGOUT) {
                Log.e(TAG, "General signature failed!!", noAlgorithmException);
            }
        }
        // A body is rebuilt only when the original had one, so bodyless methods such as GET stay
        // bodyless; the original content type is reused.
        builder.method(originRequest.method(), requestBody == null ? null : RequestBody.create(requestContent, contentType));
        // 执行新的请求
        Response response = chain.proceed(builder.build());
        // 服务器响应码
        int responseCode = response.code();
        // 成功
        if (responseCode == 200) {
            ResponseBody body = response.body();
            // 成功状态码情况下响应 ResponseBody 为空
            if (body == null) {
                return createErrorResponse(603, "服务器响应体为空", response);
            }
            // 服务器响应内容
            BufferedSource source = body.source();
            //noinspection ResultOfMethodCallIgnored
            source.request(Long.MAX_VALUE);
            // request(Long.MAX_VALUE) loads the full body into the source buffer, and reading a
            // clone leaves those bytes in place.
            String responseContent = source.buffer().clone().readString(UTF_8);
            if (LOGOUT) {
                Log.i(TAG, "Response body: " + responseContent);
            }
            JSONObject responseJSON;
            try {
                responseJSON = new JSONObject(responseContent);
            } catch (JSONException jsonException) {
                if (LOGOUT) {
                    Log.e(TAG, "Parse " + responseContent + " to JSON failed!!", jsonException);
                }
                responseJSON = null;
            }
            // 异常错误码解析失败，通用返回错误处理
            if (responseJSON == null) {
                return createErrorResponse(600, "解析JSON失败", response);
            }
            // 解析Json，如果解析失败返回固定错误码
            final int errorCode = responseJSON.optInt("code", 601);
            switch (errorCode) {
                // Code 1 is the only success path. Its data must be a non-empty encrypted string
                // whose plaintext is a JSON object; otherwise 602, 604 or 605 is returned.
                case 1: {
                    final String encryptedData = responseJSON.optString("data");
                    if (!encryptedData.isEmpty()) {
                        final String decryptedData;
                        try {
                            decryptedData = CryptoUtil.decryptAes(encryptedData, config.eventReceiver, config.appid);
                            if (LOGOUT) {
                                Log.i(TAG, "Decrypted data: " + decryptedData);
                            }
                        } catch (Throwable throwable) {
                            if (LOGOUT) {
                                Log.e(TAG, "Decrypted data " + encryptedData + " failed!!");
                            }
                            return createErrorResponse(604, "解析数据体失败", response);
                        }
                        // The envelope is rewritten in place: code becomes 200, data becomes the
                        // decrypted object, and message is removed because org.json drops a key
                        // put with null. A plaintext that is a JSON array or scalar fails here
                        // with 605.
                        try {
                            // 重新填充解析为Json的数据体到Json中
                            responseJSON.put("code", 200);
                            responseJSON.put("data", new JSONObject(decryptedData));
                            responseJSON.put("message", null);
                        } catch (JSONException jsonException) {
                            if (LOGOUT) {
                                Log.e(TAG, "Parse " + decryptedData + " to JSON failed!!", jsonException);
                            }
                            return createErrorResponse(605, "生成JSON失败", response);
                        }
                        // 把数据重新写回 Response 中
                        return response.newBuilder().code(200).body(ResponseBody.create(responseJSON.toString(), responseContentType(response.body()))).build();
                    } else {
                        return createErrorResponse(602, "JSON数据错误", response);
                    }
                }
                default:
                    // Any other code, including the 601 fallback, becomes an error envelope that
                    // keeps the server's code. Data is decrypted only for the log.
                    final String encryptedData = responseJSON.optString("data");
                    if (!encryptedData.isEmpty()) {
                        try {
                            final String decryptedData = CryptoUtil.decryptAes(encryptedData, config.eventReceiver, config.appid);
                            if (LOGOUT) {
                                Log.i(TAG, "Decrypted data: " + decryptedData);
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                    // An absent or empty message is replaced with a fixed text.
                    String errorMessage = responseJSON.optString("message");
                    if (errorMessage.isEmpty()) {
                        errorMessage = "内部状态码错误";
                    }
                    return createErrorResponse(errorCode, errorMessage, response);
            }
        } else if ((responseCode == 401) || (responseCode == 403)) {
            // 401 / 403 处理
            return rewriteErrorResponse(responseCode, response);
        } else if (responseCode >= 500) {
            // 5XX 处理
            return createErrorResponse(responseCode, "服务器异常", response);
        }
        // Reached for any status that is not 200, 401, 403 or at least 500, for example 404 or
        // 302.
        return createErrorResponse(666, "未知错误", response);
    }

    /**
     * @param originContentType：原始响应体，为空时默认application/json
     * @return 获取 MediaType
     */
    public final MediaType responseContentType(final ResponseBody originContentType) {
        // Uses the original body's declared type, and falls back to JSON UTF-8 only when the body
        // itself is null.
        return (originContentType != null) ? originContentType.contentType() : MediaType.parse("application/json; charset=UTF-8");
    }

    /**
     * @param code： 错误码
     * @param message： 错误信息
     * @description: 构建错误Response
     */
    public final Response createErrorResponse(final int code, final String message, Response originResponse) {
        // 构建错误Json
        JSONObject errorJSON = new JSONObject();
        // Putting null for data removes that key, so the envelope carries only code and message.
        try {
            errorJSON.put("code", code);
            errorJSON.put("message", message);
            errorJSON.put("data", null);
        } catch (JSONException jsonException) {
            if (LOGOUT) {
                Log.e(TAG, "General response error code Json failed!!", jsonException);
            }
        }
        // The status is forced to 200 and the original headers are kept, so the error travels in
        // the body. A 502 reply, for example, yields HTTP 200 with code 502 and the fixed
        // server-error message.
        return originResponse.newBuilder().code(200).body(ResponseBody.create(errorJSON.toString(), responseContentType(originResponse.body()))).build();
    }

    /**
     * @param responseCode:HTTP错误码
     * @param originResponse：原始Response
     * @return 重写Response
     * @description: 重写错误Response
     */
    public final Response rewriteErrorResponse(final int responseCode, final Response originResponse) throws IOException {
        ResponseBody body = originResponse.body();
        if (body == null) {
            return createErrorResponse(603, "服务器响应体为空", originResponse);
        }
        // 服务器响应内容
        final BufferedSource source = body.source();
        //noinspection ResultOfMethodCallIgnored
        source.request(Long.MAX_VALUE);
        final String responseContent = source.buffer().clone().readString(UTF_8);
        if (LOGOUT) {
            Log.i(TAG, "Response body: " + responseContent);
        }

        JSONObject errorJSON = null;
        try {
            errorJSON = new JSONObject(responseContent);
            // The server's own JSON is kept, including its message, but code is overwritten with
            // the HTTP status and data is removed. A body that is not JSON gives 600.
            errorJSON.put("code", responseCode);
            errorJSON.put("data", null);
        } catch (JSONException jsonException) {
            if (LOGOUT) {
                Log.e(TAG, "Parse " + responseContent + " to JSON failed!!", jsonException);
            }
        }
        // 异常错误码解析失败，通用返回错误处理
        if (errorJSON == null) {
            return createErrorResponse(600, "解析JSON失败", originResponse);
        }
        if (LOGOUT) {
            try {
                final String encryptedData = errorJSON.optString("data");
                final String decryptedData = CryptoUtil.decryptAes(encryptedData, config.eventReceiver, config.appid);
                Log.i(TAG, "Decrypted data: " + decryptedData);
            } catch (Throwable ignored) {
            }
        }
        // As on the other paths, the reply leaves as HTTP 200 and the caller finds 401 or 403 in
        // the code field.
        return originResponse.newBuilder().code(200).body(ResponseBody.create(errorJSON.toString(), responseContentType(originResponse.body()))).build();
    }
}
