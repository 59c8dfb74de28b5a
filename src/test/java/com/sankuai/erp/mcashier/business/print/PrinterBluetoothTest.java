package com.sankuai.erp.mcashier.business.print;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.sankuai.erp.mcashier.AppDriver;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.print.activity.PrinterAddActivity;
import com.sankuai.erp.mcashier.business.print.activity.PrinterAddBluetoothActivity;
import com.sankuai.erp.mcashier.business.print.activity.PrinterManageActivity;
import com.sankuai.erp.mcashier.business.print.service.PrinterRepository;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.print.Printer;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrintManager;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.DeviceState;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.PrinterRoleEnum;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.bluetooth.BluetoothPrinter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.util.Collections;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A Bluetooth printer nearby is found, paired, saved through /printer/add/bluetooth and prints (Robolectric's Bluetooth shadows). */
@RunWith(RobolectricTestRunner.class)
public class PrinterBluetoothTest {
    private static final String MAC = "66:55:44:33:22:11";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        // Without these permissions the scan and the connection would be refused.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);   // the user's Bluetooth is on
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The action button of the list's only row as the list shows it, once the (throttled) list shows it with that text. */
    private static TextView rowAction(PrinterAddBluetoothActivity screen, int text) throws Exception {
        ListView list = screen.findViewById(R.id.lv_bt);
        // A one-slot array, so the lambda can hand back the view it last read.
        TextView[] action = new TextView[1];
        // The row is re-read on every poll, because the throttled list may rebuild its views. It
        // waits up to 5 s for one row with that button text.
        assertTrue(AppDriver.idleUntil(() -> list.getChildCount() == 1
                && screen.getString(text).contentEquals((action[0] = (TextView) list.getChildAt(0)
                .findViewById(R.id.btn_action)).getText()), 5000));
        return action[0];
    }

    @Test
    public void foundPrinterIsPairedSavedAsACashierPrinterAndPrints() throws Exception {
        PrinterManageActivity manage = PrinterReceiptTest.printerList();
        com.components.erp.biz.activity.AccountFlow.tap(manage, manage.getString(R.string.business_printer_manage_add));
        Dialog menu = ShadowDialog.getLatestDialog();
        PrinterReceiptTest.clickText(menu.getWindow().getDecorView(), manage.getString(R.string.business_printer_cashier_printer));
        PrinterAddActivity add = AppDriver.open(AppDriver.nextStarted());
        AppDriver.tap(add.findViewById(R.id.btn_add_bt));
        PrinterAddBluetoothActivity search = AppDriver.open(AppDriver.nextStarted());
        assertTrue("the screen scans", BluetoothAdapter.getDefaultAdapter().isDiscovering());

        // the adapter finds the printer
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
        shadowOf(device).setName("Printer_001");
        // Makes the bond request from the pair tap succeed.
        shadowOf(device).setCreatedBond(true);
        AppDriver.app().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        AppDriver.tap(rowAction(search, R.string.business_printer_bt_pair));

        // the pairing completes
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        // The bonded set and the bond state are both updated before the broadcast, so the screen
        // sees the printer as paired either way.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
        AppDriver.app().sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        AppDriver.tap(rowAction(search, R.string.business_printer_bt_connect));

        Printer saved = PrinterRepository.getInstance().findByMacOrIp(MAC);
        assertNotNull("saved in the PRINTER table", saved);
        assertEquals("Printer_001", saved.getName());
        assertEquals(1, saved.getType());
        assertEquals(PrinterRoleEnum.CASHIER.getValue(), saved.getRole());
        // After connecting, the screen goes back to the printer list.
        Intent back = AppDriver.nextStarted();
        assertEquals(PrinterManageActivity.class.getName(), back.getComponent().getClassName());
        PrinterManageActivity list = AppDriver.open(back);
        assertTrue(AppDriver.screenText(list).contains("Printer_001"));

        // connected over its RFCOMM socket, it prints the test page and is asked for its paper status
        BluetoothPrinter live = (BluetoothPrinter) PrintManager.getInstance().getPrinterByMacOrIp(MAC);
        // The connection is made in the background, so it is awaited for up to 5 s. mSocket is
        // read only after that.
        assertTrue(AppDriver.idleUntil(() -> live.getState() == DeviceState.CONNECTED, 5000));
        AppDriver.tap(list.mTestPrint);
        ShadowBluetoothSocket socket = shadowOf(live.mSocket);
        ByteArrayOutputStream paper = new ByteArrayOutputStream();
        assertTrue(AppDriver.idleUntil(() -> {
            // Reading the sink consumes its bytes, so each poll moves them into paper before
            // checking the end.
            while (socket.getOutputStreamSink().available() > 0) {
                paper.write(socket.getOutputStreamSink().read());
            }
            byte[] b = paper.toByteArray();
            // The job is taken as complete once its last three bytes are 0x1d, 'r', 1, the status
            // request. length > 3 keeps the indexes in range.
            return b.length > 3 && b[b.length - 3] == 0x1d && b[b.length - 2] == 'r' && b[b.length - 1] == 1;
        }, 15000));
        socket.getInputStreamFeeder().write(0);   // paper fine: the job succeeded
        assertEquals(0x1b, paper.toByteArray()[0]);
        // The text is written in GBK, so it must be decoded as GBK to match.
        assertTrue(new String(paper.toByteArray(), "GBK").contains("示例收银测试门店"));
    }
}
