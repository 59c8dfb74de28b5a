package com.sankuai.erp.mcashier.business.payrefund;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.components.erp.biz.activity.AccountFlow;
import com.sankuai.erp.mcashier.AppDriver;
import com.sankuai.erp.mcashier.business.home.NewMainActivity;
import com.sankuai.erp.mcashier.business.order.detail.base.BaseOrderDetailActivity;
import com.sankuai.erp.mcashier.business.payrefund.activity.RealRefundCompletedActivity;
import com.sankuai.erp.mcashier.business.payrefund.activity.ScanPayActivity;
import com.sankuai.erp.mcashier.business.payrefund.fragment.CommonScanPayFragment;
import com.sankuai.erp.mcashier.commonmodule.business.pay.bean.McashierPayTypeGroup;

import com.google.gson.Gson;
import com.sankuai.erp.mcashier.RecordingPrinter;
import com.sankuai.erp.mcashier.business.print.service.PrinterRepository;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrintManager;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.PrinterRoleEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.PaymentHandler;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RefundFlowTest {
    private StandInServer server;
    private RecordingPrinter printer;

    @Before
    public void startServer() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
        if (printer != null) {   // the print engine and its table outlive a test in this runner
            // The printer is removed from both the engine and the table, so a later test does not
            // find it connected or saved.
            PrintManager.getInstance().removeDevice(printer);
            PrinterRepository.getInstance().removeByMacOrIp(printer.getMacOrIp());
        }
    }

    /** The order's detail as a user opens it: the app started again, its orders tab, the sale's row (its paid amount). */
    public static Activity orderDetail(String row) throws Exception {
        AppDriver.launch(true);
        Activity main = AppDriver.open(AppDriver.awaitStarted(NewMainActivity.class, 5000));
        AppDriver.tap(main.findViewById(com.sankuai.erp.mcashier.business.R.id.tab_bill));
        assertTrue(AppDriver.screenText(main), AppDriver.idleUntil(() -> AppDriver.viewWithText(main, row) != null, 10000));
        // The row is tapped only after the main screen has closed; tapping earlier opens a detail
        // that gets closed too.
        AppDriver.idleUntil(main::isFinishing, 5000);   // the package check (failing under the runner) closes the screens open then: the detail comes after
        AccountFlow.tap(main, row);
        return AppDriver.open(AppDriver.awaitStarted(BaseOrderDetailActivity.class, 5000));
    }

    /** The order detail of the order just sold (its row shows the sold amount), its refund button, the refund form filled in and confirmed. */
    public static Activity refundForm(String row, String amount, String reason) throws Exception {
        Activity detail = orderDetail(row);
        // The refund button appears only once the detail has loaded.
        PayFlow.waitFor(() -> detail.findViewById(com.sankuai.erp.mcashier.business.R.id.refund_apply) != null);
        AppDriver.tap(detail.findViewById(com.sankuai.erp.mcashier.business.R.id.refund_apply));
        Activity refund = AppDriver.open(PayFlow.started());
        ((EditText) refund.findViewById(R.id.refund_money_input)).setText(amount);
        ((EditText) refund.findViewById(R.id.refund_reason_input)).setText(reason);
        AppDriver.tap(refund.findViewById(R.id.tv_confirm_refund));
        // Lets the confirm dialog or refusal toast show before the caller reads it.
        AppDriver.idle(100);
        return refund;
    }

    public static void confirm() {
        // Taps the right button of the latest alert. It must follow refundForm, whose confirm tap
        // opens that dialog.
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(com.meituan.erp.widgets.R.id.ew_alert_right_btn));
    }

    @Test
    public void cashRefundFromTheOrderDetailReachesRefundComplete() throws Exception {
        PayFlow flow = PayFlow.start();
        flow.complete(AppDriver.open(flow.sell("30.00", McashierPayTypeGroup.CASH)));
        refundForm("¥30", "12.00", "dish was cold");
        confirm();
        RealRefundCompletedActivity done = AppDriver.open(PayFlow.started());
        JsonObject recorded = server.store().list(PaymentHandler.REFUNDS).get(0);
        // 12.00 yuan is recorded as 1200 fen.
        assertEquals(1200, recorded.get("amount").getAsLong());
        assertEquals("dish was cold", recorded.get("reason").getAsString());
        assertTrue(AppDriver.screenText(done), AppDriver.screenText(done).contains("12.00"));
    }

    @Test
    public void walletPaymentIsRefundedBackThroughThePaySdkAndUploaded() throws Exception {
        PayFlow flow = PayFlow.start();
        ScanPayActivity scan = AppDriver.open(flow.sell("8.80", McashierPayTypeGroup.SCAN));
        ((CommonScanPayFragment) scan.getSupportFragmentManager().findFragmentByTag("TAG_SCAN_PAY_FRAGMENT"))
                .onQRCodeRead("134567890123456789", null);
        flow.complete(scan);
        // The row shows 8.80 as "¥8.8", with the trailing zero dropped.
        refundForm("¥8.8", "8.80", "wrong order");
        confirm();
        Intent next = PayFlow.started();
        assertEquals(RealRefundCompletedActivity.class.getName(), next.getComponent().getClassName());
        // The refund sent through the pay SDK carries 8.80 yuan as 880 fen.
        assertTrue(server.lastRequest("POST", "/api/trade/refund").body().contains("880"));
        assertEquals(880, server.store().list(PaymentHandler.REFUNDS).get(0).get("amount").getAsLong());
    }

    @Test
    public void refundAboveWhatWasPaidIsRefusedBeforeAskingTheServer() throws Exception {
        PayFlow flow = PayFlow.start();
        flow.complete(AppDriver.open(flow.sell("30.00", McashierPayTypeGroup.CASH)));
        Activity refund = refundForm("¥30", "31.00", "too much");
        assertEquals(refund.getString(R.string.payrefund_refund_input_above_receive), ShadowToast.getTextOfLatestToast());
        // No request with "/refund" in its path: the amount is refused on the device.
        assertTrue(server.requests().stream().noneMatch(r -> r.path().contains("/refund")));
        assertNull(AppDriver.nextStarted());
    }

    @Test
    public void refundReceiptIsPrintedFromRefundComplete() throws Exception {
        PayFlow flow = PayFlow.start();
        flow.complete(AppDriver.open(flow.sell("30.00", McashierPayTypeGroup.CASH)));
        // Connected only after the sale, and kept in the field so tearDown removes it.
        printer = RecordingPrinter.connect(PrinterRoleEnum.CASHIER);
        refundForm("¥30", "12.00", "dish was cold");
        confirm();
        RealRefundCompletedActivity done = AppDriver.open(PayFlow.started());
        AppDriver.tap(done.findViewById(R.id.tv_print_list));
        assertEquals(1, printer.awaitJobs(1));
        String ticket = new Gson().toJson(printer.jobs.get(0).bizPrintJob.bizBean);
        // The ticket carries both the refunded 12.00 and the order's 30.00.
        assertTrue(ticket, ticket.contains("12.00") && ticket.contains("30.00"));
    }
}
