package com.components.erp.biz.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;

import com.meituan.android.yoda.activity.YodaConfirmActivity;
import com.meituan.android.yoda.fragment.CaptchaDialogFragment;
import com.meituan.android.yoda.fragment.CompleteBirthdayFragment;
import com.meituan.android.yoda.fragment.SmsFragment;
import com.meituan.android.yoda.fragment.VoiceFragment;
import com.meituan.epassport.R;
import com.meituan.epassport.component.SMSVerificationFragment;
import com.meituan.epassport.component.SensetiveModifyFragment;
import com.sankuai.erp.mcashier.AppDriver;
import com.sankuai.erp.mcashier.business.home.NewMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.server.AccountHandler;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The checks the sign-in service may ask for (SMS for code 2002, the Yoda check for a request code: SMS, voice code,
 * picture captcha, birthday; a new login name for one it flags as sensitive), and its 401.
 */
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
        AppDriver.tap(dialog[0].getView().findViewById(R.id.commit_btn));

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

        AppDriver.tap(sms.getView().findViewById(com.meituan.android.yoda.R.id.yoda_sms_voice_btn_send_code));
        assertTrue(AccountFlow.await(() -> server.store().get(AccountHandler.SMS_PREFIX + AccountHandler.SEED_MOBILE) != null));
        ((EditText) sms.getView().findViewById(com.meituan.android.yoda.R.id.yoda_sms_voice_editText_code))
                .setText(AccountFlow.smsCode(server, AccountHandler.SEED_MOBILE));
        AppDriver.tap(sms.getView().findViewById(com.meituan.android.yoda.R.id.yoda_sms_voice_btn_verify));

        assertNotNull("passing the check signs in", AccountFlow.awaitStarted(NewMainActivity.class));
        assertTrue(server.lastRequest("POST", "/bizapi/loginv5").body().contains("response_code=resp-"));
    }

    @Test
    public void aVoiceCodeCheckCallsWithTheCodeAndPassingItSignsIn() throws Exception {
        AccountHandler.askYoda(server.store(), AccountHandler.SEED_LOGIN, 40);
        AccountFlow.typeSeededAccount();
        YodaConfirmActivity check = AppDriver.open(AccountFlow.awaitStarted(YodaConfirmActivity.class));
        VoiceFragment voice = find(check.getSupportFragmentManager(), VoiceFragment.class);
        assertNotNull("the server's method (voice code) is shown", voice);
        AppDriver.tap(voice.getView().findViewById(com.meituan.android.yoda.R.id.yoda_sms_voice_btn_send_code));
        // It asks first whether the user can take a call now.
        AppDriver.tap(AppDriver.viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "方便"));
        assertTrue(AccountFlow.await(() -> server.store().get(AccountHandler.SMS_PREFIX + AccountHandler.SEED_MOBILE) != null));
        ((EditText) voice.getView().findViewById(com.meituan.android.yoda.R.id.yoda_sms_voice_editText_code))
                .setText(AccountFlow.smsCode(server, AccountHandler.SEED_MOBILE));
        AppDriver.tap(voice.getView().findViewById(com.meituan.android.yoda.R.id.yoda_sms_voice_btn_verify));

        assertNotNull("passing the check signs in", AccountFlow.awaitStarted(NewMainActivity.class));
        assertTrue(server.requests().stream().anyMatch(r -> r.path().endsWith("/verify") && r.body().contains("voicecode=")));
    }

    @Test
    public void aBirthdayCheckSendsTheTypedBirthday() throws Exception {
        AccountHandler.askYoda(server.store(), AccountHandler.SEED_LOGIN, 89);
        AccountFlow.typeSeededAccount();
        YodaConfirmActivity check = AppDriver.open(AccountFlow.awaitStarted(YodaConfirmActivity.class));
        View page = find(check.getSupportFragmentManager(), CompleteBirthdayFragment.class).getView();
        ((EditText) page.findViewById(com.meituan.android.yoda.R.id.yoda_completebirthday_editText)).setText("19900101");
        AppDriver.tap(page.findViewById(com.meituan.android.yoda.R.id.yoda_completebirthday_verify_next));
        assertTrue(AccountFlow.await(() -> server.requests().stream().anyMatch(r -> r.path().endsWith("/verify") && r.body().contains("birthday=19900101"))));
    }

    @Test
    public void aPictureCaptchaCheckShowsTheImageAndTheRightTextSignsIn() throws Exception {
        AccountHandler.askYoda(server.store(), AccountHandler.SEED_LOGIN, 1);
        FragmentActivity screen = (FragmentActivity) AccountFlow.typeSeededAccount();
        CaptchaDialogFragment[] dialog = new CaptchaDialogFragment[1];
        assertTrue("the server's method (picture captcha) opens over the sign-in screen",
                AccountFlow.await(() -> (dialog[0] = find(screen.getSupportFragmentManager(), CaptchaDialogFragment.class)) != null));
        CaptchaDialogFragment captcha = dialog[0];
        String requestCode = server.lastRequest("POST", "/v2/ext_api/page_data").body().replaceAll(".*requestCode=([^&]*).*", "$1");
        com.google.gson.JsonObject[] asked = new com.google.gson.JsonObject[1];
        android.widget.ImageView picture = captcha.getView().findViewById(com.meituan.android.yoda.R.id.yoda_captcha_image);
        assertTrue("the picture is fetched and shown", AccountFlow.await(() ->
                (asked[0] = server.store().get(AccountHandler.YODA_PREFIX + requestCode).getAsJsonObject()).has("captcha")
                        && picture.isShown() && picture.getDrawable() != null));
        ((EditText) captcha.getView().findViewById(com.meituan.android.yoda.R.id.yoda_captcha_input)).setText(asked[0].get("captcha").getAsString());
        AppDriver.tap(captcha.getView().findViewById(com.meituan.android.yoda.R.id.yoda_captcha_right_btn));

        assertNotNull("passing the check signs in", AccountFlow.awaitStarted(NewMainActivity.class));
        assertTrue(server.lastRequest("POST", "/bizapi/loginv5").body().contains("response_code=resp-"));
    }

    @Test
    public void aLoginNameFlaggedSensitiveIsChangedAndTheSignInGoesOn() throws Exception {
        com.google.gson.JsonObject flag = new com.google.gson.JsonObject();
        flag.addProperty("loginSensitive", 1);
        server.store().update(AccountHandler.ACCOUNTS, server.store().list(AccountHandler.ACCOUNTS).get(0).get("id").getAsLong(), flag);
        FragmentActivity screen = (FragmentActivity) AccountFlow.typeSeededAccount();
        SensetiveModifyFragment[] dialog = new SensetiveModifyFragment[1];
        assertTrue("the new-login-name dialog opens", AccountFlow.await(() -> (dialog[0] = find(screen.getSupportFragmentManager(), SensetiveModifyFragment.class)) != null));
        ((EditText) dialog[0].getView().findViewById(R.id.et_account)).setText("cashier2");
        AppDriver.tap(dialog[0].getView().findViewById(R.id.btn_modify));

        assertNotNull("the name changed, the sign-in goes on to the main screen", AccountFlow.awaitStarted(NewMainActivity.class));
        assertTrue(server.lastRequest("POST", "/bizapi/bizmodify").body().contains("login=cashier2"));
        assertEquals("cashier2", server.store().list(AccountHandler.ACCOUNTS).get(0).get("login").getAsString());
    }

    @Test
    public void code401OnABusinessCallOpensTheSignInScreen() throws Exception {
        Activity login = AccountFlow.signIn();
        String token = server.store().list(AccountHandler.ACCOUNTS).get(0).get("token").getAsString();
        // The account signs in on another device: the service hands out new tokens, this one's session ends.
        AccountFlow.signInElsewhere(server, AccountHandler.SEED_PASSWORD);
        com.sankuai.erp.component.router.api.Router.build("mcashier://erp.mcashier/main").go(login);
        AppDriver.open(AccountFlow.started(NewMainActivity.class));
        assertNotNull("the 401 reply opens the sign-in screen", AccountFlow.awaitStarted(LoginActivity.class));
        assertTrue(server.requests().stream().anyMatch(r -> r.path().startsWith("/api/v1/") && token.equals(r.header("login-token"))));
    }
}
