/*
 * Reuses the order time-selection block for income, only setting its title to the income string
 * after the base constructor has built the title view.
 */
package com.sankuai.erp.mcashier.business.income.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.order.filter.block.OrderTimeSelectBlock;

public class TimeFilter extends OrderTimeSelectBlock {

    public TimeFilter(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((TextView) findViewById(R.id.filter_time_title)).setText(R.string.business_income_filter_time_title);
    }
}
