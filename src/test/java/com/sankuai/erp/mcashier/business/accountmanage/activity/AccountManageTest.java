package com.sankuai.erp.mcashier.business.accountmanage.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.components.erp.biz.activity.AccountFlow;
import com.components.erp.biz.activity.LoginActivity;
import com.components.erp.lib.base.AccountDelegate;
import com.meituan.epassport.dialog.CaptchaDialogFragment;
import com.meituan.epassport.modules.bindphone.view.BindPhoneActivity;
import com.meituan.epassport.modules.bindphone.view.RebindPhoneActivity;
import com.meituan.epassport.modules.reset.password.ChangePwdActivity;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.AppDriver;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.home.NewMainActivity;
import com.sankuai.erp.mcashier.business.setting.CommonSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.AccountHandler;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Account management, reached from the settings screen that the main screen's "mine" tab opens: password, phone (rebind, or bind when none), sign-out. */
@RunWith(RobolectricTestRunner.class)
public class AccountManageTest {
    private static final String NEW_PHONE = "13900000002";
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Signed in, the settings screen (opened behind the main screen, see AccountFlow.signIn) and its account row. */
    private AccountManageActivity accountManage() throws Exception {
        Activity login = AccountFlow.signIn();
        Router.build("mcashier://erp.mcashier/mine/setting").go(login);
        Activity settings = AppDriver.open(AccountFlow.started(CommonSettingActivity.class));
        AccountFlow.tap(settings, settings.getString(R.string.business_mine_account));
        return AppDriver.open(AccountFlow.started(AccountManageActivity.class));
    }

    @Test
    public void changePasswordSendsOldAndNewAndTheServerTakesTheNewOne() throws Exception {
        AccountManageActivity manage = accountManage();
        AppDriver.tap(manage.findViewById(R.id.account_change_pwd));
        ChangePwdActivity change = AppDriver.open(AccountFlow.started(ChangePwdActivity.class));
        ((EditText) change.findViewById(com.meituan.epassport.R.id.origin_pwd)).setText(AccountHandler.SEED_PASSWORD);
        ((EditText) change.findViewById(com.meituan.epassport.R.id.new_pwd)).setText("newpass456");
        AppDriver.tap(change.findViewById(com.meituan.epassport.R.id.complete_button));

        assertTrue("the screen closes on success", AccountFlow.await(change::isFinishing));
        String sent = server.lastRequest("POST", "/bizapi/resetpassword").body();
        assertTrue(sent, sent.contains("oldpassword=cashier123") && sent.contains("newpassword=newpass456"));
        assertEquals(0, AccountFlow.signInElsewhere(server, "newpass456"));
        assertEquals(1001, AccountFlow.signInElsewhere(server, AccountHandler.SEED_PASSWORD));
    }

    /** 账号管理 → 更换手机号, the old number checked by its SMS code: the new number is asked. */
    private RebindPhoneActivity rebindPastTheOldNumber() throws Exception {
        AccountManageActivity manage = accountManage();
        AppDriver.tap(manage.findViewById(R.id.account_change_phone));
        RebindPhoneActivity rebind = AppDriver.open(AccountFlow.awaitStarted(RebindPhoneActivity.class));
        AppDriver.tap(rebind.findViewById(com.meituan.epassport.R.id.old_captcha_btn));
        assertTrue(AccountFlow.await(() -> server.store().get(AccountHandler.SMS_PREFIX + AccountHandler.SEED_MOBILE) != null));
        ((EditText) rebind.findViewById(com.meituan.epassport.R.id.old_msg_edit)).setText(AccountFlow.smsCode(server, AccountHandler.SEED_MOBILE));
        AppDriver.tap(rebind.findViewById(com.meituan.epassport.R.id.commit_btn));
        assertTrue("the old number checked, the new one is asked", AccountFlow.await(() -> rebind.findViewById(com.meituan.epassport.R.id.new_phone_edit).isShown()));
        return rebind;
    }

    @Test
    public void rebindPhoneChecksTheOldNumberThenBindsTheNewOne() throws Exception {
        RebindPhoneActivity rebind = rebindPastTheOldNumber();

        ((EditText) rebind.findViewById(com.meituan.epassport.R.id.new_phone_edit)).setText(NEW_PHONE);
        AppDriver.tap(rebind.findViewById(com.meituan.epassport.R.id.new_captcha_btn));
        assertTrue(AccountFlow.await(() -> server.store().get(AccountHandler.SMS_PREFIX + NEW_PHONE) != null));
        ((EditText) rebind.findViewById(com.meituan.epassport.R.id.new_msg_edit)).setText(AccountFlow.smsCode(server, NEW_PHONE));
        AppDriver.tap(rebind.findViewById(com.meituan.epassport.R.id.commit_btn));

        assertTrue("bound, the screen closes", AccountFlow.await(rebind::isFinishing));
        assertEquals(NEW_PHONE, server.store().list(AccountHandler.ACCOUNTS).get(0).get("mobile").getAsString());
    }

