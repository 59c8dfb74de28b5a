/*
 * Multi-select filter for the states listed in OrderStateWaimaiEnum, with five chips whose view
 * ids map to their state codes through a static table given to the base block in the constructor.
 * initLayout inflates the layout, binds the chips and sends every tap to the inherited onClick.
 * When the presenter clears every selection, onSelectionCleared calls resetSelectState to show all
 * five chips unselected.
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
import com.sankuai.erp.mcashier.commonmodule.business.data.order.enums.OrderStateWaimaiEnum;

/**
 * 外卖单据状态过滤组件
 */
public class OrderStateWaimaiFilterBlock extends BaseMvpMultiSelectBlock implements View.OnClickListener {

    /**
     * 外卖订单状态对应Map
     */
    private static final SparseIntArray selectTypeMap = new SparseIntArray();

    /**
     * Assigned only in initLayout, so resetSelectState depends on that call having happened.
     */
    private TextView newView;
    private TextView willSendView;
    private TextView sendingView;
    private TextView completeView;
    private TextView invalidView;

    static {
        // Filled once at class load and shared by every instance; keys are the chip ids bound in
        // initLayout, and values are the matching OrderStateWaimaiEnum codes.
        selectTypeMap.put(R.id.order_new, OrderStateWaimaiEnum.NEW.getValue());
        selectTypeMap.put(R.id.order_will_send, OrderStateWaimaiEnum.WILL_SEND.getValue());
        selectTypeMap.put(R.id.order_sending, OrderStateWaimaiEnum.SENDING.getValue());
        selectTypeMap.put(R.id.order_complete, OrderStateWaimaiEnum.COMPLETE.getValue());
        selectTypeMap.put(R.id.order_invalid, OrderStateWaimaiEnum.INVALID.getValue());
    }

    public OrderStateWaimaiFilterBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers the id-to-code table with the base block before any chip can be tapped.
        setSelectTypeMap(selectTypeMap);
    }

    @Override
    public void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.business_order_state_waimai_filter, this);

        newView = (TextView) findViewById(R.id.order_new);
        willSendView = (TextView) findViewById(R.id.order_will_send);
        sendingView = (TextView) findViewById(R.id.order_sending);
        completeView = (TextView) findViewById(R.id.order_complete);
        invalidView = (TextView) findViewById(R.id.order_invalid);

        // Every chip uses this block as its listener, so each tap reaches the inherited onClick.
        newView.setOnClickListener(this);
        willSendView.setOnClickListener(this);
        sendingView.setOnClickListener(this);
        completeView.setOnClickListener(this);
        invalidView.setOnClickListener(this);
    }

    /**
     * Resets only the five views' selected flags, without changing the presenter's selected codes.
     */
    public void resetSelectState() {
        newView.setSelected(false);
        willSendView.setSelected(false);
        sendingView.setSelected(false);
        completeView.setSelected(false);
        invalidView.setSelected(false);
    }

    /**
     * The presenter cleared every selection: the chips are shown unselected.
     */
    @Override
    public void onSelectionCleared() {
        resetSelectState();
    }
}
