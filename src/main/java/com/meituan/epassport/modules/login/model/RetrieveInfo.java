/*
 * Holds the mobile number and int intercode for a password-retrieve request, with captcha and
 * partType kept by BaseLoginInfo. Unlike in MobileLoginInfo, mobile is a String here, so
 * CharSequence input must be converted before it is passed in.
 */
package com.meituan.epassport.modules.login.model;

public class RetrieveInfo extends BaseLoginInfo {
    private String mobile;
    private int intercode;

    private boolean isWaiMaiLogin;

    public RetrieveInfo() {
    }

    public RetrieveInfo(String mobile
            , int intercode
            , CharSequence captcha
            , int partType) {
        // isWaiMaiLogin is not a parameter and stays false until setWaiMaiLogin is called.
        super(captcha, partType);
        this.intercode = intercode;
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getIntercode() {
        return intercode;
    }

    public void setIntercode(int intercode) {
        this.intercode = intercode;
    }

    public boolean isWaiMaiLogin() {
        return isWaiMaiLogin;
    }

    public void setWaiMaiLogin(boolean waiMaiLogin) {
        isWaiMaiLogin = waiMaiLogin;
    }
}
