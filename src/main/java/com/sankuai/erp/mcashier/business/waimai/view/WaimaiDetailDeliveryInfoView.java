/*
 * Shows the delivery block of an order detail and lets the user request a call to the delivery
 * staff phone. initViews inflates the layout, sets the header and the three row titles, and
 * registers this view as the call button's listener. setOrderData stores the order and chooses
 * rows by extendInfo.shippingType: for 2 it shows the phone row and call button, otherwise only
 * the delivery-way row stays visible. onClick reads the phone from the stored order and posts a
 * PhoneCallEvent on the default EventBus, leaving the call itself to whichever subscriber handles
 * that event.
 */
package com.sankuai.erp.mcashier.business.waimai.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.waimai.event.PhoneCallEvent;
import com.sankuai.erp.mcashier.business.waimai.helper.WaimaiTimeFormat;
import com.sankuai.erp.mcashier.business.waimai.pojo.WmOrderV1TO;

import org.greenrobot.eventbus.EventBus;

/**
 * @description: 配送信息
 */
public class WaimaiDetailDeliveryInfoView extends LinearLayout implements View.OnClickListener {
    /**
     * Row containers kept so setOrderData can toggle whole rows, title included, with
     * setVisibility.
     */
    private View deliveryWayView;
    private View phoneNumberView;
    private View deliveryTimeView;
    private TextView deliveryWayValue;
    private TextView phoneValue;
    private TextView deliveryTimeValue;
    private Button callButton;

    /**
     * Last order passed to setOrderData. onClick reads the phone from it at click time, so it is
     * null until the first bind.
     */
    private WmOrderV1TO orderData;

    public WaimaiDetailDeliveryInfoView(Context context) {
        super(context);
        initViews();
    }

    public WaimaiDetailDeliveryInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public WaimaiDetailDeliveryInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.business_waimai_detail_view_delivery_info, this);

        ((TextView)findViewById(R.id.tv_header_name)).setText(R.string.business_waimai_detail_delivery_info);

        deliveryWayView = findViewById(R.id.view_delivery_way);
        phoneNumberView = findViewById(R.id.view_phone_number);
        deliveryTimeView = findViewById(R.id.view_delivery_time);
        ((TextView)deliveryWayView.findViewById(R.id.tv_title)).setText(R.string.business_waimai_detail_delivery_way);
        ((TextView)phoneNumberView.findViewById(R.id.tv_title)).setText(R.string.business_waimai_detail_rider_number);
        ((TextView)deliveryTimeView.findViewById(R.id.tv_title)).setText(R.string.business_waimai_detail_fetch_time);

        deliveryWayValue = (TextView)deliveryWayView.findViewById(R.id.tv_value);
        phoneValue = (TextView)phoneNumberView.findViewById(R.id.tv_value);
        deliveryTimeValue = (TextView)deliveryTimeView.findViewById(R.id.tv_value);

        callButton = (Button)findViewById(R.id.btn_call);

        callButton.setOnClickListener(this);
    }

    /**
     * Any exception, for example from a null extendInfo, is caught and dropped, so the rows keep
     * whatever they showed before the failing step.
     */
    public void setOrderData(WmOrderV1TO order) {
        orderData = order;
        try {
            // Only shippingType 2 makes the phone row visible; the time row is set to GONE in both
            // branches.
            if (order.extendInfo.shippingType == 2) {
                phoneNumberView.setVisibility(View.VISIBLE);
                deliveryTimeView.setVisibility(View.GONE);

                deliveryWayValue.setText(getDeliveryWayText(orderData));
                // A null or empty phone shows "--" and hides the call button, so after a bind the
                // button is visible only when there is a number to post.
                if (TextUtils.isEmpty(orderData.extendInfo.deliveryStaffPhone)) {
                    phoneValue.setText("--");
                    callButton.setVisibility(View.GONE);
                } else {
                    phoneValue.setText(orderData.extendInfo.deliveryStaffPhone);
                    callButton.setVisibility(View.VISIBLE);
                }
                deliveryTimeValue.setText(WaimaiTimeFormat.formatDateTime(orderData.extendInfo.deliveryTime));
                callButton.setOnClickListener(this);
            } else {
                phoneNumberView.setVisibility(View.GONE);
                deliveryTimeView.setVisibility(View.GONE);
                callButton.setVisibility(View.GONE);

                deliveryWayValue.setText(getDeliveryWayText(orderData));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Checks pickType first: 1 gives the pick-by-self string regardless of shippingType, and 0
     * maps shippingType 1 to 4 to their delivery_way strings. Any other combination, such as
     * pickType 0 with shippingType 5, or pickType 2, falls through to an empty string.
     */
    private String getDeliveryWayText(WmOrderV1TO orderData) {
        int shippingType = orderData.extendInfo.shippingType;
        int pickType = orderData.extendInfo.pickType;
        if (pickType == 0) {
            switch (shippingType) {
                case 1:
                    return getContext().getResources().getString(R.string.business_waimai_detail_delivery_way_self);
                case 2:
                    return getContext().getResources().getString(R.string.business_waimai_detail_delivery_way_meituan);
                case 3:
                    return getContext().getResources().getString(R.string.business_waimai_detail_delivery_way_zhongbao);
                case 4:
                    return getContext().getResources().getString(R.string.business_waimai_detail_delivery_way_elemo);
            }
        } else if (pickType == 1) {
            return getContext().getResources().getString(R.string.business_waimai_detail_pick_by_self);
        }
        return "";
    }

    /**
     * Only the call button id is handled. If the stored order or its extendInfo is missing, the
     * lookup throws inside the try and the click posts nothing.
     */
    @Override
    public void onClick(View v) {
        if (R.id.btn_call == v.getId()) {
            try {
                String phoneNumber = orderData.extendInfo.deliveryStaffPhone;
                EventBus.getDefault().post(new PhoneCallEvent(phoneNumber, 1));
            } catch (Exception e) {
            }
        }
    }
}
