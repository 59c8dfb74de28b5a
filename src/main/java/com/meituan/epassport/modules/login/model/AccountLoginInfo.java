/*
 * Mutable holder for an account-password login: login name, partKey, password and
 * remember-password flag. The captcha and partType it also carries are kept by BaseLoginInfo.
 */
package com.meituan.epassport.modules.login.model;

public class AccountLoginInfo extends BaseLoginInfo {

    private CharSequence partKey;
    private CharSequence login;
    private CharSequence password;
    /**
     * The remember flag is an int, not a boolean, and this class gives its values no meaning.
     */
    private int rememberPwd;
    private boolean isWaiMaiLogin;

    /**
     * Leaves every field null, 0 or false so that setters can fill it later.
     */
    public AccountLoginInfo() {

    }

    public AccountLoginInfo(CharSequence login
            , CharSequence partKey
            , CharSequence password
            , CharSequence captcha
            , int partType
            , int rememberPwd) {
        // The base class stores captcha and partType; isWaiMaiLogin is not a parameter and stays
        // false until setWaiMaiLogin is called.
        super(captcha, partType);
        this.login = login;
        this.partKey = partKey;
        this.password = password;
        this.rememberPwd = rememberPwd;
    }

    public int getRememberPwd() {
        return rememberPwd;
    }

    public void setRememberPwd(int rememberPwd) {
        this.rememberPwd = rememberPwd;
    }

    public CharSequence getPartKey() {
        return partKey;
    }

    public void setPartKey(CharSequence partKey) {
        this.partKey = partKey;
    }

    public CharSequence getLogin() {
        return login;
    }

    public void setLogin(CharSequence login) {
        this.login = login;
    }

    public CharSequence getPassword() {
        return password;
    }

    public void setPassword(CharSequence password) {
        this.password = password;
    }

    public boolean isWaiMaiLogin() {
        return isWaiMaiLogin;
    }

    public void setWaiMaiLogin(boolean waiMaiLogin) {
        isWaiMaiLogin = waiMaiLogin;
    }
}
