/*
 * Vertical pay-info block that inflates business_order_pay_info_block into itself and looks up its
 * pay source and merchant rows by id. The constructor inflates first and then calls initViews,
 * because the lookups only search children that inflation has already added.
 */
package com.sankuai.erp.mcashier.business.order.detail.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.order.view.DetailItemView;

/**
 * 支付信息block
 */
public class BasePayInfoBlock extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Row with id order_pay_source, found by initViews; no content is set on it in this class.
     */
    private DetailItemView orderPaySource;
    private DetailItemView orderMerchant;

    public BasePayInfoBlock(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "d5a6b2842b6ff436e0514e44068ff1dd", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "d5a6b2842b6ff436e0514e44068ff1dd", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        // Vertical, so the inflated rows stack top to bottom.
        setOrientation(VERTICAL);
        // Passing this as the parent attaches the layout's rows as children of the block, which is
        // what lets initViews find them.
        LayoutInflater.from(context).inflate(R.layout.business_order_pay_info_block, this);
        initViews();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6a5c132c388f54863f3921fdf3b0bc47", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6a5c132c388f54863f3921fdf3b0bc47", new Class[0], Void.TYPE);
            return;
        }
        this.orderPaySource = (DetailItemView) findViewById(R.id.order_pay_source);
        this.orderMerchant = (DetailItemView) findViewById(R.id.order_merchant);
    }
}
