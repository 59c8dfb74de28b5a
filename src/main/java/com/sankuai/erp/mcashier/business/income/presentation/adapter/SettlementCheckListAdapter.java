/*
 * Binds each SettlementCheckVO to a four-column row of the settlement check list: pay-method
 * label, order income, bill income and balance. BaseQuickAdapter inflates the row layout and calls
 * convert for each item, which hands straight to bindCheckItem. Styling depends on where the row
 * sits in the list. The last row gets a bold face, and when its balance is positive its balance
 * text turns red.
 */
package com.sankuai.erp.mcashier.business.income.presentation.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.income.dto.SettlementCheckVO;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.mcashier.income.IncomeLabels;
import com.sankuai.erp.mcashier.platform.util.ViewUtils;
import com.sankuai.erp.widget.recyclerviewadapter.BaseQuickAdapter;
import com.sankuai.erp.widget.recyclerviewadapter.BaseViewHolder;

import java.util.List;

public class SettlementCheckListAdapter extends BaseQuickAdapter<SettlementCheckVO, BaseViewHolder> {
    /**
     * mccashier patch
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The list is handed to BaseQuickAdapter as the adapter's data. The PatchProxy check can only
     * come after super because Java requires the super call first in a constructor.
     */
    public SettlementCheckListAdapter(List<SettlementCheckVO> list) {
        super(R.layout.business_income_settlement_check_item, list);
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "747153ef7f3eb003bd9b95141baf2917", 6917529027641081856L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "747153ef7f3eb003bd9b95141baf2917", new Class[]{List.class}, Void.TYPE);
            return;
        }
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, SettlementCheckVO settlementCheckVO) {
        bindCheckItem(baseViewHolder, settlementCheckVO);
    }

    /**
     * Every amount column goes through AmountUtils.formatAmount with false as its second argument.
     * When PatchProxy reports a patch for this method, the call is dispatched to it and the body
     * below is skipped.
     */
    public void bindCheckItem(BaseViewHolder holder, SettlementCheckVO item) {
        if (PatchProxy.isSupport(new Object[]{holder, item}, this, changeQuickRedirect, false, "f41ad16771093e7373c59bdc2fd6ae80", 4611686018427387904L, new Class[]{BaseViewHolder.class, SettlementCheckVO.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, item}, this, changeQuickRedirect, false, "f41ad16771093e7373c59bdc2fd6ae80", new Class[]{BaseViewHolder.class, SettlementCheckVO.class}, Void.TYPE);
            return;
        }
        String payName = IncomeLabels.payMethodLabel(item.getPayMethod());
        // A pay method with no label leaves the row blank, clearing texts a recycled holder kept
        // from the item it showed before.
        if (TextUtils.isEmpty(payName)) {
            holder.setText(R.id.business_income_settlement_check_tv1, "");
            holder.setText(R.id.business_income_settlement_check_tv2, "");
            holder.setText(R.id.business_income_settlement_check_tv3, "");
            holder.setText(R.id.business_income_settlement_check_tv4, "");
            return;
        }
        holder.setText(R.id.business_income_settlement_check_tv1, payName);
        holder.setText(R.id.business_income_settlement_check_tv2, AmountUtils.formatAmount(item.getOrderIncome(), false));
        // For pay method 4 the bill-income column shows a dash instead of a formatted amount,
        // while the other three columns are filled as usual.
        holder.setText(R.id.business_income_settlement_check_tv3, item.getPayMethod() != 4 ? AmountUtils.formatAmount(item.getBillIncome(), false) : "-");
        holder.setText(R.id.business_income_settlement_check_tv4, AmountUtils.formatAmount(item.getBalance(), false));
        // The style argument passed to setTypeface is 1 (Typeface.BOLD) for the final adapter
        // position and 0 (Typeface.NORMAL) otherwise, so with 5 items only position 4 is bold.
        // Setting it on every bind also resets a recycled holder that was last shown as the final
        // row.
        int isLast = holder.getAdapterPosition() == getItemCount() - 1 ? 1 : 0;
        ((TextView) holder.getView(R.id.business_income_settlement_check_tv1)).setTypeface(null, isLast);
        ((TextView) holder.getView(R.id.business_income_settlement_check_tv2)).setTypeface(null, isLast);
        ((TextView) holder.getView(R.id.business_income_settlement_check_tv3)).setTypeface(null, isLast);
        ((TextView) holder.getView(R.id.business_income_settlement_check_tv4)).setTypeface(null, isLast);
        // Text color changes only for a positive balance: red on the last row, dark black on any
        // other. A zero or negative balance leaves the color the view already had.
        if (item.getBalance() > 0) {
            ((TextView) holder.getView(R.id.business_income_settlement_check_tv4)).setTextColor(isLast != 0 ? ViewUtils.getColorValue(R.color.business_income_settlement_check_balance_red) : ViewUtils.getColorValue(R.color.payrefund_text_dark_black));
        }
    }
}
