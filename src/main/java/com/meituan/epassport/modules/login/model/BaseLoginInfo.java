/*
 * Abstract base for the login requests, holding the captcha and partType they share. Serializing a
 * subclass also requires the captcha's CharSequence to be serializable.
 */
package com.meituan.epassport.modules.login.model;

import java.io.Serializable;

public abstract class BaseLoginInfo implements Serializable{
    private int partType;
    private CharSequence captcha;

    /**
     * Leaves captcha null and partType 0.
     */
    public BaseLoginInfo() {

    }

    public BaseLoginInfo(CharSequence captcha, int partType) {
        this.captcha = captcha;
        this.partType = partType;
    }

    public int getPartType() {
        return partType;
    }

    public void setPartType(int partType) {
        this.partType = partType;
    }

    public CharSequence getCaptcha() {
        return captcha;
    }

    public void setCaptcha(CharSequence captcha) {
        this.captcha = captcha;
    }
}
