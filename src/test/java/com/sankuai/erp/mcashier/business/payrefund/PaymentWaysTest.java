package com.sankuai.erp.mcashier.business.payrefund;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.iflytek.cloud.SpeechSynthesizer;
import com.sankuai.erp.job.VoiceAnnouncementTest;
import com.sankuai.erp.mcashier.AppDriver;
import com.sankuai.erp.mcashier.business.payment.activity.PaymentPosResult;
import com.sankuai.erp.mcashier.business.payrefund.activity.PaymentCashActivity;
import com.sankuai.erp.mcashier.business.payrefund.activity.PaymentQrcodeActivity;
import com.sankuai.erp.mcashier.business.payrefund.activity.PaymentQrcodeMarkActivity;
import com.sankuai.erp.mcashier.business.payrefund.activity.RealPaymentCompleteActivity;
import com.sankuai.erp.mcashier.business.payrefund.activity.ScanPayActivity;
import com.sankuai.erp.mcashier.business.payrefund.fragment.CommonScanPayFragment;
import com.sankuai.erp.mcashier.business.payrefund.util.PayTypeHelper;
import com.sankuai.erp.mcashier.business.push.PushMessagesTest;
import com.sankuai.erp.mcashier.commonmodule.business.pay.bean.McashierPayTypeGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.CommonHandler;
import standin.server.DevicesHandler;
import standin.server.PaymentHandler;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PaymentWaysTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The shop takes this pay type (its pay types, set at the back office). */
    private void shopTakes(int code, String name) {
        JsonObject type = new JsonObject();
        type.addProperty("id", code);
        // Both id and code are set to the pay type's code. The type is enabled so it can be
        // chosen.
        type.addProperty("code", code);
        type.addProperty("name", name);
        type.addProperty("enabled", true);
        // The tests that use this call it before PayFlow.start(), so the store already holds the
        // type when the flow begins.
        server.store().add(CommonHandler.PAY_TYPES, type);
    }

    private String finishedBody() {
        // This is the body of the last /finished request. get() throws if none was sent.
        return server.requests().stream().filter(r -> r.path().matches("/api/v1/orders/\\d+/finished"))
                .reduce((a, b) -> b).get().body();
    }

    private JsonObject recordedPayment() {
        // Takes the first stored payment. The tests expect exactly one; if there is none, this
        // throws.
        return server.store().list(PaymentHandler.PAYMENTS).get(0);
    }

    /** The complete page shows the amount, and its bill carries the pay type the server recorded. */
    private void assertCompletePage(RealPaymentCompleteActivity complete, String amountText, McashierPayTypeGroup type) {
        assertTrue(AppDriver.screenText(complete), AppDriver.screenText(complete).contains(amountText));
        // The server stores payType as an int, so it is mapped back to its group before comparing.
        assertEquals(type, PayTypeHelper.getInstance().findGroupByPayValue(recordedPayment().get("payType").getAsInt()));
        assertEquals(type, complete.getBillingDto().payType);
    }

    @Test
    public void cashFinishesTheOrderAndShowsWhatTheServerRecorded() throws Exception {
        PayFlow flow = PayFlow.start();
        Intent pay = flow.sell("12.50", McashierPayTypeGroup.CASH);
        assertEquals(PaymentCashActivity.class.getName(), pay.getComponent().getClassName());
        Activity cash = AppDriver.open(pay);
        RealPaymentCompleteActivity complete = flow.complete(cash);
        // The amount travels in fen: 12.50 yuan is sent as 1250.
        assertTrue(finishedBody(), finishedBody().contains("1250"));
        assertCompletePage(complete, "12.50", McashierPayTypeGroup.CASH);
    }

    @Test
    public void scanningTheCustomersCodePaysThroughThePaySdk() throws Exception {
        PayFlow flow = PayFlow.start();
        Intent pay = flow.sell("8.80", McashierPayTypeGroup.SCAN);
        assertEquals(ScanPayActivity.class.getName(), pay.getComponent().getClassName());
        ScanPayActivity scan = AppDriver.open(pay);
        CommonScanPayFragment fragment = (CommonScanPayFragment) scan.getSupportFragmentManager()
                .findFragmentByTag("TAG_SCAN_PAY_FRAGMENT");
        fragment.onQRCodeRead("134567890123456789", null);
        RealPaymentCompleteActivity complete = flow.complete(scan);
        assertEquals(1, server.requests("POST", "/api/trade/micropay").size());
        // A SCAN sale ends up recorded, and shown on the bill, as the WECHAT group.
        assertCompletePage(complete, "8.80", McashierPayTypeGroup.WECHAT);
    }

    @Test
    public void shopQrCodeIsPolledUntilTheCustomerHasPaidAndThePaymentIsSpoken() throws Exception {
        // Push is restarted so that a token gets bound. The sale waits up to 8 s for the token
        // before it starts.
        PushMessagesTest.restartPushOnThisApp();
        PayFlow flow = PayFlow.start();
        assertTrue("push token bound", AppDriver.idleUntil(() -> !server.store().list(DevicesHandler.PUSH_TOKENS).isEmpty(), 8000));
        PaymentQrcodeActivity qr = AppDriver.open(flow.sell("20.00", McashierPayTypeGroup.QR_CODE));
        // The page keeps polling /api/v1/payments/{id} and must stay open while the order is
        // unpaid.
        assertTrue(AppDriver.idleUntil(() -> server.requests().stream().anyMatch(r -> r.path().matches("/api/v1/payments/\\d+")), 8000));
        assertTrue(!qr.isFinishing());
        long orderId = server.store().list(PaymentHandler.ORDERS).get(0).get("id").getAsLong();
        String shown = decodeQr(((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap());
        // The code's link must end with this order's id, so that opening it pays exactly this
        // order.
        assertTrue(shown, shown.contains("/order-pay?userId=") && shown.endsWith("&orderId=" + orderId));
        try (java.util.Scanner page = new java.util.Scanner(new java.net.URL(shown).openStream(), "UTF-8")) {   // the customer's phone opens the code's link
            assertTrue(page.useDelimiter("\\A").next().contains("支付成功"));
        }
        RealPaymentCompleteActivity complete = flow.complete(qr);
        assertCompletePage(complete, "20.00", McashierPayTypeGroup.QR_CODE);
        // The job service is run on every poll so the announcement job gets its turn. The spoken
        // text must match exactly.
        assertTrue(SpeechSynthesizer.getSpokenTexts().toString(), AppDriver.idleUntil(() -> {
            VoiceAnnouncementTest.runJobService();
            return SpeechSynthesizer.getSpokenTexts().contains("二维码收款20.00元");
        }, 10000));
        // The orders row drops trailing zeros: 20.00 shows as "¥20".
        Activity detail = orderDetail(complete, "¥20", "20.00");
        assertTrue(AppDriver.screenText(detail), AppDriver.screenText(detail).contains("收银员\n李明"));   // the cashier who made the order
    }

    /** What a QR reader reads off the code the screen shows. */
    private static String decodeQr(Bitmap bitmap) throws Exception {
        // One int per pixel, width × height of them, as getPixels fills them.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // The screen shows a bare code, not a photo of one: read it as such (no pattern search around the centre mark).
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                java.util.Collections.singletonMap(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    @Test
    public void markFinishedOnTheQrPageFinishesTheOrderByHand() throws Exception {
        PayFlow flow = PayFlow.start();
        PaymentQrcodeActivity qr = AppDriver.open(flow.sell("6.00", McashierPayTypeGroup.QR_CODE));
        AppDriver.tap(qr.findViewById(R.id.qr_mark_title));   // 标记为已收款 opens its section
        // Gives the mark section time to open before its finish button is tapped.
        AppDriver.idle(400);
        AppDriver.tap(qr.findViewById(R.id.qr_mark_finish));
        RealPaymentCompleteActivity complete = flow.complete(qr);
        assertTrue(finishedBody().contains("\"type\":4"));
        assertCompletePage(complete, "6.00", McashierPayTypeGroup.QR_CODE);
    }

    @Test
    public void bankCardIsPaidOnThePosCashierAndRecordedWithItsTraceNumber() throws Exception {
        shopTakes(300, "银行卡");
        PayFlow flow = PayFlow.start();
        Intent pay = flow.sell("15.00", McashierPayTypeGroup.BANK_CARK);
        PaymentPosResult pos = AppDriver.open(pay);
        Intent cashierApp = AppDriver.nextStarted();
        assertEquals("com.sankuai.poscashier", cashierApp.getComponent().getPackageName());
        // The POS cashier gets the amount in fen: 15.00 yuan is passed as 1500.
        assertEquals(1500L, cashierApp.getLongExtra("amount", 0L));
        Intent paid = new Intent().putExtra("trace_no", "T7788").putExtra("batch_no", "B01");
        // The answer is delivered straight to onActivityResult. Its trace_no must reach the
        // finished body.
        pos.onActivityResult(0, Activity.RESULT_OK, paid);   // the POS cashier app answers
        RealPaymentCompleteActivity complete = flow.complete(pos);
        assertTrue(finishedBody(), finishedBody().contains("\"type\":6") && finishedBody().contains("T7788"));
        assertCompletePage(complete, "15.00", McashierPayTypeGroup.BANK_CARK);
    }

    @Test
    public void qrCodeMarkIsNamedInTheOrderDetail() throws Exception {
        shopTakes(500, "二维码记账");
        PayFlow flow = PayFlow.start();
        Intent pay = flow.sell("9.00", McashierPayTypeGroup.QR_CODE_MARK);
        assertEquals(PaymentQrcodeMarkActivity.class.getName(), pay.getComponent().getClassName());
        RealPaymentCompleteActivity complete = flow.complete(AppDriver.open(pay));   // the page marks the order as it opens
        assertCompletePage(complete, "9.00", McashierPayTypeGroup.QR_CODE_MARK);
        Activity detail = orderDetail(complete, "¥9", "9.00");
        // The detail must name the registered type and must not show "其他".
        assertTrue(AppDriver.screenText(detail), AppDriver.screenText(detail).contains("二维码记账") && !AppDriver.screenText(detail).contains("其他"));
    }

    /** Back to the main screen, its orders tab, then the sale's row (it shows rowText) tapped: its detail, once it shows the amount. */
    private Activity orderDetail(Activity from, String rowText, String amountText) throws Exception {
        from.onBackPressed();   // back from the complete page: the main screen
        Activity main = AppDriver.open(AppDriver.nextStarted());
        AppDriver.tap(main.findViewById(com.sankuai.erp.mcashier.business.R.id.tab_bill));   // the orders tab
        assertTrue(AppDriver.screenText(main), AppDriver.idleUntil(() -> AppDriver.viewWithText(main, rowText) != null, 10000));
        View row = AppDriver.viewWithText(main, rowText);   // the sale's row
        // Climbs from the text to the view directly inside the RecyclerView, so the tap lands on
        // the whole item. Without such an ancestor, the cast fails.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        AppDriver.tap(row);
        Activity detail = AppDriver.open(AppDriver.nextStarted());
        // This wait's result is not checked here; callers assert on the detail's text themselves.
        AppDriver.idleUntil(() -> AppDriver.screenText(detail).contains(amountText), 10000);
        return detail;
    }
}
