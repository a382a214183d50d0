package com.tortato.microbeauty.repository;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.core.utils.Logger;
import com.tortato.microbeauty.BeautyAppContext;
import com.tortato.microbeauty.livemodel.LoginLiveData;
import com.tortato.microbeauty.repository.httputil.ResponseParser;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.functions.Function;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Response;
import thirdparty.json.JsonObjectAgent;

/**
 * The logged-in user: user info, token, login and VIP state, and the user/VIP/payment calls of
 * the server. The login response ({info:{...}, authtoken, discount, coupon}) is kept whole in
 * CommonDatasRepository (user info data and token), its "info" in LoginLiveData. Every call posts
 * JSON through BeautyAppContext.getUserAPI(); results arrive on the main thread, errors as
 * ResponseParser's exceptions.
 */
public class UserInfoRepository {
    /** Seconds of trial left at which the renderer is told the time is going up. */
    private static final long TRIAL_GOING_UP_SECONDS = 60;

    private static JsonObjectAgent userInfo;
    private static String token;
    /** Whether the kept user has been read back in this process; the first read does it. */
    private static boolean loaded;

    private static Handler clockHandler;
    private static boolean clockRunning;

    private interface UserCall {
        Single<Response<JsonObjectAgent>> call(RequestBody body);
    }

    private static Disposable request(UserCall call, JsonObjectAgent params, DisposableSingleObserver<JsonObjectAgent> observer) {
        return request(call, params, observer, data -> data);
    }

    private static Disposable request(UserCall call, JsonObjectAgent params, DisposableSingleObserver<JsonObjectAgent> observer,
                                      Function<JsonObjectAgent, JsonObjectAgent> onResult) {
        RequestBody body = RequestBody.create(params.toString(), MediaType.parse("application/json"));
        return (Disposable) RxObservables.observeAndSubscribe(ResponseParser.parseResponse(call.call(body)).map(onResult), observer);
    }

    /** Keeps a login/user-info response: the whole of it, its token and its "info". */
    private static synchronized JsonObjectAgent keepUserData(JsonObjectAgent data) {
        JsonObjectAgent info = data.hasKey("info") ? data.getJsonObject("info") : data;
        String newToken = data.getString("authtoken");
        if (TextUtils.isEmpty(newToken)) {
            newToken = info.getString("authtoken");
        }
        if (!TextUtils.isEmpty(newToken)) {
            token = newToken;
            CommonDatasRepository.setUserInfoAuthtoken(newToken);
        }
        userInfo = info;
        loaded = true;
        CommonDatasRepository.setUserInfoData(data.toString());
        LoginLiveData.getInstance().setUserInfo(info);
        Logger.INSTANCE.i("user info kept->" + info);
        return data;
    }

    private static synchronized void clearUserData() {
        userInfo = null;
        token = null;
        loaded = true;
        CommonDatasRepository.setUserInfoData("");
        CommonDatasRepository.setUserInfoAuthtoken("");
        LoginLiveData.getInstance().setUserInfo(null);
    }

