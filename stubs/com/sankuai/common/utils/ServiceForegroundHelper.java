// Stand-in for the common utils SDK: starts services (as foreground services on Android 8+) and puts a started service in the foreground.
package com.sankuai.common.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class ServiceForegroundHelper {
    private static final String CHANNEL = "service_foreground";

    public static void startService(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static void startForeground(Service service) {
        if (Build.VERSION.SDK_INT < 26) return;
        NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) nm.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_MIN));
        Notification n = new Notification.Builder(service, CHANNEL).setSmallIcon(android.R.drawable.stat_sys_download).build();
        service.startForeground(1001, n);
    }
}
