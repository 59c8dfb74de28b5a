/*
 * Serializable holder of one masked mobile string; PhoneInfoPresenter reads maskMobile to fill the
 * phone view.
 */
package com.meituan.epassport.modules.password.model;

import java.io.Serializable;

public class PhoneInfo implements Serializable {

    public String maskMobile;

    public PhoneInfo() {

    }

    public PhoneInfo(String mobile) {
        maskMobile = mobile;
    }
}
