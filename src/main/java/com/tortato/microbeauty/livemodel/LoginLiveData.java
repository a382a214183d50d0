/*
 * Keeps the current user info in one process-wide LiveData whose value is always the instance
 * itself. Observers are therefore notified on every change and read getUserInfo. setUserInfo
 * stores the object and then calls postValue, which may be called from any thread and delivers on
 * the main thread.
 */
package com.tortato.microbeauty.livemodel;

import androidx.lifecycle.LiveData;

import com.core.appbase.AppContext;
import com.core.utils.AppUtilKt;
import com.core.utils.Logger;

import thirdparty.json.JsonObjectAgent;

public class LoginLiveData extends LiveData<LoginLiveData> {

    private static volatile LoginLiveData instance;

    private JsonObjectAgent userInfo;

    private LoginLiveData() {
        Logger.INSTANCE.i("loginlivedata create->"
                + " - " + AppUtilKt.getCurProcessName(AppContext.INSTANCE.getApplication()) + " - " + LoginLiveData.this);
    }

    /**
     * Double-checked locking on the volatile field creates the instance only once, even when
     * threads race.
     */
    public static LoginLiveData getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (LoginLiveData.class) {
            if (instance == null) {
                instance = new LoginLiveData();
            }
        }
        return instance;
    }

    public JsonObjectAgent getUserInfo() {
        return userInfo;
    }



    /**
     * 活跃的时候调用
     */
    @Override
    public void onActive() {
        super.onActive();

        Logger.INSTANCE.i("loginlivedata active->" + userInfo
                + " - " + AppUtilKt.getCurProcessName(AppContext.INSTANCE.getApplication()) + " - " + LoginLiveData.this);
    }

    public void setUserInfo(JsonObjectAgent userInfo) {
        this.userInfo = userInfo;
        postValue(LoginLiveData.this);
    }
}
