package com.sankuai.erp.mcashier.business.selforder;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sankuai.erp.mcashier.AppDriver;
import com.sankuai.erp.mcashier.RecordingPrinter;
import com.sankuai.erp.mcashier.business.push.PushMessagesTest;
import com.sankuai.erp.mcashier.business.selforder.push.PollSelfOrderMsgService;
import com.sankuai.erp.mcashier.business.selforder.push.SelfOrderNewMsgProcessService;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.PrinterRoleEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.DevicesHandler;
import standin.server.OrdersHandler;
import standin.server.RecordedRequest;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelfOrderJobTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A paid-first QR order at the cloud: the push starts the processor, which submits it, confirms it and prints it. */
    @Test
    public void paidSelfOrderFromPushIsSubmittedConfirmedAndPrinted() throws Exception {
        signInForPush();
        RecordingPrinter printer = RecordingPrinter.connect(PrinterRoleEnum.CASHIER);
        JsonObject msg = OrdersHandler.placeSelfOrderMessage(server.store(), message(3, 7001, "Noodles", 3200));   // the cloud pushes it

        runProcessor();   // the push starts the processor
        assertTrue("asks the cloud for new messages " + server.requests(), AppDriver.idleUntil(
                () -> !server.requests("GET", "/api/v2/wct/messages/new").isEmpty(), 10000));
        assertTrue(server.requests().toString(), printer.awaitJobs(1) >= 1);

        assertFalse(server.requests("POST", "/api/v1/diancan/orders").isEmpty());
        RecordedRequest confirm = server.lastRequest("PUT", "/api/v2/wct/messages/confirm");
        assertNotNull(confirm);
        assertEquals("1", confirm.queryParam("messageStatus"));
        assertEquals(1, server.store().find(OrdersHandler.SELF_ORDER_MESSAGES, msg.get("id").getAsLong()).get("status").getAsInt());
    }

    /** Of two new messages, the one waiting for the shop is only announced (not submitted, still new at the cloud);
     * the one paid after ordering is submitted, confirmed, and its receipt lists its dishes. */
    @Test
    public void waitingOrderIsOnlyAnnouncedWhileOrderPaidAfterwardsIsSubmittedAndPrintedWithItsDishes() throws Exception {
        signInForPush();
        RecordingPrinter printer = RecordingPrinter.connect(PrinterRoleEnum.CASHIER);
        long waiting = OrdersHandler.placeSelfOrderMessage(server.store(), message(1, 7002, "Rice", 0)).get("id").getAsLong();
        long paid = OrdersHandler.placeSelfOrderMessage(server.store(), message(2, 7003, "Dumplings", 2400)).get("id").getAsLong();

        runProcessor();   // the cloud's push starts the processor
        assertTrue(server.requests().toString(), printer.awaitJobs(1) >= 1);
        String receipt = new Gson().toJson(printer.jobs.get(0).bizPrintJob.bizBean);
        assertTrue(receipt, receipt.contains("Dumplings"));
        assertTrue("the order's day: " + receipt, receipt.contains(com.sankuai.erp.mcashier.platform.util.DateUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd")));   // the app's zone
        assertTrue("its payment is announced in yuan", AppDriver.idleUntil(() -> {
            com.sankuai.erp.job.VoiceAnnouncementTest.runJobService();
            return com.iflytek.cloud.SpeechSynthesizer.getSpokenTexts().contains("A1 微信24元");
        }, 10000));

        assertEquals(1, server.requests("POST", "/api/v1/diancan/orders").size());
        assertTrue(server.requests("POST", "/api/v1/diancan/orders").get(0).body().contains("7003"));
        assertEquals(1, server.store().find(OrdersHandler.SELF_ORDER_MESSAGES, paid).get("status").getAsInt());
        assertEquals(0, server.store().find(OrdersHandler.SELF_ORDER_MESSAGES, waiting).get("status").getAsInt());
        NotificationManager notifications = (NotificationManager) AppDriver.app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(notifications).getAllNotifications().stream()
                .anyMatch(n -> SelfOrderStateEnum.PAY_WATING.getmTitle().equals(n.extras.getString(Notification.EXTRA_TITLE))));
    }

    /** Order-first QR ordering on /selfhelp/activity: the new-orders tab lists two waiting orders; one is accepted
     * (submitted to the cashier back end, confirmed at the cloud), the other rejected; each leaves the list. The
     * accepted one then shows on the waiting-pay tab, whose checkout opens its pre-pay screen, which goes on to collect. */
    @Test
    public void waitingOrdersAreAcceptedAndRejectedOnTheSelfHelpScreen() throws Exception {
        server.store().put(OrdersHandler.SELF_ORDER_CONFIG, new JsonParser().parse(
                "{\"businessConfig\":{\"businessSettingTO\":{\"isOpenDcCode\":1,\"dcCodeType\":1,\"payModel\":2}}}"));
        server.store().put(standin.server.CommonHandler.CONFIGS, new JsonParser().parse("{\"printConfig\":{\"orderedReceipt\":2}}"));   // 点菜单 printing on
        long first = OrdersHandler.placeSelfOrderMessage(server.store(), message(1, 7101, "Rice", 0)).get("id").getAsLong();
        long second = OrdersHandler.placeSelfOrderMessage(server.store(), message(1, 7102, "Soup", 0)).get("id").getAsLong();
        android.app.Activity main = AppDriver.open(AppDriver.signInFirst().putExtra("index", 2));   // the shop's cashier: its pre-pay screen names the shop and the user
        com.sankuai.erp.mcashier.business.sync.BusinessSyncManager.getInstance().syncSettingConfig(null);   // as the cashier-setting screen does on return
        assertTrue(AppDriver.idleUntil(() -> com.sankuai.erp.mcashier.business.setting.SettingConfigStore.getInstance().getPrintOrderedReceipt() == 2, 8000));
        RecordingPrinter printer = RecordingPrinter.connect(PrinterRoleEnum.CASHIER);
        com.sankuai.erp.component.router.api.Router.build("/selfhelp/activity").go(main);
        android.app.Activity screen = AppDriver.open(AppDriver.awaitStarted(
                com.sankuai.erp.mcashier.business.selforder.activity.SelfHelpOrderActivity.class, 8000));
        runProcessor();   // the tab's refresh starts the message processor, which feeds the list
        android.support.v7.widget.RecyclerView list = screen.findViewById(com.sankuai.erp.mcashier.business.R.id.rv_self_help_order);
        assertTrue(AppDriver.screenText(screen), AppDriver.idleUntil(() -> list.getChildCount() == 2, 10000));

        AppDriver.tap(list.getChildAt(0).findViewById(com.sankuai.erp.mcashier.business.R.id.tv_self_help_confirm_order));
        assertTrue(server.requests().toString(), AppDriver.idleUntil(() -> messageStatus(first) == 2 || messageStatus(second) == 2, 10000));
        long accepted = messageStatus(first) == 2 ? first : second;
        long other = accepted == first ? second : first;
        assertEquals(1, server.requests("POST", "/api/v1/diancan/orders").size());
        assertTrue(server.requests("POST", "/api/v1/diancan/orders").get(0).body().contains(String.valueOf(accepted)));
        assertTrue(AppDriver.idleUntil(() -> list.getChildCount() == 1, 5000));
        assertTrue(server.requests().toString(), printer.awaitJobs(1) >= 1);
        String slip = printer.getFilledTemplate(printer.jobs.get(0));   // the accepted order's 点菜单; its guest wrote no comment
        assertTrue(slip, slip.contains("Rice") || slip.contains("Soup"));
        assertTrue("its one dish line of two portions counts 2: " + slip, slip.contains("总份数:2"));
        assertFalse("no 备注 line: " + slip, slip.contains("备注") || slip.contains("$note"));

        AppDriver.tap(list.getChildAt(0).findViewById(com.sankuai.erp.mcashier.business.R.id.tv_self_help_reject_order));
        assertTrue(server.requests().toString(), AppDriver.idleUntil(() -> messageStatus(other) == 4, 10000));
        assertEquals(1, server.requests("POST", "/api/v1/diancan/orders").size());
        runProcessor();   // the reject refreshes the list through the processor
        assertTrue(AppDriver.screenText(screen), AppDriver.idleUntil(() -> list.getChildCount() == 0, 5000));
        assertTrue("the emptied list says so: " + AppDriver.screenText(screen), AppDriver.screenText(screen).contains("暂无订单"));

        // the accepted order now waits for payment on the other tab; its checkout opens its pre-pay screen
        ((android.support.design.widget.TabLayout) screen.findViewById(com.sankuai.erp.mcashier.business.R.id.tabLayout)).getTabAt(1).select();
        assertTrue(server.requests().toString(), AppDriver.idleUntil(() -> screen.findViewById(com.sankuai.erp.mcashier.business.R.id.tv_self_help_checkout) != null, 8000));
        AppDriver.tap(screen.findViewById(com.sankuai.erp.mcashier.business.R.id.tv_self_help_checkout));
        android.app.Activity prePay = AppDriver.open(AppDriver.awaitStarted(
                com.sankuai.erp.mcashier.business.tables.activity.PrePayOrderActivity.class, 5000));
        long orderId = server.store().list(standin.server.PaymentHandler.ORDERS).get(0).get("id").getAsLong();
        assertTrue(AppDriver.screenText(prePay) + server.requests(), AppDriver.idleUntil(() -> server.requests().stream()   // straight to collecting
                .anyMatch(r -> r.method().equals("POST") && r.path().matches("/?api/v1/orders/" + orderId + "/checkout")), 8000));
    }

    /** A shop with self ordering on: after sign-in the main screen learns it and starts polling (a collection meanwhile loses
     * no answer); when the poll's alarm goes off, a self order placed at the cloud meanwhile is fetched, submitted and confirmed. */
    @Test
    public void selfOrderShopPollsAfterSignInAndANewOrderReachesTheApp() throws Exception {
        server.store().put(OrdersHandler.SELF_ORDER_CONFIG, new JsonParser().parse(
                "{\"businessConfig\":{\"businessSettingTO\":{\"isOpenDcCode\":1,\"dcCodeType\":1,\"payModel\":1}}}"));
        AppDriver.launch(true);
        AppDriver.idle(1500);
        android.app.Activity main = AppDriver.open(AppDriver.nextStarted());
        AppDriver.signIn(main);
        assertTrue("signed in", AppDriver.awaitSignedIn(15000));
        AppDriver.open(AppDriver.awaitStarted(main.getClass(), 5000));   // the sign-in returns to the main screen
        Intent poll = null;
        for (int i = 0; i < 100 && poll == null; i++) {
            AppDriver.idle(50);
            poll = AppDriver.nextStartedService(PollSelfOrderMsgService.class);
        }
        assertNotNull("polling starts " + server.requests(), poll);
        server.registerFirst(new standin.server.StandInHandler(server.store()) {   // a collection while the poll asks the config
            @Override
            public standin.server.Reply handle(RecordedRequest r, StandInServer s) {
                if (r.method().equals("GET") && r.path().endsWith("/poses/configs")) {
                    System.gc();
                }
                return null;
            }
        });
        Robolectric.buildService(PollSelfOrderMsgService.class, poll).create().startCommand(0, 1);
        AlarmManager alarms = (AlarmManager) AppDriver.app().getSystemService(Context.ALARM_SERVICE);
        assertTrue("the next poll is scheduled", AppDriver.idleUntil(() -> shadowOf(alarms).peekNextScheduledAlarm() != null, 8000));

        long id = OrdersHandler.placeSelfOrderMessage(server.store(), message(3, 7201, "Noodles", 3200)).get("id").getAsLong();
        shadowOf(alarms).getNextScheduledAlarm().operation.send();   // the alarm goes off
        runProcessor();
        assertTrue(server.requests().toString(), AppDriver.idleUntil(() -> messageStatus(id) == 1, 10000));
        assertTrue(server.requests("POST", "/api/v1/diancan/orders").get(0).body().contains("7201"));
    }

    /** Signed in on the orders tab, with this app's push token bound at the stand-in. */
    private void signInForPush() throws Exception {
        PushMessagesTest.restartPushOnThisApp();
        AppDriver.open(AppDriver.signInFirst().putExtra("index", 2));
        assertTrue("push token bound", AppDriver.idleUntil(() -> !server.store().list(DevicesHandler.PUSH_TOKENS).isEmpty(), 8000));
    }

    private void runProcessor() throws Exception {
        Intent[] next = new Intent[1];
        AppDriver.idleUntil(() -> (next[0] = AppDriver.nextStartedService(SelfOrderNewMsgProcessService.class)) != null, 10000);
        Intent started = next[0];
        assertNotNull(server.requests().toString(), started);
        Robolectric.buildService(SelfOrderNewMsgProcessService.class, started).create().get().onHandleIntent(started);
    }

    private int messageStatus(long id) {
        return server.store().find(OrdersHandler.SELF_ORDER_MESSAGES, id).get("status").getAsInt();
    }

    /** A self-order message of that type (1 waiting, 2 paid after ordering, 3 paid first) for one dish at table A1. */
    private static JsonObject message(int type, long dcOrderId, String dish, long paid) {
        String content = "{\"tableName\":\"A1\",\"orderBase\":{\"id\":" + dcOrderId + ",\"type\":1,\"amount\":" + 2 * 1600 + ",\"receivable\":3200,"
                + "\"payed\":" + paid + ",\"customerCount\":2,\"orderNo\":\"SO" + dcOrderId + "\",\"localId\":\"so-" + dcOrderId + "\"},"
                + "\"dishes\":[{\"spuId\":11,\"spuName\":\"" + dish + "\",\"kind\":1,\"skues\":[{\"skuId\":111,\"skuName\":\"" + dish + "\","
                + "\"spuId\":11,\"spuName\":\"" + dish + "\",\"count\":2,\"price\":1600,\"actualPrice\":1600}]}],"
                + "\"bill\":{\"receivable\":3200,\"payed\":" + paid + ",\"status\":" + (paid > 0 ? 2 : 1)
                + ",\"payments\":[" + (paid > 0 ? "{\"payType\":1,\"payed\":" + paid + "}" : "") + "]}}";
        JsonObject msg = new JsonObject();
        msg.addProperty("id", dcOrderId); // the cloud's message ids are unique; the app keeps the processed ones
        msg.addProperty("type", type);
        msg.addProperty("title", SelfOrderStateEnum.getState(type).getmTitle());
        msg.addProperty("tableName", "A1");
        msg.addProperty("tableId", 1);
        msg.addProperty("content", content);
        return msg;
    }
}
