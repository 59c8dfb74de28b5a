package com.components.erp.biz.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.epassport.R;
import com.meituan.epassport.theme.EPassportTheme;
import com.meituan.epassport.theme.ThemeHolder;
import com.meituan.epassport.base.ApiClientProvider;
import com.meituan.epassport.injector.InjectManager;
import com.meituan.epassport.modules.login.AccountLoginContract;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.presenter.AccountLoginPresenter;
import com.meituan.epassport.base.SchedulerProvider;
import com.meituan.epassport.modules.login.MobileLoginContract;
import com.meituan.epassport.modules.login.model.RetrieveInfo;
import com.meituan.epassport.modules.login.presenter.MobileLoginPresenter;
import com.meituan.epassport.modules.login.view.BizLoginFragment;
import com.sankuai.erp.mcashier.AppDriver;
import com.sankuai.erp.mcashier.business.home.NewMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.AccountHandler;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Sign-in from the app's start: account + password (right and wrong) and phone + SMS code. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    private Activity typeAccount(Activity screen, String tenant, String password) {
        ((EditText) screen.findViewById(R.id.tenant)).setText(tenant);
        ((EditText) screen.findViewById(R.id.username)).setText(AccountHandler.SEED_LOGIN);
        ((EditText) screen.findViewById(R.id.password)).setText(password);
        AppDriver.tap(screen.findViewById(R.id.account_controller_btn));
        return screen;
    }

    @Test
    public void withNoAccountTheRefusedMainScreenOpensTheSignInScreenAndSigningInLoadsItsStore() throws Exception {
        typeAccount(AccountFlow.signInScreen(), AccountHandler.SEED_TENANT, AccountHandler.SEED_PASSWORD);
        assertTrue("the main screen's calls were refused", server.requests().stream().anyMatch(r -> r.path().startsWith("/api/v1/")));
        Intent main = AccountFlow.awaitStarted(NewMainActivity.class);
        assertNotNull("login success brings the main screen", main);
        assertTrue(server.lastRequest("POST", "/bizapi/loginv5").body().contains("login=cashier"));
        assertEquals(1, server.requests("GET", "/api/v2/settle/result").size());
        Activity mine = AppDriver.open(main.putExtra("index", 3));
        assertTrue("the mine tab names the account's store", AccountFlow.await(() -> AppDriver.screenText(mine).contains("幸福小馆")));
    }

    @Test
    public void aWrongPasswordOrNoMerchantNumberIsRefusedWithTheServersMessage() throws Exception {
        Activity screen = typeAccount(AccountFlow.signInScreen(), AccountHandler.SEED_TENANT, "wrong-password");
        // The server refuses with code 1001; the client words it for an account with a merchant number.
        assertTrue(AccountFlow.await(() -> "商户编号、账号或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        ShadowToast.reset();
        typeAccount(screen, "", AccountHandler.SEED_PASSWORD);
        assertTrue(AccountFlow.await(() -> "商户编号、账号或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(server.lastRequest("POST", "/bizapi/loginv5").body().contains("part_key=&"));
        assertTrue(server.requests("GET", "/api/v2/settle/result").isEmpty());
        assertNull(AccountFlow.started(NewMainActivity.class));
    }

    @Test
    public void smsCodeSignInBringsTheMainScreen() throws Exception {
        Activity screen = AccountFlow.signInScreen();
        assertEquals("the tabs stand side by side", screen.findViewById(R.id.left_tab).getTop(), screen.findViewById(R.id.right_tab).getTop());
        AccountFlow.tap(screen, "验证码登录");
        AppDriver.idle(1000);
        AccountFlow.draw(screen);   // the phone's frames slide the page in
        ((EditText) screen.findViewById(R.id.phone_number)).setText(AccountHandler.SEED_MOBILE);
        AppDriver.tap(screen.findViewById(R.id.button_getCode));
        assertTrue(AccountFlow.await(() -> server.store().get(AccountHandler.SMS_PREFIX + AccountHandler.SEED_MOBILE) != null));
        ((EditText) screen.findViewById(R.id.sms_code)).setText(AccountFlow.smsCode(server, AccountHandler.SEED_MOBILE));
        AppDriver.tap(screen.findViewById(R.id.mobile_controller_btn));
        assertNotNull(AccountFlow.awaitStarted(NewMainActivity.class));
        assertTrue(server.lastRequest("POST", "/bizapi/mobileloginv3").body().contains("mobile=" + AccountHandler.SEED_MOBILE));
    }

    @Test
    public void aConfiguredPassportThemeStylesTheSignInScreen() throws Exception {
        EPassportTheme app = ThemeHolder.theme;
        ThemeHolder.theme = new EPassportTheme.ThemeBuilder().setThemeResId(android.support.v7.appcompat.R.style.Theme_AppCompat).build();
        try {
            Activity screen = AccountFlow.signInScreen();
            android.util.TypedValue dark = new android.util.TypedValue();
            screen.getTheme().resolveAttribute(android.R.attr.textColorSecondary, dark, true);
            assertEquals("the dark theme's text colour", screen.getResources().getColorStateList(dark.resourceId, screen.getTheme()).getDefaultColor(),
                    ((TextView) screen.findViewById(R.id.forget_account_tv)).getCurrentTextColor());
        } finally {
            ThemeHolder.theme = app;
        }
    }

    @Test
    public void theSdkAccountLoginReportsOneSuccessForAStrongPassword() throws Exception {
        AccountFlow.signInScreen();
        int[] successes = {0};
        AccountLoginContract.AccountLoginView view = (AccountLoginContract.AccountLoginView) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{AccountLoginContract.AccountLoginView.class}, (proxy, m, args) -> {
                    successes[0] += m.getName().equals("onLoginSuccess") ? 1 : 0;
                    return m.getReturnType() == int.class ? 0 : m.getReturnType() == boolean.class ? (Object) true : null;
                });
        AccountLoginPresenter presenter = new AccountLoginPresenter(view, ApiClientProvider.getSchedulerProvider());
        InjectManager.getInstance(AppDriver.app()).inject(presenter);
        presenter.startLogin(new AccountLoginInfo(AccountHandler.SEED_LOGIN, AccountHandler.SEED_TENANT, AccountHandler.SEED_PASSWORD, "", 1, 0));
        assertTrue(AccountFlow.await(() -> successes[0] > 0));
        AppDriver.idle(500);
        assertEquals(1, successes[0]);
    }

    @Test
    public void theSdkSignInFragmentShowsNoLogoWhenTheThemeNamesNone() throws Exception {
        AccountFlow.signInScreen();
        org.robolectric.android.controller.ActivityController<? extends android.support.v4.app.FragmentActivity> host = org.robolectric.Robolectric.buildActivity(
                com.sankuai.erp.mcashier.commonmodule.business.passport.waimai.activity.WaiMaiRegisterActivity.class).setup();
        BizLoginFragment login = new BizLoginFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(com.sankuai.erp.mcashier.commonmodule.R.id.register_step_layout, login).commit();
        AppDriver.idle(500);
        int logo = login.getView().findViewById(R.id.biz_container_logo).getVisibility();
        host.pause().stop().destroy();   // its verify step leaves the account SDK's hook set while shown
        assertTrue("the app's theme sets a status bar colour", ThemeHolder.theme.getStatusBarColor() > 0);
        assertEquals(android.view.View.GONE, logo);
    }

    @Test
    public void theSdkSmsCountdownGivesTheGetCodeButtonBackWhenItEnds() throws Exception {
        AccountFlow.signInScreen();
        rx.schedulers.TestScheduler clock = new rx.schedulers.TestScheduler();
        boolean[] canAsk = {true};
        MobileLoginContract.MobileLoginView view = (MobileLoginContract.MobileLoginView) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{MobileLoginContract.MobileLoginView.class}, (proxy, m, args) -> {
                    // the get-code button: a countdown second or "sending" holds it, 0 gives it back
                    canAsk[0] = m.getName().equals("setInterCode") ? (Integer) args[0] == 0 : !m.getName().equals("initProgressDialog") && canAsk[0];
                    return m.getReturnType() == int.class ? 0 : m.getReturnType() == boolean.class ? (Object) true : null;
                });
        MobileLoginPresenter presenter = new MobileLoginPresenter(view, new SchedulerProvider() {
            @Override
            public rx.Scheduler io() {
                return clock;
            }
        });
        InjectManager.getInstance(AppDriver.app()).inject(presenter);
        RetrieveInfo info = new RetrieveInfo();
        info.setMobile(AccountHandler.SEED_MOBILE);
        presenter.startRetrieve(info);
        clock.triggerActions();
        assertTrue(AccountFlow.await(() -> server.store().get(AccountHandler.SMS_PREFIX + AccountHandler.SEED_MOBILE) != null));
        AppDriver.idle(100);
        clock.triggerActions();   // the send's answer started the countdown: its first second
        for (int left = 60; left > 0; left--) {
            AppDriver.idle(100);
            assertFalse("the countdown holds the button", canAsk[0]);
            clock.advanceTimeBy(1, java.util.concurrent.TimeUnit.SECONDS);
        }
        AppDriver.idle(100);
        assertTrue("a new code can be asked for", canAsk[0]);
    }

    @Test
    public void aWeakPasswordChangeAnsweredAcrossAPauseIsReported() throws Exception {
        AccountFlow.signIn();
        org.robolectric.android.controller.ActivityController<RegisterGuideActivity> host = org.robolectric.Robolectric.buildActivity(RegisterGuideActivity.class).setup();
        boolean[] changed = {false};
        com.meituan.epassport.component.WeakPasswordFragment weak = new com.meituan.epassport.component.WeakPasswordFragment();
        weak.setChangeListener(user -> changed[0] = true);
        weak.show(host.get().getSupportFragmentManager(), null);
        AppDriver.idle(100);
        ((EditText) weak.getView().findViewById(R.id.v2_origin_pwd)).setText(AccountHandler.SEED_PASSWORD);
        ((EditText) weak.getView().findViewById(R.id.v2_new_pwd)).setText("abc12345");
        AppDriver.tap(weak.getView().findViewById(R.id.v2_complete_button));
        host.pause().resume();   // a call comes in while the change is on its way
        assertTrue("the changed password is reported", AccountFlow.await(() -> changed[0]));
    }
}
