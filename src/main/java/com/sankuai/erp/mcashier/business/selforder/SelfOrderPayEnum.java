package com.sankuai.erp.mcashier.business.selforder;

import com.sankuai.erp.mcashier.commonmodule.business.pay.bean.McashierPayTypeGroup;

/**
 * How a self-order (QR ordering) was paid, as the self-order cloud reports it in the bill's
 * payments, with the cashier's pay type group it is booked under.
 */
public enum SelfOrderPayEnum {
    WECHAT(1, "微信", McashierPayTypeGroup.WECHAT),
    ALIPAY(2, "支付宝", McashierPayTypeGroup.ALIPAY);

    private final int type;
    private final String name;
    private final McashierPayTypeGroup payTypeGroup;

    SelfOrderPayEnum(int type, String name, McashierPayTypeGroup payTypeGroup) {
        this.type = type;
        this.name = name;
        this.payTypeGroup = payTypeGroup;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    /**
     * @return the name of the pay type, or "" for an unknown type
     */
    public static String getNameByType(int type) {
        for (SelfOrderPayEnum pay : values()) {
            if (pay.type == type) {
                return pay.name;
            }
        }
        return "";
    }

    /**
     * @return the pay type group the pay type is booked under, or the QR-code group for an unknown
     * type
     */
    public static McashierPayTypeGroup convertToPayType(int type) {
        for (SelfOrderPayEnum pay : values()) {
            if (pay.type == type) {
                return pay.payTypeGroup;
            }
        }
        return McashierPayTypeGroup.QR_CODE;
    }
}
