/*
 * Shows the fixed base-info block of an order detail as six label/value rows, each an included
 * layout holding a tv_title and a tv_value TextView. initViews runs from every constructor: it
 * inflates the layout into this frame, sets each row's title once and keeps the value TextViews in
 * fields. setOrderData later fills those values from a WmOrderV1TO. It works only after
 * construction and can be called again to overwrite the values.
 */
package com.sankuai.erp.mcashier.business.waimai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.waimai.helper.OrderStatusTexts;
import com.sankuai.erp.mcashier.business.waimai.helper.WaimaiTimeFormat;
import com.sankuai.erp.mcashier.business.waimai.pojo.WmOrderV1TO;

/**
 * @description: 基本信息
 */
public class WaimaiDetailBaseInfoView extends FrameLayout {
    /**
     * Value TextViews cached by initViews so setOrderData need not search the hierarchy again;
     * titles are not kept because they never change after inflation.
     */
    private TextView sourceValue;
    private TextView orderNoValue;
    private TextView meituanNoValue;
    private TextView statusValue;
    private TextView timeValue;
    private TextView payValue;

    public WaimaiDetailBaseInfoView(Context context) {
        super(context);
        initViews();
    }

    public WaimaiDetailBaseInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public WaimaiDetailBaseInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Passing this as the root attaches the layout's children under the frame, so the
        // findViewById calls below can reach the rows.
        LayoutInflater.from(getContext()).inflate(R.layout.business_waimai_detail_view_base_view, this);

        // Every row reuses the ids tv_title and tv_value, so each lookup goes through its row
        // view; findViewById on the frame would only return the first match.
        View sourceRow = findViewById(R.id.view_order_source);
        ((TextView)sourceRow.findViewById(R.id.tv_title)).setText(R.string.business_waimai_detail_order_source);
        sourceValue = ((TextView)sourceRow.findViewById(R.id.tv_value));

        View orderNoRow = findViewById(R.id.view_order_no);
        ((TextView)orderNoRow.findViewById(R.id.tv_title)).setText(R.string.business_waimai_detail_order_number);
        orderNoValue = ((TextView)orderNoRow.findViewById(R.id.tv_value));

        View meituanNoRow = findViewById(R.id.view_order_meituan_no);
        ((TextView)meituanNoRow.findViewById(R.id.tv_title)).setText(R.string.business_waimai_detail_order_meituan_number);
        meituanNoValue = ((TextView)meituanNoRow.findViewById(R.id.tv_value));

        View statusRow = findViewById(R.id.view_order_status);
        ((TextView)statusRow.findViewById(R.id.tv_title)).setText(R.string.business_waimai_detail_order_status);
        statusValue = ((TextView)statusRow.findViewById(R.id.tv_value));

        View timeRow = findViewById(R.id.view_order_time);
        ((TextView)timeRow.findViewById(R.id.tv_title)).setText(R.string.business_waimai_detail_order_time);
        timeValue = ((TextView)timeRow.findViewById(R.id.tv_value));

        View payRow = findViewById(R.id.view_order_pay);
        ((TextView)payRow.findViewById(R.id.tv_title)).setText(R.string.business_waimai_detail_order_pay);
        payValue = ((TextView)payRow.findViewById(R.id.tv_value));
    }

    /**
     * Dereferences order.order and order.extendInfo without checks, so both must be non-null. The
     * source row always gets the same fixed string, and shopDoType is only passed on to
     * OrderStatusTexts for the status row.
     */
    public void setOrderData(WmOrderV1TO order, int shopDoType) {
        sourceValue.setText(R.string.business_waimai_detail_source_waimai);
        orderNoValue.setText(order.order.orderNo);
        meituanNoValue.setText(order.extendInfo.wmViewOrderId);
        statusValue.setText(OrderStatusTexts.getStatusText(order, shopDoType, getContext()));
        timeValue.setText(WaimaiTimeFormat.formatDateTime(order.order.orderTime));
        payValue.setText(getPayTypeText(order));
    }

    /**
     * Maps extendInfo.payType to a label: 1 gives the pay_type_hd string and 2 the pay_type_zx
     * string. Any other value, such as 0, gives an empty string, so the pay row shows no text.
     */
    private String getPayTypeText(WmOrderV1TO order) {
        switch (order.extendInfo.payType) {
            case 1:
                return getContext().getResources().getString(R.string.business_waimai_list_pay_type_hd);
            case 2:
                return getContext().getResources().getString(R.string.business_waimai_list_pay_type_zx);
            default:
                return "";
        }
    }
}
