package com.sankuai.erp.mcashier.commonmodule.business.permission;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.components.erp.biz.activity.AccountFlow;
import com.google.gson.JsonObject;
import com.sankuai.erp.mcashier.AppDriver;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.home.NewMainActivity;
import com.sankuai.erp.mcashier.commonmodule.business.privacy.PrivacyApprovalActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.AccountHandler;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** PermissionManager: the role in the server's tenant state decides what the cashier tab shows (today's takings). */
@RunWith(RobolectricTestRunner.class)
public class RolePermissionTest {
    private StandInServer server;

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    /** From the app's start the seeded account, with this role at the server, signs in; the main screen it reaches. */
    private Activity mainScreenAs(String role) throws Exception {
        server = AppDriver.startServer();
        // Only the first stored account gets the role, so it must be the seeded one that
        // typeSeededAccount signs in with. The role has to be in place before sign-in starts.
        JsonObject account = server.store().list(AccountHandler.ACCOUNTS).get(0);
        JsonObject fields = new JsonObject();
        fields.addProperty("role", role);
        server.store().update(AccountHandler.ACCOUNTS, account.get("id").getAsLong(), fields);
        AccountFlow.typeSeededAccount();
        Intent main = AccountFlow.awaitStarted(NewMainActivity.class);
        assertNotNull(main);
        // The privacy screen comes up over the main screen. It must be approved within 5 s, before
        // the main screen is opened.
        AppDriver.tap(AppDriver.open(AppDriver.awaitStarted(PrivacyApprovalActivity.class, 5000))
                .findViewById(com.sankuai.erp.mcashier.commonmodule.R.id.privacy_approve));
        return AppDriver.open(main);
    }

    @Test
    public void aCashierDoesNotSeeTodaysTakings() throws Exception {
        Activity main = mainScreenAs("CASHIER");
        // A cashier must not have the today's takings card at all: GONE, not merely INVISIBLE.
        assertEquals(View.GONE, main.findViewById(R.id.business_home_cashier_card_today_trade).getVisibility());
    }

    @Test
    public void theOwnerSeesTodaysTakings() throws Exception {
        // ADMIN is the role that stands for the owner here.
        Activity main = mainScreenAs("ADMIN");
        assertEquals(View.VISIBLE, main.findViewById(R.id.business_home_cashier_card_today_trade).getVisibility());
    }
}
