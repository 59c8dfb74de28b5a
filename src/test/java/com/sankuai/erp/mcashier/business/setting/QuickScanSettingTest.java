package com.sankuai.erp.mcashier.business.setting;

import android.app.Activity;
import android.widget.CompoundButton;

import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.AppDriver;
import com.sankuai.erp.mcashier.business.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.CommonHandler;
import standin.server.StandInServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class QuickScanSettingTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        // The common handler serves the configs this screen reads and writes.
        server.register(new CommonHandler(server.store()));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * This waits for the screen's config fetch, then for a short idle, so the switch shows the
     * fetched value before any assertion.
     */
    private Activity openSetting(Activity from) throws Exception {
        Router.build("mcashier://erp.mcashier/mine/quick_scan_setting").go(from);
        Activity screen = AppDriver.open(AppDriver.nextStarted());
        AppDriver.idleUntil(() -> !server.requests("GET", "/api/v1/configs").isEmpty(), 5000);
        AppDriver.idle(300);
        return screen;
    }

    @Test
    public void quickScanSwitchedOnIsSentAndKept() throws Exception {
        Activity main = AppDriver.open(AppDriver.signInFirst());
        Activity screen = openSetting(main);
        CompoundButton toggle = screen.findViewById(R.id.business_quick_scan_switch);
        // The switch starts off, so the update sent later can only come from the change below.
        assertFalse(toggle.isChecked());
        toggle.setChecked(true);
        assertTrue("sent and kept", AppDriver.idleUntil(() -> !server.requests("PUT", "/api/v1/configs").isEmpty()
                && server.store().get(CommonHandler.CONFIGS).getAsJsonObject().get("speedPayEntry").getAsInt() == 2, 5000));
        assertTrue(AppDriver.idleUntil(() -> AppDriver.screenText(screen).contains("去开单"), 5000));   // the link shown once it is on
        com.components.erp.biz.activity.AccountFlow.tap(screen, "去开单");
        assertTrue(AppDriver.awaitStarted(com.sankuai.erp.mcashier.business.billing.activity.BillingActivity.class, 3000) != null);

        // Clearing the log makes the reopen wait for a new config fetch, not the earlier one.
        server.clearLog();
        screen.finish();
        Activity again = openSetting(main);
        assertTrue("kept", ((CompoundButton) again.findViewById(R.id.business_quick_scan_switch)).isChecked());
        // The local settings store also reports quick scan as enabled.
        assertTrue(SettingConfigStore.getInstance().isQuickScanEnabled());
    }
}
