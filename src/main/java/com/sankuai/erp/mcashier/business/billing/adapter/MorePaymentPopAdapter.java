/*
 * Binds each pay type group in the more-payment popup list to a row showing its icon and a label.
 * convert casts each data item and hands it to bindPayTypeItem, and the row's look depends on
 * whether PayTypeHelper's shared instance reports the group as selected.
 */
package com.sankuai.erp.mcashier.business.billing.adapter;

import android.widget.TextView;

import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.payrefund.util.PayTypeHelper;
import com.sankuai.erp.mcashier.commonmodule.business.pay.bean.McashierPayTypeGroup;
import com.sankuai.erp.mcashier.platform.util.ResourceUtil;
import com.sankuai.erp.widget.recyclerviewadapter.BaseQuickAdapter;
import com.sankuai.erp.widget.recyclerviewadapter.BaseViewHolder;

/**
 * @Desc: 更多支付方式列表 adapter
 */
public class MorePaymentPopAdapter extends BaseQuickAdapter {
    private int itemSpacing;

    public MorePaymentPopAdapter() {
        super(R.layout.payrefund_item_pay_type);
        // Converts the dp_10 dimension to whole pixels once, when the adapter is built.
        itemSpacing = ResourceUtil.getResources().getDimensionPixelSize(R.dimen.dp_10);
    }

    public void bindPayTypeItem(BaseViewHolder helper, McashierPayTypeGroup payTypeType) {
        helper.setImageResource(R.id.iv_pay_type, PayTypeHelper.getPayTypeIcon(payTypeType));
        // Only a selected group shows its own name; an unselected one shows a fixed string
        // resource and a fixed colour instead.
        if (PayTypeHelper.getInstance().isSelected(payTypeType)) {
            helper.setText(R.id.tv_pay_type, payTypeType.getName());
            helper.getView(R.id.root).setSelected(true);
            ((TextView) helper.getView(R.id.tv_pay_type)).setTextColor(mContext.getResources().getColorStateList(R.color.payrefund_payment_text_color_selector));
        } else {
            helper.setText(R.id.tv_pay_type, mContext.getString(R.string.business_tablecard_account_status_notice3));
            helper.getView(R.id.root).setSelected(false);
            helper.setTextColor(R.id.tv_pay_type, mContext.getResources().getColor(R.color.business_receive_color_1));
        }
        // Tagging the root with the group lets a click handler read back which group was tapped
        // from the view itself.
        helper.setTag(R.id.root, payTypeType);
        helper.addOnClickListener(R.id.root);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        bindPayTypeItem(helper, (McashierPayTypeGroup) item);
    }
}
