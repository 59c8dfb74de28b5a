package com.sankuai.erp.mcashier.commonmodule.business.passport;

import android.app.Activity;

/**
 * Entry points of the older in-app sign-in screen: forgot account, forgot password, sign up.
 */
public final class Passport {

    /**
     * Holds only static entry points and is never instantiated.
     */
    private Passport() {
    }

    public static void forgetAccount(Activity activity) {
        PassportManager.forgetAccount(activity);
    }

    public static void forgetPassword(Activity activity) {
        PassportManager.forgetPassword(activity);
    }

    /**
     * Sign-up forwards to PassportManager.openRegisterPage; no PassportManager method is named
     * register.
     */
    public static void register(Activity activity) {
        PassportManager.openRegisterPage(activity);
    }
}
