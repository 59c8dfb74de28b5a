package com.meituan.epassport.modules.password.view;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.components.erp.biz.activity.AccountFlow;
import com.meituan.epassport.R;
import com.sankuai.erp.mcashier.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.server.AccountHandler;
import standin.server.StandInServer;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Forgot account and password from the sign-in screen: phone + SMS code -> pick the account -> new password. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void resetPasswordIsStoredByTheAccountService() throws Exception {
        Activity login = AccountFlow.signInScreen();
        AppDriver.tap(login.findViewById(R.id.forget_account_tv));
        // The forgot-account tap opens a chooser dialog, and this picks its password branch.
        Dialog choice = ShadowDialog.getLatestDialog();
        AppDriver.tap(choice.findViewById(R.id.pretty_forget_password));
        Activity find = AppDriver.open(AccountFlow.started(V2FindPasswordActivity.class));
        // Laid out before the fields are filled and tapped.
        AccountFlow.draw(find);
        ((EditText) find.findViewById(R.id.phone_number_ict)).setText(AccountHandler.SEED_MOBILE);
        AppDriver.tap(find.findViewById(R.id.send_verify_code_btn));
        assertTrue(AccountFlow.await(() -> server.store().get(AccountHandler.SMS_PREFIX + AccountHandler.SEED_MOBILE) != null));
        ((EditText) find.findViewById(R.id.sms_code_ict)).setText(AccountFlow.smsCode(server, AccountHandler.SEED_MOBILE));
        AppDriver.tap(find.findViewById(R.id.commit_btn));

        // The list view may be absent until this step loads, hence the null check.
        assertTrue("the accounts of that phone are listed", AccountFlow.await(() -> {
            RecyclerView list = find.findViewById(R.id.info_rv);
            return list != null && list.getChildCount() > 0;
        }));
        // Drawn again so the list rows exist and have bounds before the first row is tapped.
        AccountFlow.draw(find);
        AppDriver.tap(((RecyclerView) find.findViewById(R.id.info_rv)).getChildAt(0));
        assertTrue(AccountFlow.await(() -> find.findViewById(R.id.new_password_ict) != null));
        AccountFlow.draw(find);
        // Width needs a layout pass first. The threshold uses integer division, for example
        // container 1080 gives 972.
        assertTrue("the new-password box fills the screen's width",
                find.findViewById(R.id.new_password_ict).getWidth() > find.findViewById(R.id.container).getWidth() * 9 / 10);
        ((EditText) find.findViewById(R.id.new_password_ict)).setText("found789");
        AppDriver.tap(find.findViewById(R.id.commit_btn));

        // The reset lands on the first stored account, the seeded one whose phone was used.
        assertTrue(AccountFlow.await(() -> "found789".equals(
                server.store().list(AccountHandler.ACCOUNTS).get(0).get("password").getAsString())));
    }

    @Test
    public void aLoginUnderAnotherMerchantNumberIsNotFound() throws Exception {
        Activity login = AccountFlow.signInScreen();
        AppDriver.tap(login.findViewById(R.id.forget_account_tv));
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.pretty_forget_account));
        Activity find = AppDriver.open(AccountFlow.started(V2FindPasswordActivity.class));
        AccountFlow.draw(find);
        ((EditText) find.findViewById(R.id.tenant_ict)).setText("99999");
        ((EditText) find.findViewById(R.id.account_ict)).setText(AccountHandler.SEED_LOGIN);
        AppDriver.tap(find.findViewById(R.id.commit_btn));

        assertTrue(AccountFlow.await(() -> "账号不存在".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        // The lookup fails before any code is sent, so nothing is stored under the seeded mobile.
        assertNull("no code is sent to the phone of that login under its own merchant number",
                server.store().get(AccountHandler.SMS_PREFIX + AccountHandler.SEED_MOBILE));
    }
}
