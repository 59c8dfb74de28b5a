/*
 * Provides an input field for the refund amount and reports the typed value as a long amount. The
 * constructor inflates the layout and then calls initView, which caches the EditText that
 * getInputRefundMoney reads. Every method first asks PatchProxy.isSupport whether a redirect is
 * registered through changeQuickRedirect. If one is, the call goes to PatchProxy.accessDispatch
 * and the method's own body is skipped.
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
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.mcashier.platform.util.ParseUtil;
import com.sankuai.erp.mcashier.platform.util.StatusBarUtil;

public class RefundMoneyInputBlock extends FrameLayout {
    /**
     * Static hook checked by every PatchProxy.isSupport call in this class, including the
     * constructor's.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set only by initView, and getInputRefundMoney reads it. If the constructor took the dispatch
     * branch, initView never ran and this stays null.
     */
    private EditText moneyInput;

    public RefundMoneyInputBlock(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "635ca6191f37ef51c8f0b1574ec981ac", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "635ca6191f37ef51c8f0b1574ec981ac", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        } else {
            // The layout must be inflated before initView runs, because findViewById only finds
            // refund_money_input once the inflated children are attached to this view.
            LayoutInflater.from(context).inflate(R.layout.business_refund_money_input_block, this);
            initView();
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6d17a642a2c42de090fd0faa54cdd472", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6d17a642a2c42de090fd0faa54cdd472", new Class[0], Void.TYPE);
            return;
        }
        // The decimal filter below is applied to this same instance, so getInputRefundMoney only
        // ever parses text that passed the filter.
        moneyInput = (EditText) findViewById(R.id.refund_money_input);
        // 两位小数，最大金额 9999999.99
        StatusBarUtil.setDecimalInputFilter(moneyInput, 2, 9.99999999E6d, null);
    }

    /**
     * Empty or unparsable text gives 0.0 and so 0 cents. Typing "12.5" gives 1250, converted by
     * AmountUtils.
     */
    public long getInputRefundMoney() {
        return (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f8703198cf78a32d281bab091d4dbbc9", 4611686018427387904L, new Class[0], Long.TYPE)) ? ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f8703198cf78a32d281bab091d4dbbc9", new Class[0], Long.TYPE)).longValue() : AmountUtils.yuanToFen(ParseUtil.parseDouble(StatusBarUtil.getText(moneyInput), 0.0d));
    }

    /**
     * Looks the EditText up again by id instead of using the cached moneyInput. Once the layout is
     * inflated, both refer to the same view.
     */
    public void setInputHintText(String hint) {
        if (PatchProxy.isSupport(new Object[]{hint}, this, changeQuickRedirect, false, "604e98e89c2a065e89967b406a3b5eee", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{hint}, this, changeQuickRedirect, false, "604e98e89c2a065e89967b406a3b5eee", new Class[]{String.class}, Void.TYPE);
        } else {
            ((EditText) findViewById(R.id.refund_money_input)).setHint(hint);
        }
    }
}
