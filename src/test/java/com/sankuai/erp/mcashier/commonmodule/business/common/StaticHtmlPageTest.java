package com.sankuai.erp.mcashier.commonmodule.business.common;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.components.erp.biz.activity.AccountFlow;
import com.components.erp.biz.activity.RegisterActivity;
import com.components.erp.biz.activity.RegisterGuideActivity;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.AppDriver;
import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.commonmodule.business.passport.activity.PassportRegisterActivity;
import com.sankuai.erp.mcashier.commonmodule.business.passport.activity.PassportRegisterGuideActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in → sign-up → the agreement link opens the static page with its title and the bundled file. */
@RunWith(RobolectricTestRunner.class)
public class StaticHtmlPageTest {
    private StandInServer server;

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void theAgreementLinkOnSignUpShowsTheBundledPage() throws Exception {
        server = AppDriver.startServer();
        AppDriver.launch(true);
        // Gives the launch 1.5 s to reach the main screen, which the next started intent then
        // opens.
        AppDriver.idle(1500);
        Activity main = AppDriver.open(AppDriver.nextStarted());
        Router.build("mcashier://erp.mcashier/passport_login").go(main);
        Activity login = AppDriver.open(AppDriver.nextStarted());
        AppDriver.tap(login.findViewById(com.meituan.epassport.R.id.register_warning_tv));
        Activity guide = AppDriver.open(AppDriver.awaitStarted(PassportRegisterGuideActivity.class, 3000));
        AppDriver.tap(guide.findViewById(R.id.passport_guide_register_account));
        Activity register = AppDriver.open(AppDriver.awaitStarted(PassportRegisterActivity.class, 3000));

        TextView hint = register.findViewById(com.meituan.epassport.R.id.protocol_confirm);
        ClickableSpan[] links = ((Spanned) hint.getText()).getSpans(0, hint.getText().length(), ClickableSpan.class);
        // The hint carries exactly two links, and the first is taken as the agreement. Swapping
        // their order would open the other page.
        assertEquals(2, links.length);
        links[0].onClick(hint);
        StaticHtmlLoadActivity page = AppDriver.open(AppDriver.awaitStarted(StaticHtmlLoadActivity.class, 3000));

        String shown = AppDriver.screenText(page);
        assertTrue(shown, shown.contains(register.getString(R.string.common_passport_policy_title)));
        WebView web = page.findViewById(R.id.safeWebView);
        assertEquals(View.VISIBLE, web.getVisibility());
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("file:///android_asset/policyAgreement.html", url);
        try (InputStream in = page.getAssets().open(url.substring("file:///android_asset/".length()))) {
            // With "\\A" as delimiter, Scanner returns the whole stream as one token. An empty
            // file makes next() throw.
            String html = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            // More than 100 characters rules out a near-empty page.
            assertTrue(html, html.contains("<body>") && html.length() > 100);
        }
    }

    @Test
    public void theAgreementLinkOnTheAppsSignUpShowsTheAgreement() throws Exception {
        server = AppDriver.startServer();
        AppDriver.tap(AccountFlow.signInScreen().findViewById(com.meituan.epassport.R.id.register_warning_tv));
        AppDriver.tap(AppDriver.open(AccountFlow.started(RegisterGuideActivity.class)).findViewById(com.meituan.epassport.R.id.btn_register_account));
        Activity register = AppDriver.open(AccountFlow.started(RegisterActivity.class));
        TextView hint = register.findViewById(com.meituan.epassport.R.id.protocol_confirm);
        ClickableSpan agreement = ((Spanned) hint.getText()).getSpans(0, hint.getText().length(), ClickableSpan.class)[0];
        Intent[] started = new Intent[1];
        // The link opens the page only once the newest agreement is known, so the click is
        // repeated inside the wait. The one-element array lets the lambda hand the started intent
        // out, since a lambda cannot assign a local.
        assertTrue("the link opens once the newest agreement is known", AccountFlow.await(() -> {
            agreement.onClick(hint);
            return (started[0] = AccountFlow.started(com.components.erp.lib.passport.activity.StaticHtmlLoadActivity.class)) != null;
        }));
        Activity page = AppDriver.open(started[0]);
        assertTrue(AppDriver.screenText(page).contains("用户服务协议"));
        // This page's WebView id comes from a different R class than the one in the first test.
        assertEquals("file:///android_asset/policyAgreement.html", shadowOf((WebView) page.findViewById(com.sankuai.erp.settle.lib.R.id.safeWebView)).getLastLoadedUrl());
    }
}
