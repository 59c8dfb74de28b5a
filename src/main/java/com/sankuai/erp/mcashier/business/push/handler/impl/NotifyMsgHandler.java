/*
 * Handles notify pushes: it plays a payment or refund sound, posts a system notification, raises
 * two "new notice" flags, and for messages carrying an order reference fetches the order and
 * prints a receipt. The body's sound string chooses both the audio and the notification channel
 * id, and the url is carried to NotifyMsgClickProcessService when the notification is tapped. A
 * static counter shared by all instances supplies both the notification id and the pending-intent
 * request code. Printing runs asynchronously after the order-detail request returns, and it checks
 * the print settings and printer status at that moment.
 */
package com.sankuai.erp.mcashier.business.push.handler.impl;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.meituan.erp.widgets.toast.ToastUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.order.api.OrderApiProvider;
import com.sankuai.erp.mcashier.business.order.utils.OrderFlowLog;
import com.sankuai.erp.mcashier.business.print.utils.PrintBeanBuilder;
import com.sankuai.erp.mcashier.business.push.bean.PushBusinessMsg;
import com.sankuai.erp.mcashier.business.push.handler.AbstractPushMessageHandler;
import com.sankuai.erp.mcashier.business.push.handler.NotifyMsgClickProcessService;
import com.sankuai.erp.mcashier.business.push.handler.bean.McashierNotifyMsg;
import com.sankuai.erp.mcashier.business.push.handler.bean.PayMessageExtra;
import com.sankuai.erp.mcashier.business.setting.SettingConfigStore;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderDetailRetData;
import com.sankuai.erp.mcashier.commonmodule.business.voice.LoudKDXFPlayAction;
import com.sankuai.erp.mcashier.commonmodule.business.voice.LoudMediaPlayAction;
import com.sankuai.erp.tuan.bus.LiveEventBus;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrintDeviceManager;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrintManager;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.BizPrintUtils;
import com.sankuai.erp.mcashier.commonmodule.service.utils.SharedPrefsUtils;
import com.sankuai.erp.mcashier.platform.util.GsonUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.sankuai.erp.mcashier.platform.util.ViewUtils;

public class NotifyMsgHandler extends AbstractPushMessageHandler {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by every instance; it starts at -1112 and is pre-decremented for each posted
     * notification, so ids run -1113, -1114 and so on.
     */
    private static int notificationId;

