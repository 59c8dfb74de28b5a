/*
 * Lists an order's refund details (status, amount, time, way, reason and operator) as a vertical
 * column of rows. The constructor inflates the layout into this view and only then looks the rows
 * up, because findViewById cannot find them before inflation. bindData copies each field of the
 * order's refund record into its row. It draws the amount in the same symbol-plus-formatted style
 * as the money block.
 */
package com.sankuai.erp.mcashier.business.order.detail.refund.block;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.order.view.DetailItemView;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderDetailRetData;
import com.sankuai.erp.mcashier.business.order.dto.ret.OrderRefundRetData;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.mcashier.platform.util.ViewUtils;

public class OrderDetailRefundInfoBlock extends LinearLayout {
    private DetailItemView refundStatusItem;
    private DetailItemView refundMoneyItem;
    private DetailItemView refundTimeItem;
    private DetailItemView refundWayItem;
    private TextView refundReasonText;
    private DetailItemView refundOperatorItem;

    public OrderDetailRefundInfoBlock(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.business_order_detail_refund_block, this);
        initViews();
    }

    private void initViews() {
        refundStatusItem = (DetailItemView)findViewById(R.id.refund_status_content);
        refundMoneyItem = (DetailItemView)findViewById(R.id.refund_money_content);
        refundTimeItem = (DetailItemView)findViewById(R.id.refund_time_content);
        refundWayItem = (DetailItemView)findViewById(R.id.refund_way_content);
        refundReasonText = (TextView)findViewById(R.id.refund_reason_text);
        refundOperatorItem = (DetailItemView)findViewById(R.id.refund_operator_content);
    }

    /**
     * Null data or a missing refund returns without touching any row, so a reused block keeps the
     * previous order's values.
     */
    public void bindData(OrderDetailRetData data){
        if (data == null){
            return;
        }
        OrderRefundRetData refund = data.getRefund();
        if (refund == null){
            return;
        }
        // Status, time, way and operator are shown exactly as the refund record gives them. The
        // reason goes to a plain TextView instead of a DetailItemView row.
        refundStatusItem.setContent(refund.getStatusName());

        // A failed refund strikes the amount through, matching the money block. The strike is
        // added before the text is set and is never removed.
        if (refund.getStatus() == OrderRefundRetData.STATUS_FAIL) {
            ViewUtils.addStrikeThrough(refundMoneyItem.getContentView());
        }

        // The money symbol prefix comes from resources and is followed by the AmountUtils
        // formatting of the refund amount.
        refundMoneyItem.setContent(getResources().getString(R.string.common_money_symbol)
                + AmountUtils.formatAmount(refund.getAmount(), false));
        refundTimeItem.setContent(refund.getTime());
        refundWayItem.setContent(refund.getTypeName());
        refundReasonText.setText(refund.getReason());
        refundOperatorItem.setContent(refund.getOperator());
    }
}
