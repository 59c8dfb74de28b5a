package com.sankuai.erp.mcashier.business.order.list;

import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderRetListItem;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.enums.OrderStateEnum;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.sankuai.erp.widget.recyclerviewadapter.BaseQuickAdapter;
import com.sankuai.erp.widget.recyclerviewadapter.BaseViewHolder;

/**
 * Rows of the order bill list: title, order time, status and amount. An unpaid order shows the
 * "collect" button (goto_cashier); a paid one the "print receipt" button; a refunded one also the
 * "print refund receipt" button.
 */
public class OrderListAdapter extends BaseQuickAdapter<OrderRetListItem, BaseViewHolder> {

    public OrderListAdapter() {
        super(R.layout.business_order_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderRetListItem item) {
        int status = item.getStatus();
        helper.setText(R.id.tv_order_title, item.getItemTitle());
        helper.setText(R.id.tv_order_time, item.getOrderTime());
        helper.setText(R.id.tv_order_status, item.getStatusName());
        // An unpaid order has nothing paid yet, so it shows the order amount. Every other status
        // shows the amount paid.
        int amount = status == OrderStateEnum.UN_PAY.getValue() ? item.getOrderAmount() : item.getPayAmount();
        helper.setText(R.id.tv_order_amount, ResourceUtils.getString(R.string.business_billing_price, AmountUtils.formatAmount(amount, true)));
        // Both refund states also count as paid below, so a refunded order offers both print
        // buttons.
        boolean refunded = status == OrderStateEnum.REFUND.getValue() || status == OrderStateEnum.PAYED_REBATE.getValue();
        boolean paid = status == OrderStateEnum.PAYED.getValue() || refunded;
        // The flag is true when the button shows. A status outside UN_PAY, PAYED, REFUND and
        // PAYED_REBATE gets no button.
        helper.setGone(R.id.goto_cashier, status == OrderStateEnum.UN_PAY.getValue());
        helper.setGone(R.id.print_payed_ticket, paid);
        helper.setGone(R.id.print_refund_ticket, refunded);
        // Clicks are registered on all three buttons at every bind. A hidden button takes no
        // click, so the handler only sees buttons that fit the status.
        helper.addOnClickListener(R.id.goto_cashier);
        helper.addOnClickListener(R.id.print_payed_ticket);
        helper.addOnClickListener(R.id.print_refund_ticket);
    }
}
