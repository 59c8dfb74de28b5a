package com.sankuai.erp.mcashier.business.print;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.components.erp.biz.activity.AccountFlow;
import com.components.erp.lib.base.AccountDelegate;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.AppDriver;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.home.NewMainActivity;
import com.sankuai.erp.mcashier.business.payrefund.PayFlow;
import com.sankuai.erp.mcashier.business.payrefund.activity.RealRefundCompletedActivity;
import com.sankuai.erp.mcashier.business.payrefund.activity.RefundActivity;
import com.sankuai.erp.mcashier.business.print.activity.PrinterAddActivity;
import com.sankuai.erp.mcashier.business.print.activity.PrinterAddNetworkActivity;
import com.sankuai.erp.mcashier.business.print.activity.PrinterManageActivity;
import com.sankuai.erp.mcashier.business.print.service.PrinterRepository;
import com.sankuai.erp.mcashier.business.setting.CommonSettingActivity;
import com.sankuai.erp.mcashier.business.tables.activity.EnsureOrderActivity;
import com.sankuai.erp.mcashier.business.tables.activity.PrePayOrderActivity;
import com.sankuai.erp.mcashier.business.tables.activity.TableGoodsSelectActivity;
import com.sankuai.erp.mcashier.commonmodule.business.data.billing.BillingDto;
import com.sankuai.erp.mcashier.commonmodule.business.data.billing.CartItemDto;
import com.sankuai.erp.mcashier.commonmodule.business.pay.bean.McashierPayTypeGroup;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.enums.OrderBusinessTypeEnum;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.Goods;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.GoodsSku;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrintDeviceManager;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrintManager;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.BizPrintUtils;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.DeviceState;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.PrintCallback;
import com.sankuai.erp.mcashier.income.bean.SpuRank;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.printer.StandInNetworkPrinter;
import standin.server.AccountHandler;
import standin.server.CashierHandler;
import standin.server.CommonHandler;
import standin.server.OrdersHandler;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PrinterReceiptTest {
    private StandInServer server;
    private StandInNetworkPrinter printer;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        printer = StandInNetworkPrinter.startOnOwnLoopback(9100);
    }

    @After
    public void tearDown() {
        printer.stop();
        server.stop();
    }

    /** Adds the network printer at this IP (port 9100) through the printer list → 添加 → network, as the user does; returns the started screen. */
    public static Activity addNetworkPrinter(String ip) throws Exception {
        return addNetworkPrinter(ip, R.string.business_printer_cashier_printer);
    }

    /** The same, choosing the role by the add menu's item (its text resource). */
    public static Activity addNetworkPrinter(String ip, int roleItem) throws Exception {
        PrinterManageActivity manage = printerList();
        addNetworkPrinter(manage, ip, roleItem);
        while (AppDriver.nextStarted() != null) {
            // the screens started on the way, and the list's own start after the save
        }
        return manage;
    }

    /** The printer list, opened from the main screen as a user does: 我的 → 设置 → 设备管理 (signing the seeded account in first when no one is). */
    static PrinterManageActivity printerList() throws Exception {
        Intent start;
        if (AccountDelegate.getInstance().isLoggedIn()) {
            AppDriver.launch(true);
            start = AppDriver.awaitStarted(NewMainActivity.class, 5000);
        } else {
            start = AppDriver.signInFirst();
        }
        Activity mine = AppDriver.open(start.putExtra("index", 3));
        AccountFlow.tap(mine, mine.getString(R.string.business_mine_setting));
        Activity settings = AppDriver.open(AppDriver.awaitStarted(CommonSettingActivity.class, 5000));
        String printers = settings.getString(R.string.business_home_device_manager);
        View rows = settings.findViewById(R.id.setting_list);
        for (int i = 0; i < 5 && AppDriver.viewWithText(settings, printers) == null; i++) {
            // its row lies below the screen: a finger drawn up the list brings it
            long t = SystemClock.uptimeMillis();
            float x = rows.getWidth() / 2f;
            float from = rows.getHeight() - 10f;
            rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
            for (int step = 1; step <= 10; step++) {
                rows.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 50, MotionEvent.ACTION_MOVE, x, from - (from - 10f) * step / 10f, 0));
            }
            rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x, 10f, 0));
            AppDriver.idle(600);
        }
        AccountFlow.tap(settings, printers);
        return AppDriver.open(AppDriver.awaitStarted(PrinterManageActivity.class, 5000));
    }

    /** On the printer list: add → the role's item → network, the IP saved; waits for the printer to connect. */
    static void addNetworkPrinter(PrinterManageActivity manage, String ip, int roleItem) throws Exception {
        AccountFlow.tap(manage, manage.getString(R.string.business_printer_manage_add));
        Dialog menu = ShadowDialog.getLatestDialog();
        clickText(menu.getWindow().getDecorView(), manage.getString(roleItem));
        PrinterAddActivity add = AppDriver.open(AppDriver.nextStarted());
        AppDriver.tap(add.findViewById(R.id.btn_add_net));
        PrinterAddNetworkActivity net = AppDriver.open(AppDriver.nextStarted());
        assertEquals("the address field says what it takes", "打印机IP地址", String.valueOf(net.mIpEdit.getHint()));
        net.mIpEdit.setText(ip);
        AccountFlow.tap(net, net.getString(R.string.common_save));
        for (int i = 0; i < 50 && PrintManager.getInstance().getPrinterByMacOrIp(ip).getState() != DeviceState.CONNECTED; i++) {
            Thread.sleep(20);
            AppDriver.idle(20);
        }
    }

    static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    AppDriver.tap(v);
                    return true;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void networkPrinterAddedOnItsScreenPrintsTheSaleReceipt() throws Exception {
        Activity from = addNetworkPrinter(printer.host());
        assertNotNull("saved in the PRINTER table", PrinterRepository.getInstance().findByMacOrIp(printer.host()));
        assertEquals(PrintDeviceManager.PrinterStatus.CONNECTED, PrintManager.getInstance().getCashierPrinterStatus());

        Goods goods = new Goods();
        goods.setName("Latte");
        GoodsSku sku = new GoodsSku();
        sku.setPrice(1800);
        goods.setItemSkuList(Collections.singletonList(sku));   // a single-SKU goods: its line names no spec
        CartItemDto item = new CartItemDto();
        item.goods = goods;
        item.sku = sku;
        item.count = 2;
        item.totalPrice = 3600;
        BillingDto bill = new BillingDto();
        bill.orderId = 7001;
        bill.orderNoOrTableNo = "7001";
        bill.type = OrderBusinessTypeEnum.SNACK;
        bill.payType = McashierPayTypeGroup.WECHAT;
        bill.payTypeName = "微信";
        bill.amount = 3600;
        bill.needPayAmount = 3600;
        bill.checkoutTime = System.currentTimeMillis();
        bill.items = new ArrayList<>();
        bill.items.add(item);
        Router.build("/payment/PaymentCompleteActivity").with("bundle_key_billing", bill).go(from);
        Activity complete = AppDriver.open(AppDriver.nextStarted());
        AppDriver.tap(complete.findViewById(R.id.tv_print_list));

        assertTrue(printer.receivedText(), printer.awaitText("Latte", 8000));
        assertTrue(printer.receivedText(), printer.awaitText("36.00", 2000));
        assertFalse("no empty spec brackets", printer.receivedText().contains("Latte("));
        assertFalse("no cash line on a WeChat receipt", printer.awaitText("现金:", 1000));
        byte[] bytes = printer.received();
        assertEquals("ESC @ starts the job", 0x1b, bytes[0]);
        assertEquals('@', bytes[1]);
    }

    @Test
    public void cashReceiptWithNoDiscountOrChangeNamesTheCashier() throws Exception {
        PayFlow flow = PayFlow.start();
        addNetworkPrinter(printer.host());   // the signed-in user's printer list
        AppDriver.tap(flow.complete(AppDriver.open(flow.sell("36.00", McashierPayTypeGroup.CASH))).findViewById(R.id.tv_print_list));

        String cashier = null;   // the signed-in account's name in the stand-in's staff list
        for (JsonObject staff : server.store().list(CommonHandler.STAFF)) {
            if (AccountHandler.SEED_LOGIN.equals(staff.get("bizAcctLogin").getAsString())) {
                cashier = staff.get("name").getAsString();
            }
        }
        assertTrue(printer.receivedText(), printer.awaitText("现金:36.00", 8000));
        assertTrue(printer.receivedText(), printer.receivedText().contains("收银员:" + cashier));
        assertFalse(printer.receivedText(), printer.receivedText().contains("优惠:"));
        assertFalse(printer.receivedText(), printer.receivedText().contains("找零:"));
        assertFalse("the serial number carries its own label", printer.receivedText().contains("流水号:流水号"));
    }

    /** The printer answers a receipt's status only after the app stopped waiting; the next receipt, printed once the paper ran out, still reaches it and reports its own answer, not the late one. */
    @Test
    public void aStatusAnswerTooLateForOneReceiptIsNotTakenAsTheNextOnes() throws Exception {
        PayFlow flow = PayFlow.start();
        addNetworkPrinter(printer.host());   // the signed-in user's printer list
        Activity complete = flow.complete(AppDriver.open(flow.sell("36.00", McashierPayTypeGroup.CASH)));
        String failed = complete.getString(R.string.common_print_cashier_exception);
        printer.delayNextAnswer(9000);   // longer than the app waits for this receipt's status
        AppDriver.tap(complete.findViewById(R.id.tv_print_list));
        assertTrue(AppDriver.idleUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()), 15000));
        assertTrue("the late answer is sent", AppDriver.idleUntil(() -> printer.statusQueries() == 1, 10000));

        printer.setPaperOut(true);
        int toasts = ShadowToast.shownToastCount();
        AppDriver.tap(complete.findViewById(R.id.tv_print_list));
        assertTrue(printer.receivedText(), AppDriver.idleUntil(() -> printer.receivedText().split("现金:36.00", -1).length == 3, 10000));
        assertTrue("the missing paper is reported", AppDriver.idleUntil(() -> ShadowToast.shownToastCount() > toasts
                && failed.equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    /** The sales ranking's screen closes as it queues its print, keeping no hold on the callback; a collection while the job waits loses no result. */
    @Test
    public void aPrintWhoseCallbackNoOneElseKeepsStillReportsItsResult() throws Exception {
        addNetworkPrinter(printer.host());
        CountDownLatch told = new CountDownLatch(1);
        BizPrintUtils.getInstance().printSalesReport(SpuRank.convertToPrintBean(new ArrayList<>(), System.currentTimeMillis(), 1), new PrintCallback() {
            @Override
            public void onSuccess() {
                told.countDown();
            }

            @Override
            public void onError(String reason) {
                told.countDown();
            }
        });
        System.gc();
        assertTrue("the print's result is reported", told.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void refundReceiptCarriesTheOrderAmountsTheRefundTimeAndTheCashier() throws Exception {
        PayFlow flow = PayFlow.start();
        addNetworkPrinter(printer.host());   // the signed-in user's printer list
        flow.complete(AppDriver.open(flow.sell("30.00", McashierPayTypeGroup.CASH)));
        Activity detail = com.sankuai.erp.mcashier.business.payrefund.RefundFlowTest.orderDetail("¥30");   // the orders tab, the sale's row
        assertTrue(AppDriver.idleUntil(() -> detail.findViewById(R.id.refund_apply) != null, 10000));
        AppDriver.tap(detail.findViewById(R.id.refund_apply));
        Activity refund = AppDriver.open(AppDriver.awaitStarted(RefundActivity.class, 5000));
        ((EditText) refund.findViewById(com.sankuai.erp.mcashier.business.payrefund.R.id.refund_money_input)).setText("12.00");
        ((EditText) refund.findViewById(com.sankuai.erp.mcashier.business.payrefund.R.id.refund_reason_input)).setText("菜凉了");
        AppDriver.tap(refund.findViewById(com.sankuai.erp.mcashier.business.payrefund.R.id.tv_confirm_refund));
        AppDriver.idle(100);
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(com.meituan.erp.widgets.R.id.ew_alert_right_btn));
        Activity done = AppDriver.open(AppDriver.awaitStarted(RealRefundCompletedActivity.class, 8000));
        AppDriver.tap(done.findViewById(R.id.tv_print_list));

        assertTrue(printer.receivedText(), printer.awaitText("剩余:18.00", 8000));
        String paper = printer.receivedText().substring(printer.receivedText().lastIndexOf("退款单"));
        assertTrue(paper, paper.contains("合计:30.00") && paper.contains("实收:30.00") && paper.contains("收银员:李明"));
        assertTrue(paper, paper.matches("(?s).*日期:\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}.*"));
        assertTrue("the serial number is labelled: " + paper, paper.matches("(?s).*流水号:\\d+.*"));
    }

    /** A table's order of a tea in two specs (tapped with spec and sweetness); the large one returned on its pre-pay screen, the pre-bill and the order ticket printed again. */
    @Test
    public void tableOrderSlipsCarryAttributesTheReturnedDishAndTheReprintMark() throws Exception {
        StandInNetworkPrinter kitchen = StandInNetworkPrinter.startOnOwnLoopback(9100);
        try {
            long category = server.store().add(CashierHandler.CATEGORIES, new JsonParser().parse("{\"name\":\"饮品\"}").getAsJsonObject()).get("id").getAsLong();
            server.store().add(CashierHandler.GOODS, new JsonParser().parse("{\"name\":\"奶茶\",\"categoryId\":" + category + ",\"status\":1,\"canWeigh\":false,"
                    + "\"itemSkuList\":[{\"id\":11,\"specs\":\"大杯\",\"price\":1500},{\"id\":12,\"specs\":\"中杯\",\"price\":1200}],"
                    + "\"itemAttrList\":[{\"name\":\"甜度\",\"values\":[\"少糖\",\"全糖\"]}]}").getAsJsonObject());
            long tableId = OrdersHandler.placeTable(server.store(), 1, "A1", 2).get("id").getAsLong();
            Activity main = AppDriver.open(AppDriver.signInFirst().putExtra("index", 1));
            addNetworkPrinter((PrinterManageActivity) addNetworkPrinter(printer.host()), kitchen.host(), R.string.business_printer_kitchen_printer);
            assertTrue(AppDriver.idleUntil(() -> AppDriver.viewWithText(main, "A1") != null, 10000));
            AppDriver.tap(clickable(AppDriver.viewWithText(main, "A1")));
            AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
            Activity select = AppDriver.open(AppDriver.awaitStarted(TableGoodsSelectActivity.class, 10000));
            assertTrue(AppDriver.idleUntil(() -> AppDriver.viewWithText(select, "奶茶") != null, 8000));
            for (String[] choice : new String[][]{{"大杯", "少糖"}, {"中杯"}}) {
                AppDriver.tap(clickable(AppDriver.viewWithText(select, "奶茶")));
                AppDriver.idle(300);   // the spec and sweetness rows are laid out after the sheet shows
                View sku = ShadowDialog.getLatestDialog().getWindow().getDecorView();
                for (String value : choice) {
                    AppDriver.tap(clickable(AppDriver.viewWithText(sku, value)));
                }
                AppDriver.tap(sku.findViewById(R.id.tv_ok));
                AppDriver.idle(300);   // the goods list is drawn again with the cart's count
            }
            AppDriver.tap(select.findViewById(R.id.tv_cart_ok));
            AppDriver.tap(AppDriver.open(AppDriver.awaitStarted(EnsureOrderActivity.class, 8000)).findViewById(R.id.tv_ensure_order));
            assertTrue(kitchen.receivedText(), AppDriver.idleUntil(() -> kitchen.receivedText().contains("甜度:少糖"), 20000));

            PrePayOrderActivity prePay = com.sankuai.erp.mcashier.business.tables.TableOrderJobTest.prePay(main, tableId);
            assertTrue(AppDriver.idleUntil(() -> AppDriver.screenText(prePay).contains("27.00"), 10000));
            kitchen.clear();
            assertTrue(clickText(prePay.getWindow().getDecorView(), "更多"));   // the title bar's 更多
            AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sales_return));
            AppDriver.idle(200);
            AppDriver.tap(prePay.findViewById(R.id.btn_del));
            AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive));
            assertTrue(AppDriver.idleUntil(() -> kitchen.receivedText().contains("退菜 制作单") && kitchen.receivedText().contains("少糖"), 20000));
            assertFalse("a return ticket has no count line: " + kitchen.receivedText(), kitchen.receivedText().contains("总份数:"));
            assertTrue(AppDriver.idleUntil(() -> AppDriver.screenText(prePay).contains("应收（元）\n12.00"), 10000));   // the refreshed bill, as the pre-bill prints it

            assertTrue(clickText(prePay.getWindow().getDecorView(), "更多"));   // the title bar's 更多
            AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_print_pre_order));
            assertTrue(printer.receivedText(), AppDriver.idleUntil(() -> printer.receivedText().contains("应付:12.00"), 20000));
            assertTrue("the returned dish with its spec and value: " + printer.receivedText(),
                    printer.receivedText().matches("(?s).*退菜.*奶茶\\(大杯\\)[^\n]*-1[^\n]*\\b15\\b.*"));
            printer.clear();
            assertTrue(clickText(prePay.getWindow().getDecorView(), "更多"));   // the title bar's 更多
            AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_print_ticket));
            assertTrue(printer.receivedText(), AppDriver.idleUntil(() -> printer.receivedText().contains("补打 点菜单"), 20000));
        } finally {
            kitchen.stop();
        }
    }

    private static View clickable(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }
}
