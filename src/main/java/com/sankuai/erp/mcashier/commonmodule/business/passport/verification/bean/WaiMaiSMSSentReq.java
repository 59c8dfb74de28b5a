/*
 * Adds a token to the SMS request body; WaiMaiVerifyApi sends it.
 */
package com.sankuai.erp.mcashier.commonmodule.business.passport.verification.bean;

/**
 * 类说明：外卖验证码请求
 *
 */
public class WaiMaiSMSSentReq extends SMSSentReq {
    public String token;
}
