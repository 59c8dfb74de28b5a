/*
 * Reuses the order module's cashier-selection block unchanged for income filtering, adding only
 * the (Context, AttributeSet) constructor used by XML inflation.
 */
package com.sankuai.erp.mcashier.business.income.presentation.view;

import android.content.Context;
import android.util.AttributeSet;

import com.sankuai.erp.mcashier.business.order.filter.block.OrderCashierBlock;

/**
 * 收银人筛选器
 */
public class CashierFilter extends OrderCashierBlock {

    public CashierFilter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
