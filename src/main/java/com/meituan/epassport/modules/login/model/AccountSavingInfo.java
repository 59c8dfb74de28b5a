/*
 * Holds a saved password and its int rememberPwd flag, both fixed at construction because there
 * are no setters.
 */
package com.meituan.epassport.modules.login.model;

public final class AccountSavingInfo {

    private String password;
    private int rememberPwd;

    public AccountSavingInfo(String password, int rememberPwd) {
        this.password = password;
        this.rememberPwd = rememberPwd;
    }

    public String getPassword() {
        return this.password;
    }

    public int getRememberPwd() {
        return this.rememberPwd;
    }
}
