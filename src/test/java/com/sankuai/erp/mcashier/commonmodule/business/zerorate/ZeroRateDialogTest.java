package com.sankuai.erp.mcashier.commonmodule.business.zerorate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.components.erp.biz.activity.AccountFlow;
import com.google.gson.JsonObject;
import com.sankuai.erp.mcashier.AppDriver;
import com.sankuai.erp.mcashier.business.home.NewMainActivity;
import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.commonmodule.business.privacy.PrivacyApprovalActivity;
import com.sankuai.erp.mcashier.commonmodule.service.knb.activity.KNBActivity;
import com.sankuai.erp.mcashier.commonmodule.service.utils.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.server.CommonHandler;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The zero-rate offer that the main screen shows a store owner (role ADMIN, from the tenant state) when the server asks. */
@RunWith(RobolectricTestRunner.class)
public class ZeroRateDialogTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        // Every test gets a server that says both zeroRateDialog and zeroRateTips are true: the
        // offer is due.
        server = AppDriver.startServer();
        JsonObject status = new JsonObject();
        status.addProperty("zeroRateDialog", true);
        status.addProperty("zeroRateTips", true);
        server.store().put(CommonHandler.ZERO_RATE, status);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** From the app's start: the seeded owner signs in and approves privacy; the main screen it brings, not yet opened. */
    private Intent mainScreen() throws Exception {
        // The seeded account is the owner, with role ADMIN in the tenant state.
        AccountFlow.typeSeededAccount();
        Intent main = AccountFlow.awaitStarted(NewMainActivity.class);
        assertNotNull("sign-in brings the main screen", main);
        // Privacy is approved before the main screen is opened, so no privacy screen stands
        // between it and the dialog.
        PrivacyApprovalActivity privacy = AppDriver.open(AppDriver.awaitStarted(PrivacyApprovalActivity.class, 5000));
        AppDriver.tap(privacy.findViewById(R.id.privacy_approve));
        return main;
    }

    /**
     * The zero-rate dialog showing over that screen within the time, or null. The looper clock is not moved
     * on, so the main screen's failed package check (which closes the app a second later) does not end the
     * test first. Only that screen's dialogs count: main screens of earlier tests in this JVM stay behind.
     */
    private static ZeroRateDialog shownDialog(Activity screen, long millis) throws InterruptedException {
        // Real time bounds the wait, polled every 20 ms, because idle(0) never moves the looper
        // clock forward.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
            AppDriver.idle(0);
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                Context owner = dialog.getContext();
                // The dialog's context may wrap the activity in one or more ContextWrappers.
                // Unwrap until an Activity or a non-wrapper is reached. A non-wrapper never equals
                // screen, so that dialog is skipped.
                while (!(owner instanceof Activity) && owner instanceof ContextWrapper) {
                    owner = ((ContextWrapper) owner).getBaseContext();
                }
                // A dialog shown once may still be listed after it closes. isShowing keeps only
                // one that is up now.
                if (dialog instanceof ZeroRateDialog && dialog.isShowing() && owner == screen) {
                    return (ZeroRateDialog) dialog;
                }
            }
        }
        return null;
    }

    @Test
    public void theOwnerSeesTheOfferAndNotAgainIsKeptAcrossStarts() throws Exception {
        Intent main = mainScreen();
        ZeroRateDialog dialog = shownDialog(AppDriver.open(main), 5000);
        assertNotNull("the server says show: the owner gets the offer", dialog);
        // The role comes from a single tenant-state request.
        assertEquals(1, server.requests("GET", "/api/v1/tenants/state").size());
        assertEquals("the close button is labelled", "关闭",
                String.valueOf(dialog.findViewById(R.id.common_activity_zero_rate_dialog_close).getContentDescription()));

        // The not-again button both closes the dialog and records the choice that the next start
        // reads.
        AppDriver.tap(dialog.findViewById(R.id.common_activity_zero_rate_dialog_not_show));
        assertTrue(!dialog.isShowing());
        // The next main-screen start, on another day (the once-a-day record gone): still not shown.
        PreferenceHelper.getAlternatePreferences().edit().remove("SP_KEY_SHOW_DATE").commit();
        // Reopening the same intent is the next main-screen start.
        Activity next = AppDriver.open(main);
        assertNull(shownDialog(next, 1500));
        // The wait ended without the app closing itself.
        assertTrue(!next.isFinishing());
    }

    @Test
    public void applyOpensTheAccountInputPage() throws Exception {
        ZeroRateDialog dialog = shownDialog(AppDriver.open(mainScreen()), 5000);
        assertNotNull(dialog);
        AppDriver.tap(dialog.findViewById(R.id.common_activity_zero_rate_dialog_apply));

        Intent web = AppDriver.awaitStarted(KNBActivity.class, 2000);
        assertNotNull("apply opens the web page", web);
        String url = web.getStringExtra(KNBActivity.EXTRA_URL);
        // The url is the failure message, so a wrong page shows what was loaded.
        assertTrue(url, url.contains("/mobileAcountInput.html?useAccountType=1"));
        assertTrue(!dialog.isShowing());
    }
}
