/*
 * Reply to an SMS send request, carrying verifyUrl and requestCode.
 */
package com.sankuai.erp.mcashier.commonmodule.business.passport.verification.bean;

public class SMSSentRsp {
    public String verifyUrl;
    public String requestCode;
}
