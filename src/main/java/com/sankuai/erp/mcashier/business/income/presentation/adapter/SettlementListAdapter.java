/*
 * Binds each SettlementsVO to a row of the settlement record list, showing its status label,
 * settlement time and fee. BaseQuickAdapter calls convert for each item, which delegates to
 * bindRecord. The child click registered there on the row's item view is delivered to whatever
 * OnItemChildClickListener the owner sets; SettlementListFragment sets itself.
 */
package com.sankuai.erp.mcashier.business.income.presentation.adapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.income.dto.SettlementsVO;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.mcashier.income.IncomeLabels;
import com.sankuai.erp.widget.recyclerviewadapter.BaseQuickAdapter;
import com.sankuai.erp.widget.recyclerviewadapter.BaseViewHolder;

import java.util.List;

public class SettlementListAdapter extends BaseQuickAdapter<SettlementsVO, BaseViewHolder> {
    /**
     * mccashier patch
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public SettlementListAdapter(List<SettlementsVO> data) {
        super(R.layout.business_income_settlement_record_listitem, data);
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "f7fdbbf96915db3cf1a24433bb9819ea", 6917529027641081856L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "f7fdbbf96915db3cf1a24433bb9819ea", new Class[]{List.class}, Void.TYPE);
            return;
        }
    }

    @Override
    public void convert(BaseViewHolder holder, SettlementsVO item) {
        bindRecord(holder, item);
    }

    /**
     * The status text comes from IncomeLabels.refundStatusLabel applied to the item's status. The
     * fee text is a ¥ sign followed by the output of AmountUtils.formatAmount.
     */
    public void bindRecord(BaseViewHolder holder, SettlementsVO item) {
        if (PatchProxy.isSupport(new Object[]{holder, item}, this, changeQuickRedirect, false, "0d441732cad67ab01ce3b32235dc37b8", 4611686018427387904L, new Class[]{BaseViewHolder.class, SettlementsVO.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, item}, this, changeQuickRedirect, false, "0d441732cad67ab01ce3b32235dc37b8", new Class[]{BaseViewHolder.class, SettlementsVO.class}, Void.TYPE);
            return;
        }
        holder.setText(R.id.income_settlement_status, IncomeLabels.refundStatusLabel(item.getStatus()));
        holder.setText(R.id.income_settlement_time, item.getSettlementTime());
        holder.setText(R.id.income_settlement_free, "¥" + AmountUtils.formatAmount(item.getSettleFee(), false));
        // Registering the item view for child clicks is what makes the adapter report taps on it
        // to onItemChildClick. Without this call, that listener is not invoked for this row.
        holder.addOnClickListener(R.id.income_settlement_item);
    }
}
