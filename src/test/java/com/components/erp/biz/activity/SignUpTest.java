package com.components.erp.biz.activity;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.components.erp.lib.base.AccountDelegate;
import com.components.erp.lib.passport.activity.BindTipActivity;
import com.components.erp.lib.passport.activity.StaticHtmlLoadActivity;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Sign-up from the sign-in screen: phone, SMS code, password -> register success -> bind store -> main;
 * the bind-store prompt after a sign-in of an account with no store; the area picked on the bind screen;
 * the privacy link of the sign-up screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    /**
     * The phone registered by these tests and shown back on the register-success screen.
     */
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
        AppDriver.tap(login.findViewById(R.id.register_warning_tv));
        // Each screen is opened from the intent that the tap before it started.
        Activity guide = AppDriver.open(AccountFlow.started(RegisterGuideActivity.class));
        AppDriver.tap(guide.findViewById(R.id.btn_register_account));
        Activity register = AppDriver.open(AccountFlow.started(RegisterActivity.class));
        AccountFlow.draw(register);
        ((EditText) register.findViewById(R.id.register_phone_input)).setText(PHONE);
        AppDriver.tap(register.findViewById(R.id.button_getCode));
        assertTrue(AccountFlow.await(() -> server.store().get(AccountHandler.SMS_PREFIX + PHONE) != null));
        ((EditText) register.findViewById(R.id.sms_code)).setText(AccountFlow.smsCode(server, PHONE));
        ((EditText) register.findViewById(R.id.password)).setText("abc12345");
        AppDriver.tap(register.findViewById(R.id.account_controller_btn));

        Activity success = AppDriver.open(AccountFlow.awaitStarted(RegisterSuccessActivity.class));
        assertEquals(PHONE, ((TextView) success.findViewById(R.id.tv_account_no)).getText().toString());
        AppDriver.tap(success.findViewById(R.id.btn_next));
        BindPoiActivity bind = AppDriver.open(AccountFlow.started(BindPoiActivity.class));
        bind.mBinding.firstInput.setText("New store");
        bind.mBinding.secondInput.setText("3 Main Street");
        AccountFlow.pickArea(bind);
        AppDriver.tap(bind.mBinding.submitButton);

        android.content.Intent main = AccountFlow.awaitStarted(NewMainActivity.class);
        assertNotNull("the store bound, login success brings the main screen", main);
        List<JsonObject> stores = server.store().list(CommonHandler.POIS);
        // The new store is taken as the last entry, so this holds only if a bind appends to the
        // store list.
        JsonObject made = stores.get(stores.size() - 1);
        assertEquals("New store", made.get("name").getAsString());
        assertEquals("3 Main Street", made.get("address").getAsString());
        Activity mine = AppDriver.open(main.putExtra("index", 3));
        assertTrue("the new store's owner manages its goods", AccountFlow.await(() -> AppDriver.screenText(mine).contains("商品管理")));
    }

    @Test
    public void signInWithNoStoreAsksToBindOneAndBindingBringsTheMainScreen() throws Exception {
        // Clearing poiId on the first seeded account makes its sign-in one with no store, which
        // leads to the bind prompt.
        JsonObject seed = server.store().list(AccountHandler.ACCOUNTS).get(0);
        JsonObject noStore = new JsonObject();
        noStore.addProperty("poiId", "");
        server.store().update(AccountHandler.ACCOUNTS, seed.get("id").getAsLong(), noStore);
        AccountFlow.typeSeededAccount();

        Activity tip = AppDriver.open(AccountFlow.awaitStarted(BindTipActivity.class));
        // Before binding, the delegate reports no store.
        assertTrue(!AccountDelegate.getInstance().isBindPoi());
        AppDriver.tap(tip.findViewById(R.id.passport_bind_tip_bind));
        BindPoiActivity bind = AppDriver.open(AccountFlow.started(BindPoiActivity.class));
        bind.mBinding.firstInput.setText("Second store");
        bind.mBinding.secondInput.setText("4 Main Street");
        AccountFlow.pickArea(bind);
        // Without this drain, the awaitStarted below could match the main screen the sign-in
        // already started and pass before the bind is sent.
        while (AppDriver.nextStarted() != null) {
            // screens the sign-in started (its main screen) are passed over
        }
        AppDriver.tap(bind.mBinding.submitButton);

        assertTrue("the store is bound", AccountFlow.await(() -> AccountDelegate.getInstance().isBindPoi()));
        assertNotNull("the store bound, login success brings the main screen", AccountFlow.awaitStarted(NewMainActivity.class));
        // The account's poiId must be the id of the store the bind made.
        String poiId = server.store().list(AccountHandler.ACCOUNTS).get(0).get("poiId").getAsString();
        List<JsonObject> stores = server.store().list(CommonHandler.POIS);
        assertEquals(poiId, stores.get(stores.size() - 1).get("id").getAsString());
        assertEquals("Second store", stores.get(stores.size() - 1).get("name").getAsString());
        assertTrue("the account-bound broadcast closes the prompt", tip.isFinishing());
    }

    @Test
    public void anAreaPickedOnTheBindScreenIsWhatTheBindRequestSends() throws Exception {
        BindPoiActivity bind = AccountFlow.signUpToBindScreen(server, PHONE);
        bind.mBinding.firstInput.setText("幸福小馆二店");
        bind.mBinding.secondInput.setText("人民路3号");
        // With a name and an address but no area, submit stays disabled.
        assertFalse("no area yet, 确定 stays off", bind.mBinding.submitButton.isEnabled());

        AccountFlow.pickArea(bind);
        // The picked area's name is shown on the row and, with its id, is sent unchanged in the
        // bind request below.
        assertTrue("the row shows the chosen area", AppDriver.screenText(bind).contains("广东省/深圳市/南山区"));
        AppDriver.tap(bind.mBinding.submitButton);

        assertNotNull(AccountFlow.awaitStarted(NewMainActivity.class));
        List<JsonObject> stores = server.store().list(CommonHandler.POIS);
        assertEquals("440305", stores.get(stores.size() - 1).get("adAreaId").getAsString());
        assertEquals("广东省/深圳市/南山区", stores.get(stores.size() - 1).get("adAreaName").getAsString());
    }

    @Test
    public void aLocationFixFillsTheAreaAndTheStreetOfTheStoreToBind() throws Exception {
        // The fix is simulated before the bind screen opens, so the screen finds a location
        // without waiting for one.
        android.location.LocationManager locations = (android.location.LocationManager) AppDriver.app().getSystemService(android.content.Context.LOCATION_SERVICE);
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.53);
        fix.setLongitude(113.93);
        fix.setTime(System.currentTimeMillis());
        fix.setExtras(new android.os.Bundle());
        // The detail extra carries the street that the screen puts in the address field, as
        // asserted below.
        fix.getExtras().putString("detail", "科技园路8号");
        org.robolectric.Shadows.shadowOf(locations).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        org.robolectric.Shadows.shadowOf(locations).simulateLocation(fix);
        BindPoiActivity bind = AccountFlow.signUpToBindScreen(server, PHONE);

        assertTrue("the area of the fix", AccountFlow.await(() -> AppDriver.screenText(bind).contains("广东省/深圳市/南山区")));
        assertEquals("the street of the fix", "科技园路8号", bind.mBinding.secondInput.getText().toString());
        bind.mBinding.firstInput.setText("幸福小馆三店");
        AppDriver.tap(bind.mBinding.submitButton);
        assertNotNull(AccountFlow.awaitStarted(NewMainActivity.class));
        JsonObject made = server.store().list(CommonHandler.POIS).get(server.store().list(CommonHandler.POIS).size() - 1);
        assertEquals("科技园路8号", made.get("address").getAsString());
        assertEquals("440305", made.get("adAreaId").getAsString());
        // Runs last, after the store made from the fix has been checked.
        AccountFlow.freshLocator();
    }

    @Test
    public void thePrivacyLinkOnSignUpOpensThePrivacyPolicy() throws Exception {
        AppDriver.tap(AccountFlow.signInScreen().findViewById(R.id.register_warning_tv));
        AppDriver.tap(AppDriver.open(AccountFlow.started(RegisterGuideActivity.class)).findViewById(R.id.btn_register_account));
        Activity register = AppDriver.open(AccountFlow.started(RegisterActivity.class));
        TextView hint = register.findViewById(R.id.protocol_confirm);
        android.text.Spanned text = (android.text.Spanned) hint.getText();
        // Only the span whose text is exactly 《隐私政策》 is clicked; other links in the same hint are
        // left alone. With no match nothing opens, and the page lookup below fails.
        for (android.text.style.ClickableSpan link : text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)) {
            if ("《隐私政策》".contentEquals(text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)))) {
                link.onClick(hint);
            }
        }
        Activity page = AppDriver.open(AccountFlow.started(StaticHtmlLoadActivity.class));
        assertTrue(AppDriver.screenText(page).contains("隐私政策"));
        // The policy page comes from the app's bundled assets.
        assertEquals("file:///android_asset/privacyAgreement.html",
                org.robolectric.Shadows.shadowOf((android.webkit.WebView) page.findViewById(R.id.safeWebView)).getLastLoadedUrl());
    }
}
