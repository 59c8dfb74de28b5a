package com.sankuai.erp.mcashier.business.order;

import android.app.Activity;
import android.content.Intent;

import com.sankuai.erp.mcashier.AppDriver;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.order.api.OrderApiProvider;
import com.sankuai.erp.mcashier.business.payment.api.PaymentApiProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OrderListJobTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A sale the app made and paid shows in the orders tab, opens its paid detail, and a status filter keeps or drops it. */
    @Test
    public void saleAppearsInOrderListDetailAndFilter() throws Exception {
        Intent mainIntent = AppDriver.signInFirst();
        String orderNo = sell(2350);
        // the main route on its orders tab (the cashier tab is another part's)
        Activity main = AppDriver.open(mainIntent.putExtra("index", 2));
        AppDriver.idleUntil(() -> AppDriver.screenText(main).contains("23.5"), 10000);
        assertFalse(server.requests("GET", "/api/v1/orderbill").isEmpty());
        String list = AppDriver.screenText(main);
        assertTrue(list + server.requests(), list.contains("23.5"));

        // the filter panel: only cancelled orders -> the sale is gone; paid -> back
        AppDriver.tap(main.findViewById(R.id.tv_order_filter));
        assertTrue(AppDriver.idleUntil(() -> AppDriver.viewWithText(main.findViewById(R.id.layout_order_filter), "已取消") != null, 8000));
        AppDriver.tap(AppDriver.viewWithText(main.findViewById(R.id.layout_order_filter), "已取消"));
        AppDriver.tap(main.findViewById(R.id.business_order_filter_yes));
        AppDriver.idleUntil(() -> server.requests("GET", "/api/v1/orderbill").size() > 1, 8000);
        assertEquals(server.requests("GET", "/api/v1/orderbill").toString(), "5", server.lastRequest("GET", "/api/v1/orderbill").queryParam("statuses"));
        assertTrue(AppDriver.screenText(main), AppDriver.idleUntil(() -> !AppDriver.screenText(main).contains("23.5"), 8000));
        // cancelled off, the cashier who sold it (收银员 李明) on -> back
        Thread.sleep(550);   // the filter title ignores a second tap within 500 ms of wall-clock time
        AppDriver.tap(main.findViewById(R.id.tv_order_filter));
        assertTrue(AppDriver.idleUntil(() -> AppDriver.viewWithText(main.findViewById(R.id.layout_order_filter), "李明") != null, 8000));
        AppDriver.tap(AppDriver.viewWithText(main.findViewById(R.id.layout_order_filter), "已取消"));
        AppDriver.tap(AppDriver.viewWithText(main.findViewById(R.id.layout_order_filter), "李明"));
        AppDriver.tap(main.findViewById(R.id.business_order_filter_yes));
        assertTrue(AppDriver.screenText(main) + server.lastRequest("GET", "/api/v1/orderbill"),
                AppDriver.idleUntil(() -> AppDriver.screenText(main).contains("23.5"), 8000));

        // detail of the sale: a tap on its row
        com.components.erp.biz.activity.AccountFlow.tap(main, "¥23.5");
        Activity detail = AppDriver.open(AppDriver.nextStarted());
        AppDriver.idleUntil(() -> AppDriver.screenText(detail).contains("23.50"), 10000);
        String text = AppDriver.screenText(detail) + server.requests("GET", "/api/v1/orderbill/" + lastOrderId);
        assertTrue(text, text.contains("23.5"));
        assertTrue(text, text.contains("已支付") && text.contains(String.valueOf(lastOrderId)));
        assertTrue("the signed-in cashier ordered it: " + text, text.contains("下单人\n李明"));
    }

    /** The orders tab's search finds the sale by its number (and says when nothing matches), and its export, with no date chosen, mails today's range to the address typed in. */
    @Test
    public void searchFindsSaleAndExportMailsRange() throws Exception {
        Intent mainIntent = AppDriver.signInFirst();
        String orderNo = sell(1870);
        Activity main = AppDriver.open(mainIntent.putExtra("index", 2));
        assertEquals("搜索 导出", main.findViewById(R.id.order_search).getContentDescription() + " " + main.findViewById(R.id.order_export).getContentDescription());
        AppDriver.tap(main.findViewById(R.id.order_search));
        Activity search = AppDriver.open(AppDriver.nextStarted());
        assertTrue("the search bar is above the list", search.findViewById(R.id.order_search_layout).getBottom()
                <= search.findViewById(R.id.order_search_list_refresh_layout).getTop());
        assertTrue("返回首页 shows only with no match", AppDriver.viewWithText(search, "返回首页") == null);
        ((android.widget.TextView) search.findViewById(R.id.cet_top_search_layout_keyword)).setText("999999999");
        assertTrue(AppDriver.screenText(search), AppDriver.idleUntil(() -> AppDriver.screenText(search).contains("没有找到相关订单"), 10000));
        assertTrue(AppDriver.viewWithText(search, "返回首页") != null);
        ((android.widget.TextView) search.findViewById(R.id.cet_top_search_layout_keyword)).setText(orderNo);
        assertTrue(AppDriver.screenText(search) + server.requests(), AppDriver.idleUntil(() -> AppDriver.screenText(search).contains("18.7"), 10000));
        assertEquals(orderNo, server.lastRequest("GET", "/api/v1/orderbill/search").queryParam("queryStr"));

        AppDriver.tap(main.findViewById(R.id.order_export));
        Activity export = AppDriver.open(AppDriver.nextStarted());
        // no date chosen: the page opens on 今日
        assertTrue(export.findViewById(R.id.filter_today).isSelected());
        assertEquals("请输入邮箱", String.valueOf(((android.widget.TextView) export.findViewById(R.id.export_email)).getHint()));
        // the begin time shown is tapped (its row takes the tap): the time chooser opens
        AppDriver.tap((android.view.View) export.findViewById(R.id.filter_begin_time).getParent());
        Intent chooser = AppDriver.nextStarted();
        assertTrue(chooser != null && chooser.getComponent().getClassName().endsWith(".DateChooseActivity"));
        ((android.widget.TextView) export.findViewById(R.id.export_email)).setText("boss@shop.test");
        AppDriver.tap(export.findViewById(R.id.export_btn));
        AppDriver.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.meituan.erp.widgets.R.id.ew_alert_right_btn));
        assertTrue(server.requests().toString(), AppDriver.idleUntil(() -> !server.requests("GET", "/api/v1/orderbill/export").isEmpty(), 8000));
        standin.server.RecordedRequest sent = server.lastRequest("GET", "/api/v1/orderbill/export");
        assertEquals("boss@shop.test", sent.queryParam("email"));
        String begin = sent.queryParam("beginDate");   // "today": from midnight to now, one day
        assertTrue(begin, begin.endsWith(" 00:00") && sent.queryParam("endDate").startsWith(begin.substring(0, 10)));
        assertTrue("the sale of this minute is counted", AppDriver.idleUntil(() -> server.store().list(standin.server.OrdersHandler.EXPORTS).size() == 1
                && server.store().list(standin.server.OrdersHandler.EXPORTS).get(0).get("count").getAsInt() == 1, 8000));
    }

    /** The orders tab still switches its lists after the screen is recreated (a rotation): the cancelled tab no longer shows the paid sale. */
    @Test
    public void ordersTabSwitchesListsAfterRecreation() throws Exception {
        Intent mainIntent = AppDriver.signInFirst().putExtra("index", 2);
        sell(2350);
        org.robolectric.android.controller.ActivityController<? extends Activity> controller = org.robolectric.Robolectric.buildActivity(
                Class.forName(mainIntent.getComponent().getClassName()).asSubclass(Activity.class), mainIntent).setup();
        assertTrue(AppDriver.idleUntil(() -> AppDriver.viewWithText(controller.get(), "¥23.5") != null, 10000));
        controller.recreate();
        Activity main = controller.get();
        assertTrue(AppDriver.screenText(main), AppDriver.idleUntil(() -> AppDriver.viewWithText(main, "¥23.5") != null, 10000));
        AppDriver.tap((android.view.View) AppDriver.viewWithText(main, "已取消").getParent());   // the cancelled orders' tab
        assertTrue(AppDriver.screenText(main), AppDriver.idleUntil(() -> AppDriver.viewWithText(main, "¥23.5") == null, 8000));
    }

    /** The paid detail's print button sends the sale's receipt to the connected cashier printer. */
    @Test
    public void paidDetailReprintsReceipt() throws Exception {
        Intent mainIntent = AppDriver.signInFirst();
        sell(990);
        com.sankuai.erp.mcashier.RecordingPrinter printer = com.sankuai.erp.mcashier.RecordingPrinter.connect(
                com.sankuai.erp.mcashier.commonmodule.service.print.device.PrinterRoleEnum.CASHIER);
        Activity main = AppDriver.open(mainIntent.putExtra("index", 2));
        assertTrue(AppDriver.screenText(main), AppDriver.idleUntil(() -> AppDriver.viewWithText(main, "¥9.9") != null, 10000));
        com.components.erp.biz.activity.AccountFlow.tap(main, "¥9.9");   // the sale's row
        Activity detail = AppDriver.open(AppDriver.nextStarted());
        assertTrue(AppDriver.idleUntil(() -> detail.findViewById(R.id.print_ticket) != null && detail.findViewById(R.id.print_ticket).isShown(), 10000));
        AppDriver.tap(detail.findViewById(R.id.print_ticket));
        assertTrue(printer.awaitJobs(1) >= 1);
        String receipt = new com.google.gson.Gson().toJson(printer.jobs.get(0).bizPrintJob.bizBean);
        assertTrue(receipt, receipt.contains(String.valueOf(lastOrderId)) || receipt.contains("9.9"));
    }

    /** A group-purchase sale with no coupons has nothing to print from the list; the next sale's print button still prints its receipt. */
    @Test
    public void listPrintsAfterGroupSaleWithNoCoupons() throws Exception {
        Intent mainIntent = AppDriver.signInFirst();
        sell(990);
        long groupId = lastOrderId;
        com.google.gson.JsonObject group = new com.google.gson.JsonObject();
        group.addProperty("businessType", 7);   // 团购
        server.store().update("orders", groupId, group);
        sell(1230);
        com.sankuai.erp.mcashier.RecordingPrinter printer = com.sankuai.erp.mcashier.RecordingPrinter.connect(
                com.sankuai.erp.mcashier.commonmodule.service.print.device.PrinterRoleEnum.CASHIER);
        Activity main = AppDriver.open(mainIntent.putExtra("index", 2));
        assertTrue(AppDriver.screenText(main), AppDriver.idleUntil(() -> AppDriver.viewWithText(main, "¥9.9") != null
                && AppDriver.viewWithText(main, "¥12.3") != null, 10000));
        AppDriver.tap(printButtonOf(main, "¥9.9"));
        assertTrue(AppDriver.idleUntil(() -> !server.requests("GET", "/api/v1/orderbill/" + groupId).isEmpty(), 8000));
        AppDriver.idle(500);
        AppDriver.tap(printButtonOf(main, "¥12.3"));
        assertTrue("the second receipt is printed", printer.awaitJobs(1) >= 1);
    }

    /** The print button on the list row that shows the amount. */
    private static android.view.View printButtonOf(Activity screen, String amount) {
        android.view.View row = AppDriver.viewWithText(screen, amount);
        while (row.findViewById(R.id.print_payed_ticket) == null) {
            row = (android.view.View) row.getParent();
        }
        return row.findViewById(R.id.print_payed_ticket);
    }

    private long lastOrderId;

    /** A sale through the app's own order and payment calls (the cashier screen's calls): amount, then paid in cash. */
    private String sell(long amount) {
        Map<String, Object> order = new HashMap<>();
        order.put("amount", amount);
        order.put("localId", "t7-" + amount);
        lastOrderId = OrderApiProvider.getOrderApi().submitAmountOrder(order).toBlocking().first().getOrderId();
        Map<String, Object> pay = new HashMap<>();
        pay.put("type", 1);
        pay.put("payed", amount);
        pay.put("orderVersion", 1);
        PaymentApiProvider.getApi().finished(lastOrderId, pay).toBlocking().first();
        return server.store().find("orders", lastOrderId).get("orderNo").getAsString();
    }
}
