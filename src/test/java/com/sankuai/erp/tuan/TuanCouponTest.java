package com.sankuai.erp.tuan;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sankuai.erp.mcashier.AppDriver;
import com.sankuai.erp.mcashier.RecordingPrinter;
import com.sankuai.erp.mcashier.business.sync.BusinessSyncManager;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.PrinterRoleEnum;
import com.sankuai.erp.tuan.activity.TuanChooseActivity;
import com.sankuai.erp.tuan.activity.TuanCompleteActivity;
import com.sankuai.erp.tuan.activity.TuanManualInputActivity;
import com.sankuai.erp.tuan.activity.TuanScanActivity;
import com.sankuai.erp.tuan.setting.SettingsManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.printer.StandInNetworkPrinter;
import standin.server.CommonHandler;
import standin.server.PaymentHandler;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TuanCouponTest {
    private StandInServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    /** A coupon of 3 uses on the stand-in, each use with its own code. */
    private void addCoupon() {
        JsonObject coupon = new JsonObject();
        coupon.addProperty("couponNo", "123456789012");
        coupon.add("codes", new Gson().toJsonTree(new String[]{"123456789012", "210987654321", "556677889900"}));
        coupon.addProperty("dealTitle", "Set meal for two");
        coupon.addProperty("dealId", 77);
        // Prices are in cents: 9900 shows as ¥99 and 12800 as ¥128.
        coupon.addProperty("dealBuyPrice", 9900);
        coupon.addProperty("dealOriginPrice", 12800);
        // The choose screen's count starts at these 3 uses.
        coupon.addProperty("availableCount", 3);
        server.store().add(PaymentHandler.COUPONS, coupon);
    }

    /**
     * Launches, opens the first started screen, signs in there, and waits up to 15 s for the
     * session.
     */
    private Activity signedInMain() throws Exception {
        AppDriver.launch(true);
        AppDriver.idle(1500);
        Activity main = AppDriver.open(AppDriver.nextStarted());
        AppDriver.signIn(main);
        assertTrue("signed in", AppDriver.awaitSignedIn(15000));
        return main;
    }

    /** From the main screen: check voucher, type the code by hand on the scan screen's manual entry; returns the choose screen. */
    private TuanChooseActivity chooseTyped(Activity main) throws Exception {
        // Camera permission is granted before the scan screen opens.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.CAMERA);
        AppDriver.tap(main.findViewById(com.sankuai.erp.mcashier.business.R.id.check_voucher));
        Activity scan = AppDriver.open(AppDriver.awaitStarted(TuanScanActivity.class, 5000));
        AppDriver.tap(scan.findViewById(R.id.manual_input_button));
        Activity input = AppDriver.open(AppDriver.awaitStarted(TuanManualInputActivity.class, 5000));
        type(input, "123456789012");
        return AppDriver.open(AppDriver.awaitStarted(TuanChooseActivity.class, 10000));
    }

    /** Types a code on the manual entry's keyboard and taps 完成. */
    private static void type(Activity input, String code) {
        View keyboard = input.findViewById(R.id.keyboard);
        for (char digit : code.toCharArray()) {
            AppDriver.tap(AppDriver.viewWithText(keyboard, String.valueOf(digit)));
        }
        AppDriver.tap(AppDriver.viewWithText(keyboard, "完成"));
    }

    @Test
    public void typedCouponShowsItsDealAndOnlyTheChosenUsesAreConsumed() throws Exception {
        server = AppDriver.startServer();
        addCoupon();
        TuanChooseActivity choose = chooseTyped(signedInMain());
        String screen = AppDriver.screenText(choose);
        // The code is shown in groups of four: "123456789012" becomes "1234 5678 9012".
        assertTrue(screen, screen.contains("Set meal for two") && screen.contains("1234 5678 9012"));
        assertEquals("3", ((TextView) choose.findViewById(R.id.tv_plus_minus_layout_count)).getText().toString());
        assertEquals("the count stepper's buttons are labelled", "减少 增加", choose.findViewById(R.id.iv_plus_minus_layout_minus).getContentDescription()
                + " " + choose.findViewById(R.id.iv_plus_minus_layout_plus).getContentDescription());
        AppDriver.tap(choose.findViewById(R.id.iv_plus_minus_layout_minus));   // 3 -> 2 uses
        AppDriver.tap(choose.findViewById(R.id.confirm_button));
        TuanCompleteActivity complete = AppDriver.open(AppDriver.awaitStarted(TuanCompleteActivity.class, 10000));

        JsonObject consumed = server.store().list(PaymentHandler.COUPONS).get(0);
        // Only the two chosen uses are consumed. The third stays available.
        assertEquals(2, consumed.get("consumedCount").getAsInt());
        assertNotNull(server.lastRequest("POST", "/api/v1/orders/coupon/submit"));
        screen = AppDriver.screenText(complete);
        // The first two codes of the list are shown for the two uses. The third code is absent,
        // and no count went negative.
        assertTrue(screen, screen.contains("Set meal for two") && screen.contains("1234 5678 9012")
                && screen.contains("2109 8765 4321") && !screen.contains("5566") && !screen.contains("-1"));
        String consume = server.lastRequest("POST", "/api/discount/smart/coupon/consume").body();
        // couponFee is 12800, the dealOriginPrice of one coupon, not 2 × 12800.
        assertTrue(consume, consume.contains("\"couponNumber\":2") && consume.contains("\"couponFee\":12800"));
    }

    @Test
    public void aUsedCodeIsRefusedAndAnotherUsesOwnCodeIsVerified() throws Exception {
        server = AppDriver.startServer();
        addCoupon();
        TuanChooseActivity choose = chooseTyped(signedInMain());
        AppDriver.tap(choose.findViewById(R.id.iv_plus_minus_layout_minus));
        AppDriver.tap(choose.findViewById(R.id.iv_plus_minus_layout_minus));   // 1 use: the typed code's
        AppDriver.tap(choose.findViewById(R.id.confirm_button));
        // Continue returns to the scan screen for the next coupon.
        AppDriver.tap(AppDriver.open(AppDriver.awaitStarted(TuanCompleteActivity.class, 10000)).findViewById(R.id.continue_button));
        AppDriver.tap(AppDriver.open(AppDriver.awaitStarted(TuanScanActivity.class, 5000)).findViewById(R.id.manual_input_button));
        Activity input = AppDriver.open(AppDriver.awaitStarted(TuanManualInputActivity.class, 5000));
        type(input, "123456789012");   // the same code again
        // On failure the message shows the latest toast.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()),
                AppDriver.idleUntil(() -> "券码已使用".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The clear key empties the typed digits before the next code.
        AppDriver.tap(AppDriver.viewWithText(input.findViewById(R.id.keyboard), "清空"));
        type(input, "556677889900");   // the third use's own code
        Intent next = AppDriver.awaitStarted(TuanChooseActivity.class, 10000);
        assertNotNull(String.valueOf(ShadowToast.getTextOfLatestToast()), next);
        choose = AppDriver.open(next);
        // With one use consumed, 2 of the 3 remain.
        assertTrue(AppDriver.screenText(choose), AppDriver.screenText(choose).contains("可用 2 张"));
        // 2 -> 1 use.
        AppDriver.tap(choose.findViewById(R.id.iv_plus_minus_layout_minus));
        AppDriver.tap(choose.findViewById(R.id.confirm_button));
        String screen = AppDriver.screenText(AppDriver.open(AppDriver.awaitStarted(TuanCompleteActivity.class, 10000)));
        // The third code is verified and consumed. The second stays unused.
        assertTrue(screen, screen.contains("5566 7788 9900") && !screen.contains("2109"));
    }

    @Test
    public void couponOrderIsListedAsGroupBuyAndPaid() throws Exception {
        server = AppDriver.startServer();
        addCoupon();
        Activity main = AppDriver.open(AppDriver.signInFirst());   // the main screen the sign-in brings (its cashier tab loads the shop)
        // Confirming without stepping down consumes all 3 uses.
        AppDriver.tap(chooseTyped(main).findViewById(R.id.confirm_button));
        AppDriver.open(AppDriver.awaitStarted(TuanCompleteActivity.class, 10000));
        // The finish request follows the complete screen. The orders tab lists the order only
        // after it.
        assertTrue(AppDriver.idleUntil(() -> server.lastRequest("POST", "/api/v1/orders/coupon/finish") != null, 8000));
        AppDriver.tap(main.findViewById(com.sankuai.erp.mcashier.business.R.id.tab_bill));   // the orders tab
        // 3 uses × ¥99 (9900 cents each) gives the order's ¥297.
        assertTrue(AppDriver.screenText(main), AppDriver.idleUntil(() -> AppDriver.screenText(main).contains("297")
                && AppDriver.screenText(main).contains("团购") && AppDriver.screenText(main).contains("已支付"), 10000));
        long orderId = server.store().list(PaymentHandler.ORDERS).get(0).get("id").getAsLong();
        com.components.erp.biz.activity.AccountFlow.tap(main, "¥297");   // the coupon order's row
        Activity detail = AppDriver.open(AppDriver.nextStarted());
        // Up to 10 s for the detail to load its order number.
        assertTrue(AppDriver.screenText(detail), AppDriver.idleUntil(() -> AppDriver.screenText(detail).contains("订单编号\n" + orderId), 10000));
        assertFalse("a coupon order shows its paid block, not the empty order rows", AppDriver.screenText(detail).contains("下单人"));
        // The row reads x3, then the buy price ¥99, then the origin price ¥128.
        assertTrue(AppDriver.screenText(detail), AppDriver.screenText(detail).contains("Set meal for two\nx3\n¥99\n¥128"));
        // its coupon slip again (打印团购券): headed by the shop's name
        RecordingPrinter printer = RecordingPrinter.connect(PrinterRoleEnum.CASHIER);
        AppDriver.tap(detail.findViewById(com.sankuai.erp.mcashier.business.R.id.print_ticket));
        // Exactly one job.
        assertEquals(1, printer.awaitJobs(1));
        String slip = new Gson().toJson(printer.jobs.get(0).bizPrintJob.bizBean);
        // On paper, the code's groups are joined by hyphens, not the spaces the screen uses.
        assertTrue(slip, slip.contains("\"shopName\":\"幸福小馆\"") && slip.contains("1234-5678-9012"));
    }

    @Test
    public void couponTicketPrintsByItselfWhenTheSettingsSaySo() throws Exception {
        server = AppDriver.startServer();
        // The configs are served by a CommonHandler on this server's store.
        server.register(new CommonHandler(server.store()));
        // couponReceipt 2 becomes print mode 2, the mode in which the coupon ticket prints on its
        // own.
        server.store().put(CommonHandler.CONFIGS, new JsonParser().parse("{\"printConfig\":{\"couponReceipt\":2}}"));
        Activity main = signedInMain();
        // No callback is needed. The test polls the module's setting instead.
        BusinessSyncManager.getInstance().syncSettingConfig(null);   // the settings sync hands the coupon setting to this module
        assertTrue(AppDriver.idleUntil(() -> SettingsManager.getInstance().getPrintMode() == 2, 10000));
        // Connected before the coupon is confirmed, so the job is recorded.
        RecordingPrinter printer = RecordingPrinter.connect(PrinterRoleEnum.CASHIER);
        addCoupon();
        AppDriver.tap(chooseTyped(main).findViewById(R.id.confirm_button));
        AppDriver.open(AppDriver.awaitStarted(TuanCompleteActivity.class, 10000));
        // No print tap: the job comes from the print mode alone.
        assertEquals(1, printer.awaitJobs(1));
        String ticket = new Gson().toJson(printer.jobs.get(0).bizPrintJob.bizBean);
        assertTrue(ticket, ticket.contains("Set meal for two") && ticket.contains("1234-5678-9012"));
    }

    @Test
    public void couponTicketOnANetworkPrinterIsTheCouponSlip() throws Exception {
        server = AppDriver.startServer();
        StandInNetworkPrinter printer = StandInNetworkPrinter.startOnOwnLoopback(9100);
        // The finally stops the printer even when an assertion fails.
        try {
            Activity main = signedInMain();
            com.sankuai.erp.mcashier.business.print.PrinterReceiptTest.addNetworkPrinter(printer.host());   // an 80 mm printer
            // Drains the starts from adding the printer, so the awaits that follow see only the
            // coupon screens.
            while (AppDriver.nextStarted() != null) {
                // the printer screens' starts
            }
            addCoupon();
            AppDriver.tap(chooseTyped(main).findViewById(R.id.confirm_button));
            AppDriver.tap(AppDriver.open(AppDriver.awaitStarted(TuanCompleteActivity.class, 10000)).findViewById(R.id.print_button));
            // Up to 8 s for the code to reach the printer.
            printer.awaitText("1234-5678-9012", 8000);
            String paper = printer.receivedText();
            assertTrue(paper, paper.contains("验券单") && paper.contains("1234-5678-9012"));
            assertFalse(paper, paper.contains("预结单"));
        } finally {
            printer.stop();
        }
    }
}
