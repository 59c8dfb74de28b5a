/*
 * Multi-select filter for order states, with five chips mapped by view id to OrderStateEnum codes
 * through a static table passed to the base block in the constructor. initLayout inflates the
 * layout, binds the chips and routes each of their taps to the inherited onClick. When the
 * presenter reports that every selection is cleared, onSelectionCleared unselects all five views
 * through resetSelectState.
 */
package com.sankuai.erp.mcashier.business.order.filter.block;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.commonmodule.business.common.view.BaseMvpMultiSelectBlock;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.enums.OrderStateEnum;

/**
 * 点餐单据状态过滤组件
 */
public class OrderStateFilterBlock extends BaseMvpMultiSelectBlock implements View.OnClickListener {

    /**
     * 订单状态对应Map
     */
    private static final SparseIntArray selectTypeMap = new SparseIntArray();

    /**
     * Assigned only in initLayout, so resetSelectState needs that to have run.
     */
    private TextView unpayView;
    private TextView payedView;
    private TextView payedRebateView;
    private TextView refundView;
    private TextView cancelView;

    static {
        // Filled once at class load and shared by every instance; each key is a chip id bound in
        // initLayout, and each value is the state code that chip stands for.
        selectTypeMap.put(R.id.order_unpay, OrderStateEnum.UN_PAY.getValue());
        selectTypeMap.put(R.id.order_payed, OrderStateEnum.PAYED.getValue());
        selectTypeMap.put(R.id.order_payed_rebate, OrderStateEnum.PAYED_REBATE.getValue());
        selectTypeMap.put(R.id.order_refund, OrderStateEnum.REFUND.getValue());
        selectTypeMap.put(R.id.order_cancel, OrderStateEnum.CANCEL.getValue());
    }

    public OrderStateFilterBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers the id-to-code table with the base block before any chip can be tapped.
        setSelectTypeMap(selectTypeMap);
    }

    @Override
    public void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.business_order_state_filter, this);

        unpayView = (TextView) findViewById(R.id.order_unpay);
        payedView = (TextView) findViewById(R.id.order_payed);
        payedRebateView = (TextView) findViewById(R.id.order_payed_rebate);
        refundView = (TextView) findViewById(R.id.order_refund);
        cancelView = (TextView) findViewById(R.id.order_cancel);
        // All five chips share this block as their listener, so the inherited onClick receives
        // every tap.
        unpayView.setOnClickListener(this);
        payedView.setOnClickListener(this);
        payedRebateView.setOnClickListener(this);
        refundView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    /**
     * Clears only the views' selected flags and leaves the presenter's codes as they are.
     */
    public void resetSelectState() {
        unpayView.setSelected(false);
        payedView.setSelected(false);
        payedRebateView.setSelected(false);
        refundView.setSelected(false);
        cancelView.setSelected(false);
    }

    /**
     * The presenter cleared every selection: the chips are shown unselected.
     */
    @Override
    public void onSelectionCleared() {
        resetSelectState();
    }
}
