/*
 * Tracks whether the virtual app is in front, drops quick repeats of the same action, and relays
 * actions to VirtualAppComponentHandlerService. Commands carry their action in an "action" string
 * extra. A feature-check request made while the app is not in front is kept in a flag until the
 * next "va_activity_started". A CLOSE_SYSTEM_DIALOGS receiver marks the app as not in front and
 * sends "floating_close". The receiver and onStartCommand share these fields and both run on the
 * main thread.
 */
package com.tortato.microbeauty.backgroundtask;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.SystemClock;

import com.core.utils.Logger;

import java.util.Objects;

public class VirtualLifeService extends Service {

    private BroadcastReceiver homeEventReceiver;
    /**
     * Becomes true on "va_activity_started" and false when the close-system-dialogs broadcast
     * arrives.
     */
    private boolean isInFront;
    /**
     * Pending feature check, consumed by the next "va_activity_started" or cleared by
     * "video_calling_end".
     */
    private boolean needCheckBeautyFeatures;
    /**
     * Starts out null, so the first command is never treated as a repeat.
     */
    private String lastAction;
    /**
     * elapsedRealtime of the last accepted command; dropped repeats do not move it.
     */
    private long lastCheckTime = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.INSTANCE.i("va check- 启动 VirtualLifeService 服务");
        //注册接收器
        IntentFilter homeKeyFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        homeEventReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Objects.equals(intent.getAction(), Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                    //已处于关闭状态时忽略
                    if ("floating_close".equals(lastAction)) {
                        return;
                    }
                    isInFront = false;
                    // Sends "floating_close" to the handler service, which hides the ball, the
                    // panel and the VIP message window.
                    startService(new Intent(VirtualLifeService.this, VirtualAppComponentHandlerService.class).setAction("floating_close"));
                    // Setting this makes later broadcasts return early until a command sets a
                    // different action.
                    lastAction = "floating_close";
                }
            }
        };
        // Registered for the life of this service and unregistered in onDestroy.
        registerReceiver(homeEventReceiver, homeKeyFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (homeEventReceiver != null) {
            unregisterReceiver(homeEventReceiver);
        }
        homeEventReceiver = null;
        Logger.INSTANCE.i();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_STICKY;
        }
        // The action comes from an extra, not from Intent.getAction.
        String action = intent.getStringExtra("action");
        Logger.INSTANCE.i("va check- " + " " + action
                + " -lastaction=" + lastAction
                + " -time=" + (SystemClock.elapsedRealtime() - lastCheckTime)
                + " -isInFront= " + isInFront
                + " -needCheckBeautyFeatures= " + needCheckBeautyFeatures);
        // Example: "va_activity_started" arrives at 10000 ms and again at 11500 ms; 1500 < 2000,
        // so the second is dropped, while a third at 12100 ms passes.
        if (action.equals(lastAction) && SystemClock.elapsedRealtime() - lastCheckTime < 2000) {
            return START_STICKY;
        }
        lastAction = action;
        lastCheckTime = SystemClock.elapsedRealtime();

        if ("va_activity_started".equals(action)) {
            isInFront = true;
            // A pending feature check takes the place of "floating_open" on this start.
            if (needCheckBeautyFeatures) {
                needCheckBeautyFeatures = false;
                startService(new Intent(this, VirtualAppComponentHandlerService.class).setAction("video_calling_check_features"));
            } else {
                startService(new Intent(this, VirtualAppComponentHandlerService.class).setAction("floating_open"));
            }
        } else if ("video_calling_check_features".equals(action)) {
            if (!isInFront) {
                // The check is deferred until the app is next reported in front.
                needCheckBeautyFeatures = true;
            } else {
                startService(new Intent(this, VirtualAppComponentHandlerService.class).setAction("video_calling_check_features"));
            }
        } else if ("floating_open".equals(action)) {
            // "floating_open" is ignored while the app is not in front.
            if (isInFront) {
                startService(new Intent(this, VirtualAppComponentHandlerService.class).setAction("floating_open"));
            }
        } else if ("video_calling_end".equals(action)) {
            needCheckBeautyFeatures = false;
        } else {
            // Any other action, such as "launch_payment", is forwarded unchanged as the handler's
            // intent action.
            startService(new Intent(this, VirtualAppComponentHandlerService.class).setAction(action));
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
