/*
 * Binds each string to a row with a title and a check view, marking the row whose text equals the
 * current selected value.
 */
package com.sankuai.erp.mcashier.commonmodule.business.choose;

import android.text.TextUtils;

import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.widget.recyclerviewadapter.BaseQuickAdapter;
import com.sankuai.erp.widget.recyclerviewadapter.BaseViewHolder;

public class StringChooseAdapter extends BaseQuickAdapter {

    /**
     * Compared with TextUtils.equals, so a null item matches a null selection.
     */
    private String selectedValue;

    // raw adapter: forward to the typed String variant
    @Override
    public void convert(BaseViewHolder baseViewHolder, Object o) {
        convertItem(baseViewHolder, (String) o);
    }

    public StringChooseAdapter() {
        super(R.layout.common_choose_item, null);
    }

    public void convertItem(BaseViewHolder baseViewHolder, String item) {
        baseViewHolder.setText(R.id.tv_common_choose_title, item);
        // The checked state and the visibility flag both follow this one match result.
        if (TextUtils.equals(item, selectedValue)) {
            baseViewHolder.setChecked(R.id.ctv_common_choose_select, true)
                    .setGone(R.id.ctv_common_choose_select, true);
        } else {
            baseViewHolder.setChecked(R.id.ctv_common_choose_select, false)
                    .setGone(R.id.ctv_common_choose_select, false);
        }
    }

    public void setSelectedValue(String selectedValue) {
        this.selectedValue = selectedValue;
        // Redraws every row, because a change of selection can change the mark on any row.
        notifyDataSetChanged();
    }
}
