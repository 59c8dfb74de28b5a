/*
 * A multi-select filter with four order-type options: table, ticket, pay and table card, each a
 * clickable TextView. A static SparseIntArray maps each option's view id to an
 * IncomeRequestParams.BusinessType value and is passed to the base block in the constructor.
 * initLayout inflates the layout, looks up the four views and registers this block as their click
 * listener, so the inherited handler does the toggling. onSelectionCleared resets the selected
 * state of all four views.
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

public class OrderTypeFilter extends BaseMvpMultiSelectBlock {
    private TextView tableView;
    private TextView ticketView;
    private TextView payView;
    private TextView tableCardView;

    /**
     * Static, so it is built once for the class; every key must be a view id that initLayout wires
     * up.
     */
    private static final SparseIntArray typeMap;

    static {
        typeMap = new SparseIntArray();
        // The view ids and enum names do not match one to one: ticket maps to SNACK, pay to
        // RECEIVE_MONEY and table card to BARCODE_TABLE.
        typeMap.put(R.id.filter_order_type_table, IncomeRequestParams.BusinessType.TABLE.getValue());
        typeMap.put(R.id.filter_order_type_ticket, IncomeRequestParams.BusinessType.SNACK.getValue());
        typeMap.put(R.id.filter_order_type_pay, IncomeRequestParams.BusinessType.RECEIVE_MONEY.getValue());
        typeMap.put(R.id.filter_order_type_table_card, IncomeRequestParams.BusinessType.BARCODE_TABLE.getValue());
    }

    public OrderTypeFilter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSelectTypeMap(typeMap);
    }

    @Override
    public void initLayout() {
        // Views exist only after this inflate, so the lookups and listener calls must follow it.
        LayoutInflater.from(getContext()).inflate(R.layout.business_income_oreder_type_filter, this);
        tableView = (TextView) findViewById(R.id.filter_order_type_table);
        ticketView = (TextView) findViewById(R.id.filter_order_type_ticket);
        payView = (TextView) findViewById(R.id.filter_order_type_pay);
        tableCardView = (TextView) findViewById(R.id.filter_order_type_table_card);
        tableView.setOnClickListener(this);
        ticketView.setOnClickListener(this);
        payView.setOnClickListener(this);
        tableCardView.setOnClickListener(this);
    }

    @Override
    public void onSelectionCleared() {
        // Clears only the visual selected flag on each view; any selection kept by the base block
        // is its own concern.
        tableView.setSelected(false);
        ticketView.setSelected(false);
        payView.setSelected(false);
        tableCardView.setSelected(false);
    }

}
