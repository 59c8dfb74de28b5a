/*
 * Vertical block that shows when an order was cancelled, why, and by whom. During construction it
 * inflates its own row layout into itself and caches the three child views. bindData later copies
 * the order's cancel section into those views.
 */
package com.sankuai.erp.mcashier.business.order.detail.cancel.block;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.order.view.DetailItemView;
import com.sankuai.erp.mcashier.business.order.dto.ret.OrderCancelRetData;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderDetailRetData;

public class OrderCancelInfoBlock extends LinearLayout {
    /**
     * Shared patch hook; when PatchProxy.isSupport is true, a method is routed through
     * accessDispatch and its own body is skipped.
     */
    public static ChangeQuickRedirect redirectTarget;

    private DetailItemView timeView;
    private TextView reasonView;
    private DetailItemView operatorView;

    /**
     * Two-argument form, the one used when the block is inflated from XML.
     */
    public OrderCancelInfoBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, redirectTarget, false, "a5cfea3c74dbd0b9693175656133eb9a", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, redirectTarget, false, "a5cfea3c74dbd0b9693175656133eb9a", new Class[]{Context.class, AttributeSet.class}, void.class);
            // Returning here skips orientation, inflation and view lookup; only super has run.
            return;
        }
        setOrientation(VERTICAL);
        // Passing this as root attaches the inflated rows directly to the block, and initViews
        // relies on them being present.
        LayoutInflater.from(context).inflate(R.layout.business_order_detail_cancel_info_block, this);
        initViews();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, "d8fbff46f4d877c75afc1d8d902fbec7", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, "d8fbff46f4d877c75afc1d8d902fbec7", new Class[0], void.class);
            return;
        }

        timeView = findViewById(R.id.cancel_time_content);
        reasonView = findViewById(R.id.cancel_reason_text);
        operatorView = findViewById(R.id.cancel_operator_content);
        // Only the time and operator rows get this title color; the reason view is a plain
        // TextView with no title.
        timeView.setTitleTextColor(R.color.business_text_999);
        operatorView.setTitleTextColor(R.color.business_text_999);
    }

    public void bindData(OrderDetailRetData data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, redirectTarget, false, "be8207136eb6ab608639c7470d1d729e", 4611686018427387904L, new Class[]{OrderDetailRetData.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, redirectTarget, false, "be8207136eb6ab608639c7470d1d729e", new Class[]{OrderDetailRetData.class}, void.class);
            return;
        }

        // A null order, or an order without a cancel section, returns early and leaves whatever
        // the rows showed before unchanged.
        if (data == null) {
            return;
        }

        OrderCancelRetData cancel = data.getCancel();

        if (cancel == null) {
            return;
        }


        timeView.setContent(cancel.getTime());
        reasonView.setText(cancel.getReason());
        operatorView.setContent(cancel.getOperator());
    }
}
