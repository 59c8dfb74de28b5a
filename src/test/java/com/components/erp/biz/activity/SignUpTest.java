package com.components.erp.biz.activity;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.components.erp.lib.base.AccountDelegate;
import com.components.erp.lib.passport.activity.BindTipActivity;
import com.meituan.epassport.R;
import com.sankuai.erp.mcashier.AppDriver;
import com.sankuai.erp.mcashier.business.home.NewMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.server.AccountHandler;
import standin.server.CommonHandler;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Sign-up from the sign-in screen: phone, SMS code, password -> register success -> bind store -> main;
 * and the bind-store prompt after a sign-in of an account with no store.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    private static final String PHONE = "13900000001";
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
    public void signUpThenBindStoreBringsTheMainScreen() throws Exception {
        Activity login = AccountFlow.signInScreen();
        login.findViewById(R.id.register_warning_tv).performClick();
        Activity guide = AppDriver.open(AccountFlow.started(RegisterGuideActivity.class));
        guide.findViewById(R.id.btn_register_account).performClick();
        Activity register = AppDriver.open(AccountFlow.started(RegisterActivity.class));

        ((EditText) register.findViewById(R.id.register_phone_input)).setText(PHONE);
        register.findViewById(R.id.button_getCode).performClick();
        assertTrue(AccountFlow.await(() -> server.store().get(AccountHandler.SMS_PREFIX + PHONE) != null));
        ((EditText) register.findViewById(R.id.sms_code)).setText(AccountFlow.smsCode(server, PHONE));
        ((EditText) register.findViewById(R.id.password)).setText("abc12345");
        register.findViewById(R.id.account_controller_btn).performClick();

        Activity success = AppDriver.open(AccountFlow.awaitStarted(RegisterSuccessActivity.class));
        assertEquals(PHONE, ((TextView) success.findViewById(R.id.tv_account_no)).getText().toString());
        success.findViewById(R.id.btn_next).performClick();
        BindPoiActivity bind = AppDriver.open(AccountFlow.started(BindPoiActivity.class));
        bind.mBinding.firstInput.setText("New store");
        bind.mBinding.secondInput.setText("3 Main Street");
        AppDriver.tap(bind.mBinding.submitButton);

        assertNotNull("the store bound, login success brings the main screen", AccountFlow.awaitStarted(NewMainActivity.class));
        List<JsonObject> stores = server.store().list(CommonHandler.POIS);
        JsonObject made = stores.get(stores.size() - 1);
        assertEquals("New store", made.get("name").getAsString());
        assertEquals("3 Main Street", made.get("address").getAsString());
    }

    @Test
    public void signInWithNoStoreAsksToBindOneAndBindingBringsTheMainScreen() throws Exception {
        JsonObject seed = server.store().list(AccountHandler.ACCOUNTS).get(0);
        JsonObject noStore = new JsonObject();
        noStore.addProperty("poiId", "");
        server.store().update(AccountHandler.ACCOUNTS, seed.get("id").getAsLong(), noStore);
        AccountFlow.typeSeededAccount();

        Activity tip = AppDriver.open(AccountFlow.awaitStarted(BindTipActivity.class));
        assertTrue(!AccountDelegate.getInstance().isBindPoi());
        tip.findViewById(R.id.passport_bind_tip_bind).performClick();
        BindPoiActivity bind = AppDriver.open(AccountFlow.started(BindPoiActivity.class));
        bind.mBinding.firstInput.setText("Second store");
        bind.mBinding.secondInput.setText("4 Main Street");
        while (AppDriver.nextStarted() != null) {
            // screens the sign-in started (its main screen) are passed over
        }
        AppDriver.tap(bind.mBinding.submitButton);

        assertTrue("the store is bound", AccountFlow.await(() -> AccountDelegate.getInstance().isBindPoi()));
        assertNotNull("the store bound, login success brings the main screen", AccountFlow.awaitStarted(NewMainActivity.class));
        String poiId = server.store().list(AccountHandler.ACCOUNTS).get(0).get("poiId").getAsString();
        List<JsonObject> stores = server.store().list(CommonHandler.POIS);
        assertEquals(poiId, stores.get(stores.size() - 1).get("id").getAsString());
        assertEquals("Second store", stores.get(stores.size() - 1).get("name").getAsString());
        assertTrue("the account-bound broadcast closes the prompt", tip.isFinishing());
    }
}
