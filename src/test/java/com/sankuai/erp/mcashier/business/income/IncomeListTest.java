package com.sankuai.erp.mcashier.business.income;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.meituan.erp.widgets.spinnerwheel.base.AbstractWheel;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.AppDriver;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.billing.activity.ReceiveMoneyActivity;
import com.sankuai.erp.mcashier.business.income.presentation.activity.DateFilterActivity;
import com.sankuai.erp.mcashier.business.income.presentation.activity.FlowContainerActivity;
import com.sankuai.erp.mcashier.business.income.presentation.activity.FlowFilterActivity;
import com.sankuai.erp.mcashier.business.income.presentation.activity.IncomeActivity;
import com.sankuai.erp.mcashier.business.income.presentation.activity.ReceiptFlowDetailActivity;
import com.sankuai.erp.mcashier.business.income.presentation.activity.RefundFlowDetailActivity;
import com.sankuai.erp.mcashier.business.income.presentation.activity.SettlementActivity;
import com.sankuai.erp.mcashier.business.income.presentation.activity.SettlementCheckActivity;
import com.sankuai.erp.mcashier.business.income.presentation.activity.SettlementDetailActivity;
import com.sankuai.erp.mcashier.business.order.detail.export.OrderExportActivity;
import com.sankuai.erp.mcashier.business.order.detail.time.DateChooseActivity;
import com.sankuai.erp.mcashier.business.payrefund.PayFlow;
import com.sankuai.erp.mcashier.business.payrefund.activity.PaymentCashActivity;
import com.sankuai.erp.mcashier.business.payrefund.activity.RefundActivity;
import com.sankuai.erp.mcashier.business.payrefund.activity.ScanPayActivity;
import com.sankuai.erp.mcashier.business.payrefund.fragment.CommonScanPayFragment;
import com.sankuai.erp.mcashier.commonmodule.business.pay.bean.McashierPayTypeGroup;
import com.sankuai.erp.mcashier.commonmodule.service.widget.pickerview.DatePickView;
import com.sankuai.erp.mcashier.platform.util.DateUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.server.DevicesHandler;
import standin.server.PaymentHandler;
import standin.server.RecordedRequest;
import standin.server.Reply;
import standin.server.StandInHandler;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Income from two sales made in the app: today's total, the flows with their pay methods, the day's settlement and the settlement check. */
@RunWith(RobolectricTestRunner.class)
public class IncomeListTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A sale on the receive-money screen, paid by scanning the customer's code. */
    private void sellByScan(Activity main, String yuan, String customerCode) throws Exception {
        int paid = server.store().list(PaymentHandler.PAYMENTS).size();
        Router.build("/billing/receive").go(main);
        ReceiveMoneyActivity receive = AppDriver.open(AppDriver.awaitStarted(ReceiveMoneyActivity.class, 5000));
        PayFlow.typeAndPay(receive, yuan, McashierPayTypeGroup.SCAN);
        ScanPayActivity scan = AppDriver.open(AppDriver.awaitStarted(ScanPayActivity.class, 10000));
        ((CommonScanPayFragment) scan.getSupportFragmentManager().findFragmentByTag("TAG_SCAN_PAY_FRAGMENT"))
                .onQRCodeRead(customerCode, null);
        assertTrue("paid", AppDriver.idleUntil(scan::isFinishing, 20000));
        receive.onActivityResult(49374, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        assertTrue("paid at the back-end", AppDriver.idleUntil(() -> server.store().list(PaymentHandler.PAYMENTS).size() > paid, 10000));
    }

    /** A sale scanned from a WeChat code, then 我的收入 → 今日: the flow list shows it. */
    private Activity todaysFlowsAfterSale(Activity main, String yuan) throws Exception {
        sellByScan(main, yuan, "134567890123456789");
        Router.build("/income/summary").go(main);
        Activity income = AppDriver.open(AppDriver.awaitStarted(IncomeActivity.class, 5000));
        AppDriver.tap(income.findViewById(R.id.income_today));
        Activity flows = AppDriver.open(AppDriver.awaitStarted(FlowContainerActivity.class, 5000));
        assertTrue(AppDriver.screenText(flows), shows(flows, "+" + yuan));
        return flows;
    }

    /** The list row that holds a view. */
    private static View rowOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static boolean shows(Activity screen, String... texts) throws Exception {
        return AppDriver.idleUntil(() -> {
            for (String text : texts) {
                if (!AppDriver.screenText(screen).contains(text)) {
                    return false;
                }
            }
            return true;
        }, 8000);
    }

    @Test
    public void twoSalesShowAsFlowsWithTheirPayMethodsAndInTheDaysSettlement() throws Exception {
        Activity main = AppDriver.open(AppDriver.signInFirst());   // the main screen the sign-in brings
        sellByScan(main, "8.80", "134567890123456789");   // a WeChat code
        sellByScan(main, "3.20", "284567890123456789");   // an Alipay code
        String wechat = main.getString(com.sankuai.erp.mcashier.income.R.string.income_pay_method_wechat);
        String alipay = main.getString(com.sankuai.erp.mcashier.income.R.string.income_pay_method_alipay);

        Router.build("/income/summary").go(main);
        Activity income = AppDriver.open(AppDriver.awaitStarted(IncomeActivity.class, 5000));
        assertTrue(AppDriver.screenText(income), shows(income, "12.00"));

        AppDriver.tap(income.findViewById(R.id.income_today));
        Activity flows = AppDriver.open(AppDriver.awaitStarted(FlowContainerActivity.class, 5000));
        assertTrue(AppDriver.screenText(flows), shows(flows, "+8.80", "+3.20"));
        AppDriver.tap(rowOf(AppDriver.viewWithText(flows, "+8.80")));
        Activity flow = AppDriver.open(AppDriver.awaitStarted(ReceiptFlowDetailActivity.class, 5000));
        assertTrue(AppDriver.screenText(flow), shows(flow, wechat));

        Thread.sleep(600);   // the income screen's taps are debounced by 500 ms
        AppDriver.tap(income.findViewById(R.id.income_settlement_entry));
        Activity settlements = AppDriver.open(AppDriver.awaitStarted(SettlementActivity.class, 5000));
        assertTrue(AppDriver.screenText(settlements) + server.requests(), shows(settlements, "¥12.00"));
        AppDriver.tap(rowOf(AppDriver.viewWithText(settlements, "¥12.00")));
        Activity settlement = AppDriver.open(AppDriver.awaitStarted(SettlementDetailActivity.class, 5000));
        assertTrue(AppDriver.screenText(settlement), shows(settlement, "12.00"));
        // 日期筛选, then its begin date: the chooser opens on the day shown (six days ago), not on today
        AppDriver.tap(AppDriver.viewWithText(settlements, settlements.getString(R.string.business_date_filter)));
        Activity dates = AppDriver.open(AppDriver.awaitStarted(DateFilterActivity.class, 5000));
        AppDriver.tap(dates.findViewById(R.id.filter_begin_time_layout));
        Activity chooser = AppDriver.open(AppDriver.awaitStarted(DateChooseActivity.class, 5000));
        java.util.Calendar sixDaysAgo = DateUtils.newCalendar();
        sixDaysAgo.add(java.util.Calendar.DAY_OF_MONTH, -6);
        assertEquals(sixDaysAgo.get(java.util.Calendar.DAY_OF_MONTH), ((DatePickView) chooser.findViewById(R.id.date_picker)).getDay());

        Thread.sleep(600);
        AppDriver.tap(income.findViewById(R.id.income_settlement));
        Activity check = AppDriver.open(AppDriver.awaitStarted(SettlementCheckActivity.class, 5000));
        assertTrue(AppDriver.screenText(check) + server.requests(), shows(check, wechat, "8.80", alipay, "3.20", "12.00"));
        assertTrue(AppDriver.screenText(check), shows(check, "差额"));   // the last column is orders less bills, nothing settled yet
    }

    /**
     * Today's flows, then their filter: its time range opens on today from midnight, in the app's days; an end
     * time chosen on the wheels (00:00) leaves out the sale made since.
     */
    @Test
    public void todaysFlowFilterOpensOnTodayFromMidnightAndItsChosenEndTimeCounts() throws Exception {
        Activity main = AppDriver.open(AppDriver.signInFirst());
        Activity flows = todaysFlowsAfterSale(main, "5.50");
        AppDriver.tap(AppDriver.viewWithText(flows, flows.getString(R.string.business_order_list_filter)));
        Intent filterStart = AppDriver.awaitStarted(FlowFilterActivity.class, 5000);
        Activity filter = AppDriver.open(filterStart);
        String today = DateUtils.formatDay(System.currentTimeMillis());
        assertTrue(AppDriver.screenText(filter), shows(filter, today + " 00:00"));

        AppDriver.tap(filter.findViewById(R.id.filter_end_time_layout));
        Intent chooserStart = AppDriver.awaitStarted(DateChooseActivity.class, 5000);
        Activity chooser = AppDriver.open(chooserStart);
        DatePickView time = chooser.findViewById(R.id.time_picker);
        ((AbstractWheel) time.getChildAt(0)).setCurrentItem(0);   // the hour wheel turned to 00
        ((AbstractWheel) time.getChildAt(1)).setCurrentItem(0);   // the minute wheel
        AppDriver.tap(AppDriver.viewWithText(chooser, chooser.getString(R.string.business_time_choose_finish)));
        shadowOf(filter).receiveResult(chooserStart, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        AppDriver.tap(filter.findViewById(R.id.filter));
        shadowOf(flows).receiveResult(filterStart, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        assertTrue(server.requests().toString(), AppDriver.idleUntil(() -> server.requests("GET", "/api/v1/incomes").stream()
                .anyMatch(r -> (today + " 00:00").equals(r.queryParam("endDate"))), 8000));
        String none = flows.getString(R.string.business_income_filter_data_empty);
        assertTrue(AppDriver.screenText(flows), shows(flows, none));
    }

    @Test
    public void aWeChatFlowIsRefundedTheOriginalWayFromItsDetail() throws Exception {
        Activity main = AppDriver.open(AppDriver.signInFirst());
        sellByScan(main, "12.34", "134567890123456789");   // a WeChat code
        Router.build("/income/summary").go(main);
        Activity income = AppDriver.open(AppDriver.awaitStarted(IncomeActivity.class, 5000));
        AppDriver.tap(income.findViewById(R.id.income_today));
        Activity flows = AppDriver.open(AppDriver.awaitStarted(FlowContainerActivity.class, 5000));
        assertTrue(AppDriver.screenText(flows), shows(flows, "+12.34"));
        AppDriver.tap(rowOf(AppDriver.viewWithText(flows, "+12.34")));
        Activity flow = AppDriver.open(AppDriver.awaitStarted(ReceiptFlowDetailActivity.class, 5000));
        assertTrue(AppDriver.screenText(flow), shows(flow, "12.34"));
        AppDriver.tap(flow.findViewById(R.id.flow_detail_bottom_btn_left));

        Activity refund = AppDriver.open(AppDriver.awaitStarted(RefundActivity.class, 5000));
        assertTrue(refund.findViewById(R.id.rb_origin_road_back).isShown());
        ((EditText) refund.findViewById(R.id.refund_money_input)).setText("12.34");
        ((EditText) refund.findViewById(R.id.refund_reason_input)).setText("wrong order");
        AppDriver.tap(refund.findViewById(R.id.tv_confirm_refund));
        AppDriver.idle(100);
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(com.meituan.erp.widgets.R.id.ew_alert_right_btn));
        assertTrue(server.requests().toString(), AppDriver.idleUntil(() -> !server.requests("POST", "/api/trade/refund").isEmpty(), 10000));
        assertTrue(server.lastRequest("POST", "/api/trade/refund").body().contains("1234"));

        // the refund's own flow: finished, by the signed-in cashier
        AppDriver.idleUntil(() -> !server.store().list(PaymentHandler.REFUNDS).isEmpty(), 10000);
        Thread.sleep(600);   // the income screen's taps are debounced by 500 ms
        AppDriver.tap(income.findViewById(R.id.income_today));
        Activity after = AppDriver.open(AppDriver.awaitStarted(FlowContainerActivity.class, 5000));
        assertTrue(AppDriver.screenText(after), shows(after, "-12.34"));
        AppDriver.tap(rowOf(AppDriver.viewWithText(after, "-12.34")));
        Activity refundFlow = AppDriver.open(AppDriver.awaitStarted(RefundFlowDetailActivity.class, 5000));
        String finished = main.getString(com.sankuai.erp.mcashier.income.R.string.income_refund_status_finish);
        assertTrue(AppDriver.screenText(refundFlow) + server.requests(), shows(refundFlow, "12.34", finished, "李明"));
    }

    /** A scanned sale's flow detail shows 交易单号 beside its number; a cash sale's flow has none, so neither shows. */
    @Test
    public void aFlowsDetailLabelsItsTradeNumberAndACashFlowShowsNoTradeRow() throws Exception {
        Activity main = AppDriver.open(AppDriver.signInFirst());
        Router.build("/billing/receive").go(main);
        ReceiveMoneyActivity receive = AppDriver.open(AppDriver.awaitStarted(ReceiveMoneyActivity.class, 5000));
        PayFlow.typeAndPay(receive, "2.20", McashierPayTypeGroup.CASH);
        AppDriver.open(AppDriver.awaitStarted(PaymentCashActivity.class, 5000));
        assertTrue("paid at the back-end", AppDriver.idleUntil(() -> !server.store().list(PaymentHandler.PAYMENTS).isEmpty(), 10000));
        Activity flows = todaysFlowsAfterSale(main, "4.40");
        String label = flows.getString(R.string.business_income_detail_trade_no);
        String tradeNo = server.store().list(PaymentHandler.PAYMENTS).get(1).get("tradeNo").getAsString();

        AppDriver.tap(rowOf(AppDriver.viewWithText(flows, "+4.40")));
        Activity scanned = AppDriver.open(AppDriver.awaitStarted(ReceiptFlowDetailActivity.class, 5000));
        assertTrue(AppDriver.screenText(scanned), shows(scanned, tradeNo));
        assertTrue(AppDriver.screenText(scanned), AppDriver.viewWithText((View) AppDriver.viewWithText(scanned, tradeNo).getParent(), label) != null);
        assertTrue("the number stands apart from its label", ((android.widget.TextView) AppDriver.viewWithText(scanned, tradeNo)).getLayout().getLineLeft(0) > 0);

        Thread.sleep(600);   // a user's pause before the next row
        AppDriver.tap(rowOf(AppDriver.viewWithText(flows, "+2.20")));
        Activity cash = AppDriver.open(AppDriver.awaitStarted(ReceiptFlowDetailActivity.class, 5000));
        assertTrue(AppDriver.screenText(cash), shows(cash, "2.20"));
        assertFalse(AppDriver.screenText(cash), AppDriver.screenText(cash).contains(label));
    }

    /** The flow list's 本周 (from six days ago: the store opened long before) exported to the address typed in; the back-end counts this minute's sale. */
    @Test
    public void thisWeeksFlowsAreExportedToTheAddressTyped() throws Exception {
        Activity main = AppDriver.open(AppDriver.signInFirst());
        Activity flows = todaysFlowsAfterSale(main, "6.60");
        AppDriver.tap(AppDriver.viewWithText(flows, flows.getString(R.string.business_order_list_filter)));
        Intent filterStart = AppDriver.awaitStarted(FlowFilterActivity.class, 5000);
        Activity filter = AppDriver.open(filterStart);
        AppDriver.tap(filter.findViewById(R.id.filter_week));
        AppDriver.tap(filter.findViewById(R.id.filter));
        shadowOf(flows).receiveResult(filterStart, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        AppDriver.tap(flows.findViewById(R.id.export_layout));   // the bottom bar's 导出
        Activity export = AppDriver.open(AppDriver.awaitStarted(OrderExportActivity.class, 5000));
        ((EditText) export.findViewById(R.id.export_email)).setText("boss@shop.test");
        AppDriver.tap(export.findViewById(R.id.export_btn));
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(com.meituan.erp.widgets.R.id.ew_alert_right_btn));
        String done = export.getString(R.string.business_order_export_success);
        assertTrue(server.requests().toString(), AppDriver.idleUntil(() -> done.equals(ShadowToast.getTextOfLatestToast()), 8000));
        List<com.google.gson.JsonObject> sent = server.store().list(DevicesHandler.INCOME_EXPORTS);
        assertEquals(sent.toString(), 1, sent.size());
        String weekStart = com.sankuai.erp.mcashier.platform.util.DateUtils.formatDay(System.currentTimeMillis() - 6 * 24 * 3600 * 1000L);
        assertEquals(weekStart + " 00:00", sent.get(0).get("beginDate").getAsString());
        assertEquals("boss@shop.test", sent.get(0).get("email").getAsString());
        assertEquals(1, sent.get(0).get("count").getAsInt());
    }

    /** A busy day's flows: loading the older ones fails once, and the next scroll to the end loads them. */
    @Test
    public void aFailedLoadOfOlderFlowsLeavesTheNextLoadWorking() throws Exception {
        Activity main = AppDriver.open(AppDriver.signInFirst());
        long now = System.currentTimeMillis();
        for (int i = 1; i <= 25; i++) {   // 25 WeChat sales of the day, 1.01 to 1.25 (the back-end pages 20 at a time)
            com.google.gson.JsonObject payment = new com.google.gson.JsonObject();
            payment.addProperty("payStatus", 2);
            payment.addProperty("payType", 1);
            payment.addProperty("payed", 100 + i);
            payment.addProperty("checkoutTime", now - (30 - i) * 60_000L);
            server.store().add(PaymentHandler.PAYMENTS, payment);
        }
        Router.build("/income/summary").go(main);
        Activity income = AppDriver.open(AppDriver.awaitStarted(IncomeActivity.class, 5000));
        assertTrue(AppDriver.screenText(income), shows(income, "28.25"));
        AppDriver.tap(income.findViewById(R.id.income_today));
        Activity flows = AppDriver.open(AppDriver.awaitStarted(FlowContainerActivity.class, 5000));
        assertTrue(AppDriver.screenText(flows), shows(flows, "+1.25"));
        java.util.concurrent.atomic.AtomicBoolean failed = new java.util.concurrent.atomic.AtomicBoolean();
        server.registerFirst(new StandInHandler(server.store()) {
            @Override
            public Reply handle(RecordedRequest request, StandInServer s) {
                if (is(request, "GET", "/api/v1/incomes") && !"0".equals(request.queryParam("paymentId")) && failed.compareAndSet(false, true)) {
                    return Reply.error(5001, "服务繁忙");
                }
                return null;
            }
        });
        View list = rowOf(AppDriver.viewWithText(flows, "+1.25"));
        list = (View) list.getParent();
        for (int i = 0; i < 10 && !failed.get(); i++) {
            swipeUp(list);
        }
        assertTrue(AppDriver.idleUntil(() -> "服务繁忙".equals(ShadowToast.getTextOfLatestToast()), 8000));
        for (int i = 0; i < 5 && !AppDriver.screenText(flows).contains("+1.01"); i++) {
            swipeUp(list);
            AppDriver.idleUntil(() -> AppDriver.screenText(flows).contains("+1.01"), 1500);   // the older page on its way
        }
        assertTrue(AppDriver.screenText(flows), AppDriver.screenText(flows).contains("+1.01"));
    }

    /** A finger drawn up the view, from near its bottom to near its top (the list moves towards its end). */
    private static void swipeUp(View view) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float from = view.getHeight() - 10f;
        float to = 10f;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, from, 0));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + step * 10, android.view.MotionEvent.ACTION_MOVE, x, from + (to - from) * step / 10f, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 120, android.view.MotionEvent.ACTION_UP, x, to, 0));
        AppDriver.idle(1500);
    }
}
