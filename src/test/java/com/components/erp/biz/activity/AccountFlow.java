package com.components.erp.biz.activity;

import android.app.Activity;
import android.content.Intent;

import com.components.erp.lib.base.AccountDelegate;
import com.sankuai.erp.mcashier.AppDriver;

import java.util.function.BooleanSupplier;

import standin.server.AccountHandler;
import standin.server.StandInServer;

/** Gets the account tests from the app's start to the sign-in screen, and waits for the stand-in server. */
public final class AccountFlow {
    private AccountFlow() {
    }

    /** Launches the app (it routes to the main screen), then asks for a sign-in as a code-401 reply does. */
    public static Activity signInScreen() throws Exception {
        AppDriver.launch(true);
        AppDriver.idle(1500);
        Intent main = AppDriver.nextStarted();
        if (main == null || !main.getComponent().getClassName().endsWith("NewMainActivity")) {
            throw new AssertionError("the start routes to the main screen, got " + main);
        }
        AccountDelegate.getInstance().login();
        Intent login = AppDriver.nextStarted();
        if (login == null || !LoginActivity.class.getName().equals(login.getComponent().getClassName())) {
            throw new AssertionError("AccountDelegate.login() opens the sign-in screen, got " + login);
        }
        return AppDriver.open(login);
    }

    /** Signs in with the seeded account from the app's start; returns the sign-in screen once main is started. */
    public static Activity signIn() throws Exception {
        Activity screen = signInScreen();
        ((android.widget.EditText) screen.findViewById(com.meituan.epassport.R.id.tenant)).setText(AccountHandler.SEED_TENANT);
        ((android.widget.EditText) screen.findViewById(com.meituan.epassport.R.id.username)).setText(AccountHandler.SEED_LOGIN);
        ((android.widget.EditText) screen.findViewById(com.meituan.epassport.R.id.password)).setText(AccountHandler.SEED_PASSWORD);
        screen.findViewById(com.meituan.epassport.R.id.account_controller_btn).performClick();
        if (awaitStarted(com.sankuai.erp.mcashier.business.home.NewMainActivity.class) == null) {
            throw new AssertionError("sign-in with the seeded account brings the main screen");
        }
        return screen;
    }

    /** Idles the main looper (letting the HTTP threads run) until the condition holds or 5 s pass. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            AppDriver.idle(50);
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }

    /** The next started screen of that class, skipping others; null if none. */
    public static Intent started(Class<? extends Activity> cls) {
        for (Intent next = AppDriver.nextStarted(); next != null; next = AppDriver.nextStarted()) {
            if (next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    /** Waits for a screen of that class to be started. */
    public static Intent awaitStarted(Class<? extends Activity> cls) throws InterruptedException {
        Intent[] found = new Intent[1];
        await(() -> (found[0] = started(cls)) != null);
        return found[0];
    }

    /** The SMS code the stand-in "sent" to that phone. */
    public static String smsCode(StandInServer server, String phone) {
        return server.store().get(AccountHandler.SMS_PREFIX + phone).getAsString();
    }
}
