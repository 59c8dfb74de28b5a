/*
 * Request body holding the mobile number a code is sent to.
 */
package com.sankuai.erp.mcashier.commonmodule.business.passport.verification.bean;

public class SMSSentReq {
  public String mobile;
}
