/*
 * Mutable holder for an SMS login: mobile number, interCode and SMS code, plus the captcha and
 * partType kept by BaseLoginInfo.
 */
package com.meituan.epassport.modules.login.model;

public class MobileLoginInfo extends BaseLoginInfo {

    private CharSequence mobile;
    /**
     * The country code is an int, so a '+' prefix or leading zeros are not part of the stored
     * value.
     */
    private int interCode;
    private CharSequence smsCode;

    private boolean isWaiMaiLogin;

    public MobileLoginInfo() {
    }

    public MobileLoginInfo(CharSequence mobile
            , int interCode
            , CharSequence smsCode
            , CharSequence captcha
            , int partType) {
        // The base class stores captcha and partType; isWaiMaiLogin is not a parameter and stays
        // false until setWaiMaiLogin is called.
        super(captcha, partType);
        this.interCode = interCode;
        this.mobile = mobile;
        this.smsCode = smsCode;
    }

    public int getInterCode() {
        return interCode;
    }

    public void setInterCode(int interCode) {
        this.interCode = interCode;
    }

    public CharSequence getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(CharSequence smsCode) {
        this.smsCode = smsCode;
    }

    public CharSequence getMobile() {
        return mobile;
    }

    public void setMobile(CharSequence mobile) {
        this.mobile = mobile;
    }

    public boolean isWaiMaiLogin() {
        return isWaiMaiLogin;
    }

    public void setWaiMaiLogin(boolean waiMaiLogin) {
        isWaiMaiLogin = waiMaiLogin;
    }
}
