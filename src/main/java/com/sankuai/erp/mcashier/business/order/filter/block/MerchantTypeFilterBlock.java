/*
 * Settlement-account filter that fills the inherited chip grid from the common configs held by
 * OrderConfigManager, once, during construction.
 */
package com.sankuai.erp.mcashier.business.order.filter.block;

import android.content.Context;
import android.util.AttributeSet;

import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.order.OrderConfigManager;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderCommonConfigRetData;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class MerchantTypeFilterBlock extends OrderFilterBlock {

    public MerchantTypeFilterBlock(Context context) {
        super(context);
        initAccountFilter();
    }

    public MerchantTypeFilterBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAccountFilter();
    }

    public MerchantTypeFilterBlock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAccountFilter();
    }

    private void initAccountFilter() {
        List<OrderCommonConfigRetData.NameValueBean> allCommonConfig = OrderConfigManager.getInstance().getCommonConfigs();
        // With zero or one config there is nothing to choose between, so the chips are removed and
        // the block is hidden; the title is never set in that case.
        if (allCommonConfig.isEmpty() || allCommonConfig.size() == 1) {
            flowLayout.removeAllViews();
            setVisibility(GONE);
            return;
        }

        setTitle(ResourceUtils.getString(R.string.business_filter_settlement_account));

        List<FilterItem> list = new ArrayList<>();
        for (OrderCommonConfigRetData.NameValueBean config : allCommonConfig) {
            // Each config's value, turned into a string, becomes the chip value that
            // getSelectState later returns; its name becomes the label.
            list.add(new FilterItem(String.valueOf(config.getValue()), config.getName()));
        }
        setData(list);
    }
}
