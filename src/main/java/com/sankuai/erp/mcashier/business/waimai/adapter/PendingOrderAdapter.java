/*
 * Adapts orders waiting for the food to go out: after the shared binding, it shows the print
 * button and then one action button chosen from the order's refund, pick-up and delivery fields.
 */
package com.sankuai.erp.mcashier.business.waimai.adapter;

import android.content.Context;
import android.view.View;

import com.sankuai.erp.mcashier.business.waimai.pojo.WmOrderV1TO;

import java.util.List;

/**
 * 待出餐外卖订单列表适配器.
 */
public class PendingOrderAdapter extends WaimaiOrderAdapter {

    /**
     * 构造方法.
     *
     * @param context
     * @param orders  订单列表
     */
    public PendingOrderAdapter(final Context context, final List<WmOrderV1TO> orders) {

        super(context, orders);
    }

    @Override
    public void bindOrderItem(final OrderViewHolder holder, final WmOrderV1TO to) {

        super.bindOrderItem(holder, to);

        // Set after super.bindOrderItem, which hides all buttons first.
        holder.printButton.setVisibility(View.VISIBLE);

        bindPendingButtons(holder, to);
    }

    /**
     * 绑定配送按钮.
     *
     * @param holder
     * @param to
     */
    private void bindPendingButtons(final OrderViewHolder holder, final WmOrderV1TO to) {
        // A pending refund with status 1 takes priority, so no delivery button is considered for
        // that order.
        if (to.refundInfo != null
                && to.refundInfo.status == 1) {
            //退单状态为1

            holder.agreeButton.setVisibility(View.VISIBLE);

        } else if (to.extendInfo.pickType == 0) { //配送
            // Delivery buttons appear only for shippingType 1; for example, status 1100 shows
            // deliverySelfButton and 1200 shows deliveryFinishButton, while any other status shows
            // neither.
            if (to.extendInfo.shippingType == 1) {
                //1代表自有配送

                if (to.order.status == 1100) {
                    //待配送

                    holder.deliverySelfButton.setVisibility(View.VISIBLE);
                } else if (to.order.status == 1200) {
                    //配送中

                    holder.deliveryFinishButton.setVisibility(View.VISIBLE);
                }
            } else {
                //非自有配送，不显示配送按钮
                int shippingType = to.extendInfo.shippingType;
            }
        }
    }

    /**
     * Any value other than 3 selects the standard layout in onCreateViewHolder.
     */
    @Override
    public int getViewType() {

        return 2;
    }
}
