package com.sankuai.erp.mcashier.business.income.presentation.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.income.dto.IncomeVO;
import com.sankuai.erp.mcashier.income.IncomeLabels;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.mcashier.platform.util.DateUtils;

/**
 * 流水列表的一笔：收款/退款、金额、时间、交易号
 */
public class DetailViewHolder extends RecyclerView.ViewHolder {
    private final TextView type;
    private final TextView amount;
    private final TextView time;
    private final TextView tradeNo;

    public DetailViewHolder(View itemView) {
        super(itemView);
        type = (TextView) itemView.findViewById(R.id.business_income_detail_type);
        amount = (TextView) itemView.findViewById(R.id.business_income_detail_amount);
        time = (TextView) itemView.findViewById(R.id.business_income_detail_time);
        tradeNo = (TextView) itemView.findViewById(R.id.business_income_detail_trade_no);
    }

    public void bind(IncomeVO income) {
        // Only paymentType 2 (MoneyFlow.REFOUND) counts as a refund; any other value shows as a
        // receipt.
        boolean refund = income.getPaymentType() == 2;
        type.setText(itemView.getContext().getString(refund ? R.string.business_income_detail_refund : R.string.business_income_detail_receipt)
                + " " + IncomeLabels.payMethodLabel(income.getPaymentMethod()));
        // The sign comes from paymentType alone; the amount is formatted as given.
        amount.setText((refund ? "-" : "+") + AmountUtils.formatAmount(income.getAmount(), false));
        time.setText(DateUtils.formatMinute(income.getCreateTime()));
        // With no trade number the line is set to empty rather than keeping a recycled row's text.
        tradeNo.setText(android.text.TextUtils.isEmpty(income.getTradeNo()) ? ""
                : itemView.getContext().getString(R.string.business_income_detail_trade_no) + " " + income.getTradeNo());
    }
}
