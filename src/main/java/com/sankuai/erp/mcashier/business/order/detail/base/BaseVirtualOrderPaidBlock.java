/*
 * Vertical block on a virtual order's detail page showing pay time, pay method, pay source, order
 * id and, for group purchase orders, a list of coupons. The constructor creates a
 * DefaultPaymentSourceRenderer, inflates business_virtual_order_paid_block and then runs
 * initViews, and bindData relies on those views being found first. bindData fills each row from
 * the order's bill and payment, hands the pay source row to the renderer, and calls bindCoupons
 * only when coupons apply. Each method asks PatchProxy first and forwards the call when a patch
 * exists.
 */
package com.sankuai.erp.mcashier.business.order.detail.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.order.detail.devicediff.DefaultPaymentSourceRenderer;
import com.sankuai.erp.mcashier.business.order.detail.devicediff.PaymentSourceRenderer;
import com.sankuai.erp.mcashier.business.order.view.DetailItemView;
import com.sankuai.erp.mcashier.business.payrefund.util.PayTypeHelper;
import com.sankuai.erp.mcashier.business.order.dto.ret.OrderCouponResult;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderDetailRetData;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderPayInfoRetData;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.enums.OrderBusinessTypeEnum;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.enums.OrderStateEnum;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

/**
 * 虚拟订单已支付信息（支付时间、支付方式、支付来源、订单号、团购券）
 */
