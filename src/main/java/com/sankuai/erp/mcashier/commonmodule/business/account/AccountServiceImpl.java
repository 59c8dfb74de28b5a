package com.sankuai.erp.mcashier.commonmodule.business.account;

import android.content.Context;
import android.text.TextUtils;

import com.components.erp.lib.base.AccountDelegate;

/**
 * The account service that AccountServiceWrapper forwards to: the app's own record of the signed-in
 * user (signed-in flag, token, user id), taken from the account layer (AccountDelegate) by init and
 * kept by the setters. Token and user id not set here are read from the signed-in account; the user
 * id is the account's tenant (its part key).
 */
public final class AccountServiceImpl implements AccountService {

    /**
     * The record starts empty; only init and the setters fill it.
     */
    private boolean loggedIn;
    private String token;
    private String userId;

    @Override
    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    @Override
    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * Forgets this record (flag, token, user id); the account layer's own session is left alone.
     */
    @Override
    public void logout() {
        // After this, the token and user id getters still read from the account layer while it
        // reports a signed-in user.
        loggedIn = false;
        token = null;
        userId = null;
    }

    @Override
    public void init(Context context) {
        // Copies only the flag. Token and user id stay unset, so the getters read them from the
        // account layer.
        loggedIn = AccountDelegate.getInstance().isLoggedIn();
    }

    @Override
    public String getToken() {
        // A token set here wins. A null or empty one falls back to the account layer, but only
        // while it is signed in; otherwise the stored value is returned.
        if (TextUtils.isEmpty(token) && AccountDelegate.getInstance().isLoggedIn()) {
            return AccountDelegate.getInstance().getToken2();
        }
        return token;
    }

    @Override
    public String getUserId() {
        if (TextUtils.isEmpty(userId) && AccountDelegate.getInstance().isLoggedIn()) {
            return AccountDelegate.getInstance().getPartKey2();
        }
        return userId;
    }

    @Override
    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String getUserName() {
        return AccountDelegate.getInstance().isLoggedIn() ? AccountDelegate.getInstance().getLoginName() : null;
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }
}
