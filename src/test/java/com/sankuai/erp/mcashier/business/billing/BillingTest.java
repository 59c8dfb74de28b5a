package com.sankuai.erp.mcashier.business.billing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.components.erp.biz.activity.AccountFlow;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.AppDriver;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.billing.activity.BillingActivity;
import com.sankuai.erp.mcashier.business.billing.activity.BillingCheckoutActivity;
import com.sankuai.erp.mcashier.business.billing.activity.ReceiveMoneyActivity;
import com.sankuai.erp.mcashier.business.goods.service.GoodsDbService;
import com.sankuai.erp.mcashier.business.order.detail.base.BaseOrderDetailActivity;
import com.sankuai.erp.mcashier.business.payrefund.dto.PayBean;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.Goods;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.GoodsCategory;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.server.CashierHandler;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    private StandInServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private Activity main;

    private Activity openMain() throws Exception {
        server = AppDriver.startServer();
        main = AppDriver.open(AppDriver.signInFirst());
        AppDriver.awaitPackageCheck(main);
        return main;
    }

    private static Intent started(String classSuffix) {
        for (Intent i = AppDriver.nextStarted(); i != null; i = AppDriver.nextStarted()) {
            if (i.getComponent() != null && i.getComponent().getClassName().endsWith(classSuffix)) {
                return i;
            }
        }
        throw new AssertionError("not started: " + classSuffix);
    }

    /** Taps the first pay-type button of the row and returns the payment screen the app hands over to. */
    private static Intent payWithFirstType(Activity activity, int rowId) throws Exception {
        ViewGroup row = activity.findViewById(rowId);
        assertTrue(AppDriver.idleUntil(() -> row.getChildCount() > 0, 5000));
        AppDriver.tap(row.getChildAt(0).findViewById(R.id.pay_type));
        Intent[] payment = new Intent[1];
        AppDriver.idleUntil(() -> {
            for (Intent i = AppDriver.nextStarted(); i != null; i = AppDriver.nextStarted()) {
                if (i.hasExtra("EXTRA_PAY_BEAN")) {
                    payment[0] = i;
                }
            }
            return payment[0] != null;
        }, 5000);
        assertNotNull("the app hands over to payment; screen: " + AppDriver.screenText(activity)
                + " toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), payment[0]);
        return payment[0];
    }

    private static TextView key(View keyboard, String text) {
        if (keyboard instanceof TextView && text.contentEquals(((TextView) keyboard).getText())) {
            return (TextView) keyboard;
        }
        if (keyboard instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) keyboard).getChildCount(); i++) {
                TextView found = key(((ViewGroup) keyboard).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shop's goods 拿铁 (¥18) in 饮品. */
    private void addLatte() {
        JsonObject category = new JsonObject();
        category.addProperty("name", "饮品");
        long categoryId = server.store().add(CashierHandler.CATEGORIES, category).get("id").getAsLong();
        server.store().add(CashierHandler.GOODS, new Gson().fromJson("{\"name\":\"拿铁\",\"categoryId\":" + categoryId
                + ",\"status\":1,\"canWeigh\":false,\"itemSkuList\":[{\"id\":7,\"specs\":\"\",\"price\":1800}]}", JsonObject.class));
    }

    /** From the app's start through /billing (two of one goods in the cart) to the checkout screen. */
    private BillingCheckoutActivity checkoutTwoLattes() throws Exception {
        Activity main = openMain();
        addLatte();

        // The cashier tab's "open order" button goes to /billing.
        Router.build("/billing").go(main);
        BillingActivity billing = AppDriver.open(started("BillingActivity"));
        assertTrue(AppDriver.idleUntil(() -> AppDriver.screenText(billing).contains("拿铁"), 5000));
        assertEquals("购物车", String.valueOf(billing.findViewById(R.id.iv_cart).getContentDescription()));
        List<GoodsCategory> local = GoodsDbService.getInstance().queryCategories(true);
        Goods latte = null;   // the 拿铁 this test added (the local list may still hold an earlier test's goods)
        for (GoodsCategory category : local) {
            for (Goods goods : category.getItemList()) {
                latte = "拿铁".equals(goods.getName()) ? goods : latte;
            }
        }
        // Taps on a single-sku goods set its count in the cart.
        billing.onGoodsCountChanged(latte, 2, false);
        AppDriver.idle(100);
        AppDriver.tap(billing.findViewById(R.id.tv_cart_ok));

        BillingCheckoutActivity checkout = AppDriver.open(started("BillingCheckoutActivity"));
        AppDriver.idleUntil(() -> !server.requests("GET", "/api/v1/orders/pickupNo").isEmpty(), 3000);
        assertTrue(AppDriver.idleUntil(() -> checkout.findViewById(R.id.tv_discount) != null && checkout.findViewById(R.id.tv_discount).isShown(), 5000));   // past its loading state
        return checkout;
    }

    private static Dialog discountDialog(Activity checkout) {
        AppDriver.tap(checkout.findViewById(R.id.tv_discount));
        return ShadowDialog.getLatestDialog();
    }

    private static void confirm(Dialog discount, String value) {
        ((EditText) discount.findViewById(R.id.pay_sale_input)).setText(value);
        AppDriver.tap(discount.findViewById(com.meituan.erp.widgets.R.id.ew_alert_left_btn));
        AppDriver.idle(100);
    }

    private static String needPay(Activity checkout) {
        return ((TextView) checkout.findViewById(R.id.tv_income)).getText().toString();
    }

    @Test
    public void saleWithDiscountSubmitsTheOrderAndHandsOverTheAmountDue() throws Exception {
        BillingCheckoutActivity checkout = checkoutTwoLattes();
        // 80 in the default (percent) mode keeps 80%.
        confirm(discountDialog(checkout), "80");

        Intent payment = payWithFirstType(checkout, R.id.payment_type_holder);
        // The first pay type is cash: the cash payment screen takes over.
        assertTrue(payment.getComponent().getClassName().endsWith("PaymentCashActivity"));
        JsonObject order = new Gson().fromJson(server.lastRequest("POST", "/api/v1/orders").body(), JsonObject.class);
        assertEquals(3600L, order.get("amount").getAsLong());
        PayBean bean = (PayBean) payment.getSerializableExtra("EXTRA_PAY_BEAN");
        assertEquals(2880L, bean.needPayAmount);
        assertEquals(server.store().list("orders").get(0).get("id").getAsLong(), bean.orderId);
        // Paid, the order's detail names the discount and its amount.
        Activity cash = AppDriver.open(payment);
        assertTrue(AppDriver.idleUntil(cash::isFinishing, 10000));
        AppDriver.tap(main.findViewById(R.id.tab_bill));   // the orders tab, then the sale's row
        assertTrue(AppDriver.screenText(main), AppDriver.idleUntil(() -> AppDriver.viewWithText(main, "¥28.8") != null, 10000));
        AccountFlow.tap(main, "¥28.8");
        Activity detail = AppDriver.open(AppDriver.awaitStarted(BaseOrderDetailActivity.class, 5000));
        assertTrue(AppDriver.screenText(detail), AppDriver.idleUntil(() -> AppDriver.screenText(detail).contains("整单优惠\n-¥7.20"), 10000));
    }

    @Test
    public void discountRules() throws Exception {
        BillingCheckoutActivity checkout = checkoutTwoLattes();
        String full = needPay(checkout);
        assertEquals(AmountUtils.formatAmount(3600L, false), full);
        // Percent mode takes 1..99 only: 100 is refused and the dialog stays.
        Dialog discount = discountDialog(checkout);
        confirm(discount, "100");
        assertTrue(discount.isShowing());
        assertEquals(full, needPay(checkout));
        // A tap on the reduce tag switches to a fixed amount; more than the order is refused.
        AppDriver.tap(discount.findViewById(R.id.pay_sale_discount_sub));
        confirm(discount, "40");
        assertTrue(discount.isShowing());
        assertEquals(full, needPay(checkout));
        confirm(discount, "4.2");
        assertTrue(!discount.isShowing());
        assertEquals(AmountUtils.formatAmount(3180L, false), needPay(checkout));
    }

    @Test
    public void receiveMoneySubmitsTheReceiptAndHandsOverTheAmount() throws Exception {
        Activity main = openMain();
        // The cashier tab's "receive money" button goes to /billing/receive.
        Router.build("/billing/receive").go(main);
        ReceiveMoneyActivity receive = AppDriver.open(started("ReceiveMoneyActivity"));
        View keyboard = receive.findViewById(R.id.receive_calculator);
        for (String k : new String[]{"1", "0", "0", "-", "3", "5", ".", "8"}) {
            AppDriver.tap(key(keyboard, k));
        }
        AppDriver.idle(100);
        assertTrue(AppDriver.screenText(receive).contains("100-35.8"));
        // The reduction sees the sum not yet summed, 64.20: 80 off is refused, 60 off is taken.
        AppDriver.tap(receive.findViewById(R.id.tv_receive_discount));
        Dialog discount = ShadowDialog.getLatestDialog();
        AppDriver.tap(discount.findViewById(R.id.pay_sale_discount_sub));
        confirm(discount, "80");
        assertTrue(discount.isShowing());
        confirm(discount, "60");

        Intent payment = payWithFirstType(receive, R.id.ll_receive_pay_types);
        JsonObject receipt = new Gson().fromJson(server.lastRequest("POST", "/api/v1/orders/receipt").body(), JsonObject.class);
        assertEquals(6420L, receipt.get("amount").getAsLong());
        PayBean bean = (PayBean) payment.getSerializableExtra("EXTRA_PAY_BEAN");
        assertEquals(420L, bean.needPayAmount);
    }

    @Test
    public void receiveMoneyComputesAnOpenSumAndRefusesNothing() throws Exception {
        Activity main = openMain();
        Router.build("/billing/receive").go(main);
        ReceiveMoneyActivity receive = AppDriver.open(started("ReceiveMoneyActivity"));
        ViewGroup row = receive.findViewById(R.id.ll_receive_pay_types);
        assertTrue(AppDriver.idleUntil(() -> row.getChildCount() > 0, 5000));
        // Nothing typed: no receipt, no payment.
        AppDriver.tap(row.getChildAt(0).findViewById(R.id.pay_type));
        AppDriver.idle(300);
        assertTrue(server.requests("POST", "/api/v1/orders/receipt").isEmpty());
        for (Intent i = AppDriver.nextStarted(); i != null; i = AppDriver.nextStarted()) {
            assertTrue(!i.hasExtra("EXTRA_PAY_BEAN"));
        }
        Thread.sleep(550); // the pay buttons ignore a second tap within 500 ms of wall-clock time
        // "3+5" not yet summed is computed before the receipt goes out.
        View keyboard = receive.findViewById(R.id.receive_calculator);
        AppDriver.tap(key(keyboard, "3"));
        AppDriver.tap(key(keyboard, "+"));
        AppDriver.tap(key(keyboard, "5"));
        Intent payment = payWithFirstType(receive, R.id.ll_receive_pay_types);
        JsonObject receipt = new Gson().fromJson(server.lastRequest("POST", "/api/v1/orders/receipt").body(), JsonObject.class);
        assertEquals(800L, receipt.get("amount").getAsLong());
        assertEquals(800L, ((PayBean) payment.getSerializableExtra("EXTRA_PAY_BEAN")).needPayAmount);
    }

    /** "0", "+", "5" on the receive-money calculator sums to 5.00: the leading zero is extended, not replaced by a bare "+". */
    @Test
    public void receiveMoneyAddsToALeadingZero() throws Exception {
        Activity main = openMain();
        Router.build("/billing/receive").go(main);
        ReceiveMoneyActivity receive = AppDriver.open(started("ReceiveMoneyActivity"));
        View keyboard = receive.findViewById(R.id.receive_calculator);
        for (String k : new String[]{"0", "+", "5"}) {
            AppDriver.tap(key(keyboard, k));
        }
        AppDriver.idle(100);
        assertTrue(AppDriver.screenText(receive), AppDriver.screenText(receive).contains("0+5"));
        Intent payment = payWithFirstType(receive, R.id.ll_receive_pay_types);
        JsonObject receipt = new Gson().fromJson(server.lastRequest("POST", "/api/v1/orders/receipt").body(), JsonObject.class);
        assertEquals(500L, receipt.get("amount").getAsLong());
        assertEquals(500L, ((PayBean) payment.getSerializableExtra("EXTRA_PAY_BEAN")).needPayAmount);
    }

    /** The shop's QR left unpaid (back), a discount given, then cash: the order is paid as discounted. */
    @Test
    public void discountGivenAfterAnUnpaidQrIsPaidByCash() throws Exception {
        Activity main = openMain();
        addLatte();
        AppDriver.idle(1500);   // the cashier tab's package check has closed the screens it closes
        AccountFlow.tap(main, "开单");
        BillingActivity billing = AppDriver.open(AppDriver.awaitStarted(BillingActivity.class, 3000));
        assertTrue(AppDriver.idleUntil(() -> AppDriver.viewWithText(billing, "拿铁") != null, 5000));
        AccountFlow.tap(billing, "拿铁");
        AppDriver.idle(100);   // the goods list redraws its counts before the next tap
        AccountFlow.tap(billing, "拿铁");
        AppDriver.tap(billing.findViewById(R.id.tv_cart_ok));
        BillingCheckoutActivity checkout = AppDriver.open(AppDriver.awaitStarted(BillingCheckoutActivity.class, 3000));
        assertTrue(AppDriver.idleUntil(() -> AppDriver.viewWithText(checkout, "二维码收款") != null, 5000));
        AccountFlow.tap(checkout, "二维码收款");
        AppDriver.open(AppDriver.awaitStarted(com.sankuai.erp.mcashier.business.payrefund.activity.PaymentQrcodeActivity.class, 8000)).onBackPressed();
        confirm(discountDialog(checkout), "80");
        Thread.sleep(600); // the pay buttons ignore a second tap within 500 ms of wall-clock time
        AccountFlow.tap(checkout, "现金记账");
        Activity cash = AppDriver.open(AppDriver.awaitStarted(com.sankuai.erp.mcashier.business.payrefund.activity.PaymentCashActivity.class, 8000));
        assertTrue(AppDriver.idleUntil(cash::isFinishing, 10000));
        assertEquals(720L, server.store().list("orders").get(0).get("campaignReduce").getAsLong());
    }

    /** A receipt reduced to nothing needs no payment: its complete page follows, and the orders tab lists it as paid (the back-end settles it). */
    @Test
    public void receiptReducedToNothingIsListedAsPaid() throws Exception {
        Activity main = openMain();
        AccountFlow.tap(main, "收款");
        ReceiveMoneyActivity receive = AppDriver.open(AppDriver.awaitStarted(ReceiveMoneyActivity.class, 3000));
        View keyboard = receive.findViewById(R.id.receive_calculator);
        AppDriver.tap(key(keyboard, "1"));
        AppDriver.tap(key(keyboard, "0"));
        AppDriver.tap(receive.findViewById(R.id.tv_receive_discount));
        Dialog discount = ShadowDialog.getLatestDialog();
        AppDriver.tap(discount.findViewById(R.id.pay_sale_discount_sub));
        confirm(discount, "10");
        ViewGroup row = receive.findViewById(R.id.ll_receive_pay_types);
        assertTrue(AppDriver.idleUntil(() -> row.getChildCount() > 0, 5000));
        AppDriver.tap(row.getChildAt(0).findViewById(R.id.pay_type));
        AppDriver.open(AppDriver.awaitStarted(com.sankuai.erp.mcashier.business.payrefund.activity.RealPaymentCompleteActivity.class, 5000)).onBackPressed();
        Activity home = AppDriver.open(AppDriver.awaitStarted(com.sankuai.erp.mcashier.business.home.NewMainActivity.class, 5000));
        AppDriver.tap(home.findViewById(R.id.tab_bill));   // the orders tab: the receipt's row says it is paid
        assertTrue(AppDriver.idleUntil(() -> AppDriver.viewWithText(home, "已支付") != null, 10000));
    }

    /** A goods taken out of the cart with its line's minus button (another goods staying) counts from one again at its next tap. */
    @Test
    public void goodsTakenOutOfTheCartCountsFromOneAgain() throws Exception {
        Activity main = openMain();
        JsonObject category = new JsonObject();
        category.addProperty("name", "饮品");
        long categoryId = server.store().add(CashierHandler.CATEGORIES, category).get("id").getAsLong();
        for (String goods : new String[]{"美式\",\"categoryId\":" + categoryId + ",\"itemSkuList\":[{\"id\":6,\"specs\":\"\",\"price\":1500}]",
                "拿铁\",\"categoryId\":" + categoryId + ",\"itemSkuList\":[{\"id\":7,\"specs\":\"\",\"price\":1800}]"}) {
            server.store().add(CashierHandler.GOODS, new Gson().fromJson("{\"status\":1,\"canWeigh\":false,\"name\":\"" + goods + "}", JsonObject.class));
        }
        AppDriver.idle(1500);   // the cashier tab's package check has closed the screens it closes
        AccountFlow.tap(main, "开单");
        BillingActivity billing = AppDriver.open(AppDriver.awaitStarted(BillingActivity.class, 3000));
        assertTrue(AppDriver.idleUntil(() -> AppDriver.viewWithText(billing, "拿铁") != null && AppDriver.viewWithText(billing, "美式") != null, 5000));
        AccountFlow.tap(billing, "美式");
        AppDriver.idle(100);
        AccountFlow.tap(billing, "拿铁");
        AppDriver.tap(billing.findViewById(R.id.iv_cart));
        AppDriver.idle(300);
        AppDriver.tap(((ViewGroup) billing.findViewById(R.id.rv_cart_list)).getChildAt(1).findViewById(R.id.iv_plus_minus_layout_minus));
        AppDriver.idle(300);
        // Tapping a line's count opens a keypad that says what it asks.
        AppDriver.tap(((ViewGroup) billing.findViewById(R.id.rv_cart_list)).getChildAt(0).findViewById(R.id.tv_plus_minus_layout_count));
        Dialog count = ShadowDialog.getLatestDialog();
        assertNotNull(AppDriver.viewWithText(count.getWindow().getDecorView(), "数量"));
        count.cancel();
        AccountFlow.tap(billing, "拿铁");
        assertEquals("¥33", ((TextView) billing.findViewById(R.id.tv_cart_amount)).getText().toString());
        // The search opened, nothing typed yet: nothing found is not said.
        AccountFlow.tap(billing, "搜索商品");
        assertTrue(!AppDriver.screenText(billing).contains("没有找到相关商品"));
    }

    /** A cart checked out once, then cleared: its checkout tap opens no checkout of the goods cleared. */
    @Test
    public void clearedCartOpensNoCheckout() throws Exception {
        Activity main = openMain();
        addLatte();
        AccountFlow.tap(main, "开单");
        BillingActivity billing = AppDriver.open(AppDriver.awaitStarted(BillingActivity.class, 3000));
        assertTrue(AppDriver.idleUntil(() -> AppDriver.viewWithText(billing, "拿铁") != null, 5000));
        AccountFlow.tap(billing, "拿铁");
        AppDriver.tap(billing.findViewById(R.id.tv_cart_ok));
        AppDriver.open(AppDriver.awaitStarted(BillingCheckoutActivity.class, 3000)).onBackPressed();
        AppDriver.tap(billing.findViewById(R.id.iv_cart));
        AppDriver.idle(300);
        AccountFlow.tap(billing, "清空");
        Thread.sleep(1100);   // checkout taps within a second of wall-clock time are ignored
        AppDriver.tap(billing.findViewById(R.id.tv_cart_ok));
        assertEquals(null, AppDriver.awaitStarted(BillingCheckoutActivity.class, 1000));
    }
}
