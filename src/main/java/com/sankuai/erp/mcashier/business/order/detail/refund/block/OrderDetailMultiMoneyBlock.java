/*
 * Shows an order's money summary, made of a status icon, an amount figure, a paid total and a
 * refund amount, all filled from one OrderDetailRetData. The base block drives setup through
 * initContent, which inflates the layout and caches the four views. bindData then writes into
 * those cached views, so it must run after initContent. Every amount goes through formatMoney,
 * which puts the shared currency symbol in front.
 */
package com.sankuai.erp.mcashier.business.order.detail.refund.block;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.order.detail.base.BaseDetailMoneyBlock;
import com.sankuai.erp.mcashier.business.order.dto.ret.OrderRefundRetData;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderBillRetData;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderDetailRetData;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.enums.OrderStateEnum;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.mcashier.platform.util.ViewUtils;

public class OrderDetailMultiMoneyBlock extends BaseDetailMoneyBlock {

    private TextView realMoneyView;
    private TextView totalMoneyView;
    private TextView refundMoneyView;
    private ImageView statusImageView;

    public OrderDetailMultiMoneyBlock(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
    }

    @Override
    public void initContent() {
        LayoutInflater.from(getContext()).inflate(R.layout.business_order_detail_multi_money, this);
        realMoneyView = (TextView) findViewById(R.id.real_money);
        totalMoneyView = (TextView) findViewById(R.id.total_money);
        refundMoneyView = (TextView) findViewById(R.id.refund_money);
        statusImageView = (ImageView) findViewById(R.id.iv_order_status);
    }

    /**
     * Returns early on null data. It also returns on a null bill, but only after the icon is set,
     * so on those paths the amount views keep whatever they showed before.
     */
    public void bindData(OrderDetailRetData data){
        if (data == null){
            return;
        }
        // Only the REFUND state gets the refunded icon; every other status gets the paid-refund
        // icon, including statuses unrelated to refunds.
        if (data.getStatus() == OrderStateEnum.REFUND.getValue()){
            statusImageView.setImageResource(R.drawable.business_order_detail_refunded);
        } else {
            statusImageView.setImageResource(R.drawable.business_order_detail_payed_refund);
        }

        OrderBillRetData bill = data.getBill();
        if (bill == null){
            return;
        }
        realMoneyView.setText(formatMoney(bill.getPureAmount()));
        totalMoneyView.setText(formatMoney(bill.getActualPaidPrice()));
        // With no refund record, the refund figure shows the symbol plus a formatted zero rather
        // than staying blank.
        if (data.getRefund() != null) {
            refundMoneyView.setText(formatMoney(data.getRefund().getAmount()));

            // A failed refund strikes the refund amount through. Nothing clears the strike for
            // other statuses, so a reused view keeps it.
            if (data.getRefund().getStatus() == OrderRefundRetData.STATUS_FAIL) {
                ViewUtils.addStrikeThrough(refundMoneyView);
            }
        } else {
            refundMoneyView.setText(formatMoney(0));
        }
    }

    /**
     * Amounts arrive as int. AmountUtils formats them, and the result is joined after the money
     * symbol string from resources.
     */
    private String formatMoney(int amount){
        return getContext().getString(R.string.common_money_symbol)
                + AmountUtils.formatAmount(amount, false);
    }
}
