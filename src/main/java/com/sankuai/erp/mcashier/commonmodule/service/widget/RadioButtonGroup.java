/*
 * Shows a vertical, white-backed list of rows from which only one can be chosen. Each addItem call
 * inflates one row, puts a divider before every row except the first, and makes this group the
 * row's click listener. A click finds the row's index in itemViews and goes through setChecked,
 * the same path code uses. setChecked shows the img_check icon on that row only and notifies the
 * OnSelectChangeListener when the index differs from checkedIndex. checkedIndex starts at 0 while
 * no icon is shown, so choosing row 0 first shows its icon but sends no callback.
 */
package com.sankuai.erp.mcashier.commonmodule.service.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.platform.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class RadioButtonGroup extends LinearLayout implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;

    public interface OnSelectChangeListener {
        /**
         * 选择改变回调
         * @param checkedIndex 选中的元素下标
         */
        void onSelectChange(int checkedIndex);
    }

    /**
     * Number of rows added so far, not counting dividers. It decides whether a divider goes first
     * and becomes the new row's tag.
     */
    private int childCount;
    /**
     * Holds the rows only, in insertion order. A position here is therefore the item index, even
     * though the layout's children also include dividers.
     */
    private List<View> itemViews;
    /**
     * Index last taken as chosen. It starts at 0 before any choice is made.
     */
    private int checkedIndex;

    private OnSelectChangeListener selectChangeListener;

    public RadioButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "99cd203b23c52430da3595de7df7f64b", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "99cd203b23c52430da3595de7df7f64b", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        } else {
            childCount = 0;
            itemViews = new ArrayList<>();
            checkedIndex = 0;
            setOrientation(LinearLayout.VERTICAL);
            setBackgroundColor(getResources().getColor(R.color.common_white));
        }
    }

    /**
     * 添加子项
     *
     * @param title   item的title内容
     * @param content item的playload内容
     */
    public void addItem(String title, String content) {
        if (PatchProxy.isSupport(new Object[]{title, content}, this, patchRedirect, false, "4d948c9dc0b1481510e343641b2d3bcd", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title, content}, this, patchRedirect, false, "4d948c9dc0b1481510e343641b2d3bcd", new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        // Dividers go only between rows, so n items produce n-1 dividers and the children
        // alternate row, divider, row.
        if (childCount > 0) {
            // Inflated without a parent, so the root's layout attributes from XML are not applied.
            // Explicit LayoutParams with a dp_18 start margin are set below instead.
            View divider = LayoutInflater.from(getContext()).inflate(R.layout.common_radio_button_group_divider, null);
            divider.setMinimumHeight(2);
            LinearLayout.LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            dividerParams.setMarginStart(ViewUtils.getDimenOffset(R.dimen.dp_18));
            divider.setLayoutParams(dividerParams);
            addView(divider);
        }
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.common_radio_button_group_item, null);
        TextView titleTextView = itemView.findViewById(R.id.tv_menu_title);
        TextView contentTextView = itemView.findViewById(R.id.tv_menu_content);
        titleTextView.setText(title);
        contentTextView.setText(content);
        itemView.setMinimumHeight(ViewUtils.getDimenOffset(R.dimen.dp_75));
        itemView.setTag(childCount);
        // Added without params, so the vertical LinearLayout gives the row full width and content
        // height. dp_75 is the least height it can have.
        addView(itemView);
        itemViews.add(itemView);
        itemView.setOnClickListener(this);
        childCount++;
    }

    public void setOnSelectChangeListener(OnSelectChangeListener selectChangeListener) {
        this.selectChangeListener = selectChangeListener;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "e0afb347ca68834e077f9fb8e113aa72", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "e0afb347ca68834e077f9fb8e113aa72", new Class[]{View.class}, Void.TYPE);
        } else {
            // The row's position in itemViews is its item index, which is the same numbering
            // setChecked uses.
            int index = itemViews.indexOf(v);
            setChecked(index);
        }
    }

    /**
     * 代码控制选择某个item
     * @param index 选中对象下标
     */
    public void setChecked(int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, patchRedirect, false, "a9c7dbe98997ef6ddbe82851d2f1f3d0", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, patchRedirect, false, "a9c7dbe98997ef6ddbe82851d2f1f3d0", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // An index at or past the number of rows leaves the icons, checkedIndex and the
            // listener untouched.
            if (index < itemViews.size()) {
                // All icons are hidden first and then the chosen one is shown, so exactly one row
                // shows the check. INVISIBLE keeps each icon's space, so the rows do not shift.
                for (View view : itemViews) {
                    ImageView checkIconImageView = view.findViewById(R.id.img_check);
                    checkIconImageView.setVisibility(View.INVISIBLE);
                }
                ImageView img = itemViews.get(index).findViewById(R.id.img_check);
                img.setVisibility(View.VISIBLE);
                // Choosing the current index again only refreshes the icons. A new index is stored
                // even when no listener is set.
                if (index != checkedIndex) {
                    if (selectChangeListener != null) {
                        selectChangeListener.onSelectChange(index);
                    }
                    checkedIndex = index;
                }
            }
        }
    }
}
