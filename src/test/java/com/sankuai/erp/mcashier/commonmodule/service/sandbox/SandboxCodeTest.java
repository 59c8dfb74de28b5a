package com.sankuai.erp.mcashier.commonmodule.service.sandbox;

import android.content.Intent;

import com.components.erp.biz.activity.AccountFlow;
import com.google.gson.JsonPrimitive;
import com.sankuai.erp.mcashier.AppDriver;
import com.sankuai.erp.mcashier.business.home.NewMainActivity;
import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.commonmodule.business.privacy.PrivacyApprovalActivity;
import com.sankuai.erp.mcashier.commonmodule.service.base.sington.LazySingleton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

import standin.server.CommonHandler;
import standin.server.RecordedRequest;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** SandboxManager: signing in fetches the account's sandbox code, and the main screen's requests then carry it. */
@RunWith(RobolectricTestRunner.class)
public class SandboxCodeTest {
    private StandInServer server;

    @After
    public void stop() throws Exception {
        if (server != null) {
            server.stop();
        }
        // Cleared after each test, so later tests in this JVM get no sandbox code from this one.
        freshManager();
    }

    /** A fresh process: the manager (its sign-in receiver and code included) belongs to the run that made it. */
    private static void freshManager() throws Exception {
        // The instance held by the static instanceProvider is set to null.
        Field provider = SandboxManager.class.getDeclaredField("instanceProvider");
        provider.setAccessible(true);
        Field instance = LazySingleton.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(provider.get(null), null);
    }

    @Test
    public void afterSignInTheMainScreensRequestsCarryTheServersSandboxCode() throws Exception {
        // Also cleared before the test, since an earlier test class in this JVM may have made one.
        freshManager();
        server = AppDriver.startServer();
        // The code that the sandbox request answers with.
        server.store().put(CommonHandler.SANDBOX, new JsonPrimitive("sb-7"));

        AccountFlow.typeSeededAccount();
        Intent main = AccountFlow.awaitStarted(NewMainActivity.class);
        assertNotNull(main);
        // The code is fetched after sign-in off the test's thread, so the test polls for it.
        assertTrue(AccountFlow.await(() -> "sb-7".equals(SandboxManager.getInstance().getSandboxCode())));
        RecordedRequest ab = server.lastRequest("GET", "/api/v1/ab");
        // The code's own request asks with ignoreSandbox=true.
        assertEquals("true", ab.queryParam("ignoreSandbox"));
        assertNull("the code's own request asks without one", ab.header("sandbox"));
        assertTrue("kept for the next start", AccountFlow.await(() -> "sb-7".equals(   // stored on the request's thread just after
                AppDriver.app().getSharedPreferences("sp_mcashier_strategy", 0).getString("sand_box", null))));

        // Privacy is approved before the main screen is opened.
        AppDriver.tap(AppDriver.open(AppDriver.awaitStarted(PrivacyApprovalActivity.class, 5000)).findViewById(R.id.privacy_approve));
        AppDriver.open(main);
        // Polls for up to 10 s until the main screen's feature request arrives.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                && server.requests("GET", "/api/v1/appconfig/feature").isEmpty(); Thread.sleep(20)) {
            AppDriver.idle(0);   // the clock stays put: the failed package check closes the app a second on
        }
        List<RecordedRequest> features = server.requests("GET", "/api/v1/appconfig/feature");
        assertFalse(features.isEmpty());
        // The first feature request already carries the code.
        assertEquals("sb-7", features.get(0).header("sandbox"));
    }
}
