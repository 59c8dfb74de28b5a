/*
 * A multi-select filter with two money-flow options, receipt and refund, each shown as a clickable
 * TextView. The constructor hands the base block a static map from each option's view id to its
 * IncomeRequestParams.MoneyFlow value. Clicks go to the listener this block inherits from
 * BaseMvpMultiSelectBlock. onSelectionCleared unselects both views.
 */
package com.sankuai.erp.mcashier.business.income.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.income.api.IncomeRequestParams;
import com.sankuai.erp.mcashier.commonmodule.business.common.view.BaseMvpMultiSelectBlock;

public class MoneyFlowFilter extends BaseMvpMultiSelectBlock {
    private TextView receiveView;
    private TextView refundView;

    /**
     * One map shared by every instance: view id as key, request value as value, so the ids here
     * must match those in the inflated layout.
     */
    private static final SparseIntArray typeMap;

    static {
        typeMap = new SparseIntArray();
        typeMap.put(R.id.filter_money_flow_receive, IncomeRequestParams.MoneyFlow.RECIVE.getValue());
        typeMap.put(R.id.filter_money_flow_refund, IncomeRequestParams.MoneyFlow.REFOUND.getValue());
    }

    public MoneyFlowFilter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSelectTypeMap(typeMap);
    }

    @Override
    public void initLayout() {
        // Inflates into this block itself, so the findViewById lookups below must run after this
        // line or they return null.
        LayoutInflater.from(getContext()).inflate(R.layout.business_income_money_flow_filter, this);
        receiveView = (TextView) findViewById(R.id.filter_money_flow_receive);
        refundView = (TextView) findViewById(R.id.filter_money_flow_refund);
        // Passing this routes clicks to the handler inherited from the base block.
        receiveView.setOnClickListener(this);
        refundView.setOnClickListener(this);
    }

    @Override
    public void onSelectionCleared() {
        receiveView.setSelected(false);
        refundView.setSelected(false);
    }
}
