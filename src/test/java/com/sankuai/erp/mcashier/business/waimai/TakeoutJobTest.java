package com.sankuai.erp.mcashier.business.waimai;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.AppDriver;
import com.sankuai.erp.mcashier.RecordingPrinter;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.push.PushMessagesTest;
import com.sankuai.erp.mcashier.business.waimai.config.WaimaiConfigManager;
import com.sankuai.erp.mcashier.business.waimai.helper.WaimaiFeatureChecks;
import com.sankuai.erp.mcashier.commonmodule.business.poi.PoiManager;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.PrinterRoleEnum;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean.takeout.TakeoutRefundsBizBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.CommonHandler;
import standin.server.DevicesHandler;
import standin.server.OrdersHandler;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TakeoutJobTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Signed in, shop bound and set to auto-accept: a new order's push gets it accepted and printed; accepting by hand, another order is rejected with a listed reason,
     * one more with a typed one; one placed before sign-in (no device to push to) is fetched and accepted on the auto-accept service's alarm. */
    @Test
    public void pushedOrderIsAutoAcceptedAnotherRejectedWithReasonAndAlarmFetchedOneAccepted() throws Exception {
        long fetched = place(9003);
        PushMessagesTest.restartPushOnThisApp();
        Activity main = AppDriver.open(AppDriver.signInFirst().putExtra("index", 2));
        assertTrue("push token bound", AppDriver.idleUntil(() -> !server.store().list(DevicesHandler.PUSH_TOKENS).isEmpty(), 20000));
        server.store().put(OrdersHandler.WAIMAI_BINDINGS, new JsonParser().parse("{\"poiBinded\":true,\"dishBinded\":true}"));
        // the shop's takeout settings page: bindings changed, accept mode automatic
        AppDriver.app().sendBroadcast(new Intent("knb.action.waimai.poibind").setPackage(AppDriver.app().getPackageName()));
        AppDriver.app().sendBroadcast(new Intent("knb.action.waimai.mode").putExtra("data", "2").setPackage(AppDriver.app().getPackageName()));
        assertTrue("takeout settings reached the app: mode " + WaimaiConfigManager.getInstance().getAcceptMode()
                + ", bound " + WaimaiConfigManager.getInstance().isPoiBindings() + server.requests("GET", "/api/v1/wm/bindings/poi"),
                AppDriver.idleUntil(() -> WaimaiFeatureChecks.isNewOrderEnabled(), 15000));
        RecordingPrinter printer = RecordingPrinter.connect(PrinterRoleEnum.CASHIER);

        long accepted = place(9001);   // the platform pushes it
        assertTrue(server.requests().toString(), AppDriver.idleUntil(() -> status(accepted) == 1100, 10000));
        assertTrue(server.requests().toString(), printer.awaitJobs(2) >= 2);
        assertFalse(server.requests("PUT", "/api/v1/wm/orders/confirmation").isEmpty());
        assertEquals(1100, status(accepted));
        assertTrue(printer.getFilledTemplate(printer.jobs.get(0)).contains("<div>  少辣</div>"));   // the merchant slip: the dish's attributes under it

        AppDriver.app().sendBroadcast(new Intent("knb.action.waimai.mode").putExtra("data", "1").setPackage(AppDriver.app().getPackageName()));
        assertTrue(AppDriver.idleUntil(() -> WaimaiConfigManager.getInstance().getAcceptMode() == 1, 5000));
        long rejected = place(9002);
        Router.build("/waimai/refuse/reason").with("router_key_order_id", Long.valueOf(rejected))
                .with("router_key_order_type", Integer.valueOf(1)).go(main);
        Activity refuse = AppDriver.open(AppDriver.nextStarted());
        AppDriver.idleUntil(() -> AppDriver.viewWithText(refuse, "店铺已打烊") != null, 20000);
        AppDriver.tap(clickable(AppDriver.viewWithText(refuse, "店铺已打烊")));
        AppDriver.tap(AppDriver.viewWithText(refuse, refuse.getString(R.string.business_waimai_reject_right_text)));
        AppDriver.idleUntil(() -> status(rejected) == 1400, 20000);
        assertEquals(1400, status(rejected));
        JsonObject cancel = server.store().find(OrdersHandler.WAIMAI_ORDERS, rejected).getAsJsonObject("cancelInfo");
        assertEquals("店铺已打烊", cancel.get("reason").getAsString());
        assertEquals(2002, cancel.get("reasonCode").getAsInt());

        // "其他": confirming nothing typed only warns; a typed reason is sent with that row's code
        long typed = place(9004);
        Router.build("/waimai/refuse/reason").with("router_key_order_id", Long.valueOf(typed))
                .with("router_key_order_type", Integer.valueOf(1)).go(main);
        Activity other = AppDriver.open(AppDriver.nextStarted());
        AppDriver.idleUntil(() -> AppDriver.viewWithText(other, "其他") != null, 20000);
        AppDriver.tap(clickable(AppDriver.viewWithText(other, "其他")));
        android.app.Dialog input = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        AppDriver.tap(AppDriver.viewWithText(input.getWindow().getDecorView(), "确定"));
        assertEquals("拒单原因不能为空", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((android.widget.TextView) input.findViewById(com.sankuai.erp.mcashier.commonmodule.R.id.common_biz_dialog_input)).setText("店内停电");
        AppDriver.tap(AppDriver.viewWithText(input.getWindow().getDecorView(), "确定"));
        assertTrue(server.requests().toString(), AppDriver.idleUntil(() -> status(typed) == 1400, 20000));
        cancel = server.store().find(OrdersHandler.WAIMAI_ORDERS, typed).getAsJsonObject("cancelInfo");
        assertEquals("店内停电", cancel.get("reason").getAsString());
        assertEquals(0, cancel.get("reasonCode").getAsInt());

        // back to auto-accept: the auto-accept service's one-minute alarm fetches the order placed before sign-in and accepts it
        AppDriver.app().sendBroadcast(new Intent("knb.action.waimai.mode").putExtra("data", "2").setPackage(AppDriver.app().getPackageName()));
        assertTrue(AppDriver.idleUntil(() -> WaimaiFeatureChecks.isNewOrderEnabled(), 5000));
        assertEquals(1000, status(fetched));
        com.sankuai.erp.mcashier.business.waimai.service.AutoAcceptService service = org.robolectric.Robolectric.buildService(
                com.sankuai.erp.mcashier.business.waimai.service.AutoAcceptService.class).create().get();
        android.app.AlarmManager alarms = (android.app.AlarmManager) AppDriver.app().getSystemService(android.content.Context.ALARM_SERVICE);
        org.robolectric.Shadows.shadowOf(alarms).peekNextScheduledAlarm().operation.send();
        assertTrue(server.requests().toString(), AppDriver.idleUntil(() -> status(fetched) == 1100, 10000));
        service.onDestroy();
    }

    /** Refund requests decided on the detail page: agreeing tells the server and prints the refund slip; refusing tells it and prints nothing. */
    @Test
    public void refundRequestIsAgreedWithASlipAndAnotherRefused() throws Exception {
        Activity main = AppDriver.open(AppDriver.signInFirst().putExtra("index", 2));
        AppDriver.open(new Intent(main.getIntent()).putExtra("index", 3));   // the "mine" tab loads the shop
        PoiManager.getInstance().loadStaffList(null);                          // as the orders tab's cashier filter does
        assertTrue("shop and cashier loaded", AppDriver.idleUntil(() -> PoiManager.getInstance().getPoiInfo() != null
                && PoiManager.getInstance().findCurrentStaff() != null, 15000));
        RecordingPrinter printer = RecordingPrinter.connect(PrinterRoleEnum.CASHIER);
        long agreed = askRefund(place(9101));
        long refused = askRefund(place(9102));

        decideRefund(main, agreed, R.id.btn_agree);
        assertEquals(2, refundStatus(agreed));
        assertTrue(printer.jobs.toString(), AppDriver.idleUntil(() -> printer.jobs.stream()
                .anyMatch(j -> j.bizPrintJob.bizBean instanceof TakeoutRefundsBizBean
                        && "李明".equals(((TakeoutRefundsBizBean) j.bizPrintJob.bizBean).employee)), 20000));   // the signed-in cashier's staff name
        int printed = printer.awaitJobs(3);   // merchant, refund and prevent-miss slips
        String slip = printer.getFilledTemplate(printer.jobs.stream().filter(j -> j.bizPrintJob.bizBean instanceof TakeoutRefundsBizBean).findFirst().get());
        assertTrue(slip, slip.contains("-2</td>") && slip.contains("  少辣"));   // the count as the other slips print it, the dish's attributes under it
        assertTrue(printer.getFilledTemplate(printer.jobs.get(0)).contains("退款:确认退款 Cold"));   // the merchant slip: the refund as agreed, not as asked
        decideRefund(main, refused, R.id.btn_rejection);
        assertEquals(3, refundStatus(refused));
        assertEquals(printed, printer.jobs.size());
    }

    /** An accepted order the shop delivers itself: "self delivery" on its detail tells the server it is on the way; then "delivered", confirmed, completes it. */
    @Test
    public void acceptedOrderIsSelfDeliveredThenDelivered() throws Exception {
        Activity main = AppDriver.open(AppDriver.signInFirst().putExtra("index", 2));
        long orderId = place(9201);
        JsonObject order = server.store().find(OrdersHandler.WAIMAI_ORDERS, orderId);
        order.getAsJsonObject("order").addProperty("status", 1100);   // accepted, to deliver
        server.store().add(OrdersHandler.WAIMAI_ORDERS, order);

        AppDriver.tap(openDetail(main, orderId, R.id.btn_self_delivery).findViewById(R.id.btn_self_delivery));
        assertTrue(server.requests().toString(), AppDriver.idleUntil(() -> status(orderId) == 1200, 20000));
        Activity detail = openDetail(main, orderId, R.id.btn_delivery);
        assertEquals("拨打电话", String.valueOf(detail.findViewById(R.id.image_call).getContentDescription()));
        AppDriver.tap(detail.findViewById(R.id.btn_delivery));
        AppDriver.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.meituan.erp.widgets.R.id.ew_alert_right_btn));
        assertTrue(server.requests().toString(), AppDriver.idleUntil(() -> status(orderId) == 1300, 20000));
        assertFalse(server.requests("PUT", "/api/v1/wm/orders/delivery/ok").isEmpty());
    }

    /** A shop set to take no self orders: the cashier tab keeps its takeout card and none of the self-order card, its "去开通" neither,
     * also when a collection runs while the settings are asked. */
    @Test
    public void takeoutOnlyShopShowsNoSelfOrderCard() throws Exception {
        server.store().put(CommonHandler.CONFIGS, new JsonParser().parse("{\"showDiancanEntry\":1}"));
        server.registerFirst(new standin.server.StandInHandler(server.store()) {
            @Override
            public standin.server.Reply handle(standin.server.RecordedRequest r, StandInServer s) {
                if (r.method().equals("GET") && r.path().equals("/api/v1/configs")) {
                    System.gc();
                }
                return null;
            }
        });
        Activity main = AppDriver.open(AppDriver.signInFirst());
        android.view.View selfOrderOpen = main.findViewById(R.id.business_home_cashier_card_pending_order_right_selforder_open);
        assertTrue(AppDriver.screenText(main), AppDriver.idleUntil(() -> !selfOrderOpen.isShown(), 20000));
        assertTrue(main.findViewById(R.id.business_home_cashier_card_pending_order_left_waimai_open).isShown());
    }

    /** The cashier tab's takeout card offers "去开通" while the shop has no takeout (and so does the self-order one); once bound it counts a new order, whose push is
     * announced, and opens the takeout list, whose new-orders tab shows it; accepting it from its row tells the server, which moves it on to delivery.
     * The list's 全部订单 filter names its blocks and takes a tap on its delivery time. */
    @Test
    public void newOrderIsAcceptedFromTheTakeoutList() throws Exception {
        PushMessagesTest.restartPushOnThisApp();
        Activity main = AppDriver.open(AppDriver.signInFirst());
        assertTrue("push token bound", AppDriver.idleUntil(() -> !server.store().list(DevicesHandler.PUSH_TOKENS).isEmpty(), 20000));
        AppDriver.idleUntil(() -> !server.requests("GET", "/api/v1/wm/bindings/poi").isEmpty(), 20000);
        AppDriver.idleUntil(() -> false, 1500);   // the tab's refresh answered and shown
        assertEquals("去开通", ((android.widget.TextView) main.findViewById(R.id.business_home_cashier_card_pending_order_left_waimai_open)).getText().toString());
        assertEquals("去开通", ((android.widget.TextView) main.findViewById(R.id.business_home_cashier_card_pending_order_right_selforder_open)).getText().toString());   // no self ordering either
        server.store().put(OrdersHandler.WAIMAI_BINDINGS, new JsonParser().parse("{\"poiBinded\":true,\"dishBinded\":true}"));
        AppDriver.app().sendBroadcast(new Intent("knb.action.waimai.poibind").setPackage(AppDriver.app().getPackageName()));   // the binding page tells the app
        AppDriver.app().sendBroadcast(new Intent("knb.action.waimai.mode").putExtra("data", "1").setPackage(AppDriver.app().getPackageName()));   // accepted by hand
        assertTrue(AppDriver.idleUntil(() -> WaimaiFeatureChecks.isPrintEnabled(), 20000));
        long orderId = place(9301);   // the platform pushes it
        Activity back = AppDriver.open(main.getIntent());   // back on the main screen
        AppDriver.awaitPackageCheck(back);
        android.widget.TextView count = back.findViewById(R.id.business_home_cashier_card_pending_order_left_waimai_nums);
        assertTrue(AppDriver.screenText(back), AppDriver.idleUntil(() -> "1".contentEquals(count.getText()), 20000));
        android.app.NotificationManager notifications = (android.app.NotificationManager) AppDriver.app().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        assertTrue(AppDriver.idleUntil(() -> org.robolectric.Shadows.shadowOf(notifications).getAllNotifications().stream()
                .anyMatch(n -> "您有新的外卖订单".equals(n.extras.getString(android.app.Notification.EXTRA_TITLE))), 20000));
        android.view.View card = back.findViewById(R.id.business_home_cashier_card_pending_order_left_rl);
        assertSame(card, count.getParent());   // the count is on the card: a finger on it opens the list as well
        AppDriver.tap(card);
        AppDriver.open(AppDriver.awaitStarted(com.sankuai.erp.mcashier.business.waimai.activity.WaimaiEntryActivity.class, 5000));
        Activity list = AppDriver.open(AppDriver.awaitStarted(com.sankuai.erp.mcashier.business.waimai.activity.WaimaiOrderListActivity.class, 20000));
        assertTrue(server.requests().toString(), AppDriver.idleUntil(() -> list.findViewById(R.id.btn_accept) != null
                && list.findViewById(R.id.btn_accept).isShown(), 10000));
        assertTrue(AppDriver.screenText(list), AppDriver.screenText(list).contains("Road 1"));
        AppDriver.tap(list.findViewById(R.id.btn_accept));
        assertTrue(server.requests().toString(), AppDriver.idleUntil(() -> status(orderId) == 1100, 20000));
        // 全部订单, its filter: the delivery begin time shown is tapped (its row takes the tap) and the time chooser opens
        AppDriver.tap(AppDriver.viewWithText(list, "全部订单"));
        Activity all = AppDriver.open(AppDriver.awaitStarted(com.sankuai.erp.mcashier.business.order.activity.OrderActivity.class, 5000));
        AppDriver.tap(AppDriver.viewWithText(all, "筛选"));
        Activity filter = AppDriver.open(AppDriver.awaitStarted(com.sankuai.erp.mcashier.business.order.filter.OrderWaimaiFilterActivity.class, 5000));
        for (String heading : new String[] {"订单状态", "下单时间", "送达时间"}) {   // each block says what it filters
            assertTrue(heading + " in " + AppDriver.screenText(filter), AppDriver.viewWithText(filter, heading) != null);
        }
        AppDriver.tap((android.view.View) filter.findViewById(R.id.order_receive_time_block).findViewById(R.id.filter_begin_time).getParent());
        assertTrue(AppDriver.awaitStarted(com.sankuai.erp.mcashier.business.order.detail.time.DateChooseActivity.class, 5000) != null);
    }

    /** The takeout list turned with the phone (made again from its saved state) shows a new order once, not once per list stacked on the restored one. */
    @Test
    public void takeoutListMadeAgainShowsANewOrderOnce() throws Exception {
        Activity main = AppDriver.open(AppDriver.signInFirst().putExtra("index", 2));
        place(9401);
        Router.build("/waimai/list").with("router_key_tab_type", Integer.valueOf(1)).go(main);
        org.robolectric.android.controller.ActivityController<? extends Activity> list = org.robolectric.Robolectric.buildActivity(
                com.sankuai.erp.mcashier.business.waimai.activity.WaimaiOrderListActivity.class,
                AppDriver.awaitStarted(com.sankuai.erp.mcashier.business.waimai.activity.WaimaiOrderListActivity.class, 5000)).setup();
        assertTrue(server.requests().toString(), AppDriver.idleUntil(() -> shownTimes(list.get(), "Road 1") > 0, 20000));
        list.recreate();
        assertTrue(AppDriver.idleUntil(() -> shownTimes(list.get(), "Road 1") > 0, 20000));
        AppDriver.idleUntil(() -> false, 2000);   // every list on the screen has loaded
        assertEquals(AppDriver.screenText(list.get()), 1, shownTimes(list.get(), "Road 1"));
        AppDriver.tap((android.view.View) AppDriver.viewWithText(list.get(), "待配送").getParent());   // another tab: the new order is not on it
        assertTrue(AppDriver.idleUntil(() -> shownTimes(list.get(), "Road 1") == 0, 5000));
    }

    private static int shownTimes(Activity activity, String text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        return (int) found.stream().filter(android.view.View::isShown).count();
    }

    /** The detail of an order on the to-deliver tab (type 2), once that button shows. */
    private Activity openDetail(Activity from, long orderId, int button) throws Exception {
        Router.build("/waimai/detail").with("router_key_order_id", Long.valueOf(orderId))
                .with("router_key_order_type", Integer.valueOf(2)).go(from);
        Activity detail = AppDriver.open(AppDriver.nextStarted());
        assertTrue(server.requests().toString(), AppDriver.idleUntil(() -> detail.findViewById(button).isShown(), 20000));
        return detail;
    }

    private void decideRefund(Activity from, long orderId, int button) throws Exception {
        Router.build("/waimai/detail").with("router_key_order_id", Long.valueOf(orderId))
                .with("router_key_order_type", Integer.valueOf(3)).go(from);
        Activity detail = AppDriver.open(AppDriver.nextStarted());
        assertTrue(server.requests().toString(), AppDriver.idleUntil(() -> detail.findViewById(button).isShown(), 20000));
        AppDriver.tap(detail.findViewById(button));
        assertTrue(server.requests().toString(), AppDriver.idleUntil(detail::isFinishing, 20000));
    }

    /** The customer asks for a refund of a delivered order. */
    private long askRefund(long orderId) {
        JsonObject order = server.store().find(OrdersHandler.WAIMAI_ORDERS, orderId);
        order.getAsJsonObject("order").addProperty("status", 1300);
        order.add("refundInfo", new JsonParser().parse("{\"status\":1,\"reason\":\"Cold\"}"));
        server.store().add(OrdersHandler.WAIMAI_ORDERS, order);
        return orderId;
    }

    private int refundStatus(long orderId) {
        return server.store().find(OrdersHandler.WAIMAI_ORDERS, orderId).getAsJsonObject("refundInfo").get("status").getAsInt();
    }

    private long place(long wmOrderId) {
        JsonObject order = new JsonParser().parse("{\"order\":{\"status\":1000,\"amount\":4200,\"receivable\":4200,\"payed\":4200,"
                + "\"orderTime\":" + System.currentTimeMillis() + ",\"businessType\":3,\"orderNo\":\"WM" + wmOrderId + "\"},"
                + "\"dishes\":[{\"name\":\"Rice\",\"spuName\":\"Rice\",\"attrs\":\"少辣\",\"count\":2,\"price\":2100,\"totalPrice\":4200,\"actualPrice\":4200}],"
                + "\"extendInfo\":{\"wmOrderId\":" + wmOrderId + ",\"wmOrderSeq\":\"3\",\"shippingType\":1,"
                + "\"recipientName\":\"Li\",\"recipientPhone\":\"13800000000\",\"recipientAddress\":\"Road 1\"}}").getAsJsonObject();
        return Long.parseLong(OrdersHandler.placeTakeoutOrder(server.store(), order).getAsJsonObject("order").get("id").getAsString());
    }

    private static android.view.View clickable(android.view.View view) {
        android.view.View v = view;
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof android.view.View ? (android.view.View) v.getParent() : null;
        }
        return v;
    }

    private int status(long orderId) {
        return server.store().find(OrdersHandler.WAIMAI_ORDERS, orderId).getAsJsonObject("order").get("status").getAsInt();
    }
}
