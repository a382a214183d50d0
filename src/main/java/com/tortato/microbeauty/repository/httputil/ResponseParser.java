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

    public static Single<JsonObjectAgent> parseResponse(Single<Response<JsonObjectAgent>> liveData) {
        return liveData.flatMap(result -> {
            Logger.INSTANCE.i("result：" + result);
            return Single.<JsonObjectAgent>create(emitter -> {
                switch (result.code()) {
                    case 200:
                        switch (((JsonObjectAgent) result.body()).getString("code")) {
                            case "200":
                                String reDec = ServerInterfaceUtil.decData(((JsonObjectAgent) result.body()).getString("data"));
                                Logger.INSTANCE.i("redec：" + reDec);
                                if (reDec.startsWith("{")) {
                                    emitter.onSuccess(new JsonObjectAgent(reDec));
                                }else{
                                    emitter.onSuccess(new JsonObjectAgent());
                                }
                                break;
                            default:
                                ToastUtil.show(((JsonObjectAgent) result.body()).getString("message"));
                                emitter.onError(new PrintableException(((JsonObjectAgent) result.body()).getString("message")));
                                break;
                        }
                        break;
                    case 401:
                        Logger.INSTANCE.i("" + UserInfoRepository.isLogined());
                        if (UserInfoRepository.isLogined()) {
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
                            emitter.onError(new Throwable());
                        }
                        break;
                    case 403:
                        Logger.INSTANCE.e("result：" + ((JsonObjectAgent) result.body()));
                        emitter.onError(new PrintableException(""));
                        break;
                    default:
                        emitter.onError(new PrintableException("" + result.toString()));
                        break;
                }
            }).doOnError(throwable -> throwable.printStackTrace());
        });
    }

    public static Single<JsonObjectAgent> parseResponseToMainThread(Single<Response<JsonObjectAgent>> liveData) {
        return parseResponse(liveData).observeOn(AndroidSchedulers.mainThread());
    }
}
