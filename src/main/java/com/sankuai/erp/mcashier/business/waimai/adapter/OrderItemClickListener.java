/*
 * Callback for a tap on a whole order row.
 */
package com.sankuai.erp.mcashier.business.waimai.adapter;

import android.view.View;

/**
 * 外卖列表单击事件.
 */
public interface OrderItemClickListener {

    /**
     * Receives the tapped row view and its layout position at click time.
     */
    void onItemClick(final View view, final int position);
}
