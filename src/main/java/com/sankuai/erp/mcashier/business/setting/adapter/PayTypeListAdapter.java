/*
 * Shows pay type groups as a single-choice list in which the chosen row displays a check mark. A
 * row click stores that group as selected, redraws every row and reports it to the
 * OnGroupSelectListener, while setSelectedGroup changes the choice from outside and redraws
 * without reporting. Selection is matched by code, not by object identity.
 */
package com.sankuai.erp.mcashier.business.setting.adapter;

import android.view.View;

import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.commonmodule.business.pay.bean.McashierPayTypeGroup;
import com.sankuai.erp.widget.recyclerviewadapter.BaseQuickAdapter;
import com.sankuai.erp.widget.recyclerviewadapter.BaseViewHolder;

import java.util.List;

public class PayTypeListAdapter extends BaseQuickAdapter<McashierPayTypeGroup, BaseViewHolder> {

    public interface OnGroupSelectListener {
        void onGroupSelected(McashierPayTypeGroup selectedGroup);
    }

    private McashierPayTypeGroup selectedGroup;

    private OnGroupSelectListener listener;

    public PayTypeListAdapter() {
        super(R.layout.business_mine_often_use_pay_type_setting_item);
        setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<McashierPayTypeGroup> list = getData();
                if (null != list) {
                    // Clicking the row whose code already matches the selection does nothing, so
                    // the listener only hears about real changes.
                    if (null == selectedGroup || selectedGroup.getCode() != list.get(position).getCode()) {
                        selectedGroup = list.get(position);
                        // A full refresh is needed because both the old and the new row change
                        // their check mark.
                        notifyDataSetChanged();
                        if (null != listener) {
                            listener.onGroupSelected(selectedGroup);
                        }
                    }
                }

            }
        });
    }

    public void setListener(OnGroupSelectListener listener) {
        this.listener = listener;
    }

    public McashierPayTypeGroup getSelectedGroup() {
        return selectedGroup;
    }

    /**
     * Does not call the listener; a null value clears every check mark.
     */
    public void setSelectedGroup(McashierPayTypeGroup selectedGroup) {
        this.selectedGroup = selectedGroup;
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder holder, McashierPayTypeGroup item) {
        holder.setText(R.id.tv_pay_type, item.getName());
        // The check shows only where the item's code equals the selected group's code.
        holder.setVisible(R.id.iv_pay_type_check, null != selectedGroup && item.getCode() == selectedGroup.getCode());
    }
}
