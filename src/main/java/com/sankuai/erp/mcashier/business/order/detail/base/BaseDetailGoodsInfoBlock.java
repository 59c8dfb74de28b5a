/*
 * Renders the goods section of an order-detail screen. bindData copies the business type, item
 * list and bill amounts from an OrderDetailRetData into fields, then addGoodsViews inflates rows
 * into goodsInfoLayout. Receive-money orders get one fixed row showing a count of 1 and the bill's
 * order amount. Other orders get one row per item: a refund marker for two retreat statuses, the
 * name with specs, a count formatted by weight, and a price that adds a struck-through original
 * when the actual total differs. The constructor's initViews must run before bindData, because
 * rows are added to the layout it finds.
 */
package com.sankuai.erp.mcashier.business.order.detail.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.goods.util.GoodsTextFormatter;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderDetailRetData;
import com.sankuai.erp.mcashier.business.order.dto.ret.OrderGoodsRetData;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.enums.OrderBusinessTypeEnum;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.enums.OrderGoodsInfoEnum;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.mcashier.platform.util.CollectionUtils;
import com.sankuai.erp.mcashier.platform.util.ViewUtils;

import java.util.List;

/**
 * 账单详情-商品详情
 */

public class BaseDetailGoodsInfoBlock extends LinearLayout {
    /**
     * Static patch hook shared by every instance. Each method's first step asks PatchProxy whether
     * a patch handles that call; if one does, accessDispatch runs it and the return skips the body
     * below.
     */
    public static ChangeQuickRedirect quickRedirect;

    /**
     * 商品item布局
     */
    private LinearLayout goodsInfoLayout;

    /**
     * 需要展示的商品信息
     */
    private List<OrderGoodsRetData> goodsList;
    /**
     * Set in bindData and read later by addGoodsViews and bindPrice to pick the receive-money
     * path.
     */
    private int businessType;
    /**
     * Both amounts start at 0 and are only overwritten when the order has a bill, so without a
     * bill they keep their previous values.
     */
    private int paidAmount;
    private int orderAmount;

    public BaseDetailGoodsInfoBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, quickRedirect, false, "a78b611c6ac276304be009e97ab51fe2", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, quickRedirect, false, "a78b611c6ac276304be009e97ab51fe2", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        // The layout is inflated into this view itself, so goods_info_layout becomes a descendant
        // that initViews can find.
        this.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.business_order_detail_goods_block, this);
        initViews();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "c99c7f7362b2cf4ef4d8bf6468ac3ac6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "c99c7f7362b2cf4ef4d8bf6468ac3ac6", new Class[0], Void.TYPE);
            return;
        }
        // The layout must contain goods_info_layout; every row that addGoodsViews creates is added
        // to this container.
        goodsInfoLayout = findViewById(R.id.goods_info_layout);
        goodsInfoLayout.setVisibility(VISIBLE);
    }


    public void bindData(OrderDetailRetData orderDetailData) {
        if (PatchProxy.isSupport(new Object[]{orderDetailData}, this, quickRedirect, false, "6db236f0054b7a48b85f0d8f4e64af90", 4611686018427387904L, new Class[]{OrderDetailRetData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{orderDetailData}, this, quickRedirect, false, "6db236f0054b7a48b85f0d8f4e64af90", new Class[]{OrderDetailRetData.class}, Void.TYPE);
            return;
        }
        // A null order hides the whole block instead of leaving stale rows visible.
        if (orderDetailData == null) {
            setVisibility(View.GONE);
            return;
        }
        businessType = orderDetailData.getBusinessType();
        goodsList = orderDetailData.getItems();
        // A receive-money order passes this check even with a null or empty list, because it
        // renders a single fixed row. For example, a normal order with an empty list is hidden,
        // while a receive-money order with an empty list is still shown.
        if (businessType != OrderBusinessTypeEnum.RECEIVE_MONEY.getValue() && CollectionUtils.isAnyEmpty(goodsList)) {
            setVisibility(View.GONE);
            return;
        }
        // Without a bill, the receive-money row shows whatever orderAmount held from an earlier
        // bind, or 0.
        if (orderDetailData.getBill() != null) {
            paidAmount = orderDetailData.getBill().getPaidAmount();
            orderAmount = orderDetailData.getBill().getOrderAmount();
        }
        // Rows are appended after any existing children and nothing here removes them, so each
        // call adds another full set.
        addGoodsViews();
    }

    /**
     * 商品列表
     */
    private void addGoodsViews() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "c55199db09d9204a9e79fdd2e7a1a8a1", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "c55199db09d9204a9e79fdd2e7a1a8a1", new Class[0], Void.TYPE);
            return;
        }
        // The receive-money case returns after adding one row, so goodsList is never iterated for
        // it, even when it is null.
        if (businessType == OrderBusinessTypeEnum.RECEIVE_MONEY.getValue()) {
            LinearLayout.LayoutParams goodsViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            goodsViewParams.topMargin = (int) this.getResources().getDimension(R.dimen.dp_20);
            goodsInfoLayout.addView(createReceiveMoneyItem(), goodsViewParams);
            return;
        }
        // Rows follow list order. Each row gets its own LayoutParams with the dp_20 dimension as
        // top margin, truncated to whole pixels by the int cast.
        for (OrderGoodsRetData orderGoodsRetData : goodsList) {
            LinearLayout.LayoutParams goodsViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            goodsViewParams.topMargin = (int) this.getResources().getDimension(R.dimen.dp_20);
            goodsInfoLayout.addView(createGoodsItem(orderGoodsRetData), goodsViewParams);
        }
    }

    /**
     * Builds the receive-money row from the same item layout. The refund marker is hidden, the
     * label is a fixed no-code-pay string, and the count is the multiply symbol followed by 1. The
     * price comes from orderAmount, not paidAmount.
     */
    private LinearLayout createReceiveMoneyItem() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "e412a7af8e526b863cc25bbb8845f965", 4611686018427387904L, new Class[0], LinearLayout.class)) {
            return (LinearLayout) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "e412a7af8e526b863cc25bbb8845f965", new Class[0], LinearLayout.class);
        }
        // Inflating with a null parent drops the root's own layout params; addGoodsViews supplies
        // them when it adds the row.
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.business_order_goods_item_layout, null);
        TextView cancelRefundTV = linearLayout.findViewById(R.id.cancel_text);
        TextView goodsNameTV = linearLayout.findViewById(R.id.goods_info_text);
        TextView goodsCntTV = linearLayout.findViewById(R.id.goods_spec_text);
        TextView priceTV = linearLayout.findViewById(R.id.goods_price);
        cancelRefundTV.setVisibility(GONE);
        goodsNameTV.setText(getResources().getString(R.string.business_order_no_code_pay));
        goodsCntTV.setText(getResources().getString(R.string.common_multiply_symbol) + "1");
        priceTV.setText(getResources().getString(R.string.common_money_symbol) + AmountUtils.formatAmount(orderAmount, false));
        return linearLayout;
    }

    /**
     * 绑定商品信息到item
     */
    private LinearLayout createGoodsItem(OrderGoodsRetData orderGoodsRetData) {
        if (PatchProxy.isSupport(new Object[]{orderGoodsRetData}, this, quickRedirect, false, "e776b0709d9cac927569db8f3f6976bb", 4611686018427387904L, new Class[]{OrderGoodsRetData.class}, LinearLayout.class)) {
            return (LinearLayout) PatchProxy.accessDispatch(new Object[]{orderGoodsRetData}, this, quickRedirect, false, "e776b0709d9cac927569db8f3f6976bb", new Class[]{OrderGoodsRetData.class}, LinearLayout.class);
        }
        // Each row is a fresh inflation filled by the four bind helpers, and it is returned
        // unattached for addGoodsViews to add.
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.business_order_goods_item_layout, null);
        TextView cancelRefundTV = linearLayout.findViewById(R.id.cancel_text);
        TextView goodsNameTV = linearLayout.findViewById(R.id.goods_info_text);
        TextView goodsCntTV = linearLayout.findViewById(R.id.goods_spec_text);
        TextView priceTV = linearLayout.findViewById(R.id.goods_price);
        TextView originalPriceTV = linearLayout.findViewById(R.id.original_price);
        updateRefundVisibility(cancelRefundTV, orderGoodsRetData);
        bindGoodsName(goodsNameTV, orderGoodsRetData);
        bindGoodsCount(goodsCntTV, orderGoodsRetData);
        bindPrice(originalPriceTV, priceTV, orderGoodsRetData);
        return linearLayout;
    }

    private void updateRefundVisibility(TextView cancelRefundTV, OrderGoodsRetData orderGoodsRetData) {
        if (PatchProxy.isSupport(new Object[]{cancelRefundTV, orderGoodsRetData}, this, quickRedirect, false, "d226e76afff9899033cb24d14c176854", 4611686018427387904L, new Class[]{TextView.class, OrderGoodsRetData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cancelRefundTV, orderGoodsRetData}, this, quickRedirect, false, "d226e76afff9899033cb24d14c176854", new Class[]{TextView.class, OrderGoodsRetData.class}, Void.TYPE);
            return;
        }
        int status = orderGoodsRetData.getStatus();
        // The marker is shown only for the RETREAT_FOOD and RETREAT_ORDER_AND_RETREAT_FOOD
        // statuses and is set to GONE for every other status, so the result never depends on the
        // layout's default.
        if (status == OrderGoodsInfoEnum.RETREAT_FOOD.getValue() || status == OrderGoodsInfoEnum.RETREAT_ORDER_AND_RETREAT_FOOD.getValue()) {
            cancelRefundTV.setVisibility(VISIBLE);
        } else {
            cancelRefundTV.setVisibility(GONE);
        }
    }

    private void bindGoodsName(TextView goodsNameTV, OrderGoodsRetData orderGoodsRetData) {
        if (PatchProxy.isSupport(new Object[]{goodsNameTV, orderGoodsRetData}, this, quickRedirect, false, "1fd0a0d92e56d63860f0549f6b020668", 4611686018427387904L, new Class[]{TextView.class, OrderGoodsRetData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{goodsNameTV, orderGoodsRetData}, this, quickRedirect, false, "1fd0a0d92e56d63860f0549f6b020668", new Class[]{TextView.class, OrderGoodsRetData.class}, Void.TYPE);
            return;
        }
        String goodsName = orderGoodsRetData.getName();
        String goodsSpecs = orderGoodsRetData.getSpecs();
        // Specs are appended in parentheses only when non-empty. For example, name Latte with
        // specs Large shows Latte(Large), and null or empty specs show just Latte.
        if (!TextUtils.isEmpty(goodsSpecs)) {
            goodsNameTV.setText(goodsName + "(" + goodsSpecs + ")");
        } else {
            goodsNameTV.setText(goodsName);
        }
    }

    private void bindGoodsCount(TextView goodsCntTV, OrderGoodsRetData orderGoodsRetData) {
        if (PatchProxy.isSupport(new Object[]{goodsCntTV, orderGoodsRetData}, this, quickRedirect, false, "071344505ebe70d875139c544d6933d2", 4611686018427387904L, new Class[]{TextView.class, OrderGoodsRetData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{goodsCntTV, orderGoodsRetData}, this, quickRedirect, false, "071344505ebe70d875139c544d6933d2", new Class[]{TextView.class, OrderGoodsRetData.class}, Void.TYPE);
            return;
        }
        // Weighed goods pass the count to GoodsTextFormatter as a float with an empty unit. Other
        // goods are truncated toward zero by the int cast, so 2.0 shows as the multiply symbol
        // followed by 2, and 2.7 would also show 2.
        double goodsCount = orderGoodsRetData.getCount();
        if (orderGoodsRetData.isWeight()) {
            goodsCntTV.setText(getResources().getString(R.string.common_multiply_symbol) + GoodsTextFormatter.formatPriceWithUnit((float) goodsCount, ""));
        } else {
            goodsCntTV.setText(getResources().getString(R.string.common_multiply_symbol) + (int) goodsCount);
        }
    }

    private void bindPrice(TextView originPriceTV, TextView priceTV, OrderGoodsRetData orderGoodsRetData) {
        if (PatchProxy.isSupport(new Object[]{originPriceTV, priceTV, orderGoodsRetData}, this, quickRedirect, false, "c25d9635ae7d974fd39dfc45bab1bdcd", 4611686018427387904L, new Class[]{TextView.class, TextView.class, OrderGoodsRetData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{originPriceTV, priceTV, orderGoodsRetData}, this, quickRedirect, false, "c25d9635ae7d974fd39dfc45bab1bdcd", new Class[]{TextView.class, TextView.class, OrderGoodsRetData.class}, Void.TYPE);
            return;
        }
        // For a receive-money order, the price shows paidAmount and the original-price view is
        // left untouched.
        if (businessType == OrderBusinessTypeEnum.RECEIVE_MONEY.getValue()) {
            priceTV.setText(getResources().getString(R.string.common_money_symbol) + AmountUtils.formatAmount(paidAmount, false));
            return;
        }
        int totalPrice = orderGoodsRetData.getTotalPrice();
        int goodsAmount = orderGoodsRetData.getActualTotalPrice();
        // A discounted item shows the actual total as its price and the list total struck through;
        // for example, total 3000 and actual 2500 give 2500 as the price and 3000 struck through.
        // When the two are equal, the original is hidden and any strike is removed from the price
        // view.
        if (goodsAmount != totalPrice) {
            priceTV.setText(getResources().getString(R.string.common_money_symbol) + AmountUtils.formatAmount(goodsAmount, false));
            originPriceTV.setVisibility(VISIBLE);
            originPriceTV.setText(getResources().getString(R.string.common_money_symbol) + AmountUtils.formatAmount(totalPrice, false));
            ViewUtils.addStrikeThrough(originPriceTV);
        } else {
            originPriceTV.setVisibility(GONE);
            priceTV.setText(getResources().getString(R.string.common_money_symbol) + AmountUtils.formatAmount(totalPrice, false));
            ViewUtils.removeStrikeThrough(priceTV);
        }
    }
}
