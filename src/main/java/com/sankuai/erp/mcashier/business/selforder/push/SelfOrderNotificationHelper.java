/*
 * Turns one self-order push message into an Android system notification. sendNotification parses
 * the message content into a DcOrderTO, maps the message type to a SelfOrderStateEnum, and chooses
 * the text and the screen a tap opens from that state. It then builds the notification on one
 * shared channel id, registers that channel on Android O and later, and posts it under a fresh id
 * taken from a counter in McashierPushConfig.
 */
package com.sankuai.erp.mcashier.business.selforder.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.home.NewMainActivity;
import com.sankuai.erp.mcashier.business.push.McashierPushConfig;
import com.sankuai.erp.mcashier.business.selforder.SelfOrderStateEnum;
import com.sankuai.erp.mcashier.business.selforder.activity.SelfHelpOrderActivity;
import com.sankuai.erp.mcashier.business.selforder.bean.DcOrderTO;
import com.sankuai.erp.mcashier.business.selforder.bean.SelfOrderMsg;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.mcashier.platform.util.GsonUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.sankuai.erp.mcashier.platform.util.ViewUtils;

public final class SelfOrderNotificationHelper {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built once in the static block from the package name plus a fixed suffix with no separator;
     * the same id goes to the builder and to the channel created on Android O and later.
     */
    private static String selfOrderChannelId;

    static {
        // If a patch redirect handles this initializer, the else branch is skipped and the channel
        // id is not assigned here.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "a0e7f9c5d1ccac6748479ce5407c0807", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "a0e7f9c5d1ccac6748479ce5407c0807", new Class[0], Void.TYPE);
        } else {
            selfOrderChannelId = ResourceUtils.getPackageName() + "channel_self_order_id";
        }
    }

    public static void sendNotification(SelfOrderMsg msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, null, changeQuickRedirect, true, "f3302a7c7ef3926ae7125530bacd2e2a", 4611686018427387904L, new Class[]{SelfOrderMsg.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, null, changeQuickRedirect, true, "f3302a7c7ef3926ae7125530bacd2e2a", new Class[]{SelfOrderMsg.class}, Void.TYPE);
            return;
        }
        LogUtils2.info("SelfOrderNotificationHelper", "sendNotification");
        Gson gson = GsonUtils.getInstance().getGson();
        // The content is parsed for every message, but only the PAY_ORDER branch reads the result,
        // to get the paid amount from the bill.
        DcOrderTO orderResponse = (DcOrderTO) gson.fromJson(msg.getContent(), DcOrderTO.class);
        SelfOrderStateEnum orderStateEnum = SelfOrderStateEnum.getState(msg.getType());

        // The title always comes from the state; a state other than the three below keeps an empty
        // body and opens the main screen.
        String title = orderStateEnum.getmTitle();
        String content = "";
        Class<?> activity = null;
        if (orderStateEnum == SelfOrderStateEnum.PAY_FIRST) {
            content = com.sankuai.erp.mcashier.platform.util.ResourceUtils.getString(R.string.business_self_order_notification_pay_first);
        } else if (orderStateEnum == SelfOrderStateEnum.PAY_ORDER) {
            String amount = AmountUtils.formatAmount(orderResponse.getBill().getPayed(), true);
            content = ResourceUtils.getString(R.string.business_self_order_notification_pay_order, msg.getTableName(), amount);
        } else if (orderStateEnum == SelfOrderStateEnum.PAY_WATING) {
            content = com.sankuai.erp.mcashier.platform.util.ResourceUtils.getString(R.string.business_self_order_notification_pay_waiting);
            // Only the waiting-for-payment state sets a target activity; every other state falls
            // through to NewMainActivity below.
            activity = SelfHelpOrderActivity.class;
        }

        Intent intent = new Intent();
        Bundle data = new Bundle();

        if (null != activity) {
            intent.setClass(ResourceUtils.getContext(), activity);
            data.putInt("push_msg_data", orderStateEnum.getmOrderType());
        } else {
            intent.setClass(ResourceUtils.getContext(), NewMainActivity.class);
            // The order tab's index together with the fragmentType extra tells the main screen
            // which page to show.
            intent.putExtra("index", NewMainActivity.ORDER_INDEX);

            // The bundle travels as a single extra under intent_key_extra, so the receiver has to
            // unpack it from there rather than from the top-level extras.
            data.putString("fragmentType", "SelfOrderConst");
            intent.putExtra("intent_key_extra", data);
        }

        // Request code 0 is reused for every notification and extras don't count when Android
        // matches PendingIntents, so FLAG_UPDATE_CURRENT makes an older unread notification for
        // the same activity open with the newest extras.
        PendingIntent intentPending = PendingIntent.getActivity(ResourceUtils.getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Before Android O the channel id is ignored; from O on it must name an existing channel,
        // which the block below creates before notify.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(com.sankuai.erp.mcashier.platform.util.ResourceUtils.getContext(), selfOrderChannelId);
        //向通知栏中设置一些内容，并将“意图”与之关联
        builder.setContentTitle(title)          // 标题
                .setContentText(content)        //正文
                .setTicker(title)               //标题
                .setSmallIcon(ViewUtils.smallIconRes)
                .setLargeIcon(BitmapFactory.decodeResource(ResourceUtils.getContext().getResources(), ViewUtils.largeIconRes))   //大图标
                .setContentIntent(intentPending)    //关联意图
                .setSound(RingtoneManager.getActualDefaultRingtoneUri(ResourceUtils.getContext(), RingtoneManager.TYPE_NOTIFICATION))
                .setAutoCancel(true)                    //自动Cancel通知
                .setPriority(Notification.PRIORITY_MAX) //通知的优先级
                .setDefaults(Notification.DEFAULT_ALL);

        NotificationManager notificationManager = (NotificationManager) com.sankuai.erp.mcashier.platform.util.ResourceUtils.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist from Android O on; creating an id that already exists is allowed and does
        // not reset its importance, so this runs on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = com.sankuai.erp.mcashier.platform.util.ResourceUtils.getContext().getString(R.string.business_selforder_channel_name);
            NotificationChannel channel = new NotificationChannel(selfOrderChannelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            channel.enableVibration(true);
            channel.enableLights(true);
            channel.setDescription(com.sankuai.erp.mcashier.platform.util.ResourceUtils.getString(R.string.business_selforder_channel_des));
            notificationManager.createNotificationChannel(channel);
            builder.setChannelId(selfOrderChannelId);
        }
        //创建通知
        Notification notification = builder.build();
        // Pre-increments a shared static counter so each notification gets a new id and stacks
        // instead of replacing the last one; for example, a counter at 5 posts this one as 6 and
        // leaves 6 stored.
        notificationManager.notify(++McashierPushConfig.channelId, notification);

    }
}
