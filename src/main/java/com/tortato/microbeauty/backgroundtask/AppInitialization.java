/*
 * Does one-time, process-wide setup of shared libraries, loads stored user data on an IO thread,
 * and fetches home ads into a ViewModel. Both public init entry points run the same guarded setup.
 * That setup gives the third-party lib a launcher, which hands it the top activity and forwards
 * activity results. It then runs the lib's global init and the crash handler, and registers a
 * lifecycle observer. initDefaultDatas opens the database and loads the local user, refreshing
 * from the network only when logged in, and calls the caller's Runnable on each path.
 * startForegroundTask posts the ad response's "list" field into HomeDatasModel.
 */
package com.tortato.microbeauty.backgroundtask;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.collection.ArraySet;
import androidx.lifecycle.ViewModelProvider;

import app.thirdlib.ActivityResultListener;
import app.thirdlib.FunctionLauncher;
import app.thirdlib.ToastUtil;

import com.core.appbase.ActivityLife;
import com.core.appbase.ActivityStateObserverKt;
import com.core.appbase.AppContext;
import com.core.utils.AppExecutor;
import com.core.utils.CrashHandler;
import com.core.utils.Logger;
import com.tortato.microbeauty.BeautyAppContext;
import com.tortato.microbeauty.livemodel.HomeDatasModel;
import com.tortato.microbeauty.repository.BeautyAppDatabase;
import com.tortato.microbeauty.repository.CommonDatasRepository;
import com.tortato.microbeauty.repository.UserInfoRepository;
import com.tortato.microbeauty.repository.httputil.ResponseParser;

import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableSingleObserver;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import thirdparty.ThirdLibInterface;
import thirdparty.json.JsonObjectAgent;

public class AppInitialization {

    /**
     * Set only at the very end of initCommonLibs; later calls return early, so the launcher and
     * the observer are installed once per process.
     */
    private static boolean inited;
    private static final ArraySet<Object> activeTasks = new ArraySet<>();

    /**
     * background libs
     */
    public static void initBackgroundLibs(Application application) {
        // Same work as the foreground entry point; whichever of the two runs first does the setup.
        initCommonLibs(application);
    }

    /**
     * foreground libs
     */
    public static void initForegroundLibs(Application application) {
        initCommonLibs(application);
    }

