/*
 * Abstract vertical LinearLayout for the money section of an order-detail screen. Its constructor
 * sets the orientation and then calls the subclass's initContent, which must build the section's
 * content.
 */
package com.sankuai.erp.mcashier.business.order.detail.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 账单详情-金额详情
 */

public abstract class BaseDetailMoneyBlock extends LinearLayout {
    public static ChangeQuickRedirect quickRedirect;
    public BaseDetailMoneyBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        // If PatchProxy reports a patch for the constructor, the return skips setting the
        // orientation and calling initContent.
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, quickRedirect, false, "e0732618df4a89346bea125ab2f382aa", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, quickRedirect, false, "e0732618df4a89346bea125ab2f382aa", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        this.setOrientation(LinearLayout.VERTICAL);
        // initContent runs inside this super constructor, before a subclass's field initializers
        // and constructor body, so an implementation cannot rely on subclass fields set there.
        initContent();
    }

    /**
     * 初始化账单详情的内容部分
     */
    public abstract void initContent();
}
