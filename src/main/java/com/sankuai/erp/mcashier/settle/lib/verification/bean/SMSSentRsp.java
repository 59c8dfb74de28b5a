/*
 * Response body of the SMS send call, holding a request code and a verification URL.
 */
package com.sankuai.erp.mcashier.settle.lib.verification.bean;

public class SMSSentRsp {

    public String requestCode;

    public String verifyUrl;
}