    /**
     * app init libs
     */
    private static void initCommonLibs(Application application) {
        // Early exit keeps a second entry point from registering a second observer and resetting
        // the launcher.
        if (inited) {
            return;
        }

        ToastUtil.init(application);
        // The third-party lib calls back through this launcher to get an activity to launch from,
        // and to register the one listener that receives activity results.
        ThirdLibInterface.INSTANCE.setFunctionLauncher(new FunctionLauncher() {
            // Holds only the most recent listener; each registration replaces the previous one.
            private ActivityResultListener activityResultListener;
            // forwards activity results to the listener registered by the third-party lib
            private ActivityLife.ActivityStateObserver activityStateObserver = new ActivityLife.ActivityStateObserver() {
                @Override
                public void onActivityResult(@NotNull Activity activity, int requestCode, int resultCode, @Nullable Intent data) {
                    // Results that arrive before any listener has registered are dropped.
                    if (activityResultListener != null) {
                        activityResultListener.onActivityResult(requestCode, resultCode, data);
                    }
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    // The remaining callbacks delegate to the shared ActivityStateObserverKt
                    // helpers, passing this observer along.
                    ActivityStateObserverKt.onActivityCreated(this, activity, savedInstanceState);
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    ActivityStateObserverKt.onActivityDestroyed(this, activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    ActivityStateObserverKt.onActivityPaused(this, activity);
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    ActivityStateObserverKt.onActivityResumed(this, activity);
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    ActivityStateObserverKt.onActivitySaveInstanceState(this, activity, outState);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    ActivityStateObserverKt.onActivityStarted(this, activity);
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    ActivityStateObserverKt.onActivityStopped(this, activity);
                }

                @Override
                public void onConfigurationChanged(Activity activity, Configuration newConfig) {
                    ActivityStateObserverKt.onConfigurationChanged(this, activity, newConfig);
                }

                @Override
                public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
                    ActivityStateObserverKt.onRequestPermissionsResult(this, activity, requestCode, permissions, grantResults);
                }
            };

            @Override
            @NotNull
            public Activity getFunctionLauncherActivity() {
                // Returns whatever ActivityLife currently reports as the top activity, so launches
                // start from the visible screen.
                return ActivityLife.INSTANCE.getTopActivity();
            }

            @Override
            public void onRegisterActivityResultListener(@NotNull ActivityResultListener activityResultListener) {
                this.activityResultListener = activityResultListener;
                // Results reach the listener only once this observer is registered, which happens
                // on the lib's first registration.
                ActivityLife.INSTANCE.registerActivityStateObserver(activityStateObserver);
            }
        });
        // The VIP state goes in as 1 or 0 and the debug flag as the inverse of the release flag; a
        // VIP user on a release build passes 1 and false.
        ThirdLibInterface.INSTANCE.globalInit(UserInfoRepository.isVIP() ? 1 : 0,application,!AppContext.INSTANCE.isReleasedApp(), BeautyAppContext.getChannelName(application));
        CrashHandler.Companion.getInstance().init(application);

        // App-wide lifecycle observer: created, resumed and paused do nothing, and every other
        // callback delegates to the shared helpers.
        ActivityLife.INSTANCE.registerActivityStateObserver(new ActivityLife.ActivityStateObserver() {
            @Override
            public void onActivityCreated(@NotNull Activity activity, @Nullable Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                ActivityStateObserverKt.onActivityStarted(this, activity);
            }

            @Override
            public void onActivityResumed(@NotNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NotNull Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                ActivityStateObserverKt.onActivityStopped(this, activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                ActivityStateObserverKt.onActivitySaveInstanceState(this, activity, outState);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityStateObserverKt.onActivityDestroyed(this, activity);
            }

            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                ActivityStateObserverKt.onActivityResult(this, activity, requestCode, resultCode, data);
            }

            @Override
            public void onConfigurationChanged(Activity activity, Configuration newConfig) {
                ActivityStateObserverKt.onConfigurationChanged(this, activity, newConfig);
            }

            @Override
            public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
                ActivityStateObserverKt.onRequestPermissionsResult(this, activity, requestCode, permissions, grantResults);
            }
        });
        // Because the flag is set last, an exception in any earlier step leaves it false, and the
        // next call repeats the whole setup.
        inited = true;

    }

    /**
     * init default data
     */
    public static void initDefaultDatas(Runnable run) {
        AppExecutor.INSTANCE.executeOnIO(task -> {
            // Opening the database on the IO thread makes sure it exists before the user-info
            // reads below.
            BeautyAppDatabase.Companion.getInstance().getReadableDatabase();
            // The local load happens first, so the isLogined check right after it sees the stored
            // session.
            UserInfoRepository.loadUserInfo();
            Logger.INSTANCE.i("loaduserinfoonin.....");
            if(UserInfoRepository.isLogined()){
                // Runnable is called on both success and error, so the caller goes on whether or
                // not the network refresh works.
                UserInfoRepository.reloadUserInfo(new DisposableSingleObserver<JsonObjectAgent>() {
                    @Override
                    public void onSuccess(@NonNull JsonObjectAgent jsonObjectAgent) {
                        if(run!=null){
                            run.run();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if(run!=null){
                            run.run();
                        }
                    }
                },true);
            }else{
                // Logged-out users trigger no network call; the Runnable runs straight away on the
                // IO thread.
                if(run!=null){
                    run.run();
                }
            }
            // The executor's task lambda must return a value, and nothing uses it.
            return null;
        });
    }


    /**
     * foreground task
     */
    public static void startForegroundTask(ViewModelProvider vmp) {
        AppExecutor.INSTANCE.executeOnIO(task -> {
            CommonDatasRepository.loadHomeAds(new DisposableSingleObserver<JsonObjectAgent>() {
                @Override
                public void onSuccess(@NonNull JsonObjectAgent jsonObjectAgent) {
                    // vmp.get creates the model or reuses it, and postValue hands the list to the
                    // main thread whatever thread this callback runs on.
                    vmp.get(HomeDatasModel.class).homeDatas.postValue(jsonObjectAgent.get("list"));
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    // Only PrintableException messages reach the user as a toast; other errors are
                    // printed in non-release builds and are silent in release.
                    if (e instanceof ResponseParser.PrintableException) {
                        ToastUtil.show(e.getMessage());
                    } else if (!AppContext.INSTANCE.isReleasedApp()) {
                        e.printStackTrace();
                    }
                }
            });
            return null;
        });
    }


    public static boolean isInited() {
        return inited;
    }

}