    static {
        // A static initializer can be taken over by a patch too, in which case the starting value
        // is not assigned here.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "60331df672887da4b34d1a42b6e36fcb", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "60331df672887da4b34d1a42b6e36fcb", new Class[0], Void.TYPE);
        } else {
            // Starting point of the descending id sequence.
            notificationId = -1112;
        }
    }

    public NotifyMsgHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8bad5a196dd82c5aacd0b391419ba193", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8bad5a196dd82c5aacd0b391419ba193", new Class[0], Void.TYPE);
        }
    }

    /**
     * Queues the raw sound resource on the application context at priority 2, the same priority
     * used for the spoken-text path below.
     */
    private void playSound(Integer soundRes) {
        if (PatchProxy.isSupport(new Object[]{soundRes}, this, changeQuickRedirect, false, "edeaf14029d47d369214459b720d3bd5", 4611686018427387904L, new Class[]{Integer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{soundRes}, this, changeQuickRedirect, false, "edeaf14029d47d369214459b720d3bd5", new Class[]{Integer.class}, Void.TYPE);
        } else {
            new LoudMediaPlayAction(soundRes).setPriority(2).enqueue(ResourceUtils.getContext());
        }
    }

    @Override
    public void handleBusinessMsg(PushBusinessMsg pushBusinessMsg) {
        if (PatchProxy.isSupport(new Object[]{pushBusinessMsg}, this, changeQuickRedirect, false, "6241c53c3048777710a6b423ee2f0535", 4611686018427387904L, new Class[]{PushBusinessMsg.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pushBusinessMsg}, this, changeQuickRedirect, false, "6241c53c3048777710a6b423ee2f0535", new Class[]{PushBusinessMsg.class}, Void.TYPE);
            return;
        }
        // A message that fails to parse or has no body produces no sound, no notification and no
        // print.
        McashierNotifyMsg mcashierNotifyMsg = GsonUtils.fromJson2(pushBusinessMsg.data, McashierNotifyMsg.class);
        if (mcashierNotifyMsg == null || mcashierNotifyMsg.body == null) {
            return;
        }
        McashierNotifyMsg.MsgBody msgBody = mcashierNotifyMsg.body;
        // An empty sound skips all playback, but the notification, flags and printing below still
        // happen.
        if (!TextUtils.isEmpty(msgBody.sound)) {
            // Each of these five fixed keys maps to a bundled audio resource; any other non-empty
            // string falls to the last branch.
            if (msgBody.sound.equals("ding")) {
                playSound(Integer.valueOf(R.raw.ding_pay_sound));
            } else if (msgBody.sound.equals("weixin")) {
                playSound(Integer.valueOf(R.raw.wechat_pay_sound));
            } else if (msgBody.sound.equals("alipay")) {
                playSound(Integer.valueOf(R.raw.alipay_pay_sound));
            } else if (msgBody.sound.equals("weixin_refund")) {
                playSound(Integer.valueOf(R.raw.wechat_refund_sound));
            } else if (msgBody.sound.equals("alipay_refund")) {
                playSound(Integer.valueOf(R.raw.alipay_refund_sound));
            } else if (!TextUtils.isEmpty(msgBody.sound)) {
                // An unrecognized sound string is handed to LoudKDXFPlayAction as is, rather than
                // as a resource id.
                new LoudKDXFPlayAction(msgBody.sound).setPriority(2).enqueue(ResourceUtils.getContext());
            }
        }
        // An explicit intent to the click service, so the tap is handled by
        // NotifyMsgClickProcessService; the url extra may be null.
        Intent intent = new Intent("push.action.notification", null, ResourceUtils.getContext(), NotifyMsgClickProcessService.class);
        intent.putExtra("url", msgBody.url);
        // The request code is the id the notification gets below, so each notification keeps its
        // own url.
        PendingIntent service = PendingIntent.getService(ResourceUtils.getContext(), notificationId - 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The channel id is the sound string, so each sound gets its own channel; a notice with no
        // sound gets a fixed channel of its own.
        String channelId = TextUtils.isEmpty(msgBody.sound) ? "push_notice_silent" : msgBody.sound;
        // Title and text come from the outer PushBusinessMsg, not from the body.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ResourceUtils.getContext(), channelId);
        // setChannelId repeats the channel passed to the builder; auto-cancel removes the
        // notification once it is tapped.
        builder.setContentTitle(pushBusinessMsg.title).setContentText(pushBusinessMsg.content).setSmallIcon(ViewUtils.smallIconRes).setLargeIcon(BitmapFactory.decodeResource(ResourceUtils.getContext().getResources(), ViewUtils.largeIconRes)).setContentIntent(service).setChannelId(channelId).setAutoCancel(true);
        // Fetched even when the notification will not be posted, because the channel is still
        // created below.
        NotificationManager notificationManager = (NotificationManager) ResourceUtils.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; on older releases the channel id is ignored and no
        // channel is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_HIGH gives a heads-up display.
            NotificationChannel notificationChannel = new NotificationChannel(channelId, ResourceUtils.getContext().getString(R.string.business_message_notify_channel_name), NotificationManager.IMPORTANCE_HIGH);
            // The audio attributes are attached together with a null sound, so the channel itself
            // stays silent and the only audio is the playback queued above.
            AudioAttributes.Builder audioAttributes = new AudioAttributes.Builder();
            audioAttributes.setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT).setContentType(AudioAttributes.CONTENT_TYPE_SPEECH);
            notificationChannel.setSound(null, audioAttributes.build());
            // Creating a channel whose id already exists does not change its sound or importance,
            // so these settings apply only the first time each sound string is seen.
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // The notification is posted only when the remind setting is 2. When it is skipped the
        // counter does not move, so the next message reuses the same request code, and
        // FLAG_UPDATE_CURRENT replaces the earlier url extra.
        if (SettingConfigStore.getInstance().getQrCodePayedRemind() == 2) {
            // Pre-decrement makes the id equal the request code above: with the counter at -1112
            // the request code is -1113, and the counter becomes -1113 before notify.
            notificationManager.notify(--notificationId, builder.build());
        }
        // Both flags are set for every notify message with a body, whether or not a notification
        // was shown.
        LiveEventBus.get().with("l_d_k_n", Boolean.class).setValue(true);
        SharedPrefsUtils.putCommonBoolean(ResourceUtils.getContext(), "s_k_n_N_s", true);
        // Receipt printing is attempted only when the body carries an order reference.
        if (msgBody.extraObj != null) {
            pullOrderAndPrint(msgBody.extraObj);
        }
    }

    /**
     * Fetches the order's bill detail by orderId and, on success, prints a payment or refund
     * receipt; failures only show a toast.
     */
    private void pullOrderAndPrint(PayMessageExtra payMessageExtra) {
        if (PatchProxy.isSupport(new Object[]{payMessageExtra}, this, changeQuickRedirect, false, "83a1453ff80a6c52ea356db6a80f8b2b", 4611686018427387904L, new Class[]{PayMessageExtra.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{payMessageExtra}, this, changeQuickRedirect, false, "83a1453ff80a6c52ea356db6a80f8b2b", new Class[]{PayMessageExtra.class}, Void.TYPE);
            return;
        }
        // The request runs asynchronously; payMessageExtra is captured by the callback and read
        // again when the response arrives.
        new ObservableCall(OrderApiProvider.getOrderApi().getOrderBillDetailInfo(payMessageExtra.orderId)).setCallback(new ObservableCall.Callback<OrderDetailRetData>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(OrderDetailRetData orderDetailRetData) {
                if (PatchProxy.isSupport(new Object[]{orderDetailRetData}, this, changeQuickRedirect, false, "da5ea3f761fae858989bbfafeb9889a4", 4611686018427387904L, new Class[]{OrderDetailRetData.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{orderDetailRetData}, this, changeQuickRedirect, false, "da5ea3f761fae858989bbfafeb9889a4", new Class[]{OrderDetailRetData.class}, Void.TYPE);
                } else {
                    // A null detail prints nothing, but the success step is still logged below.
                    if (orderDetailRetData != null) {
                        // Only "pay" and "refund" print; any other tradeType, or a disabled
                        // setting, skips printing silently.
                        if (TextUtils.equals(payMessageExtra.tradeType, "pay") && NotifyMsgHandler.this.isPaymentPrintEnabled()) {
                            // The receipt is built from the fetched order detail, not from the
                            // push payload.
                            BizPrintUtils.getInstance().printPayment(PrintBeanBuilder.buildOrderPayBean(orderDetailRetData), null);
                        } else if (TextUtils.equals(payMessageExtra.tradeType, "refund") && NotifyMsgHandler.this.isRefundPrintEnabled()) {
                            BizPrintUtils.getInstance().printRefunds(PrintBeanBuilder.buildRefundsBean(orderDetailRetData), null);
                        }
                    }
                    // Logged after every successful response, including one with a null detail.
                    OrderFlowLog.log("ORDER_FLOW_ORDER_GET_ORDER_DETAIL");
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "79d07428a4460b517250bdd234abaf18", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "79d07428a4460b517250bdd234abaf18", new Class[]{Throwable.class}, Void.TYPE);
                } else {
                    // A transport failure shows the same toast as an API failure but writes no
                    // order-flow log.
                    ToastUtils.show(ResourceUtils.getContext(), R.string.business_order_pull_failed, new Object[0]);
                }
            }

            @Override
            public void onApiFailure(Throwable throwable, int code, String message) {
                if (PatchProxy.isSupport(new Object[]{throwable, new Integer(code), message}, this, changeQuickRedirect, false, "64c80584c414bc5759d3d0ee3f6104a1", 4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{throwable, new Integer(code), message}, this, changeQuickRedirect, false, "64c80584c414bc5759d3d0ee3f6104a1", new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                // An API failure also logs the step name with the server's code and message.
                ToastUtils.show(ResourceUtils.getContext(), R.string.business_order_pull_failed, new Object[0]);
                OrderFlowLog.logError("ORDER_FLOW_ORDER_GET_ORDER_DETAIL", code, message, throwable);
            }
        }).execute();
    }

    /**
     * Both conditions must hold, so a printer that is not CONNECTED skips the payment receipt even
     * when the setting is on.
     */
    private boolean isPaymentPrintEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fb6e56e72200a8272708ab00e5850063", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fb6e56e72200a8272708ab00e5850063", new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Reads the paid-receipt print setting, like the refund check below.
        return SettingConfigStore.getInstance().getPrintPayedReceipt() == 2 && PrintManager.getInstance().getCashierPrinterStatus() == PrintDeviceManager.PrinterStatus.CONNECTED;
    }

    /**
     * True only when the refunded-receipt setting is 2 and the cashier printer reports CONNECTED.
     */
    private boolean isRefundPrintEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1e556bc84fa87ea315a21377678e946d", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1e556bc84fa87ea315a21377678e946d", new Class[0], Boolean.TYPE)).booleanValue();
        }
        return SettingConfigStore.getInstance().getPrintRefundedReceipt() == 2 && PrintManager.getInstance().getCashierPrinterStatus() == PrintDeviceManager.PrinterStatus.CONNECTED;
    }
}
