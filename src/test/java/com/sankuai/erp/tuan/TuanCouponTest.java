package com.sankuai.erp.tuan;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.AppDriver;
import com.sankuai.erp.mcashier.RecordingPrinter;
import com.sankuai.erp.mcashier.business.sync.BusinessSyncManager;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.PrinterRoleEnum;
import com.sankuai.erp.tuan.activity.TuanChooseActivity;
import com.sankuai.erp.tuan.activity.TuanCompleteActivity;
import com.sankuai.erp.tuan.activity.TuanManualInputActivity;
import com.sankuai.erp.tuan.setting.SettingsManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.server.CommonHandler;
import standin.server.PaymentHandler;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TuanCouponTest {
    private StandInServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    private static android.content.Intent started() throws Exception {
        long end = System.currentTimeMillis() + 20_000;
        android.content.Intent next;
        while ((next = AppDriver.nextStarted()) == null) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return next;
    }

    /** A coupon of 2 uses on the stand-in, entered by hand on /tuan/manual/input, chosen and consumed. */
    private TuanCompleteActivity consumeCoupon(Activity from) throws Exception {
        JsonObject coupon = new JsonObject();
        coupon.addProperty("couponNo", "123456789012");
        coupon.addProperty("dealTitle", "Set meal for two");
        coupon.addProperty("dealId", 77);
        coupon.addProperty("dealBuyPrice", 9900);
        coupon.addProperty("dealOriginPrice", 12800);
        coupon.addProperty("availableCount", 2);
        server.store().add(PaymentHandler.COUPONS, coupon);
        Router.build("/tuan/manual/input").go(from);
        TuanManualInputActivity input = AppDriver.open(started());
        input.keyboardValueChanged("123456789012");
        input.keyboardDone();
        TuanChooseActivity choose = AppDriver.open(started());
        choose.validateCoupon();
        return AppDriver.open(started());
    }

    @Test
    public void manuallyEnteredCouponIsConsumedAndShownComplete() throws Exception {
        server = AppDriver.startServer();
        Activity splash = AppDriver.launch(true).get();
        AppDriver.idle(1500);
        AppDriver.nextStarted();
        TuanCompleteActivity complete = consumeCoupon(splash);

        JsonObject consumed = server.store().list(PaymentHandler.COUPONS).get(0);
        assertEquals(2, consumed.get("consumedCount").getAsInt());
        assertNotNull(server.lastRequest("POST", "/api/v1/orders/coupon/submit"));
        String screen = AppDriver.screenText(complete);
        assertTrue(screen, screen.contains("1234 5678 9012 -1") && screen.contains("1234 5678 9012 -2"));
        String consume = server.lastRequest("POST", "/api/discount/smart/coupon/consume").body();
        assertTrue(consume, consume.contains("\"couponNumber\":2") && consume.contains("\"couponFee\":12800"));
    }

    @Test
    public void couponTicketPrintsByItselfWhenTheSettingsSaySo() throws Exception {
        server = AppDriver.startServer();
        server.register(new CommonHandler(server.store()));
        server.store().put(CommonHandler.CONFIGS, new JsonParser().parse("{\"printConfig\":{\"couponReceipt\":2}}"));
        Activity splash = AppDriver.launch(true).get();
        AppDriver.idle(1500);
        AppDriver.nextStarted();
        BusinessSyncManager.getInstance().syncSettingConfig(null);   // the settings sync hands the coupon setting to this module
        assertTrue(AppDriver.idleUntil(() -> SettingsManager.getInstance().getPrintMode() == 2, 10000));
        RecordingPrinter printer = RecordingPrinter.connect(PrinterRoleEnum.CASHIER);
        consumeCoupon(splash);
        assertEquals(1, printer.awaitJobs(1));
        String ticket = new Gson().toJson(printer.jobs.get(0).bizPrintJob.bizBean);
        assertTrue(ticket, ticket.contains("Set meal for two") && ticket.contains("1234-5678-9012"));
    }
}
