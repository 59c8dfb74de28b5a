/*
 * Fills the payment-status filter block with two fixed options. Every constructor runs
 * initOptions, which sets the title and passes a two-item list to the inherited setData. Apart
 * from string resources, nothing is read at runtime, so the choices are the same for every
 * instance.
 */
package com.sankuai.erp.mcashier.business.order.filter.block;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 付款状态筛选条件选择项
 */
public class PayStateWaimaiFilterBlock extends OrderFilterBlock {
    /**
     * Passed to every PatchProxy guard here; when a guard reports support, the body, including
     * initOptions, is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;

    public PayStateWaimaiFilterBlock(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "6c42e3e25e9fc4058475d60e81454292", 6917529027641081856L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "6c42e3e25e9fc4058475d60e81454292", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Each of the three constructors ends with the same initOptions call, so the options do
        // not depend on which one the view system uses.
        initOptions();
    }

    public PayStateWaimaiFilterBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "11c5facd7a7e5cdd8923ca0d4198e88b", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "11c5facd7a7e5cdd8923ca0d4198e88b", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        initOptions();
    }

    public PayStateWaimaiFilterBlock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "ba48d61e265433ad793d24bb9f9aa109", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "ba48d61e265433ad793d24bb9f9aa109", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        initOptions();
    }

    private void initOptions() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "2239545a0397729c6f82d83f9f52445f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "2239545a0397729c6f82d83f9f52445f", new Class[0], Void.TYPE);
            return;
        }
        // The title and both labels come from string resources, resolved through ResourceUtils
        // rather than the view's own context.
        setTitle(ResourceUtils.getString(R.string.business_filter_pay_status));
        List<FilterItem> list = new ArrayList<>();
        // Keys are numbers turned into strings: "2" pairs with the have-pay label and "1" with the
        // no-pay label. The item with the larger key is added first.
        list.add(new FilterItem(String.valueOf(2), ResourceUtils.getString(R.string.business_order_waimai_have_pay)));
        list.add(new FilterItem(String.valueOf(1), ResourceUtils.getString(R.string.business_order_waimai_no_pay)));
        setData(list);
    }
}
