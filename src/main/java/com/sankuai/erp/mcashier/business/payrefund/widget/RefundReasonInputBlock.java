/*
 * Shows a free-text field for the refund reason. The constructor inflates the layout and keeps a
 * reference to the EditText. getRefundReason returns the field's text as given by
 * ViewUtils.getText.
 */
package com.sankuai.erp.mcashier.business.payrefund.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.payrefund.R;
import com.sankuai.erp.mcashier.platform.util.ViewUtils;

/**
 * 退单原因
 */

public class RefundReasonInputBlock extends FrameLayout {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Assigned in the constructor right after inflation; it stays null if a patch handles the
     * constructor instead.
     */
    private EditText reasonInput;

    public RefundReasonInputBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "a9412991946d88f598d2d79bdb687658", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "a9412991946d88f598d2d79bdb687658", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        LayoutInflater.from(context).inflate(R.layout.payrefund_refund_reason_block, this);
        // This lookup must follow the inflate call, since the field exists only after inflation.
        reasonInput = findViewById(R.id.refund_reason_input);
    }

    /**
     * 退单原因
     */
    public String getRefundReason() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "de4103fc5104212cd4fc1a15ddf16c4b", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "de4103fc5104212cd4fc1a15ddf16c4b", new Class[0], String.class);
        }
        // The text is read on every call, so it reflects the latest edits. It is not trimmed or
        // checked here.
        return ViewUtils.getText(reasonInput);
    }

}
