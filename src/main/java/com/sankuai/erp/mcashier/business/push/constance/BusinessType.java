package com.sankuai.erp.mcashier.business.push.constance;

/**
 * 推送消息的业务类型(extra.businessType)，XPush 按它分发给处理类
 */
public enum BusinessType {
    /** 外卖订单 */
    WM_ORDER(1),
    /** 收银配置变更与收银消息(内含 header.type 二级类型) */
    MCASHIER_CONFIG_CHANGE(2),
    /** 自助点餐消息 */
    WCT_MESSAGE(3);

    /**
     * Handlers are looked up by this number turned into text. For example, 2 becomes "2".
     */
    private final int businessType;

    BusinessType(int businessType) {
        this.businessType = businessType;
    }

    public int getBusinessType() {
        return businessType;
    }
}