public class BaseVirtualOrderPaidBlock extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView titleView;
    private DetailItemView payedTimeView;
    private DetailItemView payMethodView;
    private DetailItemView paySourceView;
    private DetailItemView orderIdView;
    private LinearLayout couponContainer;
    /**
     * Fills the pay source row from payment data; the constructor fixes it to
     * DefaultPaymentSourceRenderer.
     */
    private PaymentSourceRenderer paySourceBinder;

    public BaseVirtualOrderPaidBlock(Context pContext, AttributeSet pAtrrs) {
        super(pContext, pAtrrs);
        if (PatchProxy.isSupport(new Object[]{pContext, pAtrrs}, this, changeQuickRedirect, false, "8b027209a21f1d1a45c086219d2a03fe", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pContext, pAtrrs}, this, changeQuickRedirect, false, "8b027209a21f1d1a45c086219d2a03fe", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        this.paySourceBinder = new DefaultPaymentSourceRenderer();
        setOrientation(VERTICAL);
        LayoutInflater.from(pContext).inflate(R.layout.business_virtual_order_paid_block, this);
        initViews();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1c9deee27fbf0a16c49816f7de3a0223", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1c9deee27fbf0a16c49816f7de3a0223", new Class[0], Void.TYPE);
            return;
        }
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.payedTimeView = (DetailItemView) findViewById(R.id.order_payed_time_content);
        this.payMethodView = (DetailItemView) findViewById(R.id.order_pay_method_content);
        this.paySourceView = (DetailItemView) findViewById(R.id.order_pay_source_content);
        this.orderIdView = (DetailItemView) findViewById(R.id.order_id_content);
        this.couponContainer = (LinearLayout) findViewById(R.id.layout_coupon_container);
        // All four rows get the same title color; the title view and the coupon container keep
        // their layout styling.
        this.payedTimeView.setTitleTextColor(R.color.business_text_999);
        this.payMethodView.setTitleTextColor(R.color.business_text_999);
        this.paySourceView.setTitleTextColor(R.color.business_text_999);
        this.orderIdView.setTitleTextColor(R.color.business_text_999);
    }

    public void bindData(OrderDetailRetData orderDetailRetData) {
        if (PatchProxy.isSupport(new Object[]{orderDetailRetData}, this, changeQuickRedirect, false, "0dfbcf2b812b72f354b6deddaa2bad49", 4611686018427387904L, new Class[]{OrderDetailRetData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{orderDetailRetData}, this, changeQuickRedirect, false, "0dfbcf2b812b72f354b6deddaa2bad49", new Class[]{OrderDetailRetData.class}, Void.TYPE);
            return;
        } else if (orderDetailRetData == null) {
            return;
        } else {
            // The title shows only for PAYED_REBATE and REFUND orders.
            if (orderDetailRetData.getStatus() == OrderStateEnum.PAYED_REBATE.getValue() || orderDetailRetData.getStatus() == OrderStateEnum.REFUND.getValue()) {
                this.titleView.setVisibility(View.VISIBLE);
            } else {
                this.titleView.setVisibility(View.GONE);
            }
            // The order id is set on every non-null bind, even when the bill or payment is
            // missing.
            this.orderIdView.setContent(String.valueOf(orderDetailRetData.getOrderId()));
            // Without a bill, the time and method rows keep whatever content they had before.
            if (orderDetailRetData.getBill() != null) {
                this.payedTimeView.setContent(orderDetailRetData.getBill().getCheckoutTime());
                // PayTypeHelper gets both the pay type code and the bill's own name and decides
                // which text to show.
                this.payMethodView.setContent(PayTypeHelper.getInstance().resolveName(orderDetailRetData.getBill().getPayType(), orderDetailRetData.getBill().getPayTypeName()));
            }
            OrderPayInfoRetData payment = orderDetailRetData.getPayment();
            if (payment != null) {
                // When payment is present the renderer fills the row; this branch never sets the
                // row visible itself.
                this.paySourceBinder.refreshPaymentSource(this.paySourceView, payment);
            } else {
                this.paySourceView.setVisibility(View.GONE);
            }
            // Coupons show only when three things hold: business type is GROUP_PURCHASE, payment
            // is present, and its coupon list is non-null. If any of them fails, the container is
            // hidden and binding stops. A non-null empty list still shows the container, just with
            // no rows.
            if (orderDetailRetData.getBusinessType() != OrderBusinessTypeEnum.GROUP_PURCHASE.getValue() || orderDetailRetData.getPayment() == null || orderDetailRetData.getPayment().getCoupons() == null) {
                this.couponContainer.setVisibility(View.GONE);
                return;
            }
            this.couponContainer.setVisibility(View.VISIBLE);
            bindCoupons(orderDetailRetData);
        }
    }

    /**
     * Precondition: bindData has already checked that payment and its coupon list are non-null.
     */
    private void bindCoupons(OrderDetailRetData orderDetailRetData) {
        if (PatchProxy.isSupport(new Object[]{orderDetailRetData}, this, changeQuickRedirect, false, "6815387d85fb43ae0c6d071ca664355a", 4611686018427387904L, new Class[]{OrderDetailRetData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{orderDetailRetData}, this, changeQuickRedirect, false, "6815387d85fb43ae0c6d071ca664355a", new Class[]{OrderDetailRetData.class}, Void.TYPE);
            return;
        }
        for (OrderCouponResult orderCouponResult : orderDetailRetData.getPayment().getCoupons()) {
            // Each coupon gets its own inflated row. For a count of 2 the count text is the
            // multiply symbol followed by 2, and cost and deal value go through intValue into
            // formatAmount, each prefixed by the money symbol. The row is inflated with a null
            // parent, so addView gives it default layout params.
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.business_coupon_detail_item, null);
            ((TextView) linearLayout.findViewById(R.id.tv_coupon_name)).setText(orderCouponResult.getTitle());
            ((TextView) linearLayout.findViewById(R.id.tv_coupon_count)).setText(ResourceUtils.getAppContext().getString(R.string.common_multiply_symbol) + orderCouponResult.getCount());
            ((TextView) linearLayout.findViewById(R.id.tv_coupon_price)).setText(getResources().getString(R.string.common_money_symbol) + AmountUtils.formatAmount(orderCouponResult.getCost().intValue(), true));
            ((TextView) linearLayout.findViewById(R.id.tv_coupon_discount_price)).setText(getResources().getString(R.string.common_money_symbol) + AmountUtils.formatAmount(orderCouponResult.getDealValue().intValue(), true));
            // Rows are added after any views already in the container.
            this.couponContainer.addView(linearLayout);
        }
    }
}
