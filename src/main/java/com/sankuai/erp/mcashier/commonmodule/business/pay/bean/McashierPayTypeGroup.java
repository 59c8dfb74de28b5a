/*
 * Describes one payment-method group: a numeric code, a display name, enabled and switchable
 * flags, and whether it is predefined or customized. The static block builds a fixed set of
 * predefined groups. Five have positive codes from 100 to 500, and three have negative codes from
 * -1000 to -1002. All of them start enabled and not switchable. isCustomizedMark separates
 * customized codes from these by comparing against a single threshold.
 */
package com.sankuai.erp.mcashier.commonmodule.business.pay.bean;

import java.io.Serializable;

public class McashierPayTypeGroup implements Serializable {
    /**
     * Threshold for isCustomizedMark; only codes strictly above it count as customized.
     */
    private static final int CUSTOMIZED_MARK_SEED = 1000;

    /**
     * Not checked anywhere in this class, so setName accepts longer names.
     */
    public static final int NAME_MAX_LENGTH = 6;

    public static final int DEFINITION_TYPE_PREDEFINED = 1;
    public static final int DEFINITION_TYPE_CUSTOMIZED = 2;

    /**
     * Shared mutable instances: the setters are public, so changing a field on one of these
     * affects every user of the constant.
     */
    public static final McashierPayTypeGroup CASH;
    public static final McashierPayTypeGroup SCAN;
    public static final McashierPayTypeGroup BANK_CARK;
    public static final McashierPayTypeGroup QR_CODE;
    public static final McashierPayTypeGroup QR_CODE_MARK;


    public static final McashierPayTypeGroup WECHAT;
    public static final McashierPayTypeGroup ALIPAY;
    public static final McashierPayTypeGroup GROUP_PURCHASE;

    static {
        CASH = new McashierPayTypeGroup(100, "现金记账",
                true, false, DEFINITION_TYPE_PREDEFINED);
        SCAN = new McashierPayTypeGroup(200, "扫码收款", true, false, DEFINITION_TYPE_PREDEFINED);
        BANK_CARK = new McashierPayTypeGroup(300, "银行卡",
                true, false, DEFINITION_TYPE_PREDEFINED);
        QR_CODE = new McashierPayTypeGroup(400, "二维码收款", true, false, DEFINITION_TYPE_PREDEFINED);
        QR_CODE_MARK = new McashierPayTypeGroup(500, "二维码记账", true, false, DEFINITION_TYPE_PREDEFINED);

        // Negative codes keep these groups clear of the positive predefined range and below the
        // customized threshold.
        WECHAT = new McashierPayTypeGroup(-1000, "微信", true, false, DEFINITION_TYPE_PREDEFINED);
        ALIPAY = new McashierPayTypeGroup(-1001, "支付宝", true, false, DEFINITION_TYPE_PREDEFINED);
        GROUP_PURCHASE = new McashierPayTypeGroup(-1002, "团购", true, false, DEFINITION_TYPE_PREDEFINED);
    }

    /**
     * 支付方式代码
     */
    private int code;

    /**
     * 支付方式名称
     */
    private String name;

    /**
     * 支付方式是否可用
     */
    private boolean enabled;

    /**
     * 支付方式是否可修改
     */
    private boolean switchable;

    /**
     * 支付方式定义类型，预定义/自定义
     */
    private int definitionType;

    /**
     * No-argument constructor leaves code and definitionType at 0 and name null, which matches
     * neither definition-type constant.
     */
    public McashierPayTypeGroup() {
    }

    public McashierPayTypeGroup(int code, String name, boolean enabled, boolean switchable, int definitionType) {
        this.code = code;
        this.name = name;
        this.enabled = enabled;
        this.switchable = switchable;
        this.definitionType = definitionType;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isSwitchable() {
        return switchable;
    }

    public void setSwitchable(boolean switchable) {
        this.switchable = switchable;
    }

    public int getDefinitionType() {
        return definitionType;
    }

    public void setDefinitionType(int definitionType) {
        this.definitionType = definitionType;
    }

    /**
     * True only for codes above 1000: 1001 is customized, while 1000, every predefined code here
     * and any negative code are not.
     */
    public static boolean isCustomizedMark(int code) {
        return code > CUSTOMIZED_MARK_SEED;
    }
}
