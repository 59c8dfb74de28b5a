package com.components.erp.lib.base;

import android.app.Activity;

/**
 * Account actions offered to the account-management screen.
 */
public final class UserModuleProvider {

    public interface PassportApi {
        void modifyPassword(Activity activity);

        void modifyBindPhone(Activity activity);

        void logout();
    }

    /**
     * One stateless implementation is shared by all callers, and each action goes to the delegate
     * when it is called.
     */
    private static final PassportApi PASSPORT_API = new PassportApi() {
        @Override
        public void modifyPassword(Activity activity) {
            AccountDelegate.getInstance().modifyPassword2(activity);
        }

        @Override
        public void modifyBindPhone(Activity activity) {
            AccountDelegate.getInstance().bindPhone2(activity);
        }

        @Override
        public void logout() {
            // Logout uses the delegate's delayed logout, not an immediate one.
            AccountDelegate.getInstance().logoutWithDelay();
        }
    };

    private UserModuleProvider() {
    }

    public static PassportApi getPassportApi() {
        return PASSPORT_API;
    }
}
