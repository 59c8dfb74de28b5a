package com.sankuai.erp.mcashier.business.print;

import android.widget.ListView;

import com.sankuai.erp.mcashier.AppDriver;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.print.activity.PrinterEditActivity;
import com.sankuai.erp.mcashier.business.print.activity.PrinterManageActivity;
import com.sankuai.erp.mcashier.business.print.service.PrinterRepository;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrintDeviceManager.PrinterStatus;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrintManager;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.PrinterRoleEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.printer.StandInNetworkPrinter;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Each ticket goes to the printers of its role only: the kitchen ticket to the kitchen, the receipt to the cashier. */
@RunWith(RobolectricTestRunner.class)
public class PrinterRolesTest {
    private static final String SAMPLE_SHOP = "示例收银测试门店";   // on the test print's sample receipt
    private static final String KITCHEN_TITLE = "制作单";            // on the test print's kitchen ticket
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

    @Test
    public void testPrintReachesOnlyThePrinterOfEachTicketsRoleAndFollowsARoleChange() throws Exception {
        // The only printer is added with the kitchen role.
        PrinterManageActivity manage = (PrinterManageActivity) PrinterReceiptTest.addNetworkPrinter(printer.host(),
                R.string.business_printer_kitchen_printer);
        assertEquals(PrinterStatus.CONNECTED, PrintManager.getInstance().getKitchenPrinterStatus());
        // No printer has the cashier role, so the cashier status is NONE.
        assertEquals(PrinterStatus.NONE, PrintManager.getInstance().getCashierPrinterStatus());

        // The test print sends each kind of ticket. Each one reaches only printers of its own
        // role.
        AppDriver.tap(manage.mTestPrint);
        assertTrue(printer.receivedText(), printer.awaitText(KITCHEN_TITLE, 8000));
        assertTrue(printer.receivedText(), printer.awaitText("鱼香肉丝", 2000));
        assertFalse("no cashier printer: the receipt is not printed in the kitchen", printer.receivedText().contains(SAMPLE_SHOP));

        // the user opens the printer's row and makes it the cashier printer
        ListView list = manage.findViewById(R.id.lv_device);
        AppDriver.tap(list.getChildAt(0));
        PrinterEditActivity edit = AppDriver.open(AppDriver.nextStarted());
        // Tapping the role label changes the stored role at once, with no save step.
        assertTrue(PrinterReceiptTest.clickText(edit.getWindow().getDecorView(), edit.getString(R.string.business_printer_cashier)));
        assertEquals(PrinterRoleEnum.CASHIER.getValue(), PrinterRepository.getInstance().findByMacOrIp(printer.host()).getRole());

        // Cleared so the checks below see only the second test print.
        printer.clear();
        AppDriver.tap(manage.mTestPrint);
        assertTrue(printer.receivedText(), printer.awaitText(SAMPLE_SHOP, 8000));
        // Waits the full 2.5 seconds, because it asserts that the ticket never arrives.
        assertFalse("the kitchen ticket no longer comes here", printer.awaitText(KITCHEN_TITLE, 2500));
    }
}
