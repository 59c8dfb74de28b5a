/*
 * Builds and posts a high-priority system notification for an order push, which opens
 * WaimaiOrderListActivity when tapped. The push type picks the title and the tab extra: new orders
 * open tab 1 and refunds open tab 3, while any other type leaves the title empty and sets no tab.
 * The builder and, on Android O and later, the channel registered just before posting both use the
 * same channel id. Each post takes a fresh notification id from the shared counter in
 * McashierPushConfig.
 */
package com.sankuai.erp.mcashier.business.waimai.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.push.McashierPushConfig;
import com.sankuai.erp.mcashier.business.waimai.activity.WaimaiOrderListActivity;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.sankuai.erp.mcashier.platform.util.ViewUtils;

/**
 * 消息显示
 */
public final class WmOrderNotifier {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The id is prefixed with the package name, and the builder and the O+ channel must share it,
     * since on O and later a notification is only shown on a registered channel.
     */
    private static final String channelId = ResourceUtils.getPackageName() + "channel_waimai";

    /**
     * When PatchProxy reports a redirect installed in changeQuickRedirect, the call is dispatched
     * there and the body below is skipped.
     */
    public static void showNotification(WmOrderPush push) {
        if (PatchProxy.isSupport(new Object[]{push}, null, changeQuickRedirect, true, "8b608151a976acdb01672c99d6ea395b", 4611686018427387904L, new Class[]{WmOrderPush.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{push}, null, changeQuickRedirect, true, "8b608151a976acdb01672c99d6ea395b", new Class[]{WmOrderPush.class}, Void.TYPE);
            return;
        }
        String title = "";
        // The body text is the same for every push type; only the title differs.
        String msg = ResourceUtils.getContext().getString(R.string.business_waimai_noti_click_process);
        // 点击跳转的页面
        Intent intent = new Intent(ResourceUtils.getContext(), WaimaiOrderListActivity.class);
        if (push.type == WmPushTypeEnum.NEW.getType()) {
            // 新订单标题
            title = ResourceUtils.getContext().getString(R.string.business_waimai_noti_new_order);
            // 跳转到新订单列表tab
            intent.putExtra("router_key_tab_type", 1);
        } else if (push.type == WmPushTypeEnum.REFUND.getType()) {
            // 新退单标题
            title = ResourceUtils.getContext().getString(R.string.business_waimai_noti_new_refund);
            // 跳转到退单/取消列表tab
            intent.putExtra("router_key_tab_type", 3);
        }

        // Request code 0 with FLAG_UPDATE_CURRENT makes all these notifications share one
        // PendingIntent whose extras are replaced on each post, so tapping an older notification
        // opens the tab chosen by the latest push.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(
                        ResourceUtils.getContext(),
                        0,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        // 构建
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(ResourceUtils.getContext(), channelId);
        // 创建通知
        builder.setContentTitle(title)
                .setContentText(msg)
                .setTicker(title)
                //设置通知小ICON
                .setSmallIcon(ViewUtils.smallIconRes)
                .setLargeIcon(BitmapFactory.decodeResource(ResourceUtils.getContext().getResources(),
                        ViewUtils.largeIconRes))
                .setContentIntent(pendingIntent)
                .setSound(RingtoneManager.getActualDefaultRingtoneUri(ResourceUtils.getContext(), RingtoneManager.TYPE_NOTIFICATION))
                .setAutoCancel(true)
                // 通知优先级
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setDefaults(NotificationCompat.DEFAULT_ALL);
        // Pre-incrementing the shared counter at notify gives each post a new id, so a new
        // notification never replaces an earlier one.
        NotificationManager manager = (NotificationManager) ResourceUtils.getSystemService(Context.NOTIFICATION_SERVICE);
        //SDK_INT >= SDK 8.0
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String channelName = ResourceUtils.getContext().getString(R.string.business_waimai_message_notify_channel_name);
            // On O and later, IMPORTANCE_HIGH rather than the builder priority controls alerting,
            // and registering an existing id again does not create a second channel.
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableVibration(true);
            notificationChannel.enableLights(true);
            notificationChannel.setDescription(ResourceUtils.getString(R.string.business_waimai_message_notify_channel_des));
            manager.createNotificationChannel(notificationChannel);
        }
        // 发送通知
        manager.notify(++McashierPushConfig.channelId, builder.build());
    }
}