    @Test
    public void rebindPhoneAsksForThePictureCaptchaWhenTheServiceDoes() throws Exception {
        AccountHandler.askCheck(server.store(), AccountHandler.SEED_LOGIN, "captcha");
        AccountManageActivity manage = accountManage();
        AppDriver.tap(manage.findViewById(R.id.account_change_phone));
        RebindPhoneActivity rebind = AppDriver.open(AccountFlow.awaitStarted(RebindPhoneActivity.class));
        AppDriver.tap(rebind.findViewById(com.meituan.epassport.R.id.old_captcha_btn));
        assertTrue("the picture is fetched", AccountFlow.await(() -> server.lastRequest("GET", "/bizverify/captcha") != null));
        String token = server.lastRequest("GET", "/bizverify/captcha").queryParam("captcha_v_token");
        assertTrue(AccountFlow.await(() -> !server.store().get(AccountHandler.CAPTCHA_PREFIX + token).getAsString().isEmpty()));
        android.app.AlertDialog dialog = (android.app.AlertDialog) ((CaptchaDialogFragment)
                rebind.getSupportFragmentManager().findFragmentByTag("captcha")).getDialog();
        String text = server.store().get(AccountHandler.CAPTCHA_PREFIX + token).getAsString();
        ((EditText) dialog.findViewById(com.meituan.epassport.R.id.captcha)).setText(text);
        android.widget.Button ok = dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE);
        assertTrue("the dialog laid out", AccountFlow.await(() -> ok.getGlobalVisibleRect(new android.graphics.Rect())));
        AppDriver.tap(ok);

        assertTrue("the right text lets the code be sent", AccountFlow.await(() -> server.store().get(AccountHandler.SMS_PREFIX + AccountHandler.SEED_MOBILE) != null));
        assertTrue(server.lastRequest("POST", "/bizverify/sendLoggedInAccountSmsCode").body().contains("captcha_code=" + text));
    }

    @Test
    public void aNewNumberOfAnotherAccountIsBoundOnceTheUserConfirms() throws Exception {
        String other = "13900000003";
        // another merchant signs up with that number on their own device
        AccountFlow.post(server, "bizverify/sendSmsCodeV2", "mobile=" + other);
        AccountFlow.post(server, "bizapi/signupv4", "mobile=" + other + "&sms_code=" + AccountFlow.smsCode(server, other) + "&password=abc12345");
        RebindPhoneActivity rebind = rebindPastTheOldNumber();
        String earlier = AccountFlow.smsCode(server, other);
        ((EditText) rebind.findViewById(com.meituan.epassport.R.id.new_phone_edit)).setText(other);
        AppDriver.tap(rebind.findViewById(com.meituan.epassport.R.id.new_captcha_btn));
        assertTrue(AccountFlow.await(() -> !earlier.equals(AccountFlow.smsCode(server, other))));
        ((EditText) rebind.findViewById(com.meituan.epassport.R.id.new_msg_edit)).setText(AccountFlow.smsCode(server, other));
        AppDriver.tap(rebind.findViewById(com.meituan.epassport.R.id.commit_btn));

        android.support.v4.app.DialogFragment[] ask = new android.support.v4.app.DialogFragment[1];
        assertTrue("the service asks whether to bind a number of another account", AccountFlow.await(() ->
                (ask[0] = (android.support.v4.app.DialogFragment) rebind.getSupportFragmentManager().findFragmentByTag("resumeDialog")) != null));
        AppDriver.tap(ask[0].getDialog().findViewById(com.meituan.epassport.R.id.right_btn));
        assertTrue("bound, the screen closes", AccountFlow.await(rebind::isFinishing));
        assertEquals(other, server.store().list(AccountHandler.ACCOUNTS).get(0).get("mobile").getAsString());
    }

    @Test
    public void anAccountWithNoPhoneBindsTheTypedNumber() throws Exception {
        com.google.gson.JsonObject noPhone = new com.google.gson.JsonObject();
        noPhone.addProperty("mobile", "");
        server.store().update(AccountHandler.ACCOUNTS, server.store().list(AccountHandler.ACCOUNTS).get(0).get("id").getAsLong(), noPhone);
        AccountManageActivity manage = accountManage();
        AppDriver.tap(manage.findViewById(R.id.account_change_phone));
        BindPhoneActivity bind = AppDriver.open(AccountFlow.awaitStarted(BindPhoneActivity.class));
        ((EditText) bind.findViewById(com.meituan.epassport.R.id.biz_tv_phone)).setText(NEW_PHONE);
        AppDriver.tap(bind.findViewById(com.meituan.epassport.R.id.biz_btn_getCode));
        assertTrue(AccountFlow.await(() -> server.store().get(AccountHandler.SMS_PREFIX + NEW_PHONE) != null));
        ((EditText) bind.findViewById(com.meituan.epassport.R.id.biz_tv_msgcode)).setText(AccountFlow.smsCode(server, NEW_PHONE));
        AppDriver.tap(bind.findViewById(com.meituan.epassport.R.id.biz_login_btn_mobile));

        assertTrue("the service binds the number", AccountFlow.await(() ->
                NEW_PHONE.equals(server.store().list(AccountHandler.ACCOUNTS).get(0).get("mobile").getAsString())));
    }

    @Test
    public void signOutReturnsToTheSignInScreen() throws Exception {
        AccountManageActivity manage = accountManage();
        AppDriver.tap(manage.findViewById(R.id.logout));
        // The logout broadcast routes to the main screen; its business calls, now without a session, get code 401.
        AppDriver.open(AccountFlow.awaitStarted(NewMainActivity.class));
        assertNotNull("sign-out brings the sign-in screen", AccountFlow.awaitStarted(LoginActivity.class));
        assertTrue(manage.isFinishing());
        assertNotNull(server.lastRequest("POST", "/bizapi/logout"));
        assertTrue(!AccountDelegate.getInstance().isLoggedIn());
    }
}
