/*
 * Posts one progress-bar notification under id 1, titled with the app name and starting at zero of
 * 100. The notification, its manager and its builder are kept in public static fields, so every
 * caller shares a single instance of each.
 */
package com.tortato.microbeauty.ui.controller;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.tortato.microbeauty.R;

public class NoticeColumnUtil {
    public static Notification notification;
    public static NotificationManager notificationManager;
    public static NotificationCompat.Builder notificationBuilder;

    //初始化通知栏
    public static void initNotification(String appName, Activity mainActivity) {
        notificationManager = (NotificationManager) mainActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Stores the same manager into the static field that the previous line already set.
        NoticeColumnUtil.setNotificationManager(notificationManager);
        // From Android 8.0 (O), a notification needs a channel. The builder's channel id must
        // match the one created here, and the channel's IMPORTANCE_LOW governs there instead of
        // the builder's priority.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("my_channel_01", "我是渠道名字", NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
            notificationBuilder = new NotificationCompat.Builder(mainActivity, "my_channel_01")
                    .setContentTitle(appName)
                    .setContentText("进度:0%")
                    .setAutoCancel(true)
                    .setProgress(100, 0, false)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setSmallIcon(R.mipmap.feiyan_app_logo2);
            notification = notificationBuilder.build();
        } else {
            // Before O there is no channel, so the builder's priority applies. Only this branch
            // also sets ongoing, which keeps the user from swiping the notification away.
            notificationBuilder = new NotificationCompat.Builder(mainActivity)
                    .setContentTitle(appName)
                    .setContentText("进度:0%")
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setProgress(100, 0, false)
                    .setSmallIcon(R.mipmap.feiyan_app_logo2)
                    .setOngoing(true);
            notification = notificationBuilder.build();
        }
        // Posting again under id 1 replaces this notification rather than adding a second one.
        notificationManager.notify(1, notification);
    }

    public static void setNotificationManager(NotificationManager notificationManager) {
        NoticeColumnUtil.notificationManager = notificationManager;
    }
}
