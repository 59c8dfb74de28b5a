package com.sankuai.erp.mcashier.business.tables;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sankuai.erp.mcashier.AppDriver;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.payrefund.activity.PaymentCashActivity;
import com.sankuai.erp.mcashier.business.payrefund.activity.RealPaymentCompleteActivity;
import com.sankuai.erp.mcashier.business.tables.activity.EnsureOrderActivity;
import com.sankuai.erp.mcashier.business.tables.activity.PrePayOrderActivity;
import com.sankuai.erp.mcashier.business.tables.activity.TableGoodsSelectActivity;
import com.sankuai.erp.mcashier.business.tables.api.TablesApiProvider;
import com.sankuai.erp.mcashier.business.tables.entity.TableVO;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.Goods;
import com.sankuai.erp.mcashier.business.goods.service.GoodsDbService;
import com.sankuai.erp.mcashier.commonmodule.business.pay.bean.McashierPayTypeGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.server.CashierHandler;
import standin.server.OrdersHandler;
import standin.server.PaymentHandler;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TableOrderJobTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A free table is opened for 2, a dish ordered for it, paid in cash from its pre-pay screen, and shows free again. */
    @Test
    public void tableIsOpenedOrderedForAndPaid() throws Exception {
        JsonObject category = new JsonObject();
        category.addProperty("name", "Mains");
        long categoryId = server.store().add(CashierHandler.CATEGORIES, category).get("id").getAsLong();
        server.store().add(CashierHandler.GOODS, new Gson().fromJson("{\"name\":\"Noodles\",\"categoryId\":" + categoryId
                + ",\"unit\":\"份\",\"status\":1,\"canWeigh\":false,\"itemSkuList\":[{\"id\":71,\"specs\":\"\",\"price\":1600}]}", JsonObject.class));
        long tableId = OrdersHandler.placeTable(server.store(), 1, "A1", 2).get("id").getAsLong();

        Activity main = AppDriver.open(AppDriver.signInFirst().putExtra("index", 1));
        assertTrue(AppDriver.screenText(main) + server.requests(), AppDriver.idleUntil(() -> AppDriver.viewWithText(main, "A1") != null, 10000));
        AppDriver.tap(clickable(AppDriver.viewWithText(main, "A1")));
        Dialog seats = ShadowDialog.getLatestDialog();
        assertNotNull("asks for the guest count", seats);
        assertNotNull("names the count", AppDriver.viewWithText(seats.getWindow().getDecorView(), "人数"));
        assertTrue("a panel, not a 76dp strip", AppDriver.idleUntil(() -> seats.getWindow().getDecorView().getWidth() >= 280 * seats.getContext().getResources().getDisplayMetrics().density, 2000));
        AppDriver.tap(seats.findViewById(R.id.btn_confirm));

        TableGoodsSelectActivity select = AppDriver.open(AppDriver.awaitStarted(TableGoodsSelectActivity.class, 10000));
        assertEquals(2, server.store().find(OrdersHandler.TABLES, tableId).get("status").getAsInt());
        assertTrue(AppDriver.idleUntil(() -> !GoodsDbService.getInstance().queryCategories(true).isEmpty(), 10000));
        Goods noodles = GoodsDbService.getInstance().queryCategories(true).get(0).getItemList().get(0);
        select.onGoodsCountChanged(noodles, 2, false);
        AppDriver.idle(100);
        AppDriver.tap(select.findViewById(R.id.tv_cart_ok));

        EnsureOrderActivity ensure = AppDriver.open(AppDriver.awaitStarted(EnsureOrderActivity.class, 8000));
        AppDriver.tap(ensure.findViewById(R.id.tv_ensure_order));
        assertTrue(AppDriver.idleUntil(() -> !server.requests("POST", "/api/v1/orders/table").isEmpty()
                || !server.requests("POST", "api/v1/orders/table").isEmpty(), 10000));
        String sent = server.requests().stream().filter(r -> r.method().equals("POST") && r.path().endsWith("api/v1/orders/table")).findFirst().get().body();
        assertTrue("an order with no remark is sent with none: " + sent, !sent.contains("备注"));
        assertTrue(AppDriver.idleUntil(() -> server.store().find(OrdersHandler.TABLES, tableId).get("status").getAsInt() == 3, 5000));

        // the table now waits for payment: its pre-pay screen (the table tile's route) collects
        PrePayOrderActivity prePay = prePay(ensure, tableId);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.screenText(prePay).contains("32"), 10000));
        AppDriver.tap(prePay.findViewById(R.id.tv_remark));   // a remark added before paying
        android.content.Intent commentIntent = AppDriver.awaitStarted(com.sankuai.erp.mcashier.business.billing.activity.CommentActivity.class, 5000);
        Activity comment = AppDriver.open(commentIntent);
        ((android.widget.EditText) comment.findViewById(R.id.et_comment)).setText("少放辣");
        com.components.erp.biz.activity.AccountFlow.tap(comment, "保存");
        shadowOf(prePay).receiveResult(commentIntent, shadowOf(comment).getResultCode(), shadowOf(comment).getResultIntent());
        AppDriver.tap(((com.meituan.erp.widgets.button.SuctionButtonB3) prePay.findViewById(R.id.btn_suction)).getPrimaryButton());
        assertTrue(server.requests().toString(), AppDriver.idleUntil(() -> server.requests().stream()
                .anyMatch(r -> r.method().equals("POST") && r.path().matches("/?api/v1/orders/\\d+/checkout")), 10000));
        assertTrue("the remark goes with the checkout", server.requests().stream().anyMatch(r -> r.path().endsWith("/checkout") && r.body().contains("少放辣")));
        int payTypeList = com.sankuai.erp.mcashier.business.payrefund.R.id.pay_type_list;
        assertTrue("asks how to pay", AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(payTypeList) != null, 10000));
        View decor = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue("cash offered", AppDriver.idleUntil(() -> tileOf(decor, McashierPayTypeGroup.CASH) != null, 5000));
        AppDriver.tap(tileOf(decor, McashierPayTypeGroup.CASH));
        Activity cash = AppDriver.open(AppDriver.awaitStarted(PaymentCashActivity.class, 8000));
        assertTrue(AppDriver.idleUntil(cash::isFinishing, 10000));
        prePay.onActivityResult(49374, shadowOf(cash).getResultCode(), shadowOf(cash).getResultIntent());
        long orderId = server.store().find(OrdersHandler.TABLES, tableId).get("orderId").getAsLong();
        JsonObject payment = server.store().find(PaymentHandler.PAYMENTS, orderId);
        assertEquals(2, payment.get("payStatus").getAsInt()); // paid
        assertEquals(3200, payment.get("payed").getAsLong());
        Activity complete = AppDriver.open(AppDriver.awaitStarted(RealPaymentCompleteActivity.class, 8000));
        assertTrue(AppDriver.screenText(complete), AppDriver.screenText(complete).contains("32.00"));
        AppDriver.tap(complete.findViewById(com.sankuai.erp.mcashier.business.payrefund.R.id.tv_continue_payment));
        Intent back = AppDriver.awaitStarted(main.getClass(), 8000);
        assertEquals("the route back reaches the task's one main screen", android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK,
                AppDriver.app().getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
        ((com.sankuai.erp.mcashier.business.home.NewMainActivity) main).onNewIntent(back);   // as the system hands it over
        Activity tables = main;
        assertTrue(AppDriver.screenText(tables), AppDriver.idleUntil(() -> AppDriver.viewWithText(tables, "A1") != null, 10000));
        View tile = AppDriver.viewWithText(tables, "A1");
        while (tile.findViewById(R.id.tv_table_status) == null) {
            tile = (View) tile.getParent();
        }
        assertEquals(tables.getString(R.string.business_table_status_free),
                ((TextView) tile.findViewById(R.id.tv_table_status)).getText().toString());
    }

    /** On an open table's pre-pay screen ("more" menu): one of two dishes is returned, the pre-bill and a reprint of the order ticket printed, and the order cancelled, which frees the table. */
    @Test
    public void prePayReturnsDishPrintsPreBillAndCancelsOrder() throws Exception {
        long tableId = OrdersHandler.placeTable(server.store(), 2, "B2", 4).get("id").getAsLong();
        Activity main = AppDriver.open(AppDriver.signInFirst().putExtra("index", 1));
        TableVO table = orderNoodles(tableId, 2);
        com.sankuai.erp.mcashier.RecordingPrinter printer = com.sankuai.erp.mcashier.RecordingPrinter.connect(
                com.sankuai.erp.mcashier.commonmodule.service.print.device.PrinterRoleEnum.CASHIER);
        Router.build("tables/PrePayOrderActivity").with("data", table).go(main);
        PrePayOrderActivity prePay = AppDriver.open(AppDriver.awaitStarted(PrePayOrderActivity.class, 8000));
        assertTrue(AppDriver.screenText(prePay), AppDriver.idleUntil(() -> AppDriver.screenText(prePay).contains("32"), 10000));

        com.components.erp.biz.activity.AccountFlow.tap(prePay, "更多");
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sales_return));
        AppDriver.idle(200);
        View del = prePay.findViewById(R.id.btn_del);
        assertTrue("return mode shows the delete button", del != null && del.isShown());
        AppDriver.tap(del);
        Dialog ret = ShadowDialog.getLatestDialog();
        assertTrue("a 280dp panel, 关闭 and 确认退菜 in a row", AppDriver.idleUntil(() -> ret.getWindow().getDecorView().getWidth() >= 280 * ret.getContext().getResources().getDisplayMetrics().density
                && ret.findViewById(R.id.btn_close).getTop() == ret.findViewById(R.id.btn_positive).getTop(), 2000));
        AppDriver.tap(ret.findViewById(R.id.btn_positive));
        long orderId = table.getOrderId();
        assertTrue(server.requests().toString(), AppDriver.idleUntil(() -> server.store().find(PaymentHandler.ORDERS, orderId).get("amount").getAsLong() == 1600, 8000));
        assertTrue(AppDriver.screenText(prePay), AppDriver.idleUntil(() -> AppDriver.screenText(prePay).contains("16"), 8000));
        assertTrue("the returned dish is marked as returned: " + AppDriver.screenText(prePay), AppDriver.idleUntil(() -> AppDriver.screenText(prePay).contains("已退"), 8000));

        com.components.erp.biz.activity.AccountFlow.tap(prePay, "更多");
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_print_pre_order));
        assertTrue(printer.awaitJobs(1) >= 1);
        String bill = new Gson().toJson(printer.jobs.get(0).bizPrintJob.bizBean);
        assertTrue(bill, bill.contains("Noodles"));
        com.components.erp.biz.activity.AccountFlow.tap(prePay, "更多");   // the order ticket again, marked as a reprint
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_print_ticket));
        assertTrue(printer.awaitJobs(2) >= 2);
        String ticket = new Gson().toJson(printer.jobs.get(1).bizPrintJob.bizBean);
        assertTrue(ticket, ticket.contains(prePay.getString(R.string.business_print_buda)) && ticket.contains("Noodles"));

        com.sankuai.erp.mcashier.RecordingPrinter kitchen = com.sankuai.erp.mcashier.RecordingPrinter.connect(
                com.sankuai.erp.mcashier.commonmodule.service.print.device.PrinterRoleEnum.KITCHEN);
        com.components.erp.biz.activity.AccountFlow.tap(prePay, "更多");
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_order_cancel));
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(com.meituan.erp.widgets.R.id.ew_alert_right_btn));
        assertTrue(server.requests().toString(), AppDriver.idleUntil(() -> server.store().find(PaymentHandler.ORDERS, orderId).has("cancel"), 8000));
        assertTrue("the table is free again", AppDriver.idleUntil(() -> server.store().find(OrdersHandler.TABLES, tableId).get("status").getAsInt() == 1, 8000));
        assertTrue(kitchen.awaitJobs(1) >= 1);
        String cancelTicket = new Gson().toJson(kitchen.jobs.get(0).bizPrintJob.bizBean);
        assertTrue("the kitchen's cancel ticket names the table: " + cancelTicket, cancelTicket.contains("\"tableNoOrSerialNo\":\"B2\""));
    }

    /** A cancel the server answers with false: the order stays, so no kitchen cancel ticket is printed. */
    @Test
    public void cancelRefusedByServerPrintsNoCancelTicket() throws Exception {
        long tableId = OrdersHandler.placeTable(server.store(), 5, "E5", 2).get("id").getAsLong();
        Activity main = AppDriver.open(AppDriver.signInFirst().putExtra("index", 1));
        TableVO table = orderNoodles(tableId, 1);
        server.registerFirst(new standin.server.StandInHandler(server.store()) {
            @Override
            public standin.server.Reply handle(standin.server.RecordedRequest r, StandInServer s) {
                return r.method().equals("POST") && r.path().matches("/?api/v1/orders/\\d+/cancel")
                        ? standin.server.Reply.ok(new com.google.gson.JsonPrimitive(false)) : null;
            }
        });
        com.sankuai.erp.mcashier.RecordingPrinter kitchen = com.sankuai.erp.mcashier.RecordingPrinter.connect(
                com.sankuai.erp.mcashier.commonmodule.service.print.device.PrinterRoleEnum.KITCHEN);
        Router.build("tables/PrePayOrderActivity").with("data", table).go(main);
        PrePayOrderActivity prePay = AppDriver.open(AppDriver.awaitStarted(PrePayOrderActivity.class, 8000));
        assertTrue(AppDriver.idleUntil(() -> AppDriver.screenText(prePay).contains("16"), 10000));
        com.components.erp.biz.activity.AccountFlow.tap(prePay, "更多");
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_order_cancel));
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(com.meituan.erp.widgets.R.id.ew_alert_right_btn));
        assertTrue(AppDriver.idleUntil(() -> server.requests().stream().anyMatch(r -> r.path().endsWith("/cancel")), 8000));
        assertEquals("no cancel ticket for an order not cancelled", 0, kitchen.awaitJobs(1));
    }

    /** A checkout the server refuses because the shop's rounding changed: the settings are synced again and the wait ends,
     * also when a collection runs while they are asked. */
    @Test
    public void checkoutRefusedForAChangedRoundingSyncsTheSettingsAndEndsTheWait() throws Exception {
        long tableId = OrdersHandler.placeTable(server.store(), 6, "F6", 2).get("id").getAsLong();
        Activity main = AppDriver.open(AppDriver.signInFirst().putExtra("index", 1));
        orderNoodles(tableId, 1);
        server.registerFirst(new standin.server.StandInHandler(server.store()) {
            @Override
            public standin.server.Reply handle(standin.server.RecordedRequest r, StandInServer s) {
                if (r.method().equals("GET") && r.path().equals("/api/v1/configs")) {
                    System.gc();
                }
                return r.method().equals("POST") && r.path().matches("/?api/v1/orders/\\d+/checkout")
                        ? standin.server.Reply.error(41400, "抹零设置已变更") : null;
            }
        });
        PrePayOrderActivity prePay = prePay(main, tableId);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.screenText(prePay).contains("16"), 10000));
        int asked = server.requests("GET", "/api/v1/configs").size();
        AppDriver.tap(((com.meituan.erp.widgets.button.SuctionButtonB3) prePay.findViewById(R.id.btn_suction)).getPrimaryButton());
        assertTrue(AppDriver.idleUntil(() -> server.requests("GET", "/api/v1/configs").size() > asked, 10000));
        assertTrue("the wait ends", AppDriver.idleUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing()
                && d instanceof com.sankuai.erp.mcashier.commonmodule.service.widget.dialog.LoadingDialog), 10000));
    }

    /** A store with no tables: the table tab shows its empty state with the way to add tables. */
    @Test
    public void noTablesShowsEmptyState() throws Exception {
        Activity main = AppDriver.open(AppDriver.signInFirst().putExtra("index", 1));
        assertTrue(AppDriver.screenText(main), AppDriver.idleUntil(() -> AppDriver.viewWithText(main, "还没有桌台") != null
                && AppDriver.viewWithText(main, "去添加桌台").isShown(), 10000));
    }

    /** "Add dishes" on an ordered table's pre-pay screen: the goods screen opens on the order, one more bowl is confirmed and the server's order grows. */
    @Test
    public void dishesAreAddedToAnOpenOrder() throws Exception {
        JsonObject category = new JsonObject();
        category.addProperty("name", "Mains");
        long categoryId = server.store().add(CashierHandler.CATEGORIES, category).get("id").getAsLong();
        server.store().add(CashierHandler.GOODS, new Gson().fromJson("{\"name\":\"Noodles\",\"categoryId\":" + categoryId
                + ",\"unit\":\"份\",\"status\":1,\"canWeigh\":false,\"itemSkuList\":[{\"id\":71,\"specs\":\"\",\"price\":1600}]}", JsonObject.class));
        long tableId = OrdersHandler.placeTable(server.store(), 3, "C3", 2).get("id").getAsLong();
        Activity main = AppDriver.open(AppDriver.signInFirst().putExtra("index", 1));
        TableVO table = orderNoodles(tableId, 1);
        Router.build("tables/PrePayOrderActivity").with("data", table).go(main);
        PrePayOrderActivity prePay = AppDriver.open(AppDriver.awaitStarted(PrePayOrderActivity.class, 8000));
        assertTrue(AppDriver.idleUntil(() -> AppDriver.screenText(prePay).contains("16"), 10000));
        AppDriver.tap(((com.meituan.erp.widgets.button.SuctionButtonB3) prePay.findViewById(R.id.btn_suction)).getSecondButton());

        TableGoodsSelectActivity select = AppDriver.open(AppDriver.awaitStarted(TableGoodsSelectActivity.class, 8000));
        assertTrue(AppDriver.idleUntil(() -> !GoodsDbService.getInstance().queryCategories(true).isEmpty(), 10000));
        select.onGoodsCountChanged(GoodsDbService.getInstance().queryCategories(true).get(0).getItemList().get(0), 1, false);
        AppDriver.idle(100);
        AppDriver.tap(select.findViewById(R.id.tv_cart_ok));
        com.sankuai.erp.mcashier.business.tables.activity.EnsureEditedOrderActivity ensure = AppDriver.open(AppDriver.awaitStarted(
                com.sankuai.erp.mcashier.business.tables.activity.EnsureEditedOrderActivity.class, 8000));
        AppDriver.tap(ensure.findViewById(R.id.tv_ensure_order));
        long orderId = table.getOrderId();
        assertTrue(server.requests().toString(), AppDriver.idleUntil(() -> server.store().find(PaymentHandler.ORDERS, orderId).get("amount").getAsLong() == 3200, 10000));
        assertEquals(2, server.store().find(PaymentHandler.ORDERS, orderId).getAsJsonArray("items").size());
    }

    /** A paid table waiting to be cleared: tapping its tile clears it at the server and asks the next party's guest count. */
    @Test
    public void paidTableIsClearedOnTap() throws Exception {
        long tableId = OrdersHandler.placeTable(server.store(), 4, "D4", 2).get("id").getAsLong();
        android.content.Intent mainIntent = AppDriver.signInFirst().putExtra("index", 1);
        TableVO table = orderNoodles(tableId, 1);
        java.util.Map<String, Object> pay = new java.util.HashMap<>();
        pay.put("type", 1);
        pay.put("payed", 1600);
        pay.put("orderVersion", table.getOrderVersion());
        com.sankuai.erp.mcashier.business.payment.api.PaymentApiProvider.getApi().finished(table.getOrderId(), pay).toBlocking().first();
        Activity main = AppDriver.open(mainIntent);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.viewWithText(main, "D4") != null, 10000));
        AppDriver.tap(clickable(AppDriver.viewWithText(main, "D4")));
        assertTrue(server.requests().toString(), AppDriver.idleUntil(() -> server.requests().stream()
                .anyMatch(r -> r.method().equals("POST") && r.path().endsWith("api/v1/tables/" + tableId + "/clear")), 8000));
        // the server logs a request before it handles it: wait for the table to be free
        assertTrue(AppDriver.idleUntil(() -> server.store().find(OrdersHandler.TABLES, tableId).get("status").getAsInt() == 1, 5000));
        assertTrue("asks the next guest count", AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm) != null, 5000));
    }

    /** The shop's table card, its qualification audited: the screen shows the card's QR; "bind" opens the binding steps, whose "done" closes them. */
    @Test
    public void tableCardShowsQrAndOpensBindingSteps() throws Exception {
        server.register(new standin.server.CommonHandler(server.store()));
        server.store().put(standin.server.CommonHandler.PAY_CERTIFICATE, new com.google.gson.JsonParser().parse(
                "{\"auditStatus\":1,\"tradeStatus\":1,\"content\":\"\",\"needShowDialog\":false}"));
        server.store().put(standin.server.CommonHandler.MATERIEL_AVAILABLE + "1", new com.google.gson.JsonPrimitive(true));   // the stickers can still be applied for
        Activity main = AppDriver.open(AppDriver.signInFirst().putExtra("index", 1));
        Router.build("mcashier://erp.mcashier/tablecard").go(main);
        Activity card = AppDriver.open(AppDriver.nextStarted());
        assertTrue(server.requests().toString(), AppDriver.idleUntil(() -> card.findViewById(R.id.ll_opened).isShown(), 8000));
        assertNotNull(((android.widget.ImageView) card.findViewById(R.id.img_qrcode)).getDrawable());
        assertTrue("stickers not applied for yet offer 申请: " + AppDriver.screenText(card), card.findViewById(R.id.tv_apply).isShown()
                && AppDriver.viewWithText(card, "已申请桌贴物料") == null);
        AppDriver.tap(card.findViewById(R.id.tv_bind));
        Activity bind = AppDriver.open(AppDriver.awaitStarted(com.sankuai.erp.mcashier.business.tables.activity.TableCardBindActivity.class, 5000));
        AppDriver.tap(bind.findViewById(R.id.tv_bind_done));
        assertTrue(bind.isFinishing());
    }

    /** Opens the table for 2 and orders that many noodles (16.00 each) through the app's table calls; returns the table as the list shows it. */
    private TableVO orderNoodles(long tableId, int count) {
        Gson gson = new Gson();
        long orderId = TablesApiProvider.getTablesApi().openTable(tableId, gson.fromJson("{\"customerCount\":2,\"localId\":\"t-" + tableId + "\"}",
                com.sankuai.erp.mcashier.business.tables.entity.PostOpenTableDto.class)).toBlocking().first().getOrderId();
        TablesApiProvider.getTablesApi().createOrder(gson.fromJson("{\"orderId\":" + orderId + ",\"orderVersion\":1,\"tables\":[{\"tableId\":" + tableId
                + "}],\"items\":[{\"serialNo\":\"1\",\"spuId\":7,\"spuName\":\"Noodles\",\"skuId\":71,\"name\":\"Noodles\",\"price\":1600,\"unit\":\"bowl\",\"count\":"
                + count + ",\"status\":2,\"type\":1}]}", com.sankuai.erp.mcashier.business.tables.entity.PostCreateOrderDto.class)).toBlocking().first();
        return tableOf(tableId);
    }

    /** The table as the list shows it. */
    private static TableVO tableOf(long tableId) {
        for (TableVO t : TablesApiProvider.getTablesApi().getAllTables().toBlocking().first()) {
            if (t.getTableId() == tableId) {
                return t;
            }
        }
        return null;
    }

    /** The table's pre-pay screen, by the route its tile opens. */
    public static PrePayOrderActivity prePay(Activity from, long tableId) throws Exception {
        Router.build("tables/PrePayOrderActivity").with("data", tableOf(tableId)).go(from);
        return AppDriver.open(AppDriver.awaitStarted(PrePayOrderActivity.class, 8000));
    }

    /** The pay-type dialog's tile of that group (each tile carries its group as tag). */
    private static View tileOf(View view, McashierPayTypeGroup group) {
        if (view.getTag() instanceof McashierPayTypeGroup && ((McashierPayTypeGroup) view.getTag()).getCode() == group.getCode()) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = tileOf(((android.view.ViewGroup) view).getChildAt(i), group);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View clickable(View view) {
        View v = view;
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v;
    }
}
