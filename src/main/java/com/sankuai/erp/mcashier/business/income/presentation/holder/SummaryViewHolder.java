package com.sankuai.erp.mcashier.business.income.presentation.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.income.dto.IncomeSummariesVO;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.mcashier.platform.util.DateUtils;

/**
 * 流水列表的日汇总(吸顶头)：日期、收入、支出
 */
public class SummaryViewHolder extends RecyclerView.ViewHolder {
    private final TextView date;
    private final TextView income;
    private final TextView outcome;

    public SummaryViewHolder(View itemView) {
        super(itemView);
        date = (TextView) itemView.findViewById(R.id.business_income_summary_date);
        income = (TextView) itemView.findViewById(R.id.business_income_summary_income);
        outcome = (TextView) itemView.findViewById(R.id.business_income_summary_outcome);
    }

    public void bind(IncomeSummariesVO summary) {
        // A null summary clears all three fields so a recycled header does not keep another day's
        // values.
        if (summary == null) {
            date.setText("");
            income.setText("");
            outcome.setText("");
            return;
        }
        date.setText(DateUtils.formatDay(summary.getDate()));
        // The string resource takes the formatted amount as its one argument; outcome below works
        // the same way.
        income.setText(itemView.getContext().getString(R.string.business_income_summary_income,
                AmountUtils.formatAmount(summary.getIncome(), false)));
        outcome.setText(itemView.getContext().getString(R.string.business_income_summary_outcome,
                AmountUtils.formatAmount(summary.getOutcome(), false)));
    }
}
