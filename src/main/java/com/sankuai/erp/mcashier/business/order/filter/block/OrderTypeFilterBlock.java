/*
 * Offers three chips for filtering orders by business type. Each chip's view id is tied to a type
 * value through a shared map handed to BaseMvpMultiSelectBlock. Clicks on every chip go to this
 * block's inherited click handling, and when the presenter clears the selection, all three chips
 * are reset.
 */
package com.sankuai.erp.mcashier.business.order.filter.block;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.commonmodule.business.common.view.BaseMvpMultiSelectBlock;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.enums.OrderBusinessTypeEnum;

/**
 * 订单来源
 */
public class OrderTypeFilterBlock extends BaseMvpMultiSelectBlock {
    private TextView tableCallView;
    private TextView openTicketView;
    private TextView orderPayView;

    /**
     * Static, so it is filled once when the class loads and shared by every instance. Keys are
     * chip view ids and values are order business type values.
     */
    private static final SparseIntArray selectTypeMap = new SparseIntArray();

    static {
        selectTypeMap.put(R.id.table_call, OrderBusinessTypeEnum.TABLE.getValue());
        selectTypeMap.put(R.id.open_ticket, OrderBusinessTypeEnum.SNACK.getValue());
        selectTypeMap.put(R.id.order_pay, OrderBusinessTypeEnum.RECEIVE_MONEY.getValue());
    }

    public OrderTypeFilterBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The map is handed over only after the super constructor has returned.
        setSelectTypeMap(selectTypeMap);
    }

    @Override
    public void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.business_order_type_filter, this);
        tableCallView = (TextView) findViewById(R.id.table_call);
        openTicketView = (TextView) findViewById(R.id.open_ticket);
        orderPayView = (TextView) findViewById(R.id.order_pay);

        tableCallView.setOnClickListener(this);
        openTicketView.setOnClickListener(this);
        orderPayView.setOnClickListener(this);
    }

    /**
     * Changes only the chips' selected state.
     */
    public void resetSelectState() {
        tableCallView.setSelected(false);
        openTicketView.setSelected(false);
        orderPayView.setSelected(false);
    }

    /**
     * The presenter cleared every selection: the chips are shown unselected.
     */
    @Override
    public void onSelectionCleared() {
        resetSelectState();
    }
}
