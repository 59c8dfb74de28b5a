package com.sankuai.erp.mcashier.commonmodule.business.provider.appconfig;

import android.app.Activity;
import android.content.Intent;

import com.components.erp.biz.activity.AccountFlow;
import com.google.gson.JsonParser;
import com.sankuai.erp.mcashier.AppDriver;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.home.NewMainActivity;
import com.sankuai.erp.mcashier.commonmodule.business.privacy.PrivacyApprovalActivity;
import com.sankuai.erp.mcashier.commonmodule.service.knb.activity.KNBActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.CommonHandler;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The cashier tab's coupon check, when the server's feature switches (DegradeFeatureManager) turn "tuangou" down. */
@RunWith(RobolectricTestRunner.class)
public class DegradeFeatureTest {
    private StandInServer server;

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * From the app's start with this tuangou switch on the server: sign in, approve privacy, the main screen has
     * the switches; then the coupon check is tapped. The looper clock stays put (see ZeroRateDialogTest): the
     * main screen's failed package check closes the app one second on, behind the test.
     */
    private Activity tapCouponCheck(String tuangou) throws Exception {
        server = AppDriver.startServer();
        // The switch goes in as the only entry of "features", so the argument must be a single
        // JSON object.
        server.store().put(CommonHandler.APP_FEATURES, new JsonParser().parse("{\"features\":[" + tuangou + "]}"));
        AccountFlow.typeSeededAccount();
        Intent mainIntent = AccountFlow.awaitStarted(NewMainActivity.class);
        assertNotNull(mainIntent);
        AppDriver.tap(AppDriver.open(AppDriver.awaitStarted(PrivacyApprovalActivity.class, 5000))
                .findViewById(com.sankuai.erp.mcashier.commonmodule.R.id.privacy_approve));
        Activity main = AppDriver.open(mainIntent);
        // Polls the wall clock for up to 10 s in 20 ms steps until the feature switches are
        // requested. Looper work runs through idle(0), so the looper clock never moves.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                && server.requests("GET", "/api/v1/appconfig/feature").isEmpty(); Thread.sleep(20)) {
            AppDriver.idle(0);
        }
        // Gives the reply 300 ms to arrive, then lets one idle(0) handle it before the tap.
        Thread.sleep(300);
        AppDriver.idle(0);
        // Drains every intent started so far, so each test sees only what the tap starts.
        while (AppDriver.nextStarted() != null) {
            // screens started before the tap do not count
        }
        AppDriver.tap(main.findViewById(R.id.check_voucher));
        // Runs the tap's work without moving the clock.
        AppDriver.idle(0);
        return main;
    }

    @Test
    public void aDegradedCouponCheckShowsTheServersTipInsteadOfTheScanner() throws Exception {
        // degradeType 0 must show the server's tip as a toast and start no screen.
        Activity main = tapCouponCheck("{\"name\":\"tuangou\",\"degrade\":true,\"degradeType\":0,\"tip\":\"团购核销维护中\"}");
        assertEquals("团购核销维护中", ShadowToast.getTextOfLatestToast());
        assertEquals("nothing opens", null, AppDriver.nextStarted());
        assertTrue(!main.isFinishing());
    }

    @Test
    public void aDegradedCouponCheckWithARouteOpensThatWebPage() throws Exception {
        // degradeType 1 must open the web page with the routeUrl inside its URL.
        tapCouponCheck("{\"name\":\"tuangou\",\"degrade\":true,\"degradeType\":1,\"routeUrl\":\"/tuan/maintain.html\"}");
        Intent web = AppDriver.nextStarted();
        assertEquals(KNBActivity.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra(KNBActivity.EXTRA_URL);
        assertTrue(url, url.contains("/tuan/maintain.html"));
    }

    @Test
    public void aCouponCheckNotTurnedDownOpensTheScanner() throws Exception {
        // With degrade false the switch does not stand in the way, and the scanner opens.
        tapCouponCheck("{\"name\":\"tuangou\",\"degrade\":false}");
        Intent scan = AppDriver.nextStarted();
        assertEquals(com.sankuai.erp.tuan.activity.TuanScanActivity.class.getName(), scan.getComponent().getClassName());
    }
}
