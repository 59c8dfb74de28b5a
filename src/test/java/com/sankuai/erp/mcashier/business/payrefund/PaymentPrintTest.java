package com.sankuai.erp.mcashier.business.payrefund;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.sankuai.erp.mcashier.AppDriver;
import com.sankuai.erp.mcashier.RecordingPrinter;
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

import standin.server.CommonHandler;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** After a payment the receipt prints by itself only when the print settings say so; with no printer the page says so. */
@RunWith(RobolectricTestRunner.class)
public class PaymentPrintTest {
    private StandInServer server;
    private final RecordingPrinter[] printer = new RecordingPrinter[1];

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        server.register(new CommonHandler(server.store()));
    }

    @After
    public void tearDown() {
        server.stop();
        if (printer[0] != null) {   // the print engine and its table outlive a test in this runner: take the test printer away
            PrintManager.getInstance().removeDevice(printer[0]);
            PrinterRepository.getInstance().removeByMacOrIp(printer[0].getMacOrIp());
        }
    }

    /** A cash sale of 12.50 made with the shop's print setting for paid receipts (2 = print by itself, 1 = don't). */
    private RealPaymentCompleteActivity paidWithSetting(int payedReceipt, boolean withPrinter) throws Exception {
        server.store().put(CommonHandler.CONFIGS, new JsonParser().parse("{\"printConfig\":{\"payedReceipt\":" + payedReceipt + "}}"));
        PayFlow flow = PayFlow.start();
        BusinessSyncManager.getInstance().syncSettingConfig(null);   // as the cashier-setting screen does on return
        PayFlow.waitFor(() -> SettingConfigStore.getInstance().getPrintPayedReceipt() == payedReceipt);
        if (withPrinter) {
            printer[0] = RecordingPrinter.connect(PrinterRoleEnum.CASHIER);
        }
        return flow.complete(AppDriver.open(flow.sell("12.50", McashierPayTypeGroup.CASH)));
    }

    @Test
    public void receiptPrintsByItselfWhenTheSettingIsOn() throws Exception {
        paidWithSetting(2, true);
        assertEquals(1, printer[0].awaitJobs(1));
        String receipt = new Gson().toJson(printer[0].jobs.get(0).bizPrintJob.bizBean);
        assertTrue(receipt, receipt.contains("12.50"));
    }

    @Test
    public void receiptWaitsForTheButtonWhenTheSettingIsOff() throws Exception {
        RealPaymentCompleteActivity complete = paidWithSetting(1, true);
        AppDriver.idle(1500);
        assertEquals(0, printer[0].jobs.size());
        complete.findViewById(R.id.tv_print_list).performClick();
        assertEquals(1, printer[0].awaitJobs(1));
    }

    @Test
    public void withNoPrinterThePageShowsTheNoPrinterTip() throws Exception {
        RealPaymentCompleteActivity complete = paidWithSetting(2, false);
        AppDriver.idle(500);
        assertEquals(View.VISIBLE, complete.llPrinterExceptionTips.getVisibility());
        assertEquals(complete.getString(R.string.common_printer_no_cashier_device_exception),
                complete.tvPrinterExceptionTips.getText().toString());
    }
}
