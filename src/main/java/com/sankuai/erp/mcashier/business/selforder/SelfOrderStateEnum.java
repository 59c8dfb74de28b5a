package com.sankuai.erp.mcashier.business.selforder;

/**
 * Kind of a self-order message ({@code SelfOrderMsg.type}): an order waiting for the shop to accept
 * it (pay later), an order paid after ordering, and an order paid first. The title heads its
 * notification.
 */
public enum SelfOrderStateEnum {
    PAY_WATING(1, "扫码点餐新订单"),
    PAY_ORDER(2, "扫码点餐已支付订单"),
    PAY_FIRST(3, "扫码点餐先付订单");

    private final int mOrderType;
    private final String mTitle;

    SelfOrderStateEnum(int orderType, String title) {
        this.mOrderType = orderType;
        this.mTitle = title;
    }

    public int getmOrderType() {
        return mOrderType;
    }

    public String getmTitle() {
        return mTitle;
    }

    /**
     * @return the kind with this type, or null for an unknown type
     */
    public static SelfOrderStateEnum getState(int type) {
        for (SelfOrderStateEnum state : values()) {
            if (state.mOrderType == type) {
                return state;
            }
        }
        return null;
    }
}
