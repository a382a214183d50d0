/*
 * Turns action strings, sent mainly by VirtualLifeService, into UI effects. These include opening
 * MainActivity for payment or share, starting the trial time clock, and showing or hiding the
 * floating ball, the panel and the VIP message window. When it is created while no activity is on
 * top, it runs the background initialization and opens VAUIInitActivity, except on devices whose
 * manufacturer string is "samsung". onStartCommand returns START_STICKY on every path.
 */
package com.tortato.microbeauty.backgroundtask;

import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.lifecycle.LifecycleService;

import com.core.appbase.ActivityLife;
import com.core.utils.AppUtilKt;
import com.core.utils.Logger;
import com.tortato.microbeauty.beauty.window.FloatWindowManager;
import com.tortato.microbeauty.event.CloseEvent;
import com.tortato.microbeauty.repository.BeautyUserConfigureRepository;
import com.tortato.microbeauty.repository.CommonDatasRepository;
import com.tortato.microbeauty.repository.UserInfoRepository;
import com.tortato.microbeauty.ui.MainActivity;
import com.tortato.microbeauty.ui.VAUIInitActivity;
import com.tortato.microbeauty.ui.floating.FloatingVipMsgWindow;
import com.tortato.microbeauty.util.UserUtil;

import org.greenrobot.eventbus.EventBus;

public class VirtualAppComponentHandlerService extends LifecycleService {

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.INSTANCE.i("va check acts->" + ActivityLife.INSTANCE.getTopActivity());
        // No top activity means the app UI is not running in this process, so the shared setup has
        // not happened yet.
        if (ActivityLife.INSTANCE.getTopActivity() == null) {
            if (!Build.MANUFACTURER.equals("samsung")) {
                // A null Runnable is passed, so nothing waits for the user data load to finish.
                AppInitialization.initDefaultDatas(null);
                AppInitialization.initBackgroundLibs(getApplication());
                // Starting an activity from a Service context requires FLAG_ACTIVITY_NEW_TASK.
                startActivity(new Intent(this, VAUIInitActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.INSTANCE.i("va check service->" + AppUtilKt.getCurProcessName(this) + " - " + toString());
        // A sticky restart delivers a null intent, which carries no action to dispatch.
        if (intent == null) {
            return START_STICKY;
        }
        Logger.INSTANCE.i("va check- " + " " + intent.getAction());
        // Actions not listed below fall through and do nothing.
        switch (intent.getAction()) {

            case "video_calling_check_features":
                Log.e("trial_timer_start->", "33333");
                Logger.INSTANCE.i("trial_timer_start->" + UserInfoRepository.isVIP()
                        + BeautyUserConfigureRepository.INSTANCE.getBeautyTrialTime());
                // The service itself is the context for the trial time clock.
                UserInfoRepository.needTimeClock(this);
                break;

            case "float_launch_payment":
                // The action name is copied onto the MainActivity intent so the activity can tell
                // which flow to open.
                startActivity(new Intent(this, MainActivity.class).setAction("float_launch_payment").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;

            case "launch_payment":
                startActivity(new Intent(this, MainActivity.class).setAction("launch_payment").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;

            case "launch_share":
                startActivity(new Intent(this, MainActivity.class).setAction("launch_share").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;

            case "floating_open":
                //启动悬浮球
                if (CommonDatasRepository.getBeautyFloatOn()) FloatWindowManager.INSTANCE.show(this, FloatWindowManager.BALL);
                // Both times go in as millisecond strings; the VIP message window shows only when
                // UserUtil.isSameData says they do not match.
                if (!UserUtil.isSameData(String.valueOf(System.currentTimeMillis()), String.valueOf(CommonDatasRepository.getFloatingVipMsgTime()))) {
                    FloatingVipMsgWindow.getInstance().show(this);
                }
                //发送关闭事件
                EventBus.getDefault().post(new CloseEvent());
                break;
            case "floating_close":
                //关闭悬浮球
                FloatWindowManager.INSTANCE.hide(this, FloatWindowManager.BALL);
                // Both the ball and the panel are hidden, so nothing floating is left once the app
                // leaves the front.
                FloatWindowManager.INSTANCE.hide(this, FloatWindowManager.PANEL);
                num = 0;
                // The VIP message window is released here, not just hidden.
                FloatingVipMsgWindow.getInstance().release();
                break;
        }

        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private int num = 0;

}
