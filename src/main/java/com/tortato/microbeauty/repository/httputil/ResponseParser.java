/*
 * Turns a Retrofit response holding a JSON envelope into a Single of the decrypted payload. HTTP
 * 200 with envelope code "200" decrypts the envelope's data field with ServerInterfaceUtil.decData
 * and emits it as a JsonObjectAgent. Any other envelope code shows the server message as a toast
 * and fails with PrintableException. A 401 logs the user out if logged in and fails with
 * LoginInfoExpiredException; 403 and all other statuses fail with PrintableException.
 * parseResponseToMainThread only moves delivery to the Android main thread.
 */
package com.tortato.microbeauty.repository.httputil;

import io.reactivex.Single;

import com.core.utils.Logger;
import com.tortato.microbeauty.repository.UserInfoRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableSingleObserver;

import retrofit2.Response;

import thirdparty.json.JsonObjectAgent;

import app.thirdlib.ToastUtil;

public class ResponseParser {
    /**
     * Both error types extend Throwable directly rather than Exception, so handlers catching
     * Exception will not match them.
     */
    public static class PrintableException extends Throwable {
        public PrintableException(String message) {
            super(message);
        }
    }

    public static class LoginInfoExpiredException extends Throwable {
        public LoginInfoExpiredException(String message) {
            super(message);
        }
    }

    public static Single<JsonObjectAgent> parseResponse(Single<Response<JsonObjectAgent>> response) {
        return response.flatMap(result -> {
            Logger.INSTANCE.i("result：" + result);
            return Single.<JsonObjectAgent>create(emitter -> {
                switch (result.code()) {
                    case 200:
                        // The envelope carries its own code separate from the HTTP status, and it
                        // is compared as the string "200".
                        switch (result.body().getString("code")) {
                            case "200":
                                String decrypted = ServerInterfaceUtil.decData(result.body().getString("data"));
                                Logger.INSTANCE.i("redec：" + decrypted);
                                // Decrypted text that is not a JSON object, for example "[]",
                                // still succeeds, but with an empty object.
                                if (decrypted.startsWith("{")) {
                                    emitter.onSuccess(new JsonObjectAgent(decrypted));
                                }else{
                                    emitter.onSuccess(new JsonObjectAgent());
                                }
                                break;
                            default:
                                // The toast is shown here before the error is emitted, so
                                // subscribers get the message text in the exception too.
                                ToastUtil.show(result.body().getString("message"));
                                emitter.onError(new PrintableException(result.body().getString("message")));
                                break;
                        }
                        break;
                    case 401:
                        Logger.INSTANCE.i("" + UserInfoRepository.isLogined());
                        if (UserInfoRepository.isLogined()) {
                            // The logout result is ignored, and the error below is emitted without
                            // waiting for logout to finish.
                            UserInfoRepository.logout(new DisposableSingleObserver() {
                                @Override
                                public void onError(@NonNull Throwable e) {

                                }

                                @Override
                                public void onSuccess(@NonNull Object value) {

                                }
                            });
                            emitter.onError(new LoginInfoExpiredException(""));
                        } else {
                            // When the user is not logged in, the error is a bare Throwable, not
                            // LoginInfoExpiredException, so callers can tell the two cases apart.
                            emitter.onError(new Throwable());
                        }
                        break;
                    case 403:
                        Logger.INSTANCE.e("result：" + result.body());
                        emitter.onError(new PrintableException(""));
                        break;
                    default:
                        // Covers every other status, for example 500; the message is the
                        // response's toString text.
                        emitter.onError(new PrintableException("" + result.toString()));
                        break;
                }
            }).doOnError(throwable -> throwable.printStackTrace());
        });
    }

    public static Single<JsonObjectAgent> parseResponseToMainThread(Single<Response<JsonObjectAgent>> response) {
        // observeOn only moves delivery downstream; decryption and parsing still run on whatever
        // thread subscribes.
        return parseResponse(response).observeOn(AndroidSchedulers.mainThread());
    }
}
