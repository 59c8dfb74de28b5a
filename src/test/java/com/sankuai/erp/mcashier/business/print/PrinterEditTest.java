package com.sankuai.erp.mcashier.business.print;

import android.widget.ListView;

import com.sankuai.erp.mcashier.AppDriver;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.print.activity.PrinterEditActivity;
import com.sankuai.erp.mcashier.business.print.activity.PrinterManageActivity;
import com.sankuai.erp.mcashier.business.print.service.PrinterRepository;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.print.Printer;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrintManager;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.PrinterRoleEnum;
import com.sankuai.erp.mcashier.commonmodule.service.widget.dialog.biz.InputBizDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.printer.StandInNetworkPrinter;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A printer's edit screen (/printer/edit): rename, delete; the built-in printer cannot be deleted. */
@RunWith(RobolectricTestRunner.class)
public class PrinterEditTest {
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
    public void printerIsRenamedAndDeletedOnItsEditScreenButTheBuiltInOneIsKept() throws Exception {
        PrinterManageActivity manage = (PrinterManageActivity) PrinterReceiptTest.addNetworkPrinter(printer.host());
        ListView list = manage.findViewById(R.id.lv_device);
        assertTrue("the row shows once the printer connects", AppDriver.idleUntil(() -> list.getChildCount() > 0, 10000));
        AppDriver.tap(list.getChildAt(0));
        PrinterEditActivity edit = AppDriver.open(AppDriver.nextStarted());
        AppDriver.tap(edit.findViewById(R.id.layout_name));
        InputBizDialog rename = (InputBizDialog) ShadowDialog.getLatestDialog();
        rename.getInputView().setText("Front desk");
        AppDriver.tap(rename.findViewById(com.meituan.erp.widgets.R.id.ew_alert_left_btn));
        assertEquals("Front desk", PrinterRepository.getInstance().findByMacOrIp(printer.host()).getName());
        assertEquals("Front desk", PrintManager.getInstance().getPrinterByMacOrIp(printer.host()).getName());
        assertTrue(AppDriver.screenText(edit).contains("Front desk"));

        AppDriver.tap(edit.findViewById(R.id.btn_delete));
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(com.meituan.erp.widgets.R.id.ew_alert_right_btn));
        assertNull(PrinterRepository.getInstance().findByMacOrIp(printer.host()));
        assertNull(PrintManager.getInstance().getPrinterByMacOrIp(printer.host()));
        assertTrue(edit.isFinishing());

        // a built-in (Sunmi) printer, as the start adds it on such a device, cannot be deleted
        Printer builtIn = new Printer();
        builtIn.setName("V1内置打印机");
        builtIn.setMacOrIp("mac");
        builtIn.setType(3);
        builtIn.setPaperWidth(58);
        builtIn.setRole(PrinterRoleEnum.CASHIER.getValue());
        PrinterRepository.getInstance().savePrinter(builtIn);
        manage.onActivityResult(PrinterManageActivity.REQUEST_CODE_EDIT, 0, null);
        AppDriver.tap(list.getChildAt(0));
        PrinterEditActivity builtInEdit = AppDriver.open(AppDriver.nextStarted());
        AppDriver.tap(builtInEdit.findViewById(R.id.btn_delete));
        AppDriver.idle(100);
        assertEquals(edit.getString(R.string.business_printer_non_deletable), ShadowToast.getTextOfLatestToast());
        assertNotNull(PrinterRepository.getInstance().findByMacOrIp("mac"));
    }

    /** On the printer list, a finger drawn left across a printer's row shows its 删除, and a tap on it deletes the printer. */
    @Test
    public void printerIsDeletedFromItsRowSwipedLeft() throws Exception {
        PrinterManageActivity manage = (PrinterManageActivity) PrinterReceiptTest.addNetworkPrinter(printer.host());
        ListView list = manage.findViewById(R.id.lv_device);
        assertTrue("the row shows once the printer connects", AppDriver.idleUntil(() -> list.getChildCount() > 0, 10000));
        android.view.View row = list.getChildAt(0);
        long t = android.os.SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        float from = list.getWidth() * 0.6f;
        float to = list.getWidth() * 0.1f;
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, from, y, 0));
        for (int step = 1; step <= 10; step++) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + step * 20, android.view.MotionEvent.ACTION_MOVE, from + (to - from) * step / 10f, y, 0));
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 220, android.view.MotionEvent.ACTION_UP, to, y, 0));
        AppDriver.idle(300);

        AppDriver.tap(AppDriver.viewWithText(row, manage.getString(R.string.business_printer_delete)));
        assertNull(PrinterRepository.getInstance().findByMacOrIp(printer.host()));
        assertNull(PrintManager.getInstance().getPrinterByMacOrIp(printer.host()));
    }
}
