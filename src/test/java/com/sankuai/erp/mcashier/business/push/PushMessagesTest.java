package com.sankuai.erp.mcashier.business.push;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.iflytek.cloud.SpeechSynthesizer;
import com.sankuai.erp.job.VoiceAnnouncementTest;
import com.sankuai.erp.mcashier.AppDriver;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.message.activity.MessageListActivity;
import com.sankuai.erp.mcashier.business.payrefund.PayFlow;
import com.sankuai.erp.mcashier.business.payrefund.activity.ScanPayActivity;
import com.sankuai.erp.mcashier.business.payrefund.fragment.CommonScanPayFragment;
import com.sankuai.erp.mcashier.business.print.PrinterReceiptTest;
import com.sankuai.erp.mcashier.business.push.handler.NotifyMsgClickProcessService;
import com.sankuai.erp.mcashier.business.setting.SettingConfigStore;
import com.sankuai.erp.mcashier.commonmodule.business.pay.bean.McashierPayTypeGroup;
import com.sankuai.erp.mcashier.commonmodule.service.utils.PreferenceHelper;
import com.sankuai.erp.xpush.XPushManager;
import com.sankuai.erp.xpush.tunnel.IPushTunnel;
import com.sankuai.erp.xpush.util.ContextHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import standin.printer.StandInNetworkPrinter;
import standin.server.CommonHandler;
import standin.server.DevicesHandler;
import standin.server.PaymentHandler;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {
    private StandInServer server;
    private StandInNetworkPrinter printer;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        server.register(new CommonHandler(server.store()));
        printer = StandInNetworkPrinter.startOnOwnLoopback(9100);
    }

    @After
    public void tearDown() {
        printer.stop();
        server.stop();
    }

    /** The push registry lives as long as the process, which outlives each test's app (its receivers went with it):
     * the tunnels are started again on this app, as a new process would, and so pull from this test's stand-in
     * (the app may have started them before the stand-in was up). */
    public static void restartPushOnThisApp() throws Exception {
        // Only when the holder still has an earlier test's app. Each tunnel's private field named
        // receiver is nulled so the tunnel registers again on this app. getDeclaredField looks
        // only at the tunnel's own class and throws NoSuchFieldException if the field is renamed.
        if (ContextHolder.getContext() != AppDriver.app()) {
            for (IPushTunnel tunnel : XPushManager.getInstance().getTunnels()) {
                Field receiver = tunnel.getClass().getDeclaredField("receiver");
                receiver.setAccessible(true);
                receiver.set(tunnel, null);
            }
            ContextHolder.setContext(AppDriver.app());
        }
        // Stopped and started on every call, even with the context unchanged, so the tunnels pull
        // from this test's server.
        XPushManager.getInstance().stop();
        XPushManager.getInstance().start();
    }

    /** From the launcher, signs in with the seeded account on the sign-in screen the app opens; the push token is bound after it. */
    private Intent signIn() throws Exception {
        restartPushOnThisApp();
        Intent main = AppDriver.signInFirst();
        // The push token is stored only after sign-in. Waits up to 8 seconds.
        assertTrue("push token bound", AppDriver.idleUntil(() -> !server.store().list(DevicesHandler.PUSH_TOKENS).isEmpty(), 8000));
        return main;
    }

    /** Queues a config-change push (business type 2) carrying a cashier message of the given type and body. */
    private void push(String type, String body) {
        JsonObject extra = new JsonObject();
        // businessType is sent as a string, msgPushType as a number.
        extra.addProperty("businessType", "2");
        extra.addProperty("msgPushType", 1);
        // body is inserted as raw JSON, and type is inserted without escaping, so both must be
        // plain JSON-safe text.
        extra.addProperty("data", "{\"header\":{\"type\":\"" + type + "\"},\"body\":" + body + "}");
        JsonObject message = new JsonObject();
        message.addProperty("title", type);
        message.addProperty("content", body);
        message.add("extra", extra);
        // The message is queued on the server, and the restarted tunnel pulls it.
        DevicesHandler.queuePush(server.store(), message.toString());
    }

    @Test
    public void syncPushRefreshesThePayTypes() throws Exception {
        signIn();
        // the start's pay-type sync is over first: a sync of a type still running serves a new request
        assertTrue("start sync sent", AppDriver.idleUntil(() -> !server.requests("GET", "/api/v1/accounting/types").isEmpty(), 20000));
        // Gives the start's sync time to finish, so the push's sync runs as a new fetch.
        AppDriver.idle(1000);
        JsonObject payType = new JsonObject();
        payType.addProperty("id", 1001);
        payType.addProperty("code", 1001);
        payType.addProperty("name", "Voucher");
        payType.addProperty("enabled", true);
        server.store().add(CommonHandler.PAY_TYPES, payType);
        // Clears the request log, so the fetch seen below can only come from the push.
        server.clearLog();

        push("INSTRUCTIONS_PUSH", "{\"module\":\"pay_type\"}");
        assertTrue("pay types fetched", AppDriver.idleUntil(() -> !server.requests("GET", "/api/v1/accounting/types").isEmpty(), 20000));
        assertTrue("pay types kept", AppDriver.idleUntil(() -> PreferenceHelper.getAlternatePreferences()
                .getString("BasePaymentTypeManager.SP_PAY_TYPE_CACHE_KEY", "").contains("Voucher"), 5000));
    }

    @Test
    public void tappingANoticeOpensTheMessageList() throws Exception {
        AppDriver.launch(true);
        AppDriver.idle(1500);
        AppDriver.nextStarted();
        signIn();
        push("MNS_PUSH", "{\"sound\":\"ding\",\"url\":\"mcashier://erp.mcashier/messages\"}");
        // A second notice, so the tap below must pick the right one. The wait is for both.
        push("MNS_PUSH", "{\"sound\":\"ding\",\"url\":\"mcashier://erp.mcashier/selfhelp/activity\"}");   // a later notice elsewhere
        NotificationManager notifications = (NotificationManager) AppDriver.app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue("notified", AppDriver.idleUntil(() -> shadowOf(notifications).getAllNotifications().size() == 2, 8000));

        // The notice is chosen by the URL in its text, not by its order.
        shadowOf(notifications).getAllNotifications().stream().filter(n -> String.valueOf(n.extras.get(android.app.Notification.EXTRA_TEXT))
                .contains("/messages")).findFirst().get().contentIntent.send();   // the user taps the first one
        Intent tapped = AppDriver.nextStartedService(NotifyMsgClickProcessService.class);
        assertNotNull("the tap reaches the app", tapped);
        // The tap only starts the service. Here the service is built with the captured intent and
        // its onStartCommand runs.
        Robolectric.buildService(NotifyMsgClickProcessService.class, tapped).create().startCommand(0, 1);
        assertNotNull(AppDriver.awaitStarted(MessageListActivity.class, 5000));
    }

    @Test
    public void theHomeBellOpensTheMessageListAndClearsItsDot() throws Exception {
        Activity main = AppDriver.open(signIn());
        push("MNS_PUSH", "{\"sound\":\"ding\",\"url\":\"mcashier://erp.mcashier/about/us\"}");
        View dot = main.findViewById(R.id.business_cashier_notify_dot);
        assertTrue("a notice shows the dot", AppDriver.idleUntil(() -> dot.getVisibility() == View.VISIBLE, 8000));
        View bell = main.findViewById(R.id.business_cashier_notify);
        assertEquals("the bell says what it opens", "消息中心", String.valueOf(bell.getContentDescription()));
        AppDriver.tap(bell);
        // The dot hides on the tap itself, before the list opens. It becomes INVISIBLE, not GONE.
        assertEquals("read: the dot goes", View.INVISIBLE, dot.getVisibility());
        Activity list = AppDriver.open(AppDriver.awaitStarted(MessageListActivity.class, 5000));
        // push() titles each message with its type, so the list shows MNS_PUSH.
        assertTrue(AppDriver.screenText(list), AppDriver.idleUntil(() -> AppDriver.screenText(list).contains("MNS_PUSH"), 5000));
    }

    @Test
    public void scanPaymentIsSpokenFromTheServersNotice() throws Exception {
        restartPushOnThisApp();
        PayFlow flow = PayFlow.start();
        assertTrue("push token bound", AppDriver.idleUntil(() -> !server.store().list(DevicesHandler.PUSH_TOKENS).isEmpty(), 8000));
        ScanPayActivity scan = AppDriver.open(flow.sell("8.80", McashierPayTypeGroup.SCAN));
        ((CommonScanPayFragment) scan.getSupportFragmentManager().findFragmentByTag("TAG_SCAN_PAY_FRAGMENT"))
                .onQRCodeRead("134567890123456789", null);   // the camera reads the customer's WeChat code
        // The job service is run on every poll, so the announcement gets spoken.
        assertTrue(SpeechSynthesizer.getSpokenTexts().toString(), AppDriver.idleUntil(() -> {
            VoiceAnnouncementTest.runJobService();
            return SpeechSynthesizer.getSpokenTexts().contains("微信收款8.80元");
        }, 10000));
    }

    /** 收款提醒 off (payedVoice 1): the payment notice comes with no sound and is shown all the same. */
    @Test
    public void silentPayNoticeIsShown() throws Exception {
        JsonObject config = new JsonObject();
        config.addProperty("payedVoice", 1);
        server.store().put(CommonHandler.CONFIGS, config);
        restartPushOnThisApp();
        PayFlow flow = PayFlow.start();
        assertTrue("push token bound", AppDriver.idleUntil(() -> !server.store().list(DevicesHandler.PUSH_TOKENS).isEmpty(), 8000));
        ScanPayActivity scan = AppDriver.open(flow.sell("6.60", McashierPayTypeGroup.SCAN));
        ((CommonScanPayFragment) scan.getSupportFragmentManager().findFragmentByTag("TAG_SCAN_PAY_FRAGMENT"))
                .onQRCodeRead("134567890123456789", null);
        NotificationManager notifications = (NotificationManager) AppDriver.app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue("notified", AppDriver.idleUntil(() -> shadowOf(notifications).getAllNotifications().stream()
                .anyMatch(n -> "收款提醒".equals(n.extras.getString(android.app.Notification.EXTRA_TITLE))), 10000));
        // Runs the job service once, so any queued announcement would be spoken before the absence
        // check.
        VoiceAnnouncementTest.runJobService();
        assertTrue(SpeechSynthesizer.getSpokenTexts().toString(), !SpeechSynthesizer.getSpokenTexts().contains("微信收款6.60元"));
    }

    @Test
    public void payNoticeIsSpokenAndItsOrderPrinted() throws Exception {
        JsonObject print = new JsonObject();
        print.addProperty("payedReceipt", 2);
        JsonObject config = new JsonObject();
        config.add("printConfig", print);
        server.store().put(CommonHandler.CONFIGS, config);
        signIn();
        PrinterReceiptTest.addNetworkPrinter(printer.host());
        // The auto-print setting, changed on the server, reaches the app by a sync push.
        push("INSTRUCTIONS_PUSH", "{\"module\":\"setting_config\"}");
        // The setting comes only from the sync the push starts. Waits up to 8 seconds for the
        // value set on the server.
        assertTrue("settings synced", AppDriver.idleUntil(() -> SettingConfigStore.getInstance().getPrintPayedReceipt() == 2, 8000));

        JsonObject item = new JsonObject();
        item.addProperty("name", "Mocha");
        item.addProperty("price", 2200);
        item.addProperty("count", 1);
        item.addProperty("status", 2); // the receipt lists goods of status 2 (ordered) and 3 (returned)
        JsonArray items = new JsonArray();
        items.add(item);
        JsonObject order = new JsonObject();
        order.addProperty("amount", 2200);
        order.add("items", items);
        long orderId = server.store().add(PaymentHandler.ORDERS, order).get("id").getAsLong();
        // The push carries the spoken text and the order id. The app fetches the order by that id
        // before printing it.
        push("MNS_PUSH", "{\"sound\":\"微信收款22.00元\",\"extraObj\":{\"tradeType\":\"pay\",\"orderId\":" + orderId + "}}");

        assertTrue("announced", AppDriver.idleUntil(() -> {
            VoiceAnnouncementTest.runJobService();
            return SpeechSynthesizer.getSpokenTexts().contains("微信收款22.00元");
        }, 8000));
        // The print depends on this fetch of the order by its id.
        assertTrue("order fetched", AppDriver.idleUntil(() -> !server.requests("GET", "/api/v1/orderbill/" + orderId).isEmpty(), 8000));
        assertTrue(printer.receivedText(), printer.awaitText("Mocha", 8000));
    }
}
