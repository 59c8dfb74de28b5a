package com.sankuai.erp.job.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Android 8.0 起后台不能直接 startService：以前台服务启动，并在服务里挂一个常驻通知
 */
public final class ServiceForegroundHelper {
    private static final String CHANNEL_ID = "job_service";
    private static final int NOTIFICATION_ID = 0x10b;

    private ServiceForegroundHelper() {
    }

    public static void startService(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static void startForeground(Service service) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "语音播报", NotificationManager.IMPORTANCE_MIN));
        }
        Notification notification = new Notification.Builder(service, CHANNEL_ID)
                .setSmallIcon(service.getApplicationInfo().icon)
                .setContentTitle("语音播报")
                .build();
        service.startForeground(NOTIFICATION_ID, notification);
    }
}
