/*
 * Builds the goods block of an order detail: one three-column row per dish, fixed lunch-box and
 * delivery-fee rows, then one discount row per campaign and an invoice row. The constructors only
 * inflate the layout; all text is set in setOrderData. It sets the titles, appends dish rows to
 * view_goods, fills the two fixed rows, and then appends campaign and invoice rows to view_fee.
 * Appended rows are never removed, so a second setOrderData call adds a second set beside the
 * first.
 */
package com.sankuai.erp.mcashier.business.waimai.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.print.utils.TakeoutBeanFactory;
import com.sankuai.erp.mcashier.business.waimai.pojo.OrderCampaignV1TO;
import com.sankuai.erp.mcashier.business.waimai.pojo.OrderDishTO;
import com.sankuai.erp.mcashier.business.waimai.pojo.WmOrderV1TO;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;

/**
 * @description: 商品信息
 */
public class WaimaiDetailGoodsInfoView extends FrameLayout {
    public WaimaiDetailGoodsInfoView(Context context) {
        super(context);
        initViews();
    }

    public WaimaiDetailGoodsInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public WaimaiDetailGoodsInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.business_waimai_detail_view_goods_view, this);
    }

    /**
     * Needs order.extendInfo non-null for the delivery-fee and invoice rows. A null or empty
     * dishes list adds no dish rows, but order.dishes is still handed to TakeoutBeanFactory for
     * the lunch-box row.
     */
    public void setOrderData(WmOrderV1TO order) {
        bindHeaderTitle();
        bindColumnTitles();

        if (order.dishes != null && order.dishes.size() > 0) {
            for (OrderDishTO dish : order.dishes) {
                addDishRow(dish);
            }
        }

        addLunchBoxRow(order);
        addDeliveryFeeRow(order);

        addFeeRows(order);
    }

    private void bindColumnTitles() {
        ((TextView)findViewById(R.id.tv_left)).setText(R.string.business_waimai_detail_goods_info_caipin);
        ((TextView)findViewById(R.id.tv_center)).setText(R.string.business_waimai_detail_goods_info_count);
        ((TextView)findViewById(R.id.tv_right)).setText(R.string.business_waimai_detail_goods_info_money);
    }

    private void bindHeaderTitle() {
        ((TextView)findViewById(R.id.tv_header_name)).setText(R.string.business_waimai_detail_goods_info);
    }

    /**
     * Inflated with a null parent so the row is built detached; addView then gives it the
     * LinearLayout's default layout params. For example, name "A" with specs "B" shows "A(B)", and
     * empty specs show just "A". The count is turned into a string before
     * AmountUtils.stripTrailingZeros, and totalPrice is shown after "¥".
     */
    private void addDishRow(OrderDishTO dish) {
        View dishView = LayoutInflater.from(getContext()).inflate(R.layout.business_waimai_detail_view_goods_three_item, null);
        ((TextView)dishView.findViewById(R.id.tv_left)).setText(dish.name + (TextUtils.isEmpty(dish.specs) ? "" : "(" + dish.specs + ")"));
        ((TextView)dishView.findViewById(R.id.tv_center)).setText("X" + AmountUtils.stripTrailingZeros("" + dish.count));
        ((TextView)dishView.findViewById(R.id.tv_right)).setText("¥" + AmountUtils.formatAmount(dish.totalPrice, false));

        ((LinearLayout)findViewById(R.id.view_goods)).addView(dishView);
    }

    /**
     * Fills a row already present in the layout rather than adding one, so repeated binds
     * overwrite it. Count and amount are computed by TakeoutBeanFactory over all dishes.
     */
    private void addLunchBoxRow(WmOrderV1TO order) {
        View lunchbox = findViewById(R.id.view_launch_box_fee);
        ((TextView)lunchbox.findViewById(R.id.tv_left)).setText(R.string.business_waimai_detail_lunch_box_fee);
        ((TextView)lunchbox.findViewById(R.id.tv_center)).setText("X" + TakeoutBeanFactory.countBoxes(order.dishes));
        ((TextView)lunchbox.findViewById(R.id.tv_right)).setText("¥" + AmountUtils.formatAmount(TakeoutBeanFactory.sumBoxTotalPrice(order.dishes), false));
    }

    /**
     * Only the left and right columns are set; the center column keeps whatever the layout gives
     * it.
     */
    private void addDeliveryFeeRow(WmOrderV1TO order) {
        View deliveryFee = findViewById(R.id.view_launch_delivery_fee);
        ((TextView)deliveryFee.findViewById(R.id.tv_left)).setText(R.string.business_waimai_detail_delivery_fee);
        ((TextView)deliveryFee.findViewById(R.id.tv_right)).setText("¥" + AmountUtils.formatAmount(order.extendInfo.shippingFee, false));
    }

    /**
     * Campaign rows go into view_fee before the invoice row, so within one bind the invoice row
     * ends up after every campaign row.
     */
    private void addFeeRows(WmOrderV1TO order) {
        if (order.campaigns != null && order.campaigns.size() > 0) {
            for (OrderCampaignV1TO campaign : order.campaigns) {
                addCampaignRow(campaign);
            }
        }
        addInvoiceRow(order);
    }

    /**
     * Uses the two-column item. The "-¥" prefix marks reduceAmount as a deduction: whatever
     * AmountUtils.formatAmount returns for it follows "-¥".
     */
    private void addCampaignRow(OrderCampaignV1TO campaign) {
        View dishView = LayoutInflater.from(getContext()).inflate(R.layout.business_waimai_detail_view_goods_two_item, null);
        ((TextView)dishView.findViewById(R.id.tv_left)).setText(campaign.campaignInfo);
        ((TextView)dishView.findViewById(R.id.tv_right)).setText("-¥" + AmountUtils.formatAmount(campaign.reduceAmount, false));

        ((LinearLayout)findViewById(R.id.view_fee)).addView(dishView);
    }

    /**
     * Added on every bind whether or not invoiceTitle is set; a TextView shows null text as empty,
     * so the right column is then blank.
     */
    private void addInvoiceRow(WmOrderV1TO order) {
        View dishView = LayoutInflater.from(getContext()).inflate(R.layout.business_waimai_detail_view_goods_two_item, null);
        ((TextView)dishView.findViewById(R.id.tv_left)).setText(R.string.business_waimai_detail_invoice_info);
        ((TextView)dishView.findViewById(R.id.tv_right)).setText(order.extendInfo.invoiceTitle);

        ((LinearLayout)findViewById(R.id.view_fee)).addView(dishView);
    }
}
