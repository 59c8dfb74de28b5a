package com.sankuai.erp.mcashier.business.order.filter.block;

import android.content.Context;
import android.util.AttributeSet;

import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.commonmodule.business.data.enums.OrderPayEnum;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Pay method filter of the order filter screen: one chip per pay method, valued by its code.
 */
public class OrderPayModeBlock extends OrderFilterBlock {

    public OrderPayModeBlock(Context context) {
        this(context, null);
    }

    public OrderPayModeBlock(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderPayModeBlock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTitle(ResourceUtils.getString(R.string.business_order_filter_pay_mode));
        List<FilterItem> items = new ArrayList<>();
        // Chips follow the enum's declaration order, so reordering OrderPayEnum reorders the
        // chips.
        for (OrderPayEnum pay : OrderPayEnum.values()) {
            // The value is the code in decimal, e.g. code 3 becomes "3"; the name is the label.
            items.add(new FilterItem(String.valueOf(pay.getValue()), pay.getName()));
        }
        setData(items);
    }

    /**
     * Deselects every pay method.
     */
    public void resetSelection() {
        clearSelection();
    }
}
