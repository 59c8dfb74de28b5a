package com.sankuai.erp.mcashier.business.order;

/**
 * 点餐状态变化：isOrderSuspend 为 true 表示自助点餐暂停（手动模式的商户不提供自助点餐）。
 */
public interface OrderStatusListener {
    /**
     * Receives the new manual mode, the same value isOrderSuspended reads.
     */
    void onOrderStatusChanged(boolean isOrderSuspend);
}
