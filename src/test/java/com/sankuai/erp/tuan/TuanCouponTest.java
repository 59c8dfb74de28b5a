package com.sankuai.erp.tuan;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.AppDriver;
import com.sankuai.erp.tuan.activity.TuanChooseActivity;
import com.sankuai.erp.tuan.activity.TuanCompleteActivity;
import com.sankuai.erp.tuan.activity.TuanManualInputActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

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

    @Test
    public void manuallyEnteredCouponIsConsumedAndShownComplete() throws Exception {
        server = AppDriver.startServer();
        JsonObject coupon = new JsonObject();
        coupon.addProperty("couponNo", "123456789012");
        coupon.addProperty("dealTitle", "Set meal for two");
        coupon.addProperty("dealId", 77);
        coupon.addProperty("dealBuyPrice", 9900);
        coupon.addProperty("dealOriginPrice", 12800);
        coupon.addProperty("availableCount", 2);
        server.store().add(PaymentHandler.COUPONS, coupon);
        Activity splash = AppDriver.launch(true).get();
        AppDriver.idle(1500);
        AppDriver.nextStarted();

        Router.build("/tuan/manual/input").go(splash);
        TuanManualInputActivity input = AppDriver.open(started());
        input.keyboardValueChanged("123456789012");
        input.keyboardDone();
        TuanChooseActivity choose = AppDriver.open(started());
        choose.validateCoupon();
        TuanCompleteActivity complete = AppDriver.open(started());

        JsonObject consumed = server.store().list(PaymentHandler.COUPONS).get(0);
        assertEquals(2, consumed.get("consumedCount").getAsInt());
        assertNotNull(server.lastRequest("POST", "/api/v1/orders/coupon/submit"));
        String screen = AppDriver.screenText(complete);
        assertTrue(screen, screen.contains("1234 5678 9012 -1") && screen.contains("1234 5678 9012 -2"));
        String consume = server.lastRequest("POST", "/api/discount/smart/coupon/consume").body();
        assertTrue(consume, consume.contains("\"couponNumber\":2") && consume.contains("\"couponFee\":12800"));
    }
}
