/*
 * Common body for both settle requests, sent as the @Body of acquirerPosSettle and posSettle.
 * Field initializers run for each new instance, so every request starts with businessType 3 and
 * the device fingerprint read at construction time.
 */
package com.sankuai.erp.mcashier.settle.lib.settle.bean;

import com.sankuai.erp.mcashier.commonmodule.service.base.sington.DeviceFingerprintProvider;

/**
 * 结算请求参数
 */

public class SettleReq {

    public double longitude;
    public double latitude;

    public String name;
    public String address;

    public int category;

    public ThirdParty thirdParty;

    public int cooperationMode;

    /**
     * 第三方业务的扩展预留字段
     */
    public String extra;
    /**
     * 结算进件业务类型
     */
    public int businessType = 3;

    public String fingerPrinter = DeviceFingerprintProvider.getDeviceFingerprint();

    public static class ThirdParty {
        public int openType;
        public String openId;

        public String eLoginToken;
    }

    /**
     * Allowed values for ThirdParty.openType.
     */
    public static class ThirdPartyOpenType {
        public static final int GROUP_PURCHASE = 1;
        public static final int WAIMAI = 2; // 外卖入口
    }
}
