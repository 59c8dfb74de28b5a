/*
 * Adapts refund-request orders: after the shared binding, it shows the agree and print buttons and
 * fills the refund-specific texts. It returns view type 3, so its rows use the refund layout.
 */
package com.sankuai.erp.mcashier.business.waimai.adapter;

import android.content.Context;
import android.view.View;

import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.waimai.helper.WaimaiTimeFormat;
import com.sankuai.erp.mcashier.business.waimai.pojo.WmOrderV1TO;

import java.util.List;

/**
 * 退款外卖订单列表 适配器.
 */
public class RefundOrderAdapter extends WaimaiOrderAdapter {

    /**
     * 构造方法.
     *
     * @param context
     * @param orders  订单列表
     */
    public RefundOrderAdapter(final Context context, final List<WmOrderV1TO> orders) {

        super(context, orders);
    }

    @Override
    public void bindOrderItem(final OrderViewHolder holder, final WmOrderV1TO to) {

        super.bindOrderItem(holder, to);

        // Buttons are shown after super.bindOrderItem, because the base hides them all first.
        holder.agreeButton.setVisibility(View.VISIBLE);
        holder.printButton.setVisibility(View.VISIBLE);

        holder.statusView.setText(R.string.business_waimai_list_status_refund);
        // Requires refundInfo to be non-null. Otherwise the exception is swallowed by
        // onBindViewHolder and the remaining fields keep whatever the base bound.
        holder.reasonView.setText(to.refundInfo.reason);
        // Shows one of two pay-type strings, picked by payType being 1 or not.
        holder.deliveryTypeView.setText(to.extendInfo.payType == 1 ? context.getResources().getString(R.string.business_waimai_list_pay_type_hd) : context.getResources().getString(R.string.business_waimai_list_pay_type_zx));
        // Overwrites the order time written by bindOrderInfo with the refund's creation time.
        holder.orderTimeView.setText(context.getResources().getString(R.string.business_waimai_list_refund_time, WaimaiTimeFormat.formatHourMinute(to.refundInfo.createdTime)));
    }

    @Override
    public int getViewType() {

        // Value 3 makes onCreateViewHolder inflate business_waimai_order_item_refund instead of
        // the standard item layout.
        return 3;
    }
}
