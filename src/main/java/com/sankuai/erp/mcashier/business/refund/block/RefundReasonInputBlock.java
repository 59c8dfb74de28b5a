/*
 * Provides an input field for the refund reason and hands back the typed text through
 * getRefundReason. The constructor inflates the layout and caches its EditText in the same step.
 * As in the other input block, each method routes to PatchProxy.accessDispatch when isSupport
 * reports a redirect, and otherwise runs its own body.
 */
package com.sankuai.erp.mcashier.business.refund.block;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.platform.util.StatusBarUtil;

public class RefundReasonInputBlock extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned only in the constructor's non-dispatched branch, and getRefundReason reads it
     * directly.
     */
    private EditText reasonInput;

    public RefundReasonInputBlock(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "b52031bef52fc487171c127f5d668e7c", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "b52031bef52fc487171c127f5d668e7c", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        } else {
            // Inflation must come before the findViewById call on the next line, or the lookup
            // finds no child view.
            LayoutInflater.from(context).inflate(R.layout.business_refund_reason_block, this);
            this.reasonInput = (EditText) findViewById(R.id.refund_reason_input);
        }
    }

    /**
     * 获取输入的退款理由
     */
    public String getRefundReason() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a73b85f445791ed77a750e2d73e9ca52", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a73b85f445791ed77a750e2d73e9ca52", new Class[0], String.class);
        }
        // Adds no length or emptiness check of its own, so callers decide whether an empty reason
        // is allowed.
        return StatusBarUtil.getText(reasonInput);
    }
}
