/*
 * Builds the payment-source filter block from the common configs held by OrderConfigManager. Every
 * constructor calls initOptions after its super call, which turns each name/value entry into a
 * FilterItem and passes the list to the inherited setData. With fewer than two entries, the block
 * removes its option views and hides itself instead.
 */
package com.sankuai.erp.mcashier.business.order.filter.block;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.order.OrderConfigManager;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderCommonConfigRetData;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式筛选条件选择项
 */
public class PaySourceFilterBlock extends OrderFilterBlock {
    /**
     * Passed to every PatchProxy guard here; when a guard reports support, the body, including the
     * initOptions call, is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;

    public PaySourceFilterBlock(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "d238263cde029eb6290490df13fe8245", 6917529027641081856L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "d238263cde029eb6290490df13fe8245", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // initOptions is private and only called from the constructors, so the options reflect the
        // configs at construction time.
        initOptions();
    }

    public PaySourceFilterBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "a37fca772685b4387841abf8035115ba", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "a37fca772685b4387841abf8035115ba", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        initOptions();
    }

    public PaySourceFilterBlock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "046002ddf9668dc04d366b08f6a7ea58", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "046002ddf9668dc04d366b08f6a7ea58", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        initOptions();
    }

    private void initOptions() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "dbc509baf609923c3d9804ef4f504b44", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "dbc509baf609923c3d9804ef4f504b44", new Class[0], Void.TYPE);
            return;
        }
        // The returned list is dereferenced directly, so it must not be null.
        List<OrderCommonConfigRetData.NameValueBean> list = OrderConfigManager.getInstance().getCommonConfigs();
        // With zero or one entries, any option views in flowLayout are cleared and the block is
        // set GONE. Neither the title nor the data is set in this case.
        if (list.isEmpty() || list.size() == 1) {
            flowLayout.removeAllViews();
            setVisibility(GONE);
            return;
        }
        setTitle(ResourceUtils.getString(R.string.business_filter_pay_source));
        List<FilterItem> items = new ArrayList<>();
        for (OrderCommonConfigRetData.NameValueBean pay : list) {
            // The numeric value becomes the first argument as text and the name the second; a
            // value of 3 with name N gives FilterItem("3", N).
            items.add(new FilterItem(String.valueOf(pay.getValue()), pay.getName()));
        }
        setData(items);
    }
}
