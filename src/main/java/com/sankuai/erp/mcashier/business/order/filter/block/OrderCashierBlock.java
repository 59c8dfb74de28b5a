/*
 * Cashier filter that lists the store's staff as toggle chips and reports the picked ones as a
 * comma-separated id string. The constructor inflates the layout and starts an asynchronous staff
 * load through PoiManager, and chips appear only when that load succeeds. getSelectState and
 * setSelectState read and mark the flow layout's children, so they only see chips that already
 * exist.
 */
package com.sankuai.erp.mcashier.business.order.filter.block;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.components.erp.lib.base.AccountApi;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.commonmodule.business.poi.PoiManager;
import com.sankuai.erp.mcashier.commonmodule.business.poi.bean.StaffResult;
import com.sankuai.erp.mcashier.commonmodule.service.widget.FlowLayout;

import java.util.List;

public class OrderCashierBlock extends LinearLayout {
    private FlowLayout flowLayout;

    public OrderCashierBlock(Context context) {
        this(context, null);
    }

    public OrderCashierBlock(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderCashierBlock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.business_income_cashier_filter, this);
        flowLayout = (FlowLayout) findViewById(R.id.cashier_filter_layout);
        populateStaff();
    }

    private void populateStaff() {
        // Clears the flow layout before the load; chips are added only in onSuccess.
        flowLayout.removeAllViews();
        PoiManager.getInstance().loadStaffList(new AccountApi.ResultCallback<List<StaffResult.Staff>>() {
            @Override
            public void onSuccess(List<StaffResult.Staff> data) {
                // A null list, like a failure below, leaves the block with no chips.
                if (data == null) {
                    return;
                }
                for (StaffResult.Staff bean : data) {
                    TextView tv = new TextView(getContext());
                    tv.setPadding(getResources().getDimensionPixelSize(R.dimen.dp_18), 0, getResources().getDimensionPixelSize(R.dimen.dp_18), 0);
                    tv.setBackgroundResource(R.drawable.business_order_filter_button);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp_14));
                    tv.setTextColor(getResources().getColorStateList(R.color.business_income_filter_text_selector));
                    tv.setGravity(Gravity.CENTER);
                    // Shows the staff name, or the login when the name is empty; the tag holds
                    // bizAccId, which is what getSelectState reports.
                    tv.setText(!TextUtils.isEmpty(bean.name) ? bean.name : bean.bizAcctLogin);
                    tv.setTag(bean.bizAccId);

                    tv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each tap flips this chip alone, so any number of staff can be
                            // picked.
                            tv.setSelected(!tv.isSelected());
                        }
                    });

                    flowLayout.addView(tv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.dp_37)));
                }
            }

            @Override
            public void onFailure(String errmsg, int errCode) {

            }
        });
    }

    public void clearSelection(){
        for(int i=0;i<flowLayout.getChildCount();i++){
            View view = flowLayout.getChildAt(i);
            view.setSelected(false);
        }
    }

    /**
     * Joins the tags of selected chips in child order with commas. For example, tags 12, 34 and 56
     * with the first and last selected give "12,56"; no selection gives an empty string.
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
     * Only adds to the selection, so chips already selected stay selected and clearSelection must
     * come first to replace it. Null or empty input does nothing, and ids match the tag's string
     * form. A call made before the staff load succeeds marks nothing.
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
}
