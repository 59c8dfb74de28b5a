/*
 * Shows a refund amount entry field. The constructor inflates the layout and then calls initInput,
 * which finds the EditText and puts a decimal filter on it. getInputRefundMoney reads the field's
 * current text each time it is called, parses it as a decimal with 0.0 as the default, and returns
 * it through AmountUtils.yuanToFen as a long.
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
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.mcashier.platform.util.NumberUtils;
import com.sankuai.erp.mcashier.platform.util.ViewUtils;

/**
 * 退款金额输入框
 */

public class RefundMoneyInputBlock extends FrameLayout {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Set in initInput; it stays null if the constructor's body is skipped by a patch.
     */
    private EditText moneyInput;

    public RefundMoneyInputBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "6cdfabeb45a047c09e4f7e47a7f9ee27", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "6cdfabeb45a047c09e4f7e47a7f9ee27", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        // Inflation must come before initInput, because the EditText lookup only finds children
        // that already exist.
        LayoutInflater.from(context).inflate(R.layout.payrefund_refund_money_input_block, this);
        initInput();
    }

    /**
     * 输入的退款金额
     */
    public long getInputRefundMoney() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "cd535bda147f9c37ac2f519dad7131d4", 4611686018427387904L, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "cd535bda147f9c37ac2f519dad7131d4", new Class[0], Long.TYPE)).longValue();
        }
        // Empty or non-numeric text falls back to the 0.0 default passed to parseDouble, so this
        // call does not fail on a blank field.
        return AmountUtils.yuanToFen(NumberUtils.parseDouble(ViewUtils.getText(moneyInput), 0.0));
    }

    public void setInputHintText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, patchRedirect, false, "035c6791232f3e36503bb25807ab910b", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, patchRedirect, false, "035c6791232f3e36503bb25807ab910b", new Class[]{String.class}, Void.TYPE);
            return;
        }

        // This looks up by id the same view that initInput stored in moneyInput.
        EditText editText = findViewById(R.id.refund_money_input);
        editText.setHint(text);
    }

    private void initInput() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "3d9bd19e137aa6607a336444f7e6677e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "3d9bd19e137aa6607a336444f7e6677e", new Class[0], Void.TYPE);
            return;
        }

        moneyInput = findViewById(R.id.refund_money_input);
        // The filter is set once here and then applies to all later typing. The arguments 2 and
        // 9999999.99 are handed to ViewUtils.setDecimalFilter as its limits.
        ViewUtils.setDecimalFilter(moneyInput, 2, 9999999.99, null);
    }
}
