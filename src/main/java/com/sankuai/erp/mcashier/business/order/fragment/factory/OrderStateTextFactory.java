/*
 * Contract for turning a tab position into a status filter string.
 */
package com.sankuai.erp.mcashier.business.order.fragment.factory;

public interface OrderStateTextFactory {
    String getStateText(int state);
}
