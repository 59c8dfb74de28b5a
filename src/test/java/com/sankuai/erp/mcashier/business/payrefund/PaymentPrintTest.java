package com.sankuai.erp.mcashier.business.payrefund;

import android.app.Activity;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.sankuai.erp.mcashier.AppDriver;
import com.sankuai.erp.mcashier.RecordingPrinter;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.billing.activity.BillingActivity;
import com.sankuai.erp.mcashier.business.billing.activity.BillingCheckoutActivity;
import com.sankuai.erp.mcashier.business.payrefund.activity.PaymentCashActivity;
import com.sankuai.erp.mcashier.business.payrefund.activity.RealPaymentCompleteActivity;
import com.sankuai.erp.mcashier.business.setting.SettingConfigStore;
import com.sankuai.erp.mcashier.business.sync.BusinessSyncManager;
import com.sankuai.erp.mcashier.commonmodule.business.pay.bean.McashierPayTypeGroup;
import com.sankuai.erp.mcashier.business.print.service.PrinterRepository;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrintManager;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.PrinterRoleEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.CashierHandler;
import standin.server.CommonHandler;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** After a payment the receipt prints by itself only when the print settings say so; with no printer the page says so. */
@RunWith(RobolectricTestRunner.class)
public class PaymentPrintTest {
    private StandInServer server;
    /**
     * Two slots, cashier and kitchen; tearDown skips the empty ones.
     */
    private final RecordingPrinter[] printer = new RecordingPrinter[2];

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        // Serves the shop's configs, which the print setting below is stored in.
        server.register(new CommonHandler(server.store()));
    }

    @After
    public void tearDown() {
        server.stop();
        for (RecordingPrinter p : printer) {   // the print engine and its table outlive a test in this runner: take the test printers away
            if (p != null) {
                PrintManager.getInstance().removeDevice(p);
                PrinterRepository.getInstance().removeByMacOrIp(p.getMacOrIp());
            }
        }
    }

    /** A cash sale of 12.50 made with the shop's print setting for paid receipts (2 = print by itself, 1 = don't). */
    private RealPaymentCompleteActivity paidWithSetting(int payedReceipt, boolean withPrinter) throws Exception {
        // Stored before the start so the sync reads this setting: 2 prints by itself, 1 does not.
        server.store().put(CommonHandler.CONFIGS, new JsonParser().parse("{\"printConfig\":{\"payedReceipt\":" + payedReceipt + "}}"));
        PayFlow flow = PayFlow.start();
        BusinessSyncManager.getInstance().syncSettingConfig(null);   // as the cashier-setting screen does on return
        // The sale waits until the synced setting holds this value, or the complete page could act
        // on the old one.
        PayFlow.waitFor(() -> SettingConfigStore.getInstance().getPrintPayedReceipt() == payedReceipt);
        // Connected once the setting is read and before the sale; without it the page has no
        // cashier printer.
        if (withPrinter) {
            printer[0] = RecordingPrinter.connect(PrinterRoleEnum.CASHIER);
        }
        return flow.complete(AppDriver.open(flow.sell("12.50", McashierPayTypeGroup.CASH)));
    }

    @Test
    public void receiptPrintsByItselfWhenTheSettingIsOn() throws Exception {
        paidWithSetting(2, true);
        // Exactly one job: the receipt printed by itself once.
        assertEquals(1, printer[0].awaitJobs(1));
        String receipt = new Gson().toJson(printer[0].jobs.get(0).bizPrintJob.bizBean);
        assertTrue(receipt, receipt.contains("12.50"));
    }

    @Test
    public void receiptWaitsForTheButtonWhenTheSettingIsOff() throws Exception {
        RealPaymentCompleteActivity complete = paidWithSetting(1, true);
        // 1.5 s in which a receipt printing by itself would have shown up.
        AppDriver.idle(1500);
        assertEquals(0, printer[0].jobs.size());
        AppDriver.tap(complete.findViewById(R.id.tv_print_list));
        assertEquals(1, printer[0].awaitJobs(1));
    }

    @Test
    public void withNoPrinterThePageShowsTheNoPrinterTip() throws Exception {
        RealPaymentCompleteActivity complete = paidWithSetting(2, false);
        // Gives the page time to check the printers and show its tip.
        AppDriver.idle(500);
        assertEquals(View.VISIBLE, complete.llPrinterExceptionTips.getVisibility());
        assertEquals(complete.getString(R.string.common_printer_no_cashier_device_exception),
                complete.tvPrinterExceptionTips.getText().toString());
    }

    /** A cart sale (开单, the goods tapped, 去结算, cash) with a cashier and a kitchen printer connected: no printer tip shows. */
    @Test
    public void cartSaleWithBothPrintersShowsNoPrinterTip() throws Exception {
        // The goods below are filed under this category's id.
        long categoryId = server.store().add(CashierHandler.CATEGORIES, new JsonParser().parse("{\"name\":\"饮品\"}").getAsJsonObject()).get("id").getAsLong();
        // The latte's single SKU at 1800 makes the cart total 18.00.
        server.store().add(CashierHandler.GOODS, new JsonParser().parse("{\"name\":\"拿铁\",\"categoryId\":" + categoryId
                + ",\"status\":1,\"canWeigh\":false,\"itemSkuList\":[{\"id\":7,\"specs\":\"\",\"price\":1800}]}").getAsJsonObject());
        printer[0] = RecordingPrinter.connect(PrinterRoleEnum.CASHIER);
        printer[1] = RecordingPrinter.connect(PrinterRoleEnum.KITCHEN);
        PayFlow flow = PayFlow.start();
        Router.build("/billing").go(flow.receive);
        BillingActivity billing = AppDriver.open(AppDriver.awaitStarted(BillingActivity.class, 5000));
        PayFlow.waitFor(() -> AppDriver.viewWithText(billing, "拿铁") != null);
        // The name text may not take the tap itself; its nearest clickable parent does.
        AppDriver.tap(clickable(AppDriver.viewWithText(billing, "拿铁")));
        AppDriver.tap(billing.findViewById(com.sankuai.erp.mcashier.business.R.id.tv_cart_ok));
        BillingCheckoutActivity checkout = AppDriver.open(AppDriver.awaitStarted(BillingCheckoutActivity.class, 5000));
        PayFlow.waitFor(() -> AppDriver.viewWithText(checkout, "现金记账") != null);
        AppDriver.tap(clickable(AppDriver.viewWithText(checkout, "现金记账")));
        Activity cash = AppDriver.open(AppDriver.awaitStarted(PaymentCashActivity.class, 5000));
        PayFlow.waitFor(cash::isFinishing);
        // The cash screen's result goes back to checkout by hand, under 49374 as it stands.
        checkout.onActivityResult(49374, shadowOf(cash).getResultCode(), shadowOf(cash).getResultIntent());
        RealPaymentCompleteActivity complete = AppDriver.open(AppDriver.awaitStarted(RealPaymentCompleteActivity.class, 5000));
        AppDriver.idle(500);
        String shown = AppDriver.screenText(complete);
        assertTrue(shown, shown.contains("18.00"));
        // With a kitchen printer connected, the kitchen tip must not show.
        assertFalse(shown, shown.contains(complete.getString(R.string.common_printer_kitchen_connect_exception)));
    }

    /**
     * Climbs to the nearest view with a click listener; with none above, it fails at the top of
     * the tree.
     */
    private static View clickable(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }
}
