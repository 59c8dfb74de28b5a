/*
 * Adapts new takeaway orders for the list: after the shared binding, it shows the accept button,
 * overwrites the status text set by the base class and picks whether the bottom button bar is
 * visible.
 */
package com.sankuai.erp.mcashier.business.waimai.adapter;

import android.content.Context;
import android.view.View;

import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.waimai.config.WaimaiConfigManager;
import com.sankuai.erp.mcashier.business.waimai.pojo.WmOrderV1TO;

import java.util.List;

/**
 * 新外卖订单列表 适配器.
 */
public class NewOrderAdapter extends WaimaiOrderAdapter {

    /**
     * 构造方法.
     *
     * @param context
     * @param orders  订单列表
     */
    public NewOrderAdapter(final Context context, final List<WmOrderV1TO> orders) {
        super(context, orders);
    }

    @Override
    public void bindOrderItem(final OrderViewHolder holder, final WmOrderV1TO to) {

        super.bindOrderItem(holder, to);

        // Run after super.bindOrderItem, because the base hides every action button first.
        holder.acceptButton.setVisibility(View.VISIBLE);
        holder.statusView.setText(R.string.business_waimai_list_status_new);

        // The container is set explicitly in both branches because recycled holders keep the
        // visibility of the row they last showed.
        if (WaimaiConfigManager.getInstance().getAcceptMode() == 2) {
            //接单模式为2时不显示底部操作bar
            holder.buttonContainer.setVisibility(View.GONE);
        } else {
            holder.buttonContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getViewType() {

        // Returning 1 keeps the standard row layout, since only 3 selects the refund layout in
        // onCreateViewHolder.
        return 1;
    }
}
