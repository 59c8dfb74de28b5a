package com.components.erp.lib.passport.listener;

/**
 * A process-wide LoginListener that forwards every callback to one static delegate. Callers keep a
 * fixed listener while the real implementation is plugged in later through setDelegate.
 */
public final class LoginListenerDelegate implements LoginListener {
    private static LoginListener instance;
    /**
     * Stays null until setDelegate runs, so any callback made before then throws
     * NullPointerException.
     */
    private static LoginListener delegate;

    private LoginListenerDelegate() {

    }

    public static synchronized LoginListener getInstance() {
        if (instance == null) {
            instance = new LoginListenerDelegate();
        }
        return instance;
    }

    /**
     * Replaces the target for all later callbacks; the singleton returned by getInstance stays the
     * same.
     */
    public static void setDelegate(LoginListener listener) {
        delegate = listener;
    }

    @Override
    public void onLoginFailed(Exception e) {
        delegate.onLoginFailed(e);
    }

    @Override
    public void checkTenantState() {
        delegate.checkTenantState();
    }

    @Override
    public void onLogout() {
        delegate.onLogout();
    }

    @Override
    public void onLoginStart() {
        delegate.onLoginStart();
    }

    @Override
    public void onLoginCancel() {
        delegate.onLoginCancel();
    }
}
