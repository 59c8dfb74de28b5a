package com.components.erp.biz.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.EditText;

import com.meituan.android.yoda.activity.YodaConfirmActivity;
import com.meituan.android.yoda.fragment.SmsFragment;
import com.meituan.epassport.R;
import com.meituan.epassport.component.SMSVerificationFragment;
import com.sankuai.erp.mcashier.AppDriver;
import com.sankuai.erp.mcashier.business.home.NewMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.AccountHandler;
import standin.server.StandInServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The checks the sign-in service may ask for (SMS for code 2002, the Yoda check for a request code), and its 401. */
@RunWith(RobolectricTestRunner.class)
public class SignInCheckTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    private static <F extends Fragment> F find(FragmentManager fm, Class<F> cls) {
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
            F inner = f.isAdded() ? find(f.getChildFragmentManager(), cls) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    @Test
    public void code2002AsksForAnSmsCheckAndPassingItSignsIn() throws Exception {
        AccountHandler.askCheck(server.store(), AccountHandler.SEED_LOGIN, "sms");
        FragmentActivity screen = (FragmentActivity) AccountFlow.typeSeededAccount();
        SMSVerificationFragment[] dialog = new SMSVerificationFragment[1];
        assertTrue("the SMS check opens", AccountFlow.await(() -> (dialog[0] = find(screen.getSupportFragmentManager(), SMSVerificationFragment.class)) != null));
        assertTrue("it sends the code", AccountFlow.await(() -> server.store().get(AccountHandler.SMS_PREFIX + AccountHandler.SEED_MOBILE) != null));
        ((EditText) dialog[0].getView().findViewById(R.id.captcha_edit)).setText(AccountFlow.smsCode(server, AccountHandler.SEED_MOBILE));
        dialog[0].getView().findViewById(R.id.commit_btn).performClick();

        assertNotNull(AccountFlow.awaitStarted(NewMainActivity.class));
        assertTrue(server.lastRequest("POST", "/bizapi/loginv5").body().contains("sms_verify=1"));
    }

    @Test
    public void aVerificationRequestCodeOpensTheYodaCheckAndPassingItSignsIn() throws Exception {
        AccountHandler.askCheck(server.store(), AccountHandler.SEED_LOGIN, "yoda");
        AccountFlow.typeSeededAccount();
        Intent yoda = AccountFlow.awaitStarted(YodaConfirmActivity.class);
        assertNotNull("the request code opens the verification screen", yoda);
        assertNotNull(server.store().get(AccountHandler.YODA_PREFIX + yoda.getStringExtra(YodaConfirmActivity.EXTRA_REQUEST_CODE)));
        YodaConfirmActivity check = AppDriver.open(yoda);
        SmsFragment sms = find(check.getSupportFragmentManager(), SmsFragment.class);
        assertNotNull("the server's method (SMS) is shown", sms);
        assertNull(AccountFlow.started(NewMainActivity.class));

        sms.getView().findViewById(com.meituan.android.yoda.R.id.yoda_sms_voice_btn_send_code).performClick();
        assertTrue(AccountFlow.await(() -> server.store().get(AccountHandler.SMS_PREFIX + AccountHandler.SEED_MOBILE) != null));
        ((EditText) sms.getView().findViewById(com.meituan.android.yoda.R.id.yoda_sms_voice_editText_code))
                .setText(AccountFlow.smsCode(server, AccountHandler.SEED_MOBILE));
        sms.getView().findViewById(com.meituan.android.yoda.R.id.yoda_sms_voice_btn_verify).performClick();

        assertNotNull("passing the check signs in", AccountFlow.awaitStarted(NewMainActivity.class));
        assertTrue(server.lastRequest("POST", "/bizapi/loginv5").body().contains("response_code=resp-"));
    }

    @Test
    public void code401OnABusinessCallOpensTheSignInScreen() throws Exception {
        Activity login = AccountFlow.signIn();
        server.registerFirst(AccountHandler.sessionCheck(server.store()));
        String token = server.store().list(AccountHandler.ACCOUNTS).get(0).get("token").getAsString();
        // The account signs in on another device: the service hands out new tokens, this one's session ends.
        AccountFlow.signInElsewhere(server, AccountHandler.SEED_PASSWORD);
        com.sankuai.erp.component.router.api.Router.build("mcashier://erp.mcashier/main").go(login);
        AppDriver.open(AccountFlow.started(NewMainActivity.class));
        assertNotNull("the 401 reply opens the sign-in screen", AccountFlow.awaitStarted(LoginActivity.class));
        assertTrue(server.requests().stream().anyMatch(r -> r.path().startsWith("/api/v1/") && token.equals(r.header("login-token"))));
    }
}
