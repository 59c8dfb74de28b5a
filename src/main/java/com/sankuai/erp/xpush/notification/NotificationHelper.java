package com.sankuai.erp.xpush.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.sankuai.erp.xpush.XPushConfig;
import com.sankuai.erp.xpush.XPushManager;
import com.sankuai.erp.xpush.util.ContextHolder;
import com.sankuai.erp.xpush.util.XPushLogger;

/**
 * 把通知类推送显示在通知栏；点击打开消息里的 url
 */
public final class NotificationHelper {
    private static final String TAG = "NotificationHelper";
    private static int sNotificationId = 1000;

    private NotificationHelper() {
    }

    public static void show(NotificationInfo info) {
        Context context = ContextHolder.getContext();
        if (context == null || info == null) {
            return;
        }
        XPushConfig config = XPushManager.getInstance().getConfig();
        NotificationConfig notificationConfig = config == null ? null : config.getNotificationConfig();
        String channel = notificationConfig == null || TextUtils.isEmpty(notificationConfig.getChannel())
                ? "xpush" : notificationConfig.getChannel();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channel, channel, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, channel);
        } else {
            builder = new Notification.Builder(context);
        }
        int smallIcon = notificationConfig == null ? 0 : notificationConfig.getSmallIcon();
        builder.setSmallIcon(smallIcon != 0 ? smallIcon : context.getApplicationInfo().icon)
                .setContentTitle(info.title)
                .setContentText(info.content)
                .setAutoCancel(true);
        if (!TextUtils.isEmpty(info.url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.url));
            intent.setPackage(context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            builder.setContentIntent(PendingIntent.getActivity(context, sNotificationId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        XPushLogger.info(TAG, "show notification: " + info.title);
        manager.notify(sNotificationId++, builder.build());
    }
}
