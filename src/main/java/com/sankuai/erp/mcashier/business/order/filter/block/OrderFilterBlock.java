/*
 * Base filter block: a title above a flow layout of toggle chips built from FilterItem values and
 * labels. setData rebuilds the chips and shows or hides the whole block, and subclasses call
 * setTitle and setData on the protected views. Selection lives only in each chip's selected flag,
 * which getSelectState and setSelectState turn into and out of a comma-separated string of item
 * values.
 */
package com.sankuai.erp.mcashier.business.order.filter.block;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.commonmodule.service.widget.FlowLayout;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

import java.util.List;

public class OrderFilterBlock extends LinearLayout {
    protected FlowLayout flowLayout;
    protected TextView titleView;

    public OrderFilterBlock(Context context) {
        this(context, null);
    }

    public OrderFilterBlock(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor chains here, so the layout is inflated and both views are found before any
     * subclass constructor body runs.
     */
    public OrderFilterBlock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.business_order_filter_item, this);
        flowLayout = (FlowLayout) findViewById(R.id.layout_filter);
        titleView = (TextView) findViewById(R.id.tv_title);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setData(List<FilterItem> datas) {
        flowLayout.removeAllViews();
        // A null or empty list hides the block after the old chips are cleared; a later non-empty
        // call makes it visible again at the end.
        if(datas == null || datas.isEmpty()){
            setVisibility(GONE);
            return;
        }
        for (FilterItem item : datas) {
            final TextView chip = new TextView(getContext());
            chip.setBackgroundResource(R.drawable.business_order_filter_button);
            chip.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp_14));
            chip.setTextColor(ResourceUtils.getColorStateList(R.color.business_income_filter_text_selector));
            chip.setGravity(Gravity.CENTER);
            chip.setText(item.label);
            chip.setTag(item.value);
            chip.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            chip.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    chip.setSelected(!chip.isSelected());
                }
            });
            // Chips get a fixed width and height from dp_100 and dp_40 rather than wrapping their
            // text.
            flowLayout.addView(chip, new ViewGroup.LayoutParams(getResources().getDimensionPixelSize(R.dimen.dp_100), getResources().getDimensionPixelSize(R.dimen.dp_40)));
        }
        setVisibility(VISIBLE);
    }

    public void clearSelection(){
        for(int i=0;i<flowLayout.getChildCount();i++){
            View view = flowLayout.getChildAt(i);
            view.setSelected(false);
        }
    }

    /**
     * Returns the values of selected chips joined by commas in display order. For example, values
     * 1, 2 and 3 with 1 and 3 selected give "1,3"; an empty string means nothing is selected.
     */
    public String getSelectState(){
        String result = "";
        for(int i=0;i<flowLayout.getChildCount();i++){
            View view = flowLayout.getChildAt(i);
            if(view.isSelected()){
                if(!TextUtils.isEmpty(result)){
                    result += ",";
                }
                result += view.getTag();
            }
        }
        return result;
    }

    /**
     * Adds to the current selection rather than replacing it; null or empty input changes nothing,
     * and an id that matches no chip is ignored.
     */
    public void setSelectState(String selectIds){
        if(!TextUtils.isEmpty(selectIds)){
            String[] ids = selectIds.split(",");
            for(int i=0;i<flowLayout.getChildCount();i++){
                View view = flowLayout.getChildAt(i);
                for(String id:ids){
                    if(id.equals(String.valueOf(view.getTag()))){
                      view.setSelected(true);;
                    }
                }
            }
        }
    }

    /**
     * value is stored as the chip tag and is what selection strings contain; label is the only
     * text shown.
     */
    public static class FilterItem {
        public String value;
        public String label;

        public FilterItem(String value, String label) {
            this.value = value;
            this.label = label;
        }
    }
}
