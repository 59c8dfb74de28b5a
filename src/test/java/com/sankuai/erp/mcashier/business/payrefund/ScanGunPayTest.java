package com.sankuai.erp.mcashier.business.payrefund;

import android.content.Context;
import android.hardware.input.InputManager;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;

import com.sankuai.erp.mcashier.AppDriver;
import com.sankuai.erp.mcashier.business.payrefund.activity.RealPaymentCompleteActivity;
import com.sankuai.erp.mcashier.business.payrefund.activity.ScanPayActivity;
import com.sankuai.erp.mcashier.commonmodule.business.pay.bean.McashierPayTypeGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A scan gun (a USB keyboard device) types the customer's pay code into the scan-to-pay screen. */
@RunWith(RobolectricTestRunner.class)
public class ScanGunPayTest {
    private static final int SCAN_GUN_ID = 7;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        InputManager input = (InputManager) AppDriver.app().getSystemService(Context.INPUT_SERVICE);
        // An external alphabetic keyboard under SCAN_GUN_ID. press() stamps every key with this
        // device.
        shadowOf(input).addInputDevice(new InputDevice.Builder().setId(SCAN_GUN_ID).setName("USB Barcode Scanner")
                .setVendorId(0x0c2e).setProductId(0x0b61).setKeyboardType(InputDevice.KEYBOARD_TYPE_ALPHABETIC)
                .setSources(InputDevice.SOURCE_KEYBOARD).setExternal(true).build());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** One key of the scan gun, down and up, as the system delivers it (the event names its device). */
    private static void press(ScanPayActivity screen, int keyCode) {
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            // The device id goes into the event, and the shadow is also given the device, so
            // either way of looking it up finds the gun.
            KeyEvent event = new KeyEvent(now, now, action, keyCode, 0, 0, SCAN_GUN_ID, 0);
            shadowOf(event).setDevice(InputDevice.getDevice(SCAN_GUN_ID));
            // dispatchKeyEvent returns true only when the screen consumed the key. A key let
            // through would fail here.
            assertTrue("a scan gun key is taken by the screen", screen.dispatchKeyEvent(event));
        }
    }

    @Test
    public void scannedPayCodeIsPaidOnTheScanToPayScreen() throws Exception {
        PayFlow flow = PayFlow.start();
        ScanPayActivity scan = AppDriver.open(flow.sell("8.80", McashierPayTypeGroup.SCAN));
        AppDriver.idle(300);   // the screen starts scanning shortly after it shows
        String code = "134567890123456789";
        for (char c : code.toCharArray()) {
            // Works only for digits, because KEYCODE_0 to KEYCODE_9 are consecutive. For example,
            // '7' gives KEYCODE_0 + 7.
            press(scan, KeyEvent.KEYCODE_0 + (c - '0'));
        }
        // Enter ends the code and sends it.
        press(scan, KeyEvent.KEYCODE_ENTER);

        RealPaymentCompleteActivity complete = flow.complete(scan);
        assertEquals(1, server.requests("POST", "/api/trade/micropay").size());
        String body = server.requests("POST", "/api/trade/micropay").get(0).body();
        // The micropay body must carry the whole 18-digit code as typed.
        assertTrue(body, body.contains(code));
        assertTrue(AppDriver.screenText(complete).contains("8.80"));
    }
}