    /** Reads the kept user and token back (at start-up), without a server call. */
    public static synchronized void loadUserInfo() {
        loaded = true;
        String data = CommonDatasRepository.getUserInfoData();
        String savedToken = CommonDatasRepository.getUserInfoAuthtoken();
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(savedToken)) {
            userInfo = null;
            token = null;
            return;
        }
        JsonObjectAgent saved = new JsonObjectAgent(data);
        userInfo = saved.hasKey("info") ? saved.getJsonObject("info") : saved;
        token = savedToken;
        LoginLiveData.getInstance().setUserInfo(userInfo);
    }

    /** Reads the kept user back on the first use in a process that has not loaded it yet. */
    private static void ensureLoaded() {
        if (!loaded) {
            loadUserInfo();
        }
    }

    public static synchronized boolean isLogined() {
        ensureLoaded();
        return userInfo != null && !TextUtils.isEmpty(token);
    }

    /** VIP while logged in with is_vip 1 and a vip_etime (Unix seconds) that is unset or ahead. */
    public static synchronized boolean isVIP() {
        if (!isLogined() || userInfo.optInt("is_vip", 0) != 1) {
            return false;
        }
        long vipEndTime = userInfo.optLong("vip_etime", 0L);
        return vipEndTime <= 0 || vipEndTime > System.currentTimeMillis() / 1000;
    }

    /** True when the logged-in account still needs a phone bound (no mobile on it). */
    public static synchronized boolean isBindPhone() {
        return isLogined() && TextUtils.isEmpty(userInfo.getString("mobile"));
    }

    /** The user's id, "" when nobody is logged in. */
    public static synchronized String getUserId() {
        ensureLoaded();
        if (userInfo == null) {
            return "";
        }
        return userInfo.optString("user_id", userInfo.optString("id", ""));
    }

    public static synchronized String getToken() {
        ensureLoaded();
        return token;
    }

    public static Disposable externalAppLogin(JsonObjectAgent params, DisposableSingleObserver<JsonObjectAgent> observer) {
        return request(BeautyAppContext.getUserAPI()::externalAppLogin, params, observer, UserInfoRepository::keepUserData);
    }

    /** Reloads the user from the server and keeps it. */
    public static Disposable reloadUserInfo(DisposableSingleObserver<JsonObjectAgent> observer, boolean atStart) {
        Logger.INSTANCE.i("reload user info, at start->" + atStart);
        return request(BeautyAppContext.getUserAPI()::reloadUserInfo, new JsonObjectAgent(), observer, UserInfoRepository::keepUserData);
    }

    /** Refreshes the user (with its vip_pay_num) after repeated payment failures. */
    public static Disposable getVipPayNum() {
        return reloadUserInfo(new DisposableSingleObserver<JsonObjectAgent>() {
            @Override
            public void onSuccess(JsonObjectAgent data) {
            }

            @Override
            public void onError(Throwable e) {
            }
        }, false);
    }

    /** Forgets the user and token on this device; the observer gets success on the main thread. */
    public static void logout(DisposableSingleObserver observer) {
        clearUserData();
        RxObservables.observeAndSubscribe(Single.just(new JsonObjectAgent()), observer);
    }

    /** Deletes the account on the server, then forgets it here. */
    public static Disposable unregisterUser(DisposableSingleObserver observer) {
        return request(BeautyAppContext.getUserAPI()::unregisterUser, new JsonObjectAgent(), observer, data -> {
            clearUserData();
            return data;
        });
    }

    public static Disposable register(JsonObjectAgent params, DisposableSingleObserver<JsonObjectAgent> observer) {
        return request(BeautyAppContext.getUserAPI()::register, params, observer);
    }

    public static Disposable finduser(JsonObjectAgent params, DisposableSingleObserver<JsonObjectAgent> observer) {
        return request(BeautyAppContext.getUserAPI()::finduser, params, observer);
    }

    public static Disposable event(JsonObjectAgent params, DisposableSingleObserver<JsonObjectAgent> observer) {
        return request(BeautyAppContext.getUserAPI()::event, params, observer);
    }

    public static Disposable getUnReadMessageCount(JsonObjectAgent params, DisposableSingleObserver<JsonObjectAgent> observer) {
        return request(BeautyAppContext.getUserAPI()::getUnReadMessageCount, params, observer);
    }

    public static Disposable editUserInfo(JsonObjectAgent params, DisposableSingleObserver<JsonObjectAgent> observer) {
        return request(BeautyAppContext.getUserAPI()::editUserInfo, params, observer);
    }

    public static Disposable inputInviteCode(JsonObjectAgent params, DisposableSingleObserver<JsonObjectAgent> observer) {
        return request(BeautyAppContext.getUserAPI()::inputInviteCode, params, observer);
    }

    /** Sends an SMS code to a phone; the result holds "smstoken". */
    public static Disposable getPhone(JsonObjectAgent params, DisposableSingleObserver<JsonObjectAgent> observer) {
        return request(BeautyAppContext.getUserAPI()::getPhone, params, observer);
    }

    public static Disposable bindPhone(JsonObjectAgent params, DisposableSingleObserver<JsonObjectAgent> observer) {
        return request(BeautyAppContext.getUserAPI()::bindPhone, params, observer);
    }

    public static Disposable unBindPhone(JsonObjectAgent params, DisposableSingleObserver<JsonObjectAgent> observer) {
        return request(BeautyAppContext.getUserAPI()::unBindPhone, params, observer);
    }

    /** The user's auto-renew agreement. */
    public static Disposable agreement(DisposableSingleObserver<JsonObjectAgent> observer) {
        return request(BeautyAppContext.getUserAPI()::agreement, new JsonObjectAgent(), observer);
    }

    public static Disposable agreementClose(JsonObjectAgent params, DisposableSingleObserver<JsonObjectAgent> observer) {
        return request(BeautyAppContext.getUserAPI()::agreementClose, params, observer);
    }

    public static Disposable loadBroadcast(DisposableSingleObserver<JsonObjectAgent> observer) {
        return request(BeautyAppContext.getUserAPI()::loadBroadcast, new JsonObjectAgent(), observer);
    }

    public static Disposable loadVIPUnify(JsonObjectAgent params, DisposableSingleObserver<JsonObjectAgent> observer) {
        return request(BeautyAppContext.getUserAPI()::loadVIPUnify, params, observer);
    }

    public static Disposable pay38Order(JsonObjectAgent params, DisposableSingleObserver<JsonObjectAgent> observer) {
        return request(BeautyAppContext.getUserAPI()::pay38Order, params, observer);
    }

    public static Disposable payInfo(JsonObjectAgent params, DisposableSingleObserver<JsonObjectAgent> observer) {
        return request(BeautyAppContext.getUserAPI()::payInfo, params, observer);
    }

    public static Disposable payInfoqx(JsonObjectAgent params, DisposableSingleObserver<JsonObjectAgent> observer) {
        return request(BeautyAppContext.getUserAPI()::payInfoqx, params, observer);
    }

    public static Disposable queryVip(JsonObjectAgent params, DisposableSingleObserver<JsonObjectAgent> observer) {
        return request(BeautyAppContext.getUserAPI()::queryVip, params, observer);
    }

    public static Disposable payfail(DisposableSingleObserver<JsonObjectAgent> observer) {
        return request(BeautyAppContext.getUserAPI()::payfail, new JsonObjectAgent(), observer);
    }

    /**
     * Beauty in a video call: without beauty rights the renderer is told the time is up at once.
     * A user on the trial gets a clock that adds each second to the time used, tells the renderer
     * at each tick, when a minute is left, and when the trial is used up. VIP, free mode and an
     * unlimited trial (0) run no clock; only one clock runs at a time.
     */
    public static synchronized void needTimeClock(Context context) {
        BeautyUserConfigureRepository trial = BeautyUserConfigureRepository.INSTANCE;
        if (!trial.beautyEnabled()) {
            trial.onRendererTimeUp(context);
            return;
        }
        if (isVIP() || CommonDatasRepository.isFreeMode() || trial.getBeautyTrialTime() == 0L || clockRunning) {
            return;
        }
        clockRunning = true;
        if (clockHandler == null) {
            clockHandler = new Handler(Looper.getMainLooper());
        }
        clockHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isVIP()) {
                    clockRunning = false;
                    return;
                }
                long used = trial.getTrialTimeUsed() + 1;
                trial.saveModuleTimeUsed(used);
                trial.onRendererTimeRefresh(context);
                if (!trial.beautyEnabled()) {
                    clockRunning = false;
                    trial.onRendererTimeUp(context);
                    return;
                }
                if (trial.getBeautyTrialTime() - used == TRIAL_GOING_UP_SECONDS) {
                    trial.onRendererTimeGoingUp(context);
                }
                clockHandler.postDelayed(this, 1000);
            }
        }, 1000);
    }
}
