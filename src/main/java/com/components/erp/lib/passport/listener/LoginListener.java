package com.components.erp.lib.passport.listener;

/**
 * Login lifecycle callbacks: start, failure, cancel, logout and the post-login tenant-state check.
 */
public interface LoginListener {

    void onLoginStart();

    void onLoginFailed(Exception e);

    void onLoginCancel();

    void onLogout();

    void checkTenantState();
}
