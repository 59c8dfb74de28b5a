/*
 * Request body for the SMS send call, carrying the target mobile number.
 */
package com.sankuai.erp.mcashier.settle.lib.verification.bean;

public class SMSSentReq {

    public String mobile;
}
