package com.sankuai.erp.mcashier.business.order.list;

import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.waimai.helper.OrderStatusTexts;
import com.sankuai.erp.mcashier.business.waimai.pojo.WmOrderV1TO;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.mcashier.platform.util.DateUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.sankuai.erp.widget.recyclerviewadapter.BaseQuickAdapter;
import com.sankuai.erp.widget.recyclerviewadapter.BaseViewHolder;

/**
 * Rows of the takeout order list in the orders tab: sequence number, order time, status and the
 * amount paid.
 */
public class OrderWaimaiListAdapter extends BaseQuickAdapter<WmOrderV1TO, BaseViewHolder> {

    public OrderWaimaiListAdapter() {
        super(R.layout.business_order_waimai_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, WmOrderV1TO item) {
        // The sequence falls back to "" when extendInfo or its seq is null, so the title never
        // reads "null".
        String seq = item.extendInfo == null ? "" : item.extendInfo.wmOrderSeq;
        helper.setText(R.id.tv_order_title, ResourceUtils.getString(R.string.business_order_waimai_title, seq == null ? "" : seq));
        // Without an order, time and amount are not set here, so the row keeps whatever text it
        // held before.
        if (item.order != null) {
            // orderTime is taken as epoch milliseconds.
            helper.setText(R.id.tv_order_time, DateUtils.formatMillis(item.order.orderTime, "yyyy-MM-dd HH:mm:ss"));
            helper.setText(R.id.tv_order_amount, ResourceUtils.getString(R.string.business_billing_price, AmountUtils.formatAmount(item.order.payed, true)));
        }
        // New orders (status 1000) take the new-order text; the others the text of their delivery state.
        int type = item.order == null || item.order.status == 1000 ? 1 : 2;
        // A missing order is treated as type 1, the new-order text.
        helper.setText(R.id.tv_order_status, OrderStatusTexts.getStatusText(item, type, helper.itemView.getContext()));
    }
}
